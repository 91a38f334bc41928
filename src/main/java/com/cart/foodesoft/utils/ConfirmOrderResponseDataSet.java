/*
 * Carries the result of an order confirmation: three separate error strings and an order id, each
 * stored as given by its setter and returned unchanged by its getter.
 */
package com.cart.foodesoft.utils;

public class ConfirmOrderResponseDataSet {

    /**
     * The three error fields are independent; nothing here sets one based on another or on
     * orderId.
     */
    private String errorCustomer;
    private String errorWarning;
    private String errorCart;

    private String orderId;

    public String getErrorCustomer() {
        return errorCustomer;
    }

    public void setErrorCustomer(String errorCustomer) {
        this.errorCustomer = errorCustomer;
    }

    public String getErrorWarning() {
        return errorWarning;
    }

    public void setErrorWarning(String errorWarning) {
        this.errorWarning = errorWarning;
    }

    public String getErrorCart() {
        return errorCart;
    }

    public void setErrorCart(String errorCart) {
        this.errorCart = errorCart;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
