/*
 * Holds one menu item's product details as strings together with a list of its option titles and a
 * flag marking that list as empty. Getters return the stored references directly, so changes made
 * through the returned list are seen by every holder of this object.
 */
package com.cart.foodesoft.utils;

import java.util.ArrayList;

public class MenuItemOptionsDataSet {

    /**
     * A Boolean wrapper, so it starts null rather than false; unboxing it in a condition before
     * the setter runs throws NullPointerException.
     */
    private Boolean isProductOptionsEmpty;
    /**
     * Nothing ties this list to isProductOptionsEmpty; a caller that sets one must set the other
     * to keep them in agreement.
     */
    private ArrayList<ItemOptionTitleDataSet> itemTitleList;
    private String productId;
    private String productIsOffer;
    private String productName;
    private String productOfferPrice;
    private String productPrice;
    /**
     * Kept apart from productPrice and productOfferPrice; this class computes none of the three
     * from the others.
     */
    private String productPriceOnSelection;
    private String productSortOrder;

    public Boolean getProductOptionsEmpty() {
        return isProductOptionsEmpty;
    }

    public void setProductOptionsEmpty(Boolean productOptionsEmpty) {
        isProductOptionsEmpty = productOptionsEmpty;
    }

    public ArrayList<ItemOptionTitleDataSet> getItemTitleList() {
        return itemTitleList;
    }

    public void setItemTitleList(ArrayList<ItemOptionTitleDataSet> itemTitleList) {
        this.itemTitleList = itemTitleList;
    }

    public String getProductSortOrder() {
        return productSortOrder;
    }

    public void setProductSortOrder(String productSortOrder) {
        this.productSortOrder = productSortOrder;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductIsOffer() {
        return productIsOffer;
    }

    public void setProductIsOffer(String productIsOffer) {
        this.productIsOffer = productIsOffer;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductOfferPrice() {
        return productOfferPrice;
    }

    public void setProductOfferPrice(String productOfferPrice) {
        this.productOfferPrice = productOfferPrice;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductPriceOnSelection() {
        return productPriceOnSelection;
    }

    public void setProductPriceOnSelection(String productPriceOnSelection) {
        this.productPriceOnSelection = productPriceOnSelection;
    }
}
