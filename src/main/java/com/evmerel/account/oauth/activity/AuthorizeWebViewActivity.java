/*
 * Hosts an OAuth authorization page in a WebView built at runtime and turns the page's redirect
 * into a result for a pending operation kept in OauthService.operations under an id. initContent
 * checks AuthorizeChecker and reads the intent extras. It then sets or clears cookies, rewrites
 * the given url onto the fixed https authorize host and path, and loads it with OauthWebViewClient
 * and a JsBridge exposed to the page as "android". Navigations that start with the redirect uri
 * end in finishWithResult or finishWithCancel, and caller callbacks run on BackgroundExecutor.
 * finishWithResult nulls operationId afterwards, so onDestroy sends no extra cancel for an
 * operation it already answered.
 */
package com.evmerel.account.oauth.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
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
import com.evmerel.account.base.manager.AccountManager2;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.BackgroundExecutor;
import com.evmerel.account.base.utils.DeviceIdUtil;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.WebProgressBar;
import com.evmerel.account.oauth.OauthOperation;
import com.evmerel.account.oauth.OauthReporter;
import com.evmerel.account.oauth.OauthResult;
import com.evmerel.account.oauth.OauthService;
import com.evmerel.account.oauth.util.AuthorizeChecker;
import com.evmerel.account.oauth.util.OauthCallbackHelper;
import com.evmerel.account.oauth.util.RedirectParser;
import com.torviria.widget.dialog.i;
import com.vivo.ic.BaseLib;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AuthorizeWebViewActivity extends BaseWhiteActivity {

    private static final String TAG = "AuthorizeWebViewActivity";

    /** Matches URLs whose scheme the WebView loads by itself.
     * This pattern only looks for the protocol delimiter.
     */
    public static final Pattern SCHEME_PATTERN = Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|javascript):)(.*)");

    /**
     * Assigned in initContent right after the first loadUrl; client callbacks set its current URL
     * just before each load report.
     */
    private JsBridge jsBridge;
    protected RelativeLayout mWebContainer;
    protected WebProgressBar mProgressBar;

    /**
     * if keep the previous cookies, whether has account login or not
     */
    private boolean mKeepCookies = false;

    /**
     * From the small_oauth extra; when true, notifyCancelIfNeeded sends no cancel callback.
     */
    private boolean smallOauth;

    /**
     * Set true by the first complete page load, a load error or an SSL abort, and never reset.
     * Because of this the timing script runs at most once, and abortSslError reports only if no
     * load ended before it.
     */
    private AtomicBoolean mIsWebLoadFinished = new AtomicBoolean(false);

    /**
     * Same id as operationId, but it stays set after operationId is nulled, so onDestroy can still
     * unregister from OauthCallbackHelper under the key used to register.
     */
    private String uniqueIndex;

    private AccountManager2 accountManager;
    /**
     * Key into OauthService.operations; when it is null or empty, finishWithResult,
     * finishWithCancel and onDestroy send no callback.
     */
    private String operationId;
    private WebView webView;
    /**
     * From default_account_enabled: true puts the signed-in account's cookies on the page, false
     * clears cookies and forces portrait.
     */
    private boolean defaultAccountEnabled = true;

    private boolean forcePortrait=false;

    /**
     * Sends code 6 with an OauthResult of status 12 and message "operation abort". The operation
     * is looked up later on the BackgroundExecutor thread, so one that was removed in the meantime
     * is skipped, and a throwing response is caught and printed.
     */
    private void cancelOperation(final String operationId) {
        final Bundle bundle = new Bundle();
        OauthResult oauthResult = new OauthResult();
        oauthResult.setStatusCode(12);
        oauthResult.setStatusMsg("operation abort");
        bundle.putParcelable("oauth_result", oauthResult);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                OauthOperation oauthOperation = OauthService.operations.get(operationId);
                VLog.i(TAG, "cancel operation begin");
                if (oauthOperation != null) {
                    try {
                        oauthOperation.request.getResponse().onResult(6, bundle);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    VLog.i(TAG, "callback onresult null");
                }
                VLog.i(TAG, "cancel operation end");
            }
        });
    }

    private String buildAuthorizeUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String newUrl = "https://auth.example/oauth/v2/authorize";

        try {
            Uri uri = Uri.parse(url);

            VLog.d(TAG, "original url: " + url);
            Uri.Builder builder = uri.buildUpon();
            builder.scheme("https");
            builder.authority("auth.example");
            builder.path("/oauth/v2/authorize");

            Uri newUri = builder.build();
            newUrl = newUri.toString();
            VLog.d(TAG, "replaced url: " + newUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newUrl;
    }

    /**
     * Cancels loading after an SSL certificate error and reports it once.
     */
    private void abortSslError(final SslErrorHandler handler, final WebView view ) {

        // cancel stops the load instead of proceeding past the bad certificate.
        if (handler != null) {
            handler.cancel();
        }

        // An SSL error is reported only if no earlier load finished or failed.
        if (view != null && jsBridge != null && !mIsWebLoadFinished.get()) {
            jsBridge.setCurrentUrl(view.getUrl());
            jsBridge.sendError("SSLError");
        }

        // Set even when nothing was reported, so a later onPageFinished no longer injects the
        // timing script.
        mIsWebLoadFinished.set(true);
    }

    /**
     * Notifies the caller of the cancellation unless started from small oauth.
     */
    private void notifyCancelIfNeeded() {
        if(!smallOauth) {
            VLog.d(TAG, "not start from small oauth");
            cancelOperation(operationId);
        } else VLog.d(TAG, "start from small oauth, don't callback when AuthorizeActivity finish");
    }

    /**
     * Same shape as cancelOperation: on BackgroundExecutor it looks up the operation and calls its
     * response with code 5 and the bundle from finishWithResult. A missing operation is skipped.
     */
    private void notifySuccess(final String operationId,final Bundle b) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                OauthOperation oauthOperation = OauthService.operations.get(operationId);
                VLog.i(TAG, "succeed operation begin");
                if (oauthOperation != null) {
                    try {
                        oauthOperation.request.getResponse().onResult(5, b);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    VLog.i(TAG, "callback onresult succeed");
                }
                VLog.i(TAG, "succeed operation end");
            }
        });
    }

    /**
     * Retry path of the network error view. It hides that view before reloading, and since
     * mIsWebLoadFinished stays true, the reloaded page sends no timing report.
     */
    private void reloadPage() {
        hideNetErrorView();

        if(webView != null) {
            webView.reload();
        }
    }

    /**
     * Removes all WebView cookies unless they should be kept.
     */
    private void clearCookies() {
        if (!mKeepCookies) {
            // createInstance makes sure a sync manager exists; CookieSyncManager.getInstance,
            // which setAuthCookies calls for sync(), throws if none was created.
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
        }
    }

    /**
     * Used when the page navigates to the bare redirect uri. It reports nothing to OauthReporter,
     * and it only notifies and finishes when operationId is non-empty.
     */
    private void finishWithCancel() {
        setResult(RESULT_CANCELED);
        if (!TextUtils.isEmpty(operationId)) {

            notifyCancelIfNeeded();
            clearCookies();
            finish();
        }
    }

    /**
     * Writes account and device fields as "key=value;path=/;" cookies for the fixed authorize URL,
     * then sync() flushes them before the page loads. The vvc_openid and vvc_r pair is added only
     * when both values are non-empty. The device and app fields are added every time.
     */
    private void setAuthCookies(String openid, String vvcDid) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        Map<String, String> cookieMaps = new HashMap<String, String>();

        if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(vvcDid)) {
            cookieMaps.put("vvc_openid", openid);
            cookieMaps.put("vvc_r", vvcDid);
        }

        cookieMaps.put("vvc_imei", DeviceIdUtil.getImei(BaseLib.getContext()));
        cookieMaps.put("vvc_model", SystemUtils.getProductName());
        //加上系统包名
        cookieMaps.put("vvc_pn", "com.evmerel.account");
        cookieMaps.put("vvc_app_version", "sysapk_" + DeviceUtils.AppInfo.getVersionName());
        cookieMaps.put("vvc_romVersion", String.valueOf(FunctionUtils.getRomVersion()));
        // vvc_series is written, lowercased, only when a series is reported.
        if (FunctionUtils.hasSeries()) {
            cookieMaps.put("vvc_series", FunctionUtils.getSeries().toLowerCase());
        }

        for (Map.Entry<String, String> entry : cookieMaps.entrySet()) {
            cookieManager.setCookie("https://auth.example/oauth/2.0/authorize", entry.getKey() + "=" + entry.getValue() + ";path=/;");
        }

        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        AuthorizeChecker authorizeChecker = new AuthorizeChecker();

        // On a failed check the activity finishes before the layout exists, and webView stays
        // null; onDestroy checks for that.
        if(!authorizeChecker.check(this)) {
            finish();
            return;
        }

        setContentView(R.layout.oauth_web_activity);


        // Built in code and added to rlv_content, so onDestroy can detach it from that parent and
        // destroy it.
        webView  = new WebView(this);
        mWebContainer = (RelativeLayout) findViewById(R.id.rlv_content);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        mWebContainer.addView(webView, params);

        mProgressBar =  (WebProgressBar) findViewById(R.id.progress_bar);

        accountManager = AccountManager2.getInstance();

        String url = "";
        String redirectUri = "";
        // A failure while reading extras is logged and leaves url and redirectUri empty. An empty
        // redirectUri makes shouldOverrideUrlLoading try RedirectParser on every navigation.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // Both fields get the same id; only operationId is cleared once a result is sent.
                uniqueIndex = operationId = intent.getStringExtra("unique_index");
                smallOauth = intent.getBooleanExtra("small_oauth", false);
                defaultAccountEnabled = intent.getBooleanExtra("default_account_enabled", true);
                forcePortrait = intent.getBooleanExtra("force_portrait_oauth",false);
                url = intent.getStringExtra("url");
                redirectUri = intent.getStringExtra("redirect_uri");
            }

        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

        String openid = accountManager.getAccountInfo("openid");
        String vvcDid = accountManager.getVvcR();

        // savedInstanceState is null on a fresh start and non-null when the activity is recreated,
        // so cookies are cleared only on a fresh start.
        if (savedInstanceState == null) {
            // Open the page or after the screen rotates
            clearCookies();
        }

        WebSettings webSettings = webView.getSettings();

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // JavaScript is required here, also for the timing script that onPageFinished injects.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);

        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        // Invoked by reflection so a WebSettings without setMixedContentMode is skipped silently;
        // NEVER_ALLOW blocks http resources inside https pages.
        try {
            Class<? extends WebSettings> cls = webSettings.getClass();
            Method m = cls.getMethod("setMixedContentMode", new Class[]{int.class});
            m.invoke(webSettings, WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        } catch (Exception e) {
            ;
        }
        webView.setWebViewClient(new OauthWebViewClient(redirectUri));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if ( mProgressBar != null) {
                    mProgressBar.updateProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title replaces the toolbar title only when PasswordUtils.isValid
                // accepts it.
                if (mToolbar != null && PasswordUtils.isValid(title)) {
                    mToolbar.setTitle(title);
                }
            }
        });

        if (defaultAccountEnabled) {
            setAuthCookies(openid, vvcDid);
        } else {
            clearCookies();
        }

        // 竖屏
        if(!forcePortrait&&defaultAccountEnabled) {
            if(!(!TextUtils.isEmpty(operationId)&&operationId.contains("com.vivo.hybrid"))) {
                VLog.d(TAG,"other apps, force portrait: "+operationId);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else {
                VLog.i(TAG,"it's hybrid oauth, do not portrait");
            }
        } else {
            VLog.d(TAG,"force portrait");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Whatever host the caller passed, only the fixed authorize endpoint is opened, carrying
        // the caller's parameters.
        final String fixedUrl = buildAuthorizeUrl(url);
        webView.loadUrl(fixedUrl);
        jsBridge = new JsBridge(this);
        webView.addJavascriptInterface(jsBridge, "android");
        VLog.i(TAG, "webview loadurl: " + fixedUrl);

        OauthReporter.getInstance().reportStart();
        OauthCallbackHelper.register(uniqueIndex,this);
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
    }

    @Override
    protected void onNavigateBack() {

        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishWithResult(RESULT_CANCELED, null);
        }
    }

    @Override
    public void onBackPressed() {

        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finishWithResult(RESULT_CANCELED, null);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy. A cancel is sent only while an
        // operation is still pending and the activity is not being recreated for a configuration
        // change.
        super.onDestroy();
        if(webView != null) {
            ViewParent parent = webView.getParent();
            if(parent != null && parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        if (!TextUtils.isEmpty(operationId) && !isChangingConfigurations()) {
            notifyCancelIfNeeded();
        }
        VLog.i(TAG, "onDestory");

        OauthCallbackHelper.unregister(uniqueIndex,this);
        operationId = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VLog.e(TAG, "on newIntent");
    }

    /**
     * Sets the activity result, then answers a pending operation. A cancel is reported and
     * notified; any other code builds an OauthResult from the redirect bundle and notifies
     * success. It then clears operationId and cookies and finishes.
     */
    void finishWithResult(int resultCode, Bundle bundle) {
        try {
            Intent intent = new Intent();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            setResult(resultCode, intent);

            if (!TextUtils.isEmpty(operationId)) {
                if (resultCode == RESULT_CANCELED) {
                    OauthReporter.getInstance().reportCancel(3);

                    notifyCancelIfNeeded();
                }else {
                    Bundle b = new Bundle();

                    int code = 0;
                    String token = null;
                    String idcode = null;
                    String scope = null;
                    String msg = null;
                    if(bundle != null) {
                        token = bundle.getString("access_token");
                        idcode = bundle.getString("code");
                        scope = bundle.getString("scope");
                        msg = bundle.getString("error");
                        try {
                            // expires_in arrives as a string; a missing or non-numeric value
                            // leaves 0. For example "7200" gives 7200 and null gives 0.
                            code =Integer.parseInt(bundle.getString("expires_in"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    OauthResult oauthResult = new OauthResult();
                    oauthResult.setAccessToken(token);
                    oauthResult.setExpiresIn(code);
                    oauthResult.setScope(scope);
                    oauthResult.setAuthCode(idcode);

                    // A redirect with neither token nor code, for example one carrying only error,
                    // still goes through notifySuccess, but with status 14 and the error text as
                    // its message. Any token or code gives status 200.
                    if(TextUtils.isEmpty(token) && TextUtils.isEmpty(idcode)) {
                        oauthResult.setStatusCode(14);
                        oauthResult.setStatusMsg(msg);
                    } else {
                        oauthResult.setStatusCode(200);
                    }
                    b.putParcelable("oauth_result", oauthResult);

                    OauthReporter.getInstance().reportSuccess(3);

                    notifySuccess(operationId,b);
                    VLog.d(TAG, "oncallback success");
                }

                operationId = null;
            }

            clearCookies();
            finish();
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * Keeps the redirect uri given at creation; shouldOverrideUrlLoading compares each navigation
     * against it case-insensitively.
     */
    public class OauthWebViewClient extends WebViewClient {

        private String redirectUri;
        public OauthWebViewClient(String redirectUri) {
            this.redirectUri = redirectUri;
        }
        /**
         * Handle an unresolved app URL.
         *
         * @param url The full URL to resolve.
         * @return {@code true} if no activity handles the URL and loading is blocked; {@code false} if not.
         */
        private boolean handleUnresolvedUrl(final String url) {
            Intent intent;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (Exception e) {
                VLog.e("shouldOverrideUrl", "Bad URI " + url + ": " + e.getMessage());
                return false;
            }

            // URLs the WebView loads by itself are not overridden.
            if (SCHEME_PATTERN.matcher(url).matches()) {
                return false;
            }

            ResolveInfo info = getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                VLog.w(TAG, "this is strange url: " + url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (view == null ) return;

            VLog.d(TAG, "---onPageFinished---view.getProgress()=" + view.getProgress() + "\tmIsWebLoadFinished=" + mIsWebLoadFinished.get() + "\turl=" + url);
            //set webView VISIBLE
            if (webView.getVisibility() != View.VISIBLE) {
                webView.setVisibility(View.VISIBLE);
            }
            // Progress 100 skips calls for partial loads. The injected script passes the page's
            // performance.timing as JSON to JsBridge.sendResource.
            if (view.getProgress() == 100 && mIsWebLoadFinished.get() == false) {
                VLog.d(TAG, "---------page finished, inject timing js--------------");
                mIsWebLoadFinished.set(true);
                jsBridge.setCurrentUrl(url);
                view.loadUrl(String.format("javascript:%s.sendResource(JSON.stringify(window.performance.timing));", "android"));

            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            VLog.d(TAG, "---onPageStarted---");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // While the activity is not finishing, it shows the retry view, whose retry calls
            // reloadPage. This error is reported even after an earlier timing report, because
            // sendError here is not gated by the flag.
            if (!isFinishing()) {
                showNetErrorView(false, new NetUtil.NetRetryCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onRetry() {
                        reloadPage();
                    }
                });

                mIsWebLoadFinished.set(true);
                jsBridge.setCurrentUrl(failingUrl);
                jsBridge.sendError(description);
            }
            VLog.e(TAG, " error : " + description + "\t url: " + failingUrl );
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            VLog.d(TAG, "---------onReceivedSslError----------");


            String title = "Warning";
            String message = "There are problems with the security certificate for this site.";
            String end = "Continue";
            String positive = "Back";
            try {
                title = getString(R.string.error_warning);
                message = getString(R.string.ssl_broken_tip);
                end = getString(R.string.continue_login);
                positive = getString(R.string.cancel);
            } catch (Exception e) {
                e.printStackTrace();
            }

            i builder = new i(AuthorizeWebViewActivity.this, -3);
            builder.D(title);
            builder.r(message);

            builder.y(end, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    abortSslError(handler, view);
                }
            });

            builder.t(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    abortSslError(handler, view);
                }
            });

            builder.v(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    abortSslError(handler, view);
                }
            });

            try {
                // Skipped while the activity is finishing; any exception from the call is
                // swallowed.
                if (!isFinishing()) builder.H();
            } catch (Exception ignored) {
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            VLog.d(TAG, "start shouldOverrideUrlLoading: " + url);
            // Opened as a browsable VIEW intent with selector and component cleared, so only the
            // URI picks the target; the WebView never loads it.
            if (url.toLowerCase().startsWith("tel:")) {
                VLog.d(TAG, "tel in");
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setSelector(null);
                intent.setComponent(null);

                startActivityIfNeeded(intent, 0);
                return true;
            }

            if (!TextUtils.isEmpty(redirectUri) && !url.toLowerCase().startsWith(redirectUri.toLowerCase())) {
                VLog.d(TAG, "not redirect url");

                return handleUnresolvedUrl(url);
            }

            // 回到重定向地址本身，视为用户取消
            if (!TextUtils.isEmpty(redirectUri)) {
                if ((redirectUri.toLowerCase() + "/").equals(url.toLowerCase())) {
                    finishWithCancel();
                    return true;
                }
            }

            // 获取code和token或者错误信息
            Bundle re = RedirectParser.parse(url);
            if (re != null) {
                VLog.d(TAG, "it's redirect url");
                finishWithResult(RESULT_OK, re);
                return true;
            }

            return handleUnresolvedUrl(url);
        }
    }

    /**
     * Exposed to page JavaScript as "android"; the page can call only the two annotated methods.
     * currentUrl is set from Java before each report so the report names the page it concerns.
     */
    public class JsBridge
    {
        private String currentUrl;

        public JsBridge(Context context) {
        }

        public void setCurrentUrl(String currentUrl) {
            this.currentUrl = currentUrl;
        }

        @JavascriptInterface
        public void sendError(String msg) {
            VLog.d(TAG, "sendError(),msg=" + msg);
            OauthReporter.getInstance().reportPageLoad(false, "null", currentUrl, msg);

        }

        @JavascriptInterface
        public void sendResource(String jsonStr) {
            VLog.d(TAG, "handleResource(),jsonStr=" + jsonStr);
            try {
                JSONObject js = new JSONObject(jsonStr);
                long navigationStart = js.optLong("navigationStart");
                long loadEventEnd = js.optLong("loadEventEnd");
                // Missing fields read as 0. For example navigationStart 1000 and loadEventEnd 1850
                // give 850. Malformed JSON is logged and nothing is reported.
                long pageLoadTotalTime = Math.abs(loadEventEnd - navigationStart);
                VLog.d(TAG, "pageLoadTotalTime=" + pageLoadTotalTime);
                OauthReporter.getInstance().reportPageLoad(true, String.valueOf(pageLoadTotalTime), currentUrl, "null");
            } catch (Exception e) {
                VLog.e(TAG, "handleResource()", e);
            }
        }

    }


}
