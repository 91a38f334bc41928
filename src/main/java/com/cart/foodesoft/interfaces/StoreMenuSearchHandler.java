package com.cart.foodesoft.interfaces;

/**
 * One method toggles the search UI, the other reports whether the menu item list is empty.
 */
public interface StoreMenuSearchHandler {
    void handlerForStoreSearchUI(Boolean isShowSearch);
    void StoreMenuItemListAvailableCheck(Boolean isMenuItemListEmpty);
}
