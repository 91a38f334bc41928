package com.cart.foodesoft.interfaces;

public interface ServiceOrderType {
    /**
     * Reports the chosen service as an id and a display name.
     */
    void currentSelectedService(String serviceId, String serviceNAme);
}
