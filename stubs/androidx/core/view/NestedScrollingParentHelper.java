// Stand-in for androidx.core:core NestedScrollingParentHelper (served only as an AAR): keeps the
// axes of a parent's current nested scroll.
package androidx.core.view;

import android.view.View;
import android.view.ViewGroup;

public class NestedScrollingParentHelper {
    private int nestedScrollAxes;

    public NestedScrollingParentHelper(ViewGroup viewGroup) {
    }

    /** Notes the axes of the nested scroll the parent took part in. */
    public void onNestedScrollAccepted(View child, View target, int axes) {
        nestedScrollAxes = axes;
    }

    /** Returns the axes of the current nested scroll. */
    public int getNestedScrollAxes() {
        return nestedScrollAxes;
    }

    /** Clears the axes when the nested scroll ends. */
    public void onStopNestedScroll(View target) {
        nestedScrollAxes = 0;
    }
}
