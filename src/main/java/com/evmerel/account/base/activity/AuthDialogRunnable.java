/*
 * Shows the fingerprint authentication dialog on the main thread after FingerAuthCallback posts
 * this runnable, and passes the bridge's json and response to fingerAuthHelper.showDialog. It does
 * nothing when the activity has no fingerAuthHelper. In PC mode it reports the security tip
 * through showResultCode(0, ...) and does not open the dialog.
 */
package com.evmerel.account.base.activity;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.VLog;

/**
 * Runnable for showing finger auth dialog (UI thread).
 */
public final class AuthDialogRunnable implements Runnable {

    public final FingerAuthCallback callback;
    public final String json;
    public final String response;

    public AuthDialogRunnable(FingerAuthCallback callback, String json, String response) {
        this.callback = callback;
        this.json = json;
        this.response = response;
    }

    @Override
    public final void run() {
        BaseActivity activity = callback.activity;
        // The runnable runs later than the bridge call, so the activity may already be closing;
        // its UI is left alone in that case.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        VLog.i("BaseWebActivity", "doAuthFinger start");
        if (activity.fingerAuthHelper != null) {
            VLog.i("BaseWebActivity", "doAuthFinger show dialog json" + json + "response" + response);
            if (FunctionUtils.isInPcMode(activity)) {
                activity.showResultCode(0, activity.getString(R.string.security_tips));
                return;
            }
            activity.fingerAuthHelper.showDialog(activity, json, response);
        }
    }
}
