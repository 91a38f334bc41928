package com.cart.foodesoft.utils;

import java.io.Serializable;

/**
 * Serializable because UserMyOrdersTotalsDataSet extends it and travels inside the Serializable
 * UserMyOrdersListDataSet.
 * No serialVersionUID is declared, so one is computed from the class shape. Adding, removing or
 * renaming a field makes previously serialized instances fail to read back.
 */
public class TotalsDataSet implements Serializable {

    private String text;
    private String title;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
