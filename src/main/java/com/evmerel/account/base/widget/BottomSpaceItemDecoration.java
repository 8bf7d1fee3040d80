/*
 * Gives each RecyclerView item the same bottom offset of bottomSpacing pixels, the last item
 * included; the other sides keep what the base getItemOffsets sets.
 */
package com.evmerel.account.base.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class BottomSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int bottomSpacing;

    public BottomSpaceItemDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        rect.bottom = bottomSpacing;
    }
}
