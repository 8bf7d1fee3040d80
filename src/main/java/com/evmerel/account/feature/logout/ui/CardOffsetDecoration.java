/*
 * Sets item offsets for a card stack in its collapsed state. Card 1 stays in place at 95% scale,
 * and later cards get negative top offsets so they overlap the card above. Middle cards, from
 * position 3 up to the one before last, are also hidden. Example with 5 items: position 2 moves up
 * 196dp, position 3 moves up 218dp and is hidden, and position 4 (the last) moves up 196dp.
 */
package com.evmerel.account.feature.logout.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;

public final class CardOffsetDecoration extends RecyclerView.ItemDecoration {
    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        if (childAdapterPosition == 1) {
            rect.set(0, 0, 0, 0);
            view.setScaleX(0.95f);
            view.setScaleY(0.95f);
        } else if (childAdapterPosition == 2) {
            rect.set(0, -FunctionUtils.dp2px(BaseLib.getContext(), 196.0f), 0, 0);
        } else if (childAdapterPosition >= 3 && childAdapterPosition < state.getItemCount() - 1) {
            view.setVisibility(View.GONE);
            rect.set(0, -FunctionUtils.dp2px(BaseLib.getContext(), 218.0f), 0, 0);
        } else if (childAdapterPosition == state.getItemCount() - 1) {
            rect.set(0, -FunctionUtils.dp2px(BaseLib.getContext(), 196.0f), 0, 0);
        }
    }
}
