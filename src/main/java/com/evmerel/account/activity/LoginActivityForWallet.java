/*
 * Login screen for the wallet flow. It ignores captcha show and hide events and clears the typed
 * account and password when the form resets or the activity stops. It also clears the password
 * field after a state restore. Clearing on stop is skipped while the PC-sharing system setting
 * reads 1.
 */
package com.evmerel.account.activity;

import android.os.Bundle;
import android.provider.Settings;

import com.evmerel.account.widget.CustomEditView;
import com.vivo.ic.VLog;

public class LoginActivityForWallet extends LoginActivityNewVersion {
    @Override
    public void onCaptchaShown() {
    }

    @Override
    public void onCaptchaHidden() {
    }

    private boolean isInPcSharing2() {
        boolean sharing = false;
        // The setting defaults to 0 when absent, which counts as not sharing.
        if (Settings.System.getInt(getContentResolver(), "easy_share_pc_sharing", 0) == 1) {
            sharing = true;
        }
        VLog.d("LoginActivityForWallet", "isInPcSharing()" + sharing);
        return sharing;
    }

    private void clearInputs() {
        // Clears the inherited account and password strings as well as the password field's
        // visible text.
        accountText = "";
        passwordText = "";
        CustomEditView customEditView = passwordEditView;
        if (customEditView != null) {
            customEditView.setText("");
        }
    }

    @Override
    public void onResetForm() {
        super.onResetForm();
        clearInputs();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        CustomEditView customEditView = passwordEditView;
        // Any password text restored by the superclass is blanked.
        if (customEditView != null) {
            customEditView.setText("");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores an empty "code" entry after the superclass has saved its state.
        outState.putString("code", "");
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isInPcSharing2()) {
            clearInputs();
        }
    }
}
