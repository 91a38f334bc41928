package com.cart.foodesoft.utils;

import java.io.Serializable;

/**
 * A value of a product option. It is ItemOptionValueDataSet under another name: productOptionValueId,
 * optionValueId and sortOrder are inherited, and name and price are aliases of OptionName and
 * OptionPrice, so setting through either name changes what the other returns.
 * Serializable because option lists are put in Bundles. The inherited fields are written only if
 * ItemOptionValueDataSet is Serializable too; otherwise they come back null after deserialization.
 * No serialVersionUID is declared, so one is computed from the class shape.
 */
public class ProductOptionValueDataSet extends ItemOptionValueDataSet implements Serializable {

    public String getName() {
        return getOptionName();
    }

    public void setName(String name) {
        setOptionName(name);
    }

    public String getPrice() {
        return getOptionPrice();
    }

    public void setPrice(String price) {
        setOptionPrice(price);
    }
}
