package com.evmerel.account.presenter;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.R;
import com.evmerel.account.contract.LoginCallback;
import com.vivo.ic.VLog;

/**
 * Google sign-in of the old overseas login screen. Google's sign-in service is a third-party SDK
 * that is not set up here, so every sign-in answers as a service with nothing set up: no account,
 * and the screen tells the user the function is not available.
 */
public class GoogleLoginPresenter {
    private static final String TAG = "GoogleLoginPresenter";

    private LoginCallback view;

    public GoogleLoginPresenter(LoginCallback view) {
        this.view = view;
    }

    /** Prepares the sign-in client; with no sign-in service there is nothing to prepare. */
    public void initGoogleSignIn() {
        VLog.d(TAG, "Google sign-in is not set up");
    }

    /** Signs in without asking the user; with no sign-in service no account is signed in. */
    public void trySilentSignIn() {
        VLog.d(TAG, "silent sign-in: no Google account");
    }

    /** Starts the sign-in; the service is not set up, so the user is told so at once. */
    public void startGoogleLogin(Activity activity) {
        if (view != null) {
            view.onLoginResult(false, null);
            view.showNoGrantDialog(activity.getString(R.string.function_not_supported));
        }
    }

    /** Reads the sign-in screen's answer; none comes without the service. */
    public void handleActivityResult(int resultCode, Intent data) {
        VLog.d(TAG, "sign-in result " + resultCode);
    }

    /** Logs the click on the other login way. */
    public void reportOtherLoginClick() {
        VLog.d(TAG, "other login click");
    }

    /** Logs the sign-in's outcome. */
    public void reportLoginResult(boolean success, String reason) {
        VLog.d(TAG, "login result " + success + " " + reason);
    }

    /** Drops the screen so late answers go nowhere. */
    public void detachView(LoginCallback view) {
        if (this.view == view) {
            this.view = null;
        }
    }
}
