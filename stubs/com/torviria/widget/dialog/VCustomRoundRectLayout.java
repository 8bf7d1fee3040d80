package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torviria.core.utils.VPixelUtils;

/** Stand-in for the rounded panel of the widget library's dialogs: a LinearLayout clipped to rounded corners of radius r. */
public class VCustomRoundRectLayout extends LinearLayout {
    /** Corner radius in pixels. */
    public float r;
    /** Whether the blur has been applied. */
    public boolean x;
    /** Whether the panel follows the global theme. */
    public boolean L;
    /** Whether the panel is in night mode. */
    public boolean M;
    /** Whether the panel follows the system radius. */
    public boolean N;
    private boolean blurEnable;

    public VCustomRoundRectLayout(Context context) {
        this(context, null);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        r = VPixelUtils.dp2Px(context, 16f);
        setClipToOutline(true);
    }

    /** Re-applies the rounded outline. */
    public static void a(VCustomRoundRectLayout layout) {
        layout.invalidateOutline();
    }

    /** Re-applies the background after a blur attempt. */
    public void a() {
        invalidate();
    }

    /** Sets whether the panel blurs what lies behind it (no blur material here). */
    public void setBlurEnable(boolean enable) {
        this.blurEnable = enable;
    }
}
