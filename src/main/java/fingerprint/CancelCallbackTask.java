/*
 * Delivers a cancel-button press to the manager's AuthListener as an error. It runs on the main
 * thread after CancelClickListener posts it.
 */
package fingerprint;

import android.text.TextUtils;

import java.util.Optional;

public final class CancelCallbackTask implements Runnable {
    public final BiometricManagerImpl manager;
    public final AvatarConfig.FingerVerifyConfig config;

    public CancelCallbackTask(BiometricManagerImpl manager, AvatarConfig.FingerVerifyConfig config) {
        this.manager = manager;
        this.config = config;
    }

    @Override
    public final void run() {
        BiometricManagerImpl biometricManagerImpl = this.manager;
        AvatarConfig.FingerVerifyConfig fingerVerifyConfig = this.config;
        FingerprintAccountManager.AuthListener authListener = biometricManagerImpl.listener;
        if (authListener != null) {
            String str = "user click cancel btn !!!";
            // A null cancelErrorCode becomes 10005, and an empty or null cancelErrorMessage
            // becomes the fixed text; a config with code 7 and an empty message reports 7 with the
            // fixed text.
            authListener.onError(Optional.ofNullable(fingerVerifyConfig.cancelErrorCode).orElse(10005).intValue(), (CharSequence) Optional.ofNullable(TextUtils.isEmpty(fingerVerifyConfig.cancelErrorMessage) ? null : fingerVerifyConfig.cancelErrorMessage).orElse(str));
        }
    }
}
