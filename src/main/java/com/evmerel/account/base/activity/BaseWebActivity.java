/*
 * Hosts an H5 page in an ImmersionWebView and lets the page call native account functions by name.
 * initContent sets the layout, builds the web view in initWebViewLayout, then runs the subclass
 * hooks onActivityCreate and initData. applyNavigationIcon configures and loads the page once
 * through initWebView, registers the base JS handlers, and then calls initTitle and initView.
 * AccountWebViewClient supplies cookies and device identifiers while the activity is alive, and
 * injects a timing script whose result JsBridge reports. Handlers parse the page's JSON, update
 * account state through BBKAccountManager or open other screens through ARouterWrapper, and answer
 * through callJsResult; webLoadFinished and finishOnBack are the state shared between these paths.
 */
package com.evmerel.account.base.activity;

import com.vivo.turbo.core.WebTurbo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.evmerel.account.base.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.base.task.BioKeyUpdateTask;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;
import com.evmerel.account.base.net.UrlHelpers;
import app.report.ReportHelper;
import com.torviria.core.utils.OauthDialogResultListener;
import securityevent.AuthExecutor;
import com.evmerel.account.base.libwrapper.IdentifierHelper;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.abs.IFaceVerifyInterface;
import com.evmerel.account.base.abs.IFingerprintDialogInterface;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.JsonUtils;
import com.evmerel.account.base.privacy.SecurityJumper;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.utils.ScrollToTopHelper;
import com.evmerel.account.base.utils.SimInfoHelper;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.WebEnvManager;
import com.evmerel.account.function.faceverify.router.FaceVerifyJsBridge;
import com.evmerel.account.base.widget.ImmersionWebView;
import com.evmerel.account.base.widget.WebProgressBar;
import com.torviria.widget.dialog.i;
import com.vivo.ic.BaseLib;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;
import com.vivo.ic.webview.CallBack2;
import com.vivo.ic.webview.CommonJsBridge;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.IBridge;
import com.vivo.ic.webview.WebCallBack;
import com.vivo.security.Wave;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * h5通过jsBridge调用native功能
 */
public abstract class BaseWebActivity extends BaseWhiteActivity implements WebCallBack {

    /**
     * getExtraCookies strips these keys from its map, and getValueForCookies sends exactly these
     * keys to Wave.getValueForCookies. Both use this list unless the longer list below is chosen.
     */
    public static final String[] cookieKeys2 = {"vvc_model", "vvc_elapsedtime", "vvc_imei", "vvc_u", "vvc_openid", "vvc_r"};
    /**
     * Same six keys plus three identifier keys. Both cookie methods pick this list instead when
     * the SDK is above P (API 29 and up) and CountryHelper does not report an overseas build.
     */
    public static final String[] cookieKeysWithIds2 = {"vvc_model", "vvc_elapsedtime", "vvc_imei", "vvc_u", "vvc_openid", "vvc_r",
            "vvc_oaid", "vvc_aaid", "vvc_vaid"};
    private static final String TAG = "BaseWebActivity";
    /**
     * Created lazily in reportBaseWebPageLoadResult2; the report itself goes through the static
     * ReportHelper.reportImmediateEvent.
     */
    private ReportHelper reportManager;
    protected RelativeLayout webLayout;
    /**
     * Built in initWebViewLayout and left null when its constructor throws; in that case the
     * activity finishes. Every later use checks it for null.
     */
    protected ImmersionWebView webView;
    protected WebProgressBar progressBar;
    //H5上报数据时，需要的参数
    private JsBridge jsBridge;
    /**
     * Starts false and turns true either on the first onPageFinished at progress 100 or in
     * handleSslCancel. Once true, the timing script is not injected again and SSL errors are not
     * reported. Nothing in this class sets it back to false, so reloadPage does not produce a
     * second load report.
     */
    private boolean webLoadFinished = false;
    /**
     * Updated by the global layout listener in initWebViewLayout. It is used only to detect the
     * change from full screen back to normal height.
     */
    private boolean fullScreen = false;
    // 为true时标题栏返回直接关闭页面，否则交给webview处理
    protected boolean finishOnBack = true;
    /**
     * Names passed to registerJsHandler, each kept once in registration order. queryAllJavaHandler
     * answers with List.toString of it, for example "[operationBeforeFinish, updatePassword,
     * ...]".
     */
    List<String> javaHandlerNames = new ArrayList<>();

    /**
     * Guard that lets initWebView run configureWebView at most once per activity.
     */
    private boolean webViewConfigured = false;

    /** The address the page opens; by default the one getUrl gives. */
    public String getStartUrl() {
        return getUrl();
    }

    /** The page's address; by default the one buildPageUrl gives. */
    public String getUrl() {
        return buildPageUrl();
    }

    /** The page's address, for pages that build it here. */
    public String buildPageUrl() {
        // getStartUrl and getUrl end here, so unless a subclass overrides one of the three, the
        // start address handed to WebTurbo and loadUrl is null.
        return null;
    }

    /** Reads the page's own launch data; runs before the web view loads. */
    public void onActivityCreate(Bundle savedInstanceState) {
    }

    /** Reads the page's own launch data; runs after onActivityCreate, before the web view loads. */
    public void initData(Bundle savedInstanceState) {
    }

    /** Sets up the page's title; runs once the page is loading and the base JS handlers exist. */
    public void initTitle() {
    }

    /** Sets up the page's views and JS handlers; runs after initTitle. */
    public void initView() {
    }

    /** Configures the web view and loads the page's address; later calls do nothing. */
    public void initWebView() {
        // The flag is set only when webView exists. A call made while webView is null therefore
        // leaves it unconfigured and does not block a later call.
        if (webViewConfigured || webView == null) {
            return;
        }
        webViewConfigured = true;
        configureWebView();
    }

    /** Loads the page's address (configuring the web view first when that has not happened). */
    public void loadPage() {
        // Because initWebView runs at most once, calling this again after the first load does not
        // reload anything; reloadPage is the path that reloads.
        initWebView();
    }

    /** Same as loadPage. */
    public void loadUrl() {
        loadPage();
    }

    /** Maps a JS handler name to the callback; same as registerJsHandler. */
    public void registerJsCallback(String handlerName, CallBack handler) {
        registerJsHandler(handlerName, handler);
    }

    /** Maps a JS handler name to the callback; same as registerJsHandler. */
    public void addJsCallback(String handlerName, CallBack handler) {
        registerJsHandler(handlerName, handler);
    }

    /** Shows the string resource as the toolbar title. */
    public void setTitleResId(int resId) {
        setToolbarTitleRes(resId);
    }

    /** Shows the string resource as the toolbar title. */
    public void setTitleText(int resId) {
        setToolbarTitleRes(resId);
    }

    /** Shows the toolbar's back icon and routes its click to onNavigateBack. */
    public void setupTitleBar() {
        setDefaultNavigationIcon();
        setNavigationClickListener();
    }

    /** Makes the toolbar's back close the page (through handleBack) instead of the web page. */
    public void setBackEnabled() {
        // hideNavigationIcon sets finishOnBack to false when the page configures the toolbar. This
        // puts it back, so the toolbar back reaches handleBack again instead of being sent to the
        // page as a header click.
        finishOnBack = true;
        setupTitleBar();
    }

    /** Toolbar back while finishOnBack holds: closes the page. */
    public void handleBack() {
        // Finishes directly without stepping back through the web history, unlike onBackPressed
        // and goBackOrFinish.
        finish();
    }

    /** Whether reportPageIn runs when the page is created. */
    public boolean shouldReportPageIn() {
        return true;
    }

    /** Reports that the page was opened; pages add their own event. */
    public void reportPageIn() {
    }

    /** The H5 page finished a bind of phone or email. */
    public void onBindSuccess(String resultCode) {
    }

    /** The H5 page finished setting the security questions. */
    public void onResultSuccess(String resultCode) {
    }

    /** The H5 page changed the password. */
    public void handleSuccess(String data) {
    }

    /** The H5 page sent an account-verify result; hands it to onVerifySuccess. */
    public void onVerifyResult(String json) {
        onVerifySuccess(json);
    }

    /** The H5 page verified the account. */
    public void onVerifySuccess(String data) {
    }

    /** First step result of a two-step H5 flow. */
    public void onFirstResult(String resultCode, String resultMsg) {
    }

    /** Second step result of a two-step H5 flow. */
    public void onSecondResult(String resultCode, String resultMsg) {
    }

    /** The H5 page is about to close; same as operationBeforeFinishByH52. */
    public void operationBeforeFinishByH5(String json, String callbackId) {
    }

    /** Whether notifyBindResult closes the page after answering. */
    public boolean isAutoFinishEnabled() {
        // Subclasses return false to keep the page open after notifyBindResult has answered.
        return true;
    }

    /** Answers the page's JS callback with the result. */
    public void sendResultToWeb(String callbackId, String result) {
        // The null argument means no native callback is attached to the page's reply.
        callJsResult(callbackId, null, result);
    }

