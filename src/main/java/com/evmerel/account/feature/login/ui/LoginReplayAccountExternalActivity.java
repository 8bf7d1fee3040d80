/*
 * Runs the replay-account screen for an external caller identified by a client id and a random
 * number. Only those two values and the login type come from the extras, and the account details
 * are fetched through the presenter. The screen finishes at once with code 3001 when an account is
 * already logged in, and with code 3003 when the random number or client id is empty. The
 * presenter's fetch and register requests are posted 300 ms later on the main handler.
 * Authentication always uses the business code "BC0113".
 */
package com.evmerel.account.feature.login.ui;

import android.content.Intent;
import android.text.TextUtils;

import app.switchui.CommonUtils;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.feature.login.web.AuthenticationWebActivity;
import com.vivo.ic.VLog;

public class LoginReplayAccountExternalActivity extends LoginReplayAccountActivity {
    /**
     * readIntentExtras2 may replace this with null, and the TextUtils.isEmpty check handles both
     * null and "".
     */
    public String clientId = "";

    @Override
    public final void onCancel2() {
        // The parent reports the show event before the checks below can end the screen.
        super.onCancel2();
        if (BBKAccountManager.getInstance().isLogin()) {
            CommonUtils.logByMode("LoginReplayAccountExternalActivity",
                    "check account already login. return verify failed.");
            finishWithResult(3001, 0, "");
            return;
        }
        if (TextUtils.isEmpty(this.randomNum) || TextUtils.isEmpty(this.clientId)) {
            CommonUtils.logByMode("LoginReplayAccountExternalActivity",
                    "check account random num or client id is empty. return verify failed.");
            finishWithResult(3003, 0, "");
            return;
        }
        setAccountName(null);
        // The runnable reads clientId and randomNum when it runs, 300 ms after it is posted, not
        // when it is posted.
        MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
            @Override
            public final void safeRun() {
                LoginReplayAccountExternalActivity externalActivity =
                        LoginReplayAccountExternalActivity.this;
                externalActivity.presenter.requestReplayInfo(externalActivity.clientId,
                        externalActivity.randomNum);
            }
        }, 300L);
    }

    @Override
    public final void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives code 2000 instead of a bare cancel.
        finishWithResult(2000, 0, "");
        super.onBackPressed();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Repeats the logged-in check on every resume, so a login that completed while this screen
        // was in the background also ends it with code 3001.
        if (BBKAccountManager.getInstance().isLogin()) {
            CommonUtils.logByMode("LoginReplayAccountExternalActivity",
                    "onResume, check login. finish & result failed.");
            finishWithResult(3001, 0, "");
        }
    }

    @Override
    public final void startAuthentication() {
        if (BBKAccountManager.getInstance().isLogin()) {
            CommonUtils.logByMode("LoginReplayAccountExternalActivity",
                    "doAuthentication, check login. finish & result failed.");
            // Unlike the other 3001 exits, this one reports choice 1.
            finishWithResult(3001, 1, "");
            return;
        }
        int requestCode = 1001;
        startActivityForResult(
                AuthenticationWebActivity.createIntent(this, this.randomNum, "BC0113"),
                requestCode);
    }

    @Override
    public final void readIntentExtras2() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                this.randomNum = intent.getStringExtra("randomNum");
                this.clientId = intent.getStringExtra("clientId");
                this.fromLoginType = intent.getIntExtra("fromLoginType", 0);
                VLog.i("LoginReplayAccountExternalActivity",
                        "clientId: " + this.clientId + "; mRandomNum: " + this.randomNum
                                + "; mFromLoginType: " + this.fromLoginType);
            }
        } catch (Exception e) {
            VLog.e("LoginReplayAccountExternalActivity", "", e);
        }
    }

    @Override
    public final void onCommonPositiveClick(String tag) {
        if ("regConfirm".equals(tag)) {
            VLog.i("LoginReplayAccountExternalActivity",
                    "onCommonPositiveClick,tag:" + tag + ",rn:" + this.randomNum + ",from:"
                            + this.fromLoginType);
            setAccountName(null);
            MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
                @Override
                public final void safeRun() {
                    LoginReplayAccountExternalActivity externalActivity =
                            LoginReplayAccountExternalActivity.this;
                    externalActivity.presenter.doRegister(externalActivity.account,
                            externalActivity.clientId, externalActivity.randomNum);
                }
            }, 300L);
            // Reported at once, before the posted register request runs; unlike the parent, this
            // never calls finishWithResult here, whatever the login type.
            this.presenter.reportRegisterDialogClick(this.fromLoginType);
        }
    }
}
