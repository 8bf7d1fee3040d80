/*
 * Puts several unrelated UI actions behind one SafeRunnable entry point, chosen by an int tag over
 * an untyped target. Most of the code is the kind-1 reveal, in which the main screen's content
 * grid slides down into place while the emergency bar fades and grows in above it.
 */
package com.evmerel.account.base.task;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.evmerel.account.feature.login.presenter.LoginOneKeyPresenter;
import com.evmerel.account.feature.login.ui.LoginOneKeyCommonActivity;
import com.torviria.widget.responsive.VGridLinearLayout;

/**
 * Runs one of three UI actions chosen by kind, and target must have the matching type or the cast
 * throws. 0 runs the TokenConfirmWrapper request. 1 reveals the emergency bar on
 * AccountMainActivity. Any other value makes the LoginOneKeyPresenter's activity show the masked
 * SIM number as account name.
 */
public final class ViewTaskRunnable extends SafeRunnable {
    /**
     * Fixed at construction. Every value other than 0 and 1 goes to the default branch.
     */
    public final int kind;

    /**
     * Cast in safeRun to the type its kind requires. A null target throws when it is dereferenced
     * in any branch.
     */
    public final Object target;

    public ViewTaskRunnable(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void safeRun() {
        switch (kind) {
            case 0:
                ((TokenConfirmWrapper) target).doRequest();
            break;
            case 1:
                AccountMainActivity mainActivity = (AccountMainActivity) target;
                View itemLayout = mainActivity.mEmergencyBarItem; // emergencyBarItem 视图
                VGridLinearLayout contentGrid = mainActivity.mContentGrid; // 底层 contentGrid 视图
                View line = mainActivity.mEmergencyBarDivider; // 分割线视图

                // All three views are needed. If any of them is null, nothing is shown or
                // animated.
                if (itemLayout != null && contentGrid != null && line != null) {
                    // 显式设置动画前的初始状态
                    itemLayout.setVisibility(View.VISIBLE);
                    itemLayout.setAlpha(0f);
                    itemLayout.setScaleX(0.9f);
                    itemLayout.setScaleY(0.9f);
                    line.setVisibility(View.VISIBLE);

                    // 缩放动画
                    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.9f, 1f);
                    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.9f, 1f);
                    ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(itemLayout, scaleX, scaleY);
                    scaleAnimator.setDuration(350);
                    // Scale and translation share one curve and alpha has its own. All three last
                    // 350 ms, so they finish together.
                    scaleAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));

                    // 透明度动画（从0f到1f）
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(itemLayout, View.ALPHA, 0f, 1f);
                    alphaAnimator.setDuration(350);
                    alphaAnimator.setInterpolator(new PathInterpolator(0.15f, 0.22f, 0.57f, 1f));

                    // The grid starts shifted up by the bar's height plus the divider's and slides
                    // down to 0. For example, 120 px plus 2 px gives a start of -122. Before
                    // layout both heights read 0, and then the grid does not move.
                    float itemHeight = itemLayout.getHeight();
                    float lineHeight = line.getHeight();
                    float translateY = -(itemHeight+lineHeight);
                    ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(contentGrid, "translationY", translateY, 0f);
                    translateAnimator.setDuration(350);
                    translateAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));

                    // 同时播放组合动画
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(scaleAnimator, alphaAnimator,translateAnimator);
                    animatorSet.start();
                }
                 break;
            default:
                // A null activity on the presenter means the account name is not set.
                LoginOneKeyCommonActivity activity = ((LoginOneKeyPresenter)target).activity;
                if(activity != null){
                    // No matching one-key history: the masked SIM number stands as the account name.
                    activity.showAccountName("");
                }
                break;
        }
    }
}
