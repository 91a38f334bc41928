/*
 * Holds one option group of a product: ids, name, type, required flag, free, minimum and maximum
 * limits, sort order, and the list of option values. Each member is a setter that stores its
 * argument unchanged.
 */
package com.cart.foodesoft.utils;

import java.util.ArrayList;

/**
 * productOptionValueEmpty is set independently of itemValueList; the flag may disagree with the list.
 */
public class ItemOptionTitleDataSet {

    /**
     * The limits are Strings kept as given. Nothing here checks that they are numbers or that the
     * minimum is no greater than the maximum.
     */
    private String freeLimit;
    private ArrayList<ItemOptionValueDataSet> itemValueList;
    private String maximumLimit;
    private String minimumLimit;
    private String optionId;
    private String optionName;
    private String optionRequired;
    private String optionType;
    private String productOptionId;
    private Boolean productOptionValueEmpty;
    private String sortOrder;

    public void setFreeLimit(String freeLimit) {
        this.freeLimit = freeLimit;
    }

    /**
     * Keeps the caller's list itself, and null stays null.
     */
    public void setItemValueList(ArrayList<ItemOptionValueDataSet> itemValueList) {
        this.itemValueList = itemValueList;
    }

    public void setMaximumLimit(String maximumLimit) {
        this.maximumLimit = maximumLimit;
    }

    public void setMinimumLimit(String minimumLimit) {
        this.minimumLimit = minimumLimit;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public void setOptionRequired(String optionRequired) {
        this.optionRequired = optionRequired;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public void setProductOptionId(String productOptionId) {
        this.productOptionId = productOptionId;
    }

    public void setProductOptionValueEmpty(Boolean productOptionValueEmpty) {
        this.productOptionValueEmpty = productOptionValueEmpty;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
}
