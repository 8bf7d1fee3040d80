/*
 * Fetches one cloud configuration value, the OAuth sign-verify switch, and stores it through
 * FbeSpUtils in the user-data preferences used in FBE mode. requestOauthSignCheckSwitch first
 * checks privacy consent. A timestamp kept under SIGN_SWITCH_REQUEST_KEY then limits attempts to
 * one per day, and that timestamp is written before the work goes to a cached thread pool. On the
 * pool thread a POST carrying cfgKey goes through OkHttpManager. Both callback branches feed a
 * local OnFbeConfigGetResultListener, which alone decides whether the value is written with
 * FbeSpUtils.putUserDataString.
 */
package com.evmerel.account.base.data.config;

import app.switchui.CommonUtils;
import account.fbe.FbeSpUtils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.constraintlayout.motion.widget.TextMapLogHelpers;
import androidx.emoji2.text.InflateTextHelpers;

import com.evmerel.account.base.bean.ConfigInfoBean;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.ThreadPools;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 功能描述:FBE模式下需读取的云控配置
 */
public class AccountFbeConfig {
    private static final String TAG = "AccountFbeConfig";
    /**
     * Preference key that holds the wall-clock millis of the last attempt, kept in the
     * fbe_account_user_data preferences.
     */
    private static final String SIGN_SWITCH_REQUEST_KEY = "last_sign_check_switch";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, the minimum gap between two attempts.
     */
    private static final long ONE_DAY_IN_MILLIS = 24 * 60 * 60 * 1000L;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AccountFbeConfig sInstance;

    /**
     * The fast path returns without locking once the instance exists; the second null check inside
     * the lock stops two racing threads from both constructing one.
     */
    public static AccountFbeConfig getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (AccountFbeConfig.class) {
            if (sInstance == null) {
                sInstance = new AccountFbeConfig();
            }
            return sInstance;
        }
    }

    /**
     * Returns at once without consent or within a day of the last attempt; otherwise it hands the
     * request to a pool thread and returns before the request finishes.
     */
    public final void requestOauthSignCheckSwitch() {
        if (!PrivacyUtils.isPrivacyAgreed()) {
            VLog.i(TAG, "requestOauthSignCheckSwitch isPrivacyAgreed false");
            return;
        }
        long lastRequestTime = FbeSpUtils.getPrefs("fbe_account_user_data")
                .getLong(SIGN_SWITCH_REQUEST_KEY, 0L);
        long currentTime = System.currentTimeMillis();
        // Zero means no attempt has been recorded. Example: with the last attempt at 1,000,000 and
        // now at 50,000,000 the gap is under 86,400,000, so it returns; at 90,000,000 it proceeds.
        if (lastRequestTime != 0 && (currentTime - lastRequestTime) < ONE_DAY_IN_MILLIS) {
            return;
        }
        // The timestamp is saved before the request runs, so a failed or unusable response still
        // blocks the next attempt for a day; apply writes to disk asynchronously.
        SharedPreferences.Editor editor = FbeSpUtils.getPrefs("fbe_account_user_data").edit();
        editor.putLong(SIGN_SWITCH_REQUEST_KEY, System.currentTimeMillis());
        editor.apply();
        ThreadPools.getCachedExecutor().execute(new SafeRunnable() {
            @Override
            public final void safeRun() {
                CommonUtils.logByMode(TAG, "requestOauthSignCheckSwitch");
                // Listener shared by the failure and success branches; it is the only place the
                // fetched value gets stored.
                final OnFbeConfigGetResultListener listener = new OnFbeConfigGetResultListener() {
                    @Override
                    public final void onConfigResult(String oauthVerifySwitch) {
                        // logs the result and reports whether it is empty
                        if (!InflateTextHelpers.logValueAndIsEmpty("requestOauthSignCheckSwitch onConfigResult: ", oauthVerifySwitch, TAG, oauthVerifySwitch)) {
                            // Reached only when the helper's check returns false, so that check
                            // decides whether the stored switch is replaced.
                            FbeSpUtils.putUserDataString("SP_KEY_OAUTH_SIGN_VERIFY_SWITCH", oauthVerifySwitch);
                        }
                    }
                };
                VLog.i(TAG, "requestConfigInfo()----cfgKey=oauth.sign.cfg");
                if (!TextUtils.isEmpty("oauth.sign.cfg")) {
                    // The request body is a single cfgKey entry naming the wanted configuration.
                    HashMap map = TextMapLogHelpers.newMapWith("cfgKey", "oauth.sign.cfg");
                    OkHttpManager.getInstance().request(Method.POST, "https://usrsys.example/usrprd/v5/system/getCfg", map,
                            new CallBack<DataRsp<ConfigInfoBean>>() {
                                @Override
                                public void onFailure(Call call, Exception e) {
                                    logging.LogUtils.logError(TAG, "getConfigInfo onFailure : ", e);
                                    if (listener != null) {
                                        // Failure is reported as an empty string, which sends it
                                        // down the same listener path as a success.
                                        listener.onConfigResult("");
                                    }
                                }

                                @Override
                                public void onResponse(Response response, String origin, DataRsp<ConfigInfoBean> rsp) {
                                    CommonUtils.logByMode(TAG, "getConfigInfo onResponse code : " + response.code() + ", origin : " + origin);
                                    // A null rsp, a null mData or a non-zero code calls nothing,
                                    // leaving the stored value as it was.
                                    if (rsp != null) {
                                        try {
                                            if (rsp.mData != null && listener != null) {
                                                int code = rsp.getCode();
                                                ConfigInfoBean data = rsp.mData;
                                                if (code == 0) {
                                                    listener.onConfigResult(data.getCongifValue());
                                                }
                                            }
                                        } catch (Exception e) {
                                            // Exceptions from reading the response bean are logged
                                            // here instead of escaping into the network callback.
                                            VLog.e(TAG, "requestConfigInfo", e);
                                        }
                                    }
                                }
                            }, false);
                }
            }
        });
    }

    /**
     * Receives one config value: the server's value on success or an empty string on failure.
     */
    public interface OnFbeConfigGetResultListener {
        void onConfigResult(String configValue);
    }
}
