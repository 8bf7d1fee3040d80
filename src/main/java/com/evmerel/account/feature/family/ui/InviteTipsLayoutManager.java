/*
 * A grid layout manager for the invite tips that keeps a fixed span count and turns off vertical
 * scrolling.
 */
package com.evmerel.account.feature.family.ui;

import androidx.recyclerview.widget.GridLayoutManager;

public final class InviteTipsLayoutManager extends GridLayoutManager {

    public InviteTipsLayoutManager(int spanCount) {
        // No context is passed; only the span count is set.
        super(null, spanCount);
    }

    // The tips grid never scrolls by itself.
    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
