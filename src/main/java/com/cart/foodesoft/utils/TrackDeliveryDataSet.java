/*
 * Holds a single current-location string, stored and returned as given and null until set.
 */
package com.cart.foodesoft.utils;

public class TrackDeliveryDataSet {

    private String current_location;

    public String getCurrent_location() {
        return current_location;
    }

    public void setCurrent_location(String current_location) {
        this.current_location = current_location;
    }
}
