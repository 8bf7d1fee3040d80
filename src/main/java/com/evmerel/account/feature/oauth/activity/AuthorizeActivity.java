/*
 * Hosts an OAuth authorization page in a WebView and turns its outcome into a callback for the
 * requesting client. Setup reads the intent extras, prepares cookies, orientation and WebView
 * settings, rewrites the incoming URL onto the fixed authorize endpoint and loads it.
 * AuthorizeWebViewClient watches navigation: a URL that starts with the redirect URI and yields
 * parameters ends the activity through finishWithResult, while load errors and SSL errors are
 * reported through OauthJsBridge. pendingUniqueIndex is the shared marker that a client still
 * awaits an answer. finishWithResult clears it after sending a success or abort task, so the later
 * onDestroy does not send a second abort.
 */
package com.evmerel.account.feature.oauth.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.base.widget.WebProgressBar;
import com.evmerel.account.feature.oauth.OauthReportManager;
import com.evmerel.account.oauth.OauthResult;
import com.torviria.widget.dialog.k_2;
import com.vivo.ic.VLog;

import app.account.ui.BaseLoginActivity;
import app.login.support.AuthorizeActivityUtils;
import app.switchui.CommonUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AuthorizeActivity extends BaseLoginActivity {

    private static final String TAG = "AuthorizeActivity";

    public WebView webView;

    /**
     * When true, notifyOauthAbort sends no cancel task, so closing without a result gives the
     * caller no abort callback.
     */
    public boolean isSmallOauth;

    /**
     * Client index that still awaits a success or abort callback and is cleared once one is sent;
     * uniqueIndex is kept so onDestroy can remove this activity from AuthorizeActivityUtils.
     */
    public String pendingUniqueIndex;
    public String uniqueIndex;

    public RelativeLayout mRelativeLayout;
    public WebProgressBar progressBar;

    public BBKAccountManager bbkAccountManager;

    /** Indicates if the page has finished loading */
    public final AtomicBoolean pageLoadFinished = new AtomicBoolean(false);

    /**
     * Registered as the page's "android" object; its url field names the page that the next timing
     * or error report refers to.
     */
    public OauthJsBridge jsBridge;
    /**
     * Defaults to true, which sends account cookies and forces portrait only for non-hybrid
     * callers; false clears all cookies and always forces portrait.
     */
    public boolean isDefaultAccount = true;
    public boolean isForcePortraitOauth = false;
    /**
     * Runs all setup. The WebView is created in code and added to webview_layout, and settings,
     * clients and cookies are applied before loadUrl so the first request already carries them.
     */
    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState){
        String targetUrl = "";
        new androidx.appcompat.widget.SecurityWrapHelpers();
        // Without a usable WebView the activity closes at once; onDestroy then skips WebView
        // teardown and the abort, because webView and pendingUniqueIndex are still null.
        if (!androidx.appcompat.widget.SecurityWrapHelpers.isWebViewAvailable(this)) {
            finish();
            return;
        }
        setContentView(R.layout.oauth_authorizelayout);
        webView = new WebView(this);
        mRelativeLayout = findViewById(R.id.webview_layout);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mRelativeLayout.addView(webView, layoutParams);

        progressBar = findViewById(R.id.web_progress);
        int height = getResources().getDimensionPixelSize(R.dimen.account_webview_progress_bar_height);
        progressBar.setTrackThickness(height);

        bbkAccountManager = BBKAccountManager.getInstance();
        String url = "";
        String redirect_uri;
        // Missing extras leave url or redirect_uri null. A null redirect_uri disables the prefix
        // test in shouldOverrideUrlLoading, so every URL goes to redirect parsing.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                uniqueIndex = intent.getStringExtra("unique_index");
                pendingUniqueIndex = uniqueIndex;
                isSmallOauth = intent.getBooleanExtra("small_oauth", false);
                isDefaultAccount = intent.getBooleanExtra("default_account_enabled", true);
                isForcePortraitOauth = intent.getBooleanExtra("force_portrait_oauth", false);
                url = intent.getStringExtra("url");
                redirect_uri = intent.getStringExtra("redirect_uri");
            } else {
                redirect_uri = "";
                url = "";
            }
        } catch (Exception e) {
            VLog.e("AuthorizeActivity","",e);
            redirect_uri = "";
        }
        String openId = bbkAccountManager.getUserData("openid");
        String vivoToken = bbkAccountManager.getUserData("vivotoken");

        // Cookies are wiped only on a fresh start, not when the activity is recreated from saved
        // state.
        if (savedInstanceState == null) {
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        // 开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        // Called through reflection so that any failure to find or invoke the method is ignored
        // and setup continues.
        try {
            Class<?> clazz = webSettings.getClass();
            Method method = clazz.getMethod("setMixedContentMode", int.class);
            method.invoke(webSettings, 1);
        } catch (Exception ignore) {
        }

        // The redirect URI read above decides which navigations close the page.
        webView.setWebViewClient(new AuthorizeWebViewClient(redirect_uri));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) {
                    progressBar.setProgress(newProgress, true);
                }
            }

        });

        if (isDefaultAccount) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            Map<String, String> cookieMap = new HashMap<>();
            // Both values must be present; if either is missing the map stays empty and no account
            // cookie is set, though cookie acceptance is still enabled.
            if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(vivoToken)){
                cookieMap.put("vvc_openid", openId);
                cookieMap.put("vvc_r", vivoToken);
            }
            for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
                StringBuilder sb = new StringBuilder();
                // Each cookie is written as, for example, vvc_openid=123;path=/; against the
                // authorize endpoint, so it is sent with the page load.
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append(";");
                sb.append("path=/;");
                cookieManager.setCookie("https://passport.example/oauth/2.0/authorize", sb.toString());
            }
            CookieSyncManager.getInstance().sync();
        } else {
            // A non-default account starts with no cookies at all, even after a state restore.
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
        }

        // Portrait is forced for the force flag or a non-default account; otherwise it is forced
        // unless the client index contains the hybrid package marker, which keeps the caller's
        // orientation.
        if (isForcePortraitOauth || !isDefaultAccount) {
            CommonUtils.logByMode(TAG, "force portrait");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (!TextUtils.isEmpty(pendingUniqueIndex) && pendingUniqueIndex.contains("com.vivo.hybrid")) {
                VLog.i(TAG, "it's hybrid oauth, do not portrait");
            } else {
                CommonUtils.logByMode(TAG, "other apps, force portrait: " + pendingUniqueIndex);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                CommonUtils.logByMode(TAG, "original url: " + url);

                Uri.Builder builder = uri.buildUpon();
                builder.scheme("https").authority("passport.example").path("/oauth/2.0/authorize");
                Uri grtUri = builder.build();
                targetUrl = grtUri.toString();
                CommonUtils.logByMode(TAG, "replaced url: " + targetUrl);
            } catch (Exception e) {
                VLog.e(TAG, "parse uri error, e = ", e);
                targetUrl = "https://passport.example/oauth/2.0/authorize";
            }
        }
        webView.loadUrl(targetUrl);
        jsBridge = new OauthJsBridge();
        // The bridge name "android" must match the object that the script injected in
        // onPageFinished calls.
        webView.addJavascriptInterface(jsBridge, "android");
        CommonUtils.logByMode(TAG, "webview loadurl: " + targetUrl);
        OauthReportManager.getInstance().reportShowAuthPage();
        // Registered under uniqueIndex; onDestroy removes the same pair.
        AuthorizeActivityUtils.addActivity(this, uniqueIndex);
        int fontScalePercent = FontSizeUtils.getFontScalePercent(this);
        // Text zoom follows the percentage returned for the system font scale, so 130 scales page
        // text to 130%.
        webView.getSettings().setTextZoom(fontScalePercent);
    }

    /**
     * The title is set only when the base class provides a toolbar.
     */
    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.authorize));
        }
    }

    /**
     * Back steps through WebView history first; only when no history is left does it cancel, which
     * reports a failure and sends the abort callback.
     */
    @Override
    public final void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishWithResult(Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * Closes the page on the redirect, allows or blocks other links, and reports load and SSL
     * errors for the enclosing activity.
     */
    public final class AuthorizeWebViewClient extends WebViewClient {

        public final String redirectUri;

        public AuthorizeWebViewClient(String redirectUri) {
            this.redirectUri = redirectUri;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            CommonUtils.logByMode(TAG, "---onPageStarted---");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("start shouldOverrideUrlLoading: ", url, TAG);

            if (redirectUri != null && !url.toLowerCase().startsWith(redirectUri.toLowerCase())) {
                CommonUtils.logByMode(TAG, "not redirect url");
                return handleExternalUrl(url);
            }

            // A redirect whose parameters parse into a bundle finishes with RESULT_OK; when
            // parsing yields null, the URL is handled like any other link.
            Bundle result = diagnostics.CommonUtils.parseUrlParams(url);
            if (result != null) {
                CommonUtils.logByMode(TAG, "it's redirect url");
                finishWithResult(Activity.RESULT_OK, result);
                return true;
            }
            return handleExternalUrl(url);
        }


        /**
         * Decides whether the WebView may load a non-redirect URL and starts no activity itself.
         * Unparsable intent URIs and web-like schemes return false, so the WebView loads them.
         * Other schemes are blocked with true only when no activity resolves the parsed intent;
         * otherwise they are left to the WebView.
         */
        public final boolean handleExternalUrl(String url) {
            Intent intent;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (Exception e) {
                androidx.activity.result.TextLogHelpers.appendAndLogError(e, androidx.activity.result.TextLogHelpers.builderOf3("Bad URI ", url, ": "),
                        "shouldOverrideUrl");
                return false;
            }

            if (URL_PATTERN.matcher(url).matches()) {
                return false;
            }

            if (getPackageManager().resolveActivity(intent, 0) == null){
                VLog.w(TAG, "this is strange url: " + url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (null == view) {
                return;
            }

            CommonUtils.logByMode(TAG, "---onPageFinished---" + "view.getProgress()=" + view.getProgress() + "\t" + "mIsWebLoadFinished=" + pageLoadFinished.get() + "\t" + "url="+url);
            {
                // The WebView is made visible on any finish, even below full progress.
                if (webView.getVisibility() != View.VISIBLE) {
                    webView.setVisibility(View.VISIBLE);
                }
                // The guard lets timing be sent at most once per activity. Errors and the SSL exit
                // also set it, so a page that failed never sends timing afterwards. jsBridge.url
                // is set first so the report names this page.
                if (view.getProgress() == 100) {
                    if (!pageLoadFinished.get()) {
                        CommonUtils.logByMode(TAG, "---------page finished, inject timing js--------------");
                        pageLoadFinished.set(true);
                        jsBridge.url = url;
                        view.loadUrl("javascript:android.sendResource(JSON.stringify(window.performance.timing));");
                    }
                }
            }
        }

        /**
         * Skipped while finishing; otherwise it offers a network check whose retry shows loading
         * and reloads, then reports the failure after pointing the bridge url at the failing page.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            {
                if (!isFinishing()) {
                    onNetworkCheck(false, new NetUtil.OnRetryListener() {

                        @Override
                        public void onRetry() {
                            showLoading();
                            if (webView != null) {
                                webView.reload();
                            }
                        }
                    });
                    pageLoadFinished.set(true);
                    jsBridge.url = failingUrl;
                    jsBridge.sendError(description);
                }
            }
            VLog.e(TAG, " error : " + description + "\t url: " + failingUrl);
        }

        /**
         * The load waits until the user answers the dialog. The exit button cancels the handler,
         * reports SSLError only if no result was reported yet, and then blocks further timing
         * reports.
         */
        @Override
        public void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, SslError error) {
            CommonUtils.logByMode(TAG, "---------onReceivedSslError----------");
            k_2 dialog = new k_2(AuthorizeActivity.this, -2);
            dialog.H(R.string.vivo_account_web_ssl_error_title);
            dialog.B(R.string.vivo_account_web_ssl_error_content);
            dialog.D(R.string.vivo_account_web_ssl_error_exit, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (sslErrorHandler != null) {
                        sslErrorHandler.cancel();
                    }
                    if (webView != null && jsBridge != null && !pageLoadFinished.get()) {
                        jsBridge.url = webView.getUrl();
                        jsBridge.sendError("SSLError");
                    }
                    pageLoadFinished.set(true);
                }
            });
            try {
                // Any exception from the final dialog call is only logged.
                dialog.M();
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        }

    }

    /**
     * The WebView is detached from its parent before it is destroyed. A still-set
     * pendingUniqueIndex means no result went out through finishWithResult, so the abort callback
     * is sent here; clearing the index afterwards stops a repeat call from sending again.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            ViewParent viewParent = webView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) viewParent;
                viewGroup.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        if (!TextUtils.isEmpty(pendingUniqueIndex)) {
            notifyOauthAbort();
        }
        VLog.i(TAG, "onDestory");
        AuthorizeActivityUtils.removeActivity(this, uniqueIndex);
        pendingUniqueIndex = null;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VLog.e(TAG, "on newIntent");
    }

    /**
     * Matches case-insensitively and against the whole string: http, https and file URLs plus the
     * inline, data, about and javascript schemes, such as DATA:text/plain,x. handleExternalUrl
     * always leaves these URLs to the WebView.
     */
    public static final Pattern URL_PATTERN = Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");

    /**
     * Sends the abort result (code 12, message "operation abort") under the oauth_result key for
     * pendingUniqueIndex on a cached thread pool. The index is copied into a local first, so
     * clearing the field later does not affect the task. Small-OAuth starts get no callback.
     */
    public final void notifyOauthAbort() {
        if (!isSmallOauth) {
            CommonUtils.logByMode(TAG, "not start from small oauth");
            String clientId = pendingUniqueIndex;
            Bundle callbackPackageBundle = new Bundle();
            OauthResult oauthResult = new OauthResult();
            oauthResult.resultCode = 12;
            oauthResult.resultMsg = "operation abort";
            callbackPackageBundle.putParcelable("oauth_result", oauthResult);

            CancelOperationTask task = new CancelOperationTask(callbackPackageBundle, clientId);
            ThreadPools.getCachedExecutor().execute(task);
        } else {
            CommonUtils.logByMode(TAG, "start from small oauth, don't callback when AuthorizeActivity finish");
        }
    }

    /**
     * Sets the activity result, sends the client callback if one is pending, clears cookies and
     * finishes; any exception is logged, and finish is then skipped.
     */
    public final void finishWithResult(int resultCode, Bundle result) {
        try {
            Intent intent = new Intent();
            if (result != null) {
                intent.putExtras(result);
            }
            setResult(resultCode, intent);

            if (!TextUtils.isEmpty(pendingUniqueIndex)) {
                // A cancel counts as a failure report and also sends the abort callback.
                if (resultCode == Activity.RESULT_CANCELED) {
                    OauthReportManager.getInstance().reportAuthFailed(3);
                    notifyOauthAbort();
                } else {
                    Bundle callbackPackageBundle = new Bundle();
                    OauthResult oauthResult = new OauthResult();
                    int expiresIn = 0;
                    String accessToken = null;
                    String code = null;
                    String scope = null;
                    String errorMessage = null;
                    if (result != null) {
                        accessToken = result.getString("access_token");
                        code = result.getString("code");
                        scope = result.getString("scope");
                        errorMessage = result.getString("error");
                        // expires_in defaults to 0 when it is missing or not an integer: "3600"
                        // gives 3600, while "1h" leaves 0.
                        try {
                            String expiresInStr = result.getString("expires_in");
                            if (expiresInStr != null) {
                                expiresIn = Integer.parseInt(expiresInStr);
                            }
                        } catch (Exception e) {
                            VLog.e(TAG, "parse int error, e = ", e);
                        }
                    }
                    oauthResult.accessToken = accessToken;
                    oauthResult.expiresIn = expiresIn;
                    oauthResult.scope = scope;
                    oauthResult.code = code;
                    // With neither access_token nor code, the result gets code 14 and the error
                    // parameter as its message; otherwise it gets 200. The success report and task
                    // are sent in both cases.
                    if (TextUtils.isEmpty(accessToken) && TextUtils.isEmpty(code)) {
                        oauthResult.resultCode = 14;
                        oauthResult.resultMsg = errorMessage;
                    } else {
                        oauthResult.resultCode = 200;
                    }
                    callbackPackageBundle.putParcelable("oauth_result", oauthResult);
                    OauthReportManager.getInstance().reportAuthSuccess(3);

                    String clientId = pendingUniqueIndex;

                    SucceedOperationTask task = new SucceedOperationTask(callbackPackageBundle, clientId);
                    ThreadPools.getCachedExecutor().execute(task);
                    CommonUtils.logByMode(TAG, "oncallback success");
                }
                // Cleared so that onDestroy does not send an abort after this callback.
                pendingUniqueIndex = null;
            }

            // Cookies are wiped on every exit through here, including the account cookies set
            // during setup.
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();

            finish();
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    @Override
    public final void onNavigationClick() {
        finishWithResult(Activity.RESULT_CANCELED, null);
    }

    /**
     * Its methods are called from page JavaScript through the "android" object and only send
     * reports; the caller must set url beforehand.
     */
    public final class OauthJsBridge {
        public String url;

        @JavascriptInterface
        public void sendResource(final String jsonStr) {
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("handleResource(),jsonStr=", jsonStr, TAG);
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // Load time is the absolute gap between two timing fields, and missing fields read
                // as 0. navigationStart 1000 and loadEventEnd 1850 give 850, while an unfinished
                // load with loadEventEnd 0 gives 1000.
                long loadEventEnd = jsonObject.optLong("loadEventEnd");
                long navigationStart = jsonObject.optLong("navigationStart");
                long pageLoadTotalTime = Math.abs(loadEventEnd - navigationStart);
                CommonUtils.logByMode(TAG, "pageLoadTotalTime=" + pageLoadTotalTime);
                OauthReportManager.getInstance().reportWebAuthPageLoadResult2(String.valueOf(pageLoadTotalTime), url, "null", true);
            } catch (Exception e) {
                VLog.e(TAG, "handleResource()", e);
            }
        }

        @JavascriptInterface
        public void sendError(final String msg) {
            CommonUtils.logByMode(TAG, "sendError(),msg=" + msg);
            // Failures are reported with the literal text "null" as the load time and the opposite
            // flag from sendResource.
            OauthReportManager.getInstance().reportWebAuthPageLoadResult2("null", url, msg, false);
        }
    }
}
