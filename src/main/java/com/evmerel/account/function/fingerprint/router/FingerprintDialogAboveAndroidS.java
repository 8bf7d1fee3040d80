/*
 * Runs fingerprint authentication through a BiometricManagerImpl prompt and hands the prompt's
 * operation id on to a second check by the biometric SDK. showDialog builds the prompt and must
 * run first, because verifyWithBioSdk reads the dialog it stores. The prompt's title and text come
 * from authInfo and fall back to string resources when empty. Its FingerprintAuthCallback is bound
 * to this object and the auth source. bindCallback stores the result handler and dismiss cancels
 * authentication and drops it.
 */
package com.evmerel.account.function.fingerprint.router;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.abs.IFingerprintDialogInterface;
import com.evmerel.account.base.activity.BaseActivity;
import com.evmerel.account.base.activity.FingerDialogResultHandler;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.vivo.ic.VLog;

import org.json.JSONObject;

import app.fingerprint.callback.FingerprintSdkCallback;
import fingerprint.AvatarConfig;
import fingerprint.BiometricManagerImpl;
import com.evmerel.account.base.libwrapper.attest.AccountBioManager;

public class FingerprintDialogAboveAndroidS implements IFingerprintDialogInterface {

    public BiometricManagerImpl dialog;
    public FingerDialogResultHandler callback;
    /**
     * Starts at zero; no method here reads or changes it.
     */
    public int retryCount = 0;

    /**
     * The code is stored as a string; for example, toJson(3, "x") gives {"code":"3","msg":"x"}. If
     * a put fails, the error is logged and the object is returned as built so far.
     */
    public static String toJson(int code, String msg) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", String.valueOf(code));
            object.put("msg", msg);
        } catch (Exception e) {
            VLog.e("IFingerprintDialogCompatInterface", "toJson error ", e);
        }
        return object.toString();
    }

    public final void verifyWithBioSdk(FingerprintAuthCallback.VerifyCallback verifyCallback) {
        long sessionId = dialog.getOpId();
        String sdkToken = AccountPreferencesHelper.getUserString("sdk_token");
        String challenge = AccountPreferencesHelper.getUserString("sdk_challenge");
        // The stored token and challenge must both be non-empty. Otherwise the callback gets two
        // empty strings.
        if (!TextUtils.isEmpty(sdkToken) && !TextUtils.isEmpty(challenge)) {
            VLog.e("FingerprintDialogAboveAndroidS", "doBioSDKcurSessionId" + sessionId);
            // The challenge is stored as text and parsed here as a long. Text that is not a number
            // makes parseLong throw NumberFormatException, which this method does not catch.
            long challengeValue = Long.parseLong(challenge);
            new AccountBioManager().verifyFingerprint(challengeValue, sdkToken, sessionId, new FingerprintSdkCallback(verifyCallback));
            return;
        }
        VLog.e("FingerprintDialogAboveAndroidS", "sdkToken or challengeString is null !!!");
        verifyCallback.onResult("", "");
    }

    @Override
    public final void init(Context context) {

    }

    @Override
    public final void showDialog(Activity activity, String authInfo, String authSource) {
        dialog = new BiometricManagerImpl(activity);
        // Both texts come from authInfo. An empty result falls back to the default string
        // resources below.
        String title = androidx.constraintlayout.core.parser.AuthInfoTextHelpers.authInfoTitle(authInfo);
        String tips = androidx.constraintlayout.core.parser.AuthInfoTextHelpers.authInfoTips(authInfo);
        AvatarConfig.FingerVerifyConfig builder = new AvatarConfig.FingerVerifyConfig();
        // The prompt keeps its cancel button.
        builder.cancelButtonVisible = true;
        builder.title = TextUtils.isEmpty(title) ? activity.getString(R.string.finger_verify) : title;
        builder.description = TextUtils.isEmpty(tips) ? activity.getString(R.string.finger_dialog_tips) : tips;
        FingerprintAuthCallback callback = new FingerprintAuthCallback(this, authSource);
        dialog.setListener(callback);
        dialog.showDialog(builder);
        // Authentication starts straight after the prompt is shown.
        dialog.startAuthenticate();
    }


    @Override
    public final IFingerprintDialogInterface getDialogInstance() {
        // This implementation returns null for the dialog instance.
        return null;
    }

    @Override
    public final void dismiss() {
        // Cancels only if showDialog has created a dialog.
        if (dialog != null) {
            dialog.cancelAuthenticate();
        }
        callback = null;
    }

    @Override
    public final void bindCallback(BaseActivity activity, FingerDialogResultHandler handler) {
        // Only the handler is kept; the activity is not stored.
        callback = handler;
    }

    public interface Callback {

    }
}
