package com.cart.foodesoft.interfaces;

public interface RecallChangeLocationList {
    /**
     * Single trigger carrying a location id as a string.
     */
    void toCall(String locationID);
}
