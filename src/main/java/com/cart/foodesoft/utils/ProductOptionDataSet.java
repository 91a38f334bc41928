package com.cart.foodesoft.utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable because option lists are put in Bundles, so every ProductOptionValueDataSet in
 * productOptionValuesList must be Serializable too. minimumLimit and maximumLimit are Strings that
 * nothing here parses.
 * No serialVersionUID is declared, so one is computed from the class shape. Adding, removing or
 * renaming a field makes previously serialized instances fail to read back.
 */
public class ProductOptionDataSet implements Serializable {

    private String maximumLimit;
    private String minimumLimit;
    private String name;
    private String optionId;
    private Boolean optionValueListEmpty;
    private String productOptionId;
    private ArrayList<ProductOptionValueDataSet> productOptionValuesList;
    private String required;
    private String sortOrder;
    private String type;
    private String value;

    public String getMaximumLimit() {
        return maximumLimit;
    }

    public void setMaximumLimit(String maximumLimit) {
        this.maximumLimit = maximumLimit;
    }

    public String getMinimumLimit() {
        return minimumLimit;
    }

    public void setMinimumLimit(String minimumLimit) {
        this.minimumLimit = minimumLimit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setOptionValueListEmpty(Boolean optionValueListEmpty) {
        this.optionValueListEmpty = optionValueListEmpty;
    }

    public String getProductOptionId() {
        return productOptionId;
    }

    public void setProductOptionId(String productOptionId) {
        this.productOptionId = productOptionId;
    }

    public ArrayList<ProductOptionValueDataSet> getProductOptionValuesList() {
        return productOptionValuesList;
    }

    public void setProductOptionValuesList(ArrayList<ProductOptionValueDataSet> productOptionValuesList) {
        this.productOptionValuesList = productOptionValuesList;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
