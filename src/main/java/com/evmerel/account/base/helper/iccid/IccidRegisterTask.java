/*
 * Registers the ICCID of an active SIM with the account server, on Android 13 and up only.
 * startRegister hands the work to a cached thread pool, which picks the SIM whose number matches
 * the logged-in account's bound number, skips if stored credentials already belong to the same
 * openid, requires in-service LTE or NR with adequate signal, generates a key through
 * IccIdLoginAuthKeyManager and posts a signed request. A returned credential is stored under the
 * ICCID, and every outcome after the credential check is reported through reportRegisterResult.
 * The registering flag keeps runs from overlapping, from start until the network callback.
 */
package com.evmerel.account.base.helper.iccid;

import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.factory.AccountVerifyDialogFactory;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;

import com.evmerel.account.base.bean.IccIdRegisterBean;
import com.evmerel.account.base.bean.SimStateBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.SimInfoHelper;
import com.evmerel.account.base.utils.ThreadPools;
import com.vivo.ic.BaseLib;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class IccidRegisterTask {
    private static final String TAG = "IccidRegisterTask";

    public static volatile IccidRegisterTask instance = null;

    /**
     * Shared by the calling thread, the pool thread and the network callback thread; true means a
     * run is in progress.
     */
    public final AtomicBoolean registering = new AtomicBoolean(false);

    public IccidRegisterTask() {
    }

    /**
     * Double-checked locking over the volatile field; the instance holds no state beyond the
     * registering flag.
     */
    public static IccidRegisterTask getInstance() {
        if (instance == null) {
            synchronized (IccidRegisterTask.class) {
                if (instance == null) {
                    instance = new IccidRegisterTask();
                }
            }
        }
        return instance;
    }

    public void startRegister() {
        CommonUtils.logByMode(TAG, "start iccid register");
        // The version check comes before the compare-and-set, so on older releases the flag is
        // never touched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            CommonUtils.logByMode(TAG, "android version below 33");
            return;
        }
        // compareAndSet flips false to true in one atomic step; a second caller sees true and
        // returns without queuing work.
        if (!registering.compareAndSet(false, true)) {
            CommonUtils.logByMode(TAG, "iccid register is executing");
            return;
        }
        // Set by the compareAndSet above, before handing off to the pool. From here on, each
        // return in safeRun and both network callbacks clear it.

        ThreadPools.getCachedExecutor().execute(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    CommonUtils.logByMode(TAG, "android version below 33");
                    return;
                }
                // Phone number bound to the logged-in account; a SIM is chosen only when its
                // number equals this string exactly.
                String loginBoundNum = BBKAccountManager.getInstance().getUserData("phonenum");
                IccIdRegisterBean iccIdRegisterBean;

                // Slot 0 is tried first and kept only if its number is non-empty and matches;
                // otherwise slot 1 gets the same test. E.g. slot 0 without a readable number and
                // slot 1 matching gives the slot 1 bean; no match in either ends the run with no
                // report.
                iccIdRegisterBean = getIccIdRegisterBean(0);
                if (iccIdRegisterBean == null
                        || TextUtils.isEmpty(iccIdRegisterBean.getImsPhoneNum())
                        || !TextUtils.equals(iccIdRegisterBean.getImsPhoneNum(), loginBoundNum)) {
                    iccIdRegisterBean = getIccIdRegisterBean(1);
                    if (iccIdRegisterBean == null
                            || TextUtils.isEmpty(iccIdRegisterBean.getImsPhoneNum())
                            || !TextUtils.equals(iccIdRegisterBean.getImsPhoneNum(), loginBoundNum)) {
                        iccIdRegisterBean = null;
                    }
                }
                if (iccIdRegisterBean == null) {
                    CommonUtils.logByMode(TAG, "iccIdRegisterBean null");
                    registering.set(false);
                    return;
                }
                String iccId = iccIdRegisterBean.getIccId();
                if (TextUtils.isEmpty(iccId)) {
                    CommonUtils.logByMode(TAG, "iccid is null");
                    registering.set(false);
                    return;
                }
                IccIdLoginAuthKeyManager.getInstance();
                // Stored credentials are keyed by the raw ICCID, and the openid they were issued
                // for by "iccid_openid_" plus the ICCID.
                String iccIdCredentials = AccountPreferencesHelper.getString2(BaseLib.getContext(), iccId);
                if (!TextUtils.isEmpty(iccIdCredentials)) {
                    String loginBoundOpenId = BBKAccountManager.getInstance().getUserData("openid");
                    IccIdLoginAuthKeyManager.getInstance();
                    String boundOpenId = AccountPreferencesHelper.getString2(BaseLib.getContext(), "iccid_openid_" + iccId);
                    // A matching openid means this SIM is already registered for this account, so
                    // the run ends quietly; a different openid clears the stored credential with
                    // an empty string and falls through to register again.
                    if (TextUtils.equals(loginBoundOpenId, boundOpenId)) {
                        CommonUtils.logByMode(TAG, "already has iccidCredentials");
                        registering.set(false);
                        return;
                    }
                    VLog.w(TAG, "check have iccidCredentials but for different account. clear credentials and re-register.");
                    IccIdLoginAuthKeyManager.getInstance().saveIccidCredentials(iccId, "");
                }
                int simId = iccIdRegisterBean.getSimId();
                SimInfoHelper helper = SimInfoHelper.getInstance();
                SimStateBean simStateBean = helper.buildSimState(simId);

                // Three gates each report "sim state err" and clear the flag: a null state or
                // non-zero service state code, a network type other than LTE or NR, and a signal
                // value below -110.
                if (simStateBean == null || simStateBean.mServiceStateCode != 0) {
                    CommonUtils.logByMode(TAG, "serviceStateCode is not 0");
                    CommonUtils.logByMode(TAG, "isSimStateSupport false");
                    reportRegisterResult(IccidRegisterTask.this, false, "sim state err");
                    registering.set(false);
                    return;
                }
                int networkType = simStateBean.mNetworkType;
                if (networkType != TelephonyManager.NETWORK_TYPE_LTE && networkType != TelephonyManager.NETWORK_TYPE_NR) {
                    CommonUtils.logByMode(TAG, "networkType is not 4G or 5G");
                    CommonUtils.logByMode(TAG, "isSimStateSupport false");
                    reportRegisterResult(IccidRegisterTask.this, false, "sim state err");
                    registering.set(false);
                    return;
                }
                int signalStrengthValue = simStateBean.mSignalStrengthValue;
                // The threshold lets -110 pass, while -111 stops the run.
                if (signalStrengthValue < -110) {
                    CommonUtils.logByMode(TAG, "signalStrengthValue is low");
                    CommonUtils.logByMode(TAG, "isSimStateSupport false");
                    reportRegisterResult(IccidRegisterTask.this, false, "sim state err");
                    registering.set(false);
                    return;
                }

                // Success is judged by checking that the key exists after generation; a missing
                // key reports "genkey err".
                IccIdLoginAuthKeyManager.getInstance().genIccIdAuthKey(iccId);
                if (!IccIdLoginAuthKeyManager.getInstance().isIccIdAuthKeyExist(iccId)) {
                    CommonUtils.logByMode(TAG, "genIccIdAuthKey failed");
                    reportRegisterResult(IccidRegisterTask.this, false, "genkey err");
                    registering.set(false);
                    return;
                }

                // Request body: ICCID, matched number, certificate chains from the key manager,
                // timestamp and signature.
                HashMap<String, String> map = new HashMap();
                long timeStamp = System.currentTimeMillis();
                String vivotoken = BBKAccountManager.getInstance().getUserData("vivotoken");
                String openId = BBKAccountManager.getInstance().getUserData("openid");
                map.put("iccid", iccId);
                map.put("ims", iccIdRegisterBean.getImsPhoneNum());
                map.put("certs", IccIdLoginAuthKeyManager.getInstance().getCertificateChains(iccId));
                map.put("timeStamp", String.valueOf(timeStamp));
                // The signed string joins openid, vivotoken, the Ufsid value, ICCID and the same
                // timestamp as the body with underscores, e.g. a_b_c_d_1700000000000, and is
                // signed by the key manager under this ICCID.
                String signSource = TextUtils.join("_", new String[]{openId, vivotoken, SystemUtils.getUfsid(), iccId, String.valueOf(timeStamp)});
                String signature = IccIdLoginAuthKeyManager.getInstance().signIccid(signSource, iccId);
                map.put("sign", signature);
                String url = "https://usrsys.example/usrprd/v5/mobileAuthentication/register";
                OkHttpManager.getInstance().submitAsync(Method.POST, url, map, new CallBack<String>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        // The flag is cleared before reporting, so a new run can start while the
                        // failure is still being reported.
                        registering.set(false);
                        reportRegisterResult(IccidRegisterTask.this, false, "net error");
                        VLog.e(TAG, "onFailure", e);
                    }

                    @Override
                    public void onResponse(Response response, String result, String responseBody) {
                        // Cleared first so every path below, including a parse exception, leaves
                        // the flag free.
                        registering.set(false);
                        if (TextUtils.isEmpty(responseBody)) {
                            reportRegisterResult(IccidRegisterTask.this, false, "responeBean null");
                            return;
                        }
                        try {
                            JSONObject responseObject = new JSONObject(responseBody);
                            // A non-zero code is reported as the failure code itself. For code 0
                            // the credential is saved only when non-empty, yet the result is
                            // reported as success with code "0" either way.
                            int resultCode = AccountVerifyDialogFactory.getJsonInt("code", responseObject);
                            if (resultCode != 0) {
                                reportRegisterResult(IccidRegisterTask.this, false, String.valueOf(resultCode));
                            } else {
                                JSONObject responseDataObject = AccountVerifyDialogFactory.getJsonObject("data", responseObject);
                                String iccIdCredentials = AccountVerifyDialogFactory.getJsonString("iccidLoginCredentials", responseDataObject);
                                if (!TextUtils.isEmpty(iccIdCredentials)) {
                                    IccIdLoginAuthKeyManager.getInstance().saveIccidCredentials(iccId, iccIdCredentials);
                                }
                                reportRegisterResult(IccidRegisterTask.this, true, String.valueOf(resultCode));
                            }

                        } catch (Exception e) {
                            // Malformed JSON or a failing helper lands here and is reported as
                            // "exception err".
                            reportRegisterResult(IccidRegisterTask.this, false, "exception err");
                            VLog.e(TAG, "", e);
                        }
                    }
                }, false);
            }
        });
    }

    /**
     * Sends one immediate ICCID_REGISTER_RESULT event with state "1" for success or "2" for
     * failure plus the given code, stamped with the current time in milliseconds.
     */
    public static void reportRegisterResult(IccidRegisterTask task, boolean success, String code) {
        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("state", success ? "1" : "2");
        reportMap.put("code", code);
        ReportHelper reportHelper = new ReportHelper();
        ReportSingleton.getInstance();
        reportHelper.reportImmediateEvent(ReportConstants.ICCID_REGISTER_RESULT,
                String.valueOf(System.currentTimeMillis()), "0", reportMap, true);
    }

    /**
     * Returns null when no active subscription exists for the index; otherwise wraps the number
     * after FunctionUtils.removeAreaCode, the index and the subscription's ICCID.
     */
    public static IccIdRegisterBean getIccIdRegisterBean(int simId) {
        IccIdRegisterBean iccIdRegisterBean = null;
        SubscriptionInfo subscriptionInfo = SimInfoHelper.getInstance().getActiveSubscriptionInfo(simId);
        if (subscriptionInfo != null) {
            int subId = subscriptionInfo.getSubscriptionId();
            String imsPhoneNum = FunctionUtils.removeAreaCode(SimInfoHelper.getInstance().getPhoneNumber(subId));
            String iccid = subscriptionInfo.getIccId();
            iccIdRegisterBean = new IccIdRegisterBean(imsPhoneNum, simId, iccid);
        }
        return iccIdRegisterBean;
    }
}
