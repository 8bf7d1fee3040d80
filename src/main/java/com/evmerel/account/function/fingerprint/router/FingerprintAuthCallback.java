package com.evmerel.account.function.fingerprint.router;

import com.vivo.ic.VLog;

import org.json.JSONObject;

import fingerprint.FingerprintAccountManager;

/**
 * Receives the system fingerprint prompt's result for FingerprintDialogAboveAndroidS. A match is
 * checked again with the biometric SDK; the outcome goes to the dialog's bound handler as a JSON
 * string, with the auth source as request id.
 */
public final class FingerprintAuthCallback implements FingerprintAccountManager.AuthListener {
    public final FingerprintDialogAboveAndroidS dialog;
    public final String authSource;

    /** Receives the biometric SDK's verify result: its bio id and its response. */
    public interface VerifyCallback {
        void onResult(String bioId, String sdkResp);
    }

    public FingerprintAuthCallback(FingerprintDialogAboveAndroidS dialog, String authSource) {
        this.dialog = dialog;
        this.authSource = authSource;
    }

    /**
     * The fingerprint matched: the SDK verifies it, then code 100 is sent with "bioId" and
     * "sdkResp" (key names of the SDK fields).
     */
    @Override
    public void onSuccess(int id) {
        dialog.verifyWithBioSdk(new VerifyCallback() {
            @Override
            public void onResult(String bioId, String sdkResp) {
                JSONObject object = new JSONObject();
                try {
                    object.put("code", "100");
                    object.put("msg", "");
                    object.put("bioId", bioId);
                    object.put("sdkResp", sdkResp);
                } catch (Exception e) {
                    VLog.e("IFingerprintDialogCompatInterface", "toJson error ", e);
                }
                deliver(object.toString());
            }
        });
    }

    /** A fingerprint that did not match: the prompt stays and the attempt is counted. */
    @Override
    public void onFailed() {
        dialog.retryCount++;
    }

    /**
     * The prompt ended without a match. Lockouts (7, 9) send 103 and every other error 102, the
     * codes the older dialog sends for lockout and cancel.
     */
    @Override
    public void onError(int code, CharSequence msg) {
        int result = (code == 7 || code == 9) ? 103 : 102;
        deliver(FingerprintDialogAboveAndroidS.toJson(result, msg == null ? "" : msg.toString()));
    }

    /** Hands the JSON to the bound handler; nothing happens once the dialog is dismissed. */
    public void deliver(String json) {
        if (dialog.callback != null) {
            dialog.callback.handleFingerDialogResult(authSource, json);
        }
    }
}
