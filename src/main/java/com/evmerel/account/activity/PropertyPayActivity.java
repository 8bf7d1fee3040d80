/*
 * Hosts the asset payment web page and exposes native functions to its JavaScript through
 * registerJsHandler. These open a sub page, report installed app versions and an NFC card count,
 * and launch apps, the app store, a card app or the cloud main screen. Another handler installs an
 * uninstalled system app. Handlers that return data answer through callJsResult with the request's
 * callbackKey. Every resume sends the page a "needRefresh" request. Back navigation walks the web
 * history before finishing. The start URL is a fixed portal address with country, language,
 * version and caller parameters appended.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.navigation.cloud.CloudNavigator;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.utils.JsonUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.utils.AccountUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;
import com.vivo.ic.webview.CallBack2;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PropertyPayActivity extends BaseWebActivity {

    private static final String TAG = "PropertyPayActivity";

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PropertyPayActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        handleSchemeLaunch();
        // Intent extras are read after the scheme launch has been handled.
        readIntentExtras();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        applyToolbarTheme();
        registerJsHandler("jumpImmWebActivity", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackKey) {
                try {
                    // Expects JSON with a "url" path. PropertyPayImmWebActivity prefixes that path
                    // with the portal host. Parse errors are only logged, and no result goes back
                    // to JavaScript.
                    JSONObject jsonObject = new JSONObject(data);
                    String url = JsonUtils.getString(jsonObject, "url");
                    PropertyPayImmWebActivity.launch(PropertyPayActivity.this, url);
                } catch (Exception e) {
                    VLog.e(TAG, "jumpImmWebActivity error" + e.getMessage());
                }

            }
        });
        registerJsHandler("getVersionWithPKGNames", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackKey) {
                try {
                    // Expects a JSON array of package names. The reply maps each installed package
                    // to its version code and leaves out packages that return -1. Example:
                    // ["a","b"] with only "a" installed at version 5 gives {"a":5} plus the two
                    // fixed activity keys below.
                    Object value = new JSONTokener(data).nextValue();
                    if (value instanceof JSONArray) {
                        JSONObject versionJson = new JSONObject();
                        JSONArray jsonArray = (JSONArray) value;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String pkg = jsonArray.getString(i);
                            int version = FunctionUtils.getVersionCode(BaseLib.getContext(), pkg);
                            if (version != -1) {
                                versionJson.putOpt(pkg, version);
                            }
                        }
                        // These two keys report getActivityVersion for the activities
                        // openAppByType can start directly, which it does only when the value is
                        // 1.
                        versionJson.putOpt("com.android.bbkmusic.LocalAudioBookActivity", FunctionUtils.getActivityVersion(PropertyPayActivity.this, "com.android.bbkmusic", "com.android.bbkmusic.audiobook.activity.local.LocalAudioBookActivity"));
                        versionJson.putOpt("com.android.bbkmusic.PurchasedMusicActivity", FunctionUtils.getActivityVersion(PropertyPayActivity.this, "com.android.bbkmusic", "com.android.bbkmusic.mine.purchasedmusic.PurchasedMusicActivity"));
                        callJsResult(callbackKey, null, versionJson.toString());
                    } else {
                        // Input that is not an array, or that fails to parse below, gets a null
                        // result so the page's callback still fires.
                        callJsResult(callbackKey, null, null);
                    }
                } catch (JSONException e) {
                    VLog.e(TAG, "getVersionWithPKGNames error" + e.getMessage());
                    callJsResult(callbackKey, null, null);
                }

            }
        });

        registerJsHandler("jumpToNFCBaseAPP", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackKey) {
                try {
                    Intent intent = new Intent();
                    // Launches a fixed component. It then replaces the transition with framework
                    // animations looked up by name. A failed lookup returns 0, and
                    // overridePendingTransition treats 0 as no animation.
                    intent.setComponent(new ComponentName("com.vivo.nfcbaseapp", "com.vivo.pay.cardbag.activity.JumpCardBagActivity"));
                    intent.setFlags(65536);
                    startActivity(intent);
                    int enter = getResources().getIdentifier("activity_open_enter", "anim", "android");
                    int exit = getResources().getIdentifier("activity_open_exit", "anim", "android");
                    overridePendingTransition(enter, exit);
                } catch (Exception e) {
                    VLog.e(TAG, "jumpToNFCBaseAPP error " + e.getMessage());
                }

            }
        });

        registerJsHandler("getNFCTotalCard", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackKey) {
                try {
                    // Reads a global setting and falls back to 0 when it is absent. The count goes
                    // back as a decimal string.
                    int count = Settings.Global.getInt(getContentResolver(), "com_vivo_wallet_total_card", 0);
                    callJsResult(callbackKey, null, String.valueOf(count));
                } catch (Exception e) {
                    VLog.e(TAG, "getNFCTotalCard error " + e.getMessage());
                    callJsResult(callbackKey, null, null);
                }
            }
        });

        registerJsHandler("jumpToAppStore", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackKey) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String pkg = JsonUtils.getString(jsonObject, "pkgName");
                    FunctionUtils.jumpToAppStoreByPackage(PropertyPayActivity.this, pkg);
                } catch (Exception e) {
                    VLog.e(TAG, "jumpToAppStore error " + e.getMessage());
                }
            }
        });

        registerJsHandler("jumpToApp", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackKey) {
                // Empty data is ignored without any reply.
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String pkg = JsonUtils.getString(jsonObject, "package");
                    String dpUrl = JsonUtils.getString(jsonObject, "dpUrl");
                    String mPackage = JsonUtils.getString(jsonObject, "package");
                    String jumpType = JsonUtils.getString(jsonObject, "jumpType");
                    openAppByType(pkg, dpUrl, mPackage, jumpType);
                } catch (Exception e) {
                    VLog.e(TAG, "jumpToApp error " + e.getMessage());
                }
            }
        });

        registerJsHandler("jumpToCloudMain", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackKey) {
                // Ignores its data and replies nothing.
                CloudNavigator.openCloudMain(PropertyPayActivity.this);
            }
        });

        registerJsHandler("systemInstall", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackKey) {
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                String pkgName = null;
                String tips = null;
                try {
                    Object value = new JSONTokener(data).nextValue();
                    if (value instanceof JSONObject) {
                        // If "pkgName" parses but "tips" is missing, getString throws after
                        // pkgName is set. pkgName is then kept and tips stays null. A missing
                        // pkgName leaves both null, and the method returns below.
                        pkgName = ((JSONObject) value).getString("pkgName");
                        tips = ((JSONObject) value).getString("tips");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(pkgName)) {
                    return;
                }
                Map<String, String> sysApkMap = null;
                try {
                    // the system PackageManager exposes the paths of uninstalled system apps via a hidden method
                    PackageManager pm = getPackageManager();
                    Class<? extends PackageManager> pmClz = pm.getClass();
                    Method method = pmClz.getDeclaredMethod("getUninstallSysAppMap");
                    // The method is looked up on the runtime PackageManager class. If it is absent
                    // or fails, the exception is logged, the map stays null and nothing is
                    // installed.
                    sysApkMap = (Map<String, String>) method.invoke(pm);
                } catch (Exception e) {
                    VLog.e(TAG, "getUninstallSysAppMap error : ", e);
                }
                if (sysApkMap == null) {
                    VLog.d(TAG, "not find sysapp path list ");
                    return;
                }
                String sysAppPath = sysApkMap.get(pkgName);
                if (TextUtils.isEmpty(sysAppPath)) {
                    VLog.d(TAG, "not find sysapp path ");
                    return;
                }
                File f = new File(sysAppPath);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("system_install", true);
                if (!TextUtils.isEmpty(tips)) {
                    intent.putExtra("install_tip", tips);
                }
                // The file is offered as an apk through ACTION_VIEW with the "system_install"
                // extra and an optional "install_tip".
                intent.setDataAndType(Uri.fromFile(f), MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk"));
                try {
                    startActivity(intent);
                    VLog.d(TAG, "sys install ");
                } catch (Exception e) {
                    //防止报错
                    VLog.e(TAG, "systemInstall error " + e.getMessage());
                }
            }
        });

    }


    /**
     * Tries the deep link first. Only when openDeepLink returns false is the package's app store
     * page opened.
     */
    private void openAppOrStore(String pkgName, String dpUrl) {
        if (!FunctionUtils.openDeepLink(this, dpUrl, pkgName, true)) {
            FunctionUtils.jumpToAppStoreByPackage(this, pkgName);
        }
    }


    /**
     * Only for the one package checked here does jumpType choose a fixed activity: "0" picks the
     * first and "1" the second. Each is started directly only when getActivityVersion returns 1.
     * Every other case falls back to the deep link or store.
     */
    private void openAppByType(String pkgName, String dpUrl, String mPackage, String jumpType) {
        if (!TextUtils.isEmpty(mPackage) && mPackage.equals("com.android.bbkmusic")) {

            if (jumpType.equals("0")) {
                int myMusicVersion = FunctionUtils.getActivityVersion(this, "com.android.bbkmusic", "com.android.bbkmusic.mine.purchasedmusic.PurchasedMusicActivity");

                if (myMusicVersion == 1) {
                    FunctionUtils.startTargetActivity(this, "com.android.bbkmusic.PurchasedMusicActivity", "com.android.bbkmusic", "com.android.bbkmusic.mine.purchasedmusic.PurchasedMusicActivity");
                } else {
                    openAppOrStore(pkgName, dpUrl);
                }

            } else if (jumpType.equals("1")) {
                int audioVersion = FunctionUtils.getActivityVersion(this, "com.android.bbkmusic", "com.android.bbkmusic.audiobook.activity.local.LocalAudioBookActivity");
                if (audioVersion == 1) {
                    FunctionUtils.startTargetActivity(this, "com.android.bbkmusic.LocalAudioBookActivity", "com.android.bbkmusic", "com.android.bbkmusic.audiobook.activity.local.LocalAudioBookActivity");
                } else {
                    openAppOrStore(pkgName, dpUrl);
                }
            } else {
                openAppOrStore(pkgName, dpUrl);
            }
        } else {
            openAppOrStore(pkgName, dpUrl);
        }
    }

    private void callJsRefresh(String data) {
        // Sends the given data to the page. Both callback forms only log.
        webView.requestJs(data, new CallBack2() {

            @Override
            public void onCallBack(String callback, String value, String key) {
                VLog.i("refreshCallBack", "onCallBack 1");
            }

            @Override
            public void onCallBack(String callback, String value) {
                VLog.i("refreshCallBack", "onCallBack 2");
            }
        }, "");
    }

    @Override
    public String getStartUrl() {
        // The query carries the device country, the default locale string, a fixed version, "app"
        // as device type and this package as caller.
        Map<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("country", CountryHelper.getInstance().getCountryCode());
        parameterMap.put("deviceType", "app");
        parameterMap.put("lang", Locale.getDefault().toString());
        parameterMap.put("verCode", "6.9.7.10");
        parameterMap.put("from", "com.evmerel.account");
        String url = UrlHelpers.appendParams("https://portal.example/#/assets",
                parameterMap);
        VLog.d(TAG, "url=" + url);
        return url;
    }

    @Override
    protected void onResume() {
        super.onResume();
        callJsRefresh("needRefresh");
    }

    @Override
    protected void goBackOrFinish() {
        // Going back is skipped when the current page is about:blank, so that page finishes the
        // activity instead of revealing earlier history.
        if (webView != null && webView.canGoBack() && !"about:blank".equals(webView.getUrl())) {
            this.webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected boolean needsAccountLogin() {
        // When the base check is false, simple mode or the entry-hidden model still turns the
        // result true. Otherwise it stays false.
        boolean isLogin = super.needsAccountLogin();
        VLog.i(TAG, "checkJumpForSearch ");
        if (!isLogin) {
            if (FunctionUtils.isSimpleMode()) {
                isLogin = true;
            } else if (AccountUtils.isEntryHiddenModel()) {
                isLogin = true;
            } else {
                isLogin = false;
            }
        }
        return isLogin;
    }

    @Override
    protected void onNavigateBack() {
        goBackOrFinish();
    }

    @Override
    public void onReceivedTitle(String title) {
        VLog.d(TAG, "---- onReceivedTitle() , title is: ------ " + title);
        // The page title becomes both the toolbar text and its content description, so
        // accessibility services read the same title.
        setTitleText(title);
        if (toolbar != null) {
            toolbar.setContentDescription(title);
        }
    }

    /**
     * Picks the navigation icon and title color by UI style. It does nothing when there is no
     * toolbar.
     */
    private void applyToolbarTheme() {
        if (FunctionUtils.isNewUiStyle()) {
            if (toolbar != null) {
                toolbar.setNavigationIcon(R.drawable.vigour_navigation_icon_vtoolbar_close_default_color);
                toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.vigour_vtoolbar_title_color));
            }
        } else {
            if (toolbar != null) {
                toolbar.setNavigationIcon(3859);
                toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.vigour_title_text_color));
            }
        }
    }
}
