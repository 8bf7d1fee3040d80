/*
 * Drives fingerprint authentication through the platform BiometricPrompt, and
 * FingerprintAccountManager chooses it on API S and later. showDialog builds the prompt from a
 * FingerVerifyConfig and must run before startAuthenticate. startAuthenticate then starts
 * authentication with a fresh CancellationSignal and records the crypto operation id. Platform
 * callbacks arrive on the single-thread executor and each is reposted to the main handler, so the
 * AuthListener set through setListener is called on the main thread. A help event is only logged.
 * cancelAuthenticate cancels through the stored signal and then clears it.
 */
package fingerprint;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;
import android.text.TextUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.BiometricPromptHelper;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import com.evmerel.account.base.utils.CompatUtils;

import java.lang.reflect.Method;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@TargetApi(28)
public final class BiometricManagerImpl implements AvatarConfig {
    /**
     * Falls back to the application context from BaseLib when the constructor receives null.
     */
    public Context context;
    /**
     * Null until showDialog succeeds; startAuthenticate dereferences it.
     */
    public BiometricPrompt biometricPrompt;
    /**
     * Created in the constructor on API S and later, otherwise created lazily in showDialog.
     */
    public BiometricPrompt.Builder promptBuilder;
    /**
     * Read when each posted task runs, not when the callback fires, so a listener swapped in
     * between is the one called; a null listener drops the event.
     */
    public FingerprintAccountManager.AuthListener listener;
    /**
     * Replaced on each startAuthenticate and cleared by cancelAuthenticate, so only the latest
     * session can be cancelled.
     */
    public CancellationSignal cancellationSignal;
    /**
     * Stays 0 until a start reads an id; a start that fails keeps the previous value.
     */
    public long opId = 0;
    /**
     * Runs the prompt callbacks and the negative-button click one at a time on one background
     * thread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public BiometricManagerImpl(Context context) {
        // Any failure here is logged and leaves promptBuilder null, so showDialog tries again to
        // create it.
        try {
            this.context = context == null ? BaseLib.getContext() : context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                CompatUtils.doNothing();
                this.promptBuilder = BiometricPromptHelper.newBiometricBuilder(this.context);
            }
        } catch (Exception e) {
            VLog.e("BiometricManagerImp", "", e);
        }
    }

    @Override
    public void setListener(FingerprintAccountManager.AuthListener listener) {
        this.listener = listener;
    }

    /**
     * Moves every forwarded event from the executor thread to the main thread before the listener
     * is touched.
     */
    public final class AuthCallback extends BiometricPrompt.AuthenticationCallback {
        @Override
        public final void onAuthenticationError(int errMsgId, CharSequence errString) {
            VLog.i("BiometricManagerImp", "-------onAuthenticationError------errMsgId=" + errMsgId + ",errString=" + ((Object) errString));
            MainHandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public final void run() {
                    FingerprintAccountManager.AuthListener authListener = BiometricManagerImpl.this.listener;
                    if (authListener != null) {
                        authListener.onError(errMsgId, errString);
                    }
                }
            });
        }

        @Override
        public final void onAuthenticationFailed() {
            VLog.i("BiometricManagerImp", "-------onAuthenticationFailed------");
            MainHandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public final void run() {
                    FingerprintAccountManager.AuthListener authListener = BiometricManagerImpl.this.listener;
                    if (authListener != null) {
                        authListener.onFailed();
                    }
                }
            });
        }

        @Override
        public final void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            // Help events are logged only and never reach the listener.
            VLog.i("BiometricManagerImp", "-------onAuthenticationHelp------helpMsgId=" + helpMsgId + ",helpString=" + ((Object) helpString));
        }

        @Override
        public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
            VLog.i("BiometricManagerImp", "-------onAuthenticationSucceeded------result=" + result);
            MainHandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public final void run() {
                    FingerprintAccountManager.AuthListener authListener = BiometricManagerImpl.this.listener;
                    if (authListener != null) {
                        // Success reports -1 rather than a finger id.
                        authListener.onSuccess(-1);
                    }
                }
            });
        }
    }

    @Override
    public void startAuthenticate() {
        VLog.i("BiometricManagerImp", "------startFingerAuthenticate() enter --------");
        try {
            // A new signal for each attempt, because a CancellationSignal stays cancelled once
            // cancel has been called.
            this.cancellationSignal = new CancellationSignal();
            AuthCallback authenticationCallback = new AuthCallback();
            // Wraps the value returned by createCrypto(true) in a CryptoObject, so the prompt
            // authenticates that operation.
            BiometricPrompt.CryptoObject cryptoObject = androidx.core.widget.BiometricCryptoCalls.newCryptoObject(new AddressTabsFragment().createCrypto(true));
            // Throws if showDialog has not yet built biometricPrompt; the catch below then reports
            // error 10004.
            this.biometricPrompt.authenticate(cryptoObject, this.cancellationSignal, this.executor, authenticationCallback);
            // The operation id is only reachable through reflection
            Object invoke = cryptoObject.getClass().getMethod("getOpId", new Class[0]).invoke(cryptoObject, new Object[0]);
            // A null id becomes a NullPointerException here and takes the same 10004 path, even
            // though authentication has already started.
            Objects.requireNonNull(invoke);
            this.opId = ((Long) invoke).longValue();
        } catch (Exception e) {
            VLog.e("BiometricManagerImp", "startFingerAuthenticate()", e);
            // Every start failure reaches the listener on the main thread with code 10004.
            MainHandlerHolder.getMainHandler().post(new Runnable() {
                @Override
                public final void run() {
                    FingerprintAccountManager.AuthListener authListener = BiometricManagerImpl.this.listener;
                    if (authListener != null) {
                        authListener.onError(10004, "startFingerAuthenticate ERROR !!!");
                    }
                }
            });
        }
    }

    @Override
    public long getOpId() {
        return this.opId;
    }

    @Override
    public final void cancelAuthenticate() {
        VLog.i("BiometricManagerImp", "------cancelAuthenticate()--------");
        try {
            CancellationSignal cancellationSignal = this.cancellationSignal;
            // With no started session there is nothing to cancel, and the field is already null.
            if (cancellationSignal == null) {
                return;
            }
            cancellationSignal.cancel();
        } catch (Exception e) {
            VLog.e("BiometricManagerImp", "cancelAuthenticate()", e);
        }
        // Cleared after cancelling, including when cancel throws, so a second call returns early.
        this.cancellationSignal = null;
    }

    @Override
    public void showDialog(AvatarConfig.FingerVerifyConfig config) {
        try {
            // Covers levels below S and a constructor that failed to create the builder.
            if (this.promptBuilder == null) {
                CompatUtils.doNothing();
                this.promptBuilder = BiometricPromptHelper.newBiometricBuilder(this.context);
            }
            if(!config.cancelButtonVisible) {
                BiometricPrompt.Builder builder = this.promptBuilder;
                if (builder != null) {
                    // Hidden builder option, reached through reflection
                    try {
                        // getDeclaredMethod only sees methods declared on the builder's own
                        // runtime class; on failure the error is logged and the default button
                        // visibility stays.
                        Method method = builder.getClass().getDeclaredMethod("setCancelButtonVisible", new Class[]{boolean.class});
                        method.setAccessible(true);
                        method.invoke(builder, new Object[]{false});
                    } catch (Exception e) {
                        VLog.e("BiometricManagerImp", "setCancelButtonVisible()", e);
                    }
                }
            }

            // An empty or null title or description falls back to a resource string; orElse
            // evaluates getResourceString even when the config value is used.
            this.promptBuilder.setTitle((CharSequence) Optional.ofNullable(TextUtils.isEmpty(config.title) ? null : config.title)
                    .orElse(getResourceString(R.string.finger_dialog_title)))
                    .setDescription((CharSequence) Optional.ofNullable(TextUtils.isEmpty(config.description) ? null : config.description)
                            .orElse(getResourceString(R.string.finger_open_dialog_sub_content)));

            CharSequence cancelText = (CharSequence)Optional.ofNullable(!TextUtils.isEmpty(config.cancelButtonText) ? config.cancelButtonText : null)
                    .orElse(this.getResourceString(R.string.sdkplugin_cancel_btn));

            // The click runs on the executor thread, and CancelClickListener then posts to the
            // main thread.
            this.promptBuilder.setNegativeButton(cancelText, this.executor, new CancelClickListener(this, config));
            // Each showDialog call replaces biometricPrompt, so a later startAuthenticate uses the
            // newest settings.
            this.biometricPrompt = this.promptBuilder.build();
        } catch (Exception e) {
            // A failure before build leaves the previous biometricPrompt in place, or null if none
            // was built.
            VLog.e("BiometricManagerImp", "build view error.", e);
        }
    }

    /**
     * Returns an empty string instead of throwing when the context or resource is unavailable.
     */
    public final String getResourceString(int resId) {
        String result = "";
        try {
            result = this.context.getResources().getString(resId);
        } catch (Exception e) {
        }
        return result;
    }
}
