/*
 * Runs an OAuth authorization page inside a WebView and turns its outcome into a callback for the
 * app that asked for it, keyed by the index passed in the launch intent. onBeforeToolbarSetup
 * configures the WebView, seeds or clears cookies, rewrites the incoming URL onto the fixed
 * authorize endpoint and loads it. OauthWebViewClient checks each navigation. A URL accepted as
 * the redirect callback goes through finishWithResult. Going back past the first page, a redirect
 * followed by "/", or destruction of the activity sends an abort through sendAbortResult.
 * pendingIndex is the shared marker that a callback is still owed, and each path that sends one
 * clears it. pageLoaded and JsResultBridge report page-load timing or load errors to
 * OauthReportManager.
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

import androidx.appcompat.widget.SearchItemTextHelpers;

import app.switchui.CommonUtils;
import app.login.support.AuthorizeActivityUtils;
import app.account.ui.BaseLoginActivity;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.base.widget.WebProgressBar;
import com.evmerel.account.feature.oauth.OauthReportManager;
import com.evmerel.account.oauth.OauthResult;
import com.vivo.ic.BaseLib;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AuthorizeWebViewActivity extends BaseLoginActivity {
    private static final String TAG = "AuthorizeWebViewActivity";
    /**
     * Cookies are set against this URL with path=/, so they apply to every path on its host,
     * including the /oauth/v2/authorize path that is actually loaded.
     */
    private static final String OAUTH_AUTHORIZEURL = "https://passport.account.example/oauth/2.0/authorize";
    //支持的网址协议
    public static final Pattern SCHEME_PATTERN = Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");
    /**
     * Non-empty while the caller still awaits a result. It is copied from uniqueIndex at start and
     * set to null by each path that sends a success or abort callback, which is what keeps
     * onDestroy from sending a second one.
     */
    public String pendingIndex;
    /**
     * Kept for the whole life of the activity so onDestroy can unregister this instance from
     * AuthorizeActivityUtils under the same key it was added with.
     */
    public String uniqueIndex;
    public WebView webView;
    public WebProgressBar progressBar;
    public RelativeLayout webviewLayout;
    public BBKAccountManager accountManager;
    /**
     * When true, sendAbortResult sends nothing, so cancels and destruction produce no callback,
     * while success results from finishWithResult are still sent.
     */
    public boolean smallOauth;
    /**
     * Set by the first of onPageFinished at 100% progress, onReceivedError or
     * handleSslErrorCancel, and never reset. As a result the timing script is injected at most
     * once per activity, and an SSL cancel after that reports nothing.
     */
    public final AtomicBoolean pageLoaded = new AtomicBoolean(false);
    public JsResultBridge jsBridge;
    /**
     * Read from the intent. When true, the stored openid and token plus device cookies are seeded;
     * when false, all cookies are cleared and portrait is forced.
     */
    public boolean defaultAccountEnabled = true;
    public boolean forcePortrait = false;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        // Without a usable WebView the page cannot be shown, so the activity closes before any
        // layout or state is set up. pendingIndex is still null at this point, so onDestroy sends
        // no abort.
        if (!new androidx.appcompat.widget.SecurityWrapHelpers().isWebViewAvailable(this)) {
            finish();
            return;
        }
        setContentView(R.layout.oauth_authorizelayout);
        // The WebView is created in code and added to webview_layout rather than inflated, and
        // onDestroy removes it from that parent again before destroying it.
        webView = new WebView(this);
        webviewLayout = findViewById(R.id.webview_layout);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webviewLayout.addView(webView, lp);
        progressBar = findViewById(R.id.web_progress);
        progressBar.setTrackThickness(getResources().getDimensionPixelSize(R.dimen.account_webview_progress_bar_height));
        accountManager = BBKAccountManager.getInstance();
        String url = "";
        String redirectUri = "";
        String authorizeUrl = "";
        try {
            // Reading extras is wrapped so an intent that fails to unparcel only gets logged. On
            // failure the field defaults and the local strings above are kept.
            Intent intent = getIntent();
            if (intent != null) {
                uniqueIndex = intent.getStringExtra("unique_index");
                pendingIndex = uniqueIndex;
                smallOauth = intent.getBooleanExtra("small_oauth", false);
                defaultAccountEnabled = intent.getBooleanExtra("default_account_enabled", true);
                forcePortrait = intent.getBooleanExtra("force_portrait_oauth", false);
                url = intent.getStringExtra("url");
                redirectUri = intent.getStringExtra("redirect_uri");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        String openId = accountManager.getUserData("openid");
        String vivoToken = accountManager.getUserData("vivotoken");

        // Cookies are wiped here only on a fresh start, so a recreated activity keeps its session
        // cookies. The defaultAccountEnabled branch below can still clear them.
        if (savedInstanceState == null) {
            //移除所有cookies
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置是否开启DOM存储API权限，默认false，未开启，设置为true,WebView能够使用DOM storage API
        webSettings.setDomStorageEnabled(true);
        //设置是否开启数据库存储API权限，默认false，未开启，设置为true,WebView能够使用database storage API
        webSettings.setDatabaseEnabled(true);
        //设置WebView是否使用内置缩放机制，true表明WebView使用内置缩放机制
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //使用网页的viewport设置
        webSettings.setUseWideViewPort(true);
        //是否加载到整个View
        webSettings.setLoadWithOverviewMode(true);
        //设置支持javascript
        webSettings.setJavaScriptEnabled(true);
        //webView不记住密码
        webSettings.setSavePassword(false);
        //此处WebView使用默认的字体大小
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        //通过反射设置混合内容模式
        try {
            // setMixedContentMode is looked up and called by reflection with
            // MIXED_CONTENT_NEVER_ALLOW, which keeps insecure subresources off secure pages. Any
            // exception is ignored, so setup continues with the WebView's own default.
            final Class mSClazz = webSettings.getClass();
            Method setMixedContentMode = mSClazz.getMethod("setMixedContentMode", new Class[]{Integer.TYPE});
            setMixedContentMode.invoke(webSettings, WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        } catch (Exception e) {
        }

        // The redirect URI from the intent decides which navigations OauthWebViewClient treats as
        // the OAuth callback. If it is empty, the prefix and trailing-slash checks are skipped.
        webView.setWebViewClient(new OauthWebViewClient(redirectUri));
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) {
                    progressBar.setProgress(newProgress, true);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title replaces the toolbar title only when it does not match the
                // URL-shaped pattern and is not about:blank, so a page without a real title does
                // not show its address. For example "Sign in" is shown, but
                // "passport.account.example/oauth" matches the pattern and is skipped.
                if ((toolbar != null) && (!androidx.emoji2.text.InflateTextHelpers.matchesRegex("^(((https?|ftp|file):\\/\\/)?(([a-zA-Z0-9]+-?)+[a-zA-Z0-9]+\\.)+(([a-zA-Z0-9]+-?)+[a-zA-Z0-9]+))(:\\d+)?(\\/.*)?(\\?.*)?(#.*)?$", title)) && (!"about:blank".equals(title))) {
                    toolbar.setTitle(title);
                }
            }
        });
        if (defaultAccountEnabled) {
            Map<String, String> cookies = new HashMap<>();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // openid and token are sent only as a pair: if either is empty neither is set, while
            // the device and version cookies below are added regardless.
            if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(vivoToken)) {
                cookies.put("vvc_openid", openId);
                cookies.put("vvc_r", vivoToken);
            }
            cookies.put("vvc_imei", DeviceUtils.getImei(BaseLib.getContext()));
            cookies.put("vvc_model", SystemUtils.getProductName());
            cookies.put("vvc_pn", "com.evmerel.account");
            cookies.put("vvc_app_version", "sysapk_" + DeviceInfo.romVersion);
            cookies.put("vvc_romVersion", String.valueOf(FunctionUtils.getRomVersion()));
            if (FunctionUtils.isIqooRom11()) {
                cookies.put("vvc_series", FunctionUtils.getVivoSeries().toLowerCase());
            }
            // Each map entry becomes a separate cookie on the authorize URL with path=/. sync() is
            // requested afterwards, before the page is loaded further down.
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                cookieManager.setCookie(OAUTH_AUTHORIZEURL, entry.getKey() + "=" + entry.getValue() + ";path=/;");
            }
            CookieSyncManager.getInstance().sync();
        } else {
            //移除所有cookies
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        }

        // Portrait is forced when requested or when the default account is disabled. Otherwise it
        // is also forced, unless pendingIndex contains the hybrid package name checked below,
        // which is the one caller left free to rotate.
        if (forcePortrait || !defaultAccountEnabled) {
            // H5登陆界面强制竖屏展示
            CommonUtils.logByMode(TAG, "force portrait");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (!TextUtils.isEmpty(pendingIndex) && pendingIndex.contains("com.vivo.hybrid")) {
                // 小游戏调用标准化 h5 登陆界面不强制竖屏展示
                VLog.i(TAG, "it's hybrid oauth, do not portrait");
            } else {
                // 其他应用中拉起登陆界面先默认强制竖屏展示
                CommonUtils.logByMode(TAG, "other apps, force portrait: " + pendingIndex);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // 替换为固定的授权地址，保留原有参数
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                CommonUtils.logByMode(TAG, "original url: " + url);
                Uri.Builder builder = uri.buildUpon();
                builder.scheme("https");
                builder.authority("passport.account.example");
                builder.path("/oauth/v2/authorize");

                authorizeUrl = builder.build().toString();
                CommonUtils.logByMode(TAG, "replaced url: " + authorizeUrl);
            } catch (Exception e) {
                VLog.e(TAG, "parse uri error, e = ", e);
                authorizeUrl = "https://passport.account.example/oauth/v2/authorize";
            }
        }

        webView.loadUrl(authorizeUrl);
        // The bridge is registered under the name "android", which the timing script injected by
        // onPageFinished calls. It has to be assigned before any page callback arrives, because
        // onReceivedError and onPageFinished use jsBridge without a null check.
        jsBridge = new JsResultBridge();
        webView.addJavascriptInterface(jsBridge, "android");
        VLog.i(TAG, "webview loadurl: " + authorizeUrl);
        OauthReportManager.getInstance().reportShowAuthPage();
        // Registers this activity under uniqueIndex, and onDestroy removes it with the same key.
        AuthorizeActivityUtils.addActivity(this, uniqueIndex);
    }

    @Override
    public final void onBackPressed() {
        // Back first walks the WebView history. Only on the first page does it count as the user
        // cancelling, which reports a failure and sends the abort.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // 无法回退时，按取消授权处理
            finishWithResult(Activity.RESULT_CANCELED, null);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy so the view tree no longer holds
        // it.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        // A non-empty pendingIndex means no result has been delivered yet. An abort is sent unless
        // the destruction is only a configuration change such as rotation, because the recreated
        // activity reads the same index from its intent and carries on.
        if (!TextUtils.isEmpty(pendingIndex) && !isChangingConfigurations()) {
            sendAbortResult();
        }
        VLog.i(TAG, "onDestory");
        AuthorizeActivityUtils.removeActivity(this, uniqueIndex);
        pendingIndex = null;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VLog.e(TAG, "on newIntent");
    }

    public final void sendAbortResult() {
        // The abort carries resultCode 12 and the message "operation abort" inside an OauthResult
        // under "oauth_result".
        if (!smallOauth) {
            CommonUtils.logByMode(TAG, "not start from small oauth");
            // pendingIndex is copied before queuing, because callers set the field to null right
            // after this returns while the task runs later on a cached-pool thread.
            String index = pendingIndex;
            Bundle bundle = new Bundle();
            OauthResult oauthResult = new OauthResult();
            oauthResult.resultCode = 12;
            oauthResult.resultMsg = "operation abort";
            bundle.putParcelable("oauth_result", oauthResult);
            ThreadPools.getCachedExecutor().execute(new WebViewCancelOperationTask(bundle, index));
        } else {
            CommonUtils.logByMode(TAG, "start from small oauth, don't callback when AuthorizeActivity finish");
        }
    }

    @Override
    public final void onNavigationClick() {
        // Toolbar navigation follows the same rule as the back key: history first, cancel only on
        // the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // 无法回退时，按取消授权处理
            finishWithResult(Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * Sets the activity result and, if a caller still awaits one, sends the matching callback.
     * RESULT_CANCELED reports a failure and sends the abort; any other code builds an OauthResult
     * from the bundle's access_token, code, scope, error and expires_in. Afterwards cookies are
     * cleared and the activity finishes. An exception anywhere is logged, and finish() is then not
     * reached.
     */
    public final void finishWithResult(int which, Bundle bundle) {
        try {
            Intent intent = new Intent();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            setResult(which, intent);
            if (!TextUtils.isEmpty(pendingIndex)) {
                if (which == Activity.RESULT_CANCELED) {
                    OauthReportManager.getInstance().reportAuthFailed(3);
                    sendAbortResult();
                } else {
                    String accessToken = null;
                    String code = null;
                    String scope = null;
                    int expire_time = 0;
                    String error = null;
                    Bundle resultBundle = new Bundle();
                    OauthResult oauthResult = new OauthResult();
                    if (bundle != null) {
                        accessToken = bundle.getString("access_token");
                        code = bundle.getString("code");
                        scope = bundle.getString("scope");
                        error = bundle.getString("error");
                        try {
                            // expires_in arrives as a string. A missing value leaves 0, and a
                            // non-numeric one is logged and also leaves 0, so "7200" gives
                            // expiresIn 7200 and "abc" gives 0.
                            String expire = bundle.getString("expires_in");
                            if (expire != null) {
                                expire_time = Integer.parseInt(expire);
                            }
                        } catch (Exception e) {
                            VLog.e(TAG, "parse int error, e = ", e);
                        }
                    }
                    oauthResult.accessToken = accessToken;
                    oauthResult.expiresIn = expire_time;
                    oauthResult.scope = scope;
                    oauthResult.code = code;
                    // Either an access token or a code is enough for resultCode 200. With neither,
                    // resultCode is 14 and resultMsg carries the error string, so {code: "x1"}
                    // gives 200 and {error: "access_denied"} gives 14 with that message.
                    if (TextUtils.isEmpty(accessToken) && TextUtils.isEmpty(code)) {
                        oauthResult.resultCode = 14;
                        oauthResult.resultMsg = error;
                    } else {
                        oauthResult.resultCode = 200;
                    }
                    resultBundle.putParcelable("oauth_result", oauthResult);
                    OauthReportManager.getInstance().reportAuthSuccess(3);
                    // Copied for the background task, since pendingIndex is cleared just below.
                    String index = pendingIndex;
                    ThreadPools.getCachedExecutor().execute(new WebViewSucceedOperationTask(resultBundle, index));
                    CommonUtils.logByMode(TAG, "oncallback success");
                }
                // Clearing here stops onDestroy, which follows finish(), from sending an abort on
                // top of this result.
                pendingIndex = null;
            }
            // Cookies are removed on every finish through here so the seeded session cookies do
            // not remain in the shared CookieManager.
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            finish();
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * Sorts each navigation into OAuth callback, cancel, external link or ordinary page, and
     * reports load and SSL errors through the activity's bridge and pageLoaded flag.
     */
    public final class OauthWebViewClient extends WebViewClient {
        public final String redirectUrl;

        /**
         * 传进来的重定向地址
         *
         * @param url
         */
        public OauthWebViewClient(String url) {
            redirectUrl = url;
        }

        /**
         * 加载页面出错时调用
         *
         * @param view
         * @param errorCode
         * @param description
         * @param failingUrl
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // While the activity is alive, the network-check UI is shown with a retry that reloads
            // the WebView. The error is reported through the bridge, and pageLoaded is set so no
            // timing script follows.
            if (!AuthorizeWebViewActivity.this.isFinishing()) {
                AuthorizeWebViewActivity.this.onNetworkCheck(false, new NetUtil.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        AuthorizeWebViewActivity.this.showLoading();
                        if (webView != null) {
                            webView.reload();
                        }
                    }
                });
                pageLoaded.set(true);
                jsBridge.pageUrl = failingUrl;
                jsBridge.sendError(description);
            }
            VLog.e(TAG, " error : " + description + "\t url: " + failingUrl);
        }

        /**
         * 调用loadUrl之后会回调该方法，用于处理网址跳转
         *
         * @param view
         * @param url
         * @return true，表示自己处理，false，loadUrl处理
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Checks run in order: tel: links, then URLs outside the redirect prefix, then the
            // redirect plus "/" cancel, then the auth-callback parse. Returning true keeps the
            // WebView from loading the URL itself.
            CommonUtils.logByMode(TAG, "start shouldOverrideUrlLoading: " + url);
            //tel:协议的唤醒
            if (url.toLowerCase().startsWith("tel:")) {
                CommonUtils.logByMode(TAG, "tel in");
                // Selector and component are cleared so the intent resolves only by action, data
                // and the browsable category.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setSelector(null);
                intent.setComponent(null);
                startActivityIfNeeded(intent, 0);
                return true;
            }

            //重定向地址
            final String redirect = redirectUrl;
            /*重定向地址不为空，并且当前访问地址（url）不以重定向地址开头*/
            if (!TextUtils.isEmpty(redirect)
                    && !url.toLowerCase().startsWith(redirect.toLowerCase())) {
                CommonUtils.logByMode(TAG, "not redirect url");
                return shouldBlockUnresolvedUrl(url);
            }
            /*
             *  当前访问地址为重定向地址加“/”时，按取消处理并结束登录页面
             */
            if (!TextUtils.isEmpty(redirect) && SearchItemTextHelpers.concat2(redirect, "/").equals(url.toLowerCase())) {
                setResult(Activity.RESULT_CANCELED);
                if (!TextUtils.isEmpty(pendingIndex)) {
                    sendAbortResult();
                    pendingIndex = null;
                }
                CookieSyncManager.createInstance(AuthorizeWebViewActivity.this);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                finish();
                return true;
            }

            // Any remaining URL is handed to parseAuthCallback. A non-null bundle is taken as the
            // OAuth response and delivered as RESULT_OK; with an empty redirect, every URL reaches
            // this check.
            Bundle result = diagnostics.CommonUtils.parseAuthCallback(url);
            if (result != null) {
                CommonUtils.logByMode(TAG, "it's redirect url");
                finishWithResult(Activity.RESULT_OK, result);
                return true;
            }

            return shouldBlockUnresolvedUrl(url);
        }

        public final boolean shouldBlockUnresolvedUrl(String url) {
            Intent intent = null;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (Exception e) {
                androidx.activity.result.TextLogHelpers.appendAndLogError(e, androidx.activity.result.TextLogHelpers.builderOf3("Bad URI ", url, ": "), "shouldOverrideUrl");
                return false;
            }
            if ((intent != null) && (!SCHEME_PATTERN.matcher(url).matches())
                    && (getPackageManager().resolveActivity(intent, 0) == null)) {
                VLog.w(TAG, "this is strange url: " + url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            CommonUtils.logByMode(TAG, "---onPageStarted---");
        }

        /**
         * 加载完成时调用
         *
         * @param view
         * @param url
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (view == null) {
                return;
            }
            CommonUtils.logByMode(TAG, "---onPageFinished---view.getProgress()=" + view.getProgress()
                    + "\tmIsWebLoadFinished=" + pageLoaded.get() + "\turl=" + url);
            // The WebView is made visible on any finished page in case it was hidden.
            if (AuthorizeWebViewActivity.this.webView.getVisibility() != View.VISIBLE) {
                AuthorizeWebViewActivity.this.webView.setVisibility(View.VISIBLE);
            }
            // The first time a page reaches 100% progress, its URL is stored on the bridge and
            // window.performance.timing is sent back as JSON through android.sendResource. Later
            // pages are not measured because pageLoaded is never reset.
            if (view.getProgress() == 100 && !pageLoaded.get()) {
                CommonUtils.logByMode(TAG, "---------page finished, inject timing js--------------");
                pageLoaded.set(true);
                jsBridge.pageUrl = url;
                view.loadUrl("javascript:android.sendResource" +
                        "(JSON.stringify(window.performance.timing));");
            }
        }

        /**
         * SSL证书错误时执行(如果此方法不被重写将会默认调用handler.cancel()来停止载入页面)
         *
         * @param view
         * @param handler
         * @param error
         */
        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            CommonUtils.logByMode(TAG, "---------onReceivedSslError----------");
            // English fallbacks are used if the string resources cannot be read.
            String title = "Warning";
            String content = "There are problems with the security certificate for this site.";
            String accept = "Continue";
            String cancel = "Back";
            try {
                title = getString(R.string.vivo_account_web_ssl_error_title);
                content = getString(R.string.vivo_account_web_ssl_error_content);
                accept = getString(R.string.vivo_account_web_ssl_error_continue);
                cancel = getString(R.string.vivo_account_web_ssl_error_exit);
            } catch (Exception e) {
                VLog.e(TAG, "get data error, e = ", e);
            }
            com.torviria.widget.dialog.k_2 builder = new com.torviria.widget.dialog.k_2(AuthorizeWebViewActivity.this, -3);
            builder.I(title);
            builder.C(content);
            // Button clicks go through handleSslErrorCancel with the handler and view captured
            // from this callback.
            DialogInterface.OnClickListener cancelLoad = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AuthorizeWebViewActivity.handleSslErrorCancel(AuthorizeWebViewActivity.this, handler, view);
                }
            };
            builder.G(accept, cancelLoad);
            builder.E(cancel, cancelLoad);
            // Dismissing the dialog without a button also ends in handleSslErrorCancel.
            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    AuthorizeWebViewActivity.handleSslErrorCancel(AuthorizeWebViewActivity.this, handler, view);
                }
            };
            com.torviria.widget.dialog.i_2.e_2 params = builder.x;
            params.a.n = cancelListener;
            builder.x = params;
            try {
                // The dialog is not shown once the activity is finishing, and an exception while
                // showing it is ignored.
                if (!AuthorizeWebViewActivity.this.isFinishing()) {
                    builder.M();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Cancels the request that hit the SSL error. If no load result has been reported yet, it
     * records "SSLError" against the WebView's current URL. pageLoaded is then set so
     * onPageFinished will not inject the timing script. A null handler or WebView is tolerated.
     */
    public static void handleSslErrorCancel(AuthorizeWebViewActivity activity, final SslErrorHandler handler, WebView webView) {
        if (handler != null) {
            handler.cancel();
        }
        AtomicBoolean loaded = activity.pageLoaded;
        if (webView != null && activity.jsBridge != null && !loaded.get()) {
            activity.jsBridge.pageUrl = webView.getUrl();
            activity.jsBridge.sendError("SSLError");
        }
        loaded.set(true);
    }

    /**
     * Exposed to page JavaScript as "android", and its methods run on a WebView background thread,
     * not the UI thread. The WebView client writes pageUrl before each report so the report names
     * the page it belongs to.
     */
    public final class JsResultBridge {
        public String pageUrl;

        @JavascriptInterface
        public void sendResource(String jsonStr) {
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("handleResource(),jsonStr=", jsonStr, TAG);
            try {
                JSONObject json = new JSONObject(jsonStr);
                long navigationStart = json.optLong("navigationStart");
                long loadEventEnd = json.optLong("loadEventEnd");
                // Load time is loadEventEnd minus navigationStart. With navigationStart 1000 and
                // loadEventEnd 1850 it is 850; a missing key reads as 0 through optLong, and abs
                // keeps the value non-negative.
                long pageLoadTotalTime = Math.abs(loadEventEnd - navigationStart);
                CommonUtils.logByMode(TAG, "pageLoadTotalTime=" + pageLoadTotalTime);
                OauthReportManager.getInstance().reportWebAuthPageLoadResult2(String.valueOf(pageLoadTotalTime), pageUrl, "null", true);
            } catch (Exception e) {
                VLog.e(TAG, "handleResource()", e);
            }
        }

        @JavascriptInterface
        public void sendError(String msg) {
            CommonUtils.logByMode(TAG, "sendError(),msg=" + msg);
            // A failure report sends the string "null" for the time, while a success report sends
            // "null" for the message.
            OauthReportManager.getInstance().reportWebAuthPageLoadResult2("null", pageUrl, msg, false);
        }
    }
}
