/*
 * Checks an account password with the server on behalf of a calling app and, when asked, removes
 * the account after a successful check. execute2 looks for the account's openid and uuid in
 * several sources in a fixed order. It then builds a POST form with the password parameters, a
 * fresh secretUUID and the removal flags, and submits it asynchronously. The response callback
 * treats the call as a success only when the server echoes the same secretUUID; it then optionally
 * clears find-phone data and deletes the account. Each outcome ends in one callBackResult bundle
 * carrying stat and msg, and the steps are also reported through ActiveLockReportManager.
 */
package com.evmerel.account.feature.server.command.presenter;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.db.recovery.AccountRecoveryOperator;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.CommonParamsPassWordImpl;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import collection.CollectionUtils;
import account.command.dispatch.CommandTask;
import app.switchui.CommonUtils;
import account.fbe.FbeSpUtils;
import findphone.FindPhoneAidlManager;
import app.report.ActiveLockReportManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

public final class AccountPasswordVerifyCommandPresenter extends CommandTask {

    /**
     * Random token for each request, sent with the form and compared with the value the server
     * returns. It is a field so the response callback can read it.
     */
    public String secretUUID;
    /**
     * Taken from the caller's isRemoveAccount flag, which is false when absent. The callback reads
     * it again to decide whether to delete the account.
     */
    public boolean removeAccount;

