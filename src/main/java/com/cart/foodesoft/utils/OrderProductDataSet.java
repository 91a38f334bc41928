package com.cart.foodesoft.utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable because UserMyOrdersProductsDataSet extends it and travels inside the Serializable
 * UserMyOrdersListDataSet; every element of mOptionList must be Serializable too.
 * No serialVersionUID is declared, so one is computed from the class shape. Adding, removing or
 * renaming a field makes previously serialized instances fail to read back.
 */
public class OrderProductDataSet implements Serializable {

    private String model;
    private ArrayList<OrderProductOptionsListDataSet> mOptionList;
    private String name;
    private Boolean optionListEmpty;
    private String price;
    private String product_id;
    private String quantity;
    private String rating;
    private String specialRequest;
    private String total;

    public void setModel(String model) {
        this.model = model;
    }

    public ArrayList<OrderProductOptionsListDataSet> getmOptionList() {
        return mOptionList;
    }

    public void setmOptionList(ArrayList<OrderProductOptionsListDataSet> mOptionList) {
        this.mOptionList = mOptionList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptionListEmpty(Boolean optionListEmpty) {
        this.optionListEmpty = optionListEmpty;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setSpecialRequest(String specialRequest) {
        this.specialRequest = specialRequest;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
