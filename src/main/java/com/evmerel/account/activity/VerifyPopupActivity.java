/*
 * Hosts a captcha page in a WebView popup and returns the outcome to the caller as an activity
 * result. start launches it with a script URL, a parameter string and a type. initContent then
 * picks a layout, reads those extras and builds the views and the WebView, so that JsBridge can
 * hand the URL and parameters back to the page. The page reports load, render and verify events
 * through JsBridge, which calls back into this activity as its VerifyCallback; each event is timed
 * from startTime and reported through the presenter. The popup closes on success, on the close
 * button, or on a matching EventBus dismiss event, and onDestroy tears the WebView down.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.ResourceIdUtils;
import com.evmerel.account.base.utils.StatusBarUtils;
import com.evmerel.account.base.utils.RegionUtils;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.widget.ImmersionWebView;
import com.evmerel.account.bean.DismissVerifyDialogActivityEvent;
import com.evmerel.account.contract.VerifyPopupView;
import com.evmerel.account.contract.VerifyCallback;
import com.evmerel.account.presenter.VerifyPresenter;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.warnsdk.R;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class VerifyPopupActivity extends BaseWhiteActivity implements VerifyPopupView, VerifyCallback {
    private static final String TAG = "VerifyPopupActivity";

    private FrameLayout container;
    private CommonWebView webView;
    private ImageView closeButton;
    private TextView titleView;
    private LinearLayout contentLayout;
    private LinearLayout tabletLayout;
    private Animation slideAnimation;
    private VerifyPresenter presenter;
    /**
     * Set once in initViews, and every duration reported to the presenter is elapsed realtime
     * since then; for example, an SDK load event 1200 ms later reports 1200.
     */
    private long startTime;
    /**
     * Holds "1" when the system font size is large and "2" otherwise, and is sent to the page
     * under the key openBigSize.
     */
    private String openBigSize;

    /**
     * initIntentData overwrites these, and getStringExtra returns null when an extra is absent, so
     * the fields can end up null rather than empty.
     */
    private String jsUrl = "";
    private String paramString = "";
    /**
     * Passed unchanged into the verify-result and SDK-load reports; it stays 0 when the extra is
     * missing.
     */
    private int fromType = 0;

    /**
     * The caller chooses requestCode. The popup answers with RESULT_OK plus constId and token
     * extras on success, RESULT_CANCELED on close or on a preserving dismiss, and 1000 on any
     * other dismiss. NO_ANIMATION suppresses the default open transition.
     */
    public static void start(Activity activity, int type, String jsUrl, String paramString, int requestCode) {
        Intent intent = new Intent(activity, VerifyPopupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("jsurl", jsUrl);
        intent.putExtra("paramString", paramString);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // This must come before setContentView, because requesting a window feature after content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layoutView;
        if (FunctionUtils.isLandscapeScreen()) {
            layoutView = 2131493056;
        } else {
            layoutView = 2131493055;
        }
        // On tablets a single layout is used, whatever orientation layout was picked above.
        if (FunctionUtils.isTablet()) {
            setContentView(2131493057);
        } else {
            setContentView(layoutView);
        }
        FunctionUtils.setupWindow(this);
        // Runs before initViews because createWebView passes jsUrl and paramString into JsBridge;
        // swapping the order would give the page the empty defaults instead.
        initIntentData();
        openBigSize = StatusBarUtils.isBigFontSize(this) ? "1" : "2";
        initViews();
        // Paired with unregister in onDestroy; without this registration the dismiss subscriber
        // never receives events.
        EventBus.getDefault().register(this);
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    private void initIntentData() {
        try {
            // start never sets findphone, so only other launchers can ask for the popup to show
            // over the lock screen.
            if (getIntent().getBooleanExtra("findphone", false)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
            jsUrl = getIntent().getStringExtra("jsurl");
            paramString = getIntent().getStringExtra("paramString");
            fromType = getIntent().getIntExtra("type", 0);
            VLog.d(TAG, " mJsUrl  = " + jsUrl);
            VLog.d(TAG, "mParamString  = " + paramString);
            VLog.d(TAG, "mFromType  = " + fromType);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    private void initViews() {
        slideAnimation = AnimationUtils.loadAnimation(this, 2130772080);
        startTime = SystemClock.elapsedRealtime();

        presenter = new VerifyPresenter(this);
        container = (FrameLayout) findViewById(R.id.verify_container);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        contentLayout = (LinearLayout) findViewById(R.id.account_verify_content);
        // Tablet layouts tint the tablet container and other layouts tint contentLayout. Both
        // choose the colour attribute by night mode, so the background follows the current mode.
        if (FunctionUtils.isTablet()) {
            tabletLayout = (LinearLayout) findViewById(R.id.account_verify_content_tablet);
            tabletLayout.setBackground(FunctionUtils.getTintedDrawable(this, 2131231676, FunctionUtils.getAttrColor(this, (FunctionUtils.isNightModeUsed() ? 2130903043 : 2130903046))));
        } else {
            contentLayout.setBackground(FunctionUtils.getTintedDrawable(this, 2131231676, FunctionUtils.getAttrColor(this, (FunctionUtils.isNightModeUsed() ? 2130903043 : 2130903046))));
        }
        titleView = (TextView) findViewById(R.id.title);
        RegionUtils.setFontWeight(titleView, 75);

        // Stays hidden until the captcha SDK reports it has loaded
        webView = createWebView();
        webView.setVisibility(View.INVISIBLE);
        container.addView(webView);
        // The click sets the cancel result, finishes, then applies the exit transition; calling
        // overridePendingTransition after finish replaces the closing animation.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
                exitWithAnimation();
            }
        });
        if (contentLayout != null) {
            contentLayout.startAnimation(slideAnimation);
            // Sets bottom padding in pixels, 170 in landscape and 90 in portrait;
            // onConfigurationChanged applies the same rule again.
            if (isLandscape()) {
                contentLayout.setPadding(0, 0, 0, 170);
            } else {
                contentLayout.setPadding(0, 0, 0, 90);
            }
        }
        // Hands localized texts, font size and theme to the captcha page
        addJsHandler("setCustomLanguage", new CallBack() {
            @Override
            public void onCallBack(String function, String callbackFunction) {
                HashMap<String, String> map = new HashMap<>();
                map.put("init_inform", BaseLib.getContext().getResources().getString(2131821310));
                map.put("slide_inform", BaseLib.getContext().getResources().getString(2131822111));
                map.put("loading", BaseLib.getContext().getResources().getString(2131821377));
                map.put("openBigSize", openBigSize);
                if (FunctionUtils.isDarkTheme()) {
                    map.put("themeMode", String.valueOf(1));
                } else {
                    map.put("themeMode", String.valueOf(0));
                }
                JSONObject jsonObject = new JSONObject(map);
                callJs(callbackFunction, null, jsonObject.toString());
            }
        });
    }

    /**
     * Both helpers do nothing once onDestroy has nulled webView, so calls that arrive after
     * teardown are dropped.
     */
    public void addJsHandler(String handlerName, CallBack callBack) {
        if (webView != null) {
            webView.addJavaHandler(handlerName, callBack);
        }
    }

    public void callJs(String callbackFunction, CallBack function, String data) {
        if (webView != null) {
            webView.callJs(callbackFunction, function, data);
        }
    }

    /**
     * The bridge is registered before loadUrl, so the local asset page can reach it from its first
     * script. No-cache mode keeps responses from being served from the HTTP cache. Text zoom comes
     * from the app's setting and is applied after the load starts.
     */
    public CommonWebView createWebView() {
        ImmersionWebView webView = new ImmersionWebView(this, null, ResourceIdUtils.getAttrId("webViewStyle"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUserAgentString("android");
        settings.setNeedInitialFocus(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JsBridge(jsUrl, paramString, this), "vivoCaptcha");
        webView.loadUrl("file:///android_asset/verify_dialog.html");
        webView.requestFocus();
        webView.forceLayout();
        int textZoom = ViewUtils.getTextZoom(this);
        webView.getSettings().setTextZoom(textZoom);
        return webView;
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
    }

    @Subscribe
    public void dismiss(DismissVerifyDialogActivityEvent event) {
        if (VerifyPopupActivity.class.getName().equals(event.getActivityClzName())) {
            if (event.isPreserveActivityOnDismiss()) {
                setResult(RESULT_CANCELED);
            } else {
                setResult(1000);
            }
            finish();
            exitWithAnimation();
        }
    }

    @Override
    public void onVerifySuccess(String data, String sessionId) {
        long endTime = SystemClock.elapsedRealtime();
        try {
            if (isFinishing()) return;
            if (presenter != null) {
                presenter.reportVerifyResult(true, "", fromType);
                presenter.reportVerifyDuration(endTime - startTime);
            }
            Intent intent = new Intent();
            intent.putExtra("constId", sessionId);
            intent.putExtra("token", data);
            setResult(Activity.RESULT_OK, intent);
            finish();
            exitWithAnimation();
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    @Override
    public void onVerifyFailed(String failMsg) {
        if (presenter != null) {
            presenter.reportVerifyResult(false, failMsg, fromType);
        }
    }

    @Override
    public void onSdkLoaded() {
        try {
            if (isFinishing()) return;
            long endTime = SystemClock.elapsedRealtime();
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
            if (presenter != null) {
                presenter.reportSdkLoadResult(true, null, endTime - startTime, fromType);
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    @Override
    public void onSdkLoadFailed(String msg) {
        long endTime = SystemClock.elapsedRealtime();
        if (presenter != null) {
            presenter.reportSdkLoadResult(false, msg, endTime - startTime, fromType);
        }
    }

    @Override
    public void onSdkLoadFailedTipShown(String msg) {
        long endTime = SystemClock.elapsedRealtime();
        if (presenter != null) {
            presenter.reportSdkLoadResult(false, msg, endTime - startTime, fromType);
        }
    }

    @Override
    public void onBgRendered() {
        long endTime = SystemClock.elapsedRealtime();
        if (presenter != null) {
            presenter.reportBgRenderTime(endTime - startTime);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the padding from initViews for the new orientation; rotating to landscape,
        // for example, gives 170 px.
        if (contentLayout != null) {
            if (isLandscape()) {
                contentLayout.setPadding(0, 0, 0, 170);
            } else {
                contentLayout.setPadding(0, 0, 0, 90);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.freeMemory();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    // Uses the system close transition when present, otherwise the app's own
    private void exitWithAnimation() {
        int vigour_new_build_activity_close_enter = getResources().getIdentifier("vigour_new_build_activity_close_enter", "anim", "android");
        int vigour_new_build_activity_close_exit = getResources().getIdentifier("vigour_new_build_activity_close_exit", "anim", "android");
        // getIdentifier returns 0 for a missing resource, so the system pair is used only when
        // both resources exist; otherwise the app's own pair is used.
        if (vigour_new_build_activity_close_exit != 0 && vigour_new_build_activity_close_enter != 0) {
            overridePendingTransition(vigour_new_build_activity_close_enter, vigour_new_build_activity_close_exit);
        } else {
            overridePendingTransition(2130771989, 2130771981);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These layout flags are added on API levels above 21 on every resume; adding a flag that
        // is already set has no further effect.
        if (Build.VERSION.SDK_INT > 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // If the theme changed while the popup was away, the background is tinted again using the
        // same rule as initViews.
        if (FunctionUtils.isThemeChanged(this)) {
            if (FunctionUtils.isTablet() && tabletLayout != null) {
                tabletLayout.setBackground(FunctionUtils.getTintedDrawable(this, 2131231676, FunctionUtils.getAttrColor(this, (FunctionUtils.isNightModeUsed() ? 2130903043 : 2130903046))));
            } else {
                if (contentLayout != null) {
                    contentLayout.setBackground(FunctionUtils.getTintedDrawable(this, 2131231676, FunctionUtils.getAttrColor(this, (FunctionUtils.isNightModeUsed() ? 2130903043 : 2130903046))));
                }
            }
        }
    }

    // Exposed to the captcha page as "vivoCaptcha"
    public static class JsBridge {
        /**
         * Both values are returned to the page exactly as passed to the constructor.
         */
        private String sdkUrl;
        private String sdkParams;
        /**
         * The hosting activity; every page event that is forwarded goes through it.
         */
        private VerifyCallback callback;

        public JsBridge(String sdkUrl, String sdkParams, VerifyCallback callback) {
            this.sdkUrl = sdkUrl;
            this.sdkParams = sdkParams;
            this.callback = callback;
        }

        @JavascriptInterface
        public String sdkUrl() {
            VLog.d(TAG, "sdkUrl()" + sdkUrl);
            return sdkUrl;
        }

        @JavascriptInterface
        public String sdkParams() {
            VLog.d(TAG, "sdkParams()" + sdkParams);
            return sdkParams;
        }

        @JavascriptInterface
        public void loadSdkSuccess() {
            VLog.d(TAG, "loadSdkSuccess");
            if (callback != null) {
                // JavaScript interface methods run on a WebView background thread, so this
                // callback is posted to the main handler before it shows the WebView.
                MainHandlerHolder.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSdkLoaded();
                    }
                });
            }
        }

        @JavascriptInterface
        public void loadSdkFail(String msg) {
            VLog.d(TAG, "loadSdkFail");
            if (callback != null) {
                callback.onSdkLoadFailed(msg);
            }
        }

        @JavascriptInterface
        public void verifySuccess(String data, String sessionId) {
            if (callback != null) {
                // data and sessionId are captured by the Runnable, and the success handling runs
                // later on the main thread.
                MainHandlerHolder.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVerifySuccess(data, sessionId);
                    }
                });
            }
        }

        @JavascriptInterface
        public void verifyFail(String failMsg) {
            VLog.d(TAG, "verifyFail");
            if (callback != null) {
                callback.onVerifyFailed(failMsg);
            }
        }

        @JavascriptInterface
        public void loadSdkFailTipOnShow(String msg) {
            VLog.d(TAG, "loadSdkFailTipOnShow");
            if (callback != null) {
                callback.onSdkLoadFailedTipShown(msg);
            }
        }

        @JavascriptInterface
        public void afterShow() {
            // Only logs; nothing is forwarded to the callback.
            VLog.d(TAG, "afterShow");
        }

        @JavascriptInterface
        public void bgRendered() {
            VLog.d(TAG, "bgRendered");
            if (callback != null) {
                // Posted to the main handler so the render-time report runs on the main thread.
                MainHandlerHolder.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBgRendered();
                    }
                });
            }
        }
    }
}
