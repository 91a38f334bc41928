/*
 * No-argument trigger asking for more restaurant list items.
 */
package com.cart.foodesoft.interfaces;

public interface ListItemsLoadMore {
    void loadMoreRestaurantListItems();
}
