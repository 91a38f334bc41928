/*
 * Describes one option chosen for a cart product as ten strings: the product-option and
 * option-value ids, option id, name, type, value, price, quantity and price prefix. Each setter
 * stores its argument unchanged and each getter returns it, so all fields are null until set.
 */
package com.cart.foodesoft.utils;

public class UserCartProductOptionDataSet {
    /**
     * Two id pairs exist, productOptionId/productOptionValueId and OptionId/OptionValueId, each
     * with its own accessors, and none is derived from another.
     */
    private String productOptionId;
    private String productOptionValueId;
    /**
     * Capitalized fields are assigned without this because the setter parameter names differ from
     * them in case.
     */
    private String OptionId;
    private String OptionName;
    /**
     * Price, quantity and prefix are kept as separate strings; applying the prefix to the price or
     * multiplying by quantity is left to callers.
     */
    private String OptionPrice;
    private String OptionType;
    private String OptionValue;
    private String OptionValueId;
    private String OptionQty;
    private String OptionPricePrefix;

    public String getOptionQty() {
        return OptionQty;
    }

    public void setOptionQty(String optionQty) {
        OptionQty = optionQty;
    }

    public String getOptionPricePrefix() {
        return OptionPricePrefix;
    }

    public void setOptionPricePrefix(String optionPricePrefix) {
        OptionPricePrefix = optionPricePrefix;
    }

    public String getOptionId() {
        return OptionId;
    }

    public void setOptionId(String optionId) {
        OptionId = optionId;
    }

    public String getOptionName() {
        return OptionName;
    }

    public void setOptionName(String optionName) {
        OptionName = optionName;
    }

    public String getOptionPrice() {
        return OptionPrice;
    }

    public void setOptionPrice(String optionPrice) {
        OptionPrice = optionPrice;
    }

    public String getOptionType() {
        return OptionType;
    }

    public void setOptionType(String optionType) {
        OptionType = optionType;
    }

    public String getOptionValue() {
        return OptionValue;
    }

    public void setOptionValue(String optionValue) {
        OptionValue = optionValue;
    }

    public String getOptionValueId() {
        return OptionValueId;
    }

    public void setOptionValueId(String optionValueId) {
        OptionValueId = optionValueId;
    }

    public String getProductOptionId() {
        return productOptionId;
    }

    public void setProductOptionId(String productOptionId) {
        this.productOptionId = productOptionId;
    }

    public String getProductOptionValueId() {
        return productOptionValueId;
    }

    public void setProductOptionValueId(String productOptionValueId) {
        this.productOptionValueId = productOptionValueId;
    }


}
