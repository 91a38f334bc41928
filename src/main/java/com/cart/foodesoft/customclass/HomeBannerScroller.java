package com.cart.foodesoft.customclass;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller put into the home banner ViewPager by reflection. Every page change scrolls over a
 * fixed, slower duration, whatever duration the pager asks for.
 */
public class HomeBannerScroller extends Scroller {
    private static final int SCROLL_DURATION = 1000;

    public HomeBannerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
    }
}
