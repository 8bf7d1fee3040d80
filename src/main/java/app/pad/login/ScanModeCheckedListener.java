/*
 * Handles the privacy checkbox on the scan login screen by storing its state in a shared singleton
 * flag and switching the screen between the QR code and a privacy prompt. Checking resets
 * viewState to 0, rebuilds the page and reports the check. Unchecking reports that, resets the
 * privacy-shown state, swaps the visible layouts, logs both views' positions, animates the QR
 * views out, and cancels the scan-result task.
 */
package app.pad.login;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.CompoundButton;

import account.base.activity.BaseAccountActivity;
import app.chain.MultiAnimatorListener;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.SingletonFlagHolder;
import com.evmerel.account.feature.login.pad.login.PadScanLoginActivity;
import com.vivo.ic.VLog;

public final class ScanModeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final PadScanLoginActivity activity;

    public ScanModeCheckedListener(PadScanLoginActivity padScanLoginActivity) {
        this.activity = padScanLoginActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The shared flag is written before either branch, so readers of the singleton see the new
        // state even before the page changes.
        SingletonFlagHolder.getInstance().flag = isChecked;
        PadScanLoginActivity padScanLoginActivity = this.activity;
        if (isChecked) {
            // viewState is reset before initPage runs, so the rebuild starts from state 0.
            padScanLoginActivity.viewState = 0;
            padScanLoginActivity.initPage();
            padScanLoginActivity.presenter.reportPrivacyChecked(true);
            return;
        }
        padScanLoginActivity.presenter.reportPrivacyChecked(false);
        BaseAccountActivity.resetPrivacyAgreedShown();
        // Visibility switches at once. The animation below only changes translation and alpha, so
        // privacyCheckLayout is visible from the start but fades in from alpha 0.
        padScanLoginActivity.qrCodeInvalidLayout.setVisibility(View.GONE);
        padScanLoginActivity.scanCodeDespLayout.setVisibility(View.GONE);
        padScanLoginActivity.privacyCheckLayout.setVisibility(View.VISIBLE);
        VLog.i("PadScanLoginActivity", "mIvScanDesp translationX is: " + padScanLoginActivity.scanDespIcon.getTranslationX() + ",x is:" + padScanLoginActivity.scanDespIcon.getX());
        StringBuilder sb = new StringBuilder();
        sb.append("mIvQRCode translationX is: ");
        sb.append(padScanLoginActivity.qrCodeImage.getTranslationX());
        sb.append(",x is:");
        sb.append(padScanLoginActivity.qrCodeImage.getX());
        VLog.i("PadScanLoginActivity", sb.toString());
        // slide the QR code views out and fade the privacy check layout in
        AnimatorSet animatorSet = new AnimatorSet();
        // Over 300 ms, the description icon slides 100dp right and the QR image 100dp left while
        // both fade from 1 to 0. Meanwhile the privacy layout fades from 0 to 1.
        animatorSet.playTogether(ObjectAnimator.ofFloat(padScanLoginActivity.scanDespIcon, "translationX", 0.0f, FunctionUtils.dp2px(100.0f)), ObjectAnimator.ofFloat(padScanLoginActivity.scanDespIcon, "alpha", 1.0f, 0.0f), ObjectAnimator.ofFloat(padScanLoginActivity.qrCodeImage, "translationX", 0.0f, -FunctionUtils.dp2px(100.0f)), ObjectAnimator.ofFloat(padScanLoginActivity.qrCodeImage, "alpha", 1.0f, 0.0f), ObjectAnimator.ofFloat(padScanLoginActivity.privacyCheckLayout, "alpha", 0.0f, 1.0f));
        animatorSet.setDuration(300L);
        animatorSet.addListener(new MultiAnimatorListener(2, padScanLoginActivity));
        animatorSet.start();
        // The scan-result task is cancelled right after the animation starts, not when it ends.
        padScanLoginActivity.presenter.cancelScanResultTask();
    }
}
