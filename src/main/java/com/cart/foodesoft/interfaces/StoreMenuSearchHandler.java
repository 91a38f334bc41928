package com.cart.foodesoft.interfaces;

/**
 * One method toggles the search UI, the other reports whether menu items exist.
 */
public interface StoreMenuSearchHandler {
    void handlerForStoreSearchUI(Boolean isShowSearch);
    void StoreMenuItemListAvailableCheck(Boolean isMenuItemsAvailable);
}
