// Stand-in for the vendor UI toolkit's VTabLayoutInternal (a tab layout the vendor ships in the
// material package; not available here): a horizontally scrolling row of tabs. I() carries the
// name its callers use.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class VTabLayoutInternal extends HorizontalScrollView {
    private final LinearLayout tabStrip;

    public VTabLayoutInternal(Context context) {
        this(context, null);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Removes every tab (removeAllTabs). */
    public void I() {
        tabStrip.removeAllViews();
    }
}
