// Stand-in for com.google.android.material:material HideBottomViewOnScrollBehavior (served only as
// an AAR). c carries the name its callers use.
package com.google.android.material.behavior;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class HideBottomViewOnScrollBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    /** The running slide animation, or null. */
    public ViewPropertyAnimator c;
}
