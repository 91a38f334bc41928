/*
 * Holds one cart summary as six string fields, each read and written through a plain getter and
 * setter pair with no parsing, checks or defaults, so every field stays null until its setter
 * runs.
 */
package com.cart.foodesoft.utils;

public class CartCountDataSet {

    private String error_warning;
    private String restaurantId;
    private String areaId;
    private String orderType;
    /**
     * Count and total are kept as text; callers that need numbers must parse them and handle null
     * or non-numeric values themselves.
     */
    private String productCount;
    private String total;

    public String getError_warning() {
        return error_warning;
    }

    public void setError_warning(String error_warning) {
        this.error_warning = error_warning;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
