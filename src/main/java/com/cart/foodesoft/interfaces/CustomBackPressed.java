/*
 * Reports a back press on the search screen as a single Boolean flag.
 */
package com.cart.foodesoft.interfaces;

public interface CustomBackPressed {
    void searchBackPressed(Boolean isPressed);
}
