package com.cart.foodesoft.utils;

/**
 * A record of the last local add-to-cart. userCartDBDataSet is held by reference, so later changes
 * to that row object show here.
 */
public class AddCartCheckDataSet {

    private String addToCartType;
    /**
     * A Boolean wrapper that stays null until set. Unboxing it unset throws
     * NullPointerException.
     */
    private Boolean fromOption;
    private String productId;
    private String productIndex;
    private String restaurantId;
    private UserCartDBDataSet userCartDBDataSet;

    public void setAddToCartType(String addToCartType) {
        this.addToCartType = addToCartType;
    }

    public Boolean getFromOption() {
        return fromOption;
    }

    public void setFromOption(Boolean fromOption) {
        this.fromOption = fromOption;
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

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public void setUserCartDBDataSet(UserCartDBDataSet userCartDBDataSet) {
        this.userCartDBDataSet = userCartDBDataSet;
    }
}
