/*
 * Hosts an account web page in a WebView and links it to native account features through named
 * JavaScript handlers. onSetupContent runs setupWebView, which builds the ImmersionWebView and
 * adds it to root_layout. setupNavigationIfEnabled then runs initWebView, which sets the client,
 * loads getUrl() and exposes JsErrorReporter as "android", and after that registers each handler.
 * The nested ActivityWebViewClient gives the bridge library tokens, device identifiers and
 * cookies, but it returns identifiers only while the activity is alive and isSessionValid() is
 * true. The webLoadFinished flag is shared by the client, the SSL path and the reporter, so that
 * only one load-time or SSL report is sent.
 */
package com.evmerel.account.activity;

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

import com.evmerel.account.R;
import com.evmerel.account.bean.AccountHistoryBean;
import com.evmerel.account.bean.FingerprintInfoBean;
import com.evmerel.account.c.AccountHistoryManager;
import com.evmerel.account.data.FingerprintInfoManager;
import com.evmerel.account.e.DeviceIdentifiers;
import com.evmerel.account.e.WebViewScrollHelper;
import com.evmerel.account.manager.AccountManager;
import com.evmerel.account.manager.FaceVerifyManager;
import com.evmerel.account.net.NetParamsUtil;
import com.evmerel.account.oauth.OAuthReporter;
import com.evmerel.account.presenter.AuthPresenter;
import com.evmerel.account.presenter.BioRandomStore;
import com.evmerel.account.utils.AccountStateUtils;
import com.evmerel.account.utils.ActivityStack;
import com.evmerel.account.utils.AppInitializer;
import com.evmerel.account.utils.AppUtils;
import com.evmerel.account.utils.BackgroundExecutor;
import com.evmerel.account.utils.DensityUtil;
import com.evmerel.account.utils.DeviceInfoUtil;
import com.evmerel.account.utils.ImeiUtil2;
import com.evmerel.account.utils.JsonUtil;
import com.evmerel.account.utils.NetUtil;
import com.evmerel.account.utils.PreferenceHelper;
import com.evmerel.account.utils.ResourceStyleUtil;
import com.evmerel.account.utils.ScreenUtil;
import com.evmerel.account.utils.SimCardManager;
import com.evmerel.account.utils.WebEnvironment;
import com.evmerel.account.widget.ImmersionWebView;
import com.evmerel.account.widget.WebProgressBar;
import com.vivo.common.widget.dialog.AlertDialogBuilder;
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
import com.vivo.turbo.core.WebTurbo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must supply getUrl() and can override the empty hooks (onBindPhoneOrEmailSuccess,
 * onUpdatePasswordSuccess, operationBeforeFinish and others), which run after a handler has
 * updated account state.
 */
public abstract class BaseWebActivity extends BaseWhiteActivity implements WebCallBack {
    private static final String TAG = "BaseWebActivity";

    /**
     * Stays null if the WebView constructor throws in setupWebView, so most methods below check it
     * before use.
     */
    protected ImmersionWebView webView;
    /**
     * Created in initWebView and set to null in onDestroy; onPageFinished and cancelSslError check
     * it before reporting.
     */
    private JsErrorReporter jsBridge;

    protected RelativeLayout rootLayout;
    /**
     * Set to true by the first full page load or by an SSL cancel, and nothing in this class
     * clears it, so each activity instance sends at most one timing or SSL report.
     */
    private boolean webLoadFinished = false;

    /**
     * Called by setupWebView (WebTurbo.prepare), by initWebView (loader start and first load) and
     * by reloadPage, so each call should return the page to show.
     */
    public abstract String getUrl();

    /**
     * Updated only by the global layout listener in setupWebView, where it decides whether the
     * "left full screen" branch may clear focus.
     */
    private boolean fullScreen = false;
    /**
     * After hideNavigationIcon sets this to false, goBack tells the page about a "left" header
     * click instead of finishing.
     */
    private boolean navigationIconVisible = true;

    /**
     * Holds handler names in registration order without duplicates; queryAllJavaHandler sends this
     * list to the page.
     */
    List<String> registeredHandlers = new ArrayList<>();

    /**
     * Looked up from the layout; onProgressChanged checks it for null, so a layout without
     * web_progress_bar only loses the progress display.
     */
    protected WebProgressBar progressBar;

    /**
     * Keeps the activity behind a WeakReference, so a live client does not keep a finished
     * activity in memory; every activity-dependent getter falls back to "" once the reference is
     * cleared or the activity is finishing.
     */
    public static class ActivityWebViewClient extends HtmlWebViewClient {

        /**
         * Stays null when the client is built with the one-argument constructor or from a context
         * that is not a BaseWebActivity.
         */
        private WeakReference<BaseWebActivity> activityRef;
        /**
         * Kept so onPageFinished can make this exact view visible and refresh its theme; it may
         * differ from the WebView passed into the callback.
         */
        private CommonWebView webViewRef;

        /**
         * With this constructor activityRef and webViewRef stay null, so the identifier getters
         * return "" and onPageFinished and onReceivedSslError return early.
         */
        public ActivityWebViewClient(Context context) {
            super(context);
        }

        public ActivityWebViewClient(Context context, IBridge iBridge, CommonWebView webView) {
            // The page's login, share and webViewFull calls go to these empty overrides and do
            // nothing.
            super(context, iBridge, webView, new CommonJsBridge() {
                @Override
                public void login(String callback, String url) {
                }

                @Override
                public void share(String callback, String share_info) {
                }

                @Override
                public void webViewFull(String stringCallback, String isFull) {
                }
            });

            // Only a BaseWebActivity context is kept, because the getters below need isFinishing
            // and isSessionValid on it.
            if (context instanceof BaseWebActivity) {
                activityRef = new WeakReference<>((BaseWebActivity) context);
            }

            webViewRef = webView;
        }

        @Override
        public String getToken() {
            // Uses the token from getVivoToken first and falls back to the auth token when that
            // one is empty; this can still return an empty value if both are empty.
            String vivoToken = AccountManager.getInstance().getVivoToken();
            if (TextUtils.isEmpty(vivoToken)) {
                vivoToken = AccountManager.getInstance().getAuthToken();
            }
            return vivoToken;
        }

        @Override
        public String getOpenId() {
            return AccountManager.getInstance().getAccountInfo("openid");
        }

        @Override
        public String getUserName() {
            return AccountManager.getInstance().getUserName();
        }

        @Override
        public String getOaid() {
            // Returns "" when there is no activity reference, when the activity has been collected
            // or is finishing, or when the session is invalid; it only asks for the value after
            // all of those checks pass.
            if (activityRef == null) {
                return "";
            } else {
                BaseWebActivity activity = activityRef.get();
                if (activity == null || activity.isFinishing() || !activity.isSessionValid()) {
                    return "";
                }
                // Also returns "" on devices where DeviceIdentifiers reports no support, so
                // callers never receive null from this path.
                return DeviceIdentifiers.isSupported(BaseLib.getContext()) ? DeviceIdentifiers.getOaid(BaseLib.getContext()) : "";
            }
        }

        @Override
        public String getAaid() {
            // Uses the same gate as getOaid: no live, valid activity means an empty string.
            if (activityRef == null) {
                return "";
            } else {
                BaseWebActivity activity = activityRef.get();
                if (activity == null || activity.isFinishing() || !activity.isSessionValid()) {
                    return "";
                }
                return DeviceIdentifiers.isSupported(BaseLib.getContext()) ? DeviceIdentifiers.getAaid(BaseLib.getContext()) : "";
            }
        }

