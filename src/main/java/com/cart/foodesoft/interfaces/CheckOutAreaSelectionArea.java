package com.cart.foodesoft.interfaces;

/**
 * Checkout area callback: area id, name and governorate id plus the row's position in the area list.
 */
public interface CheckOutAreaSelectionArea {
    void selectedAreaAndId(String id, String name, String governorateId, int position);
}
