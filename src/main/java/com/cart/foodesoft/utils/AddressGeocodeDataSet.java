/*
 * Holds one store's address, coordinates, id and name, set and read back through accessors with no
 * logic between them. StoreDetailMap converts the latitude and longitude with Double.valueOf, so a
 * null field there leaves out the marker and non-numeric text throws.
 */
package com.cart.foodesoft.utils;

/**
 * Latitude and longitude are Strings kept exactly as set; nothing parses or checks them.
 * responseEmpty is set independently of the other fields and starts null.
 */
public class AddressGeocodeDataSet {

    private String address;
    private String latitude;
    private String longitude;
    /**
     * A Boolean wrapper, so it can be null as well as true or false, and unboxing it while null
     * throws NullPointerException.
     */
    private Boolean responseEmpty;
    private String restaurantId;
    private String restaurantName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public Boolean getResponseEmpty() {
        return responseEmpty;
    }

    public void setResponseEmpty(Boolean responseEmpty) {
        this.responseEmpty = responseEmpty;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }
}
