/*
 * A mutable holder for one address. Every value is stored exactly as passed to its setter and
 * nothing is validated, parsed or defaulted, so each field stays null until it is set. All values
 * except addressListEmpty are Strings, the coordinates included.
 */
package com.cart.foodesoft.utils;

/**
 * A saved customer address. UserCheckOutAddressDataSet extends it. addressListEmpty is set
 * independently of any list and starts null.
 */
public class UserAddressDataSet {

    private String address;
    private String addressId;
    /**
     * This is a Boolean wrapper rather than a boolean, so getAddressListEmpty returns null when
     * the setter was never called. A caller that unboxes it, as in if (getAddressListEmpty()),
     * then throws NullPointerException.
     */
    private Boolean addressListEmpty;
    private String firstName;
    private String flat;
    private String landmark;
    private String lastName;
    /**
     * Latitude and longitude are kept as text, so a value such as "29.3375" becomes a number only
     * where a reader parses it. An unparseable string passes through this class unnoticed.
     */
    private String latitude;
    private String longitude;
    private String telephone;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public Boolean getAddressListEmpty() {
        return addressListEmpty;
    }

    public void setAddressListEmpty(Boolean addressListEmpty) {
        this.addressListEmpty = addressListEmpty;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
