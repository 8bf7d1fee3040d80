/*
 * Takes the fingerprint dialog result, logs callbackresponse under the BaseWebActivity tag through
 * LogHelpers.logValue, and passes both strings unchanged to the activity's deliverWebResult.
 */
package com.evmerel.account.base.activity;

/**
 * Handler for finger auth dialog result.
 */
public final class FingerDialogResultHandler {

    public final BaseActivity activity;

    public FingerDialogResultHandler(BaseActivity activity) {
        this.activity = activity;
    }

    public final void handleFingerDialogResult(String callbackresponse, String responseData) {
        androidx.viewpager2.adapter.LogHelpers.logValue("onFingerDialogResult callbackresponse", callbackresponse, "BaseWebActivity");
        activity.deliverWebResult(callbackresponse, responseData);
    }
}
