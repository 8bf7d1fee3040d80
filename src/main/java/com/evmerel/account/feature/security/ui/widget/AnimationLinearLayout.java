/*
 * A LinearLayout whose setVisibility turns a GONE-to-VISIBLE change into a posted
 * ExpandAnimationTask, while setOriginVisibity changes visibility at once; the animation tasks use
 * setOriginVisibity so they never re-enter the animated path.
 */
package com.evmerel.account.feature.security.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.switchui.CommonUtils;

import com.vivo.widget.common.AnimLinearLayout;

/**
 * 动画LinearLayout
 *
 */
public class AnimationLinearLayout extends AnimLinearLayout {
    static final String TAG = "AnimationLinearLayout";
    static final int ANIMTATION_DURATION_TIME = 250;

    public AnimationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 不触发动画的可见设置
     */
    public void setOriginVisibity(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void setVisibility(final int visibility) {
        // Only GONE to VISIBLE animates; INVISIBLE to VISIBLE and every other change is applied
        // immediately.
        if(visibility == View.VISIBLE && getVisibility() == View.GONE) {
            CommonUtils.logByMode(TAG, "--- handleVisibleAnimation ----");
            post(new ExpandAnimationTask(this));
        } else {
            super.setVisibility(visibility);
        }
    }
}
