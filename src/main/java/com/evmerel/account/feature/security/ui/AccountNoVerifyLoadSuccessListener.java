/*
 * Starts the check screen's Lottie animation once its composition has loaded: it marks the
 * animation as started, rewinds it to progress 0 and plays it at 1.4 times normal speed.
 */
package com.evmerel.account.feature.security.ui;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.evmerel.account.R;
import app.switchui.CommonUtils;

public final class AccountNoVerifyLoadSuccessListener implements LottieListener<LottieComposition> {

    public final AccountNoVerifyCheckActivity activity;

    public AccountNoVerifyLoadSuccessListener(AccountNoVerifyCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LottieComposition composition) {
        CommonUtils.logByMode("AccountNoVerifyCheckActivity", "---- load success ----");
        activity.animationStarted = true;
        // The started flag and the tip text are set even when the view is null, so the started
        // state does not depend on the view existing.
        if (activity.animationView != null) {
            activity.animationView.setComposition(composition);
            activity.animationView.setProgress(0.0F);
            activity.animationView.setSpeed(1.4F);
            activity.animationView.playAnimation();
        }
        activity.tipsTextView.setText(R.string.safe_check_tips);
    }
}
