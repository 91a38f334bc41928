/*
 * Pairs a method that receives a listener of this same type with a flag for showing a menu option.
 */
package com.cart.foodesoft.interfaces;

public interface MenuPageMenuShowing {
    /**
     * The argument is itself a MenuPageMenuShowing, so a listener can hand over itself or another
     * listener.
     */
    void toShowAMenuOptionInstance(MenuPageMenuShowing menuPageMenuShowing);
    void toShowAMenuOption(Boolean isShowing);
}