        @Override
        public String getVaid() {
            // Uses the same gate as getOaid, then asks for the VAID only if the identifier service
            // is supported.
            if (activityRef == null) {
                return "";
            } else {
                BaseWebActivity activity = activityRef.get();
                if (activity == null || activity.isFinishing() || !activity.isSessionValid()) {
                    return "";
                }
                return DeviceIdentifiers.isSupported(BaseLib.getContext()) ? DeviceIdentifiers.getVaid(BaseLib.getContext()) : "";
            }
        }

        @Override
        protected Map<String, String> getExtraCookies() {
            // Builds the extra cookies by starting from the base and device params; account params
            // and the activity's encrypted cookie params are added only when the activity is live
            // and the session is valid.
            HashMap<String, String> headers = NetParamsUtil.getBaseParams();
            NetParamsUtil.addDeviceParams(headers);
            Map<String, String> paramsMap = null;
            if (activityRef != null) {
                BaseWebActivity activity = activityRef.get();
                if (activity != null && !activity.isFinishing() && activity.isSessionValid()) {
                    paramsMap = activity.buildCookieParams();
                    NetParamsUtil.addAccountParams(headers);
                }
            }
            // Replaces a missing activity map with an empty one so the putAll below never receives
            // null.
            if (paramsMap == null) {
                paramsMap = new HashMap<>();
            }

            HashMap<String, String> newMap = NetParamsUtil.toCookies(headers);
            String[] cookieKeys = BaseWebActivity.cookieKeys;
            // An SDK level above 28 means API 29 or later; there, without legacy ID support, the
            // longer nine-key list is stripped so the OAID, AAID and VAID keys are removed as
            // well.
            if (Build.VERSION.SDK_INT > 28 && !DeviceInfoUtil.getInstance().isLegacyIdSupported()) {
                cookieKeys = BaseWebActivity.cookieKeysExtended;
            }
            // The activity params overwrite same-named entries from toCookies, and the removal
            // loop runs last, so a listed key is dropped whichever source added it; for example,
            // vvc_imei never reaches the cookie map.
            newMap.putAll(paramsMap);
            for (String key : cookieKeys) {
                newMap.remove(key);
            }
            return newMap;
        }

        @Override
        public String getUfsid() {
            // Returns the UFSID only for a live activity with a valid session; in every other case
            // it returns "".
            if (activityRef == null) {
                return "";
            } else {
                BaseWebActivity activity = activityRef.get();
                if (activity != null && !activity.isFinishing() && activity.isSessionValid()) {
                    return SystemUtils.getUfsid();
                } else {
                    return "";
                }
            }
        }

        @Override
        public boolean isLogin() {
            return AccountManager.getInstance().isLogin();
        }

        /**
         * Exposes the library's base cookie map to callers outside the client.
         */
        public HashMap<String, String> getCookieMap() {
            return this.getBaseCookies();
        }

