package com.cart.foodesoft.utils;

import java.io.Serializable;

/**
 * Serializable because it is an element of OrderProductDataSet.mOptionList.
 * No serialVersionUID is declared, so one is computed from the class shape. Adding, removing or
 * renaming a field makes previously serialized instances fail to read back.
 */
public class OrderProductOptionsListDataSet implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
