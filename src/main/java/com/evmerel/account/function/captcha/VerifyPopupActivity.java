/*
 * Shows a dialog-style activity that runs a captcha inside a WebView and returns the outcome to
 * the caller. startPopup passes the SDK URL, parameters and source type as extras. Setup loads a
 * bundled HTML page that pulls those values back through VerifyJsBridge. The bridge then reports
 * load and verify timings through CaptchaPresenter, measured from startTime. On success it
 * finishes with RESULT_OK and the token and constId extras. The dialog can also be closed by the
 * close button or by a StatusResult event on EventBus whose message names this class.
 */
package com.evmerel.account.function.captcha;


import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import account.identify.StatusResult;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.widget.ScrollListenWebView;
import com.evmerel.account.base.widget.transformerview.TransformerCornerAdaptationLinearLayout;
import com.vivo.ic.VLog;

import app.account.ui.BaseLoginActivity;
import ui.ReportView;

import verify.CaptchaPresenter;
import verify.CloseClickListener;
import verify.LanguageHandler;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VerifyPopupActivity extends BaseLoginActivity implements ReportView {
    public static final int DEFAULT_ERROR_CODE = 0;
    public ImageView closeButton;
    public ScrollListenWebView webView;
    public FrameLayout webViewContainer;
    public TransformerCornerAdaptationLinearLayout mainView;
    public Animation enterAnimation;
    /**
     * SDK URL handed to the page through sdkUrl(). It becomes null when the launching intent has
     * no "jsurl" extra.
     */
    public String jsUrl = "";
    public String paramString = "";
    /**
     * Set to "2" when the system density setting is 2 or unreadable, and "1" for any other value.
     */
    public String densityType;
    public int fromType = 0;

    public CaptchaPresenter presenter;
    /**
     * Elapsed-realtime mark taken during setup. Every duration the bridge reports is measured from
     * it, so it includes the WebView page load.
     */
    public long startTime;

    /**
     * The extra keys written here must match those read in onBeforeToolbarSetup. The result comes
     * back to the caller's onActivityResult under requestCode.
     */
    public static void startPopup(Activity activity, int fromType, String jsUrl, String params, int requestCode) {
        Intent intent = new Intent(activity, VerifyPopupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("jsurl", jsUrl);
        intent.putExtra("paramString", params);
        intent.putExtra("type", fromType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        requestWindowFeature(1);
        // Layout choice: ROM 13 or above always uses the os2 layout, ROM 4.0 to below 13 uses the
        // rom4 layout, and older ROMs use the plain popup layout.
        boolean isRom4 = FunctionUtils.getRomVersion() >= 4.0f ? true : false;
        int res = isRom4 ? R.layout.activity_verify_popup_rom4 : R.layout.activity_verify_popup;
        if (FunctionUtils.isRom13OrAbove()) {
            res = R.layout.activity_verify_popup_rom4_os2;
        }

        setContentView(res);

        FunctionUtils.setDialogDim(this);

        try {
            // The "findphone" extra is never set by startPopup, so only launchers that build their
            // own intent can show this dialog over the lock screen.
            if (getIntent().getBooleanExtra("findphone", false)) {
                // show the dialog above the lock screen
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
            // getStringExtra returns null for a missing key, which replaces the "" defaults of
            // jsUrl and paramString.
            jsUrl = getIntent().getStringExtra("jsurl");
            paramString = getIntent().getStringExtra("paramString");
            fromType = getIntent().getIntExtra("type", 0);
            logging.LogUtils.d("VerifyPopupActivity", " mJsUrl  = " + jsUrl);
            logging.LogUtils.d("VerifyPopupActivity", "mParamString  = " + paramString);
            logging.LogUtils.d("VerifyPopupActivity", "mFromType  = " + fromType);
        } catch (Exception e) {
            VLog.e("VerifyPopupActivity", "", e);
        }

        try {
            densityType = Settings.Secure.getInt(getContentResolver(), "vivo_settings_density_index", 2) == 2 ? "2" : "1";
        } catch (Exception e) {
            densityType = "2";
        }

        int animationRes = R.anim.vigour_dialog_menu_window_enter;
        enterAnimation = AnimationUtils.loadAnimation(this, animationRes);

        startTime = SystemClock.elapsedRealtime();
        CaptchaPresenter pre = new CaptchaPresenter();
        pre.view = this;
        logging.LogUtils.d("AccountBindPresenter", "VerifyPopupPresenter");
        pre.reportHelper = new ReportHelper();
        presenter = pre;

        webViewContainer = findViewById(R.id.vivo_verify_webview);
        closeButton = findViewById(R.id.close_btn);

        mainView = findViewById(R.id.main_view);
        TextView title = findViewById(R.id.title);
        FontFamilyUtils.applyVivoFont(title, 75);

        ScrollListenWebView webView = null;
        try {
            // Throwing when no WebView package is installed sends setup into the catch path, which
            // reports an error result and finishes instead of crashing.
            if (WebView.getCurrentWebViewPackage() == null) {
                throw new RuntimeException("webview is error");
            }
            ScrollListenWebView newWebView = new ScrollListenWebView(this, null, android.R.attr.webViewStyle);

            WebSettings webSettings = newWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setUserAgentString("android");
            webSettings.setNeedInitialFocus(false);
            webSettings.setCacheMode(2);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setSupportZoom(false);
            webSettings.setDomStorageEnabled(true);

            // The bridge's fields must be filled before the page loads, because the page reads
            // them through sdkUrl() and sdkParams() as soon as it runs.
            VerifyJsBridge jsBridge = new VerifyJsBridge();
            jsBridge.url = this.jsUrl;
            jsBridge.params = this.paramString;
            jsBridge.activity = this;
            newWebView.addJavascriptInterface(jsBridge, "vivoCaptcha");

            // Only the bundled asset page is loaded here; the real captcha SDK address reaches the
            // page through the bridge.
            newWebView.loadUrl("file:///android_asset/verify_dialog.html");
            newWebView.requestFocus();
            newWebView.forceLayout();
            // Page text follows the system font scale percent, so a scale of 115 sets the text
            // zoom to 115.
            int pScale = FontSizeUtils.getFontScalePercent(this);
            newWebView.getSettings().setTextZoom(pScale);
            webView = newWebView;

        } catch (Throwable e) {
            VLog.e("VerifyPopupActivity", "", e);
            showResultCode(0, "系统WebView无法使用");
            finish();
        }

        this.webView = webView;
        if (webView != null) {
            // The WebView stays hidden until the page calls loadSdkSuccess, so the user never sees
            // a half-loaded captcha.
            webView.setVisibility(View.INVISIBLE);
            this.webViewContainer.addView(this.webView);
        }

        closeButton.setOnClickListener(new CloseClickListener(this));

        if (mainView != null) {
            mainView.startAnimation(enterAnimation);
        }

        LanguageHandler languageHandler = new LanguageHandler(this);
        if (webView != null) {
            webView.addJavaHandler("setCustomLanguage", languageHandler);
        }

        // Registration is paired with the unregister in onDestroy. It happens even after a WebView
        // failure, which keeps that pair balanced.
        EventBus.getDefault().register(this);

        if (isAllPermissionGranted()) {
            super.onCancel2();
        }
    }

    @Override
    public final void applyTheme() {
        super.applyTheme();
        setTheme(R.style.Theme_Account_DialogTheme);
    }


    @Subscribe
    public void dismiss(StatusResult result) {
        // Only events whose message equals this class's full name close the dialog. A successful
        // status finishes with RESULT_CANCELED, and any other status finishes with result code
        // 1000.
        if (getClass().getName().equals(result.message)) {
            if (result.success) {
                setResult(RESULT_CANCELED);
            } else {
                setResult(1000);
            }
            finish();
            // The transition override is applied right after finish() so that it replaces the
            // default closing animation of this activity.
            playCloseAnimation();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (mainView != null) {
            // Bottom padding is 170 px in landscape and 90 px in portrait. It is only reapplied on
            // configuration changes, not at first layout.
            if (isLandscape()) {
                mainView.setPadding(0, 0, 0, 170);
            } else {
                mainView.setPadding(0, 0, 0, 90);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The WebView is detached from its parent before destroy() and the field is nulled, so
        // later callbacks that check activity.webView skip it.
        if (this.webView != null) {
            this.webView.clearHistory();
            this.webView.clearCache(true);
            this.webView.freeMemory();
            ViewGroup parent = (ViewGroup) this.webView.getParent();
            if (parent != null) {
                parent.removeView(this.webView);
            }
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // FLAG_LAYOUT_IN_SCREEN and FLAG_LAYOUT_NO_LIMITS
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * getIdentifier returns 0 for a missing resource. If either platform close animation is
     * absent, both app animations are used instead of mixing one of each.
     */
    public final void playCloseAnimation() {
        Resources resources = getResources();
        int enterRes = resources.getIdentifier("vigour_new_build_activity_close_enter", "anim", "android");
        int exitRes = resources.getIdentifier("vigour_new_build_activity_close_exit", "anim", "android");
        if (exitRes == 0 || enterRes == 0) {
            overridePendingTransition(R.anim.activity_scale_dark_in, R.anim.activity_bottom_out);
        } else {
            overridePendingTransition(enterRes, exitRes);
        }
    }

    /**
     * Methods the page calls through the JavaScript interface. Calls arrive on a WebView
     * background thread, so steps that touch views or finish the activity are posted to the main
     * handler, while the report-only calls run directly.
     */
    public static final class VerifyJsBridge {
        public String url;
        public String params;
        public VerifyPopupActivity activity;

        /**
         * The value is appended to the builder and logged before it is returned to the page.
         */
        @JavascriptInterface
        public String sdkUrl() {
            StringBuilder builder = new StringBuilder("sdkUrl()");
            String url = this.url;
            androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(url, "VerifyPopupActivity", builder);
            return url;
        }

        @JavascriptInterface
        public String sdkParams() {
            StringBuilder builder = new StringBuilder("sdkParams()");
            String params = this.params;
            androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(params, "VerifyPopupActivity", builder);
            return params;
        }

        /**
         * The visibility change and the success report are skipped when the activity is already
         * finishing. An exception is logged rather than crashing the main thread.
         */
        @JavascriptInterface
        public void loadSdkSuccess() {
            logging.LogUtils.d("VerifyPopupActivity", "loadSdkSuccess");
            if (this.activity != null) {
                MainHandlerHolder.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        VerifyPopupActivity activity = VerifyPopupActivity.VerifyJsBridge.this.activity;

                        try {
                            if (!activity.isFinishing()) {
                                long endTime = SystemClock.elapsedRealtime();
                                if (activity.webView != null) {
                                    activity.webView.setVisibility(View.VISIBLE);
                                }
                                CaptchaPresenter presenter = activity.presenter;
                                if (presenter != null) {
                                    presenter.reportLoadResult(activity.fromType, true, endTime - activity.startTime, null);
                                }
                            }
                        } catch (Exception e) {
                            VLog.e("VerifyPopupActivity", "", e);
                        }
                    }
                });
            }
        }

        /**
         * Reports the failure with the page's message and the time since startTime. It does not
         * close the dialog or change the WebView's visibility.
         */
        @JavascriptInterface
        public void loadSdkFail(String errorMessage) {
            logging.LogUtils.d("VerifyPopupActivity", "loadSdkFail");
            if (this.activity != null) {
                long endTime = SystemClock.elapsedRealtime();
                CaptchaPresenter presenter = activity.presenter;
                if (presenter != null) {
                    presenter.reportLoadResult(activity.fromType, false, endTime - activity.startTime, errorMessage);
                }
            }
        }

        /**
         * Makes the same failure report as loadSdkFail, with the same duration base.
         */
        @JavascriptInterface
        public void loadSdkFailTipOnShow(String errorMessage) {
            logging.LogUtils.d("VerifyPopupActivity", "loadSdkFailTipOnShow");
            if (this.activity != null) {
                long endTime = SystemClock.elapsedRealtime();
                CaptchaPresenter presenter = activity.presenter;
                if (presenter != null) {
                    presenter.reportLoadResult(activity.fromType, false, endTime - activity.startTime, errorMessage);
                }
            }
        }

        @JavascriptInterface
        public void afterShow() {
            logging.LogUtils.d("VerifyPopupActivity", "afterShow");
        }

        /**
         * Sends a background-loaded trace event whose "duration" entry holds the milliseconds
         * since startTime. Unlike the other posted tasks, it does not check isFinishing and has no
         * try/catch.
         */
        @JavascriptInterface
        public void bgRendered() {
            logging.LogUtils.d("VerifyPopupActivity", "bgRendered");
            if (this.activity != null) {
                MainHandlerHolder.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        VerifyPopupActivity activity = VerifyJsBridge.this.activity;
                        long endTime = SystemClock.elapsedRealtime();
                        CaptchaPresenter presenter = activity.presenter;
                        if (presenter != null) {
                            long duration = endTime - activity.startTime;
                            ReportView view = presenter.view;
                            if (view != null) {
                                HashMap<String, String> map = view.getReportParams();
                                map.put("duration", String.valueOf(duration));
                                ReportSingleton.getInstance();
                                ReportHelper.reportTraceEvent(true, ReportConstants.SLIDE_BG_LOAD_SUC, map);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Example: with startTime at 1000 and the post running at 4500, the trace event carries
         * "3500". The result intent then carries constId and token, and the activity finishes with
         * RESULT_OK.
         */
        @JavascriptInterface
        public void verifySuccess(final String token, final String constId) {
            if (this.activity != null) {
                MainHandlerHolder.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        VerifyPopupActivity activity = VerifyJsBridge.this.activity;
                        long endTime = SystemClock.elapsedRealtime();

                        try {
                            // A finishing activity gets no report and no result, so a late success
                            // cannot overwrite a result that was already set.
                            if (!activity.isFinishing()) {
                                CaptchaPresenter presenter = activity.presenter;
                                if (presenter != null) {
                                    presenter.reportVerifyResult(activity.fromType, "", true);
                                    long duration = endTime - activity.startTime;
                                    ReportView view = presenter.view;
                                    if (view != null) {
                                        HashMap<String, String> map = view.getReportParams();
                                        map.put("duration", String.valueOf(duration));
                                        ReportSingleton.getInstance();
                                        ReportHelper.reportTraceEvent(true, ReportConstants.SLIDE_LOAD_TO_VERIFY_SUC, map);
                                    }
                                }
                                Intent intent = new Intent();
                                intent.putExtra("constId", constId);
                                intent.putExtra("token", token);
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();
                                activity.playCloseAnimation();
                            }
                        } catch (Exception e) {
                            VLog.e("VerifyPopupActivity", "", e);
                        }
                    }
                });
            }
        }

        /**
         * Only reports the failure reason; the popup stays open and no result is set.
         */
        @JavascriptInterface
        public void verifyFail(String verifyFailResult) {
            logging.LogUtils.d("VerifyPopupActivity", "verifyFail");
            if (this.activity != null) {
                CaptchaPresenter presenter = activity.presenter;
                if (presenter != null) {
                    presenter.reportVerifyResult(activity.fromType, verifyFailResult, false);
                }
            }
        }
    }
}
