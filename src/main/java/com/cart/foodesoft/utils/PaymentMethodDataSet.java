/*
 * Pairs a payment method's display name with its id; the id can be set but has no getter in this
 * class.
 */
package com.cart.foodesoft.utils;

public class PaymentMethodDataSet {

    private String name;
    private String paymentMethodId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentMethodId(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }
}
