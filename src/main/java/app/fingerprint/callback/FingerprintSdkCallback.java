/*
 * Adapts the biometric manager's verify callback to the fingerprint auth callback. It logs the
 * numeric id and the SDK response at error level, then forwards both with the id turned into a
 * string.
 */
package app.fingerprint.callback;

import com.evmerel.account.base.libwrapper.attest.AccountBioManager;
import com.evmerel.account.function.fingerprint.router.FingerprintAuthCallback;
import com.vivo.ic.VLog;

public final class FingerprintSdkCallback implements AccountBioManager.VerifyCallback {
    public final FingerprintAuthCallback.VerifyCallback listener;

    public FingerprintSdkCallback(FingerprintAuthCallback.VerifyCallback resultHandler) {
        this.listener = resultHandler;
    }

    @Override // com.evmerel.account.base.libwrapper.attest.AccountBioManager.VerifyCallback
    public final void onResult(int i, String str) {
        VLog.e("FingerprintDialogAboveAndroidS", "bioID=" + i + ".sdkResp=" + str);
        this.listener.onResult(String.valueOf(i), str);
    }
}
