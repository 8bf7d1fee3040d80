// Stand-in for the spring kit's scroll helper (com.vivo.springkit.nestedScroll.ScrollHelper): screen size and
// whether a view can still scroll, from the framework.
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.view.View;

public final class ScrollHelper {

    private ScrollHelper() {
    }

    /** Returns the screen height in px. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Returns the screen width in px. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Tells whether the view can still scroll its content down (toward its top). */
    public static boolean canScrollUp(View view) {
        return view.canScrollVertically(-1);
    }

    /** Tells whether the view can still scroll its content up (toward its bottom). */
    public static boolean canScrollDown(View view) {
        return view.canScrollVertically(1);
    }

    /** Tells whether the view can still scroll toward its left edge. */
    public static boolean canScrollLeft(View view) {
        return view.canScrollHorizontally(-1);
    }

    /** Tells whether the view can still scroll toward its right edge. */
    public static boolean canScrollRight(View view) {
        return view.canScrollHorizontally(1);
    }
}
