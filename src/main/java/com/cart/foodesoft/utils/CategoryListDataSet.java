/*
 * Holds a category's id, name and sort order as Strings. sortOrder has a setter but no getter, so
 * it can't be read back through this class.
 */
package com.cart.foodesoft.utils;

public class CategoryListDataSet {

    private String categoryId;
    private String name;
    private String sortOrder;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
}
