/*
 * Holds one restaurant's store-page values on top of what ListDataSet carries: address, phone,
 * delivery and pickup values, descriptions, geocode, sections, payment methods and working hours.
 * Every field is set and read through accessors with no logic between them. The list setters keep
 * the caller's list object, so later changes to that list show up here.
 */
package com.cart.foodesoft.utils;

import java.util.ArrayList;

/**
 * The full restaurant record. The list-row fields (restaurantId, name, logo, rating, ...) live in
 * ListDataSet and HeadDataSet; this class adds what only the store page uses. The empty flags are
 * set independently of the lists and nothing keeps them consistent.
 */
public class DetailsDataSet extends ListDataSet {

    private String address;
    private String cuisineList;
    private String delivery;
    /**
     * deliveryAmount and deliveryAmountRaw are separate fields, and setting one never changes the
     * other.
     */
    private String deliveryAmount;
    private String deliveryAmountRaw;
    private String description;
    private String descriptionArabic;
    /**
     * geocode is a single String, and this class does not split it into latitude and longitude.
     */
    private String geocode;
    private String minimumAmountRaw;
    /**
     * The m prefix on this field carries over into its accessor names, getmSectionsList and
     * setmSectionsList.
     */
    private ArrayList<SectionDataSet> mSectionsList;
    private String nameArabic;
    private ArrayList<PaymentMethodDataSet> paymentMethodList;
    private String phone;
    private String pickup;
    /**
     * A wrapper Boolean that stays null until set. It does not follow mSectionsList, so an empty
     * or null list can still have this flag false or null.
     */
    private Boolean sectionsListEmpty;
    /**
     * getWorkingHoursList returns the stored list itself, so a caller that modifies it changes
     * this record.
     */
    private ArrayList<WorkingHoursDataSet> workingHoursList;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCuisineList(String cuisineList) {
        this.cuisineList = cuisineList;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getDeliveryAmount() {
        return deliveryAmount;
    }

    public void setDeliveryAmount(String deliveryAmount) {
        this.deliveryAmount = deliveryAmount;
    }

    public void setDeliveryAmountRaw(String deliveryAmountRaw) {
        this.deliveryAmountRaw = deliveryAmountRaw;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionArabic(String descriptionArabic) {
        this.descriptionArabic = descriptionArabic;
    }

    public void setGeocode(String geocode) {
        this.geocode = geocode;
    }

    public void setMinimumAmountRaw(String minimumAmountRaw) {
        this.minimumAmountRaw = minimumAmountRaw;
    }

    public ArrayList<SectionDataSet> getmSectionsList() {
        return mSectionsList;
    }

    public void setmSectionsList(ArrayList<SectionDataSet> mSectionsList) {
        this.mSectionsList = mSectionsList;
    }

    public String getNameArabic() {
        return nameArabic;
    }

    public void setNameArabic(String nameArabic) {
        this.nameArabic = nameArabic;
    }

    public ArrayList<PaymentMethodDataSet> getPaymentMethodList() {
        return paymentMethodList;
    }

    public void setPaymentMethodList(ArrayList<PaymentMethodDataSet> paymentMethodList) {
        this.paymentMethodList = paymentMethodList;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPickup() {
        return pickup;
    }

    public void setPickup(String pickup) {
        this.pickup = pickup;
    }

    public Boolean getSectionsListEmpty() {
        return sectionsListEmpty;
    }

    public void setSectionsListEmpty(Boolean sectionsListEmpty) {
        this.sectionsListEmpty = sectionsListEmpty;
    }

    public ArrayList<WorkingHoursDataSet> getWorkingHoursList() {
        return workingHoursList;
    }

    public void setWorkingHoursList(ArrayList<WorkingHoursDataSet> workingHoursList) {
        this.workingHoursList = workingHoursList;
    }
}
