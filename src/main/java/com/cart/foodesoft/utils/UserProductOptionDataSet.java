/*
 * Nine String fields, each with a getter and a setter and no checks, describe one option: its
 * product and option ids, its parent option, section and branch, its type, its price and two index
 * values. No equals or hashCode is defined, so two objects with the same values are still distinct
 * keys in a HashMap or HashSet.
 */
package com.cart.foodesoft.utils;

/**
 * One chosen option value as stored by UserCartProductOptionDB and TempOptionDB. Every value is a
 * String, optionProductIndex included.
 */
public class UserProductOptionDataSet {

    private String branchId;
    private String optionId;
    private String optionIndex;
    /**
     * This and optionIndex are separate values; setting one never changes the other.
     */
    private String optionProductIndex;
    private String optionType;
    private String parentOptionId;
    /**
     * The price is text, so "0.500" and "0.5" are different Strings for the same amount. Any sum
     * or comparison has to parse them first.
     */
    private String price;
    private String productId;
    private String sectionId;

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOptionIndex() {
        return optionIndex;
    }

    public void setOptionIndex(String optionIndex) {
        this.optionIndex = optionIndex;
    }

    public String getOptionProductIndex() {
        return optionProductIndex;
    }

    public void setOptionProductIndex(String optionProductIndex) {
        this.optionProductIndex = optionProductIndex;
    }

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public String getParentOptionId() {
        return parentOptionId;
    }

    public void setParentOptionId(String parentOptionId) {
        this.parentOptionId = parentOptionId;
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

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }
}
