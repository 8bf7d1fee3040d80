package com.evmerel.account.presenter;

import android.text.TextUtils;

import com.evmerel.account.contract.FingerprintCallback;
import com.vivo.ic.VLog;


import fingerprint.FingerprintAccountManager;

/**
 * Runs the fingerprint check of the old fingerprint dialog on the main fingerprint manager: it
 * listens while the dialog is in front and hands each result to the dialog.
 */
public class FingerprintPresenter implements FingerprintAccountManager.AuthListener {
    private static final String TAG = "FingerprintPresenter";

    private FingerprintCallback view;
    private final FingerprintAccountManager fingerprintManager;

    public FingerprintPresenter(FingerprintCallback view) {
        this.view = view;
        this.fingerprintManager = new FingerprintAccountManager();
        this.fingerprintManager.setListener(this);
    }

    /** Starts listening for a finger once the dialog is in front. */
    public void onViewResume() {
        try {
            fingerprintManager.startAuthenticate();
        } catch (Exception e) {
            VLog.e(TAG, "startAuthenticate", e);
        }
    }

    /** Stops listening when the dialog leaves the front. */
    public void onViewStop() {
        try {
            fingerprintManager.cancelAuthenticate();
        } catch (Exception e) {
            VLog.e(TAG, "cancelAuthenticate", e);
        }
    }

    /** Drops the dialog so late results go nowhere. */
    public void onViewDestroy(FingerprintCallback view) {
        if (this.view == view) {
            this.view = null;
        }
        fingerprintManager.setListener(null);
    }

    /** The user chose to verify another way: the check stops. */
    public void onOtherVerifyClick() {
        onViewStop();
    }

    @Override
    public void onSuccess(int bioId) {
        if (view != null) {
            view.onFingerprintSuccess();
        }
    }

    @Override
    public void onFailed() {
        if (view != null) {
            view.onFingerprintFailed();
        }
    }

    @Override
    public void onError(int errMsgId, CharSequence errString) {
        VLog.w(TAG, "fingerprint error " + errMsgId + " " + errString);
        if (view != null) {
            view.exitWithCode12();
        }
    }

    /** Reports that the dialog was shown. */
    public void reportPageIn() {
        VLog.d(TAG, "fingerprint dialog shown");
    }

    /** Reports the check's outcome; reason is the failure code. */
    public void reportVerifyResult(boolean success, String reason) {
        VLog.d(TAG, "fingerprint verify result " + success + " " + (TextUtils.isEmpty(reason) ? "" : reason));
    }
}
