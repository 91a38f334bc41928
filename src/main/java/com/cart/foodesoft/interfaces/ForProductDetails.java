/*
 * Requests product details by passing only the product id string.
 */
package com.cart.foodesoft.interfaces;

public interface ForProductDetails {
    void product_details(String productId);
}
