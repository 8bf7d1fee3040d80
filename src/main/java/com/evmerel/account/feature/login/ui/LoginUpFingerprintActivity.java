/*
 * Shows the fingerprint login screen and starts verification by itself on each resume, unless the
 * screen was opened after a logout or has just handled an activity result. The autoVerify flag
 * enforces this: launch and results clear it, and onStop sets it back to true. Pausing hides the
 * tip and the finger logo, and resuming shows them again. handleActivityResult handles request
 * 1000, which carries a biometric id or a failure, and request 1001, which carries a bind result.
 */
package com.evmerel.account.feature.login.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.switchui.CommonUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.vivo.ic.VLog;

public class LoginUpFingerprintActivity extends LoginFingerprintActivity {
    /**
     * Becomes false when the launch extra "is_from_log_out" is true or after an activity result;
     * onStop resets it, so a later return to the screen verifies automatically again.
     */
    public boolean autoVerify = true;

    @Override
    public final void onBeforeToolbarSetup(Bundle bundle) {
        super.onBeforeToolbarSetup(bundle);
        Intent intent = getIntent();
        if (intent != null) {
            autoVerify = !intent.getBooleanExtra("is_from_log_out", false);
        }
    }

    @Override
    public final void finish() {
        super.finish();
        // The close transition is applied after the parent finishes the activity.
        FunctionUtils.overrideCloseTransition(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        VLog.i("LoginUpFingerprintActivity", "------onPause-------------");
        View view = this.mFingerprintTipsAlt;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        ImageView imageView = this.mFingerLogo;
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        VLog.i("LoginUpFingerprintActivity", "--------onResume-------");
        // A finishing activity or a device without fingerprint support skips the tip and the
        // automatic verification.
        if (isFinishing()) {
            VLog.i("LoginUpFingerprintActivity", "is Finish return");
            return;
        }
        if (!isFingerprintSupported()) {
            VLog.i("LoginUpFingerprintActivity", "onResume not support fingerprint login");
            return;
        }
        this.mFingerprintTipsAlt.setText(R.string.finger_up_click_tips);
        this.mFingerprintTipsAlt.setTextColor(getResources().getColor(R.color.gray_selector_text_color));
        this.mFingerprintTipsAlt.setVisibility(View.VISIBLE);
        this.mFingerLogo.setVisibility(View.VISIBLE);
        VLog.i("LoginUpFingerprintActivity", "onResume startFingerVerify");
        // Verification starts here only once privacy is agreed; until then onAgree starts it.
        if (PrivacyUtils.isPrivacyAgreed() && this.autoVerify) {
            this.mPresenter.startVerify();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.autoVerify = true;
    }

    @Override
    public final void onAgree() {
        super.onAgree();
        // This starts verification regardless of autoVerify.
        this.mPresenter.startVerify();
    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        VLog.i("LoginUpFingerprintActivity", "------handleActivityResult-------------" + requestCode + "," + resultCode);
        // Any request code other than 1000 or 1001 is ignored.
        if (requestCode != 1000) {
            if (requestCode == 1001) {
                // Clearing the flag stops a following resume from starting a second verification
                // by itself.
                this.autoVerify = false;
                if (resultCode == RESULT_OK && intent != null) {
                    // A resultCodeType of 2 means verification runs again; any other OK result is
                    // treated as a bind result and completes the login.
                    if (intent.getIntExtra("resultCodeType", 0) == 2) {
                        this.mPresenter.startVerify();
                        return;
                    }
                    this.mAccountInfoEx = (AccountInfoEx) intent.getSerializableExtra("bindResult");
                    CommonUtils.logByMode("LoginUpFingerprintActivity", "onActivityResult(),code=" + intent.getIntExtra("resultCode", 0));
                    turnLoginSuccess4();
                    return;
                }
                return;
            }
            return;
        }
        this.autoVerify = false;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                // A missing id reads as 0 and is still passed to verification.
                int bioId = intent.getIntExtra("bioId", 0);
                this.mRequestCode = bioId;
                this.mPresenter.verifyWithBioId(bioId, null);
                return;
            }
            return;
        }
        // A cancel restarts fingerprint verification, and code 1002 puts the screen into the
        // failed state. The flag passed is true on API level 30 (R) and above. Any other code is
        // ignored.
        if (resultCode != RESULT_CANCELED) {
            if (resultCode != 1002) {
                return;
            }
            this.mPresenter.setFailedState(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R);
            setLayoutMode(R.string.finger_fail_more_times, 0);
            return;
        }
        startFingerprintVerify();
    }
}