    /** Answers the JS callback (when given) with the bind result, then closes the page if isAutoFinishEnabled. */
    public void notifyBindResult(String result, String callbackId) {
        // A null or empty callbackId skips the reply, but the finish step below still runs.
        if (!TextUtils.isEmpty(callbackId)) {
            callJsResult(callbackId, null, result);
        }
        if (isAutoFinishEnabled()) {
            finish();
        }
    }

    /** Answers the JS callback (when given) with the result, then closes the page. */
    public void finishWithResult(String result, String callbackId) {
        if (!TextUtils.isEmpty(callbackId)) {
            callJsResult(callbackId, null, result);
        }
        finish();
    }

    /** The page draws a blurred title (isBlurTitle): the toolbar shows the system blur background. */
    protected void applyBlurTitle() {
        if (toolbar != null) {
            toolbar.setUseVToolbarOSBackground(true);
            toolbar.setVToolbarBlureAlpha(1.0f);
        }
    }

    /** Whether the address is no http(s) link (about:, javascript:, data: ...): such addresses load in place. */
    public static boolean isSpecialUrl(String url) {
        return !TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://");
    }

    /**
     * Passes the web view both as the bridge and as the CommonWebView. It applies the system font
     * scale from FontSizeUtils with the same 1.25 value that onPageStarted applies again for each
     * page.
     */
    protected HtmlWebViewClient createWebViewClient() {
        HtmlWebViewClient client = new AccountWebViewClient(this, webView, webView);
        client.setFontMultiple(true, FontSizeUtils.getFontScale(this), 1.25F);
        return client;
    }

    /**
     * Holds the activity only through a WeakReference. Each identifier getter, and the activity's
     * own cookie params, is returned only while that activity is still referenced, not finishing
     * and isPageAlive returns true. The CommonJsBridge given to the superclass leaves login, share
     * and webViewFull empty.
     */
    public static class AccountWebViewClient extends HtmlWebViewClient {
        private WeakReference<BaseWebActivity> activityRef;
        private CommonWebView webView;

        /**
         * With this constructor activityRef stays null. Every gated getter then returns "",
         * getExtraCookies adds no activity cookies or auth params, and onPageFinished returns
         * right after the superclass call.
         */
        public AccountWebViewClient(Context context) {
            super(context);
        }

        public AccountWebViewClient(Context context, IBridge iBridge, CommonWebView commonWebView) {
            super(context, iBridge, commonWebView, new CommonJsBridge() {
                @Override
                public void login(String params, String callback) {

                }
                @Override
                public void share(String params, String callback) {

                }
                @Override
                public void webViewFull(String params, String callback) {

                }
            });
            // Only a BaseWebActivity context gets a reference. For any other context the client
            // behaves as in the one-argument constructor.
            if(context instanceof BaseWebActivity) {
                activityRef = new WeakReference<>((BaseWebActivity) context);
            }
            this.webView = commonWebView;
        }

        public HashMap<String, String> getBaseCookieMap(){
            return getBaseCookies();
        }

        /**
         * Starts from the common and device params. While the activity is alive it adds the
         * activity's cookie params, which are already "vvc_"-prefixed and encoded, plus auth
         * params. The headers then go through UrlHelpers.buildVvcParams, and the activity cookies
         * are merged over them, so the activity's value wins for a shared key. Finally every key
         * of the chosen list is removed, so none of those keys leaves through this map.
         */
        @Override
        protected Map<String, String> getExtraCookies() {
            HashMap<String, String> headers = UrlHelpers.addCommonParams(null);
            UrlHelpers.addDeviceParams(headers);
            Map<String, String> cookies = null;
            if (activityRef != null) {
                BaseWebActivity activity = activityRef.get();
                if (activity != null && !activity.isFinishing() && activity.isPageAlive()) {
                    cookies = activity.buildCookieParams();
                    UrlHelpers.addAuthParams(headers);
                }
            }
            if (cookies == null) {
                cookies = new HashMap<>();
            }
            //加入公共参数
            HashMap<String, String> headers1 = UrlHelpers.buildVvcParams(headers);
            // Build.VERSION_CODES.P is API 28, so the longer list applies from API 29 on, and only
            // for non-overseas builds.
            String[] cookieKeys = cookieKeys2;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !CountryHelper.getInstance().isOverseas()) {
                cookieKeys = cookieKeysWithIds2;
            }
            headers1.putAll(cookies);
            //把不需要的删除
            for (String key : cookieKeys) {
                headers1.remove(key);
            }
            return headers1;
        }

        @Override
        public String getElapsedtime() {
            // Milliseconds since boot as a decimal string, read fresh on each call, for example
            // "5234567".
            return String.valueOf(SystemClock.elapsedRealtime());
        }

