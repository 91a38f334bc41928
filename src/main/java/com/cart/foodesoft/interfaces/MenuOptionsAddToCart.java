package com.cart.foodesoft.interfaces;

import com.cart.foodesoft.utils.AddCartCheckDataSet;

public interface MenuOptionsAddToCart {
    /**
     * productId is an int here, unlike the string ids sent to the API.
     */
    void toPerformAddToCart(int productId, float productPrice, String optionValues, AddCartCheckDataSet addCartCheckDataSet);
}
