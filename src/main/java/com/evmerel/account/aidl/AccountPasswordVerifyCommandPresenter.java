/*
 * Checks an account password for a remote caller and can remove the account afterward. doWork
 * gathers openid and uuid from several places in turn: the logged-in account; the find-phone
 * secure store, when removing on a device that supports the reinstall lock; the recovery backup
 * bundle; and finally preferences, for openid only. With no identity it reports stat 200 at once
 * and removes the account if asked. Otherwise it posts the password and a fresh random secret to
 * the verify endpoint, and accepts success only when the server echoes that secret back. Each
 * outcome sends one bundle through callBackResultSingle.
 */
package com.evmerel.account.aidl;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.account.AccountManager;
import com.evmerel.account.base.account.data.backup.AccountRecoveryManager;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.device.findphone.FindPhoneRpmbStore;
import com.evmerel.account.base.net.HttpCallback;
import com.evmerel.account.base.net.HttpClient;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.support.PreferenceStore;
import com.evmerel.account.base.utils.ListUtils;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.utils.ParamSigner;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Response;
import okhttp3.Call;

public class AccountPasswordVerifyCommandPresenter extends AbsCommandPresenter {
    public static final String PARAM_KEY_ACCOUNT_PASSWORD = "accountPassword";
    public static final String PARAM_KEY_IS_REMOVE_ACCOUNT = "isRemoveAccount";
    public static final String PARAM_KEY_IS_SUPPORT_REINSTALL_ROM_ACTIVE_LOCK = "isSupportReinstallRomActiveLock";

    /**
     * Refreshed from the parameters on each doWork and read again inside the response callback.
     */
    private boolean mIsRemoveAccount;

    /**
     * A random UUID with its dashes removed, which leaves 32 hex characters. The response data
     * must echo it back for the password to count as verified.
     */
    private String mSecretUUID;

