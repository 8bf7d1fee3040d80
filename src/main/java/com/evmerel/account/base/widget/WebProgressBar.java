/*
 * Progress bar for page loading. Once progress reaches its maximum, it fades out over 300 ms and
 * is then set to GONE.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.components.progress.VProgressBar;

public class WebProgressBar extends VProgressBar {
    public WebProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs,0);
    }

    @Override
    public final synchronized void setProgress(int progress, boolean animate) {
        super.setProgress(progress, animate);
        // Lower values change neither alpha nor visibility, so after a fade-out the bar stays
        // hidden until a caller makes it visible and opaque again.
        if (progress >= getMax()) {
            animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                @Override
                public final void run() {
                    setVisibility(GONE);
                }
            });
        }
    }
}
