/*
 * Hosts the assets web page and exposes native functions that the page calls by name. initView
 * registers each JavaScript handler. Most handlers parse a JSON parameter, then either start
 * another activity or app, or answer through sendResultToWeb with the given callback id. The two
 * card-count handlers hand off to executor tasks that reply from a worker thread. getUrl and
 * buildCookieParams add device and NFC details to the request, and onResume asks the page whether
 * it needs a refresh.
 */
package com.evmerel.account.feature.home.web;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import cloudutil.CloudAccountHelper;
import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CommonUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.NfcDeviceUtils;
import com.evmerel.account.base.utils.TimeManageUtils;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.torviria.core.utils.VBlurUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;

import datamatrix.VerifyHelper;
import json.JsonUtils;
import logging.LogUtils;
import webcallback.RefreshCallback;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PropertyPayActivity extends BaseWebActivity {
    private static final String TAG = "PropertyPayActivity";

    @Override
    public final String getUrl() {
        HashMap map = new HashMap();
        map.put("lang", RhythmAnimationHelper.putParamsAndGetLanguage(map, "country", "CN", "deviceType", "app"));
        map.put("verCode", DeviceInfo.romVersion);
        map.put("from", "com.evmerel.account");
        // Uses the same condition as applyBlurTitle in initView, so the page and the native
        // title agree on blur.
        if (VBlurUtils.getGlobalBlurEnabled(this)) {
            map.put("isBlurTitle", "true");
        }
        String url = UrlHelpers.buildUrl("https://usrsys.vivo.com.cn/#/assets", map);
        VLog.i(TAG, "url=" + url);
        return url;
    }

    @Override
    public final void goBackOrFinish() {
        if (webView != null && webView.canGoBack() && !"about:blank".equals(webView.getUrl())) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public final void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        initWebView();
        loadUrl();
    }

    @Override
    public final void initView() {
        super.initView();
        // Night mode picks the white back icon and the light text colour. Both branches skip the
        // toolbar when it is null.
        if (FunctionUtils.isNightModeUsed()) {
            if (null != toolbar) {
                toolbar.setNavigationIcon(R.drawable.back_title_os2_setup_white);
                toolbar.setTitleTextColor(compat.ContextHelper.ColorResolver.getColor(this, R.color.textColorPrimary_light));
            }
        } else {
            if (null != toolbar) {
                toolbar.setNavigationIcon(3859);
                toolbar.setTitleTextColor(compat.ContextHelper.ColorResolver.getColor(this, R.color.textColorPrimary));
            }
        }

        // Opens the given url in PropertyPayImmWebActivity, which accepts it only as a path on its
        // fixed host. No reply is sent, and parse errors are only logged.
        registerJsHandler("jumpImmWebActivity", new CallBack() {
            @Override
            public void onCallBack(String param, String callbackId) {
                try {
                    String url = JsonUtils.getJsonString("url", new JSONObject(param));
                    Intent intent = new Intent(PropertyPayActivity.this, PropertyPayImmWebActivity.class);
                    intent.putExtra("load_url", url);
                    PropertyPayActivity.this.startActivity(intent);
                } catch (Exception e) {
                    VLog.e(TAG, "jumpImmWebActivity error" + e.getMessage());
                }
            }
        });

        // Expects a JSON array of package names. It replies with an object that maps each
        // installed package to its version code, plus two fixed keys holding the music app's
        // meta-data values for its purchased-music and local-audiobook screens.
        registerJsHandler("getVersionWithPKGNames", new CallBack() {
            @Override
            public void onCallBack(String param, String callbackId) {
                PropertyPayActivity mPropertyPayActivity = PropertyPayActivity.this;
                try {
                    // JSONTokener accepts any JSON value, so a string or object parameter falls
                    // through to the else branch and gets a null reply.
                    Object object = new JSONTokener(param).nextValue();
                    if (object instanceof JSONArray) {
                        JSONObject jsonObject = new JSONObject();
                        JSONArray jsonArray = (JSONArray) object;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String pkgName = jsonArray.getString(i);
                            int versionCode = FunctionUtils.getInstalledAppVersionCode(BaseLib.getContext(), pkgName);
                            // A version code of -1 leaves the package out of the reply. Example:
                            // ["a","b"] with only a at version 12 gives {"a":12} plus the two
                            // music keys.
                            if (versionCode != -1) {
                                jsonObject.putOpt(pkgName, versionCode);
                            }
                        }
                        jsonObject.putOpt("com.android.bbkmusic.LocalAudioBookActivity",
                                FunctionUtils.getMetaDataFromApp(mPropertyPayActivity, "com.android.bbkmusic.audiobook.activity.local.LocalAudioBookActivity"));
                        jsonObject.putOpt("com.android.bbkmusic.PurchasedMusicActivity",
                                FunctionUtils.getMetaDataFromApp(mPropertyPayActivity, "com.android.bbkmusic.mine.purchasedmusic.PurchasedMusicActivity"));
                        mPropertyPayActivity.sendResultToWeb(callbackId, jsonObject.toString());
                    } else {
                        mPropertyPayActivity.sendResultToWeb(callbackId, null);
                    }
                } catch (JSONException e) {
                    VLog.e(TAG, "getVersionWithPKGNames error" + e.getMessage());
                    mPropertyPayActivity.sendResultToWeb(callbackId, null);
                }
            }
        });

        // Opens the NFC app's card-bag screen by explicit component. It suppresses the default
        // start animation, then applies the platform's activity_open animations, which it looks up
        // by name.
        registerJsHandler("jumpToNFCBaseAPP", new CallBack() {
            @Override
            public void onCallBack(String param, String callbackId) {
                try {
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName("com.vivo.nfcbaseapp",
                            "com.vivo.pay.cardbag.activity.JumpCardBagActivity");
                    intent.setComponent(comp);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    PropertyPayActivity.this.startActivity(intent);
                    // getIdentifier returns 0 for a missing resource, and
                    // overridePendingTransition treats 0 as no animation.
                    PropertyPayActivity.this.overridePendingTransition(PropertyPayActivity.this.getResources().getIdentifier("activity_open_enter",
                            "anim", "android"), PropertyPayActivity.this.getResources().getIdentifier("activity_open_exit", "anim", "android"));
                } catch (Exception e) {
                    VLog.e(TAG, "jumpToNFCBaseAPP error " + e.getMessage());
                }
            }
        });

        // Both card counts are read on the cached executor. Each task calls sendResultToWeb later
        // with the same callback id.
        registerJsHandler("getNFCTotalCard", new NfcCardCountCallBack(this));

        registerJsHandler("getWalletBankCard", new BankCardCallBack(this));

        // Expects {"pkgName": ...} and opens that package's store page. No reply is sent to the
        // page.
        registerJsHandler("jumpToAppStore", new CallBack() {
            @Override
            public void onCallBack(String param, String callbackId) {
                try {
                    String packageName = JsonUtils.getJsonString("pkgName", new JSONObject(param));
                    FunctionUtils.jumpToAppStoreByPackage(PropertyPayActivity.this, packageName);
                } catch (Exception e) {
                    VLog.e(TAG, "jumpToAppStore error " + e.getMessage());
                }
            }
        });

        // Expects package, dpUrl and jumpType fields, and an empty parameter returns silently. The
        // package value is passed twice, once as the target and once as the flag that selects the
        // music-app branch in openPackageOrStore. jumpType becomes its appImageName.
        registerJsHandler("jumpToApp", new CallBack() {
            @Override
            public void onCallBack(String param, String callbackId) {
                try {
                    if (TextUtils.isEmpty(param)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(param);
                    String packageName = JsonUtils.getJsonString("package", jsonObject);
                    String dpUrl = JsonUtils.getJsonString("dpUrl", jsonObject);
                    String pkgFlag = JsonUtils.getJsonString("package", jsonObject);
                    String jumpType = JsonUtils.getJsonString("jumpType", jsonObject);
                    openPackageOrStore(PropertyPayActivity.this, packageName, dpUrl, pkgFlag, jumpType);
                } catch (Exception e) {
                    VLog.e(TAG, "jumpToApp error " + e.getMessage());
                }
            }
        });

        // Ignores the parameter and sends no reply.
        registerJsHandler("jumpToCloudMain", new CallBack() {
            @Override
            public void onCallBack(String param, String callbackId) {
                CloudAccountHelper.openCloudAccountSettings(PropertyPayActivity.this);
            }
        });

        // Looks up the apk path for pkgName in the system app map. It then opens that path with a
        // view intent marked system_install, passing tips as install_tip when present.
        registerJsHandler("systemInstall", new CallBack() {
            @Override
            public void onCallBack(String param, String callbackId) {
                if (TextUtils.isEmpty(param)) {
                    return;
                }
                String pkgName = null;
                String tips = null;
                try {
                    Object object = new JSONTokener(param).nextValue();
                    if (object instanceof JSONObject) {
                        // getString throws when a key is missing. If only tips is absent, pkgName
                        // is already set and the flow continues with tips null.
                        pkgName = ((JSONObject) object).getString("pkgName");
                        tips = ((JSONObject) object).getString("tips");
                    }
                } catch (JSONException e) {
                    VLog.e(TAG, "get pkg name error", e);
                }
                if (TextUtils.isEmpty(pkgName)) {
                    return;
                }
                Map<String, String> sysAppMap = null;
                try {
                    // Hidden PackageManager API mapping package names to system apk paths
                    PackageManager packageManager = PropertyPayActivity.this.getPackageManager();
                    // The method is looked up by name on the runtime PackageManager class. If it
                    // does not exist or fails, the map stays null and the handler returns.
                    Method method = packageManager.getClass().getDeclaredMethod("getUninstallSysAppMap");
                    sysAppMap = (Map<String, String>) method.invoke(packageManager);
                } catch (Exception e) {
                    VLog.e(TAG, "getUninstallSysAppMap error : ", e);
                }
                if (sysAppMap == null) {
                    LogUtils.logByMode(TAG, "not find sysapp path list ");
                    return;
                }
                String filePath = sysAppMap.get(pkgName);
                if (CommonUtils.isEmpty(filePath)) {
                    LogUtils.logByMode(TAG, "not find sysapp path ");
                    return;
                }
                File file = new File(filePath);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("system_install", true);
                if (!TextUtils.isEmpty(tips)) {
                    intent.putExtra("install_tip", tips);
                }
                // The MIME type comes from the apk extension in the platform type map, not from
                // the file itself.
                intent.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk"));
                try {
                    PropertyPayActivity.this.startActivity(intent);
                    LogUtils.logByMode(TAG, "sys install ");
                } catch (Exception e) {
                    VLog.e(TAG, "systemInstall error " + e.getMessage());
                }
            }
        });
        if (VBlurUtils.getGlobalBlurEnabled(this)) {
            applyBlurTitle();
        }
        VerifyHelper.finishIfDemoDevice(this);
    }

    /**
     * For the music package, jumpType "0" or "1" first tries a dedicated screen (purchased music
     * or local audiobook) when the app's meta-data value for it is 1. In every other case,
     * including those screens when the value is not 1, it tries the dpUrl deep link and falls back
     * to the store page for pkgName when jumpToUri returns false. Example: music package, jumpType
     * "1", meta value 0 and a failed link lead to the store page.
     */
    public static void openPackageOrStore(PropertyPayActivity activity, String pkgName, String dpUrl, String pkgFlag, String appImageName) {
        if (!TextUtils.isEmpty(pkgFlag) && pkgFlag.equals("com.android.bbkmusic")) {
            if (appImageName.equals("0")) {
                if (FunctionUtils.getMetaDataFromApp(activity, "com.android.bbkmusic.mine.purchasedmusic.PurchasedMusicActivity") == 1) {
                    FunctionUtils.jumpToMusicApp(activity, "com.android.bbkmusic.PurchasedMusicActivity",
                            "com.android.bbkmusic.mine.purchasedmusic.PurchasedMusicActivity");
                } else if (!FunctionUtils.jumpToUri(activity, dpUrl, pkgName, true)) {
                    FunctionUtils.jumpToAppStoreByPackage(activity, pkgName);
                }
            } else if (appImageName.equals("1")) {
                if (FunctionUtils.getMetaDataFromApp(activity, "com.android.bbkmusic.audiobook.activity.local.LocalAudioBookActivity") == 1) {
                    FunctionUtils.jumpToMusicApp(activity, "com.android.bbkmusic.LocalAudioBookActivity",
                            "com.android.bbkmusic.audiobook.activity.local.LocalAudioBookActivity");
                } else if (!FunctionUtils.jumpToUri(activity, dpUrl, pkgName, true)) {
                    FunctionUtils.jumpToAppStoreByPackage(activity, pkgName);
                }
            } else if (!FunctionUtils.jumpToUri(activity, dpUrl, pkgName, true)) {
                FunctionUtils.jumpToAppStoreByPackage(activity, pkgName);
            }
        } else if (!FunctionUtils.jumpToUri(activity, dpUrl, pkgName, true)) {
            FunctionUtils.jumpToAppStoreByPackage(activity, pkgName);
        }
    }

    @Override
    public final boolean needsAccountLogin() {
        boolean isOverSea = super.needsAccountLogin();
        VLog.i(TAG, "checkJumpForSearch ");
        return isOverSea || FunctionUtils.sMIsTalkbackEnable || TimeManageUtils.isTimeManageRole();
    }

    @Override
    public final void onReceivedTitle(String title) {
        LogUtils.logByMode(TAG, "---- onReceivedTitle() , title is: ------ " + title);
        setTitleText(title);
        if (toolbar != null) {
            toolbar.setContentDescription(title);
        }
    }

    @Override
    public final void onResume() {
        // Each resume calls the page's needRefresh JavaScript with an empty argument, and
        // RefreshCallback handles the answer.
        super.onResume();
        webView.requestJs("needRefresh", new RefreshCallback(), "");
    }

    @Override
    public final Map<String, String> buildCookieParams() {
        Map<String, String> extraParams = super.buildCookieParams();
        extraParams.put("vvc_isSupportNfc", NfcDeviceUtils.INSTANCE.isNfcSupported() ? "1" : "0");
        return extraParams;
    }

    @Override
    public final void onNavigateBack() {
        goBackOrFinish();
    }

}
