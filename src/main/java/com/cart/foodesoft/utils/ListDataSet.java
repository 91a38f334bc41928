/*
 * Holds a restaurant's list-row values on top of HeadDataSet's id and name: cuisine, delivery
 * charge and time, image, logo, minimum amount, preparing time, rating and several status Strings.
 * Accessors store and return values unchanged, and no field is derived from another.
 * DetailsDataSet extends this class, so every field here is also part of a store-page record.
 */
package com.cart.foodesoft.utils;

/**
 * A restaurant row in lists. restaurantId and name come from HeadDataSet. Times and amounts are
 * Strings kept as set; a comparator that parses preparingTime or deliveryTime fails on null or text.
 */
public class ListDataSet extends HeadDataSet {

    private String cuisine;
    private String deliveryCharge;
    private String deliveryTime;
    private String image;
    private String logo;
    private String minimumAmount;
    private String newStatus;
    private String preparingTime;
    /**
     * rating is a String, so comparing ratings as text puts "10" before "9" unless they are parsed
     * first.
     */
    private String rating;
    /**
     * A wrapper Boolean that stays null until set, and unboxing it while null throws
     * NullPointerException.
     */
    private Boolean restaurantsListEmpty;
    /**
     * restaurantStatus, workingStatus, newStatus and sortStatus are separate Strings, and setting
     * one leaves the others as they were.
     */
    private String restaurantStatus;
    private String sortStatus;
    private String workingStatus;

    public String getCuisine() {
        return cuisine;
    }

    public void setCuisine(String cuisine) {
        this.cuisine = cuisine;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMinimumAmount() {
        return minimumAmount;
    }

    public void setMinimumAmount(String minimumAmount) {
        this.minimumAmount = minimumAmount;
    }

    public void setNewStatus(String newStatus) {
        this.newStatus = newStatus;
    }

    public String getPreparingTime() {
        return preparingTime;
    }

    public void setPreparingTime(String preparingTime) {
        this.preparingTime = preparingTime;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public Boolean getRestaurantsListEmpty() {
        return restaurantsListEmpty;
    }

    public void setRestaurantsListEmpty(Boolean restaurantsListEmpty) {
        this.restaurantsListEmpty = restaurantsListEmpty;
    }

    public String getRestaurantStatus() {
        return restaurantStatus;
    }

    public void setRestaurantStatus(String restaurantStatus) {
        this.restaurantStatus = restaurantStatus;
    }

    public void setSortStatus(String sortStatus) {
        this.sortStatus = sortStatus;
    }

    public void setWorkingStatus(String workingStatus) {
        this.workingStatus = workingStatus;
    }
}
