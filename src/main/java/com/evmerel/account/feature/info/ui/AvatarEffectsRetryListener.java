/*
 * Retries loading avatar effects after a failure by hiding the error view and then asking the
 * presenter to request the effects again.
 */
package com.evmerel.account.feature.info.ui;

import android.view.View;

import com.evmerel.account.base.utils.FunctionUtils;

/**
 * 加载失败重试按钮监听器
 */
public final class AvatarEffectsRetryListener implements View.OnClickListener {

    private final AvatarEffectsActivity activity;

    public AvatarEffectsRetryListener(AvatarEffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps rejected by the rapid-click filter are ignored entirely, so the error view stays as
        // it is.
        if (FunctionUtils.isNotRapidClick()) {
            AvatarEffectsActivity thisActivity = activity;
            thisActivity.hideErrorView();
            thisActivity.presenter.requestEffects();
        }
    }
}
