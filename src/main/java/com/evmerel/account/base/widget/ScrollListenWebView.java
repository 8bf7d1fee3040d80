/*
 * Web view that reports vertical scrolling to an optional listener. A positive scroll offset
 * becomes a progress from 0 to 1 over the first 20 dp, and an offset of zero or less calls
 * onScrollTop.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.webview.CommonWebView;

public final class ScrollListenWebView extends CommonWebView {
    public ScrollChangeListener scrollListener;

    public interface ScrollChangeListener {
        void onScrollProgress(float f);

        void onScrollTop();
    }

    public ScrollListenWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The superclass is called before the listener, so scrolling still works when no listener
        // is set.
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (this.scrollListener != null) {
            float percent;
            if (scrollY > 0) {
                // Example: at density 2, 20 dp is 40 px, so scrollY 10 gives 0.25 and any scrollY
                // of 40 or more is clamped to 1.
                percent = ((float) scrollY) / FunctionUtils.dp2px(BaseLib.getContext(), 20.0f);
                if (percent < 0.0f) {
                    percent = 0.0f;
                } else if (percent > 1.0f) {
                    percent = 1.0f;
                }
                this.scrollListener.onScrollProgress(percent);
                return;
            }
            this.scrollListener.onScrollTop();
        }
    }

    /**
     * Passing null stops the callbacks.
     */
    public void setOnScrollChangeListener(ScrollChangeListener listener) {
        this.scrollListener = listener;
    }
}
