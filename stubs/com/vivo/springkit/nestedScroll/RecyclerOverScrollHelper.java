// Stand-in for the spring kit's list over-scroll helper (com.vivo.springkit.nestedScroll.RecyclerOverScrollHelper).
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

public final class RecyclerOverScrollHelper {

    private RecyclerOverScrollHelper() {
    }

    /** Turns the list's own edge glow off when the spring layout draws the over-scroll. */
    public static void setupRecyclerView(Context context, View recyclerView, boolean springEnabled) {
        recyclerView.setOverScrollMode(springEnabled ? View.OVER_SCROLL_NEVER : View.OVER_SCROLL_IF_CONTENT_SCROLLS);
    }

    /** Gives the fling scroller the platform's scroll friction. */
    public static void setupScroller(Context context, OverScroller scroller) {
        scroller.setFriction(ViewConfiguration.getScrollFriction());
    }
}
