/*
 * Holds one product as the cart shows it: name, price, quantity and total as text, a stock flag,
 * an options list and a flag about that list. The list is kept by reference, so later changes to
 * the ArrayList passed to setProductOptionsList, or to the one returned by getProductOptionsList,
 * are seen by everyone holding this object.
 */
package com.cart.foodesoft.utils;

import java.util.ArrayList;

/**
 * productStock is a Boolean wrapper because the parser passes null on one path; unboxing it then
 * throws NullPointerException. optionListEmpty is set independently of productOptionsList and may
 * disagree with it.
 */
public class UserCartProductDataSet {

    private Boolean optionListEmpty;
    private String productId;
    private String productImage;
    private String productName;
    /**
     * The list starts null, not empty. Iterating getProductOptionsList before the setter has run
     * throws NullPointerException.
     */
    private ArrayList<UserCartProductOptionDataSet> productOptionsList;
    /**
     * Price, quantity and total are separate Strings. Nothing here computes productTotal from
     * productPrice and productQty, so whoever sets one keeps the others consistent.
     */
    private String productPrice;
    private String productQty;
    private Boolean productStock;
    private String productTotal;

    public Boolean getOptionListEmpty() {
        return optionListEmpty;
    }

    public void setOptionListEmpty(Boolean optionListEmpty) {
        this.optionListEmpty = optionListEmpty;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public ArrayList<UserCartProductOptionDataSet> getProductOptionsList() {
        return productOptionsList;
    }

    public void setProductOptionsList(ArrayList<UserCartProductOptionDataSet> productOptionsList) {
        this.productOptionsList = productOptionsList;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductQty() {
        return productQty;
    }

    public void setProductQty(String productQty) {
        this.productQty = productQty;
    }

    public Boolean getProductStock() {
        return productStock;
    }

    public void setProductStock(Boolean productStock) {
        this.productStock = productStock;
    }

    public void setProductTotal(String productTotal) {
        this.productTotal = productTotal;
    }
}
