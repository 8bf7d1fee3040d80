/*
 * Extends the fingerprint login guide with handling for the result of a fingerprint verification
 * screen and for the lifecycle around it. mShowUpScreenDialog starts true, is cleared when a
 * result for request 1000 arrives and is set again in onStop. onResume starts a new verification
 * only while it is true, so returning with a result does not start one at once, but coming back
 * from the background does. onPause hides the tips and open button, and onResume shows the tips
 * again unless the fingerprint is blocked.
 */
package com.evmerel.account.feature.login.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

import com.evmerel.account.feature.login.presenter.FingerprintGuidePresenter;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.vivo.ic.VLog;

import logging.LogUtils;

public class UpFingerprintLoginGuideActivity extends FingerprintLoginGuideActivity {
    public boolean mHasShownResultDialog = false;
    public boolean mShowUpScreenDialog = true;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        androidx.appcompat.widget.RequestParamTextHelpers.logTwoValues(requestCode, resultCode, "------onActivityResult-------------", " ,", "UpFingerprintLoginGuideActivity");
        // Any result for request 1000 clears both flags, even for result codes this switch does
        // not handle.
        if(requestCode == 1000) {
            this.mShowUpScreenDialog = false;
            this.fingerBlocked = false;
            switch(resultCode) {
                // -1 is Activity.RESULT_OK. Binding happens only when the result carries data.
                case -1: {
                    if(data != null) {
                        this.presenter.bindFingerprint(null);
                    }

                    break;
                }
                case 7:
                case 9: {
                    // The first result of code 7 or 9 goes to the error handler; later ones show
                    // the lockout tips instead, because this class never sets
                    // mHasShownResultDialog back to false.
                    if(this.mHasShownResultDialog) {
                        this.showLockoutTips();
                    }
                    else {
                        this.handleFingerVerifyError(resultCode);
                    }

                    this.mHasShownResultDialog = true;
                    break;
                }
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        VLog.i("UpFingerprintLoginGuideActivity", "------onPause-------------");
        this.tipsText.setVisibility(View.GONE);
        this.fingerprintOpenButton.setVisibility(View.GONE);
    }

    @Override
    public final void onResume() {
        super.onResume();
        VLog.i("UpFingerprintLoginGuideActivity", "--------onResume()--------" + this.fingerBlocked);
        // Without fingerprint support the guide closes, and the return skips the tips and
        // verification steps below.
        if(!this.isFingerprintSupported()) {
            LogUtils.logByMode("UpFingerprintLoginGuideActivity", "-------no fingerprint ,finish guide activity---------");
            this.finish();
            return;
        }

        if(!this.fingerBlocked) {
            // The presenter's countdown timer is cancelled and nulled before the tips are shown,
            // so an old countdown does not keep running over them.
            FingerprintGuidePresenter presenter = this.presenter;
            CountDownTimer timer = presenter.countDownTimer;
            if(timer != null) {
                timer.cancel();
                presenter.countDownTimer = null;
            }

            this.showFingerprintTips();
        }

        DeviceCodeLogUtils.logFlag(new StringBuilder().append("mShowUpScreenDialog="), this.mShowUpScreenDialog, "UpFingerprintLoginGuideActivity");
        if(this.mShowUpScreenDialog) {
            this.presenter.startFingerVerify();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        VLog.i("UpFingerprintLoginGuideActivity", "--------onStop()--------");
        // Setting the flag here means the next onResume starts verification again, unless a result
        // for request 1000 clears it first.
        this.mShowUpScreenDialog = true;
    }

}
