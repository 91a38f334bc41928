package com.cart.foodesoft.interfaces;

public interface ServiceOrderType {
    /**
     * Reports the chosen service type ("delivery"/"pickup") and the page it is for (Store_Menu/Store_List).
     */
    void currentSelectedService(String serviceType, String fromPage);
}
