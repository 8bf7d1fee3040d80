/*
 * Keeps the account module's region settings: a registration config that decides phone binding,
 * and a region mode that carries the phone dial code. Each is cached in a field and saved as JSON
 * in one of two preference stores, keyed by country code. The singleton constructor fills both
 * from local sources when nothing is stored yet: a built-in default string for the config, and a
 * bundled raw resource read on a background task for the mode. updateConfigByRemote and the fetch
 * methods then send separate POST requests whose callbacks replace the cached fields, update the
 * stores and save various feature switches. Callers read results through the getters or through
 * listener callbacks.
 */
package com.evmerel.account.base.data.config;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;
import androidx.constraintlayout.motion.widget.TextMapLogHelpers;
import androidx.emoji2.text.InflateTextHelpers;

import app.factory.AccountVerifyDialogFactory;
import app.switchui.CommonUtils;
import app.ui.listeners.PhoneRegionModeListener;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.ConfigInfoBean;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.RegionConfig;
import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.bean.ThirdPartyLoginSwitchRspBean;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.net.RequestCallable;
import com.evmerel.account.base.utils.DeviceProperties;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.ThreadPools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.ic.spmanager.VivoPreference;
import com.vivo.ic.spmanager.VivoPreferenceManager;

import account.fbe.FbeSpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import thirdparty.ThirdPartyLoginStateListener;

public class AccountConfig {
    private static final String ACCOUNT_CONFIG_SP_NAME = "account_config";
    /**
     * Volatile so that the unsynchronized first check in getInstance never sees a partly built
     * instance.
     */
    private static volatile AccountConfig sInstance;
    private static final String ACCOUNT_REGION_SP_NAME = "account_region";
    private VivoPreference mAccountConfigPreference;
    private VivoPreference mAccountRegionPreference;
    private Gson mGsonParser;
    /**
     * Registration settings for the current region, loaded by loadAccountConfig and replaced by
     * the getFunc response; read by isPhoneBindEnabled.
     */
    private RegionConfig mRegionConfig;
    /**
     * Region mode used for the dial code; it may stay null until the background raw-resource load
     * or the getArea response sets it.
     */
    private RegionMode mRegionMode;
    /**
     * The region mode for the "CN" entry, filled lazily by getChinaRegionMode or eagerly by
     * loadRegionModeRawData.
     */
    private RegionMode mChinaRegionMode;

    // default config data, used when no account config is stored yet.
    private static final String ACCOUNT_DEFAULT_CONFIG_DATA =
            "[{\"country\":\"CN\",\"phoneBind\":1,\"regType\":1},"
                    + "{\"country\":\"IN\",\"phoneBind\":1,\"regType\":3}]";

    private static final String CHINA_PHONE_CODE = "+86";
    private static final String TAG = "AccountConfig";
    /**
     * Sent as the privacy-params flag of the remote requests. Each request copies it into a local
     * before it is submitted, so later changes do not affect requests already queued.
     */
    private boolean mAppendPrivacyParams = true;

