/*
 * Decides whether fingerprint-based quick login can be offered by checking device features,
 * enrolled fingerprints, root state, account region and stored login history.
 * checkFingerLoginSupport returns a numeric reason code, 0 when every device check passes, and
 * isFingerLoginAvailable and isSupportFingerLoginActivity2 build on it; checkFingerLoginStatus
 * reports a separate "0"/"1"/"2" string. Stored history is read by starting a
 * FingerprintLoginOperator query, waiting on a CountDownLatch for at most 20 ms, and then reading
 * values kept in AccountPreferencesHelper, so the query listeners and these readers share those
 * preference keys.
 */
package com.evmerel.account.base.helper;

import android.os.Build;
import android.text.TextUtils;

import app.switchui.CommonUtils;

import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;
import com.evmerel.account.base.libwrapper.attest.AccountBioManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.DeviceProperties;
import com.google.gson.Gson;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import fingerprint.FingerprintAccountManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 快捷登录
 */
public final class FingerprintHelper {
    /**
     * 检查指纹登录条件是否满足
     */
    public static int checkFingerLoginSupport(String packageName) {
        // Checks run in a fixed order and the first failing one decides the code: for example, a
        // rooted phone with no enrolled fingerprints returns 13, not 14, because enrollment is
        // tested before root.
        if (!FunctionUtils.isSupportNoLogin(BaseLib.getContext())) {
            VLog.i("FingerprintHelper", "not support no pwd login!!!");
            // Here the code comes from FunctionUtils rather than a constant, so callers can
            // receive values other than the ones listed below.
            return FunctionUtils.getNoLoginSupportState(BaseLib.getContext());
        } else if (FunctionUtils.isInSetupWizard(packageName)) {
            VLog.i("FingerprintHelper", "not support setupwizard login!!!");
            return 11;
        } else {
            FingerprintAccountManager fingerprintAccountManager = new FingerprintAccountManager();
            int sdkInt = Build.VERSION.SDK_INT;
            VLog.i("FingerprintHelper", "SDK_INT=" + sdkInt);
            VLog.i("FingerprintHelper", "hardware=" + fingerprintAccountManager.isHardwareDetected());
            if (!fingerprintAccountManager.isHardwareDetected()) {
                VLog.i("FingerprintHelper", "rom not supprt finger login!!!");
                return 12;
            } else if (!fingerprintAccountManager.hasEnrolledFingerprints()) {
                VLog.i("FingerprintHelper", "has not enrolled finger!!!");
                VLog.i("PhoneRootPresenter", "------------deleteServerAndNativeFingerInfo()------------");
                // When enrollment is missing, and also on root, all stored fingerprint records are
                // queried and handed to a RootInfoUploadListener before the code is returned.
                new FingerprintLoginOperator(BaseLib.getContext()).queryAllFingerprintInfo(new RootInfoUploadListener(null, true));
                return 13;
            } else if (FunctionUtils.isPhoneRoot()) {
                VLog.i("FingerprintHelper", "system is root !!!");
                VLog.i("PhoneRootPresenter", "------------deleteServerAndNativeFingerInfo()------------");
                new FingerprintLoginOperator(BaseLib.getContext()).queryAllFingerprintInfo(new RootInfoUploadListener(null, true));
                return 14;
            } else {
                DeviceProperties.getInstance().getClass();
                AccountBioManager accountBioManager = new AccountBioManager();
                // Android 12 (S) and later also need AccountBioManager to report biometric
                // support; below S this check is skipped.
                if (sdkInt >= Build.VERSION_CODES.S && !accountBioManager.checkBioSupport()) {
                    VLog.i("FingerprintHelper", ">=android 12 and not bioSupported false !!!");
                    return 26;
                } else if (!isShowAndroid12Finger()) {
                    VLog.i("FingerprintHelper", ">=android 12 and not show finger !!!");
                    return 28;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Returns "0" when fingerprint login cannot apply at all (non-CN region, no hardware, no
     * no-password login support, a failed S+ biometric or show check, or a tablet). Returns "2"
     * for root, no enrolled fingerprints, no history for the current account, or no sdk_token on S
     * and later. Returns "1" otherwise.
     */
    public static String checkFingerLoginStatus() {
        DeviceProperties.getInstance().getClass();
        String regionCode = BBKAccountManager.getInstance().getUserData("regionCode");
        // Only the exact value "CN" passes; a missing region or "cn" returns "0".
        if (TextUtils.isEmpty(regionCode) || !"CN".equals(regionCode)) {
            androidx.viewpager2.adapter.LogHelpers.logValue("account is not CN !!!  ", regionCode, "FingerprintHelper");
            return "0";
        }
        FingerprintAccountManager fingerprintAccountManager = new FingerprintAccountManager();
        int sdkInt = Build.VERSION.SDK_INT;
        VLog.i("FingerprintHelper", "SDK_INT=" + sdkInt);
        VLog.i("FingerprintHelper", "hardware=" + fingerprintAccountManager.isHardwareDetected());
        if (!fingerprintAccountManager.isHardwareDetected()) {
            VLog.i("FingerprintHelper", "rom not supprt finger login!!!");
            return "0";
        } else if (!FunctionUtils.isSupportNoLogin(BaseLib.getContext())) {
            VLog.i("FingerprintHelper", "not support no pwd login!!!");
            return "0";
        } else {
            AccountBioManager accountBioManager = new AccountBioManager();
            if (sdkInt >= Build.VERSION_CODES.S && !accountBioManager.checkBioSupport()) {
                VLog.i("FingerprintHelper", ">=android 12 and not bioSupported false !!!");
                return "0";
            } else if (!isShowAndroid12Finger()) {
                VLog.i("FingerprintHelper", ">=android 12 and not show finger !!!");
                return "0";
            } else if (FunctionUtils.isTablet()) {
                VLog.i("FingerprintHelper", "current is pad device, not support finger !!!");
                return "0";
            } else if (FunctionUtils.isPhoneRoot()) {
                VLog.i("FingerprintHelper", "phone is root!!!");
                // Unlike checkFingerLoginSupport, this method tests root before enrollment, and
                // both lead to "2".
                VLog.i("PhoneRootPresenter", "------------deleteServerAndNativeFingerInfo()------------");
                new FingerprintLoginOperator(BaseLib.getContext()).queryAllFingerprintInfo(new RootInfoUploadListener(null, true));
                return "2";
            } else if (!fingerprintAccountManager.hasEnrolledFingerprints()) {
                VLog.i("FingerprintHelper", "phone has no fingerprints!!!");
                return "2";
            } else {
                boolean hasFingerLoginHisForCurUser = false;
                try {
                    // A lookup that throws is treated the same as having no history.
                    hasFingerLoginHisForCurUser = getCurAccountFingerprintInfo() != null;
                } catch (Exception e) {
                    VLog.e("FingerprintHelper", "hasFingerLoginHisForCurUser()", e);
                }
                StringBuilder sb = new StringBuilder();
                sb.append("hasFingerLoginHisForCurUser(),hasHistory=");
                sb.append(hasFingerLoginHisForCurUser);
                VLog.i("FingerprintHelper", sb.toString());
                if (!hasFingerLoginHisForCurUser) {
                    VLog.i("FingerprintHelper", "no fingerprint login history!!! ");
                    return "2";
                } else if (!TextUtils.isEmpty(AccountPreferencesHelper.getUserStringPrefixed(BBKAccountManager.getInstance().getUserData("openid"), "sdk_token")) || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    return "1";
                } else {
                    CommonUtils.logByMode("FingerprintHelper", " above android s and sdkToken is null !!! ");
                    return "2";
                }
            }
        }
    }

    /**
     * Starts a query for the current openid's record, waits at most 20 ms on the latch, then
     * parses whatever JSON is stored under cur_account_fingerprint_info at that moment. Gson
     * yields null for a null or empty string, and any exception also gives null.
     */
    public static FingerprintInfoBean getCurAccountFingerprintInfo() {
        CommonUtils.logByMode("FingerprintHelper",
                androidx.activity.result.TextLogHelpers.logAndNewBuilder("FingerprintHelper",
                        "----------getCurAccountFingerprintInfo() enter ----------", "opId=")
                        .append(BBKAccountManager.getInstance().getUserData("openid")).toString());
        try {
            FingerprintLoginOperator fingerprintLoginOperator = new FingerprintLoginOperator(BaseLib.getContext());
            CountDownLatch countDownLatch = new CountDownLatch(1);
            fingerprintLoginOperator.queryFingerprintInfo(BBKAccountManager.getInstance().getUserData("openid"), countDownLatch, null);
            // The await result is not checked, so on timeout the method still goes on to read the
            // preference as it stands.
            countDownLatch.await(20, TimeUnit.MILLISECONDS);
            VLog.i("FingerprintHelper", "------------------");
            String fingerprintInfo = AccountPreferencesHelper.getString2(BaseLib.getContext(), "cur_account_fingerprint_info");
            VLog.i("FingerprintHelper", "accountFingerprintInfo=" + fingerprintInfo);
            return new Gson().fromJson(fingerprintInfo, FingerprintInfoBean.class);
        } catch (Exception e) {
            VLog.i("FingerprintHelper", "getCurAccountFingerprintInfo()", e);
            return null;
        }
    }

    /**
     * 查询第一次有指纹登录的账号
     */
    public static void queryFirstOpenFingerprint(CountDownLatch countDownLatch, FingerprintLoginOperator.OnQueryFingerDataListener listener) {
        try {
            FingerprintLoginOperator fingerprintLoginOperator = new FingerprintLoginOperator(BaseLib.getContext());
            // Wraps the caller's listener. The caller is notified first, then the result is saved
            // as JSON under first_finger_login_account_his, and has_fingerprint_history is set to
            // whether a record was found.
            FingerprintLoginOperator.OnQueryFingerDataListener queryListener = new FingerprintLoginOperator.OnQueryFingerDataListener() {

                /**
                 * 查询指纹信息结束
                 */
                @Override
                public final void onFingerprintInfoLoaded(FingerprintInfoBean fingerprintInfoBean) {
                    VLog.i("FingerprintHelper", "getFirstOpenFingerprintBean(),fingerprintInfoBean=" + fingerprintInfoBean);
                    FingerprintLoginOperator.OnQueryFingerDataListener callback = listener;
                    if (callback != null) {
                        callback.onFingerprintInfoLoaded(fingerprintInfoBean);
                    }
                    // Gson turns a null bean into the string "null", which is not empty, so
                    // readers must still parse it; isSupportFingerLoginActivity2 gets null back
                    // from that and returns 15.
                    String json = new Gson().toJson(fingerprintInfoBean);
                    AccountPreferencesHelper.putString(BaseLib.getContext(), "first_finger_login_account_his", json);
                    AccountPreferencesHelper.putBoolean(BaseLib.getContext(), "has_fingerprint_history", fingerprintInfoBean != null);
                }
            };
            fingerprintLoginOperator.queryFirstOpenFingerprintInfo(countDownLatch, queryListener);
        } catch (Exception e) {
            VLog.e("FingerprintHelper", "hasFingerprintLoginHistory()", e);
        }
    }

    /**
     * 是否存在支持快捷登录的账号
     */
    public static boolean hasFingerprintLoginHistory2() {
        // Runs queryFirstOpenFingerprint with no extra listener, waits up to 20 ms, then returns
        // the has_fingerprint_history flag as stored at that point; any exception gives false.
        boolean hasHistory = false;
        CountDownLatch countDownLatch = new CountDownLatch(1);
        try {
            queryFirstOpenFingerprint(countDownLatch, null);
            countDownLatch.await(20, TimeUnit.MILLISECONDS);
            VLog.i("FingerprintHelper", "---------------");
            hasHistory = AccountPreferencesHelper.getBoolean2(BaseLib.getContext(), "has_fingerprint_history");
        } catch (Exception e) {
            VLog.e("FingerprintHelper", "hasFingerprintLoginHistory()", e);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("hasFingerprintLoginHistory(),hasHistory=");
        sb.append(hasHistory);
        VLog.i("FingerprintHelper", sb.toString());
        return hasHistory;
    }

    public static boolean isShowAndroid12Finger() {
        // Defaults to "true" when the key is unset.
        String showFinger = AccountPreferencesHelper.getStringWithDefault(BaseLib.getContext(), "show_android12_finger", "true");
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("showAndroid12Finger=", showFinger, "FingerprintHelper");
        // Only the exact string "false" hides the option, and only on S and later; "False", "" or
        // any other value keeps it shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || TextUtils.isEmpty(showFinger) || !"false".equals(showFinger)) {
            return true;
        }
        VLog.i("FingerprintHelper", ">=android 12 and not show finger !!!");
        return false;
    }

    /**
     * 是否显示指纹登录
     */
    public static boolean isFingerLoginAvailable() {
        // The support check is given an empty package name here.
        if (checkFingerLoginSupport("") != 0) {
            VLog.i("FingerprintHelper", "common dont SupportFingerLogin !!!");
            return false;
        }
        FingerprintInfoBean curAccountFingerprintInfo = getCurAccountFingerprintInfo();
        // A record whose switch is "1" makes this return false, so the option is offered only when
        // the current account has no record or has not turned fingerprint login on.
        if (curAccountFingerprintInfo != null && "1".equals(curAccountFingerprintInfo.getSwitch())) {
            VLog.i("FingerprintHelper", "account has fingerprint login data!!!");
            return false;
        }
        String regionCode = BBKAccountManager.getInstance().getUserData("regionCode");
        if (!TextUtils.isEmpty(regionCode) && "CN".equals(regionCode)) {
            FingerprintAccountManager fingerprintAccountManager = new FingerprintAccountManager();
            if (!fingerprintAccountManager.canUseFingerprint()) {
                VLog.i("FingerprintHelper", "fingerprint lockout!!!");
                return false;
            } else if (!FunctionUtils.isFingerLimitExpired()) {
                VLog.i("FingerprintHelper", "finger error more 10 times, try tomorrow !!!");
                return false;
            } else {
                return true;
            }
        } else {
            androidx.viewpager2.adapter.LogHelpers.logValue("account is not CN !!!  ", regionCode, "FingerprintHelper");
            return false;
        }
    }

    /**
     * Returns 0 when a fingerprint login page can be shown, otherwise a reason code: 15 for no
     * stored history, any non-zero code from checkFingerLoginSupport, 24 when fingerprint use is
     * locked, 29 when the init flag is unset, 27 for a missing sdk_token on S and later, and 100
     * for any exception.
     */
    public static int isSupportFingerLoginActivity2(String packageName) {
        androidx.viewpager2.adapter.LogHelpers.logValue("------isSupportFingerLoginActivity()--------", packageName, "FingerprintHelper");
        try {
            // This call also refreshes first_finger_login_account_his, which is read a few lines
            // below.
            if (!hasFingerprintLoginHistory2()) {
                VLog.i("FingerprintHelper", "no fingerprint login history!!! ");
                return 15;
            }
            int checkFingerLoginSupport = checkFingerLoginSupport(packageName);
            if (checkFingerLoginSupport != 0) {
                VLog.i("FingerprintHelper", "------support=" + checkFingerLoginSupport);
                return checkFingerLoginSupport;
            }
            FingerprintAccountManager fingerprintAccountManager = new FingerprintAccountManager();
            if (!fingerprintAccountManager.canUseFingerprint()) {
                VLog.i("FingerprintHelper", "fingerprint lockout!!!");
                return 24;
            }
            String histFingerInfo = AccountPreferencesHelper.getString2(BaseLib.getContext(), "first_finger_login_account_his");
            VLog.i("FingerprintHelper", "histFingerInfo=" + histFingerInfo);
            if (TextUtils.isEmpty(histFingerInfo)) {
                VLog.i("FingerprintHelper", "no fingerprint login history!!! ");
                return 15;
            }
            FingerprintInfoBean fingerprintInfoBean = new Gson().fromJson(histFingerInfo, FingerprintInfoBean.class);
            if (fingerprintInfoBean == null) {
                VLog.i("FingerprintHelper", "no fingerprint login history!!! ");
                return 15;
            }
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.S) {
                // On S and later the flag is forced to true, so code 29 can only be returned below
                // S.
                DeviceInfo.isFoldable = true;
            }
            VLog.i("DeviceInfo", "isFingerInitFinished(),sFingerInitFinished=" + DeviceInfo.isFoldable);
            if (!DeviceInfo.isFoldable) {
                VLog.i("FingerprintHelper", "finger has not init finished !!! ");
                return 29;
            }
            // The token is looked up under the openid of the first history record, not the
            // signed-in account. For example, with an empty token the result is 27 on S but 0
            // below S.
            String sdkToken = AccountPreferencesHelper.getUserStringPrefixed(fingerprintInfoBean.getOpenid(), "sdk_token");
            if (!TextUtils.isEmpty(sdkToken) || sdkInt < Build.VERSION_CODES.S) {
                VLog.i("FingerprintHelper", "-----is support fingerprint login...--------");
                return 0;
            }
            CommonUtils.logByMode("FingerprintHelper", " above android s and sdkToken is null !!! ");
            return 27;
        } catch (Exception e) {
            VLog.e("FingerprintHelper", "isSupportFingerLoginActivity() exception !!! ");
            return 100;
        }
    }
}
