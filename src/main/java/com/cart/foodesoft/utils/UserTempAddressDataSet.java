/*
 * Holds one address row: a Boolean header flag, a label string, a wrapped
 * UserCheckOutAddressDataSet, and the parent customer's id, email, first and last name and mobile.
 * Each accessor stores or returns its field unchanged, so the object can hold a label and an
 * address at once; nothing here enforces which ones a row uses.
 */
package com.cart.foodesoft.utils;

public class UserTempAddressDataSet {

    /**
     * A Boolean wrapper, so it is null until setAddressHeader runs; testing it directly before
     * then throws NullPointerException on unboxing.
     */
    private Boolean isAddressHeader;
    /**
     * The setter keeps the given reference, so later changes to that address object show through
     * getUserAddressContentDs.
     */
    private UserCheckOutAddressDataSet userAddressContentDs;
    private String addressLabel;
    private String parentCustomerId;
    private String parentEmail;
    private String parentFirstName;
    private String parentLastName;
    private String parentMobile;

    public String getAddressLabel() {
        return addressLabel;
    }

    public void setAddressLabel(String addressLabel) {
        this.addressLabel = addressLabel;
    }

    public Boolean getAddressHeader() {
        return isAddressHeader;
    }

    public void setAddressHeader(Boolean addressHeader) {
        isAddressHeader = addressHeader;
    }

    public String getParentCustomerId() {
        return parentCustomerId;
    }

    public void setParentCustomerId(String parentCustomerId) {
        this.parentCustomerId = parentCustomerId;
    }

    public String getParentEmail() {
        return parentEmail;
    }

    public void setParentEmail(String parentEmail) {
        this.parentEmail = parentEmail;
    }

    public String getParentFirstName() {
        return parentFirstName;
    }

    public void setParentFirstName(String parentFirstName) {
        this.parentFirstName = parentFirstName;
    }

    public String getParentLastName() {
        return parentLastName;
    }

    public void setParentLastName(String parentLastName) {
        this.parentLastName = parentLastName;
    }

    public String getParentMobile() {
        return parentMobile;
    }

    public void setParentMobile(String parentMobile) {
        this.parentMobile = parentMobile;
    }

    public UserCheckOutAddressDataSet getUserAddressContentDs() {
        return userAddressContentDs;
    }

    public void setUserAddressContentDs(UserCheckOutAddressDataSet userAddressContentDs) {
        this.userAddressContentDs = userAddressContentDs;
    }
}
