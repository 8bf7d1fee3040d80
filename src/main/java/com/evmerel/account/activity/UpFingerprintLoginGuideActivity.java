/*
 * Extends the fingerprint login guide for the swipe-up screen flow and ties its dialog and
 * fingerprint listening to the lifecycle. Each onStop re-arms the swipe-up dialog for the next
 * onResume. Returning from request 1000 disarms the dialog and unlocks listening, because the
 * platform delivers onActivityResult before onResume. onResume finishes the screen when
 * fingerprint is unsupported; otherwise it restarts listening when unlocked and shows the dialog
 * if armed. onPause hides the tips and the icon.
 */
package com.evmerel.account.activity;

import android.content.Intent;
import android.view.View;

import com.vivo.ic.VLog;

/**
 * @description: 上滑切屏切换指纹登录的引导页
 */
public class UpFingerprintLoginGuideActivity extends FingerprintLoginGuideActivity {
    private boolean showUpScreenDialog = true;
    /**
     * Makes error codes 7 and 9 go to handleVerifyError only the first time; later ones go to
     * onVerifyErrorAgain. Nothing in this class resets it.
     */
    private boolean hasHandledResult = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.i("UpFingerprintLoginGuideActivity", "------onActivityResult-------------" + requestCode + " ," + resultCode);
        if (requestCode == 1000) {
            showUpScreenDialog = false;
            // Cleared so the onResume that follows restarts listening and resets the tips.
            fingerLocked = false;
            switch (resultCode) {
                case RESULT_OK:
                    // RESULT_OK without data is ignored and does not count as a successful
                    // verification.
                    if (data == null) {
                        return;
                    }
                    onVerifySuccess();
                    break;
                case 7:
                case 9:
                    if (hasHandledResult) {
                        onVerifyErrorAgain();
                    } else {
                        handleVerifyError(resultCode);
                    }
                    hasHandledResult = true;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        VLog.i("UpFingerprintLoginGuideActivity", "------onPause-------------");
        tipsText.setVisibility(View.GONE);
        fingerprintIcon.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VLog.i("UpFingerprintLoginGuideActivity", "--------onResume()--------" + fingerLocked);
        if (!isFingerprintSupported()) {
            VLog.d("UpFingerprintLoginGuideActivity", "-------no fingerprint ,finish guide activity---------");
            finish();
            return;
        }

        if (!fingerLocked) {
            presenter.startListening();
            resetTips();
        }
        VLog.d("UpFingerprintLoginGuideActivity", "mShowUpScreenDialog=" + showUpScreenDialog);
        if (showUpScreenDialog) {
            presenter.showUpScreenDialog();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        VLog.i("UpFingerprintLoginGuideActivity", "--------onStop()--------");
        // Re-arms the dialog so the next return to the foreground shows it. A return from request
        // 1000 clears it again before onResume.
        showUpScreenDialog = true;
    }


}
