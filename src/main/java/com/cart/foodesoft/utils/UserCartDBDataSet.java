/*
 * Carries one cart line as nine independent String fields, each with a getter and a setter. No
 * field is derived from another and nothing is checked, so a row can hold any mix of null and
 * text. There is no equals or hashCode, so two rows with identical values are still different
 * objects to a List.remove or a HashSet.
 */
package com.cart.foodesoft.utils;

/**
 * One row of UserCartDB. Every value is a String kept exactly as set: productIndex, quantity and price
 * are only parsed by callers.
 */
public class UserCartDBDataSet {

    private String areaId;
    private String option;
    private String optionStatus;
    private String orderType;
    /**
     * A null or malformed price is stored without complaint here. It fails only where a caller
     * parses it.
     */
    private String price;
    private String productId;
    /**
     * Because the index is a String, comparing two indexes as text orders "10" before "9". Only
     * their parsed values order numerically.
     */
    private String productIndex;
    private String quantity;
    private String restaurantId;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getOptionStatus() {
        return optionStatus;
    }

    public void setOptionStatus(String optionStatus) {
        this.optionStatus = optionStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductIndex() {
        return productIndex;
    }

    public void setProductIndex(String productIndex) {
        this.productIndex = productIndex;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }
}
