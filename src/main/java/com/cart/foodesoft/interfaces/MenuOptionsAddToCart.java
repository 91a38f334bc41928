package com.cart.foodesoft.interfaces;

import com.cart.foodesoft.utils.AddCartCheckDataSet;

public interface MenuOptionsAddToCart {
    /**
     * The quantity to add, the total price, and the currency text split off the price.
     */
    void toPerformAddToCart(int quantity, float totalPrice, String currencyType, AddCartCheckDataSet addCartCheckDataSet);
}