        @Override
        public String getValueForCookies(HashMap<String, String> cookieMap) {
            // Stays null when the Wave call throws, because the catch only prints the stack trace.
            String otherHeaders = null;
            try {
                HashMap<String, String> params = new HashMap<>();
                String[] cookieKeys = BaseWebActivity.cookieKeys;
                if (Build.VERSION.SDK_INT > 28 && !DeviceInfoUtil.getInstance().isLegacyIdSupported()) {
                    cookieKeys = BaseWebActivity.cookieKeysExtended;
                }

                // Builds a map with exactly one entry per key in the chosen list, and writes ""
                // for missing or empty values; for example, an input holding only vvc_model:"X"
                // with the six-key list gives six entries, five of them "".
                for (String key : cookieKeys) {
                    if (cookieMap.containsKey(key) && !TextUtils.isEmpty(cookieMap.get(key))) {
                        params.put(key, cookieMap.get(key));
                    } else {
                        params.put(key, "");
                    }
                }

                otherHeaders = Wave.getValueForCookies(BaseLib.getContext(), params);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return otherHeaders;
        }

        @Override
        public String getElapsedtime() {
            // The value is milliseconds since boot, counting deep sleep, sent as a decimal string.
            return String.valueOf(SystemClock.elapsedRealtime());
        }

        @Override
        public String getImei() {
            if (activityRef == null) {
                return "";
            } else {
                BaseWebActivity activity = activityRef.get();
                if (activity == null || activity.isFinishing() || !activity.isSessionValid()) {
                    return "";
                }
                // The IMEI is read only after the same live-activity and valid-session checks as
                // the other identifiers.
                return ImeiUtil2.getImei(BaseLib.getContext());
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Applies the same font arguments as createWebViewClient again at the start of every
            // page, so each new page follows the current system font scale.
            ActivityWebViewClient.this.setFontMultiple(true, DensityUtil.getFontScale(mContext), 1.25f);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The base callback has already run, so an early return here only skips the
            // activity-specific work below.
            if (view == null || activityRef == null) {
                return;
            }

            BaseWebActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            VLog.d("BaseWebActivity", "---onPageFinished---view.getProgress()=" + view.getProgress() + "\tmIsWebLoadFinished=" + activity.webLoadFinished + "\turl=" + url);
            // Makes the view visible in case it was hidden by hideWebViewAndToolbar or by the
            // layout's initial state.
            if (webViewRef != null && webViewRef.getVisibility() != View.VISIBLE) {
                webViewRef.setVisibility(View.VISIBLE);
            }

            if (webViewRef instanceof ImmersionWebView) {
                ((ImmersionWebView) webViewRef).refreshThemeMode();
            }

            // Injects the timing script only once: the progress must be 100, the reporter must
            // exist and no report must have been sent yet. The flag is set before loadUrl, so a
            // second onPageFinished for the same load does not inject it again.
            if (view.getProgress() == 100 && activity.jsBridge != null && !activity.webLoadFinished) {
                VLog.d("BaseWebActivity", "---------page finished, inject timing js--------------");
                activity.webLoadFinished = true;
                // Stores the URL first, so the sendResource call that the script triggers reports
                // against this page.
                activity.jsBridge.setUrl(url);
                //计算页面加载时间的js代码
                view.loadUrl(String.format("javascript:%s.sendResource(JSON.stringify(window.performance.timing));", "android"));
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // A client without an activity returns without calling the handler, so the handler
            // gets no answer at all.
            if (activityRef == null) {
                return;
            }
            BaseWebActivity activity = activityRef.get();
            // The check uses isDestroyed rather than isFinishing, so a finishing but not yet
            // destroyed activity still shows the dialog.
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            activity.showSslErrorDialog(handler, view);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Finishes the activity when the renderer process dies; returning true tells the
            // WebView that the app has handled it, so the app process is not killed. The catch
            // keeps a failure in finish from escaping this callback.
            try {
                if (activityRef != null) {
                    BaseWebActivity activity = activityRef.get();
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
            } catch (Throwable t) {
                VLog.e("BaseWebActivity", "", t);
            }

            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            try {
                // WebTurbo is asked first for a cached response; if it returns null or throws, the
                // request goes to the base client.
                WebResourceResponse ret = (WebResourceResponse) WebTurbo.interceptRequest(view, request);
                if (ret != null) {
                    return ret;
                }
            } catch (Exception e) {
                VLog.i("BaseWebActivity", "", e);
            }
            return super.shouldInterceptRequest(view, request);
        }

    }

    /**
     * These keys are removed from the plain cookie map in getExtraCookies and form the fixed input
     * list for getValueForCookies on older devices or devices with legacy ID support.
     */
    public static final String[] cookieKeys = {"vvc_model", "vvc_elapsedtime", "vvc_imei", "vvc_u", "vvc_openid", "vvc_r"};

    /**
     * The same six keys plus three advertising and device identifier keys, used on API 29 and
     * later when legacy IDs are unsupported.
     */
    public static final String[] cookieKeysExtended = {"vvc_model", "vvc_elapsedtime", "vvc_imei", "vvc_u", "vvc_openid", "vvc_r", "vvc_oaid", "vvc_aaid", "vvc_vaid"};

    /**
     * Returns at once if setupWebView failed to build the view, so jsBridge also stays null in
     * that case.
     */
    private void initWebView() {
        if (null == webView) {
            return;
        }
        webView.enableCookie(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // The client is installed before loadUrl so that the first page load already goes through
        // its cookie, interception and SSL callbacks.
        webView.setWebViewClient(createWebViewClient());
        webView.setWebCallBack(this);

        String url = getUrl();
        // Starts the WebTurbo loader for the same URL just before the WebView requests it.
        WebTurbo.getLoader(url).start();
        webView.loadUrl(url);

        webView.requestFocus();
        webView.forceLayout();
        // The reporter is bound to the name "android", which is the object the injected timing
        // script calls.
        jsBridge = new JsErrorReporter(this);
        webView.addJavascriptInterface(jsBridge, "android");
    }

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        super.onSetupContent(savedInstanceState);
        AppInitializer.init();
        WebEnvironment.attach();
        setContentView(getLayoutId());
        setupWebView();
    }

    @Override
    protected void setupNavigationIfEnabled() {
        super.setupNavigationIfEnabled();
        initWebView();
        // Tapping the title scrolls the page to the top; this listener is not set while TalkBack
        // is on.
        if (toolbar != null && !AppUtils.isTalkBackEnabled()) {
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VLog.d(TAG, "scrollToBackWithWebView");
                    WebViewScrollHelper.getInstance().scrollToTop(webView);
                }
            });
        }

        // Each registration maps a handler name the page can call to a method here, and most of
        // those methods are overridable hooks. Names are recorded in registeredHandlers in this
        // order.
        registerJsHandler("operationBeforeFinish", new CallBack() {
            @Override
            public void onCallBack(String json, String functionName) {
                operationBeforeFinish(json, functionName);
            }
        });
        registerJsHandler("updatePassword", new CallBack() {
            @Override
            public void onCallBack(String json, String functionName) {
                handleUpdatePasswordResult(json, functionName);
            }
        });
        // The payload goes to handleRefreshToken, which sends code 10115 to the account main
        // screen and every other code to refreshToken.
        registerJsHandler("refreshToken", new CallBack() {
            @Override
            public void onCallBack(String json, String functionName) {
                handleRefreshToken(json);
            }
        });
        registerJsHandler("bindEmailOrPhone", new CallBack() {
            @Override
            public void onCallBack(String json, String functionName) {
                doBindEmailOrPhone2(json, functionName);
            }
        });
        registerJsHandler("bindQuestions", new CallBack() {
            @Override
            public void onCallBack(String json, String functionName) {
                doBindQuestions2(json, functionName);

            }
        });
        registerJsHandler("accountVerify", new CallBack() {
            @Override
            public void onCallBack(String json, String functionName) {
                onAccountVerifyResult(json);
            }
        });
        registerJsHandler("jumpToAppByDeepLink", new CallBack() {
            @Override
            public void onCallBack(String json, String functionName) {
                jumpToApp(json);
            }
        });
        // Named jumpToLogin, but it calls the deprecated jumpToLauncher, which ignores the payload
        // and resets the activity stack.
        registerJsHandler("jumpToLogin", new CallBack() {
            @Override
            public void onCallBack(String json, String functionName) {
                jumpToLauncher(json);
            }
        });
        registerJsHandler("jumpToEmgContact", new CallBack() {
            @Override
            public void onCallBack(String json, String functionName) {
                handleEmergencyContact(json);
            }
        });
        registerJsHandler("finishActivity", new CallBack() {
            @Override
            public void onCallBack(String json, String functionName) {
                finish();
            }
        });
        // Replies through callJs with the JSON built by sendAppInfo under the caller's function
        // name.
        registerJsHandler("getAppInfoForNoCheck", new CallBack() {
            @Override
            public void onCallBack(String json, String functionName) {
                sendAppInfo(functionName);
            }
        });
        registerJsHandler("getHybrid", new CallBack() {
            @Override
            public void onCallBack(String json, String functionName) {
                // Replies with the string "true" or "false".
                callJs(functionName, null, String.valueOf(AppUtils.isHybrid()));
            }
        });

        registerJsHandler("isTalkBackEnabled", new CallBack() {
            @Override
            public void onCallBack(String json, String functionName) {
                callJs(functionName, null, String.valueOf(AppUtils.isTalkBackEnabled()));
            }
        });

        registerJsHandler("showNetErrorLayout", new CallBack() {
            @Override
            public void onCallBack(String json, String functionName) {
                // Shows the error page only when there is no network; when the device is
                // connected, the call does nothing.
                if (!AppUtils.isNetworkConnected(getApplication())) {
                    showNetErrorPage();
                }
            }
        });

        registerJsHandler("accountRegister", new CallBack() {
            @Override
            public void onCallBack(String json, String functionName) {
                jumpToRegister(json);
            }
        });

        registerJsHandler("jumpToAccountLogin", new CallBack() {
            @Override
            public void onCallBack(String json, String functionName) {
                jumpToAccountLogin(json);
            }
        });
        registerJsHandler("setToolbarEvent", new CallBack() {
            @Override
            public void onCallBack(String json, String functionName) {
                applyToolbarEvent(json);
            }
        });
        registerJsHandler("goBack", new CallBack() {
            @Override
            public void onCallBack(String json, String functionName) {
                goBackOrFinish();
            }
        });
        registerJsHandler("jumpToUrl", new CallBack() {
            @Override
            public void onCallBack(String json, String functionName) {
                jumpToUrl(json);
            }
        });
        registerJsHandler("retrievePasswordCall", new CallBack() {
            @Override
            public void onCallBack(String json, String functionName) {
                VLog.i(TAG, "retrievePasswordCall start");
                onRetrievePassword(json);
            }
        });
        registerJsHandler("queryAllJavaHandler", new CallBack() {
            @Override
            public void onCallBack(String json, String functionName) {
                // This handler registers itself before it can be called, so the list already
                // contains its own name; the page gets a bracketed, comma-separated list.
                if (registeredHandlers != null && registeredHandlers.size() > 0) {
                    callJs(functionName, null, registeredHandlers.toString());
                }
            }
        });
        registerJsHandler("loadFaceCertification", new CallBack() {
            @Override
            public void onCallBack(String json, String functionName) {
                loadFaceCertification(json, functionName);
            }
        });
        registerJsHandler("focusTitle", new CallBack() {
            @Override
            public void onCallBack(String json, String functionName) {
                // Without a toolbar there is nothing to move accessibility focus to, so the call
                // is ignored.
                if (null == toolbar) {
                    return;
                }
                toolbar.sendAccessibilityEvent(128);
            }
        });
    }

