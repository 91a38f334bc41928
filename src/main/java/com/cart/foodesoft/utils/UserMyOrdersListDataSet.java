/*
 * Holds one entry of a user's order history: identity, date, status and type strings, a products
 * summary, a total, branch details and delivery charge, plus lists of ordered products and total
 * lines with flags marking emptiness. It implements Serializable, so an instance can travel by
 * default Java serialization, which succeeds only if both list element types are serializable too.
 * Each getter returns the stored field itself, so the lists come back by reference and changes to
 * them show in this object.
 */
package com.cart.foodesoft.utils;

import java.io.Serializable;
import java.util.ArrayList;

public class UserMyOrdersListDataSet implements Serializable {
    /**
     * Boolean wrappers for both emptiness flags, null until set; unboxing them earlier throws
     * NullPointerException.
     */
    private Boolean mOrdersListEmpty;
    private String customerId;
    /**
     * Dates are kept as text exactly as supplied, with no parsing or ordering check between the
     * added, delivery and modified dates.
     */
    private String dateAdded;
    private String dateDelivery;
    private String dateModified;
    private String name;
    private String orderDeliveryType;
    private String orderId;
    /**
     * orderProductsList and mOrdersProductsListEmpty are set separately, so the flag does not
     * follow the list size unless the caller sets both.
     */
    private ArrayList<UserMyOrdersProductsDataSet> orderProductsList;
    private Boolean mOrdersProductsListEmpty;
    /**
     * Status text and status id are separate fields; setting one does not change the other.
     */
    private String orderStatus;
    private String orderStatusId;
    private String orderType;
    /**
     * A single products string kept alongside orderProductsList; neither is built from the other
     * here.
     */
    private String products;
   private String restaurantName;
    /**
     * The total string and orderTotalsList are independent; nothing sums the list into total.
     */
    private String total;
    private ArrayList<UserMyOrdersTotalsDataSet> orderTotalsList;
    /**
     * The vP_ fields keep their prefix in accessor names too, for example getvP_BranchId, so
     * callers must use those names as written.
     */
    private String vP_BranchAddress;
    private String vP_BranchId;
    private String vP_BranchName;
    private String vP_BranchTelephone;
    /**
     * Delivery charge is a string like the other amounts; callers parse it and must handle null or
     * non-numeric text.
     */
    private String vP_DeliveryCharge;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProducts() {
        return products;
    }

    public void setProducts(String products) {
        this.products = products;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    public Boolean getmOrdersProductsListEmpty() {
        return mOrdersProductsListEmpty;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this.
     */
    public void setmOrdersProductsListEmpty(Boolean ordersProductsListEmpty) {
        mOrdersProductsListEmpty = ordersProductsListEmpty;
    }

    public ArrayList<UserMyOrdersTotalsDataSet> getOrderTotalsList() {
        return orderTotalsList;
    }

    public void setOrderTotalsList(ArrayList<UserMyOrdersTotalsDataSet> orderTotalsList) {
        this.orderTotalsList = orderTotalsList;
    }

    public Boolean getmOrdersListEmpty() {
        return mOrdersListEmpty;
    }

    public void setmOrdersListEmpty(Boolean mOrdersListEmpty) {
        this.mOrdersListEmpty = mOrdersListEmpty;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getDateDelivery() {
        return dateDelivery;
    }

    public void setDateDelivery(String dateDelivery) {
        this.dateDelivery = dateDelivery;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public String getOrderDeliveryType() {
        return orderDeliveryType;
    }

    public void setOrderDeliveryType(String orderDeliveryType) {
        this.orderDeliveryType = orderDeliveryType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public ArrayList<UserMyOrdersProductsDataSet> getOrderProductsList() {
        return orderProductsList;
    }

    public void setOrderProductsList(ArrayList<UserMyOrdersProductsDataSet> orderProductsList) {
        this.orderProductsList = orderProductsList;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusId() {
        return orderStatusId;
    }

    public void setOrderStatusId(String orderStatusId) {
        this.orderStatusId = orderStatusId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getvP_BranchAddress() {
        return vP_BranchAddress;
    }

    public void setvP_BranchAddress(String vP_BranchAddress) {
        this.vP_BranchAddress = vP_BranchAddress;
    }

    public String getvP_BranchId() {
        return vP_BranchId;
    }

    public void setvP_BranchId(String vP_BranchId) {
        this.vP_BranchId = vP_BranchId;
    }

    public String getvP_BranchName() {
        return vP_BranchName;
    }

    public void setvP_BranchName(String vP_BranchName) {
        this.vP_BranchName = vP_BranchName;
    }

    public String getvP_BranchTelephone() {
        return vP_BranchTelephone;
    }

    public void setvP_BranchTelephone(String vP_BranchTelephone) {
        this.vP_BranchTelephone = vP_BranchTelephone;
    }

    public String getvP_DeliveryCharge() {
        return vP_DeliveryCharge;
    }

    public void setvP_DeliveryCharge(String vP_DeliveryCharge) {
        this.vP_DeliveryCharge = vP_DeliveryCharge;
    }
}
