/*
 * Hosts a member-privileges web page with a toolbar that starts transparent over the page and
 * turns opaque as the page scrolls. JavaScript handlers registered in applyNavigationIcon let the
 * page ask for an installed app's version, request token verification, and open other screens.
 * Links the page tries to open go either to a separate banner web activity or to an external app,
 * using the package name the page last supplied through queryAppVersion. The token-verify screen
 * is launched with request code 100, and a successful result is reported back to the page in
 * onActivityResult.
 */
package com.evmerel.account.activity;

import com.evmerel.account.function.web.BannerWebActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.navigation.cloud.CloudNavigator;
import com.evmerel.account.base.navigation.findphone.FindPhoneHelper;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.JsonUtils;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.router.WarrantyCardNavigator;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;

import org.json.JSONObject;

public class AccountUserPrivilegeImmActivity extends BaseWebActivity {

    private static final String TAG = "AccountUserPrivilegeImmActivity";
    /**
     * Package name from the page's last queryAppVersion request. It stays null until one succeeds
     * and is reused when a non-web link is handed to an external app.
     */
    private String mPkgName;
    /**
     * True once the opaque toolbar style has been applied during the current scroll, so
     * onWebviewScrollChanged switches icon and colors only once until onWebviewScrollStart resets
     * it.
     */
    private boolean titleStyles = false;

    /**
     * Opens the user center screen, not this one, from the given activity.
     */
    public static void launchUserCenter(Activity activity) {
        Intent mIntent = new Intent(activity, AccountUserCenterImmActivity.class);
        activity.startActivity(mIntent);
    }

    public void launchExternalApp(String url, String pkgName) {
        FunctionUtils.openExternalUrl(this, url, pkgName);
    }

    /**
     * Does nothing when the web view does not exist, so calls made outside its lifetime are
     * dropped without an error.
     */
    public void callJs(String module, CallBack callBack, String data) {
        if (webView != null) {
            webView.requestJs(module, callBack, data);
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.d(TAG, "---------CheckInWebViewActivity  created-----------");
        handleSchemeLaunch();
        setContentView(R.layout.account_user_privilege_layout);
        initWebViewLayout();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        StatusBarCompatibilityHelper.fitToolbarToStatusBar(toolbar);
        StatusBarCompatibilityHelper.enableImmersiveStatusBar(this);
        StatusBarCompatibilityHelper.applyTransparentStyle(this);
        if (toolbar != null) {
            // Background alpha 0 makes the toolbar fully transparent at first;
            // onWebviewScrollChanged raises it as the page scrolls.
            toolbar.getBackground().setAlpha(0);
            toolbar.setTitle(getString(R.string.vivo_user_privilege));
            toolbar.setNavigationIcon(R.drawable.common_back_btn_bg);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.account_h5_title_color));
        }

        // The reply goes back through callJsResult with the version of the package named in the
        // request data.
        registerJsHandler("queryAppVersion", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackID) {
                queryAppVersion2(data, callbackID);
            }
        });

        registerJsHandler("showTokenVerifyActivity", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackID) {
                VLog.d(TAG, "----- showTokenVerifyActivity ----- ");
                showTokenVerify();
            }
        });

        registerJsHandler("jumpToBBKCloud", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackID) {
                CloudNavigator.openCloud(AccountUserPrivilegeImmActivity.this);
            }
        });

        registerJsHandler("jumpToFindPhonePage", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackID) {
                FindPhoneHelper.openFindPhone(AccountUserPrivilegeImmActivity.this, 0, "");
            }
        });
        registerJsHandler("jumToWarrantyCardActivity", new CallBack() {
            @Override
            public void onCallBack(String data, String callbackID) {
                WarrantyCardNavigator.openWarrantyCard(AccountUserPrivilegeImmActivity.this, null, null);
            }
        });
    }

    public void showTokenVerify() {
        // Request code 100 must match the check in onActivityResult, which reports a successful
        // verification to the page.
        AccountVerifyActivity.showTokenInvalidActivity(this, 100);
    }

    @Override
    public String getStartUrl() {
        // The start URL is built with no extra query parameters. shouldOverrideUrlLoading compares
        // links against the same base address, so both must change together.
        return UrlHelpers.buildUrl("https://my.account.example/#/member", new HashMap<>());
    }

    @Override
    protected void initWebViewLayout() {
        super.initWebViewLayout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so the page is told to refresh its token state only after a
        // successful verification started with request code 100.
        if (requestCode == 100 && resultCode == -1) {
            callJs("updateTokenVerify", null, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible again and asks the page to refresh; if the
        // web view does not exist yet, callJs drops the call.
        callJs("updateUserAchievement", null, null);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Empty URLs and URLs under the member page base return false, so the web view loads them
        // itself.
        if (!TextUtils.isEmpty(url) && !url.startsWith("https://my.account.example/#/member")) {
            Uri uri = Uri.parse(url);
            // Web schemes open in a banner web activity unless the link carries the query
            // parameter sink=1. For example, a link ending in ?sink=1 falls through to return
            // false and loads in this page.
            if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                if (!TextUtils.equals(uri.getQueryParameter("sink"), "1")) {
                    BannerWebActivity.startWithUrl(AccountUserPrivilegeImmActivity.this, url);
                    return true;
                }
            } else {
                // Any other scheme is handed to an external app, using the package name from the
                // last queryAppVersion request.
                launchExternalApp(url, mPkgName);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onWebviewScrollChanged(float progress) {
        // Progress is scaled to an alpha from 0 to 255 and truncated, so a progress of 0.5 gives
        // 127.
        int alpha = (int) (255 * progress);
        if (toolbar != null) {
            toolbar.getBackground().setAlpha(alpha);
            toolbar.setTitleDividerAlpha(alpha);
        }

        resumeStatusBarColor();
        // Once any opacity appears, the status bar, navigation icon and title color switch to the
        // opaque style; titleStyles keeps this from repeating on every scroll event.
        if (alpha > 0 && !titleStyles) {
            StatusBarCompatibilityHelper.applyOpaqueStyle(this);
            if (toolbar != null) {
                toolbar.setNavigationIcon(3859);
                toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.vivo_account_title_v));
            }
            titleStyles = true;
        }
    }

    @Override
    public void onWebviewScrollStart(float progress) {
        // Restores the fully transparent look and clears titleStyles, so the next scroll with a
        // positive alpha applies the opaque style again.
        removeTitleDivider();
        titleStyles = false;
        StatusBarCompatibilityHelper.applyTransparentStyle(this);
        if (toolbar != null) {
            toolbar.getBackground().setAlpha(0);
            toolbar.setNavigationIcon(R.drawable.common_back_btn_bg);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.account_h5_title_color));
        }
    }

    @Override
    protected void queryAppVersion2(String data, String callBackID) {
        // Empty data gets no reply at all. A JSON error is printed and also leaves the page's
        // callback unanswered.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jSONObject = new JSONObject(data);
                // Kept in the field so that later external-app hand-offs in
                // shouldOverrideUrlLoading use this package.
                mPkgName = JsonUtils.getString(jSONObject, "pkgName");
                int appVersion = FunctionUtils.getAppVersion(this, mPkgName);
                VLog.d(TAG, "----- appVersion is: " + appVersion + " pgName is :" + mPkgName);
                callJsResult(callBackID, null, String.valueOf(appVersion));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
