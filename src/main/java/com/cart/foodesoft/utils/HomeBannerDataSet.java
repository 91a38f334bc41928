package com.cart.foodesoft.utils;

/**
 * sortOrder is a String; sorting without parsing compares text, so "10" sorts before "9".
 */
public class HomeBannerDataSet {

    /**
     * The misspelt name (bannser) is the one the parser calls, so it is kept.
     */
    private String bannserId;
    private String image;
    private String sortOrder;

    public void setBannserId(String bannserId) {
        this.bannserId = bannserId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
}
