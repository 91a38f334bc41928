package com.cart.foodesoft.adapters;

/**
 * A row of an AreaAdapter. The view type picks the row layout.
 */
public class ListItem {

    private final int mViewType;

    public ListItem(int viewType) {
        mViewType = viewType;
    }

    public int getViewType() {
        return mViewType;
    }
}
