/*
 * Pairs a country id with its display name. Both are Strings stored as set; neither is checked or
 * tied to the other.
 */
package com.cart.foodesoft.utils;

public class UserCountryDataSet {

    private String countryId;
    private String countryName;

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
