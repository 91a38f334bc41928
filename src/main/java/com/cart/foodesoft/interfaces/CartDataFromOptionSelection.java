/*
 * Callback carrying a price string and extra data produced by a product option selection.
 */
package com.cart.foodesoft.interfaces;

public interface CartDataFromOptionSelection {
    void getProductOptionData(String Prize, String additionalData);
}