    /**
     * Last config returned by fetchConfigInfo with code 0; null until then.
     */
    private ConfigInfoBean mConfigInfoBean;
    /**
     * Double-checked locking: the fast path skips the lock once the instance exists, and the
     * second check inside the lock stops two threads from both building one.
     */
    public static AccountConfig getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (AccountConfig.class) {
            if (sInstance == null) {
                sInstance = new AccountConfig();
            }
            return sInstance;
        }
    }

    /**
     * Reloads the config if it is missing, then treats regType 1 or 3 as enabled. With the default
     * data, CN has regType 1, so the result is true; a regType of 2 would give false.
     */
    public final boolean isPhoneBindEnabled() {
        if (mRegionConfig == null) {
            loadAccountConfig();
        }
        return mRegionConfig.getRegType() == 1 || mRegionConfig.getRegType() == 3;
    }

    /**
     * Parses the stored "CN" mode only while the field is null. If nothing is stored or parsing
     * throws, the field stays null and the next call tries again.
     */
    public final RegionMode getChinaRegionMode() {
        if (mChinaRegionMode == null) {
            String tmp = mAccountRegionPreference.getString("CN", "");
            try {
                mChinaRegionMode = mGsonParser.fromJson(tmp, RegionMode.class);
            } catch (Exception e) {
                CommonUtils.logByModeWithThrowable(TAG, "", e);
            }
        }
        return mChinaRegionMode;
    }

    /**
     * Falls back to "+86" while no region mode has loaded yet, or when phone binding is off for
     * the current config.
     */
    public final String getPhoneCodePrefix() {
        if (mRegionMode != null && isPhoneBindEnabled()){
            return mRegionMode.getRegionPhoneCode();
        }
        return CHINA_PHONE_CODE;
    }

    /**
     * Uses the stored "CN" config if there is one; otherwise it seeds the store from the built-in
     * default data.
     */
    public final void loadAccountConfig() {
        DeviceProperties.getInstance();
        String strAccountConfig = mAccountConfigPreference.getString("CN", null);
        // Empty or missing stored data takes the seeding branch.
        if (InflateTextHelpers.logValueAndIsEmpty("get account config strAccountConfig:", strAccountConfig, TAG, strAccountConfig)) {
            CommonUtils.logByMode(TAG, "strAccountConfig is empty");
            CommonUtils.logByMode(TAG, "load region config");
            Type datasetListType = new TypeToken<LinkedList<RegionConfig>>() {}.getType();
            LinkedList<RegionConfig> regionConfigList = mGsonParser.fromJson(ACCOUNT_DEFAULT_CONFIG_DATA, datasetListType);
            // The default list has two entries, CN (regType 1) and IN (regType 3). Both are saved
            // under their own keys, and only the CN entry becomes the current config.
            for (RegionConfig regionConfig : regionConfigList) {
                DeviceProperties.getInstance();
                if ("CN".equals(regionConfig.getCountry())) {
                    mRegionConfig = regionConfig;
                }
                mAccountConfigPreference.putString(regionConfig.getCountry(), mGsonParser.toJson(regionConfig));
            }

            // Only reached if the parsed defaults held no CN entry; a fresh RegionConfig with its
            // fields reset keeps isPhoneBindEnabled from dereferencing null.
            if (mRegionConfig == null) {
                mRegionConfig = new RegionConfig();
                DeviceProperties.getInstance();
                mRegionConfig.resetCountry();
                mRegionConfig.resetPhoneBind();
                mRegionConfig.resetRegType();
            }
        } else {
            // A stored value is parsed as is, so a later remote update saved under "CN" takes
            // effect on the next load.
            mRegionConfig = mGsonParser.fromJson(strAccountConfig, RegionConfig.class);
        }
    }

    /**
     * Must run after the preference stores are opened, because loadAccountConfig reads
     * mAccountConfigPreference.
     */
    public AccountConfig() {
        CommonUtils.logByMode(TAG, "init");
        mGsonParser = new Gson();
        mAccountConfigPreference = VivoPreferenceManager.getInstance().getPreference(ACCOUNT_CONFIG_SP_NAME);
        mAccountRegionPreference = VivoPreferenceManager.getInstance().getPreference(ACCOUNT_REGION_SP_NAME);

        loadAccountConfig();

        DeviceProperties.getInstance();
        // With no stored mode, the raw resource is read off the main thread; until it finishes,
        // mRegionMode stays null and getPhoneCodePrefix returns "+86".
        String regionStr = mAccountRegionPreference.getString("CN", null);
        if (TextUtils.isEmpty(regionStr)) {
            LoadRegionDataTask loadRegionDataTask = new LoadRegionDataTask();
            // With no listener, onPostExecute does nothing here; the fields are filled inside
            // doInBackground by loadRegionModeRawData itself.
            loadRegionDataTask.mAccountRegionModeListener = null;
            loadRegionDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mRegionMode = mGsonParser.fromJson(regionStr, RegionMode.class);
        }
    }

    /**
     * Loads the bundled region modes on a pool thread and, when a listener is set, hands the
     * result back on the main thread.
     */
    public static class LoadRegionDataTask extends AsyncTask<Void, Void, RegionMode> {
        AccountRegionModeListener mAccountRegionModeListener;
        @Override
        public final RegionMode doInBackground(Void... params) {
            return loadRegionModeRawData(AccountConfig.getInstance());
        }

        @Override
        public final void onPostExecute(RegionMode regionMode) {
            // Assigns and notifies only when a listener exists and no mode was set in the
            // meantime, for example by a remote response.
            if (mAccountRegionModeListener != null && AccountConfig.getInstance().mRegionMode == null) {
                AccountConfig.getInstance().mRegionMode = regionMode;
                mAccountRegionModeListener.onRegionModeResult(regionMode);
            }
        }
    }

    /**
     * Reads the whole raw resource into one buffer sized by available() and parses it as a list of
     * RegionMode. Each entry is saved under its region code; the "CN" entry becomes
     * mChinaRegionMode, and becomes mRegionMode only if none is set yet.
     */
    public static RegionMode loadRegionModeRawData(AccountConfig config) {
        CommonUtils.logByMode(TAG, "LoadRegionModeRawDataTask start");
        InputStream inputStream = null;
        try {
            inputStream = BaseLib.getContext().getResources().openRawResource(R.raw.region_mode);
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            // A read that returns zero or less skips parsing entirely, and the method then returns
            // whatever mRegionMode already was.
            if (inputStream.read(buffer) > 0) {
                String regionModeJson = new String(buffer);
                CommonUtils.logByMode(TAG, "load region mode");
                Type datasetListType = new TypeToken<LinkedList<RegionMode>>() {}.getType();
                LinkedList<RegionMode> regionModeList = config.mGsonParser.fromJson(regionModeJson, datasetListType);
                for (RegionMode rm : regionModeList) {
                    String country = rm.getRegionCode();
                    DeviceProperties.getInstance();
                    if ("CN".equals(country) && config.mRegionMode == null) {
                        config.mRegionMode = rm;
                    }
                    if ("CN".contentEquals(country)) {
                        config.mChinaRegionMode = rm;
                    }
                    config.mAccountRegionPreference.putString(rm.getRegionCode(), config.mGsonParser.toJson(rm));
                }
            }
        } catch (IOException e) {
            CommonUtils.logByModeWithThrowable(TAG, "read IOException :", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    CommonUtils.logByModeWithThrowable(TAG, "close IOException :", e);
                }
            }
        }
        // May return null if nothing was parsed and no mode was set before.
        return config.mRegionMode;
    }

    public interface AccountRegionModeListener {
        void onRegionModeResult(RegionMode regionMode);
    }

    /**
     * A cached mode is delivered at once; the listener may then be called a second time when the
     * remote getArea response arrives. These requests go out with the privacy-params flag off.
     */
    public final void fetchRegionModeWithCallback(final PhoneRegionModeListener modeListener) {
        if (mRegionMode != null) {
            modeListener.onRegionModeResult(mRegionMode);
        }

        // Set before updateConfigByRemote so that its requests copy false; the fetchConfigInfo
        // call made inside it sets the field back to true afterwards.
        mAppendPrivacyParams = false;
        updateConfigByRemote(modeListener);
    }

    /**
     * Same as fetchRegionModeWithCallback, except the requests go out with the privacy-params flag
     * on.
     */
    public final void fetchRegionModeWithListener(final AccountRegionModeListener modeListener) {
        if (mRegionMode != null) {
            modeListener.onRegionModeResult(mRegionMode);
        }
        mAppendPrivacyParams = true;
        updateConfigByRemote(modeListener);
    }

    public interface OnConfigGetResultListener {
        void onConfigResult(String result);
    }

    /**
     * Requests the global config and, on code 0, spreads its JSON value into separate preference
     * keys and security-event settings.
     */
    public final void fetchConfigInfo(){
        HashMap requestParams = TextMapLogHelpers.newMapWith("cfgKey", "account.apk.global.config");
        // Always on for this request, and the field stays true for requests made later.
        mAppendPrivacyParams =true;
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        Method method = Method.POST;
        boolean appendPrivacyParams = mAppendPrivacyParams;
        CallBack<DataRsp<ConfigInfoBean>> callBack = new CallBack<DataRsp<ConfigInfoBean>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        CommonUtils.logByModeWithThrowable(TAG, "getConfigInfo onFailure : ", e);
                    }

                    @Override
                    public void onResponse(Response response, String originRsp, DataRsp<ConfigInfoBean> parseRsp) {
                        CommonUtils.logByMode(TAG, "getConfigInfo onResponse code : " + response.code() + ", origin : " + originRsp);
                        // Responses without data, or with a nonzero code, are ignored and leave
                        // every stored value as it was.
                        if (parseRsp != null && parseRsp.mData != null) {
                            if (parseRsp.getCode() == 0) {
                                mConfigInfoBean = parseRsp.mData;
                                String configStr = mConfigInfoBean.getCongifValue();
                                try {
                                    JSONObject config = new JSONObject(configStr);
                                    boolean newUserWelfareEnable = AccountVerifyDialogFactory.getJsonBoolean("newUserWelfareEnable", config);
                                    boolean myVivoCardShow = AccountVerifyDialogFactory.getJsonBoolean("myVivoCardShow", config);
                                    int showDays = AccountVerifyDialogFactory.getJsonInt("suspensionWindowShowDaystrue", config);
                                    boolean guideImproveUserInfo = AccountVerifyDialogFactory.getJsonBoolean("improveuserinfo", config);//是否开启服务器下发
                                    boolean serviceSwitch = AccountVerifyDialogFactory.getJsonBoolean("showRealNameTip", config); //实名提醒开关
                                    String securityEventString = config.optString("collectSecurityEventList"); //安全事件收集总开关
                                    boolean v701SecurityEventTipSwitch = config.optBoolean("v701SecurityEventTipSwitch", false);
                                    int smsLimitNum = AccountVerifyDialogFactory.getJsonInt("upSMSLimit", config);
                                    // Only positive limits are saved. A value of 5 is stored,
                                    // while 0 or a negative value keeps the previous stored limit.
                                    if (smsLimitNum > 0) {
                                        AccountPreferencesHelper.putInt(BaseLib.getContext(), smsLimitNum, "upSMSLimit");
                                    }
                                    AccountPreferencesHelper.putInt(BaseLib.getContext(),showDays,"suspensionWindowShowDaystrue");
                                    AccountPreferencesHelper.putBoolean(BaseLib.getContext(),"newUserWelfareEnable",newUserWelfareEnable);
                                    AccountPreferencesHelper.putBoolean(BaseLib.getContext(),"myVivoCardShow",myVivoCardShow);
                                    AccountPreferencesHelper.putBoolean(BaseLib.getContext(),"improveuserinfo",guideImproveUserInfo);
                                    AccountPreferencesHelper.putUserBoolean("real_name_switch",serviceSwitch);

                                    // The feature switch defaults to false when the key is absent;
                                    // the list string is stored even if it is empty.
                                    FbeSpUtils.getInstance().getPrefs("sp_security_event_collect").edit().putBoolean("sp_security_event_feature_switch", v701SecurityEventTipSwitch).apply();
                                    FbeSpUtils.getInstance().getPrefs("sp_security_event_collect").edit().putString("sp_security_event_collect_list", securityEventString).apply();
                                    // Local broadcast so that in-process receivers can pick up the
                                    // new security-event list without rereading preferences.
                                    Intent intent = new Intent("security_event_update_action");
                                    intent.putExtra("security_event_switch", securityEventString);
                                    LocalBroadcastManager.getInstance(BaseLib.getContext()).sendBroadcast(intent);
                                } catch (Exception e) {
                                    CommonUtils.logByModeWithThrowable(TAG, "requestConfigInfo error ", e);
                                }
                                // Outside the try block, so the raw config string is saved even
                                // when it is not valid JSON and none of the keys above were
                                // written.
                                AccountPreferencesHelper.putString(BaseLib.getContext(), "configInfo", configStr);
                            }
                        }
                    }
                };
        // submit the POST request on the shared thread pool
        ThreadPools.getCachedExecutor().submit(new RequestCallable(okHttpManager, method, true,
                "https://api.example/usrprd/v5/system/getCfg", null, requestParams, true, appendPrivacyParams, callBack,
                false, false, false));
    }

    /**
     * An empty key sends no request and never calls the listener. A network failure gives the
     * listener ""; a response with a nonzero code or no data gives it nothing.
     */
    public final void requestConfigInfo2(String cfgKey, final OnConfigGetResultListener listener) {
        VLog.i(TAG, "requestConfigInfo()----cfgKey=" + cfgKey);
        if (!TextUtils.isEmpty(cfgKey)) {
            HashMap requestParams = TextMapLogHelpers.newMapWith("cfgKey", cfgKey);
            OkHttpManager.getInstance().submitAsync(Method.POST,
                    "https://api.example/usrprd/v5/system/getCfg", requestParams, new CallBack<DataRsp<ConfigInfoBean>>() {
                        @Override
                        public void onFailure(Call call, Exception e) {
                            CommonUtils.logByModeWithThrowable(TAG, "getConfigInfo onFailure : ", e);

                            if (listener != null)
                                listener.onConfigResult("");
                        }

                        @Override
                        public void onResponse(Response response, String originRsp, DataRsp<ConfigInfoBean> parseRsp) {
                            CommonUtils.logByMode(TAG, "getConfigInfo onResponse code : " + response.code() + ", origin : " + originRsp);
                            if (parseRsp != null && parseRsp.mData != null) {
                                try {
                                    // Only code 0 passes the config value on; exceptions thrown by
                                    // the listener are caught and logged.
                                    if (listener != null && parseRsp != null && parseRsp.mData != null && parseRsp.getCode() == 0) {
                                        listener.onConfigResult(parseRsp.mData.getCongifValue());
                                    }
                                } catch (Exception e) {
                                    VLog.e(TAG, "requestConfigInfo", e);
                                }
                            }
                        }
                    }, false);
        }
    }

    /**
     * Saves the "sub.token.switch" config value, skipping empty results so that the "" from a
     * failure keeps the earlier stored value.
     */
    public final void requestSubTokenSwitch() {
        String sub_token_switch = "sub.token.switch";
        requestConfigInfo2(sub_token_switch, new OnConfigGetResultListener() {
            @Override
            public void onConfigResult(String result) {
                if (com.evmerel.account.base.utils.CommonUtils.isNotEmpty(result)) {
                    AccountPreferencesHelper.putString(BaseLib.getContext(), "sub.token.switch", result);
                }
            }
        });
    }

    /**
     * Sends region-config and region-mode requests, then the global config and two switch lookups.
     * Every request is independent, so their callbacks can arrive in any order and each updates
     * only its own fields.
     */
    public final void updateConfigByRemote(final AccountRegionModeListener accountRegionModeListener) {
        // 获取开关配置信息，存放在本地，随时可以访问
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        Method method = Method.POST;
        // Snapshot of the flag for this request; fetchConfigInfo further down may change the field
        // before the request runs.
        boolean appendPrivacyParams = mAppendPrivacyParams;
        CallBack<DataRsp<RegionConfig>> configCallBack = new CallBack<DataRsp<RegionConfig>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        CommonUtils.logByModeWithThrowable(TAG, "updateConfigByRemote onFailure : ", e);
                    }

                    @Override
                    public void onResponse(Response response, String originRsp, DataRsp<RegionConfig> parseRsp) {
                        CommonUtils.logByMode(TAG, "onResponse code : " + response.code() + ", origin : " + originRsp);
                        if (parseRsp != null && parseRsp.mData != null) {
                            if (parseRsp.getCode() == 0) {
                                // The remote config replaces the cached one and is saved under its
                                // own country key, so loadAccountConfig only picks it up later if
                                // that key is "CN".
                                mRegionConfig = parseRsp.mData;
                                mAccountConfigPreference.putString(mRegionConfig.getCountry(), mGsonParser.toJson(mRegionConfig));
                            }
                        }
                    }
                };
        ThreadPools.getCachedExecutor().submit(new RequestCallable(okHttpManager, method, true,
                "https://api.example/usrprd/v5/basic/getFunc", null, null, true, appendPrivacyParams, configCallBack,
                false, false, false));

        OkHttpManager modeHttpManager = OkHttpManager.getInstance();
        boolean modeAppendPrivacyParams = mAppendPrivacyParams;
        CallBack<DataRsp<RegionMode>> modeCallBack = new CallBack<DataRsp<RegionMode>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        CommonUtils.logByModeWithThrowable(TAG, "updateModeByRemote onFailure : ", e);
                    }

                    @Override
                    public void onResponse(Response response, String originRsp, DataRsp<RegionMode> parseRsp) {
                        CommonUtils.logByMode(TAG, "onResponse code : " + response.code() + ", origin : " + originRsp);
                        if (parseRsp != null && parseRsp.mData != null) {
                            if (parseRsp.getCode() == 0) {
                                // The listener is notified before the mode is saved, on whatever
                                // thread delivers the callback.
                                mRegionMode = parseRsp.mData;

                                if (accountRegionModeListener != null) {
                                    accountRegionModeListener.onRegionModeResult(mRegionMode);
                                }

                                mAccountRegionPreference.putString(mRegionMode.getRegionCode(),
                                        mGsonParser.toJson(mRegionMode));
                            }
                        }
                    }
                };
        ThreadPools.getCachedExecutor().submit(new RequestCallable(modeHttpManager, method, true,
                "https://api.example/usrprd/v5/basic/getArea", null, null, true, modeAppendPrivacyParams, modeCallBack,
                false, false, false));

        DeviceProperties.getInstance();
        fetchConfigInfo();
        // 查看是否打开GuideNfc开关
        String key = "guide.nfc.switch";
        // Unlike requestSubTokenSwitch, this stores every result it gets, so a failure writes ""
        // over the stored switch.
        requestConfigInfo2(key, new OnConfigGetResultListener() {
            @Override
            public void onConfigResult(String result) {
                CommonUtils.logByMode(TAG, "configInfo=" + result);
                AccountPreferencesHelper.putString(BaseLib.getContext(), "guide.nfc.switch", result);
            }
        });

        // 请求sub.token.switch的开关
        requestSubTokenSwitch();
    }

    /**
     * Asks which third-party apps are already authorized and caches the result. Code 0 saves the
     * bean as JSON and reports it through onSwitchResult on the callback's thread. Code 20002
     * posts onNotSupported to the main thread, and other codes are ignored.
     */
    public final void updateThirdPartyLoginState2(final ThirdPartyLoginStateListener listener) {
        VLog.i(TAG, "--------updateThirdPartyLoginState()-------");

        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("clientId", "64");

        OkHttpManager.getInstance().submitAsync(Method.POST,
                "https://api.example/usrlg/thirdpartAuth/hasLoggedIn/getAuthAppList", requestParams,
                new CallBack<DataRsp<ThirdPartyLoginSwitchRspBean>>(){

                    @Override
                    public void onFailure(Call call, Exception e) {
                        CommonUtils.logByModeWithThrowable(TAG, "updateThirdPartyLoginState onFailure : ", e);
                    }

                    @Override
                    public void onResponse(Response response, String originRsp, DataRsp<ThirdPartyLoginSwitchRspBean> parseRsp) {
                        AuthInfoTextHelpers.logValue("origin : ", originRsp, TAG);
                        try {
                            if (parseRsp != null && parseRsp.mData != null) {
                                int retCode = parseRsp.getCode();
                                if (retCode == 0) {
                                    ThirdPartyLoginSwitchRspBean bean = parseRsp.mData;
                                    Context context = BaseLib.getContext();
                                    // The JSON is saved only for a non-null bean, but the listener
                                    // is still called and may receive null.
                                    if (bean != null) {
                                        AccountPreferencesHelper.putString(context, "sp_auth_config_switch_login_in", new Gson().toJson(bean));
                                    }
                                    if (listener != null) {
                                        listener.onSwitchResult(bean);
                                    }
                                } else if (retCode == 20002) {
                                    // Posted through the main handler so that the listener runs on
                                    // the main thread; the listener null check happens there.
                                    MainHandlerHolder.getMainHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                listener.onNotSupported();
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (Exception ex) {
                            VLog.e(TAG, "", ex);
                        }
                    }
                }, true);
    }
}
