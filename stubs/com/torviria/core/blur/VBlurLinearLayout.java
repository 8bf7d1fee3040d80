package com.torviria.core.blur;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Stand-in for the widget library's blurred LinearLayout: no blur material here, so its background alpha stands for the blur alpha. */
public class VBlurLinearLayout extends LinearLayout {
    /** The blur alpha (0-100). */
    public float u = 100f;

    public VBlurLinearLayout(Context context) {
        super(context);
    }

    public VBlurLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Handles the result of a blur request: without blur the background stays opaque. */
    public static void a(VBlurLinearLayout layout, boolean blurred) {
        if (!blurred && layout.getBackground() != null) {
            layout.getBackground().mutate().setAlpha(255);
        }
    }

    /** Sets the blur alpha (0-100). */
    public void setBlurAlpha(float alpha) {
        this.u = alpha;
        if (getBackground() != null) {
            getBackground().mutate().setAlpha(Math.round(Math.max(0f, Math.min(100f, alpha)) * 2.55f));
        }
    }
}
