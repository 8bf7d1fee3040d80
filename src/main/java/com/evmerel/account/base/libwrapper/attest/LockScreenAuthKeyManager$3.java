package com.evmerel.account.base.libwrapper.attest;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.data.config.LogUtilsKt;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Handles the lock-screen auth key register response. The registering flag is cleared on every
 * path, and the cert-chain flag is set only for code 15033.
 */
class LockScreenAuthKeyManager$3 extends CallBack<DataRsp<String>> {
    public final LockScreenAuthKeyManager manager;

    public LockScreenAuthKeyManager$3(LockScreenAuthKeyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(Call call, Exception exception) {
        try {
            // On a network failure the cert chain is marked valid and onRegisterFailed gets
            // -88888.
            manager.registering = false;
            VLog.e("LockScreenAuthKeyManager", "doRegisterLockScreenAuthKey. call onFailure");
            LockScreenAuthKeyManager.setCertChainInvalid(false);
            manager.onRegisterFailed(-88888);
        } catch (Exception e) {
            VLog.e("LockScreenAuthKeyManager", "doRegisterLockScreenAuthKey. call onFailure: ", e);
        }

    }

    @Override
    public void onResponse(Response response, String body, DataRsp<String> dataRsp) {
        manager.registering = false;
        // A null response clears both flags but does not call onRegisterFailed.
        if (dataRsp == null) {
            VLog.e("LockScreenAuthKeyManager", "doRegisterLockScreenAuthKey response check null. failed.");
            LockScreenAuthKeyManager.setCertChainInvalid(false);
            return;
        }
        int code = dataRsp.getCode();
        LogUtilsKt.logPrefixedInt(code, "doRegisterLockScreenAuthKey response: ", "LockScreenAuthKeyManager");
        if (code != 0) {
            // Only 15033 marks the cert chain invalid; any other nonzero code clears that flag and
            // is passed to onRegisterFailed.
            if (code == 15033) {
                VLog.e("LockScreenAuthKeyManager", "lockscreen auth key register failed. invalid cert chain.");
                LockScreenAuthKeyManager.setCertChainInvalid(true);
                manager.onRegisterFailed(code);
                return;
            }
            VLog.e("LockScreenAuthKeyManager", "lockscreen auth key register failed. code: " + code);
            LockScreenAuthKeyManager.setCertChainInvalid(false);
            manager.onRegisterFailed(code);
            return;
        }
        VLog.i("LockScreenAuthKeyManager", "lockscreen auth key register success.");
        // Only code 0 reaches here; the registered flag is stored per user.
        AccountPreferencesHelper.putUserBoolean("lockscreen_remote_registered", true);
    }
}
