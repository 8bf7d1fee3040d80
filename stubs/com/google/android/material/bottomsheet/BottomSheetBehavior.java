// Stand-in for com.google.android.material:material BottomSheetBehavior (served only as an AAR):
// keeps the sheet's state. A() carries the name its callers use.
package com.google.android.material.bottomsheet;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import u9.SheetShapeDrawable;

public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    private int state = STATE_COLLAPSED;
    /** The sheet's background shape (null when the sheet has none). */
    public SheetShapeDrawable i;

    /** Moves the sheet to the state (setState). */
    public void A(int state) {
        this.state = state;
    }

    /** Returns the sheet's state. */
    public int getState() {
        return state;
    }
}
