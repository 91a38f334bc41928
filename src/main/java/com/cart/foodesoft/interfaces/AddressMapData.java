/*
 * Callback delivering a picked address with its latitude and longitude, all as strings.
 */
package com.cart.foodesoft.interfaces;

public interface AddressMapData {
    void addsMapData(String address, String latitude, String longitude);
}
