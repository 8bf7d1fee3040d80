/*
 * Pulls neighbouring avatar items closer together in the list by giving them negative 2dp offsets.
 */
package com.evmerel.account.feature.info.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.base.utils.FunctionUtils;

/**
 * 头像选择列表分隔间距处理
 */
public final class AvatarItemSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        if (parent.getAdapter() != null) {
            final int adapterCount = parent.getAdapter().getItemCount();
            // With five items, positions 0 to 2 get right = -2dp, position 3 gets no offset, and
            // position 4, the last, gets left = -2dp. Without an adapter no offset is set.
            if (position == adapterCount - 1) {
                outRect.left = -FunctionUtils.dp2px(2f);
            } else if (position < adapterCount - 2) {
                outRect.right = -FunctionUtils.dp2px(2f);
            }
        }
    }
}
