/*
 * No-argument trigger for loading the service status.
 */
package com.cart.foodesoft.interfaces;

public interface ServiceStatus {
    void toLoadServiceStatus();
}
