/*
 * Falls back to a static check screen when the Lottie animation fails to load. It clears the
 * started flag, hides the animation view, shows the check tip and queues handler message 1 after
 * one second, so the flow continues without the animation.
 */
package com.evmerel.account.feature.security.ui;

import android.view.View;

import com.airbnb.lottie.LottieListener;
import com.evmerel.account.R;
import com.vivo.ic.VLog;

public final class AccountNoVerifyLoadErrorListener implements LottieListener<Throwable> {

    public final AccountNoVerifyCheckActivity activity;

    public AccountNoVerifyLoadErrorListener(AccountNoVerifyCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Throwable error) {
        activity.animationStarted = false;
        activity.animationView.setVisibility(View.GONE);
        activity.tipsTextView.setText(R.string.safe_check_tips);
        activity.handler.sendEmptyMessageDelayed(1, 1000L);
        VLog.e("AccountNoVerifyCheckActivity", "lottieCompositionLottieTask onResult error:", error);
    }
}
