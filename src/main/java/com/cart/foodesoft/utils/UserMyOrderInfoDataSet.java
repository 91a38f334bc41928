/*
 * Holds the details of one order: identifiers, status, dates, addresses, methods and telephone as
 * Strings, product lines and totals lines as two ArrayLists, and three Boolean flags. Both lists
 * are stored by reference, so a caller's later changes to them show through the getters. Nothing
 * is parsed or checked.
 */
package com.cart.foodesoft.utils;

import java.util.ArrayList;

/**
 * The three empty flags are set independently of mProductsList and mTotalsList and may disagree with them.
 */
public class UserMyOrderInfoDataSet {

    private String comment;
    /**
     * The date is kept as the text received and nothing here parses it. Sorting orders by this
     * value therefore compares characters, not points in time.
     */
    private String dateAdded;
    private String dateDelivery;
    /**
     * The element type is OrderProductDataSet. Under Java generics an
     * ArrayList<UserMyOrdersProductsDataSet> is not an ArrayList<OrderProductDataSet>, so such a
     * list cannot be passed to setmProductsList directly, though its elements can be added one by
     * one.
     */
    private ArrayList<OrderProductDataSet> mProductsList;
    /**
     * The same generics rule holds here. An ArrayList<UserMyOrdersTotalsDataSet> cannot be passed
     * as an ArrayList<TotalsDataSet>, even though each element is one.
     */
    private ArrayList<TotalsDataSet> mTotalsList;
    private String orderId;
    private String orderStatus;
    /**
     * The status id and the status text are set separately, and nothing keeps the two in step.
     */
    private String orderStatusId;
    private String orderType;
    private String paymentAddress;
    private String paymentMethod;
    private Boolean productsListEmpty;
    /**
     * This is a wrapper that stays null until set. Unboxing it before the setter runs throws
     * NullPointerException.
     */
    private Boolean responseEmpty;
    private String restaurant;
    private String shippingMethod;
    private String telephone;
    private Boolean totalsListEmpty;

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDateDelivery(String dateDelivery) {
        this.dateDelivery = dateDelivery;
    }

    public ArrayList<OrderProductDataSet> getmProductsList() {
        return mProductsList;
    }

    public void setmProductsList(ArrayList<OrderProductDataSet> mProductsList) {
        this.mProductsList = mProductsList;
    }

    public ArrayList<TotalsDataSet> getmTotalsList() {
        return mTotalsList;
    }

    public void setmTotalsList(ArrayList<TotalsDataSet> mTotalsList) {
        this.mTotalsList = mTotalsList;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderStatusId(String orderStatusId) {
        this.orderStatusId = orderStatusId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPaymentAddress(String paymentAddress) {
        this.paymentAddress = paymentAddress;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setProductsListEmpty(Boolean productsListEmpty) {
        this.productsListEmpty = productsListEmpty;
    }

    public void setResponseEmpty(Boolean responseEmpty) {
        this.responseEmpty = responseEmpty;
    }

    public String getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(String restaurant) {
        this.restaurant = restaurant;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTotalsListEmpty(Boolean totalsListEmpty) {
        this.totalsListEmpty = totalsListEmpty;
    }
}
