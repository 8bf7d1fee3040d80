/*
 * Fingerprint verification through FingerprintManager. startAuthenticate creates a new
 * CancellationSignal and registers a callback that posts each result to the main handler, where
 * the current listener, if one is set, hears it. cancelAuthenticate cancels that signal and clears
 * it. showDialog only stores the config, and getOpId returns 0.
 */
package fingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.evmerel.account.base.utils.MainHandlerHolder;
import com.vivo.ic.VLog;

/**
 * FingerprintManager-based verifier for API levels below 31. There is no system prompt there, so
 * showDialog only keeps the config; the app shows its own dialog. Success reports -1 as its ID.
 */
public final class FingerprintManagerImp implements AvatarConfig {
    public FingerprintManager fingerprintManager;
    public FingerprintAccountManager.AuthListener listener;
    public CancellationSignal cancellationSignal;
    public AvatarConfig.FingerVerifyConfig config;

    @Override
    public void setListener(FingerprintAccountManager.AuthListener listener) {
        this.listener = listener;
    }

    /** Starts a new authentication; results are posted to the listener on the main thread. */
    @Override
    public void startAuthenticate() {
        VLog.i("FingerprintManagerImp", "------startFingerAuthenticate() enter --------");
        try {
            // A new signal is created on each call and replaces the stored one, so
            // cancelAuthenticate reaches only the most recent authentication.
            this.cancellationSignal = new CancellationSignal();
            // The null first argument ties no CryptoObject to the authentication, and the null
            // last argument gives no handler. Each callback posts to the main handler, so the
            // listener runs on the main thread either way.
            this.fingerprintManager.authenticate(null, this.cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    // listener is read when the posted task runs, not when the callback fires, so
                    // a listener set or cleared in between is the one that hears the result.
                    MainHandlerHolder.getMainHandler().post(() -> {
                        if (listener != null) {
                            listener.onError(errMsgId, errString);
                        }
                    });
                }

                @Override
                public void onAuthenticationFailed() {
                    MainHandlerHolder.getMainHandler().post(() -> {
                        if (listener != null) {
                            listener.onFailed();
                        }
                    });
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    // The result object is not read; every success is reported with -1.
                    MainHandlerHolder.getMainHandler().post(() -> {
                        if (listener != null) {
                            listener.onSuccess(-1);
                        }
                    });
                }
            }, null);
        } catch (Exception e) {
            // Any exception from starting the authentication, including a NullPointerException
            // when fingerprintManager is null, is posted to the listener as error 10004, like the
            // other results.
            VLog.e("FingerprintManagerImp", "startFingerAuthenticate()", e);
            MainHandlerHolder.getMainHandler().post(() -> {
                if (listener != null) {
                    listener.onError(10004, "startFingerAuthenticate ERROR !!!");
                }
            });
        }
    }

    @Override
    public long getOpId() {
        return 0;
    }

    @Override
    public void cancelAuthenticate() {
        // A failing cancel is only logged, and the field is cleared in every case, so a second
        // call finds null and does nothing.
        try {
            if (this.cancellationSignal != null) {
                this.cancellationSignal.cancel();
            }
        } catch (Exception e) {
            VLog.e("FingerprintManagerImp", "cancelAuthenticate()", e);
        }
        this.cancellationSignal = null;
    }

    @Override
    public void showDialog(AvatarConfig.FingerVerifyConfig config) {
        this.config = config;
    }
}
