/*
 * Passes a ServiceOrderType listener as context for the restaurant list.
 */
package com.cart.foodesoft.interfaces;

public interface ListContext {
    void contextOfRestaurantList(ServiceOrderType serviceOrderType);
}
