/*
 * Answers a clear-cart dialog with two flags, store opened and out of restaurant.
 */
package com.cart.foodesoft.interfaces;

public interface ClearCartItemsDialogResponse {
    void getResponse(Boolean isStoreOpened, Boolean isOutOfRestaurant);
}
