/*
 * Public entry point of the SDK. init checks the context, marks the SDK attached, refuses
 * processes other than the main one unless the app is a hybrid app, and hands the built config to
 * SdkManager. It then initializes DataReporter, starts SdkManager on the main thread and reports
 * an "initSDK" event. Every other public method first calls isStart; when that fails it logs and
 * returns (getTraceId returns an empty string). Otherwise it forwards to SdkManager, DataReporter
 * or CommonUtil, so init must have succeeded before any of them does work.
 */
package com.vivo.warnsdk.manager;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.webkit.WebViewClient;
import com.vivo.warnsdk.report.DataReporter;
import com.vivo.warnsdk.utils.AsyncThreadTask;
import com.vivo.warnsdk.utils.BaseInfoUtils;
import com.vivo.warnsdk.utils.CommonUtil;
import com.vivo.warnsdk.utils.LogX;

import java.util.HashMap;

/**
 * WarnSdk类
 * 提供给业务侧的接口：初始化和上报信息
 */

public class WarnSdk {

    private static final String SUB_TAG = "WarnSdk";

    /**
     * Set once in init and never reset in this class, so it makes every later init call a no-op.
     */
    private static volatile boolean sIsAttached = false;

    private WarnSdk() {
    }

    public static WarnSdk getInstance() {
        return InstanceHolder.get();
    }

    /**
     * The instance is created when this holder class is first initialized, and class
     * initialization gives thread-safe publication without explicit locking.
     */
    public static class InstanceHolder {
        private static WarnSdk sInstance = new WarnSdk();

        public static WarnSdk get() {
            return sInstance;
        }
    }

    /**
     * Both the attached flag and a non-null SdkManager config are required, so an init that set
     * the flag but stopped before SdkManager.init still reports false.
     */
    public boolean isStart() {
        return sIsAttached && SdkManager.getInstance().getConfig() != null;
    }

    /**
     * SDK 初始化，使用默认配置
     *
     * @param context ApplicationContext
     */
    public synchronized void init(Context context) {
        // Uses a builder with every default from WarnSdkConfig.
        init(context, new WarnSdkConfig.ConfigBuilder());
    }

    /**
     * SDK 初始化
     *
     * @param context ApplicationContext
     * @param builder 初始化的参数构造类
     */
    public synchronized void init(Context context, WarnSdkConfig.ConfigBuilder builder) {
        // Any Throwable, including errors, is caught and logged, so a failed init never propagates
        // to the host app.
        try {
            long start = SystemClock.uptimeMillis();
            // 合法性校验
            if (context == null) {
                LogX.e(SUB_TAG, "context == null");
                return;
            }

            // Only the application context is kept in the config, never the Context passed in.
            Context appContext = context.getApplicationContext();
            if (appContext == null) {
                LogX.e(SUB_TAG, "appContext == null");
                return;
            }

            if (sIsAttached) {
                LogX.d(SUB_TAG, "already attached");
                return;
            }

            // The flag is set before the process and reporter checks below, so it blocks re-entry
            // whether or not this call gets through them.
            sIsAttached = true;

            LogX.d(SUB_TAG, "attach version(1.3.9.1)");

            // Proceeds only when the current process name equals the package name, or when
            // BaseInfoUtils reports a hybrid app.
            if (!TextUtils.equals(appContext.getPackageName(), BaseInfoUtils.getCurrentProcessName())
                    && !BaseInfoUtils.isHybridApp(appContext)) {
                LogX.e(SUB_TAG, "only support hybridApp");
                return;
            }

            // The context is placed into the builder before build, so the config SdkManager
            // receives carries it.
            builder.setAppContext(appContext);

            SdkManager.getInstance().init(builder.build());

            // 初始化 DataReporter
            if (!DataReporter.init(appContext)) {
                LogX.e(SUB_TAG, "report SDK init fail, start cancel");
                return;
            }

            // start is called directly only on the main thread; from any other thread it is handed
            // to AsyncThreadTask.executeToUI.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                SdkManager.getInstance().start();
            } else {
                AsyncThreadTask.getInstance().executeToUI(new Runnable() {
                    @Override
                    public void run() {
                        SdkManager.getInstance().start();
                    }
                });
            }

            LogX.d(SUB_TAG, "warnSDK init cost: " + (SystemClock.uptimeMillis() - start));

            // Reached only after SdkManager.init and DataReporter.init have both run.
            reportInit();
        } catch (Throwable throwable) {
            LogX.e("init failed", throwable);
        }
    }

    public String getTraceId() {
        if (!isStart()) {
            LogX.d(SUB_TAG, "sdk no start");
            return "";
        }

        return CommonUtil.getTraceId();
    }

    /**
     * 设置并加载webview
     *
     * @param webView 需要监控的web
     * @param url     开始加载的url
     */
    public void loadUrl(WebView webView, String url, long traceId) {
        if (!isStart()) {
            LogX.d(SUB_TAG, "sdk no start");
            return;
        }

        // Passes no request map, and the long traceId fills the same parameter that the other
        // overload fills with its timestamp.
        SdkManager.getInstance().loadUrl(webView, url, null, traceId);
    }

    public void reportBusinessInfo(String eventId, HashMap<String, String> map) {
        if (!isStart()) {
            LogX.d(SUB_TAG, "sdk no start");
            return;
        }

        DataReporter.reportBusinessInfo(eventId, map);
    }

    /**
     * Same as the two-argument form, with isAddTime passed through to DataReporter unchanged.
     */
    public void reportBusinessInfo(String eventId, HashMap<String, String> map, boolean isAddTime) {
        if (!isStart()) {
            LogX.d(SUB_TAG, "sdk no start");
            return;
        }

        DataReporter.reportBusinessInfo(eventId, map, isAddTime);
    }

    private void reportInit() {
        HashMap<String, String> params = new HashMap<>();
        // Records the name of the thread that ran init.
        params.put("thread", Thread.currentThread().getName());
        // Sent as the string "1391".
        params.put("sdkVersion", String.valueOf(1391));
        DataReporter.report("initSDK", params);
    }

    /**
     * 多WebView监控：设置并加载webview
     *
     * @param webView   需要监控的web
     * @param url       开始加载的url
     * @param requestId 附带的参数
     */
    public void loadUrl(WebView webView, String url, HashMap<String, String> requestId, long timestamp) {
        if (!isStart()) {
            LogX.d(SUB_TAG, "sdk no start");
            return;
        }

        SdkManager.getInstance().loadUrl(webView, url, requestId, timestamp);
    }

    public void traceWebView(WebView webView, android.webkit.WebViewClient webviewClient) {
        if (!isStart()) {
            LogX.d(SUB_TAG, "sdk no start");
            return;
        }
        // Overload for the platform WebView and its WebViewClient; the one below takes
        // CommonWebView types.
        SdkManager.getInstance().traceWebView(webView, webviewClient);
    }

    /**
     * 多WebView监控：传递traceId及起止时间
     *
     * @param traceId   需要同步的traceId
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void traceWebViewInit(String traceId, long startTime, long endTime) {
        if (!isStart()) {
            LogX.d(SUB_TAG, "sdk no start");
            return;
        }

        SdkManager.getInstance().traceWebViewInit(traceId, startTime, endTime);
    }

    public void traceWebView(CommonWebView webView, WebViewClient webviewClient) {
        if (!isStart()) {
            LogX.d(SUB_TAG, "sdk no start");
            return;
        }
        SdkManager.getInstance().traceWebView(webView, webviewClient);
    }
}