    @Override
    void doWork() {
        VLog.d(mTag, "doWork");
        HashMap<String, String> params = new HashMap<>();
        // A missing key yields false for the flag and null for the password.
        mIsRemoveAccount = mParameters.getBoolean(PARAM_KEY_IS_REMOVE_ACCOUNT);
        String password = mParameters.getString(PARAM_KEY_ACCOUNT_PASSWORD);
        String openid = null;
        String uuid = null;

        if (AccountManager.getInstance().isLogin()) {
            openid = AccountManager.getInstance().getAccountInfo("openid");
            uuid = AccountManager.getInstance().getAccountInfo("uuid");
        }

        boolean isSupportReinstallRomActiveLock = ViewUtils.isSupportReinstallRomActiveLock(BaseLib.getContext());

        // A non-empty openid from the secure store replaces the logged-in one. An empty map or
        // empty value keeps whatever was found before.
        if (mIsRemoveAccount && isSupportReinstallRomActiveLock) {
            // 优先从rpmb获取openid
            Map<String, String> findphoneMap = FindPhoneRpmbStore.getInstance().readAccountInfo();
            if (!ListUtils.isEmpty(findphoneMap)) {
                String openidFromRpmb = findphoneMap.get("openid");
                if (!TextUtils.isEmpty(openidFromRpmb)) {
                    openid = openidFromRpmb;
                }
            }

            if (TextUtils.isEmpty(openid)) {
                VLog.e(mTag, "try get openid from findphone rpmb empty.");
            }

        }

        // 账号为空才到其他地方取
        if (TextUtils.isEmpty(openid) && TextUtils.isEmpty(uuid)) {
            // The backup can supply both ids and may overwrite them with null. Any exception while
            // reading it is logged and ignored.
            Bundle bundle = AccountRecoveryManager.getInstance().getBackupBundle();
            if (bundle != null) {
                try {
                    if (!bundle.isEmpty()) {
                        openid = bundle.getString("openid");
                        uuid = bundle.getString("uuid");
                    }
                } catch (Exception e){
                    VLog.e(mTag,"",e);
                }
            }
        }

        // Only openid has this preference fallback; uuid does not.
        if (TextUtils.isEmpty(openid)) {
            openid = PreferenceStore.getInstance().getString("openid", null);
        }

        // With neither id, no request is made and success is reported. When removal was requested,
        // the account is then removed and the secure store is cleared with the empty openid.
        if (TextUtils.isEmpty(openid) && TextUtils.isEmpty(uuid)) {
            Bundle resultBundle = new Bundle();
            resultBundle.putInt("stat", 200);
            resultBundle.putString("msg", "密码校验成功");
            callBackResultSingle(resultBundle);
            VLog.i(mTag, "have no openid to verify");
            if (mIsRemoveAccount) {
                VLog.i(mTag, "remove account");
                clearFindPhoneAndRemoveAccount(openid, isSupportReinstallRomActiveLock);
            }
            return;
        }

        UrlHelpers.putParam(params, "openid", openid);
        UrlHelpers.putParam(params, "uuid", uuid);
        params.put("e", "1");
        // The password is added through ParamSigner only when non-empty.
        if (!TextUtils.isEmpty(password)) {
            ParamSigner.getInstance().putPassword(params, password);
        }

        // generate uuid to check. delete '-'
        mSecretUUID = UUID.randomUUID().toString().replace("-", "");
        params.put("secretUUID", mSecretUUID);
        // Both flags go to the server as "1" or "0".
        params.put(PARAM_KEY_IS_REMOVE_ACCOUNT, mIsRemoveAccount ? "1" : "0");
        params.put(PARAM_KEY_IS_SUPPORT_REINSTALL_ROM_ACTIVE_LOCK, isSupportReinstallRomActiveLock ? "1" : "0");

        VLog.i(mTag, "AccountPasswordVerifyCommandPresenter request");

        // Effectively final copy, so the anonymous callback can pass it to the removal step.
        final String finalOpenid = openid;
        HttpClient.getInstance().request(Method.POST,
                "https://account.example/usrprd/v5/verifyPwd", params, new HttpCallback<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        VLog.e(mTag, "verifyPassword() onFailure", e);
                        Bundle bundle = new Bundle();
                        bundle.putInt("stat", 13);
                        bundle.putString("msg", "网络连接错误");
                        callBackResultSingle(bundle);
                    }

                    @Override
                    public void onResponse(Response response, String rawResponse,
                                           DataRsp<AccountInfoEx> rsp) {
                        VLog.i(mTag, "verifyPassword() onResponse");
                        Bundle bundle = new Bundle();
                        // A null parsed body replies with stat 14.
                        if (rsp == null) {
                            bundle.putInt("stat", 14);
                            bundle.putString("msg", "服务器数据错误");
                            callBackResultSingle(bundle);
                            return;
                        }
                        int code = rsp.getCode();
                        String resultDesc = rsp.getMsg();
                        VLog.i(mTag, "code is:" + code);
                        // Server codes 0 and 10115 both count as success, but stat 200 also needs
                        // the echoed secret to match. For example, code 0 with a different secret
                        // gives stat 14, and the account is not removed. Any other code is passed
                        // through unchanged as the stat.
                        if (code == 0 || code == 10115) {
                            VLog.i(mTag, "code success");
                            if (rsp.getData() != null && mSecretUUID.equals(rsp.getData().getSecretUUID())) {
                                VLog.i(mTag, "same secret uuid");
                                bundle.putInt("stat", 200);
                                if (mIsRemoveAccount) {
                                    VLog.i(mTag, "remove account");
                                    // Removal happens only here, after the secret has matched.
                                    clearFindPhoneAndRemoveAccount(finalOpenid, isSupportReinstallRomActiveLock);
                                }
                            } else {
                                bundle.putInt("stat", 14);
                                resultDesc = "服务器数据错误";
                                bundle.putString("msg", resultDesc);
                            }
                        } else {
                            bundle.putInt("stat", code);
                            bundle.putString("msg", resultDesc);
                        }

                        // Profile fields are copied whenever data is present, even when the code
                        // was a failure. The email is added only when upemail is not "0".
                        if (rsp.getData() != null) {
                            String name = rsp.getData().getName();
                            if (!TextUtils.isEmpty(name)) {
                                bundle.putString("name", name);
                            }
                            String encPhone = rsp.getData().getPhoneNumEncrypt();
                            if (!TextUtils.isEmpty(encPhone)) {
                                bundle.putString("encryptPhone", encPhone);
                            }
                            String encEmail = rsp.getData().getEmailEncrypt();
                            if (!TextUtils.isEmpty(encEmail)) {
                                if (!"0".equals(rsp.getData().getUpemail())) {
                                    bundle.putString("encryptEmail", encEmail);
                                }
                            }
                        }

                        // Overwrites the msg set in the branches with resultDesc, which holds
                        // either the server text or the fixed error text from the mismatch branch.
                        bundle.putString("msg", resultDesc);

                        callBackResultSingle(bundle);
                    }
                });
    }

    /**
     * The secure store is cleared only when the reinstall-lock flag passed in is true, and always
     * before the account is removed. Exceptions are only logged, because the result has already
     * been sent or is sent separately.
     */
    private void clearFindPhoneAndRemoveAccount(String openid, boolean isAfterFbeNewRpmb) {
        try{
            if (isAfterFbeNewRpmb) {
                FindPhoneRpmbStore.getInstance().clearAccountInfo(openid);
            }
            AccountManager.getInstance().removeAccount();
        }catch (Exception e) {
            VLog.e(mTag,"",e);
        }
    }
}
