// Stand-in for the vendor UI toolkit's VNavigationBarViewInternal (a navigation bar the vendor
// ships in the material package; not available here): a frame holding the bar's items.
package com.google.android.material.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VNavigationBarViewInternal extends FrameLayout {

    public VNavigationBarViewInternal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** The vendor framework's night-mode switch of a view; the stock framework has none, so nothing changes. */
    public void setNightMode(int mode) {
    }
}
