/*
 * No-argument trigger for loading the home service status.
 */
package com.cart.foodesoft.interfaces;

public interface HomeServiceStatus {
    void toLoadHomeServiceStatus();
}
