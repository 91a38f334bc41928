/*
 * Reports whether a network connection is present as a Boolean.
 */
package com.cart.foodesoft.interfaces;

public interface NetworkAccess {
    void networkConnectionStatus(Boolean isNetworkConnected);
}
