package com.evmerel.account.base.libwrapper.attest;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.data.config.ByteArrayUtilsKt;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Handles the lock-screen auth key register response. The registering flag is cleared on every
 * path, and only code 15033 starts the register block.
 */
class LockScreenAuthKeyManager$3 extends CallBack<DataRsp<String>> {
    public final LockScreenAuthKeyManager manager;

    public LockScreenAuthKeyManager$3(LockScreenAuthKeyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(Call call, Exception exception) {
        try {
            // A network failure is recorded without the register block and reported with -88888.
            manager.registering = false;
            VLog.e("LockScreenAuthKeyManager", "doRegisterLockScreenAuthKey. call onFailure");
            LockScreenAuthKeyManager.recordRegisterFailure(false);
            manager.reportRegFailed(-88888);
        } catch (Exception e) {
            VLog.e("LockScreenAuthKeyManager", "doRegisterLockScreenAuthKey. call onFailure: ", e);
        }

    }

    @Override
    public void onResponse(Response response, String body, DataRsp<String> dataRsp) {
        manager.registering = false;
        // A null response is recorded as a failure without the block, and not reported.
        if (dataRsp == null) {
            VLog.e("LockScreenAuthKeyManager", "doRegisterLockScreenAuthKey response check null. failed.");
            LockScreenAuthKeyManager.recordRegisterFailure(false);
            return;
        }
        int code = dataRsp.getCode();
        ByteArrayUtilsKt.logPrefixedInt(code, "doRegisterLockScreenAuthKey response: ", "LockScreenAuthKeyManager");
        if (code != 0) {
            // Only 15033 starts the register block; every nonzero code is recorded and reported.
            if (code == 15033) {
                VLog.e("LockScreenAuthKeyManager", "lockscreen auth key register failed. invalid cert chain.");
                LockScreenAuthKeyManager.recordRegisterFailure(true);
                manager.reportRegFailed(code);
                return;
            }
            VLog.e("LockScreenAuthKeyManager", "lockscreen auth key register failed. code: " + code);
            LockScreenAuthKeyManager.recordRegisterFailure(false);
            manager.reportRegFailed(code);
            return;
        }
        VLog.i("LockScreenAuthKeyManager", "lockscreen auth key register success.");
        // Only code 0 reaches here; the registered flag is stored per user.
        AccountPreferencesHelper.putUserBoolean("lockscreen_remote_registered", true);
    }
}
