package com.cart.foodesoft.interfaces;

/**
 * Checkout area callback: area id, name and city plus an address list position.
 */
public interface CheckOutAreaSelectionArea {
    void selectedAreaAndId(String id,String name,String city,int addressPosition);
}
