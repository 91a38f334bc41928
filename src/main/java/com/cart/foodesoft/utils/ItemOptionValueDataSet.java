/*
 * Holds one option value of a menu item as seven strings with matching getters and setters that
 * store and return references unchanged. It implements Serializable, so an instance can be written
 * with default Java serialization, which covers every field here since all are strings.
 */
package com.cart.foodesoft.utils;

import java.io.Serializable;

public class ItemOptionValueDataSet implements Serializable {

    /**
     * Capitalized field names differ in case from the setter parameters, so the setters assign
     * without this; renaming a parameter to match its field would turn that assignment into a
     * self-assignment.
     */
    private String OptionIsOffer;
    private String OptionName;
    private String OptionOfferPrice;
    private String OptionPrice;
    private String OptionValueId;
    private String productOptionValueId;
    private String sortOrder;

    public String getOptionIsOffer() {
        return OptionIsOffer;
    }

    public void setOptionIsOffer(String optionIsOffer) {
        OptionIsOffer = optionIsOffer;
    }

    public String getOptionName() {
        return OptionName;
    }

    public void setOptionName(String optionName) {
        OptionName = optionName;
    }

    public String getOptionOfferPrice() {
        return OptionOfferPrice;
    }

    public void setOptionOfferPrice(String optionOfferPrice) {
        OptionOfferPrice = optionOfferPrice;
    }

    public String getOptionPrice() {
        return OptionPrice;
    }

    public void setOptionPrice(String optionPrice) {
        OptionPrice = optionPrice;
    }

    public String getOptionValueId() {
        return OptionValueId;
    }

    public void setOptionValueId(String optionValueId) {
        OptionValueId = optionValueId;
    }

    public String getProductOptionValueId() {
        return productOptionValueId;
    }

    public void setProductOptionValueId(String productOptionValueId) {
        this.productOptionValueId = productOptionValueId;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
}
