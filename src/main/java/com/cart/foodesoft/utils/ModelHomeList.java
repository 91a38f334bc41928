/*
 * Groups a type String and a detail String with two item lists, one of ProductDataSet and one of
 * ListDataSet, so one list of these can carry blocks of different kinds, told apart by type.
 */
package com.cart.foodesoft.utils;

import java.util.ArrayList;

public class ModelHomeList {

    private String detail;
    /**
     * Both lists start null and are stored and returned by reference, so a block that fills only
     * one of them leaves the other null.
     */
    private ArrayList<ProductDataSet> productList;
    private ArrayList<ListDataSet> restaurantList;
    private String type;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public ArrayList<ProductDataSet> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<ProductDataSet> productList) {
        this.productList = productList;
    }

    public ArrayList<ListDataSet> getRestaurantList() {
        return restaurantList;
    }

    public void setRestaurantList(ArrayList<ListDataSet> restaurantList) {
        this.restaurantList = restaurantList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
