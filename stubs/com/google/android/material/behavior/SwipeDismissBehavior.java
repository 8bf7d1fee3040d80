// Stand-in for com.google.android.material:material SwipeDismissBehavior (served only as an AAR).
// c and s() carry the names their callers use.
package com.google.android.material.behavior;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class SwipeDismissBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int SWIPE_DIRECTION_START_TO_END = 0;
    public static final int SWIPE_DIRECTION_END_TO_START = 1;
    public static final int SWIPE_DIRECTION_ANY = 2;

    /** The direction a swipe dismisses in (SWIPE_DIRECTION_*). */
    public int c = SWIPE_DIRECTION_ANY;

    /** Returns whether the view can be swiped away (canSwipeDismissView). */
    public boolean s(View view) {
        return true;
    }
}
