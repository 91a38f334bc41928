/*
 * Holds a web page's heading title and description as strings, each stored by its setter and
 * returned unchanged by its getter, null until set.
 */
package com.cart.foodesoft.utils;

public class WebPagesDataSet {

    private String headingTitle;
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHeadingTitle() {
        return headingTitle;
    }

    public void setHeadingTitle(String headingTitle) {
        this.headingTitle = headingTitle;
    }
}
