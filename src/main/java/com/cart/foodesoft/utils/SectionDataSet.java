/*
 * Groups one section's id, name and product list with a count and an emptiness flag. count and
 * productListEmpty are set independently of productsList, so neither is kept in step with the
 * list's size.
 */
package com.cart.foodesoft.utils;

import java.util.ArrayList;

public class SectionDataSet {

    /**
     * A primitive int, so a section never given a count reads 0.
     */
    private int count;
    private String name;
    private Boolean productListEmpty;
    /**
     * productsList starts null and is stored and returned by reference, so callers share one list
     * with this object.
     */
    private ArrayList<ProductDataSet> productsList;
    private String sectionId;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductListEmpty(Boolean productListEmpty) {
        this.productListEmpty = productListEmpty;
    }

    public ArrayList<ProductDataSet> getProductsList() {
        return productsList;
    }

    public void setProductsList(ArrayList<ProductDataSet> productsList) {
        this.productsList = productsList;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }
}
