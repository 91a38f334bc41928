package com.cart.foodesoft.interfaces;

public interface RecallChangeLocationList {
    /**
     * Single trigger carrying the chosen area's name.
     */
    void toCall(String areaName);
}