        /**
         * Returns "" both when the client has no activity and when the activity is finishing or
         * reports isPageAlive false.
         */
        @Override
        public String getImei() {
            if (activityRef == null) {
                return "";
            }
            BaseWebActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing() && activity.isPageAlive()) {
                return DeviceUtils.getImei(BaseLib.getContext());
            }
            return "";
        }

        @Override
        public String getUfsid() {
            if (activityRef == null) {
                return "";
            }
            BaseWebActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing() && activity.isPageAlive()) {
                return SystemUtils.getUfsid();
            }
            return "";
        }

        /**
         * This getter and the next two also need IdentifierHelper.isSupported; otherwise each
         * returns "".
         */
        @Override
        public String getOaid() {
            if (activityRef == null) {
                return "";
            }
            BaseWebActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing() && activity.isPageAlive() && IdentifierHelper.isSupported(BaseLib.getContext())) {
                return IdentifierHelper.getOaid(BaseLib.getContext());
            }
            return "";
        }

        @Override
        public String getAaid() {
            if (activityRef == null) {
                return "";
            }
            BaseWebActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing() && activity.isPageAlive() && IdentifierHelper.isSupported(BaseLib.getContext())) {
                return IdentifierHelper.getAaid(BaseLib.getContext());
            }
            return "";
        }

        @Override
        public String getVaid() {
            if (activityRef == null) {
                return "";
            }
            BaseWebActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing() && activity.isPageAlive() && IdentifierHelper.isSupported(BaseLib.getContext())) {
                return IdentifierHelper.getVaid(BaseLib.getContext());
            }
            return "";
        }

        @Override
        public boolean isLogin() {
            return BBKAccountManager.getInstance().isLogin();
        }

        @Override
        public String getUserName() {
            return BBKAccountManager.getInstance().getAccountName();
        }

        @Override
        public String getOpenId() {
            return BBKAccountManager.getInstance().getUserData("openid");
        }

        /**
         * When the account manager has no auth token, falls back to the second token stored in the
         * account's user data; that value can be empty too.
         */
        @Override
        public String getToken() {
            String token = BBKAccountManager.getInstance().getAuthToken();
            if (TextUtils.isEmpty(token)) {
                token = BBKAccountManager.getInstance().getUserData("vivotoken");
            }
            return token;
        }

        /**
         * Builds a map holding exactly the chosen list's keys, with a missing or empty value
         * turned into "". For example, headers with only vvc_model="X" give six or nine keys, all
         * blank except vvc_model. Any Throwable from Wave is logged and null is returned.
         */
        @Override
        public String getValueForCookies(HashMap<String, String> headers) {
            String headerValue = null;
            try {
                HashMap<String, String> headers1 = new HashMap<>();
                String[] cookieKeys = cookieKeys2;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !CountryHelper.getInstance().isOverseas()) {
                    cookieKeys = cookieKeysWithIds2;
                }
                for (String key : cookieKeys) {
                    if (headers.containsKey(key) && !TextUtils.isEmpty(headers.get(key))) {
                        headers1.put(key, headers.get(key));
                    } else {
                        headers1.put(key, "");
                    }
                }
                headerValue = Wave.getValueForCookies(BaseLib.getContext(), headers1);
            } catch (Throwable e) {
                VLog.e(TAG, "", e);
            }
            return headerValue;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            setFontMultiple(true, FontSizeUtils.getFontScale(mContext), 1.25f);
        }

        /**
         * Makes the web view visible again, since hideToolbar may have hidden it, and applies the
         * system theme. On the first finish at progress 100 it injects a script that calls
         * sendResource on the object named "android". That name matches the one used in
         * addJavascriptInterface in configureWebView, so the two must change together.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (view == null) {
                return;
            }
            if (activityRef == null) {
                return;
            }
            BaseWebActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            VLog.d(TAG, "---onPageFinished---view.getProgress()=" + view.getProgress()
                    + "\tmIsWebLoadFinished=" + activity.webLoadFinished
                    + "\turl=" + url);
            if (webView != null && webView.getVisibility() != View.VISIBLE) {
                webView.setVisibility(View.VISIBLE);
            }
            if (webView != null && webView instanceof ImmersionWebView) {
                ((ImmersionWebView) webView).applySystemTheme();
            }

            // With progress below 100, or before configureWebView has created jsBridge, nothing is
            // injected; a later finish call may still inject it.
            if (view.getProgress() == 100 && activity.jsBridge != null) {
                if (!activity.webLoadFinished) {
                    VLog.d(TAG, "---------page finished, inject timing js--------------");
                    activity.webLoadFinished = true;
                    activity.jsBridge.setCurrentUrl(url);
                    // 向 WebView 注入一段JS代码
                    String jsStr = String.format("javascript:%s.sendResource(JSON.stringify(window.performance.timing));",
                            "android");
                    view.loadUrl(jsStr);
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            if (activityRef == null) {
                return;
            }
            BaseWebActivity activity = activityRef.get();
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            activity.showSslErrorDialog(sslErrorHandler, webView);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request){
            try {
                WebResourceResponse response = (WebResourceResponse) WebTurbo.interceptRequest(view, request);
                if (response != null) {
                    return response;
                }
            } catch (Exception e) {
                VLog.i(TAG, "", e);
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
            try {
                if (activityRef != null) {
                    BaseWebActivity activity = activityRef.get();
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
            } catch (Throwable e) {
                VLog.e(TAG, "", e);
            }
            return true;
        }
    }

    /**
     * Exposed to page scripts as "android" by configureWebView. Like any JavascriptInterface, its
     * methods are called on a WebView thread rather than the main thread. currentUrl is set by
     * onPageFinished and handleSslCancel and is the address both reports carry.
     */
    public class JsBridge {
        private String currentUrl;

        /**
         * The context is not kept.
         */
        public JsBridge(Context context) {

        }

        public void setCurrentUrl(String url) {
            currentUrl = url;
        }

        /**
         * 请求错误
         *
         * @param json json字符串
         */
        @JavascriptInterface
        public void sendError(String json) {
            // Reports a failure with duration "null" and the page's JSON as the message, and only
            // while isPageAlive holds.
            VLog.d(TAG, "sendError(),msg=" + json);
            if (isPageAlive()) {
                reportBaseWebPageLoadResult2(false, "null", currentUrl, json);
            }
        }

        /**
         * 请求响应结束
         *
         * @param json json字符串
         */
        @JavascriptInterface
        public void sendResource(String json) {
            // Duration is |loadEventEnd − navigationStart|. For example, navigationStart 1000 and
            // loadEventEnd 2350 give "1350". optLong counts a missing field as 0. Invalid JSON is
            // logged and nothing is reported.
            VLog.d(TAG, "handleResource(),jsonStr=" + json);
            try {
                final JSONObject timing = new JSONObject(json);
                // 页面加载总时长 loadEventEnd - navigationStart
                long pageLoadTotalTime =
                        Math.abs(timing.optLong("loadEventEnd") - timing.optLong("navigationStart"));
                VLog.d(TAG, "pageLoadTotalTime=" + pageLoadTotalTime);
                if (isPageAlive()) {
                    reportBaseWebPageLoadResult2(true, String.valueOf(pageLoadTotalTime), currentUrl, "null");
                }
            } catch (Exception e) {
                VLog.e(TAG, "handleResource()", e);
            }
        }
    }

    /**
     * 上报页面加载结果
     */
    public void reportBaseWebPageLoadResult2(boolean success, String duration, String url, String msg) {
        // An empty url is only logged and the report still goes out. status is "1" or "0", and the
        // event is stamped with the current time in milliseconds.
        VLog.i(TAG, "----------reportBaseWebPageLoadResult()--------------");
        VLog.d(TAG, "result=" + success + "\ttime=" + duration + "\tmsg=" + msg);
        if (TextUtils.isEmpty(url)) {
            VLog.e(TAG, "----------url is null , please check !!!----------");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("status", success ? "1" : "0");
        params.put("duration", duration);
        params.put("url", url);
        params.put("msg", msg);
        if (reportManager == null) {
            reportManager = new ReportHelper();
        }
        ReportHelper.reportImmediateEvent(ReportConstants.WEB_PAGE_LOAD_TIME, String.valueOf(System.currentTimeMillis()), "0", params, false);
    }

    /**
     * Sets up cookies, the client and the callback before loading. WebTurbo's loader starts just
     * before loadUrl with the same address. The JS interface is added after loadUrl is issued;
     * onPageFinished checks jsBridge for null before injecting the script that needs it.
     */
    private void configureWebView() {
        if (webView != null) {
            //这里开启cookie
            webView.enableCookie(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.setWebViewClient(createWebViewClient());
            webView.setWebCallBack(this);
            String url = getStartUrl();

            WebTurbo.getLoader(url).start();
            webView.loadUrl(url);

            //设置可以获得焦点
            webView.requestFocus();
            webView.forceLayout();

            jsBridge = new JsBridge(this);
            webView.addJavascriptInterface(jsBridge, "android");
        }
    }

    /**
     * reload Webview
     */
    private void reloadPage() {
        // The target of the retry listener set in showNetErrorLayout. It shows the loading state
        // and loads the start address again, rather than calling WebView.reload, so the
        // about:blank page is replaced.
        showLoading();
        if (webView != null) {
            webView.loadUrl(getStartUrl());
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        WebEnvManager.init();
        setContentView(getLayoutId());
        initWebViewLayout();
        onActivityCreate(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * An overriding layout must hold a view with id webview_layout, which is used without a null
     * check. web_progress may be missing, because progressBar is checked before each use.
     */
    protected int getLayoutId() {
        return R.layout.activity_common_web;
    }

    /**
     * Used by the page's goBack handler. A current page of about:blank, which showNetErrorLayout
     * loads, is never stepped back from; the activity finishes instead.
     */
    protected void goBackOrFinish() {
        if (webView != null && webView.canGoBack() && !"about:blank".equals(webView.getUrl())) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onNavigateBack() {
        if (finishOnBack) {
            handleBack();
        } else {
            //webview响应标题栏返回点击
            sendHeaderClick("left");
        }
    }

    @Override
    protected void onRightButtonClick2() {
        //webview响应标题栏右侧按钮点击
        sendHeaderClick("right");
    }

    /**
     * Adds one entry, "supportConfig", holding a JSON string of feature flags, each "1" except
     * supportFaceVerify. That flag is "1" only when the face module is found and gives a non-empty
     * verify token. buildCookieParams later renames the key to "vvc_supportConfig". On an
     * exception the entry is left out.
     */
    public void putSupportConfig(HashMap<String, String> headers) {
        try {
            JSONObject json = new JSONObject();
            json.put("newFindPwd", "1");
            json.put("queryAllJavaHandler", "1");
            json.put("requestPermission", "1");

            json.put("findPwdFace", "1");
            json.put("changeBindPhoneFace", "1");
            IFaceVerifyInterface faceService = ARouter.getInstance().navigation(IFaceVerifyInterface.class);
            json.put("supportFaceVerify", faceService != null && !TextUtils.isEmpty(faceService.getVerifyToken()) ? "1" : "0");

            json.put("guideOptimize", "1");

            json.put("secureEvt", "1");
            headers.put("supportConfig", json.toString());
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * 是否强制开启深色模式
     */
    protected boolean isForceDarkEnabled() {
        return true;
    }

    /**
     * 初始化webview
     */
    protected void initWebViewLayout() {
        // onStop sets this mode again.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        webLayout = findViewById(R.id.webview_layout);
        // Runs on every layout pass. A root height equal to the real screen height, bars included,
        // marks full screen. Returning to the normal screen height after full screen clears focus
        // in the layout. Any other height leaves fullScreen unchanged.
        webLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (DeviceUtils.getRealScreenHeight() == webLayout.getRootView().getHeight()) {
                    // 如果全屏
                    VLog.d(TAG, "---------mIsFullScreen true-----------");
                    fullScreen = true;
                } else if (fullScreen && DeviceUtils.getScreenHeight() == webLayout.getRootView().getHeight()) {
                    VLog.d(TAG, "----------mIsFullScreen false---------");
                    //如果全屏变成没有全屏，就把输入框失去焦点
                    fullScreen = false;
                    webLayout.clearFocus();
                }
            }
        });

        // This call runs before onActivityCreate and initData, so getStartUrl can use only state
        // available this early. configureWebView asks for the address again later.
        WebTurbo.prepare(getStartUrl());
        try {
            // Construction throws when the system WebView cannot be created. The catch then shows
            // a toast, finishes the activity and returns, leaving webView null and skipping the
            // rest of the view setup.
            webView = new ImmersionWebView(this, null, android.R.attr.webViewStyle);

            if (isForceDarkEnabled()) {
                applyForceDark();
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
            showToast(Toast.LENGTH_SHORT, "系统WebView组件已损坏，内容无法访问");
            finish();
            return;
        }
        RelativeLayout.LayoutParams vl = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (webView != null) {
            webLayout.addView(webView, vl);
        }
        progressBar = findViewById(R.id.web_progress);

        // Consuming the long press suppresses the web view's default long-press behaviour. This is
        // decided once, from the network state at creation.
        if (FunctionUtils.isNetworkAvailable(this)) {
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }

        // A scroll reset hides the title divider through onWebviewScrollStart; scroll progress
        // shows it through onWebviewScrollChanged.
        webView.setOnScrollChangeListener(new ImmersionWebView.ScrollChangeListener() {
            @Override
            public void onScrollReset(float scrollAlpha) {
                onWebviewScrollStart(scrollAlpha);
            }

            @Override
            public void onScrollProgress(float scrollAlpha) {
                onWebviewScrollChanged(scrollAlpha);
            }
        });
    }

    /**
     * Both settings depend on feature checks of the installed WebView. The dark setting follows
     * the system night mode read now, and an undefined mode is treated like day. This class calls
     * it only once, from initWebViewLayout.
     */
    protected void applyForceDark() {
        // 通过判断配置参数是否支持深色模式，将WebView设置为深色模式。
        if (WebViewFeature.isFeatureSupported("FORCE_DARK_STRATEGY")) {
            // 设置WebView的深色模式策略
            WebSettingsCompat.setForceDarkStrategy(webView.getSettings(), 2);
        }

        if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
            // 根据当前系统夜间模式设置 WebView 强制深色模式
            int currnetNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currnetNightMode) {
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                case Configuration.UI_MODE_NIGHT_NO:
                    // 修改WebView算法为日间
                    WebSettingsCompat.setForceDark(webView.getSettings(), 0);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // 修改WebView算法为夜间
                    WebSettingsCompat.setForceDark(webView.getSettings(), 2);
                    break;
            }
        }
    }

    /**
     * 显示webview请求失败的布局
     */
    public void showNetErrorLayout() {
        // Skipped once finishing. The base class's onNetworkCheck shows the error state with a
        // retry that calls reloadPage. Loading about:blank and clearing history leaves no earlier
        // page, so the back paths finish instead of returning to the failed page.
        if (isFinishing()) {
            return;
        }
        onNetworkCheck(false, new NetUtil.OnRetryListener() {
            @Override
            public void onRetry() {
                reloadPage();
            }
        });
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.clearHistory();
        }
    }

    /**
     * 映射js方法，主动向js注册接口
     *
     * @param handlerName 函数名
     * @param handler     回调
     */
    public void registerJsHandler(String handlerName, CallBack handler) {
        // With a null webView the handler is neither registered nor listed. Registering a name
        // again keeps a single entry in javaHandlerNames.
        if (webView != null) {
            webView.addJavaHandler(handlerName, handler);
            if (!javaHandlerNames.contains(handlerName)) {
                javaHandlerNames.add(handlerName);
            }
        }
    }

    /**
     * Reads "pkgName" and answers the version code as a decimal string, for example "1203". Empty
     * JSON or a parse error leaves the callback unanswered.
     */
    protected void queryAppVersion2(String json, final String callbackId) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            String pkgName = JsonUtils.getString(obj, "pkgName");
            int appVersion = FunctionUtils.getVersionCode(this, pkgName);
            VLog.d(TAG, "----- appVersion is: " + appVersion + " pgName is :" + pkgName);
            callJsResult(callbackId, null, appVersion+"");
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * Reads "pkgName" and "metaDataKey" and answers the integer meta-data value as a string. Empty
     * JSON or a parse error sends no answer.
     */
    protected void queryAppMetaData2(String json, final String callbackId) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            String pkgName = JsonUtils.getString(obj, "pkgName");
            String metaDataKey = JsonUtils.getString(obj, "metaDataKey");
            int metaDataValue = FunctionUtils.queryAppMetaData(this, pkgName, metaDataKey);
            VLog.d(TAG, " pgName is :" + pkgName + "  metaDataKey is: " + metaDataKey + ",metaDataValue=" + metaDataValue);
            callJsResult(callbackId, null, metaDataValue + "");
        } catch (Exception e) {
            VLog.e(TAG, "queryAppMetaData()", e);
        }
    }

    /**
     * The JSON is only logged. The answer is "true" or "false" from
     * SecurityJumper.isPrivacyAgreed.
     */
    protected void querySecurePrivacyState2(String json, final String callbackId) {
        VLog.d(TAG, " querySecurePrivacyState is()," + "json=" + json);
        try {
            boolean agreePrivacy = SecurityJumper.isPrivacyAgreed(this);
            VLog.d(TAG, " agreePrivacy is :" + agreePrivacy);
            callJsResult(callbackId, null, agreePrivacy+"");
        } catch (Exception e) {
            VLog.e(TAG, "querySecurePrivacyState()", e);
        }
    }

    /**
     * jumpType 2 opens the privacy page and 3 the settings page; any other value, 1 included,
     * opens the main page. The page gets no answer, and empty JSON does nothing.
     */
    protected void jumpToSecure2(String json, final String callbackId) {
        VLog.d(TAG, " jumpToSecure is()," + "json=" + json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            int jumpType = JsonUtils.getInt(obj, "jumpType");
            VLog.d(TAG, " jumpType is :" + jumpType);
            switch (jumpType) {
                case 1:
                    SecurityJumper.jumpToSecureMain(this);
                    break;
                case 2:
                    SecurityJumper.jumpToSecurePrivacy(this);
                    break;
                case 3:
                    SecurityJumper.jumpToSecureSettings(this);
                    break;
                default:
                    SecurityJumper.jumpToSecureMain(this);
                    break;
            }
        } catch (Exception e) {
            VLog.e(TAG, "jumpToSecure()", e);
        }
    }

    /**
     * h5调用native返回运行回调结果
     *
     * @param callbackId js回调id
     * @param param      返回给js的字符串
     */
    public void callJsResult(String callbackId, CallBack callBack, String param) {
        // With a null webView the reply is dropped without notice.
        if (webView != null) {
            webView.callJs(callbackId, callBack, param);
        }
    }

    /**
     * 设置Toolbar Text
     *
     * @param title 配置的标题
     */
    protected void setTitleText(String title) {
        // A null or empty title shows as "". showToolbar also makes the web view visible.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
        showToolbar();
    }

    /**
     * 请求h5请求时的回调
     *
     * @param jsMethod JS方法名
     * @param jsParam  参数 json数据
     */
    @Override
    public void deliverWebResult(String callbackId, String data) {
        callJsResult(callbackId, null, data);
    }

    @Override
    public void addHandler(String name, CallBack handler) {
        registerJsHandler(name, handler);
    }

    @Override
    public void invokeJsCallback(String function, String json) {
        requestJsCallback(function, json);
    }

    /**
     * Calls the named JS method with the param. The page's replies are only logged, so this is
     * fire-and-forget; onResume uses it with an empty param.
     */
    protected void requestJsCallback(String jsMethod, String jsParam) {
        if (null != webView) {
            webView.requestJs(jsMethod, new CallBack2() {
                @Override
                public void onCallBack(String methodName, String callBackId, String param) {
                    VLog.i("requestJsCallBack", "onCallBack 1");
                }

                @Override
                public void onCallBack(String methodName, String callBackId) {
                    VLog.i("requestJsCallBack", "onCallBack 2");
                }
            }, jsParam);
        }
    }

    /**
     * Sends {"btnClick":"left"} or {"btnClick":"right"} to the page's headerClick. If building the
     * JSON fails, the activity finishes.
     */
    protected void sendHeaderClick(String btnType) {
        try {
            JSONObject json = new JSONObject();
            json.put("btnClick", btnType);
            requestJsCallback("headerClick", json + "");
        } catch (Exception e) {
            //如果赋值异常，直接关闭当前页面
            finish();
        }
    }

    /**
     * 标题栏左侧显示关闭按钮
     */
    protected void setCloseNavigationIcon() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.title_close_btn);
            toolbar.setNavigationContentDescription(getString(R.string.close_btn_des));
        }
    }

    /**
     * Called for the page's setToolbarEvent. It first hides the toolbar and web view and hands
     * back clicks to the page. It then applies "title", shows the navigation icon only when
     * "leftShow" is "true", and shows the right text only when both text and colour are present.
     * On a parse error the icon is cleared and the toolbar and web view stay hidden.
     */
    protected void applyToolbarConfig(String json) {
        if (toolbar == null || TextUtils.isEmpty(json)) {
            return;
        }
        hideNavigationIcon();
        try {
            JSONObject obj = new JSONObject(json);
            String titleText = JsonUtils.getString(obj, "title");
            if (!TextUtils.isEmpty(titleText)) {
                toolbar.setTitle(titleText);
            }

            String showLeftIcon = JsonUtils.getString(obj, "leftShow");
            if (!TextUtils.isEmpty(showLeftIcon) && showLeftIcon.equals("true")) {
                toolbar.setNavigationIcon(3859);
            } else {
                toolbar.setNavigationIcon(0);
            }

            String rightTxt = JsonUtils.getString(obj, "rightTxt");
            String rightTxtColor = JsonUtils.getString(obj, "rightTxtColor");
            toolbar.F(0);
            if (!TextUtils.isEmpty(rightTxt) && !TextUtils.isEmpty(rightTxtColor)) {
                setTitleTextWithColor(rightTxt, rightTxtColor);
            }
            //初始化是隐藏的，配置完成后再展示
            showToolbar();
        } catch (Exception e) {
            VLog.e(TAG, "", e);
            toolbar.setNavigationIcon(0);
        }
    }

    /**
     * 重新初始化toolbar 布局
     */
    protected void hideNavigationIcon() {
        // Besides clearing the icon, it sets finishOnBack to false and hides both the toolbar and
        // the web view through hideToolbar; applyToolbarConfig shows them again.
        finishOnBack = false;
        toolbar.setNavigationIcon(0);
        hideToolbar();
    }

    /**
     * 设置ToolbarText
     *
     * @param id 字段id
     */
    protected void setToolbarTitleRes(int id) {
        if (toolbar != null) {
            toolbar.setTitle(getString(id));
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        initWebView();
        if (toolbar != null) {
            // The talkback flag is read at this moment; when it is set, tapping the title does not
            // scroll the page to the top.
            if (!FunctionUtils.sMIsTalkbackEnable) {
                toolbar.setOnTitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //滑动到原始状态
                        VLog.d(TAG, "scrollToBackWithWebView");
                        ScrollToTopHelper.scrollToTop(webView);
                    }
                });
            }
        }
        registerJsHandler("operationBeforeFinish", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                operationBeforeFinishByH52(json, callbackId);
            }
        });
        registerJsHandler("updatePassword", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                doUpdatePassword2(json, callbackId);
            }
        });
        // The callbackId is not used, so the page gets no answer.
        registerJsHandler("refreshToken", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                refreshToken(json);
            }
        });
        registerJsHandler("bindEmailOrPhone", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                doBindEmailOrPhone2(json, callbackId);
            }
        });
        registerJsHandler("bindQuestions", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                doBindQuestions2(json, callbackId);
            }
        });
        // Also ignores the callbackId; the result reaches subclasses through onVerifyResult.
        registerJsHandler("accountVerify", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                doAccountVerifyResult2(json);
            }
        });
        registerJsHandler("jumpToAppByDeepLink", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                jumpToAppByDeepLink2(json);
            }
        });
        registerJsHandler("jumpToLogin", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                jumpToLogin(json);
            }
        });
        //注册页面
        registerJsHandler("accountRegister", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                jumpToPhoneRegister(json);
            }
        });
        //跳转紧急联系人
        registerJsHandler("jumpToEmgContact", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                jumpToEmergencyContact(json);
            }
        });
        //js关闭当前界面
        registerJsHandler("finishActivity", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                finish();
            }
        });
        registerJsHandler("getAppInfoForNoCheck", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                sendAppInfo(callbackId);
            }
        });
        registerJsHandler("getHybrid", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                callJsResult(callbackId, null, String.valueOf(FunctionUtils.getHybridType()));
            }
        });
        registerJsHandler("isTalkBackEnabled", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                boolean isTalkBackEnable = FunctionUtils.sMIsTalkbackEnable;
                callJsResult(callbackId, null, isTalkBackEnable + "");
            }
        });
        //jsBridge 主动要调用native 展示错误布局
        registerJsHandler("showNetErrorLayout", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                if (!FunctionUtils.isNetworkAvailable(getApplication())) {
                    showNetErrorLayout();
                }
            }
        });
        //跳转登录页面
        registerJsHandler("jumpToAccountLogin", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                jumpToLoginActivity(json);
            }
        });
        //初始化toolbar 所需配置
        registerJsHandler("setToolbarEvent", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                applyToolbarConfig(json);
            }
        });
        //webView返回，当不能返回时，关闭当前界面
        registerJsHandler("goBack", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                goBackOrFinish();
            }
        });
        registerJsHandler("jumpToUrl", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                jumpToUrl(json);
            }
        });
        //找回密码时呼出电话
        registerJsHandler("retrievePasswordCall", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                VLog.i(TAG, "retrievePasswordCall start");
                retrievePasswordCall(json);
            }
        });
        // The list already holds this handler's own name when it runs, so a call from the page
        // gets an answer.
        registerJsHandler("queryAllJavaHandler", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                if (javaHandlerNames != null && javaHandlerNames.size() > 0) {
                    callJsResult(callbackId, null, javaHandlerNames.toString());
                }
            }
        });
        registerJsHandler("loadFaceCertification", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                loadFaceCertification(json, callbackId);
            }
        });
        //向无障碍服务发送标题栏事件
        registerJsHandler("focusTitle", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                if (toolbar != null) {
                    toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                }
            }
        });
        //查询应用版本
        registerJsHandler("queryAppVersion", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                queryAppVersion2(json, callbackId);
            }
        });
        //查询应用metaData
        registerJsHandler("queryAppMetaData", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                queryAppMetaData2(json, callbackId);
            }
        });
        //查询是否同意隐私
        registerJsHandler("querySecurePrivacyState", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                querySecurePrivacyState2(json, callbackId);
            }
        });
        //跳转隐私相关的页面
        registerJsHandler("jumpToSecure", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                jumpToSecure2(json, callbackId);
            }
        });
        //查询多个应用的版本号
        registerJsHandler("getVersionWithPKGNames", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                try {
                    // Expects a JSON array of package names, such as ["a.b","c.d"], and answers an
                    // object like {"a.b":120}. Packages for which getVersionCode gives -1 are left
                    // out. A non-array value or a JSONException answers null.
                    Object nobj = new JSONTokener(json).nextValue();
                    if (nobj instanceof JSONArray) {
                        JSONObject valueObject = new JSONObject();
                        JSONArray jsonArray = (JSONArray) nobj;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String pkgName = jsonArray.getString(i);
                            int appVersion = FunctionUtils.getVersionCode(BaseLib.getContext(), pkgName);
                            if (appVersion != -1) {
                                valueObject.putOpt(pkgName, appVersion);
                            }
                        }
                        callJsResult(callbackId, null, valueObject.toString());
                    } else {
                        callJsResult(callbackId, null, null);
                    }
                } catch (JSONException e) {
                    VLog.e(TAG, "getVersionWithPKGNames error", e);
                    callJsResult(callbackId, null, null);
                }
            }
        });
        // Expects an array of objects, each with pkgName and metaDataKey. It adds metaDataValue
        // and appVersion to each object in place and answers with the same array as a string. A
        // non-array value or a JSONException answers null.
        registerJsHandler("getMetaDataWithPKGNames", new CallBack() {
            @Override
            public void onCallBack(String json, String callbackId) {
                try {
                    VLog.d(TAG, "before=" + json);
                    Object nobj = new JSONTokener(json).nextValue();
                    if (nobj instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray) nobj;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = (JSONObject) jsonArray.get(i);
                            String pkgName = (String) obj.get("pkgName");
                            String metaDataKey = (String) obj.get("metaDataKey");
                            int metaDataValue = FunctionUtils.queryAppMetaData(BaseWebActivity.this, pkgName, metaDataKey);
                            obj.put("metaDataValue", metaDataValue);
                            //同时把app的版本号也附带返回
                            obj.put("appVersion", FunctionUtils.getVersionCode(BaseWebActivity.this, pkgName));
                        }
                        VLog.d(TAG, "after=" + jsonArray.toString());
                        callJsResult(callbackId, null, jsonArray.toString());
                    } else {
                        callJsResult(callbackId, null, null);
                    }
                } catch (JSONException e) {
                    VLog.e(TAG, "getMetaDataWithPKGNames error", e);
                    callJsResult(callbackId, null, null);
                }
            }
        });
        // The app's shared page handlers (security guide after a retrieved password, SMS, face and one-key checks).
        com.evmerel.account.base.web.IJsBridgeServiceInterface jsBridgeService =
                ARouter.getInstance().navigation(com.evmerel.account.base.web.IJsBridgeServiceInterface.class);
        // attachHost runs only when the shared service is found.
        if (jsBridgeService != null) {
            jsBridgeService.attachHost(this);
        }
        // The fingerprint check a page asks for (doAuthFinger): the fingerprint module's dialog answers the page.
        IFingerprintDialogInterface fingerprintService = ARouter.getInstance().navigation(IFingerprintDialogInterface.class);
        // doAuthFinger is registered only when the fingerprint module is found, so its presence in
        // the queryAllJavaHandler answer tells the page whether the check is available.
        if (fingerprintService != null) {
            fingerAuthHelper = fingerprintService.getDialogInstance();
            fingerAuthHelper.bindCallback(this, new FingerDialogResultHandler(this));
            registerJsHandler("doAuthFinger", new FingerAuthCallback(this));
        }
        // 安全事件认证
        registerJsHandler("onSecurityEventAuth", (json, callbackId) -> {
            try {
                JSONObject obj = new JSONObject(json);
                int auth = obj.optInt("auth", 0);
                String openId = obj.optString("openId", "");
                AuthExecutor authExecutor = AuthExecutor.Holder.INSTANCE;
                authExecutor.executor.execute(new OauthDialogResultListener(authExecutor, openId, auth == 1));
                onSecurityEventAuth2();
            } catch (JSONException e) {
                VLog.d(TAG, "onSecurityEventAuth JSONException", e);
            }
            VLog.d(TAG, "onSecurityEventAuth");
        });
        initTitle();
        initView();
    }

    /**
     * Hook for subclasses; here it only logs.
     */
    protected void onSecurityEventAuth2() {
        VLog.i(TAG, "onSecurityEventAuth()");
    }

    /**
     * Gates the client's identifier getters, the activity cookie params and both load reports.
     * This implementation always allows them; subclasses can override it.
     */
    public Boolean isPageAlive() {
        return true;
    }

    /**
     * buildRequest, from the base class, fills the map and putSupportConfig adds its entry. Every
     * key then receives the "vvc_" prefix and the map goes through UrlHelpers.encodeParams.
     */
    public Map<String, String> buildCookieParams() {
        HashMap<String, String> headers = new HashMap<>();
        buildRequest(headers);
        putSupportConfig(headers);
        headers = buildVvcParams(headers);
        return headers;
    }

    /**
     * A null map gives null. For example, {"model":"X"} becomes {"vvc_model":"X"} before
     * encodeParams is applied.
     */
    private HashMap<String, String> buildVvcParams(HashMap<String, String> headers) {
        if (headers == null) {
            return null;
        }
        HashMap<String, String> headers1 = new HashMap<>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            headers1.put("vvc_" + key, value);
        }
        return UrlHelpers.encodeParams(headers1);
    }

    /**
     * 刷新token
     *
     * @param json
     */
    protected void refreshToken(String json) {
        // One specific code closes every activity and opens the account main page. Every other
        // code, 0 included, goes to checkAndUpdateToken2 with the same JSON. Empty JSON is
        // ignored.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            int code = JsonUtils.getInt(obj, "code");
            if (code == 10115) {
                jumpToAccountMain();
            } else {
                checkAndUpdateToken2(json);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * 展示找回密码时呼叫电话页面
     *
     * @param json json
     */
    public void retrievePasswordCall(String json) {
    }

    /**
     * Host app types 1 and 2 return at once, before syncAccountInfo. On code 0, each non-empty
     * token or random number in "data" is stored and collected into a map for updateAccountInfos.
     * For example, data {"bioRandomNum":"R"} gives the map {bioRandomNum: R} and
     * updateBioKey2("R"). syncAccountInfo runs afterwards whatever the code, even after a parse
     * error.
     */
    private void checkAndUpdateToken2(String json) {
        VLog.i(TAG, "---------checkAndUpdateToken() -------------");
        int result = FunctionUtils.getHostAppType(BaseLib.getContext());
        VLog.i(TAG, "result=" + result);
        if (result == 2 || result == 1) {
            VLog.i(TAG, "--------------bbkcloud and findphone not support one key login!!!-----------------");
            return;
        }
        if (TextUtils.isEmpty(json)) {
            VLog.i(TAG, "---------------json is null-----------------");
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // 检测token更新是否成功
            if (JsonUtils.getInt(obj, "code") == 0) {
                JSONObject data = JsonUtils.getJSONObject(obj, "data");
                String authToken = JsonUtils.getString(data, "authtoken");
                String vivoToken = JsonUtils.getString(data, "vivotoken");
                String bioRandomNum = JsonUtils.getString(data, "bioRandomNum");
                HashMap<String, String> headers = new HashMap<>();
                if (!TextUtils.isEmpty(authToken)) {
                    BBKAccountManager.getInstance().setAuthToken(authToken);
                    headers.put("vivoToken", authToken);
                    headers.put("authtoken", authToken);
                }
                if (!TextUtils.isEmpty(vivoToken)) {
                    headers.put("vivotoken", vivoToken);
                    if (FunctionUtils.isCloudSsoSupported(BaseLib.getContext())) {
                        BBKAccountManager.getInstance().updateAndNotifyAccountInfo("vivotoken", vivoToken);
                    }
                }
                if (!TextUtils.isEmpty(bioRandomNum)) {
                    headers.put("bioRandomNum", bioRandomNum);
                    BioKeyUpdateTask.updateBioKey2(bioRandomNum);
                }
                BBKAccountManager.getInstance().updateAccountInfos(headers);
            }
        } catch (Exception e) {
            VLog.e(TAG, "refresh() ", e);
        }

        BBKAccountManager.getInstance().syncAccountInfo();
    }

    /**
     * 修改密码成功后回调
     *
     * @param callbackId String
     */
    protected void onUpdatePasswordSuccess(String callbackId) {
        // handleSuccess receives the callback id, not the page's JSON.
        VLog.i(TAG, "---------updatePasswordSuccess()-------------");
        handleSuccess(callbackId);
    }

    /**
     * 账号验证结果回调
     *
     * @param json String
     */
    protected void doAccountVerifyResult2(String json) {
        VLog.i(TAG, "-------doAccountVerifyResult()--------");
        onVerifyResult(json);
    }

    /**
     * Only code 0 counts. The same JSON then refreshes the tokens before subclasses hear of the
     * success; any other code does nothing.
     */
    private void doUpdatePassword2(String json, String callbackId) {
        VLog.i(TAG, "-----doUpdatePassword()-----");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            if (JsonUtils.getInt(obj, "code") == 0) {
                checkAndUpdateToken2(json);
                onUpdatePasswordSuccess(callbackId);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * 绑定邮箱或手机号成功后回调
     *
     * @param callbackId String
     */
    protected void onBindPhoneOrEmailSuccess(String callbackId) {
        VLog.i(TAG, "---------bindPhoneOrEmailSuccess()-------------");
        onBindSuccess(callbackId);
    }

    /**
     * 绑定邮箱或手机号
     *
     * @param jsonData String
     * @param callbackId String
     */
    protected void doBindEmailOrPhone2(String jsonData, final String callbackId) {
        // Needs code 0 and both "account" and "encryptAccount" non-empty. An account containing
        // "@" is treated as an email with type "1", and anything else as a phone with type "0".
        // The type string is passed as the last argument, which checkPhonenumAndEmailUpdate2
        // compares with the stored upemail value.
        VLog.i(TAG, "---------doBindEmailOrPhone()-------------");
        if (TextUtils.isEmpty(jsonData)) {
            VLog.e(TAG, "--------json is null !!!-------");
            return;
        }
        String account = "";
        String encryptAccount = "";
        String type = null;
        String encryptEmail = "";
        String email = "";
        String encryptPhone = "";
        String phone = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (JsonUtils.getInt(jsonObject, "code") == 0) {
                JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                account = JsonUtils.getString(data, "account");
                encryptAccount = JsonUtils.getString(data, "encryptAccount");
                VLog.d(TAG, "encryptAccount=" + encryptAccount);

                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(encryptAccount)) {
                    return;
                }
                if (account.contains("@")) {
                    email = account;
                    encryptEmail = encryptAccount;
                    type = "1";
                } else {
                    phone = account;
                    encryptPhone = encryptAccount;
                    type = "0";
                }
                checkPhonenumAndEmailUpdate2(callbackId, phone, encryptPhone, email, encryptEmail, type);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * 密保问题设置成功后回调
     *
     * @param callbackId String
     */
    protected void onBindQuestionsSuccess(String callbackId) {
        VLog.i(TAG, "---------bindQuestionsSuccess()-------------");
        onResultSuccess(callbackId);
    }

    /**
     * 绑定设置问题
     *
     * @param json       String
     * @param callbackId String
     */
    protected void doBindQuestions2(String json, final String callbackId) {
        // Code 0 marks retrievedinfo as "true" in the account manager before calling the success
        // hook; other codes do nothing.
        VLog.i(TAG, "-------doBindQuestions()--------");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            int retCode = JsonUtils.getInt(obj, "code");
            VLog.d(TAG, "code:" + retCode);
            if (retCode == 0) {
                BBKAccountManager.getInstance().updateInfoInAccountManager("retrievedinfo", "true");
                onBindQuestionsSuccess(callbackId);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * js获取api配置参数
     *
     * @param callbackId String
     */
    /** Lets a page add its own fields to the app info that sendAppInfo sends; adds none here. */
    public void addExtraParams(JSONObject json) {
    }

    /**
     * addExtraParams runs first, so the fixed keys written after it replace any extra key of the
     * same name. The finally block answers the page even after an exception, with whatever fields
     * were filled by then. Phone history entries lose their "+", so "+86" becomes "86". The
     * history keys appear only when the history is non-empty, and SIM numbers always carry "86".
     */
    public void sendAppInfo(String callbackId) {
        JSONObject json = new JSONObject();
        try {
            addExtraParams(json);
            // 判断是否root了 1:root 0:非root
            json.put("hasRoot", FunctionUtils.isPhoneRoot() ? "1" : "0");
            JSONArray array = new JSONArray();
            //拿到历史登录的手机号
            List<AccountHistoryBean> phoneHistoryBens = LoginHistoryManager.getInstance().getHistoryByType(3);
            if (phoneHistoryBens != null && phoneHistoryBens.size() > 0) {
                for (AccountHistoryBean element : phoneHistoryBens) {
                    if (element != null) {
                        JSONObject object = new JSONObject();
                        object.put("areaCode", element.getPhoneAreaCode().replace("+", ""));
                        object.put("phone", element.getAccountHistory());
                        array.put(object);
                    }
                }
                json.put("historyLoginPhone", array);
            }
            //拿到历史登录的邮箱
            List<AccountHistoryBean> emailHistoryBens = LoginHistoryManager.getInstance().getHistoryByType(1);
            VLog.d(TAG, "emailHistoryBeans is: " + emailHistoryBens);
            JSONArray jsonArray = new JSONArray();
            if (emailHistoryBens != null && emailHistoryBens.size() > 0) {
                for (AccountHistoryBean bean : emailHistoryBens) {
                    if (bean != null) {
                        jsonArray.put(bean.getAccountHistory());
                    }
                }
                json.put("historyLoginEmail", jsonArray);
            }

            // 获取sim卡信息，把有效的手机号返回
            SimInfoHelper manager = SimInfoHelper.getInstance();
            JSONArray simJsonArray = new JSONArray();
            // On a multi-SIM device, slots 0 and 1 are each checked for usability and a non-empty
            // formatted number. Otherwise a single number is read from the application context.
            if (manager.isMultiSimSupported()) {
                if (manager.isSlotUsable(0)) {
                    String phone = FunctionUtils.formatPhone(manager.getPhoneNumberForSlot(0));
                    if (!TextUtils.isEmpty(phone)) {
                        JSONObject object = new JSONObject();
                        object.put("areaCode", "86");
                        object.put("phone", phone);
                        simJsonArray.put(object);
                    }
                }

                if (manager.isSlotUsable(1)) {
                    String phone = FunctionUtils.formatPhone(manager.getPhoneNumberForSlot(1));
                    if (!TextUtils.isEmpty(phone)) {
                        JSONObject object = new JSONObject();
                        object.put("areaCode", "86");
                        object.put("phone", phone);
                        simJsonArray.put(object);
                    }
                }
            } else {
                String phone = FunctionUtils.getPhoneNumber(getApplicationContext());
                if (!TextUtils.isEmpty(phone)) {
                    JSONObject object = new JSONObject();
                    object.put("areaCode", "86");
                    object.put("phone", phone);
                    simJsonArray.put(object);
                }
            }
            json.put("simCard", simJsonArray);
        } catch (Exception e) {
            VLog.e(TAG, "Exception: " + e);
        } finally {
            callJsResult(callbackId, null, json.toString());
        }
    }

    /**
     * 请求更新绑定邮箱或者电话号码
     *
     * @param newPhone      String
     * @param newEncryPhone String
     * @param newEmail      String
     * @param newEncryEmail String
     * @param newUpEmail    String
     */
    public void checkPhonenumAndEmailUpdate2(String callbackId, String newPhone, String newEncryPhone, String newEmail, String newEncryEmail, String newUpEmail) {
        // A new phone is stored only when both its plain and its encrypted forms are non-empty and
        // differ from the stored values; email works the same way. upemail changes only together
        // with the email. For example, a new encrypted form with an unchanged plain phone changes
        // nothing.
        VLog.i(TAG, "checkPhonenumAndEmailUpdate() enter ");
        String oldPhone = BBKAccountManager.getInstance().getUserData("phonenum");
        String encryptPhone = BBKAccountManager.getInstance().getUserData("encryptPhone");
        String oldEmail = BBKAccountManager.getInstance().getUserData("email");
        String encryptEmail = BBKAccountManager.getInstance().getUserData("encryptEmail");
        String upEmail = BBKAccountManager.getInstance().getUserData("upemail");
        HashMap<String, String> map = new HashMap<>();
        boolean result = false;
        if (!TextUtils.isEmpty(newPhone) && !newPhone.equals(oldPhone) && !TextUtils.isEmpty(newEncryPhone) && !newEncryPhone.equals(encryptPhone)) {
            map.put("phonenum", newPhone);
            map.put("encryptPhone", newEncryPhone);
            result = true;
        }
        if (!TextUtils.isEmpty(newEmail) && !newEmail.equals(oldEmail) && !TextUtils.isEmpty(newEncryEmail) && !newEncryEmail.equals(encryptEmail)) {
            map.put("email", newEmail);
            map.put("encryptEmail", newEncryEmail);
            if (!TextUtils.isEmpty(newUpEmail) && !newUpEmail.equals(upEmail)) {
                map.put("upemail", newUpEmail);
            }
            result = true;
        }
        VLog.i(TAG, "------update-----" + result);
        // After a change, success is reported from the rename listener, which finishes the
        // activity instead if the account is no longer logged in. The fingerprint record is
        // refreshed in the background. With no change, success is reported right away.
        if (result) {
            BBKAccountManager.getInstance().updateAccountInfos(map);
            BBKAccountManager.getInstance().updateInfoInAccountManager("retrievedinfo", "true");
            BBKAccountManager.getInstance().checkAndUpdateAccountName2(new BBKAccountManager.OnRenameAccountListener() {
                @Override
                public void onRenamed() {
                    VLog.i(TAG, "checkAndUpdateAccountName(), renamed");
                    if (!BBKAccountManager.getInstance().isLogin()) {
                        finish();
                    } else {
                        onBindPhoneOrEmailSuccess(callbackId);
                    }
                }
            });
            updateFingerprintInfo();
        } else {
            onBindPhoneOrEmailSuccess(callbackId);
        }
    }

    /**
     * 账号信息变化后，同步更新指纹登录记录
     */
    private void updateFingerprintInfo() {
        // Runs on the cached pool. It does nothing when there is no fingerprint record for the
        // current openid. Otherwise it writes a new bean that keeps id, switch, bio key and finger
        // ids, and takes the account data fresh. The encrypted phone and email are preferred, with
        // the masked plain values as fallback, and lastLoginTime is now.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String openId = BBKAccountManager.getInstance().getUserData("openid");
                FingerprintLoginOperator fingerprintDbUtils = new FingerprintLoginOperator(BaseLib.getContext());
                fingerprintDbUtils.queryFingerprintInfo(openId, null, new FingerprintLoginOperator.OnQueryFingerDataListener() {
                    @Override
                    public void onFingerprintInfoLoaded(FingerprintInfoBean fingerInfoBean) {
                        if (fingerInfoBean == null) {
                            return;
                        }
                        FingerprintInfoBean fingerNewBean = new FingerprintInfoBean();
                        fingerNewBean.setId(fingerInfoBean.getId());
                        fingerNewBean.setOpenid(openId);
                        String eSensitivePhone = BBKAccountManager.getInstance().getUserData("encryptPhone");
                        fingerNewBean.setPhonenum(TextUtils.isEmpty(eSensitivePhone) ? FunctionUtils.getSecretPhone(BBKAccountManager.getInstance().getUserData("phonenum")) : eSensitivePhone);
                        String eEmailAccount = BBKAccountManager.getInstance().getUserData("encryptEmail");
                        fingerNewBean.setEmail(TextUtils.isEmpty(eEmailAccount) ? FunctionUtils.getSecretEmail(BBKAccountManager.getInstance().getUserData("email")) : eEmailAccount);
                        fingerNewBean.setName(BBKAccountManager.getInstance().getUserData("name"));
                        fingerNewBean.setLastLoginTime(String.valueOf(System.currentTimeMillis()));
                        fingerNewBean.setSwitch(fingerInfoBean.getSwitch());
                        fingerNewBean.setBioKey(fingerInfoBean.getBioKey());
                        fingerNewBean.setFingerIdList(fingerInfoBean.getFingerIdList());
                        VLog.d(TAG, "----after update fingerInfo=" + fingerNewBean);
                        fingerprintDbUtils.updateFingerprintInfo(openId, fingerNewBean);
                    }
                });
            }
        });
    }

    /**
     * h5在页面关闭前通知native
     */
    protected void operationBeforeFinishByH52(String json, final String callbackId) {
        VLog.i(TAG, "---------operationBeforeFinishByH5()-------------");
        operationBeforeFinishByH5(json, callbackId);
    }

    /**
     * With JSON, only code 0 acts: status "1" in "data" opens the contact page, anything else the
     * tips page, and the activity then finishes. Without JSON, the status comes from the
     * preference "status", and the activity always finishes after the jump.
     */
    private void jumpToEmergencyContact(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                int code = JsonUtils.getInt(obj, "code");
                if (code == 0) {
                    JSONObject result = JsonUtils.getJSONObject(obj, "data");
                    String status = JsonUtils.getString(result, "status");
                    if ("1".equals(status)) {
                        ARouterWrapper.buildPostcard(this, "/app/EmergencyContactActivity").withInt("fromType", 2)
                                .navigation(this);
                    } else {
                        ARouterWrapper.buildPostcard(this, "/app/EmergencyContactTipsActivity").withInt("fromType", 2)
                                .navigation(this);
                    }
                    finish();
                }
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        } else {
            String status = PreferenceUtils.getString("status");
            if ("1".equals(status)) {
                ARouterWrapper.buildPostcard(this, "/app/EmergencyContactActivity").withInt("fromType", 2).navigation(this);
            } else {
                ARouterWrapper.buildPostcard(this, "/app/EmergencyContactTipsActivity").withInt("fromType", 2).navigation(this);
            }
            finish();
        }
    }

    /**
     * When the installed version is below "appVersion", for example 250 against 300, the app store
     * page opens instead. A deep link that fails to open also falls back to the store.
     */
    protected void jumpToAppByDeepLink2(String json) {
        VLog.i(TAG, "-------jumpToAppByDeepLink()------ json :" + json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            String pkgName = JsonUtils.getString(obj, "package");
            String dpUrl = JsonUtils.getString(obj, "dpUrl");
            int version = JsonUtils.getInt(obj, "appVersion");
            if (FunctionUtils.getVersionCode(this, pkgName) < version) {
                FunctionUtils.jumpToAppStoreByPackage(this, pkgName);
                return;
            }
            boolean open = FunctionUtils.openDeepLink(this, dpUrl, pkgName);
            if (!open) {
                FunctionUtils.jumpToAppStoreByPackage(this, pkgName);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * 跳转到手机注册界面
     *
     * @param json
     */
    protected void jumpToPhoneRegister(String json) {
        // Both fields are passed on as they are read, and no answer goes to the page.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            String accountNumber = JsonUtils.getString(obj, "accountNumber");
            String accountCountryCode = JsonUtils.getString(obj, "accountCountryCode");

            ARouterWrapper.buildPostcard(this, "/app/PhoneRegisterActivity")
                    .withString("accountNumber", accountNumber)
                    .withString("accountCountryCode", accountCountryCode).navigation(this);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * Returns without jumping when toolbar is null or the JSON is empty. "jumpFrom" picks one of
     * three dedicated web screens; any other value, missing included, uses the public jump page.
     * An empty "jumpUrl" opens nothing.
     */
    protected void jumpToUrl(String json) {
        if (toolbar == null || TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            String url = JsonUtils.getString(obj, "jumpUrl");
            String from = JsonUtils.getString(obj, "jumpFrom");
            VLog.d(TAG, "jumpFrom=" + from + ",jumpUrl=" + url);
            if (!TextUtils.isEmpty(url)) {
                String routerUrl;
                if ("system_update_page".equals(from)) {
                    routerUrl = "/feature_family/SystemUpdateWebActivity";
                } else if ("customer_service".equals(from)) {
                    routerUrl = "/feature_security/CustomerServiceWebActivity";
                } else if ("account_appeal".equals(from)) {
                    routerUrl = "/feature_security/AccountAppealWebActivity";
                } else {
                    routerUrl = "/function_web/PublicJumpToUrlWebActivity";
                }
                if (!TextUtils.isEmpty(routerUrl)) {
                    ARouterWrapper.buildPostcard(this, routerUrl).withString("url", url).navigation(this);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * 跳转登录
     *
     * @param json String
     */
    @Deprecated
    protected void jumpToLogin(String json) {
        // Same as the page's jumpToAccountLogin handler, except that any exception is caught and
        // logged.
        try {
            jumpToLoginActivity(json);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * Closes every activity in ActivityStack, then opens the account main page.
     */
    private void jumpToAccountMain() {
        try {
            ActivityStack.getInstance().finishAll();
            ARouterWrapper.buildPostcard(this, "/feature_home/AccountMainActivity").navigation(this);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * 跳转登录页面
     *
     * @param json String
     */
    private void jumpToLoginActivity(String json) {
        // Each flag is true only for the string "1". A JSON error leaves both false, but the login
        // screen still opens. The authenticator response and loginPkgName come from the base
        // class. All activities close unless isFromExternalApp reports the login as started by
        // another app.
        boolean isMsgNotGet = false;
        boolean isJumpToPwd = false;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                //短信无法接收 1:无法获取,否则可以接收短信
                String msgIsNotGet = object.optString("msgNotGet");
                isMsgNotGet = "1".equals(msgIsNotGet);

                String jumpToPwd = object.optString("jumpToPwd");
                isJumpToPwd = "1".equals(jumpToPwd);
            } catch (JSONException e) {
                VLog.e(TAG, "jumpToLoginActivity JSONException", e);
            }
        }
        VLog.i(TAG, "jumpToLoginActivity isMsgNotGet : " + isMsgNotGet + " isJumpToPwd : " + isJumpToPwd);
        ARouterWrapper.buildPostcard(this, "/app/LauncherActivity")
                .withString("login_type", "10001")
                .withBoolean("login_not_support_msg", isMsgNotGet)
                .withBoolean("login_perfer_pwd", isJumpToPwd)
                .withParcelable("accountAuthenticatorResponse", authenticatorResponse)
                .navigation(this);
        if (!FunctionUtils.isFromExternalApp(loginPkgName)) {
            ActivityStack.getInstance().finishAll();
        }
    }

    private void loadFaceCertification(String json, String callbackId) {
        // A new FaceVerifyJsBridge is created for each request and answers the page through the
        // callbackId.
        new FaceVerifyJsBridge(this).onCallBack(json, callbackId);
    }

    /**
     * INVISIBLE keeps the views' layout space. When toolbar is null, the web view is not touched
     * either; showToolbar follows the same rule.
     */
    public void hideToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.INVISIBLE);
            if (null != webView) {
                webView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void showToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
            if (null != webView) {
                webView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 返回键是否先在webView内后退
     *
     * @return boolean
     */
    public boolean canGoBackInWebView() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (canGoBackInWebView()) {
            if (webView != null && webView.canGoBack() && !"about:blank".equals(webView.getUrl())) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            WebEnvManager.release();
            if (webView != null) {
                ViewParent parent = webView.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.removeAllViews();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    webView.destroy();
                }
            }
            jsBridge = null;
            WebTurbo.release();
        } catch (Exception e) {
            VLog.e(TAG, "onDestroy()", e);
        }
    }

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onPageFinished(String url) {
        if (webView != null && webView.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedTitle(String title) {
    }

    @Override
    public boolean onVideoStart(String url) {
        return false;
    }

    @Override
    public void onProgressChanged(int newProgress) {
        if (null != progressBar) {
            progressBar.setProgress(newProgress, true);
        }
    }

    @Override
    public void onReceiverdError(String des) {
        VLog.d(TAG, "onReceiverdError");
        showNetErrorLayout();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public boolean shouldHandleUrl(String url) {
        return false;
    }

    @Override
    public void onBackToLastEmptyPage() {

    }

    @Override
    public void onGoBack() {

    }

    @Override
    public void onResume() {
        super.onResume();
        VLog.d(TAG, "onResume()");
        // The page is told on every resume, the first included, through a fire-and-forget call
        // with an empty param.
        requestJsCallback("onActivityResume", "");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Puts back the resize mode that initWebViewLayout set, in case it was changed while the
        // activity was shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 监听ImmersionWebView状态
     *
     * @param scrollAlpha float 透明度
     */
    protected void onWebviewScrollChanged(float scrollAlpha) {
        VLog.d(TAG, "onWebviewScrollChanged,alpha: " + scrollAlpha);
        showTitleDivider();
    }

    /**
     * 监听ImmersionWebView状态
     *
     * @param scrollAlpha float 透明度
     */
    protected void onWebviewScrollStart(float scrollAlpha) {
        VLog.d(TAG, "onWebviewScrollStart,alpha: " + scrollAlpha);
        hideTitleDivider();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webView != null) {
            // Forwards every result to the web view as well, after the superclass has handled it.
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 显示自定义https证书弹窗
     *
     * @param httpsHandler
     * @param view
     */
    private void showSslErrorDialog(final SslErrorHandler httpsHandler, final WebView view) {
        // Both listeners given to the dialog call handleSslCancel, so either choice cancels the
        // request and reports the error at most once. A failure to show the dialog is only logged.
        i dialog = new i(this, -2);
        dialog.C(R.string.vivo_account_web_ssl_error_title);
        dialog.q(R.string.vivo_account_web_ssl_error_content);
        dialog.x(R.string.vivo_account_web_ssl_error_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handleSslCancel(httpsHandler, view);
            }
        });
        dialog.s(R.string.vivo_account_web_ssl_error_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handleSslCancel(httpsHandler, view);
            }
        });

        try {
            dialog.H();
        } catch (Exception e) {
            //弹窗显示失败时只记录日志
            VLog.e(TAG, "", e);
        }
    }

    /**
     * webview页面证书校验异常回调
     *
     * @param httpsHandler
     * @param view
     */
    public void handleSslCancel(SslErrorHandler httpsHandler, WebView view) {
        // Cancels the request, then reports "SSLError" for the page's current address, but only
        // while jsBridge exists and no load has been recorded yet. Marking the load as finished
        // afterwards blocks a second report and also the timing script at later page finishes.
        if (httpsHandler != null) {
            httpsHandler.cancel();
        }

        if (view != null && jsBridge != null && !webLoadFinished) {
            jsBridge.setCurrentUrl(view.getUrl());
            jsBridge.sendError("SSLError");
        }

        // 已上报过错误，标记为加载结束，避免重复上报
        webLoadFinished = true;
    }
}
