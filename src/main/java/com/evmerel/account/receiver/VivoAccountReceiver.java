/*
 * Handles an auto-login broadcast by decrypting an account payload carried in the intent. It then
 * either refreshes the tokens of the account already on the device or logs in through a server
 * request. onReceive sets up the shared accountManager and reporter fields and passes the extras
 * to autoLogin. autoLogin picks one of three decryption schemes, checks the payload's age and
 * required keys, and posts an HTTP request whose callback updates login state or stored tokens.
 * Values parsed from the payload (package, fromDetail, fromContext) stay on the instance so the
 * asynchronous callbacks and both report methods can read them later.
 */
package com.evmerel.account.receiver;


import com.evmerel.account.base.data.MapUtils;
import app.switchui.CommonUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import androidx.activity.result.TextLogHelpers;
import androidx.appcompat.widget.SecurityWrapHelpers;
import androidx.constraintlayout.motion.widget.TextMapLogHelpers;
import androidx.lifecycle.LoginStateHelpers;

import account.login2.LoginStateManager;

import app.crypto.AccountHelpers;
import app.factory.AccountVerifyDialogFactory;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.utils.SimpleCrypto;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.helper.NotificationHelper;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.evmerel.account.ndk.BBKAccountJniUtil;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import dornelor.support.SdkInfoAdapter;

public class VivoAccountReceiver extends BroadcastReceiver {
    /**
     * Replaced on every onReceive, and autoLogin uses it right away, so autoLogin on an instance
     * that never ran onReceive would fail at the isAccountExist call.
     */
    public BBKAccountManager accountManager;
    /**
     * Also created per broadcast; both report methods use it, including from network callbacks
     * that may run after onReceive has returned.
     */
    public ReportHelper reporter;
    /**
     * Filled from the decrypted payload's "loginpkgName" key; it is still "" when a report is made
     * before any parsing, for example for an empty encodeInfo.
     */
    public String loginPkgName = "";
    /**
     * Filled from payload keys "fromDetail" and "fromcontext"; both are passed to onUserLogin, and
     * only the refresh-result report includes them.
     */
    public String fromDetail = "";
    public String fromContext = "";

