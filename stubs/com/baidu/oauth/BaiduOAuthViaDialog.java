/*
 * Stand-in for Baidu's OAuth SDK (com.baidu.oauth, an Android SDK not served here): sign-in in a
 * web dialog, and the session it leaves. No Baidu sign-in service is set up here, so the dialog
 * reports that sign-in is unavailable and no session starts.
 */
package com.baidu.oauth;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

class BaiduOAuthViaDialog {
    protected final String secretKey;
    protected final String secretSecret;
    protected DialogListener mAuthDialogListener;
    private String accessToken;
    private long expiresAt;
    private String sessionKey;
    private String sessionSecret;

    public BaiduOAuthViaDialog(String secretKey, String secretSecret) {
        this.secretKey = secretKey;
        this.secretSecret = secretSecret;
    }

    /** Opens the sign-in dialog for scope; listener hears the outcome. */
    protected void dialog(Context context, String[] scope, String postParams, DialogListener listener) {
        listener.onException("Baidu sign-in is not available");
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    /** Sets the token's lifetime in seconds from now. */
    public void setAccessExpiresIn(String expiresIn) {
        try {
            expiresAt = SystemClock.elapsedRealtime() + Long.parseLong(expiresIn) * 1000L;
        } catch (NumberFormatException e) {
            expiresAt = 0;
        }
    }

    public void setmSessionKey(String key) {
        sessionKey = key;
    }

    public void setmSessionSecret(String secret) {
        sessionSecret = secret;
    }

    /** Whether a token is held and not expired. */
    public boolean IsSessionValid() {
        return accessToken != null && !accessToken.isEmpty() && SystemClock.elapsedRealtime() < expiresAt;
    }

    /** Hears the outcome of the sign-in dialog. */
    public interface DialogListener {

        void onComplete(Bundle values);

        void onException(String error);

        void onCancel();
    }
}
