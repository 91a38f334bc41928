/*
 * Holds one favourite restaurant of a customer: the customer's id and the restaurant's id, name,
 * address, description and image. All are Strings with a getter and a setter and no checks.
 * Nothing here links customerId to restaurantId, so the same restaurant may appear in several
 * objects.
 */
package com.cart.foodesoft.utils;

public class UserFavouriteListDataSet {

    /**
     * The owner is stored on each entry rather than once per list, so every favourite carries the
     * customer id it was given.
     */
    private String customerId;
    private String restaurantAddress;
    private String restaurantDescription;
    private String restaurantId;
    private String restaurantImage;
    private String restaurantName;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getRestaurantAddress() {
        return restaurantAddress;
    }

    public void setRestaurantAddress(String restaurantAddress) {
        this.restaurantAddress = restaurantAddress;
    }

    public String getRestaurantDescription() {
        return restaurantDescription;
    }

    public void setRestaurantDescription(String restaurantDescription) {
        this.restaurantDescription = restaurantDescription;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getRestaurantImage() {
        return restaurantImage;
    }

    public void setRestaurantImage(String restaurantImage) {
        this.restaurantImage = restaurantImage;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }
}