    /**
     * A null intent or an empty action exits without doing anything, and these exits also skip the
     * background-start report at the end. Only the auto-login action is acted on. Any other action
     * still reaches that report, with source "loginFrom_-1".
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // 完成自动登录
        CommonUtils.logByMode("VivoAccountReceiver", "---------reverse login start--------");
        accountManager = BBKAccountManager.getInstance();
        reporter = new ReportHelper();
        if (intent == null) {
            return;
        }
        String action = null;
        // -1 means no auto-login extras were read; the action branch replaces it with the extra,
        // which defaults to 0 when absent.
        int loginFrom = -1;
        try {
            action = intent.getAction();
            VLog.i("VivoAccountReceiver", "action=" + action);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("vivo.com.bbk.account.AUTO_LOGIN_ACTION".equals(action)) {
                String encodeInfo = intent.getStringExtra("encodeInfo");
                int encryptVersion = intent.getIntExtra("encryptVersion", -1);
                loginFrom = intent.getIntExtra("loginFrom", 0);
                VLog.i("VivoAccountReceiver", "encodeInfo=" + encodeInfo);
                VLog.i("VivoAccountReceiver", "encryptVersion= " + encryptVersion);
                VLog.i("VivoAccountReceiver", "loginFrom= " + loginFrom);
                // encryptVersion defaults to -1 when missing, which sends autoLogin to the
                // native-seed scheme unless loginFrom is 1.
                autoLogin(encryptVersion, loginFrom, encodeInfo);
            }
        } catch (Exception e) {
            // Exceptions thrown out of autoLogin land here too, so the background-start report
            // below still runs after a failed attempt.
            VLog.e("VivoAccountReceiver", "get info error", e);
        }

        // Example: a loginFrom extra of 1 gives source "loginFrom_1".
        String source = "loginFrom_" + loginFrom;
        SdkInfoAdapter.reportBackgroundStart("VivoAccountReceiver", "onReceive",
                source, source);
    }

    /**
     * The decryption scheme is chosen in this order: encryptVersion 1, then loginFrom 1, then the
     * native seed. After decryption the path splits on whether an account exists and whether
     * loginFrom is 1. That gives four outcomes: token refresh, an already-logged-in family report,
     * server login, or family reverse login. Every network path returns before its reply arrives,
     * and results are handled in the callbacks.
     */
    public final void autoLogin(int encryptVersion, int loginFrom, String encodeInfo) {
        VLog.i("VivoAccountReceiver", "onAutoLogin() enter ");
        long time = 0;
        String decryptInfo = null;
        // Read once up front, so any account change made later during this call is not seen by the
        // branches below.
        boolean isLogin = accountManager.isAccountExist();
        VLog.i("VivoAccountReceiver", "isLogin=" + isLogin);
        // A missing payload counts as a failed auto-login. Login state is notified with code 7001
        // and no account, post-login activities still start, and reason "2" is reported.
        if (TextUtils.isEmpty(encodeInfo)) {
            LoginStateManager.getInstance().onUserLogin(0, null, null, null, null,
                    false, 7001,"");
            LoginGuideManager.getInstance().startActivitiesAfterLogin2();
            reportAutoLoginResult("2", null, false);
            return;
        }

        // Scheme 1 expects Base64 text that holds a hex string of AES ciphertext. When the storage
        // cipher is not ready, the Base64-decoded text is used as the payload unchanged.
        if (encryptVersion == 1) {
            if (!TextUtils.isEmpty(encodeInfo)) {
                try {
                    decryptInfo = new String(Base64.decode(encodeInfo, Base64.DEFAULT));
                    if (SecurityWrapHelpers.securityReady && !TextUtils.isEmpty(decryptInfo)) {
                        try {
                            // Any failure in hex parsing or AES decryption empties the result,
                            // which makes the emptiness check after the branches abandon the
                            // login.
                            byte[] encrypted = SimpleCrypto.hexToBytes(decryptInfo);
                            byte[] decrypted = SecurityWrapHelpers.storageCipher.aesDecryptBinary(encrypted);
                            decryptInfo = new String(decrypted);
                        } catch (Throwable e) {
                            VLog.e("SecurityWrap", "", e);
                            decryptInfo = "";
                        }
                    }
                } catch (IllegalArgumentException e) {
                    VLog.e("AccountHelpers", "decryptAccountInfo error, srcStr = " + encodeInfo + ", e = " + e);
                    decryptInfo = "";
                }
            } else {
                decryptInfo = "";
            }
            VLog.i("VivoAccountReceiver", "newDecryptInfo");
        } else if (loginFrom == 1) {
            if (!TextUtils.isEmpty(encodeInfo)) {
                try {
                    decryptInfo = null;
                    if (SecurityWrapHelpers.securityReady && !TextUtils.isEmpty(encodeInfo)) {
                        try {
                            decryptInfo = SecurityWrapHelpers.storageCipher.aesDecryptString(encodeInfo);
                        } catch (Exception e) {
                            VLog.e("SecurityWrap", "", e);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    VLog.e("AccountHelpers", "decryptChildInfo error, srcStr = " + encodeInfo + ", e = " + e);
                    decryptInfo = "";
                }
            } else {
                decryptInfo = "";
            }
            VLog.i("VivoAccountReceiver", "decryptChildInfo");
        } else {
            // The fallback scheme needs the native library and both native values. If any of them
            // is missing, reason "4" is reported and nothing else happens.
            if (!BBKAccountJniUtil.isLoaded() || TextUtils.isEmpty(BBKAccountJniUtil.getAccountHex2()) || TextUtils.isEmpty(BBKAccountJniUtil.getAccountSeed2())) {
                VLog.i("VivoAccountReceiver", "jni so load fail !!!");
                reportAutoLoginResult("4", null, false);
                return;
            } else {
                if (!TextUtils.isEmpty(encodeInfo)) {
                    try {
                        // 首次使用时从so中读取种子
                        if (TextUtils.isEmpty(AccountHelpers.nativeKey)) {
                            AccountHelpers.nativeKey = BBKAccountJniUtil.getAccountSeed2();
                        }
                        // The payload is Base64 around text that AccountHelpers.decrypt unwraps
                        // with the native seed; any failure empties the result.
                        String decoded = new String(Base64.decode(encodeInfo, Base64.DEFAULT));
                        decryptInfo = AccountHelpers.decrypt(AccountHelpers.nativeKey, decoded);
                    } catch (Exception e) {
                        VLog.e("AccountHelpers", "decryptAccountInfo error, srcStr = " + encodeInfo, e);
                        decryptInfo = "";
                    }
                } else {
                    decryptInfo = "";
                }
                VLog.i("VivoAccountReceiver", "oldDecryptInfo");
            }
        }

        // Empty or null covers every decryption failure above; these exits send no report.
        if (TextUtils.isEmpty(decryptInfo)) {
            return;
        }

        String vivoToken = "";
        String openId = "";
        if (isLogin) {           // 如果本地有账号，就执行刷新authToken，因为已经是登录状态赋值就行
            if (loginFrom != 1) {
                VLog.i("VivoAccountReceiver", "refreshToken");
                String currentOpenId = BBKAccountManager.getInstance().getOpenId();
                String currentVivoToken = BBKAccountManager.getInstance().getUserData("vivotoken");
                try {
                    // Parse failures are caught broadly here. Fields read before the failing key
                    // keep their values, and time stays 0.
                    JSONObject jsonObject = new JSONObject(decryptInfo);
                    fromDetail = AccountVerifyDialogFactory.getJsonString("fromDetail", jsonObject);
                    fromContext = AccountVerifyDialogFactory.getJsonString("fromcontext", jsonObject);
                    vivoToken = AccountVerifyDialogFactory.getJsonString("vivotoken", jsonObject);
                    loginPkgName = AccountVerifyDialogFactory.getJsonString("loginpkgName", jsonObject);
                    openId = AccountVerifyDialogFactory.getJsonString("openid", jsonObject);
                    time = AccountVerifyDialogFactory.getJsonLong("time", jsonObject);
                    // A time of 0 is replaced by the current time, so such a payload passes the
                    // age check below.
                    time = (time == 0 ? System.currentTimeMillis() : time);
                } catch (Exception e) {
                    VLog.e("VivoAccountReceiver", "", e);
                }
                CommonUtils.logByMode("VivoAccountReceiver", "mLoginpkgName=" + loginPkgName + ",mFromDetail=" + fromDetail + ",mFromContext=" + fromContext);
                long curTime = System.currentTimeMillis();
                VLog.i("VivoAccountReceiver", "curTime=" + curTime + ",time=" + time + ",offsetTime=" + (curTime - time));
                // A payload older than 10 seconds is dropped. Example: time = curTime - 12000
                // gives an offset of 12000 > 10000, so the method returns. If parsing threw before
                // time was set, time is still 0, the offset is the whole epoch time, and the
                // method returns as well.
                if ((curTime - time) > 10 * 1000) {
                    VLog.i("VivoAccountReceiver", "login time out,more than 10s.....");
                    return;
                }
                // The refresh path exits without any report when either value is missing.
                if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(vivoToken)) {
                    VLog.i("VivoAccountReceiver", "openId, vivotoken is null , can not be auto VLogin...");
                    return;
                }
                // A refresh runs only for the account already stored; a different openid ends the
                // call with a log line and no report.
                if (TextUtils.equals(openId, currentOpenId)) {
                    // The stored token is sent as "vivotoken" and the payload token as
                    // "verifytoken", so the server receives both.
                    HashMap<String, String> params = MapUtils.newHashMap("openid", openId, "vivotoken", currentVivoToken);
                    params.put("verifytoken", vivoToken);
                    // The callback runs later and reads the receiver's fields as they are at that
                    // time.
                    OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/login/vivotoken/refresh", params, new CallBack<DataRsp<AccountInfoEx>>() {

                        @Override
                        public void onFailure(Call call, Exception e) {
                            VLog.e("VivoAccountReceiver", "refreshToken failure:", e);
                            // currentOpenId equals the payload openid here because of the check
                            // above, so either would identify the account in the report.
                            reportUnionRefreshResult(VivoAccountReceiver.this, false, "net error", currentOpenId);
                        }

                        @Override
                        public void onResponse(Response call, String response, DataRsp<AccountInfoEx> responseBean) {
                            if (null == responseBean) {
                                VLog.e("VivoAccountReceiver", "refreshToken response is null");
                                reportUnionRefreshResult(VivoAccountReceiver.this, false, "response error", currentOpenId);
                                return;
                            }
                            int refreshCode = responseBean.getCode();
                            DeviceCodeLogUtils.logInfo(refreshCode, "refreshData code is:", "VivoAccountReceiver");
                            // 如果code不等于0则直接返回
                            if (refreshCode != 0) {
                                reportUnionRefreshResult(VivoAccountReceiver.this, false, String.valueOf(refreshCode), currentOpenId);
                                return;
                            }
                            AccountInfoEx accountInfo = responseBean.mData;
                            // Both tokens must be present before anything is stored; partial data
                            // is reported as "account err" and otherwise ignored.
                            if (accountInfo == null || TextUtils.isEmpty(accountInfo.getAuthtoken()) || TextUtils.isEmpty(accountInfo.getVivotoken())) {
                                reportUnionRefreshResult(VivoAccountReceiver.this, false, "account err", currentOpenId);
                                return;
                            }

                            HashMap<String, String> map = new HashMap<>();

                            // The "vivoToken" and "authtoken" keys both receive the auth token,
                            // while "vivotoken" receives the returned vivotoken.
                            map.put("vivoToken", accountInfo.getAuthtoken());
                            map.put("authtoken", accountInfo.getAuthtoken());
                            map.put("vivotoken", accountInfo.getVivotoken());
                            if (!TextUtils.isEmpty(accountInfo.getRootToken())) {
                                // The root token is stored only in its encrypted form, built with
                                // the returned openid; an empty encryption result leaves the
                                // stored value as it was.
                                String rootToken = BBKAccountManager.getInstance().encryptWithRootToken(accountInfo.getRootToken(), accountInfo.getOpenid());
                                if (!TextUtils.isEmpty(rootToken)) {
                                    map.put("roottoken", rootToken);
                                }
                            } else {
                                // 返回的rootToken为空时，将之前保存在本地的rootToken置空。
                                if (!TextUtils.isEmpty(BBKAccountManager.getInstance().getRootToken())) {
                                    map.put("roottoken", "");
                                }
                            }

                            // Only keys placed in the map are changed; roottoken is left out when
                            // there is nothing to write or clear.
                            BBKAccountManager.getInstance().updateAccountInfos(map);
                            // 重新保存AuthToken
                            BBKAccountManager.getInstance().setAuthToken(accountInfo.getAuthtoken());
                            // 重新保存密码
                            BBKAccountManager.getInstance().savePassword("", accountInfo.getVivotoken());
                            // The report's reason ends up as "null", because
                            // reportUnionRefreshResult drops the code when isSuccess is true.
                            reportUnionRefreshResult(VivoAccountReceiver.this, true, String.valueOf(refreshCode), currentOpenId);
                        }
                    }, false);
                } else {
                    VLog.i("VivoAccountReceiver", "account is not same !!!!!");
                    return;
                }
            } else {
                // Family login while an account is present uses no decrypted field. Login state
                // gets code 0, and reason "1" is reported.
                VLog.i("VivoAccountReceiver", "from family local has login");
                LoginStateManager.getInstance().onUserLogin(0, null, null, null, null,
                        false, 0,null);
                LoginGuideManager.getInstance().startActivitiesAfterLogin2();
                reportAutoLoginResult("1", null, false);
                return;
            }
        } else {
            // 如果没登录就进行快速登录
            if (loginFrom != 1) {
                try {
                    // Same keys as the refresh path. Privacy agreement initialisation is inside
                    // the try, so a parse error before it skips that call.
                    JSONObject jsonObject = new JSONObject(decryptInfo);
                    fromDetail = AccountVerifyDialogFactory.getJsonString("fromDetail", jsonObject);
                    fromContext = AccountVerifyDialogFactory.getJsonString("fromcontext", jsonObject);
                    vivoToken = AccountVerifyDialogFactory.getJsonString("vivotoken", jsonObject);
                    loginPkgName = AccountVerifyDialogFactory.getJsonString("loginpkgName", jsonObject);
                    openId = AccountVerifyDialogFactory.getJsonString("openid", jsonObject);
                    time = AccountVerifyDialogFactory.getJsonLong("time", jsonObject);
                    PrivacyUtils.initPrivacyAgreement(BaseLib.getContext());
                    time = (time == 0 ? System.currentTimeMillis() : time);
                } catch (JSONException e) {
                    VLog.e("VivoAccountReceiver", "fbLogin parse data error", e);
                }
                CommonUtils.logByMode("VivoAccountReceiver", "mLoginpkgName=" + loginPkgName + ",mFromDetail=" + fromDetail + ",mFromContext=" + fromContext);
                long curTime = System.currentTimeMillis();
                VLog.i("VivoAccountReceiver", "curTime=" + curTime + ",time=" + time + ",offsetTime=" + (curTime - time));
                if ((curTime - time) > 10 * 1000) {
                    VLog.i("VivoAccountReceiver", "login time out,more than 10s.....");
                    return;
                }
                // Unlike the refresh path, missing credentials here are reported as reason "2",
                // and login state is told of the failure along with the parsed origin fields.
                if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(vivoToken)) {
                    VLog.i("VivoAccountReceiver", "openId, vivotoken is null , can not be auto VLogin...");
                    reportAutoLoginResult("2", null, false);
                    LoginStateManager.getInstance().onUserLogin(0, null, fromContext, loginPkgName, fromDetail,
                            false, 7001,"");
                    LoginGuideManager.getInstance().startActivitiesAfterLogin2();
                    return;
                }

                // Only the payload token and openid are sent, since no account is stored on the
                // device in this branch.
                HashMap<String, String> params = MapUtils.newHashMap("verifytoken", vivoToken, "openid", openId);
                OkHttpManager.getInstance().submitRequest(Method.POST, true, "https://usrsys.example/login/vivotoken/refresh", null, params, true, new CallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        TextLogHelpers.appendAndLogError(e, new StringBuilder("onFailure="), "VivoAccountReceiver");
                    }

                    @Override
                    public void onResponse(Response call, String responeString, DataRsp<AccountInfoEx> responeBean) {
                        CommonUtils.logByMode("VivoAccountReceiver", "responeBean");
                        // Success needs code 0 and account data; the notification and login-state
                        // update run before the success report.
                        if (null != responeBean && responeBean.getCode() == 0 && responeBean.mData != null) {
                            NotificationHelper.notifyAccountInfo(responeBean.mData);
                            try {
                                // The static flag is set before onUserLogin and is not reset in
                                // this method.
                                LoginStateHelpers.fromSimLogin = true;

                                LoginStateManager.getInstance().onUserLogin(-1, responeBean.mData, fromContext, loginPkgName, fromDetail,
                                        false, 7001, responeBean.mData != null ? responeBean.mData.getName() : "");
                                LoginGuideManager.getInstance().startActivitiesAfterLogin2();
                            } catch (Exception e) {
                                VLog.e("VivoAccountReceiver", "fbLoginRequest parse error", e);
                            }

                            reportAutoLoginResult(null, responeBean.mData.getOpenid(), true);
                            return;
                        }
                        // A null response bean ends with no report. Otherwise mStat becomes the
                        // reason, although the success test above uses getCode().
                        if (responeBean != null) {
                            reportAutoLoginResult(String.valueOf(responeBean.mStat), null, false);
                        }
                    }
                });

            } else {
                // Family reverse login reads the token from key "token" instead of "vivotoken",
                // and also requires childOpenid and loginTicket.
                String childOpenid = "";
                String loginTicket = "";
                try {
                    JSONObject jsonObject = new JSONObject(decryptInfo);
                    fromDetail = AccountVerifyDialogFactory.getJsonString("fromDetail", jsonObject);
                    fromContext = AccountVerifyDialogFactory.getJsonString("fromcontext", jsonObject);
                    vivoToken = AccountVerifyDialogFactory.getJsonString("token", jsonObject);
                    loginPkgName = AccountVerifyDialogFactory.getJsonString("loginpkgName", jsonObject);
                    openId = AccountVerifyDialogFactory.getJsonString("openid", jsonObject);
                    time = AccountVerifyDialogFactory.getJsonLong("time", jsonObject);
                    childOpenid = AccountVerifyDialogFactory.getJsonString("childOpenid", jsonObject);
                    loginTicket = AccountVerifyDialogFactory.getJsonString("loginTicket", jsonObject);
                    PrivacyUtils.initPrivacyAgreement(BaseLib.getContext());
                    time = (time == 0 ? System.currentTimeMillis() : time);
                } catch (JSONException e) {
                    VLog.e("VivoAccountReceiver", "familyLocalFbLoginRequest parse error", e);
                }
                VLog.i("VivoAccountReceiver", "familyLocalFbLoginRequest mLoginpkgName=" + loginPkgName + ",mFromDetail=" + fromDetail + ",mFromContext=" + fromContext);
                long curTime = System.currentTimeMillis();
                VLog.i("VivoAccountReceiver", "familyLocalFbLoginRequest curTime=" + curTime + ",time=" + time + ",offsetTime=" + (curTime - time));
                if ((curTime - time) > 10 * 1000) {
                    VLog.i("VivoAccountReceiver", "familyLocalFbLoginRequest login time out,more than 10s.....");
                    return;
                }
                // childOpenid must be non-empty to proceed but is not among the request parameters
                // below.
                if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(vivoToken) || TextUtils.isEmpty(childOpenid) || TextUtils.isEmpty(loginTicket)) {
                    VLog.i("VivoAccountReceiver", "openId, vivotoken, childOpenid, loginTicket is null , can not be auto VLogin...");
                    reportAutoLoginResult("2", null, false);
                    LoginStateManager.getInstance().onUserLogin(0, null, fromContext, loginPkgName, fromDetail,
                            false, 7001,"");
                    LoginGuideManager.getInstance().startActivitiesAfterLogin2();
                    return;
                }
                // vivotoken, openid and loginTicket are posted to the family reverse-login
                // endpoint.
                HashMap<String, String> params = MapUtils.newHashMap("vivotoken", vivoToken, "openid", openId);
                params.put("loginTicket", loginTicket);
                OkHttpManager.getInstance().submitRequest(Method.POST, true, "https://usrsys.example/usrprd/v5/family/reverseLogin", null, params, true, new CallBack<DataRsp<AccountInfoEx>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        TextLogHelpers.appendAndLogError(e, new StringBuilder("onFailure="), "VivoAccountReceiver");
                    }

                    @Override
                    public void onResponse(Response call, String responeString, DataRsp<AccountInfoEx> responeBean) {
                        TextMapLogHelpers.logValue("responeBean=", responeBean, "VivoAccountReceiver");
                        // Here success is judged by mStat, not by getCode() as in the non-family
                        // login path.
                        if (null != responeBean && responeBean.mStat == 0 && responeBean.mData != null) {
                            CommonUtils.logByMode("VivoAccountReceiver", "SimAccountInfo=" + String.valueOf(responeBean.mData));
                            try {
                                LoginStateHelpers.fromSimLogin = true;
                                LoginStateManager.getInstance().onUserLogin(-1, responeBean.mData, fromContext, loginPkgName, fromDetail,
                                        false, 7001, responeBean.mData != null ? responeBean.mData.getName() : "");
                                LoginGuideManager.getInstance().startActivitiesAfterLogin2();

                            } catch (Exception e) {
                                VLog.e("VivoAccountReceiver", "", e);
                            }
                            reportAutoLoginResult(null, responeBean.mData.getOpenid(), true);

                            return;

                        }
                        // A null bean again ends with no report, and a non-null one reports its
                        // mStat.
                        if (responeBean != null) {
                            reportAutoLoginResult(String.valueOf(responeBean.mStat), null, false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the auto-login result at once. The reason is the error code only on failure with a
     * non-empty code, otherwise the literal "null"; openid falls back to "null" the same way.
     * Example: ("2", null, false) gives issuc=2, reason=2, openid=null, and package=loginPkgName,
     * which is "" if the payload was never parsed.
     */
    public final void reportAutoLoginResult(String errorCode, String openId, boolean isSuccess) {
        CommonUtils.logByMode("VivoAccountReceiver", "-----------------------reportAutoLoginResult----------------------------");
        HashMap<String, String> paramsMap = TextMapLogHelpers.newMapWith("issuc", isSuccess ? "1" : "2");
        //上报错误码
        if (!isSuccess && !TextUtils.isEmpty(errorCode)) {
            paramsMap.put("reason", errorCode);
        } else {
            paramsMap.put("reason", "null");
        }

        if (!TextUtils.isEmpty(openId)) {
            paramsMap.put("openid", openId);
        } else {
            paramsMap.put("openid", "null");
        }
        paramsMap.put("package", loginPkgName);
        // The current time in milliseconds is passed as a string alongside the event.
        reporter.reportImmediateEvent(ReportConstants.UNION_LOGIN_RESULT, String.valueOf(System.currentTimeMillis()), "0", paramsMap, true);
    }

    /**
     * Takes the receiver explicitly and reads loginPkgName, fromDetail and fromContext from it as
     * they stand when the refresh callback runs.
     */
    public static void reportUnionRefreshResult(VivoAccountReceiver vivoAccountReceiver, boolean isSuccess, String errorCode, String openId) {
        CommonUtils.logByMode("VivoAccountReceiver", "-----------------------reportUnionRefreshResult----------------------------");
        HashMap<String, String> paramsMap = TextMapLogHelpers.newMapWith("issuc", isSuccess ? "1" : "2");
        //上报错误码
        if (!isSuccess && !TextUtils.isEmpty(errorCode)) {
            paramsMap.put("reason", errorCode);
        } else {
            paramsMap.put("reason", "null");
        }

        if (!TextUtils.isEmpty(openId)) {
            paramsMap.put("openid", openId);
        } else {
            paramsMap.put("openid", "null");
        }
        paramsMap.put("package", vivoAccountReceiver.loginPkgName);
        paramsMap.put("fromdetail", vivoAccountReceiver.fromDetail);
        paramsMap.put("fromcontext", vivoAccountReceiver.fromContext);
        // Unlike the auto-login report, this one is queued as a delayed event and also carries
        // fromdetail and fromcontext.
        vivoAccountReceiver.reporter.reportDelayedEvent(ReportConstants.UNION_REFRESH_TOKEN_RESULT, paramsMap);
    }
}
