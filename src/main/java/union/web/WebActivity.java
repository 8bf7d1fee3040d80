/*
 * Hosts a full-screen WebView page inside a UnionActivity: it loads the webUrl launch parameter
 * and exposes a JavaScript bridge named AppWebClient only when isTrustedUrl accepts that URL. Page
 * script calls JsBridge methods to sync or clear cookies, report login and payment outcomes,
 * restart payment or call VersionUtils.killGameProcess, and every bridge method but close first
 * checks currentUrl with isTrustedUrl. Those outcomes are left in the PayState singleton and the
 * default shared preferences, and onDestroy turns them into the payment callback or a logged-out
 * flag according to pageType. onCreate must run first, since it creates webView and sets finalUrl
 * and currentUrl.
 */
package union.web;

import app.dorrelor.NetCallback;
import app.dorrelor.PrefsStore;
import app.dorrelor.VivoUnionThreads;

import account.UnionAccountInfo;
import app.zenvario.ZenvaRioManager;
import app.channel2.ResultParser;
import app.order.PayOrder;
import app.garlevex.ChannelInfoReporter;
import app.permission.dialog.BaseActivity;
import app.pay2.AppContextHolder;
import app.pay2.ForegroundState;
import app.pay2.PayManager;
import cloudutil.CloudAccountHelper;
import account.login.helper.LoginUtils;
import util.UrlBuilder;
import util.VersionUtils;
import pay.PayState;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.ThreeValueHolder;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.ui.UnionActivity;
import com.vivo.unionsdk.utils.UnionLog;

import java.util.HashMap;

public final class WebActivity extends BaseActivity {
    /**
     * Set only by clearHistory with a nonzero argument; the shown code never reads it.
     */
    public boolean historyCleared;
    /**
     * Set by onVivoAccountLogin so that onDestroy, for pageType 0, does not write the logged-out
     * preference.
     */
    public boolean loggedIn;
    /**
     * Volatile because JavascriptInterface methods run on a WebView background thread, not the UI
     * thread, and each of them re-reads this URL to decide whether to act.
     */
    public volatile String currentUrl;
    /**
     * Parsed from the pageType parameter in onCreate and 0 when absent or not a number; onDestroy
     * treats 0 as the login page and 1 as the payment page.
     */
    public int pageType;
    /**
     * The accepted webUrl with from=native appended; onVivoAccountLogout republishes cookies for
     * it.
     */
    public String finalUrl;
    /**
     * Parsed from the forceKillGame parameter; when true, a back press that the WebView cannot
     * handle also kills the game process.
     */
    public boolean forceKill;

    public WebView webView;
    public TextView hintView;

    public ProgressBar progressBar;

    public WebActivity(UnionActivity activity, HashMap hashMap) {
        super(activity, hashMap);
    }