    /**
     * Opens the "jumpUrl" value from the JSON payload in a new CommonWebActivity. It returns
     * without doing anything when there is no toolbar, no payload or no jumpUrl, and malformed
     * JSON is only logged.
     */
    protected void jumpToUrl(String data) {
        if (toolbar == null || TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            String jumpUrl = JsonUtil.getString(json, "jumpUrl");
            if (TextUtils.isEmpty(jumpUrl)) {
                return;
            }
            CommonWebActivity.start(this, 8, jumpUrl);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * Empty hook that retrievePasswordCall reaches after logging; subclasses override it to act on
     * the payload.
     */
    public void onRetrievePassword(String data) {

    }

    /**
     * Applies a toolbar layout sent by the page. For example, {"title":"A","leftShow":"true"} sets
     * the title, sets icon 19, removes the right action and then shows both views. A parse failure
     * resets the icon to 0 and leaves the views as they were.
     */
    protected void applyToolbarEvent(String data) {
        if (null == toolbar || TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            String title = JsonUtil.getString(json, "title");
            if (!TextUtils.isEmpty(title)) {
                toolbar.setTitle(title);
            }

            String lefttShow = JsonUtil.getString(json, "leftShow");

            // Any leftShow value other than the exact string "true", including a missing one, sets
            // icon 0.
            if (!TextUtils.isEmpty(lefttShow) && lefttShow.equals("true")) {
                toolbar.setNavigationIcon(19);
            } else {
                toolbar.setNavigationIcon(0);
            }

            String rightTxt = JsonUtil.getString(json, "rightTxt");
            String rightTxtColor = JsonUtil.getString(json, "rightTxtColor");
            // Removes the existing right action first, so a payload missing either rightTxt or
            // rightTxtColor leaves no right action at all.
            removeToolbarAction(0);

            if (!TextUtils.isEmpty(rightTxt) && !TextUtils.isEmpty(rightTxtColor)) {
                addToolbarColorAction(rightTxt, rightTxtColor);
            }

            // Reached only after a payload parses without error, which reveals views that
            // hideWebViewAndToolbar may have hidden.
            showWebViewAndToolbar();

        } catch (Exception e) {
            VLog.e(TAG, "", e);
            toolbar.setNavigationIcon(0);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the views keep their layout space; nothing happens when
     * there is no toolbar.
     */
    public void hideWebViewAndToolbar() {
        if (null == toolbar) {
            return;
        }
        toolbar.setVisibility(View.INVISIBLE);
        if (null != webView) {
            webView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing when there is no toolbar, even if the WebView exists.
     */
    public void showWebViewAndToolbar() {
        if (null == toolbar) {
            return;
        }
        toolbar.setVisibility(View.VISIBLE);
        if (null != webView) {
            webView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Goes back in WebView history, except when there is no history or the current page is
     * about:blank; in those cases it finishes. The about:blank case is what showNetErrorPage
     * leaves behind.
     */
    protected void goBackOrFinish() {
        if (webView != null && webView.canGoBack() && !"about:blank".equals(webView.getUrl())) {
            webView.goBack();
        } else {
            finish();
        }
    }


    @Override
    protected void goBack() {
        if (navigationIconVisible) {
            finish();
        } else {
            notifyHeaderClick("left");
        }
    }

    /**
     * Sets the flag first, so any later goBack goes to the page, then clears the icon and hides
     * both the toolbar and the WebView.
     */
    protected void hideNavigationIcon() {
        navigationIconVisible = false;
        toolbar.setNavigationIcon(0);
        hideWebViewAndToolbar();
    }

    /**
     * Shows the back icon with a TalkBack description; it does nothing without a toolbar.
     */
    protected void setNavigationIconBack() {
        if (null != toolbar) {
            toolbar.setNavigationIcon(com.vivo.common.R.drawable.vigour_back_white);
            toolbar.setNavigationContentDescription(getString(R.string.talkback_accountbutton_back));
        }
    }

    protected void setToolbarTitle(int textId) {
        if (null != toolbar) {
            toolbar.setTitle(getString(textId));
        }
    }

    @Override
    protected void onToolbarActionClick() {
        notifyHeaderClick("right");
    }

    /**
     * Sends {"btnClick":"left"} or {"btnClick":"right"} to the page's headerClick function; if
     * building the JSON fails, the activity finishes.
     */
    protected void notifyHeaderClick(String button) {
        try {
            JSONObject json = new JSONObject();
            json.put("btnClick", button);
            requestJsFunction("headerClick", String.valueOf(json));
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Clears the whole activity stack before starting the account main screen, so back from there
     * does not return to this page.
     */
    protected void openAccountMain() {
        try {
            ActivityStack.getInstance().finishAllActivities();
            Intent accountIntent = new Intent(this, AccountMainActivity.class);
            startActivity(accountIntent);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * Ignores data: it clears the stack and starts the launcher without extras.
     */
    @Deprecated
    protected void jumpToLauncher(String data) {
        try {
            ActivityStack.getInstance().finishAllActivities();
            Intent Intent = new Intent(this, LauncherActivity.class);
            startActivity(Intent);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * Opens phone registration with the page's accountNumber and accountCountryCode; it returns
     * early on an empty payload and only logs malformed JSON.
     */
    protected void jumpToRegister(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            String phoneOrEmail = JsonUtil.getString(json, "accountNumber");
            String accountCountryCode = JsonUtil.getString(json, "accountCountryCode");
            Intent intent = new Intent(this, PhoneRegisterActivity.class);
            intent.putExtra("accountNumber", phoneOrEmail);
            intent.putExtra("accountCountryCode", accountCountryCode);
            startActivity(intent);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * Opens the launcher for login type "10001". Each flag is true only for the exact string "1";
     * bad JSON leaves both false, but login still starts.
     */
    private void jumpToAccountLogin(String data) {
        boolean isMsgNotGet = false;
        boolean isJumpToPwd = false;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                isMsgNotGet = "1".equals(json.optString("msgNotGet"));
                isJumpToPwd = "1".equals(json.optString("jumpToPwd"));
            } catch (JSONException e) {
                VLog.e(TAG, "jumpToLoginActivity JSONException", e);
            }
        }
        VLog.i(TAG, "jumpToLoginActivity isMsgNotGet : " + isMsgNotGet + " isJumpToPwd : " + isJumpToPwd);
        Intent intent = new Intent(this, LauncherActivity.class);
        intent.putExtra("login_type", "10001");
        intent.putExtra("login_not_support_msg", isMsgNotGet);
        intent.putExtra("login_perfer_pwd", isJumpToPwd);
        intent.putExtra("accountAuthenticatorResponse", accountAuthenticatorResponse);
        startActivity(intent);

        // The stack is cleared unless shouldKeepActivities allows keeping it for the inherited
        // loginPkgName.
        if (!AccountStateUtils.shouldKeepActivities(loginPkgName)) {
            ActivityStack.getInstance().finishAllActivities();
        }
    }

    /**
     * Opens an app through a deep link, falling back to the app store. For example, appVersion 300
     * with installed version code 250 goes straight to the store; a version that is new enough
     * tries dpUrl first and uses the store only if openDeepLink returns false.
     */
    protected void jumpToApp(String param) {
        VLog.i(TAG, "-------jumpToAppByDeepLink()------ json :" + param);
        if (TextUtils.isEmpty(param)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(param);
            String pkgName = JsonUtil.getString(json, "package");
            String dpUrl = JsonUtil.getString(json, "dpUrl");
            int appVersion = JsonUtil.getInt(json, "appVersion");

            if (AppUtils.getAppVersionCode(this, pkgName) < appVersion) {
                AppUtils.jumpToAppStore(this, pkgName);
                return;
            }

            if (!AppUtils.openDeepLink(this, dpUrl, pkgName)) {
                AppUtils.jumpToAppStore(this, pkgName);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setupWebView() {
        // ADJUST_RESIZE makes the window shrink when the keyboard opens, which the layout listener
        // below uses to detect size changes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rootLayout = findViewById(R.id.root_layout);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Marks full screen when the root view matches the real screen height, and clears
                // it, along with focus, only after full screen was set and the height returns to
                // getScreenHeight's value.
                if (ScreenUtil.getRealScreenHeight() == rootLayout.getRootView().getHeight()) {
                    VLog.d(TAG, "---------mIsFullScreen true-----------");
                    fullScreen = true;
                } else if (fullScreen && ScreenUtil.getScreenHeight() == rootLayout.getRootView().getHeight()) {
                    VLog.d(TAG, "----------mIsFullScreen false---------");
                    fullScreen = false;
                    rootLayout.clearFocus();
                }
            }
        });

        // Starts WebTurbo preparation for the URL before the WebView exists, ahead of the loader
        // start in initWebView.
        WebTurbo.prepare(getUrl());

        try {
            // If the WebView cannot be built, the user sees a short toast and the activity
            // finishes; the early return leaves webView null, and initWebView and the handlers
            // check for that.
            webView = new ImmersionWebView(BaseWebActivity.this, null, ResourceStyleUtil.getAttrId("webViewStyle"));
            // Force dark is applied only when shouldApplyForceDark allows it, and before any page
            // loads.
            if(shouldApplyForceDark()) applyForceDark();
        } catch (Exception e) {
            VLog.e(TAG, "", e);
            showToast("系统WebView组件已损坏，内容无法访问", Toast.LENGTH_SHORT);
            finish();
            return;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (webView != null) {
            rootLayout.addView(webView, params);
        }

        progressBar = findViewById(R.id.web_progress_bar);

        // Connectivity is checked only once, here; when connected, returning true consumes every
        // long press, and a page opened offline keeps the default long-press behaviour.
        if (AppUtils.isNetworkConnected(this)) {
            //屏蔽长按事件
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }

        // At the top the title divider is hidden; any scroll progress shows it again through the
        // overridable hooks below.
        webView.setOnScrollChangeListener(new ImmersionWebView.ScrollChangeListener() {
            @Override
            public void onScrollTop(float alpha) {
                onWebviewScrollStart(alpha);
            }

            @Override
            public void onScrollProgress(float alpha) {
                onWebviewScrollChanged(alpha);
            }
        });
    }

    /**
     * Subclasses can override this to react to the scroll alpha; the default only shows the
     * divider.
     */
    protected void onWebviewScrollChanged(float alpha) {
        VLog.d(TAG, "onWebviewScrollChanged,alpha: " + alpha);
        showTitleDivider();
    }

    protected void onWebviewScrollStart(float alpha) {
        VLog.d(TAG, "onWebviewScrollStart,alpha: " + alpha);
        hideTitleDivider();
    }

    /**
     * Sends the page a JSON object with hasRoot ("1" or "0"), historyLoginPhone (type 3 history),
     * historyLoginEmail (type 1 history) and simCard. The finally block means the reply is always
     * sent, even partial, if an exception interrupts the build.
     */
    public void sendAppInfo(String functionName) {
        JSONObject json = new JSONObject();
        try {
            String hasRoot = AppUtils.isRooted() ? "1" : "0";
            json.put("hasRoot", hasRoot);
            JSONArray phoneJSONArray = new JSONArray();
            JSONObject phoneJSONObject = null;
            List<AccountHistoryBean> phoneLoginHistoryBeans =
                    AccountHistoryManager.getInstance().getHistoryByType(3);
            if (phoneLoginHistoryBeans != null && phoneLoginHistoryBeans.size() > 0) {
                for (AccountHistoryBean historyBean :
                        phoneLoginHistoryBeans) {
                    if (historyBean != null) {
                        phoneJSONObject = new JSONObject();
                        // Strips "+" from the stored area code, so "+86" is sent as "86".
                        phoneJSONObject.put("areaCode", historyBean.getPhoneAreaCode().replace("+", ""));
                        phoneJSONObject.put("phone", historyBean.getAccountHistory());
                        phoneJSONArray.put(phoneJSONObject);
                    }
                }
                // The key is added only when history exists, so the page must accept a missing
                // historyLoginPhone; historyLoginEmail works the same way.
                json.put("historyLoginPhone", phoneJSONArray);
            }
            List<AccountHistoryBean> emailHistoryBeans
                    = AccountHistoryManager.getInstance().getHistoryByType(1);
            VLog.d(TAG, "emailHistoryBeans is: " + emailHistoryBeans);

            JSONArray emailJSONArray = new JSONArray();
            if (emailHistoryBeans != null && emailHistoryBeans.size() > 0) {
                for (AccountHistoryBean historyBean :
                        emailHistoryBeans) {
                    if (historyBean != null) {
                        emailJSONArray.put(historyBean.getAccountHistory());
                    }
                }
                json.put("historyLoginEmail", emailJSONArray);
            }

            SimCardManager manager = SimCardManager.getInstance();
            JSONArray simCardJSONArray = new JSONArray();
            // On dual-SIM devices, slots 0 and 1 are checked one by one and each gives an entry
            // only when ready with a non-empty formatted number; single-SIM devices use the local
            // number.
            if (manager.isDualSim()) {
                if (manager.isSimReady(0)) {
                    String phoneNum = AppUtils.formatPhoneNumber(manager.getSubscriberNumber(0));
                    if (!TextUtils.isEmpty(phoneNum)) {
                        phoneJSONObject = new JSONObject();
                        phoneJSONObject.put("areaCode", "86");
                        phoneJSONObject.put("phone", phoneNum);
                        simCardJSONArray.put(phoneJSONObject);
                    }
                }
                if (manager.isSimReady(1)) {
                    String phoneNum = AppUtils.formatPhoneNumber(manager.getSubscriberNumber(1));
                    if (!TextUtils.isEmpty(phoneNum)) {
                        phoneJSONObject = new JSONObject();
                        phoneJSONObject.put("areaCode", "86");
                        phoneJSONObject.put("phone", phoneNum);
                        simCardJSONArray.put(phoneJSONObject);
                    }
                }
            } else {
                String phoneNum = AppUtils.getLocalPhoneNumber(getApplicationContext());
                if (!TextUtils.isEmpty(phoneNum)) {
                    phoneJSONObject = new JSONObject();
                    phoneJSONObject.put("areaCode", "86");
                    phoneJSONObject.put("phone", phoneNum);
                    simCardJSONArray.put(phoneJSONObject);
                }
            }
            // simCard is always added once reached, as an empty array when no number is known;
            // every entry uses area code "86".
            json.put("simCard", simCardJSONArray);
        } catch (Exception e) {
            VLog.e(TAG, "Exception: " + e);
        } finally {
            callJs(functionName, null, json.toString());
        }
    }


    /**
     * With a payload, only code 0 opens either the contacts screen (status "1") or the tips screen
     * and then finishes; other codes do nothing. An empty payload decides from the stored "status"
     * preference.
     */
    private void handleEmergencyContact(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject dataObject = new JSONObject(result);
                int code = JsonUtil.getInt(dataObject, "code");
                if (code == 0) {
                    JSONObject data = JsonUtil.getJSONObject(dataObject, "data");
                    String status = JsonUtil.getString(data, "status");
                    if ("1".equals(status)) {
                        EmergencyContactActivity.start(this, 2);
                    } else {
                        EmergencyContactTipsActivity.start(this, 2);
                    }
                    finish();
                }
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        } else {
            if ("1".equals(PreferenceHelper.getString("status"))) {
                EmergencyContactActivity.start(this, 2);
            } else {
                EmergencyContactTipsActivity.start(this, 2);
            }
            finish();
        }
    }

    /**
     * The face verify result goes back to the page under the function name given by the callback,
     * which shadows the parameter of the same name.
     */
    private void loadFaceCertification(String json, String functionName) {
        FaceVerifyManager.getInstance().startFaceVerify(this, json, new AuthPresenter.AuthResultCallback() {
            @Override
            public void onResult(String functionName, String json) {
                requestJsFunction(functionName, json);
            }
        });
    }


    /**
     * Shows a warning dialog for the page's SSL error; failures of show are only logged.
     */
    private void showSslErrorDialog(SslErrorHandler handler, WebView view) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(BaseWebActivity.this, 2131886855);
        dialog.setTitle(R.string.alert_dialog_warning);
        dialog.setMessage(R.string.alert_ssl_dialog_msg);
        dialog.setPositiveButton(R.string.alerter_continue_get, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelSslError(handler, view);
            }
        });
        dialog.setNegativeButton(R.string.alerter_stop_get, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelSslError(handler, view);
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    protected void doBindEmailOrPhone2(String result, String functionName) {
        VLog.i(TAG, "---------doBindEmailOrPhone()-------------");
        if (TextUtils.isEmpty(result)) {
            VLog.e(TAG, "--------json is null !!!-------");
            return;
        }
        try {
            JSONObject augtues = new JSONObject(result);
            int code = JsonUtil.getInt(augtues, "code");
            if (code == 0) {
                JSONObject dataObject = JsonUtil.getJSONObject(augtues, "data");
                String account = JsonUtil.getString(dataObject, "account");
                String encryptAccount = JsonUtil.getString(dataObject, "encryptAccount");
                VLog.d(TAG, "encryptAccount=" + encryptAccount);
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(encryptAccount)) {
                    return;
                }
                String upemail = "0";
                String phone = "";
                String email = "";
                String encryptPhone = "";
                String encryptEmail = "";
                if (account.contains("@")) {
                    upemail = "1";
                    email = account;
                    encryptEmail = encryptAccount;
                } else {
                    phone = account;
                    encryptPhone = encryptAccount;
                }
                checkPhoneEmailUpdate(functionName, phone, encryptPhone, email, encryptEmail, upemail);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * Compares the new values with the stored account info and saves only the changes, then
     * reports success either at once or after the name refresh.
     */
    public void checkPhoneEmailUpdate(String functionName, String phone, String encryptPhone, String email, String encryptEmail, String upemail) {
        VLog.i(TAG, "checkPhonenumAndEmailUpdate() enter ");
        String oldPhone = AccountManager.getInstance().getAccountInfo("phonenum");
        String oldEncryptPhone = AccountManager.getInstance().getAccountInfo("encryptPhone");
        String oldEmail = AccountManager.getInstance().getAccountInfo("email");
        String oldEncryptEmail = AccountManager.getInstance().getAccountInfo("encryptEmail");
        String oldUpEmail = AccountManager.getInstance().getAccountInfo("upemail");
        boolean update = false;
        HashMap<String, String> userInfo = new HashMap<>();
        // A phone update needs both the plain and the encrypted values to be non-empty and both to
        // differ from the stored ones; a new encrypted value paired with an unchanged number is
        // not saved.
        if (!TextUtils.isEmpty(phone) &&
                (!phone.equals(oldPhone)) && !TextUtils.isEmpty(encryptPhone) && !encryptPhone.equals(oldEncryptPhone)) {
            userInfo.put("phonenum", phone);
            userInfo.put("encryptPhone", encryptPhone);
            update = true;
        }

        if (!TextUtils.isEmpty(email) &&
                (!email.equals(oldEmail)) && !TextUtils.isEmpty(encryptEmail) && !encryptEmail.equals(oldEncryptEmail)) {
            userInfo.put("email", email);
            userInfo.put("encryptEmail", encryptEmail);
            // upemail is saved only within an email update, and only when it differs from the
            // stored value.
            if (!TextUtils.isEmpty(upemail) && !upemail.equals(oldUpEmail)) {
                userInfo.put("upemail", upemail);
            }

            update = true;
        }

        VLog.i(TAG, "------update-----" + update);
        if (update) {
            AccountManager.getInstance().saveAccountInfo(userInfo);
            AccountManager.getInstance().putAccountInfo("retrievedinfo", "true");
            // Success is reported only after the name refresh returns; if the account is logged
            // out by then, the activity finishes instead.
            AccountManager.getInstance().checkAndUpdateAccountName(new AccountManager.AccountRefreshCallback() {
                @Override
                public void onRefreshResult(boolean successful) {
                    VLog.i(TAG, "checkAndUpdateAccountName(), result=" + successful);
                    if (!AccountManager.getInstance().isLogin()) {
                        finish();
                    } else {
                        onBindPhoneOrEmailSuccess(functionName);
                    }
                }
            });

            // Starts at once, without waiting for the name refresh callback, and reads the account
            // info that was just saved.
            updateFingerprintInfo();
        } else {
            // Even with nothing to change, the page still gets its success callback.
            onBindPhoneOrEmailSuccess(functionName);
        }
    }

    protected void onBindPhoneOrEmailSuccess(String functionName) {
        VLog.i(TAG, "---------bindPhoneOrEmailSuccess()-------------");
    }

    /**
     * Rewrites the stored fingerprint record for this openid on a background thread, keeping its
     * id, switch and bio key but refreshing phone, email, name and last login time. If no record
     * exists, nothing is saved.
     */
    private void updateFingerprintInfo() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String openId = AccountManager.getInstance().getAccountInfo("openid");

                final FingerprintInfoManager manager = new FingerprintInfoManager(BaseLib.getContext());
                manager.queryFingerprintInfo("openid", openId, null, new FingerprintInfoManager.FingerprintInfoCallback() {
                    @Override
                    public void onFingerprintInfo(FingerprintInfoBean fingerprintInfoBean) {
                        if (fingerprintInfoBean == null) {
                            return;
                        }

                        FingerprintInfoBean infoBean = new FingerprintInfoBean();
                        infoBean.setId(fingerprintInfoBean.getId());
                        infoBean.setOpenid(openId);
                        String encryptPhone = AccountManager.getInstance().getAccountInfo("encryptPhone");
                        // Prefers the stored encrypted phone and encrypts the plain number only
                        // when no encrypted value is stored; the email on the next lines uses the
                        // same rule.
                        infoBean.setPhonenum(TextUtils.isEmpty(encryptPhone) ? AppUtils.encryptPhone(AccountManager.getInstance().getAccountInfo("phonenum")) : encryptPhone);

                        String encryptEmail = AccountManager.getInstance().getAccountInfo("encryptEmail");
                        infoBean.setEmail(TextUtils.isEmpty(encryptEmail) ? AppUtils.encryptEmail(AccountManager.getInstance().getAccountInfo("email")) : encryptEmail);
                        infoBean.setName(AccountManager.getInstance().getAccountInfo("name"));
                        // Last login time is written as epoch milliseconds in a string.
                        infoBean.setLastLoginTime(String.valueOf(System.currentTimeMillis()));

                        infoBean.setSwitch(fingerprintInfoBean.getSwitch());
                        infoBean.setBioKey(fingerprintInfoBean.getBioKey());
                        VLog.d(TAG, "----after update fingerInfo=" + infoBean);
                        manager.saveFingerprintInfo("openid", openId, infoBean);
                    }
                });


            }
        });
    }

    /**
     * On code 0, marks the account as having recovery info and calls the hook; other codes and
     * malformed JSON only log.
     */
    protected void doBindQuestions2(String result, String functionName) {
        VLog.i(TAG, "-------doBindQuestions()--------");
        if (TextUtils.isEmpty(result)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(result);
            int code = JsonUtil.getInt(json, "code");
            VLog.d(TAG, "code:" + code);
            if (code == 0) {
                AccountManager.getInstance().putAccountInfo("retrievedinfo", "true");
                onBindQuestionsSuccess(functionName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onBindQuestionsSuccess(String functionName) {
        VLog.i(TAG, "---------bindQuestionsSuccess()-------------");
    }

    protected void operationBeforeFinish(String json, String functionName) {
        VLog.i(TAG, "---------operationBeforeFinishByH5()-------------");
    }

    /**
     * On code 0, the same payload is first passed to refreshToken to store any new tokens, and
     * then the subclass hook runs.
     */
    private void handleUpdatePasswordResult(String result, String functionName) {
        VLog.i(TAG, "-----doUpdatePassword()-----");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject augtues = new JSONObject(result);
            int code = JsonUtil.getInt(augtues, "code");
            if (code == 0) {
                refreshToken(result);
                onUpdatePasswordSuccess(functionName);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    protected void onUpdatePasswordSuccess(String functionName) {
        VLog.i(TAG, "---------updatePasswordSuccess()-------------");
    }

    /**
     * Code 10115 resets the stack to the account main screen; any other code goes to refreshToken,
     * which acts only on code 0.
     */
    protected void handleRefreshToken(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject data = new JSONObject(result);
            int code = JsonUtil.getInt(data, "code");
            if (code == 10115) {
                openAccountMain();
            } else {
                refreshToken(result);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    protected void onAccountVerifyResult(String result) {
        VLog.i(TAG, "-------doAccountVerifyResult()--------");
    }

    /**
     * Saves the authtoken, vivotoken and bioRandomNum values from a code-0 payload, keeping only
     * non-empty ones, and then notifies listeners.
     */
    private void refreshToken(final String result) {
        VLog.i(TAG, "---------checkAndUpdateToken() -------------");
        int temp = AppUtils.getCallingAppType(BaseLib.getContext());
        VLog.i(TAG, "result=" + temp);
        // For calling app types 1 and 2 it returns before notifyAccountChanged, so those callers
        // get no change notification; an empty result returns the same way.
        if (temp == 2 || temp == 1) {
            VLog.i(TAG, "--------------bbkcloud and findphone not support one key login!!!-----------------");
            return;
        }
        if (TextUtils.isEmpty(result)) {
            VLog.i(TAG, "---------------json is null-----------------");
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            int code = JsonUtil.getInt(json, "code");
            if (code == 0) {
                JSONObject data = JsonUtil.getJSONObject(json, "data");
                String authToken = JsonUtil.getString(data, "authtoken");
                String vivoToken = JsonUtil.getString(data, "vivotoken");
                String bioRandomNum = JsonUtil.getString(data, "bioRandomNum");

                HashMap<String, String> tokens = new HashMap<>();
                if (!TextUtils.isEmpty(authToken)) {
                    AccountManager.getInstance().setAuthToken("BBKOnLineServiceAuthToken", authToken);
                    // The auth token is put into the map under two keys.
                    tokens.put("vivoToken", authToken);
                    tokens.put("authtoken", authToken);
                }

                if (!TextUtils.isEmpty(vivoToken)) {
                    tokens.put("vivotoken", vivoToken);
                    // The second token is always put into the map, but it is saved through
                    // saveVivoToken only when shouldSaveVivoToken allows it.
                    if (AppUtils.shouldSaveVivoToken(BaseLib.getContext())) {
                        AccountManager.getInstance().saveVivoToken("", vivoToken);
                    }
                }

                if (!TextUtils.isEmpty(bioRandomNum)) {
                    tokens.put("bioRandomNum", bioRandomNum);
                    BioRandomStore.saveBioRandomNum(bioRandomNum);
                }
                AccountManager.getInstance().saveAccountInfo(tokens);
            }
        } catch (Exception e) {
            VLog.e(TAG, "refresh() ", e);
        }
        // Runs after the try block, so listeners are notified even when the code is non-zero or
        // the JSON fails to parse.
        AccountManager.getInstance().notifyAccountChanged();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webView != null) {
            // Forwards the result so the WebView can finish any activity it started.
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected int getLayoutId() {
        // Subclasses that override this must still provide root_layout, which setupWebView
        // requires, and web_progress_bar.
        return R.layout.layout_web_page;
    }

    protected HtmlWebViewClient createWebViewClient() {
        // The WebView is passed both as the bridge and as the web view, and a subclass can
        // override this to install its own client before initWebView loads the URL.
        ActivityWebViewClient client = new ActivityWebViewClient(BaseWebActivity.this, webView, webView);
        client.setFontMultiple(true, DensityUtil.getFontScale(this), 1.25f);
        return client;
    }

    public void showNetErrorPage() {
        if (isFinishing()) {
            return;
        }
        // Retry, close and icon taps all reload the original URL; opening settings does nothing.
        showNetworkErrorView(false, new NetUtil.NetworkErrorListener() {
            @Override
            public void onRetry() {
                reloadPage();
            }

            @Override
            public void onCloseClick() {
                reloadPage();
            }

            @Override
            public void onIconClick() {
                reloadPage();
            }

            @Override
            public void onSettingsOpened() {

            }
        });

        if (null == webView) {
            return;
        }
        // Replacing the page with about:blank and clearing history means that, through the
        // about:blank checks in goBackOrFinish and onBackPressed, back finishes the activity
        // rather than showing the failed page.
        webView.loadUrl("about:blank");
        webView.clearHistory();
    }

    /**
     * webLoadFinished is not reset here, so a successful reload sends no new timing report.
     */
    private void reloadPage() {
        clearNetworkView();
        if (webView != null) {
            webView.loadUrl(getUrl());
        }
    }

    private void cancelSslError(SslErrorHandler handler, WebView view) {
        // Always cancels the load, then reports "SSLError" only if nothing was reported before;
        // the flag is set afterwards even when no report was sent.
        if (null != handler) {
            handler.cancel();
        }

        if (null != view && null != jsBridge && !webLoadFinished) {
            jsBridge.setUrl(view.getUrl());
            jsBridge.sendError("SSLError");
        }
        webLoadFinished = true;
    }

    @Override
    public void onBackToLastEmptyPage() {

    }

    @Override
    public void onReceivedTitle(String title) {

    }

    @Override
    public void onPageStarted(String url) {

    }

    /**
     * Makes the view visible after any page finishes, through the library's WebCallBack path.
     */
    @Override
    public void onPageFinished(String url) {
        if (null != webView && webView.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        if (null != progressBar) {
            progressBar.updateProgress(progress);
        }
    }

    @Override
    public void onReceiverdError(String err) {
        VLog.d(TAG, "onReceiverdError");
        // Every error the WebView reports shows the error page, whatever the connectivity; the
        // showNetErrorLayout handler, by contrast, checks connectivity first.
        showNetErrorPage();
    }

    @Override
    public void onGoBack() {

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
    public boolean onVideoStart(String url) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Subclasses can return false from isWebViewBackEnabled so that back always uses the
        // default activity behaviour and skips the web history.
        if (isWebViewBackEnabled()) {
            if (null != webView && webView.canGoBack() && !"about:blank".equals(webView.getUrl())) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    public boolean isWebViewBackEnabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before it is destroyed, and destroy runs only on
        // API 23 and later; any exception is logged so teardown never crashes.
        super.onDestroy();
        try {
            WebEnvironment.detach();
            if (null != webView) {
                ViewParent parent = webView.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) parent;
                    vg.removeView(webView);
                }
                webView.removeAllViews();
                if (Build.VERSION.SDK_INT >= 23) {
                    webView.destroy();
                }
            }
            jsBridge = null;
            // Frees WebTurbo resources, which pairs with prepare in setupWebView.
            WebTurbo.release();
        } catch (Exception e) {
            VLog.e(TAG, "onDestroy()", e);
        }
    }


    /**
     * Subclasses return false to keep the WebView's default dark handling; the check runs once,
     * right after the view is created.
     */
    protected boolean shouldApplyForceDark(){
        return true;
    }
    /**
     * Prefers the page's own dark theme over forced darkening where supported, and then turns
     * force dark on only in system night mode, off for day mode or undefined, and leaves any other
     * mode value untouched.
     */
    protected void applyForceDark() {
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
            WebSettingsCompat.setForceDarkStrategy(webView.getSettings(), WebSettingsCompat.DARK_STRATEGY_PREFER_WEB_THEME_OVER_USER_AGENT_DARKENING);
            WebSettingsCompat.setForceDarkStrategy(webView.getSettings(), WebSettingsCompat.DARK_STRATEGY_PREFER_WEB_THEME_OVER_USER_AGENT_DARKENING);
        }
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    break;
            }
        }
    }

    /**
     * Adds one cookie entry, "supportConfig", whose value is a JSON string of feature flags; every
     * flag is "1" except supportFaceVerify, which comes from FaceVerifyManager.
     */
    public void putSupportConfig(HashMap<String, String> cookieParams) {
        try {
            JSONObject supportConfig = new JSONObject();
            // 支持新版找回密码
            supportConfig.put("newFindPwd", "1");
            // 支持特殊方法
            supportConfig.put("queryAllJavaHandler", "1");
            // 支持申请系统权限
            supportConfig.put("requestPermission", "1");

            supportConfig.put("findPwdFace", "1");
            supportConfig.put("changeBindPhoneFace", "1");
            supportConfig.put("supportFaceVerify", FaceVerifyManager.getInstance().getSupportFaceVerify());

            supportConfig.put("guideOptimize", "1");
            cookieParams.put("supportConfig", supportConfig.toString());
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * The order is login info, then support config, and then the vvc_ prefix and encryption, so
     * "supportConfig" leaves here as the encrypted "vvc_supportConfig".
     */
    public Map<String, String> buildCookieParams() {
        HashMap<String, String> params = new HashMap<>();
        appendLoginInfo(params);
        putSupportConfig(params);
        return wrapVvcParams(params);
    }

    /**
     * Prefixes each key with "vvc_" and returns the result of encryptParams; a null input returns
     * null, which getExtraCookies replaces with an empty map.
     */
    private HashMap<String, String> wrapVvcParams(HashMap<String, String> params) {
        if (params == null) {
            return null;
        }
        HashMap<String, String> vvcParams = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            vvcParams.put("vvc_" + key, value);
        }
        return NetParamsUtil.encryptParams(vvcParams);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Restores the ADJUST_RESIZE input mode each time the activity stops.
        setSoftInputAdjustResize();
    }

    /**
     * When there is no WebView, the handler is neither added nor recorded; registering a name
     * again still passes the new callback to addJavaHandler, but the name is listed once.
     */
    public void registerJsHandler(String handlerName, CallBack callBack) {
        if (null != webView) {
            webView.addJavaHandler(handlerName, callBack);
            if (!registeredHandlers.contains(handlerName)) {
                registeredHandlers.add(handlerName);
            }
        }
    }

    /**
     * Ignored without a WebView; the third argument carries the reply payload in every call made
     * here.
     */
    public void callJs(String name, CallBack callBack, String url) {
        if (null != webView) {
            webView.callJs(name, callBack, url);
        }
    }

    /**
     * Sends the JSON to the named page function; both callback forms only log, so the page's reply
     * is not used.
     */
    protected void requestJsFunction(String functionName, String json) {
        if (webView != null) {
            webView.requestJs(functionName, new CallBack2() {
                @Override
                public void onCallBack(String callbackName2, String scrStr, String isSrc) {
                    VLog.i("requestJsCallBack", "onCallBack 1");
                }

                @Override
                public void onCallBack(String callbackName2, String scrStr) {
                    VLog.i("requestJsCallBack", "onCallBack 2");
                }
            }, json);
        }
    }

    /**
     * Default true; subclasses return false to withhold device identifiers, account cookies and
     * load reports from the page.
     */
    public Boolean isSessionValid() {
        return true;
    }

    public class JsErrorReporter {
        private String pageUrl;

        /**
         * The context is accepted but not stored.
         */
        public JsErrorReporter(Context context) {
        }

        /**
         * Set before each report so the report names the page being measured or the page that
         * failed.
         */
        public void setUrl(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        @JavascriptInterface
        public void sendError(String msg) {
            // Sends a failure report with the string "null" as the duration; it is skipped when
            // the session is invalid.
            VLog.d(TAG, "sendError(),msg=" + msg);
            if (isSessionValid()) {
                OAuthReporter.getInstance().reportPageLoad(false, "null", pageUrl, msg);
            }
        }

        @JavascriptInterface
        public void sendResource(String json) {
            VLog.d(TAG, "handleResource(),jsonStr=" + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optLong reads a missing key as 0, and a malformed JSON string is caught and only
                // logged.
                long loadEventEnd = jsonObject.optLong("loadEventEnd");
                long navigationStart = jsonObject.optLong("navigationStart");
                //计算总页面加载耗时，毫秒为单位
                long pageLoadTotalTime = Math.abs(loadEventEnd - navigationStart);
                VLog.d(TAG, "pageLoadTotalTime=" + pageLoadTotalTime);
                if (isSessionValid()) {
                    // Sends a success report with the duration as a string and "null" as the error
                    // message. For example, navigationStart 1000 and loadEventEnd 1850 give "850".
                    OAuthReporter.getInstance().reportPageLoad(true, String.valueOf(pageLoadTotalTime), pageUrl, "null");
                }
            } catch (Exception e) {
                VLog.e(TAG, "handleResource()", e);
            }
        }
    }
}
