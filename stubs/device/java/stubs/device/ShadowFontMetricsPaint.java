// Stands in for the device's font renderer: Robolectric's default (legacy) graphics draws no glyphs, so Paint's
// ascent and descent come back 0; these give a typical sans-serif font's proportions of the text size instead.
package stubs.device;

import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPaint;

@Implements(Paint.class)
public class ShadowFontMetricsPaint extends ShadowPaint {

    @RealObject
    private Paint paint;

    @Implementation
    protected float ascent() {
        return -0.93f * paint.getTextSize();
    }

    @Implementation
    protected float descent() {
        return 0.24f * paint.getTextSize();
    }
}
