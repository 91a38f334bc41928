package com.cart.foodesoft.retrofit.modelClass;

import com.cart.foodesoft.utils.ProductDataSet;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One catalogue category: id, name, image and its products. The product list may be null.
 * Serializable because a list of these is passed in a Bundle.
 */
public class Category_data implements Serializable {
    private String categoryId;
    private String name;
    private String image;
    private ArrayList<ProductDataSet> productDataSets;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<ProductDataSet> getProductDataSets() {
        return productDataSets;
    }

    public void setProductDataSets(ArrayList<ProductDataSet> productDataSets) {
        this.productDataSets = productDataSets;
    }
}
