/*
 * Each constructor calls its super constructor and then init, so the typeface is set whether the
 * view is built in code or inflated.
 */
package com.cart.foodesoft.customclass;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView drawn with the light system sans-serif (Roboto Light) typeface.
 */
public class TextViewRobotoLight extends AppCompatTextView {

    public TextViewRobotoLight(Context context) {
        super(context);
        init();
    }

    public TextViewRobotoLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewRobotoLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // This runs after the XML attributes are applied, so it replaces any typeface or text
        // style set there.
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }
}
