package com.evmerel.account.feature.info.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.base.utils.FunctionUtils;

/**
 * Spacing of the effect strip: negative offsets overlap neighbouring items by 2dp. With 5 items,
 * positions 0 to 2 get right = -2dp, position 3 gets nothing, and the last one (4) gets left = -2dp.
 */
public final class EffectItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (parent.getAdapter() == null) {
            return;
        }
        int count = parent.getAdapter().getItemCount();
        if (pos == count - 1) {
            outRect.left = -FunctionUtils.dp2px(2.0f);
        } else if (pos < count - 2) {
            outRect.right = -FunctionUtils.dp2px(2.0f);
        }
    }
}
