package com.cart.foodesoft.interfaces;

/**
 * Callback with the chosen governorate and area, each passed as id then name.
 */
public interface AddressAreaSelection {
    void selectedData(String governorateId, String governorateName, String areaId, String areaName);
}
