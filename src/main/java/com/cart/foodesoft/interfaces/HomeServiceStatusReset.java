/*
 * No-argument trigger for resetting the service to its previous state.
 */
package com.cart.foodesoft.interfaces;

public interface HomeServiceStatusReset {
    void toResetServiceToPreviousState();
}
