/*
 * Lets a child opt out of passing fling and leftover vertical scroll up to this scroll view. The
 * child does so by carrying the Boolean tag tag_no_support_fling set to true. Each nested-scroll
 * hook checks the target with isFlingDisabled and, for such a child, zeroes the vertical part
 * before calling the NestedScrollView implementation.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.evmerel.account.R;

/**
 * ScrollView with no support fling, base {@link NestedScrollView}
 */
public class NoFlingNestedScrollView extends NestedScrollView {
    public NoFlingNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A missing tag, a tag of another type and a null view all count as false.
     */
    public static boolean isFlingDisabled(View view) {
        if (view == null) {
            return false;
        }
        Object tag = view.getTag(R.id.tag_no_support_fling);
        if (tag instanceof Boolean) {
            return (boolean) tag;
        }
        return false;
    }

    @Override
    public final void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        // This applies only when the child both scrolled and had some left over. If it consumed
        // 30px and left 20px, 0px reach this view, so this view does not keep moving once the
        // child hits its end. If the child consumed nothing, the whole amount still passes on.
        if (isFlingDisabled(target) && dyConsumed != 0 && dyUnconsumed != 0) {
            dyUnconsumed = 0;
        }
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
    }

    @Override
    public final boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Only the vertical velocity is dropped; horizontal flings pass through unchanged.
        if (isFlingDisabled(target)) {
            velocityY = 0.0F;
        }
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public final boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (isFlingDisabled(target)) {
            velocityY = 0.0F;
        }
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

}
