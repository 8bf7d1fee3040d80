/*
 * Adds automatic fingerprint prompting to the fingerprint login page: on resume, if the device
 * supports fingerprints, it shows the tips and icon and starts authentication when privacy is
 * agreed and autoPromptEnabled allows it. Results from the verify page and the forced-binding page
 * turn the auto prompt off and either finish the login or restart authentication; onStop turns it
 * back on for the next visit.
 */
package com.evmerel.account.activity;

import android.content.Intent;
import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.vivo.ic.VLog;
import com.evmerel.account.feature.home.ui.AccountMainActivity;

public class LoginUpFingerprintTestActivity extends LoginFingerprintTestActivity {

    private static final String TAG = "LoginUpFingerprintTestActivity";
    /**
     * Also cleared by the static skip flag and by results for requests 1000 and 1001; onStop sets
     * it back to true.
     */
    public boolean autoPromptEnabled = true;//页面恢复时是否自动开始指纹验证

    @Override
    public void onResume() {
        super.onResume();
        VLog.i(TAG, "--------onResume-------");
        // Without fingerprint support the tips and icon are left as they are and no prompt starts.
        if (!isFingerprintSupported()) {
            return;
        }
        tipsView.setText(R.string.finger_up_click_tips);
        tipsView.setTextColor(getResources().getColor(R.color.login_title));
        tipsView.setVisibility(View.VISIBLE);
        fingerprintIcon.setVisibility(View.VISIBLE);

        // The flag is shared through AccountMainActivity; back press here clears it.
        if (AccountMainActivity.sSkipAutoVerify){
            autoPromptEnabled = false;
        }
        // This requires privacy consent. onCancel2 starts authentication without checking
        // autoPromptEnabled.
        if (PrivacyUtils.isPrivacyAgreed() && this.autoPromptEnabled) {
            presenter.startAuthenticate();
        }

    }


    @Override
    public void onCancel2() {
        super.onCancel2();
        presenter.startAuthenticate();
    }

    @Override
    public void onPause() {
        super.onPause();
        VLog.i(TAG, "------onPause-------------");
        tipsView.setVisibility(View.GONE);
        fingerprintIcon.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.autoPromptEnabled = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AccountMainActivity.sSkipAutoVerify =false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // RESULT_OK with data passes bioId (0 when missing) on; 1002 stops authentication and
        // shows a toast; a cancel restarts verification; other codes are ignored.
        if (requestCode == 1000) {
            autoPromptEnabled = false;
            switch (resultCode) {
                case RESULT_OK -> {
                    if (data != null) {
                        int bioId = data.getIntExtra("bioId", 0);
                        onFingerprintAuthenticated(bioId);
                    }
                }
                case 1002 -> {
                    // 指纹错误次数过多
                    presenter.stopAuthenticate(false);
                    showToast(R.string.finger_fail_more_times,0);
                }
                case RESULT_CANCELED -> restartFingerprintVerify();
                default -> {
                }
            }
        }
        //强制绑定手机号或邮箱
        else if (requestCode == 1001) {
            autoPromptEnabled = false;
            if (resultCode == RESULT_OK && data != null) {
                int result = data.getIntExtra("resultCodeType", 0);
                // Type 2 means start fingerprint authentication again; any other type takes the
                // returned bind result as the account and completes the login.
                if (result == 2){
                    presenter.startAuthenticate();
                } else {
                    accountInfo = (AccountInfoEx) data.getSerializableExtra("bindResult");
                    VLog.d(TAG, "onActivityResult(),REQUEST_BIND_PHONE_EMAIL_FORCE,code="
                            + data.getIntExtra("resultCode", 0)
                            + ", mAccountInfoEx= " + accountInfo);
                    turnLoginSuccess2();
                }
            }
        }
    }

}
