package com.cart.foodesoft.utils;

/**
 * The restaurant header of the cart reply. ListDataSet and DetailsDataSet extend it.
 */
public class HeadDataSet {

    private String name;
    private String restaurantId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }
}