    public static boolean isTrustedUrl(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (!URLUtil.isNetworkUrl(str)) {
                return false;
            }
            String[] trustedDomains = new String[]{".vivo.com.cn", ".vivo.com"};
            Uri uri = Uri.parse(str);
            if (uri.getUserInfo() != null) {
                return false;
            }
            String host = uri.getHost();
            UnionLog.d("WebActivity", "[+]real url host is: " + host);
            if (!host.contains("\\")) {
                for (String domain : trustedDomains) {
                    if (host.endsWith(domain)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // 9527 is the request code checked here; the first grant result is read but not used
        // further.
        if (requestCode == 9527 && grantResults.length > 0) {
            int result = grantResults[0];
        }
    }

    @Override
    public final boolean onBackPressed() {
        // Returns true only when the WebView has history and navigated back within it; otherwise
        // it returns false, after killing the game process if forceKill is set.
        if (webView != null && (webView.canGoBack())) {
            webView.goBack();
            return true;
        }
        if (forceKill) {
            VersionUtils.killGameProcess();
        }
        return false;
    }

    /**
     * Methods below are reachable from page script as AppWebClient.* and run on the WebView's
     * JavaScript thread, so any work that touches the WebView itself is posted to its UI thread.
     */
    public final class JsBridge {

        @JavascriptInterface
        public void addAccountSecretParam(String str) {
            if (!WebActivity.isTrustedUrl(currentUrl)) {
                return;
            }
            // Hands the page-supplied string to WebCookieSync together with the host activity.
            WebCookieSync.syncCookies(activity, str);
        }

        @JavascriptInterface
        public void clearAllCookie() {
            UnionLog.e("CookieShareManager", "clearAllCookie!!!");
            if (!WebActivity.isTrustedUrl(currentUrl)) {
                return;
            }
            CookieManager instance = CookieManager.getInstance();
            // A null callback removes cookies without a completion notice; flush then writes the
            // cleared store to disk.
            instance.removeAllCookies(null);
            instance.flush();
        }

        @JavascriptInterface
        public void clearHistory(int i) {
            if (!WebActivity.isTrustedUrl(currentUrl)) {
                return;
            }
            // An argument of 0 clears the back stack now, posted because WebView methods must be
            // called on its UI thread; any other value only sets historyCleared.
            if (i == 0) {
                if (webView != null) {
                    webView.post(new Runnable() {
                        @Override
                        public final void run() {
                            webView.clearHistory();
                        }
                    });
                    return;
                }
                return;
            }
            historyCleared = true;
        }

        @JavascriptInterface
        public void close() {
            WebActivity.this.finish();
        }

        @JavascriptInterface
        public void doZenvaRio(String requestData, boolean requestFlag) {
            UnionLog.i("WebActivity", "doZenvaRio");
            if (!WebActivity.isTrustedUrl(currentUrl)) {
                return;
            }
            ZenvaRioManager manager = ZenvaRioManager.Holder.INSTANCE;
            Context applicationContext = WebActivity.this.activity.getApplicationContext();
            UnionLog.i("ZenvaRioManager", "echoInterface: ");
            // The singleton keeps the context and the page's request data and flag in fields,
            // which fillParams and the NetCallback later read, so these assignments must come
            // before the request is built.
            manager.context = applicationContext;
            manager.requestData = requestData;
            manager.requestFlag = requestFlag;
            UnionLog.i("ZenvaRioManager", "online request");
            HashMap<String, String> map = new HashMap<>();
            manager.fillParams(map);
            // The request runs asynchronously; the manager receives the response through the
            // NetCallback wrapper.
            LoginUtils.executeAsyncTask(ZenvaRioManager.ONLINE_URL, map,
                    new NetCallback(3, manager), new ResultParser(1));
        }

        @JavascriptInterface
        public void forceKillGame() {
            if (!WebActivity.isTrustedUrl(currentUrl)) {
                return;
            }
            VersionUtils.killGameProcess();
        }

        @JavascriptInterface
        public String getFingerCode() {
            if (!WebActivity.isTrustedUrl(currentUrl)) {
                return null;
            }
            // Returns the stored value under prefs.fingerOuterCode, or null when none is stored or
            // the URL check fails.
            return PrefsStore.getInstance(PayManager.getInstance().context).prefs.getString("prefs.fingerOuterCode", null);
        }

        @JavascriptInterface
        public void onPayResult(int result, String cpt, String cpOrderNo) {
            if (!WebActivity.isTrustedUrl(currentUrl)) {
                return;
            }
            PayState payState = PayState.getInstance();
            // The result is only recorded here when a payment is in flight; onDestroy delivers it
            // to callbackHandler when the page closes, so a later call overwrites an earlier one.
            if (payState.payChannel != null && payState.callbackHandler != null) {
                UnionLog.d("PayManager", "onPayResult, result=" + result + ", cpt=" + cpt + ", t=" + cpOrderNo);
                // The order number comes from the current PayOrder, not from the page, while the
                // two page strings fill the other fields.
                String str = payState.payChannel.cpOrderNumber;
                OrderResultInfo orderResultInfo = new OrderResultInfo();
                orderResultInfo.a = cpt;
                orderResultInfo.b = cpOrderNo;
                orderResultInfo.c = str;
                orderResultInfo.e = null;
                orderResultInfo.d = null;
                orderResultInfo.f = result;
                payState.orderResult = orderResultInfo;
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogin(final String str) {
            UnionLog.i("WebActivity", "onVivoAccountLogin");
            if (!WebActivity.isTrustedUrl(currentUrl)) {
                return;
            }
            // Set before anything else so that even if the page closes before the posted work
            // runs, onDestroy will not mark the user as logged out.
            loggedIn = true;
            // The raw cookie string for the page-given URL is captured now for the worker task,
            // which stores it per user id.
            final String cookie = CookieManager.getInstance().getCookie(str);
            HashMap readCookies = WebCookieSync.readCookies(str);
            String vivoToken = (String) readCookies.get("vivo_account_cookie_iqoo_vivotoken");
            String openToken = (String) readCookies.get("vvf_opentoken");
            String openId = (String) readCookies.get("vvf_subopenid");
            String phone = (String) readCookies.get("vvf_phone");
            String uid = (String) readCookies.get("vivo_account_cookie_iqoo_openid");
            UnionLog.d("CookieHelpers", "openid:" + openId + "  phone:" + phone);
            final UnionAccountInfo accountInfo2 = new UnionAccountInfo();
            accountInfo2.phone = phone;
            accountInfo2.openId = openId;
            accountInfo2.openToken = openToken;
            accountInfo2.vivoToken = vivoToken;
            accountInfo2.uid = uid;
            // Posted to the UI thread because finish and the WebView must be used there; it
            // records the logged-in preference, puts the three cookie values into
            // PayState.cacheKey and closes the page. The cookies are read again here instead of
            // reusing the values above.
            WebActivity.this.webView.post(new Runnable() {
                @Override
                public final void run() {
                    Context context = ForegroundState.getInstance().appContext;
                    if (context != null) {
                        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                        edit.putBoolean("com.vivo.unionsdk.IS_LOGIN", true);
                        // commit writes synchronously, so the flag is on disk before finish runs.
                        edit.commit();
                    }
                    PayState payState = PayState.getInstance();
                    HashMap readCookies = WebCookieSync.readCookies(str);
                    String uid = (String) readCookies.get("vivo_account_cookie_iqoo_openid");
                    String openId = (String) readCookies.get("vvf_subopenid");
                    String token = (String) readCookies.get("vivo_account_cookie_iqoo_vivotoken");
                    ThreeValueHolder tokenInfo = new ThreeValueHolder();
                    tokenInfo.a = uid;
                    tokenInfo.b = openId;
                    tokenInfo.c = token;
                    payState.cacheKey = tokenInfo;
                    WebActivity.this.finish();
                }
            });
            // Stores the encrypted cookie and marks this user as the last account, but only when
            // both the user id and the cookie string are non-empty; any exception is logged and
            // dropped so the login flow still finishes.
            Runnable cookieTask = new Runnable() {
                @Override
                public final void run() {
                    AppContextHolder.appContext = WebActivity.this.activity.getApplicationContext();
                    String userId = accountInfo2.getUserId();
                    if (!TextUtils.isEmpty(userId)) {
                        String str = cookie;
                        if (!TextUtils.isEmpty(str)) {
                            try {
                                CloudAccountHelper.encryptCookie(AppContextHolder.appContext, userId, str);
                                CloudAccountHelper.updateLastAccount(AppContextHolder.appContext, userId);
                            } catch (Exception e) {
                                UnionLog.i("CookieShareManager", "updateShareCookie failed error = " + e.toString());
                            }
                        }
                    }
                }
            };
            // The worker thread's priority is set to 5 before use; the task then runs inline when
            // already on that thread, and with a zero delay otherwise.
            HandlerThread workerThread = VivoUnionThreads.workerThread;
            workerThread.setPriority(5);
            // Run directly when already on the worker thread, otherwise post to it
            if (workerThread.getThreadId() == android.os.Process.myTid()) {
                cookieTask.run();
            } else {
                VivoUnionThreads.workerHandler.postDelayed(cookieTask, 0L);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int i) {
            if (!WebActivity.isTrustedUrl(currentUrl)) {
                return;
            }
            // Only argument 1 acts: cookies are cleared through the same bridge method, then
            // WebCookieSync republishes cookies for finalUrl.
            if (i == 1) {
                clearAllCookie();
                if (WebActivity.this.webView != null) {
                    WebCookieSync.publishCookies(WebActivity.this.activity, finalUrl);
                }
            }
        }

        @JavascriptInterface
        public void restartPay(String cpt, String r) {
            if (!WebActivity.isTrustedUrl(currentUrl)) {
                return;
            }
            UnionLog.d("WebActivity", "restartPay, cpt=" + cpt + ", t=" + r);
            PayState payState = PayState.getInstance();
            UnionActivity unionActivity = WebActivity.this.activity;
            // Needs a stored orderId and an active PayOrder. Each restart raises resultCode by
            // one, and onDestroy lowers it by one instead of delivering a result, so the page
            // being replaced does not end the payment. Example: one restart gives resultCode 1,
            // the next destroy drops it to 0, and the following destroy delivers the result.
            if (!TextUtils.isEmpty(payState.orderId) && payState.payChannel != null) {
                payState.resultCode++;
                ForegroundState.getInstance().openUrl(unionActivity, payState.orderId);
            }
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView below.
        activity.requestWindowFeature(1);
        UnionActivity unionActivity = activity;
        unionActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ViewGroup container = new RelativeLayout(unionActivity);
        webView = new WebView(unionActivity);
        // Views are stacked in a RelativeLayout: the WebView fills it, the hint text covers it but
        // starts hidden, and the progress bar sits on top.
        container.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        hintView = new TextView(unionActivity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(hintView, layoutParams);
        hintView.setText("\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u7a0d\u540e\u518d\u8bd5");
        hintView.setBackgroundColor(-1);
        hintView.setGravity(Gravity.CENTER);
        hintView.setVisibility(View.GONE);
        // ErrorPageTouchListener receives this activity, so it can reach webView and hintView.
        webView.setOnTouchListener(new ErrorPageTouchListener(this));
        progressBar = new ProgressBar(unionActivity, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is 2 dp high, rounded to the nearest pixel: at density 3.0 this gives 2 × 3.0 +
        // 0.5 = 6.5, truncated to 6 px.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (2.0F * unionActivity.getResources().getDisplayMetrics().density + 0.5F));
        container.addView(progressBar, layoutParams);
        unionActivity.setContentView(container);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(-1);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        // This second setCacheMode call replaces the earlier -1 (LOAD_DEFAULT) with 2
        // (LOAD_NO_CACHE), so pages load from the network.
        settings.setCacheMode(2);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // These three names are JavaScript interfaces that some older WebView versions add on
        // their own; removing them leaves only interfaces added below.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setWebViewClient(new WebNavigationClient(this));
        webView.setWebChromeClient(new WebProgressClient(this));
        webView.setDownloadListener(new WebDownloadListener(this));
        String type = (String) params.get("pageType");
        try {
            // A malformed pageType is logged and leaves pageType at 0, so the page is then handled
            // as the login page in onDestroy.
            if (!TextUtils.isEmpty(type)) {
                pageType = Integer.valueOf(type);
            }
        } catch (NumberFormatException numberFormatException) {
            UnionLog.i("WebActivity", numberFormatException.toString());
        }
        String str = (String) params.get("webUrl");
        if (!TextUtils.isEmpty(str)) {
            // The bridge is attached only for an accepted URL; otherwise the interface is removed
            // and nothing is loaded, leaving a blank page.
            if (!WebActivity.isTrustedUrl(str)) {
                if (webView != null) {
                    webView.removeJavascriptInterface("AppWebClient");
                }
            } else if (webView != null) {
                webView.addJavascriptInterface(new JsBridge(), "AppWebClient");
                HashMap<String, String> query = new HashMap<>();
                query.put("from", "native");
                finalUrl = UrlBuilder.build(str, query);
                // Cookies are published for the final URL before loadUrl so the first request
                // already carries them.
                WebCookieSync.publishCookies(activity, finalUrl);
                currentUrl = finalUrl;
                webView.loadUrl(currentUrl);
            }
        }
        String forceKillValue = (String) params.get("forceKillGame");
        if (!TextUtils.isEmpty(forceKillValue)) {
            // Any value other than a case-insensitive "true" yields false.
            forceKill = Boolean.parseBoolean((String) params.get("forceKillGame"));
        }
    }

    @Override
    public final void onDestroy() {
        int i = pageType;
        // pageType 0 writes a logged-out flag unless onVivoAccountLogin ran; pageType 1 finishes
        // an active payment; other values skip both and only tear down the WebView.
        if (i != 0) {
            if (i == 1 && PayState.getInstance().paying) {
                PayState payState = PayState.getInstance();
                if (payState.resultCode > 0) {
                    payState.resultCode--;
                } else {
                    // With no result from onPayResult, a default one is built from the PayOrder
                    // with f set to -1, so callbackHandler is always given a result.
                    if (payState.orderResult == null) {
                        PayOrder payOrder = payState.payChannel;
                        String str = payOrder.orderNumber;
                        String str2 = payOrder.cpOrderNumber;
                        OrderResultInfo orderResultInfo = new OrderResultInfo();
                        orderResultInfo.a = str;
                        orderResultInfo.b = null;
                        orderResultInfo.c = str2;
                        orderResultInfo.e = null;
                        orderResultInfo.d = null;
                        orderResultInfo.f = -1;
                        payState.orderResult = orderResultInfo;
                    }
                    payState.callbackHandler.onResult(payState.orderResult.f, payState.orderResult);
                    String[] args = new String[3];
                    args[0] = "1";
                    int i2 = payState.orderResult.f;
                    args[1] = String.valueOf(i2);
                    args[2] = null;
                    // The event is reported with "1", the result value as text, and a null third
                    // argument.
                    ChannelInfoReporter.reportEvent(activity, "199", args);
                    UnionLog.d("PayManager", "onPayFinished, result=" + payState.orderResult.f + ", t=" + payState.orderResult.b);
                    // Resetting every payment field ends the payment, so a later page destroy will
                    // not deliver again.
                    payState.paying = false;
                    payState.orderResult = null;
                    payState.orderId = null;
                    payState.payChannel = null;
                    payState.resultCode = 0;
                }
            }
        } else if (!loggedIn) {
            Context context = ForegroundState.getInstance().appContext;
            if (context != null) {
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                edit.putBoolean("com.vivo.unionsdk.IS_LOGIN", false);
                edit.commit();
            }
        }
        // Teardown order: history and child views are cleared, the WebView is detached from its
        // parent, then destroyed and the field nulled, so later bridge calls that null-check
        // webView skip their work.
        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public final void lockScreenOrientation() {
        Activity activity = this.activity;
        Exception exception;
        try {
            // 1 is SCREEN_ORIENTATION_PORTRAIT; it is only set when not already requested, and any
            // failure is logged instead of thrown.
            if (activity.getRequestedOrientation() != 1) {
                activity.setRequestedOrientation(1);
            }
        } catch (Exception e) {
            exception = e;
            UnionLog.e("WebActivity", "lockScreenOrientation exception:" + exception.getMessage());
        }
    }
}
