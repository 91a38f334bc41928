/*
 * Passes the chosen time slot as a single string.
 */
package com.cart.foodesoft.interfaces;

public interface OrderTimeSelection {
    void selectedTime(String timeSlot);
}
