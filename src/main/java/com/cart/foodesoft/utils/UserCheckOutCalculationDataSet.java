/*
 * Holds one checkout total line as a title and value string, along with the restaurant id and
 * coupon fields, each with a getter and setter that store and return the value unchanged.
 */
package com.cart.foodesoft.utils;

public class UserCheckOutCalculationDataSet {

    private String mRestaurantId;
    private String mTotalTitle;
    private String mTotalData;
    /**
     * The applied marker is a string, not a Boolean, and is stored independently of mCouponCode;
     * nothing here checks that they agree.
     */
    private String mCouponCodeApplied;
    private String mCouponCode;

    public String getmTotalTitle() {
        return mTotalTitle;
    }

    public void setmTotalTitle(String mTotalTitle) {
        this.mTotalTitle = mTotalTitle;
    }

    public String getmTotalData() {
        return mTotalData;
    }

    public void setmTotalData(String mTotalData) {
        this.mTotalData = mTotalData;
    }

    public String getmRestaurantId() {
        return mRestaurantId;
    }

    public void setmRestaurantId(String mRestaurantId) {
        this.mRestaurantId = mRestaurantId;
    }

    public String getmCouponCodeApplied() {
        return mCouponCodeApplied;
    }

    public void setmCouponCodeApplied(String mCouponCodeApplied) {
        this.mCouponCodeApplied = mCouponCodeApplied;
    }

    public String getmCouponCode() {
        return mCouponCode;
    }

    public void setmCouponCode(String mCouponCode) {
        this.mCouponCode = mCouponCode;
    }
}
