package com.cart.foodesoft.utils;

/**
 * The address chosen for checkout: the saved address of UserAddressDataSet plus the customer and
 * the mobile number stored with it. mobile is its own field, not the inherited telephone.
 */
public class UserCheckOutAddressDataSet extends UserAddressDataSet {

    private String customerId;
    private String mobile;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
