/*
 * Hosts the member privilege web page and lets its scripts call back into the app. The page can
 * ask for an installed app's version code, or open token verification, cloud account settings, the
 * find-phone page or the warranty card. Token verification returns through onActivityResult, which
 * then tells the page to refresh. The package name from the last version query is kept and reused
 * when a non-web link goes to FunctionUtils.jumpToUri. Scroll callbacks fade the toolbar in over
 * the page and switch between a light and a dark style, with toolbarStyled tracking which one is
 * applied.
 */
package com.evmerel.account.feature.home.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import cloudutil.CloudAccountHelper;
import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.helper.VivoSpaceHelper;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.function.web.BannerWebActivity;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;
import app.switchui.CommonUtils;
import compat.ContextHelper;
import findphone.FindPhoneHelper;
import json.JsonUtils;
import app.navigation.AccountVerifyNavigator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountUserPrivilegeImmActivity extends BaseWebActivity {

    private final static String TAG = "AccountUserPrivilegeImmActivity";

    /**
     * Set by each version query from the page and null until the first one;
     * shouldOverrideUrlLoading passes it along with non-web links.
     */
    public String pkgName;

    /**
     * True while the dark status bar, icon and title colour from onWebviewScrollChanged are
     * applied.
     */
    public boolean toolbarStyled;

    private static final String PkgName = "pkgName";

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_immstatus_web;
    }

    @Override
    public final void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        CommonUtils.logByMode(TAG, "---------CheckInWebViewActivity  created-----------");
        handleSchemeLaunch();
        super.initWebView();
    }

    @Override
    public final void initView() {
        // Starts in the light style used over the top of the page, the same state
        // onWebviewScrollStart restores: a transparent toolbar, the white back icon and the light
        // title colour.
        super.initView();
        StatusBarCompatibilityHelper.clearLightStatusBar(this);
        if (toolbar != null) {
            toolbar.setVToolBarBackgroundAlpha(0.0f);
            toolbar.setTitle(getString(R.string.account_center_privilege));
            toolbar.setNavigationIcon(R.drawable.back_title_os2_setup_white);
            int themeColor = ContextHelper.ColorResolver.resolveColor(this, R.color.textColorPrimary_light);
            toolbar.setTitleTextColor(themeColor);
        }

        registerJsHandler("queryAppVersion", new CallBack() {
            @Override
            public void onCallBack(String data, String callBackName) {
                queryAppVersion2(data, callBackName);
            }
        });

        registerJsHandler("showTokenVerifyActivity", new CallBack() {
            @Override
            public void onCallBack(String data, String callBackName) {
                CommonUtils.logByMode(TAG, "----- showTokenVerifyActivity ----- ");
                // Request code 100 is the one onActivityResult checks before telling the page that
                // verification succeeded.
                AccountVerifyNavigator.openAccountVerify(AccountUserPrivilegeImmActivity.this, 100);
            }
        });

        registerJsHandler("jumpToBBKCloud", new CallBack() {
            @Override
            public void onCallBack(String data, String callBackName) {
                CloudAccountHelper.openCloudAccountSettings(AccountUserPrivilegeImmActivity.this);
            }
        });

        registerJsHandler("jumpToFindPhonePage", new CallBack() {
            @Override
            public void onCallBack(String data, String callBackName) {
                //网页活动，传递相关参数
                FindPhoneHelper.jumpToFindPage2(DEFAULT_VALUE, AccountUserPrivilegeImmActivity.this, "");
            }
        });

        registerJsHandler("jumToWarrantyCardActivity", new CallBack() {
            @Override
            public void onCallBack(String data, String callBackName) {
                VivoSpaceHelper.jumpToWarrantyCard(AccountUserPrivilegeImmActivity.this);
            }
        });
        toolbar.setUseVToolbarOSBackground(true);
    }

    @Override
    public final void queryAppVersion2(String data, String callBackString) {
        // An empty request gets no reply, so the page's callback is never called.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            // Expects JSON such as {"pkgName":"com.example.app"}, and sends the version code found
            // for that package back to the named callback as a string. Any parsing or lookup error
            // is only logged, and the page gets no reply.
            JSONObject dataJson = new JSONObject(data);
            // Stored in the field rather than a local so that later link handling can pass the
            // same package.
            pkgName = JsonUtils.getJsonString(PkgName, dataJson);
            int version = FunctionUtils.getInstalledAppVersionCode(this, pkgName);
            CommonUtils.logByMode(TAG, "----- appVersion is: " + version + " pgName is :" + pkgName);
            sendResultToWeb(callBackString, String.valueOf(version));
        } catch (Exception e) {
            VLog.e(TAG, "queryAppVersion error", e);
        }
    }

    @Override
    public final String getUrl() {
        // The map stays empty, so the member URL is built without extra query parameters.
        HashMap<String, String> params = new HashMap<>();
        return UrlHelpers.buildUrl("https://my.vendor.example/#/member", params);
    }

    @Override
    public final void onWebviewScrollStart(float scrollAlpha) {
        hideTitleDivider();
        // Clearing the flag lets the next non-zero alpha in onWebviewScrollChanged apply the dark
        // status bar, icon and title colour again.
        toolbarStyled = false;
        StatusBarCompatibilityHelper.clearLightStatusBar(this);
        if (toolbar != null) {
            toolbar.setVToolBarBackgroundAlpha(0.0f);
            toolbar.setNavigationIcon(R.drawable.back_title_os2_setup_white);
            int themeColor = ContextHelper.ColorResolver.resolveColor(this, R.color.textColorPrimary_light);
            toolbar.setTitleTextColor(themeColor);
        }
    }

    @Override
    public final void onWebviewScrollChanged(float percent) {
        // Maps the scroll fraction to an alpha of 0 to 255; for example, 0.5 gives 127 because the
        // cast drops the fraction.
        int alpha = (int) (255 * percent);
        if (toolbar != null) {
            toolbar.setVToolBarBackgroundAlpha(alpha);
            toolbar.setTitleDividerAlpha(alpha);
        }

        if (toolbar != null) {
            toolbar.setTitleDividerVisibility(true);
        }
        // The flag makes the restyle run once, on the first non-zero alpha. Scrolling back to
        // alpha 0 does not undo it; only onWebviewScrollStart clears it.
        if (alpha > DEFAULT_VALUE && !toolbarStyled) {
            StatusBarCompatibilityHelper.setLightStatusBar(this);
            if (toolbar != null) {
                toolbar.setNavigationIcon(3859);
                int themeColor = ContextHelper.ColorResolver.resolveColor(this, R.color.textColorPrimary);
                toolbar.setTitleTextColor(themeColor);
            }
            toolbarStyled = true;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Token verification finished successfully: let the page refresh its state
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (webView != null) {
                webView.requestJs("updateTokenVerify", null, null);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, including on return from verification or from
        // pages opened here, so the page can refresh achievement data.
        if (webView != null) {
            webView.requestJs("updateUserAchievement", null, null);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // True means the link was handled here and the web view will not load it; false lets the
        // web view load it in place.
        boolean result = false;
        // Links back into the member page itself always load in place.
        if (!TextUtils.isEmpty(url)
                && !url.startsWith("https://my.vendor.example/#/member")) {
            Uri uri = Uri.parse(url);
            if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                String value = uri.getQueryParameter("sink");
                if (!TextUtils.equals(value, "1")) {
                    BannerWebActivity.startWithUrl(this, url);
                    result = true;
                }
            } else {
                // Other schemes, such as app deep links, go to FunctionUtils.jumpToUri along with
                // the package name from the page's last version query.
                FunctionUtils.jumpToUri(AccountUserPrivilegeImmActivity.this, url, pkgName, false);
                result = true;
            }
        }
        return result;
    }
}
