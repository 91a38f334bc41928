/*
 * Holds a user's cart: the product list, a list of totals entries, a total string, an
 * error-warning response, restaurant head data, and Boolean flags marking the cart, product list,
 * totals and restaurant data as empty. Every accessor just stores or returns a field, with no
 * derivation between the lists and their flags.
 */
package com.cart.foodesoft.utils;

import java.util.ArrayList;

public class UserCartDataSet {
    private ArrayList<UserCartProductDataSet> cartProductList;
    /**
     * Read and written by two accessor pairs, getCartEmpty/setCartEmpty and
     * getIsCartEmpty/setIsCartEmpty, so a write through either setter is seen by both getters.
     */
    private Boolean isCartEmpty;
    private Boolean isProductsListEmpty;
    /**
     * These Boolean flags start null; unboxing one before its setter runs throws
     * NullPointerException.
     */
    private Boolean isTotalsEmpty;
    /**
     * A single total string kept apart from totalsList; nothing here sums the list into it.
     */
    private String total;
    private ResponseDataSet errorWarning;
    private HeadDataSet restaurantData;
    private Boolean isRestaurantDataEmpty;
    private ArrayList<TotalsDataSet> totalsList ;

    public ArrayList<TotalsDataSet> getTotalsList() {
        return totalsList;
    }

    public void setTotalsList(ArrayList<TotalsDataSet> totalsList) {
        this.totalsList = totalsList;
    }

    public Boolean getRestaurantDataEmpty() {
        return isRestaurantDataEmpty;
    }

    public void setRestaurantDataEmpty(Boolean restaurantDataEmpty) {
        isRestaurantDataEmpty = restaurantDataEmpty;
    }

    public HeadDataSet getRestaurantData() {
        return restaurantData;
    }

    public void setRestaurantData(HeadDataSet restaurantData) {
        this.restaurantData = restaurantData;
    }

    public ResponseDataSet getErrorWarning() {
        return errorWarning;
    }

    public void setErrorWarning(ResponseDataSet errorWarning) {
        this.errorWarning = errorWarning;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public Boolean getTotalsEmpty() {
        return isTotalsEmpty;
    }

    public void setTotalsEmpty(Boolean totalsEmpty) {
        isTotalsEmpty = totalsEmpty;
    }

    public Boolean getCartEmpty() {
        return isCartEmpty;
    }

    public void setCartEmpty(Boolean cartEmpty) {
        isCartEmpty = cartEmpty;
    }

    public Boolean getProductsListEmpty() {
        return isProductsListEmpty;
    }

    public void setProductsListEmpty(Boolean productsListEmpty) {
        isProductsListEmpty = productsListEmpty;
    }

    public Boolean getIsCartEmpty() {
        return isCartEmpty;
    }

    public void setIsCartEmpty(Boolean cartEmpty) {
        isCartEmpty = cartEmpty;
    }

    public ArrayList<UserCartProductDataSet> getCartProductList() {
        return cartProductList;
    }

    public void setCartProductList(ArrayList<UserCartProductDataSet> cartProductList) {
        this.cartProductList = cartProductList;
    }
}