    @Override
    public final void execute2() {
        CommonUtils.logByMode("AccountPasswordVerifyCommandPresenter", "doWork");

        ActiveLockReportManager.flushCachedEvents();

        HashMap<String, String> paramHashMap = new HashMap<String, String>();
        removeAccount = resultBundle.getBoolean("isRemoveAccount");
        String accountPassword = resultBundle.getString("accountPassword");
        String openId = null;
        String uuId = null;
        // Source 1: the logged-in account manager, which supplies both openid and uuid.
        if (BBKAccountManager.getInstance().isLogin()) {
            VLog.i("AccountPasswordVerifyCommandPresenter", "get account manager data");
            openId = BBKAccountManager.getInstance().getUserData("openid");
            uuId = BBKAccountManager.getInstance().getUserData("uuid");
        }

        boolean isSupportReinstallRomActiveLock = FunctionUtils.isSupportReinstallRomActiveLock(BaseLib.getContext());
        // Source 2, used only for removal on devices that support the reinstall active lock. A
        // non-empty openid read from RPMB through the find-phone service replaces the earlier one;
        // uuid is left unchanged.
        if (removeAccount && isSupportReinstallRomActiveLock) {
            //从RPMB读取账号数据
            Map<String, String> accountMap = FindPhoneAidlManager.getInstance().requestAccountDataFromRPMB();
            if (!CollectionUtils.isEmpty(accountMap)) {
                String openIdTemp = accountMap.get("openid");
                if (!TextUtils.isEmpty(openIdTemp)) {
                    VLog.i("AccountPasswordVerifyCommandPresenter", "get FindPhoneAIDLManager account data");
                    openId = openIdTemp;
                }
            }

            if (TextUtils.isEmpty(openId)) {
                VLog.e("AccountPasswordVerifyCommandPresenter", "try get openid from findphone rpmb empty.");
            }

            // The reported result is "null", "empty" or "success". On success, openid is whatever
            // openId holds now, which may still be the account manager's value if RPMB supplied
            // none.
            HashMap<String, String> rpmbReportParams = new HashMap();
            if (accountMap == null) {
                rpmbReportParams.put("result", "null");
            } else if (accountMap.isEmpty()) {
                rpmbReportParams.put("result", "empty");
            } else {
                rpmbReportParams.put("result", "success");
                rpmbReportParams.put("openid", TextUtils.isEmpty(openId) ? "null" : openId);
            }
            ActiveLockReportManager.reportMethodCall("PasswordVerify_GetRPMB", realPackageName, rpmbReportParams);
        }

        // Source 3, used only when both ids are still empty: the recovery extras bundle. Both ids
        // are overwritten from it, possibly with null, and read errors are only logged.
        if (TextUtils.isEmpty(openId) && TextUtils.isEmpty(uuId)) {
            AccountRecoveryOperator operator = AccountRecoveryOperator.getInstance();
            BaseBundle bundle = operator.getAccountInfoExtrasBundle();
            if (bundle != null) {
                try {
                    if (!bundle.isEmpty()) {
                        openId = bundle.getString("openid");
                        uuId = bundle.getString("uuid");
                    }
                }catch (Exception e) {
                    VLog.e("AccountPasswordVerifyCommandPresenter",  "", e);
                }
            }
        }
        // Source 4, for openid only: the decrypted FBE store. It is used whenever openid is still
        // empty, even if uuid is already known.
        if (TextUtils.isEmpty(openId)) {
            VLog.i("AccountPasswordVerifyCommandPresenter", "get fbe account data");
            FbeSpUtils fbeSpUtils = FbeSpUtils.getInstance();
            openId = fbeSpUtils.getDecryptedString("fbe_account_user_data", "openid", null);
        }
        // Example: with no login, no removal, no recovery bundle and nothing in FBE, both ids stay
        // empty, so the caller gets stat -11 and no request is sent.
        if (TextUtils.isEmpty(openId) && TextUtils.isEmpty(uuId)) {
            VLog.e("AccountPasswordVerifyCommandPresenter", "account data error!");
            ActiveLockReportManager.reportMethodCall("PasswordVerify_DataError", realPackageName, null);
            Bundle bundle = new Bundle();
            bundle.putInt("stat", -11);
            bundle.putString("msg", "数据异常，请稍后再试");
            callBackResult(bundle);
            return;
        }

        // Both ids go in through putParamIfAbsent. The password parameters are added only when the
        // password is non-empty, so an empty password still sends the request, just without them.
        com.evmerel.account.base.net.UrlHelpers.putParamIfAbsent("openid", openId, paramHashMap);
        com.evmerel.account.base.net.UrlHelpers.putParamIfAbsent("uuid", uuId, paramHashMap);
        paramHashMap.put("e", "1");
        if (!TextUtils.isEmpty(accountPassword)) {
            CommonParamsPassWordImpl.getInstance().addCommonParams(accountPassword, paramHashMap);
        }
        // UUID.toString gives 36 characters including four dashes; removing them leaves 32 hex
        // characters. For example, 123e4567-e89b-12d3-a456-426614174000 becomes
        // 123e4567e89b12d3a456426614174000.
        secretUUID = UUID.randomUUID().toString().replace("-", "");
        paramHashMap.put("secretUUID", secretUUID);
        // Both flags are sent as "1" or "0".
        paramHashMap.put("isRemoveAccount", removeAccount ? "1" : "0");
        paramHashMap.put("isSupportReinstallRomActiveLock", isSupportReinstallRomActiveLock ? "1" : "0");

        VLog.i("AccountPasswordVerifyCommandPresenter", "AccountPasswordVerifyCommandPresenter request");
        HashMap<String, String> requestReportParams = new HashMap();
        requestReportParams.put("openid", TextUtils.isEmpty(openId) ? "null" : openId);
        requestReportParams.put("uuid", TextUtils.isEmpty(uuId) ? "null" : uuId);
        requestReportParams.put("isRemoveAccount", removeAccount ? "1" : "0");
        ActiveLockReportManager.reportMethodCall("PasswordVerify_DoRequest", realPackageName, requestReportParams);

        // openId is reassigned above, so it is not effectively final. This copy lets the anonymous
        // callback capture it.
        String requestOpenId = openId;
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/usrprd/v5/verifyPwd", paramHashMap, new CallBack<DataRsp<AccountInfoEx>>() {

            @Override
            public void onFailure(Call call, Exception e) {
                // A transport failure maps to stat 13 with the network error message.
                VLog.e("AccountPasswordVerifyCommandPresenter", "verifyPassword() onFailure", e);
                ActiveLockReportManager.reportMethodCall("PasswordVerify_DoRequest_Failure", realPackageName, null);
                Bundle bundle = new Bundle();
                bundle.putInt("stat", 13);
                bundle.putString("msg", "网络连接错误");
                callBackResult(bundle);
            }

            @Override
            public void onResponse(Response response, String rawData, DataRsp<AccountInfoEx> resultDataRsp) {
                VLog.i("AccountPasswordVerifyCommandPresenter", "verifyPassword() onResponse");
                Bundle bundle = new Bundle();
                String mag = "服务器数据错误";

                // A missing parsed body maps to stat 14 with the server data error message, and no
                // response report is made.
                if (resultDataRsp == null) {
                    bundle.putInt("stat", 14);
                    bundle.putString("msg", mag);
                    callBackResult(bundle);
                    return;
                } else {
                    int code = resultDataRsp.getCode();
                    String rspMsg = resultDataRsp.getMsg();
                    HashMap<String, String> responseReportMap = new HashMap();
                    responseReportMap.put("code", String.valueOf(code));
                    responseReportMap.put("openid", TextUtils.isEmpty(requestOpenId) ? "null" : requestOpenId);
                    ActiveLockReportManager.reportMethodCall("PasswordVerify_DoRequest_Response", realPackageName, responseReportMap);

                    VLog.i("AccountPasswordVerifyCommandPresenter", "code is:" + code);
                    // Server code 0 or 10115 counts only if data is present and echoes this
                    // request's secretUUID; stat then becomes 200, otherwise it becomes 14 and
                    // keeps the default server data error message. Example: code 10115 with a
                    // matching secretUUID gives 200, while code 0 with a different one gives 14.
                    if (code == 0 || code == 10115) {
                        VLog.i("AccountPasswordVerifyCommandPresenter", "code success");
                        if (resultDataRsp.mData != null && secretUUID.equals(resultDataRsp.mData.getSecretUUID())) {
                            VLog.i("AccountPasswordVerifyCommandPresenter", "same secret uuid");
                            code = 200;
                            // Removal runs only after a verified match. Find-phone data is cleared
                            // first when the device supports the reinstall active lock, and then
                            // the account is deleted. Errors here are only logged, and the result
                            // still reports 200.
                            if (removeAccount) {
                                VLog.i("AccountPasswordVerifyCommandPresenter", "remove account");
                                VLog.i("AccountPasswordVerifyCommandPresenter", "clearFindPhoneAndRemoveAccount called.");
                                boolean isSupport = isSupportReinstallRomActiveLock;
                                try {
                                    if(isSupport) {
                                        FindPhoneAidlManager.getInstance().noticeClearFindPhoneData(requestOpenId);
                                    }
                                    BBKAccountManager.getInstance().deleteAccount2();
                                } catch (Exception e) {
                                    VLog.e("AccountPasswordVerifyCommandPresenter", "", e);
                                }
                            }
                            mag = rspMsg;
                        } else {
                            code = 14;
                        }
                    } else {
                        // Any other server code is passed on as stat together with the server's
                        // message.
                        mag = rspMsg;
                    }

                    //此处逻辑和代码很特殊，code在上面有处理，不是原始返回，用于密码验证，code返回10115代表密码验证成功，将code 转换200。
                    bundle.putInt("stat", code);
                    // Account details are added whenever data is present, whatever the stat. Each
                    // one is added only when non-empty, and encryptEmail is also left out when
                    // upemail is "0".
                    if (resultDataRsp.mData != null) {
                        String username = resultDataRsp.mData.getName();
                        if (!TextUtils.isEmpty(username)) {
                            bundle.putString("name", username);
                        }
                        String phoneNumEncrypt = resultDataRsp.mData.getPhoneNumEncrypt();
                        if (!TextUtils.isEmpty(phoneNumEncrypt)) {
                            bundle.putString("encryptPhone", phoneNumEncrypt);
                        }
                        String emailEncrypt = resultDataRsp.mData.getEmailEncrypt();
                        if (!TextUtils.isEmpty(emailEncrypt) && !"0".equals(resultDataRsp.mData.getUpemail())) {
                            bundle.putString("encryptEmail", emailEncrypt);
                        }
                        bundle.putString("msg", mag);
                        callBackResult(bundle);
                        return;
                    }

                    bundle.putString("msg", mag);
                    callBackResult(bundle);
                    return;
                }
            }
        }, false);
    }

}
