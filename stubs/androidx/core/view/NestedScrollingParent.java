// Stand-in for androidx.core:core NestedScrollingParent (served only as an AAR): the
// nested-scrolling calls a parent view receives (the framework's ViewGroup already has them).
package androidx.core.view;

import android.view.View;

public interface NestedScrollingParent {

    /** Returns whether the parent takes part in the nested scroll the child starts. */
    boolean onStartNestedScroll(View child, View target, int axes);

    /** Called when the parent took part in a nested scroll. */
    void onNestedScrollAccepted(View child, View target, int axes);

    /** Called when the nested scroll ends. */
    void onStopNestedScroll(View target);

    /** Called after the child scrolled, with what it consumed and left. */
    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed);

    /** Called before the child scrolls; the parent puts what it consumes in consumed. */
    void onNestedPreScroll(View target, int dx, int dy, int[] consumed);

    /** Called on a fling after the child; returns whether the parent consumed it. */
    boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed);

    /** Called on a fling before the child; returns whether the parent consumed it. */
    boolean onNestedPreFling(View target, float velocityX, float velocityY);

    /** Returns the axes of the current nested scroll. */
    int getNestedScrollAxes();
}
