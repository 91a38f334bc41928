/*
 * Callback that applies a coupon code together with the position of an address in a list.
 */
package com.cart.foodesoft.interfaces;

public interface CartCouponCall {
    void applyCoupon(String couponCode, int addressPostion);
}
