/*
 * Drives the fingerprint login page from lifecycle events and activity results. needVerify decides
 * whether onResume starts verification automatically. onStop sets it back to true. It is cleared
 * when a result for request 1000 or 1001 arrives, or when the static
 * AccountExitInfoActivity.exiting flag is set, so coming back from those screens does not
 * immediately restart verification. Fingerprint results (1000) and binding results (1001) each
 * branch on the result code.
 */
package com.evmerel.account.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.AccountInfoEx;
import com.vivo.ic.VLog;

public class LoginUpFingerprintActivity extends LoginFingerprintActivity {
    private static final String TAG = "LoginUpFingerprintActivity";
    public boolean needVerify = true;


    @Override
    public void onPrivacyAgreed() {
        super.onPrivacyAgreed();
        // Verification starts once privacy is agreed, on top of whatever the parent class does.
        presenter.startVerify();
    }

    @Override
    public void finish() {
        super.finish();
        FunctionUtils.applyExitTransition(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        VLog.i(TAG, "------onActivityResult-------------" + requestCode + "," + resultCode);
        // For request 1000: OK passes bioId (0 when missing) to onFingerprintStateChanged. Result
        // 1002 reports a lockout to the presenter, with a flag for Android 11 (R) or later, and
        // shows a tip. Cancel restarts fingerprint verification.
        if (requestCode == 1000) {
            needVerify = false;
            if (resultCode == RESULT_OK) {
                if (data == null) return;
                int bioId = data.getIntExtra("bioId", 0);
                onFingerprintStateChanged(bioId);
            } else if (resultCode == 1002) {
                presenter.handleLockout(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R);
                showTips(2131821163, 0);
            } else if (resultCode == RESULT_CANCELED) {
                restartFingerprintVerify();
            }
        } else if (requestCode == 1001) {
            needVerify = false;
            if (resultCode == RESULT_OK) {
                if (data == null) return;
                boolean goRegister = data.getIntExtra("resultCodeType", 0) == 2;
                if (goRegister) {
                    presenter.startVerify();
                } else {
                    accountInfoEx = (AccountInfoEx) data.getSerializableExtra("bindResult");
                    VLog.d(TAG, "onActivityResult(),code=" + data.getIntExtra("resultCode", 0));
                    handleLoginSuccess();
                }
            }

        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VLog.i(TAG, "------onPause-------------");
        // Hidden while paused; onResume shows them again only when fingerprint is supported.
        statusTextView.setVisibility(View.GONE);
        fingerprintIcon.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        VLog.i(TAG, "--------onResume-------");
        if (!isFingerprintSupported()) return;

        statusTextView.setText(2131821199);
        statusTextView.setTextColor(getResources().getColor(2131099827));
        statusTextView.setVisibility(View.VISIBLE);
        fingerprintIcon.setVisibility(View.VISIBLE);
        // The exiting flag is consumed once: this resume skips auto-verification and the flag is
        // reset for later resumes.
        if (AccountExitInfoActivity.exiting) {
            needVerify = false;
            AccountExitInfoActivity.exiting = false;
        }
        if (isPrivacyAgreed() && needVerify)
            presenter.startVerify();
    }

    @Override
    protected void onStop() {
        // Re-arms auto-verification for the next time the page comes back into view.
        super.onStop();
        needVerify = true;
    }

}
