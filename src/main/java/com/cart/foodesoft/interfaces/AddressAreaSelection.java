package com.cart.foodesoft.interfaces;

/**
 * Callback with a chosen country and zone, each passed with its id.
 */
public interface AddressAreaSelection {
    void selectedData(String country, String Id,String zone,String zoneId);
}
