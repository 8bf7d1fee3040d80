/*
 * Shows a tips detail page in a WebView. The page is either a fixed list page whose URL is built
 * from device properties, or, for jump types 5, 6 and 8, a page URL fetched from the server.
 * onCreate reads the id, type and fromFlag extras, then either loads the list page directly or
 * posts a LoadTask to the WorkerHandler thread. That task does a form-encoded POST and passes its
 * Result2 back through MainThreadHandler to onH5ResponseInfo, which loads the returned URL.
 * DetailWebViewClient and DetailWebChromeClient hold the activity weakly and report progress,
 * commit, errors and renderer loss back to it, and switchViewStatus swaps between the loading,
 * content and exception views. Navigation is limited to hosts ending in an ALLOW_URLS suffix, and
 * openapp links from such pages become an IntentInfo that is started; the static start methods
 * build the launch intent.
 */
package com.vivo.tipssdk.view.author;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.lifecycle.LoginStateHelpers;

import com.evmerel.account.R;
import com.google.gson.JsonParser;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.tipssdk.TipsSdk;
import com.vivo.tipssdk.data.bean.IntentInfo;
import com.vivo.tipssdk.data.bean.Result2;
import com.vivo.tipssdk.data.bean.WebDetail;
import com.vivo.tipssdk.fetch.ResponseParser;
import com.vivo.tipssdk.view.widget.LoadingView;
import com.vivo.tipssdk.view.widget.NetworkExceptionView;

import account.login.helper.LoginUtils;
import app.helper.SystemUtils2;
import app.tips.experience.ApkPathUtil;
import app.tips.experience.ExperienceUtils;
import app.tips.experience.ExtraUtils;
import app.tips.experience.SystemPropertyUtil;
import app.tips.experience.TipsUtil;
import app.tips.experience.ViewUtil;
import app.tips.experience.DeviceUtil;
import tips.boot.WorkerHandler;
import tips.ui.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TipsDetailActivity extends BaseActivity {

    /**
     * Log tag for this class and its nested classes, and the prefix of LOAD_WEB_H5_DETAIL_TAG.
     */
    private static final String TAG = "TipsDetailActivity";

    /** 状态-加载中 */
    private static final int LOAD_TYPE_LOADING = 1;
    /** 状态-加载成功 */
    private static final int LOAD_TYPE_SUCCESS = 2;
    /** 状态-加载失败 */
    private static final int LOAD_TYPE_FAILED = 3;

    /**
     * Host suffixes checked with endsWith by shouldOverrideUrlLoading and isAllowedPage. The entry
     * starts with a dot, so a host made of any label plus the suffix matches, while the bare
     * domain without a leading label does not.
     */
    private static final Set<String> ALLOW_URLS = new HashSet<>();

    static {
        ALLOW_URLS.add(".vendor.example");
    }

    /**
     * Its layout params are read in addWebView, which drops their BELOW rule for types 5 and 8.
     */
    private RelativeLayout mWrapContent;
    /**
     * Title bar. For types 5 and 8 its alpha follows the scroll position, and switchViewStatus
     * brings it to the front on failure so its back button stays usable.
     */
    private RelativeLayout mTitleView;
    /**
     * Overlay title bar, made visible on page commit only for types 5 and 8.
     */
    private RelativeLayout mCoverTitleView;
    /**
     * Overlay back button. Its alpha is the inverse of the title bar's, so one fades out as the
     * other fades in.
     */
    private ImageView mCoverBack;
    /**
     * Holds the WebView as its first child. When it is null, releaseAndBuildWebView returns before
     * creating any WebView.
     */
    private FrameLayout mContentContainer;
    /**
     * Stays null if construction threw. It is cleared and rebuilt by onRenderProcessGone when the
     * renderer dies.
     */
    private CommonWebView mWebView;
    /**
     * Bridge exposed to page scripts as "request". Its getTitleName decides whether the title bar
     * shows for pages of other types.
     */
    private JsInterface mJsInterface;

    /**
     * One of the LOAD_TYPE_* values, written only by switchViewStatus and 0 before the first call.
     * The scroll listener fades the title only while this equals LOAD_TYPE_SUCCESS.
     */
    private int mState;

    /** 当前加载错误=true  默认false*/
    private boolean mLoadError;

    /**
     * Receives page progress from DetailWebChromeClient.onProgressChanged.
     */
    private LoadingView mLoadingView;
    /**
     * Failure view. Its refresh button retries the same kind of load that onCreate started.
     */
    private NetworkExceptionView mExceptionView;

    /** 入口来源 */
    private String mFromFlag;
    /**
     * Detail id from the "id" extra, "-1" when absent. It is sent as the "id" form field by
     * loadDetailInfo.
     */
    private String mId;
    /** 类型 */
    private int mType;
    /** 类型 富文本 */
    public static final int TYPE_RICH_TEXT = 6;
    /** 类型 h5 */
    private static final int TYPE_H5 = 5;
    /**
     * Keys shared by the static start method, which writes them from URI query parameters, and
     * onCreate, which reads them back as extras.
     */
    private static final String JUMP_TYPE_KEY = "jumpType";
    private static final String DETAILS_ID_KEY = "id";
    private static final String BACK_TO_HOME_KEY = "backToHome";
    private static final String FROM_FLAG_KEY = "fromFlag";

    /**
     * Bound to the main looper when the activity is constructed. LoadTask posts its results
     * through it on the worker thread. onDestroy sets it to null, so a task finishing later finds
     * null and drops its result.
     */
    private MainThreadHandler mMainHandler = new MainThreadHandler(this, Looper.getMainLooper());
    /**
     * Task type for LoadTask and message code for its result. The night mode pair below reuses the
     * value 1, but task types and message codes are matched separately.
     */
    private static final int LOAD_DETAIL_TYPE = 2;
    private static final int LOAD_H5_DETAIL_INFO = 1001;
    private static final String LOAD_WEB_H5_DETAIL_TAG = TAG + "_H5_DETAIL";
    /**
     * Scroll distance over which the title fades in. For example, scrollY 400 gives alpha 0.5, and
     * 800 or more gives 1.
     */
    private static final float HEAD_PIC_HEIGHT = 800.0f;

    /**
     * Kept as a field so the same runnable can be cancelled and re-posted on each retry, and
     * cancelled in onDestroy.
     */
    private LoadTask mLoadDetailRunnable;

    /**
     * Page type 8, produced by start() from URI jumpType "9".
     */
    private static final int TYPE_H5_TEMPLATE = 8;

    /** 是否在夜间模式 */
    private boolean mUnderNightMode;
    private static final int NIGHT_MODE_TYPE = 1;
    private static final int MSG_WHAT_NIGHT_MODE_JS_FILE_READ_COMPLETE = 1;
    /**
     * Night mode script reader, reused across calls to adapterNightMode and cancelled in
     * onDestroy.
     */
    private LoadTask mReadJsFileRunnable;

    /**
     * Runs on the main looper and holds the activity weakly, so a queued message does not keep a
     * closed activity alive. Messages arriving after the activity is gone are dropped.
     */
    public static final class MainThreadHandler extends Handler {
        public final WeakReference<TipsDetailActivity> activityRef;

        public MainThreadHandler(TipsDetailActivity activity, Looper mainLooper) {
            super(mainLooper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            TipsDetailActivity activity = activityRef.get();
            if (msg == null || activity == null) {
                return;
            }

            switch (msg.what) {
                case MSG_WHAT_NIGHT_MODE_JS_FILE_READ_COMPLETE: {
                    // 向 webview 注入夜间模式 js，并开启或关闭 WEB 夜间模式
                    String result = (String) msg.obj;
                    // The mode is read when the message arrives, not when the script was read.
                    boolean underNightMode = activity.mUnderNightMode;
                    WeakReference<CommonWebView> webViewRef = new WeakReference<>(activity.mWebView);
                    // The WebView is null if it failed to build or was just lost with its
                    // renderer; nothing is injected then.
                    CommonWebView webView = webViewRef.get();
                    if (webView == null || result == null) {
                        return;
                    }

                    try {
                        StringBuilder builder = new StringBuilder();
                        // Runs the whole script text as a javascript: URL first, then calls the
                        // open or close function chosen by the current mode.
                        builder.append("javascript:").append(result);
                        webView.loadUrl(builder.toString());

                        String func = underNightMode ? "javascript:openVivoNightMode()"
                                    : "javascript:closeVivoNightMode()";
                        webView.evaluateJavascript(func, null);

                    } catch (Exception e) {
                        LoginUtils.logTipsException("UIUtil", "applyWebViewNightMode: ", e);
                    }
                } break;
                case LOAD_H5_DETAIL_INFO: {
                    // Unchecked cast of the Result2 posted by LoadTask. A failed result is still
                    // non-null and is judged in onH5ResponseInfo.
                    Result2<WebDetail> responseInfo = (Result2<WebDetail>) msg.obj;
                    activity.onH5ResponseInfo(responseInfo);
                } break;
            }
        }
    }

    /**
     * One Runnable for both background jobs, chosen by taskType. It runs on the WorkerHandler
     * thread, holds the activity weakly, and sends results to the main thread as Messages.
     */
    public static final class LoadTask implements Runnable {
        public final int taskType;
        public final WeakReference<TipsDetailActivity> activityRef;

        public LoadTask(TipsDetailActivity activity, int type) {
            activityRef = new WeakReference<>(activity);
            taskType = type;
        }

        @Override
        public final void run() {
            if (activityRef == null) {
                return;
            }
            TipsDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (taskType) {
                case LOAD_DETAIL_TYPE: {
                    // Blocking network I/O on the worker thread. It uses mId, mType and mFromFlag,
                    // which onCreate sets before any post.
                    Result2<WebDetail> result = activity.loadDetailInfo(activity,
                            activity.mId, activity.mType, activity.mFromFlag);
                    MainThreadHandler handler = activity.mMainHandler;
                    if (handler != null) {
                        // The result is posted even when it is a failure, so the main thread can
                        // show the exception view.
                        Message.obtain(handler, LOAD_H5_DETAIL_INFO, result).sendToTarget();
                    }
                } break;
                case NIGHT_MODE_TYPE: {
                    Resources resources = activity.getResources();
                    // content stays empty if resources are null or reading fails before any line.
                    // An empty content sends no message, so no script is injected.
                    String content = "";
                    if (resources != null) {
                        InputStream inputStream = resources.openRawResource(R.raw.night_mode_js);
                        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder builder = new StringBuilder();
                        String line;
                        try {
                            while ((line = br.readLine()) != null) {
                                builder.append(line);
                                // readLine strips line ends. Adding "\n" back keeps each script
                                // line separate, so a // comment cannot swallow the code on the
                                // next line.
                                builder.append("\n");
                            }
                            content = builder.toString();
                        } catch(IOException e) {
                            LoginUtils.logTipsError("UIUtil", "e = " + e);
                        } finally {
                            try {
                                // The raw resource stream is closed on every path, even after a
                                // read error.
                                inputStream.close();
                            } catch (IOException exception) {
                                LoginUtils.logTipsError("UIUtil", "e = " + exception.getMessage());
                            }
                        }
                    }
                    MainThreadHandler handler = activity.mMainHandler;
                    if (!TextUtils.isEmpty(content) && handler != null) {
                        Message.obtain(handler, MSG_WHAT_NIGHT_MODE_JS_FILE_READ_COMPLETE,
                                content).sendToTarget();
                    }
                } break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        // Layout that holds every view looked up in initView.
        return R.layout.activity_author_homepage;
    }

    /**
     * Must run after super.onCreate so the views exist. It reads the night mode flag, looks up the
     * views, wires the back and retry buttons, builds the WebView and sets the status and
     * navigation bar look.
     */
    private void initView() {
        // 判断是否处于夜间模式
        boolean underNightMode = false;
        try {
            // The night bit is masked out of uiMode. Only UI_MODE_NIGHT_YES counts; "no" and
            // "undefined" leave the flag false.
            underNightMode = (getResources()
                    .getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES;
        } catch (Exception ex) {
            LoginUtils.logTipsException("UIUtil", "getNightMode: ex", ex);
        }
        mUnderNightMode = underNightMode;
        LoginUtils.logTipsDebug(TAG, "initView: mUnderNightMode " + mUnderNightMode);

        mWrapContent = findViewById(R.id.wrap_content);
        mContentContainer = findViewById(R.id.author_homepage_fl_content_container);
        mExceptionView = findViewById(R.id.exception_view);
        mLoadingView = findViewById(R.id.loading_view);
        mTitleView = findViewById(R.id.wrap_web_title_view);
        mCoverTitleView = findViewById(R.id.cover_title_view);
        mCoverBack = findViewById(R.id.cover_title_back);
        SystemPropertyUtil.setViewNightMode(mCoverBack);
        // Both back buttons close the activity. The hardware back key in onKeyDown goes back
        // through WebView history first.
        mCoverBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ImageView titleBack = findViewById(R.id.title_back);
        SystemPropertyUtil.setViewNightMode(titleBack);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mExceptionView.setRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the first load: types 5, 6 and 8 fetch the detail again, and other
                // types reload the list page.
                if (isH5Detail()) {
                    loadH5DetailData();
                } else {
                    switchViewStatus(LOAD_TYPE_LOADING);
                    loadContent(getUrl());
                }
            }
        });

        // Must follow the mContentContainer lookup, because releaseAndBuildWebView returns early
        // while it is null.
        setupWebView();
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                final int vis = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                // Adds the light status bar flag to the flags set in onCreate instead of replacing
                // them, so the full-screen layout flags remain.
                int visibility = decorView.getSystemUiVisibility() | vis;
                decorView.setSystemUiVisibility(visibility);
            }
        }
        adapterSystemUI();
    }

    /**
     * Only in night mode, it posts a script read to the worker thread. The same runnable is
     * cancelled and then re-posted, so repeated calls reuse one LoadTask. When the worker thread
     * has exited, it only logs.
     */
    private void adapterNightMode() {
        if (mUnderNightMode) {
            if (mReadJsFileRunnable == null) {
                mReadJsFileRunnable = new LoadTask(this, NIGHT_MODE_TYPE);
            }
            WorkerHandler instance = WorkerHandler.getInstance();
            instance.cancelTask(mReadJsFileRunnable);
            instance = WorkerHandler.getInstance();
            Runnable runnable = mReadJsFileRunnable;
            if (instance.exited) {
                LoginUtils.logTipsError("WorkerThread", "post: thread has exit");
                return;
            }
            instance.handler.post(runnable);
        }
    }

    /**
     * Called from initView and at the end of each switchViewStatus. The night navigation colour is
     * used only while no load error is recorded; the failure view gets white even in night mode.
     */
    private void adapterSystemUI() {
        if (mUnderNightMode && getResources() != null && !mLoadError) {
            int color = getResources().getColor(R.color.tips_sdk_night_mode_nav_color);
            Window window = getWindow();
            if (window != null) {
                window.setNavigationBarColor(color);
            }
        } else {
            Window window = getWindow();
            if (window != null) {
                window.setNavigationBarColor(Color.WHITE);
            }
        }
    }

    private void setupTitle() {

    }

    private void setupWebView() {
        releaseAndBuildWebView();
    }

    /**
     * Any WebView still referenced is detached, stopped and destroyed. A new one is created only
     * while mWebView is null, which is why onRenderProcessGone clears the field before calling
     * this.
     */
    private void releaseAndBuildWebView() {
        if (mContentContainer == null) {
            return;
        }

        if (mWebView != null) {
            mContentContainer.removeView(mWebView);
            mWebView.clearCache(true);
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
        }

        // Defaults to the SDK's application context. It is replaced through reflection by the
        // credential-protected storage context when that call succeeds; if the method is missing
        // or fails, the default is kept.
        Context applicationContext = TipsSdk.getInstance().getAppContext();
        if (mWebView == null) {
            try {
                // The warning is written only when LoginUtils.logLevel is 4 or higher.
                if (LoginUtils.logLevel >= 4)
                    Log.w("_V_lib_tips_" + TAG, "create credential protected context.");
                Context context = TipsSdk.getInstance().getAppContext();
                Method method = Context.class.getMethod("createCredentialProtectedStorageContext");
                applicationContext = (Context) method.invoke(context);
            } catch (Exception exception) {
                if (LoginUtils.logLevel >= 4)
                    Log.w("_V_lib_tips_" + TAG, "create credential protected context error.");
            }

            try {
                // Built on an application-level context, not the activity. Any Throwable is logged
                // and leaves mWebView null, and loadContent then loads nothing.
                mWebView = new CommonWebView(applicationContext);
                mWebView.setHorizontalScrollBarEnabled(false); // 水平不显示滚动条
                mWebView.setVerticalScrollBarEnabled(false); // 垂直不显示滚动条
                mWebView.setNestedScrollingEnabled(false);
                // Transparent background, so the layout shows through until the page paints.
                mWebView.setBackgroundColor(0);
                initWebView(mWebView);
            } catch (Throwable error) {
                LoginUtils.logTipsErrorWithThrowable(TAG, error);
            }
        }
    }

    /**
     * Connects the scroll fade, the client with font scaling, the progress client, the settings,
     * the JS bridge, the debugging switch and the web night mode.
     */
    private void initWebView(CommonWebView webView) {
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mState == LOAD_TYPE_SUCCESS && (mType == TYPE_H5 || mType == TYPE_H5_TEMPLATE)) {
                    // Example: scrollY 200 gives alpha 200/800 = 0.25, so the title shows at 0.25
                    // and the cover back button at 0.75. Rich text type 6 never fades.
                    float alpha = Math.min(scrollY * (1f / HEAD_PIC_HEIGHT), 1f);
                    if (mTitleView != null) {
                        mTitleView.setAlpha(alpha);
                    }
                    if (mCoverBack != null) {
                        mCoverBack.setAlpha(1f - alpha);
                    }
                }
            }
        });

        DetailWebViewClient detailWebViewClient = new DetailWebViewClient(this, webView, webView);
        float fontScale = getResources().getConfiguration().fontScale;
        float[] fontSizeLevels = SystemUtils2.getFontSizeLevels();
        int curFontLevel = fontSizeLevels.length;
        // Picks the first level whose value is at least fontScale (with 0.001 tolerance), as a
        // 1-based level. If no level matches, it falls back to the top level.
        for (int i = 0; i < fontSizeLevels.length; ++i) {
            if (fontScale < fontSizeLevels[i] + 0.001f) {
                curFontLevel = i + 1;
                break;
            }
        }
        LoginUtils.logTipsDebug("FontSizeUtils", "curFontLevel = " + curFontLevel);
        // Example with levels {0.9, 1.0, 1.1} and fontScale 1.0: index 0 tests 1.0 < 0.901, false;
        // index 1 tests 1.0 < 1.001, true. So curFontLevel is 2 and the ratio is 1.0. A fontScale
        // of 1.3 matches no level and keeps level 3, ratio 1.1.
        float appFontScaleRatio = SystemUtils2.getFontSizeLevels()[curFontLevel - 1];
        LoginUtils.logTipsDebug(TAG, "appFontScaleRatio = " + appFontScaleRatio);
        // The limit 1.88 matches the maxFontScaleRatio appended to page URLs in getUrl and
        // onH5ResponseInfo; change them together.
        detailWebViewClient.setFontMultiple(true, appFontScaleRatio, 1.88f);
        webView.setWebViewClient(detailWebViewClient);
        webView.setWebChromeClient(new DetailWebChromeClient(this));
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        final WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 缓存模式
        // DOM storage, database and app cache are switched on alongside JavaScript, so page
        // scripts can keep local data.
        webSettings.setDomStorageEnabled(true);   // 启用 DOM Storage
        webSettings.setDatabaseEnabled(true);     // 启用数据库存储
        webSettings.setAppCacheEnabled(true);     // 启用 Application Cache
        webSettings.setJavaScriptEnabled(true);
        webView.setClickable(true);
        webView.setScrollContainer(false);
        webView.setDrawingCacheEnabled(false); // 禁用绘图缓存
        // 缩放至屏幕大小，设置页面自适应，这个方法设置为 true 时，将缩小页面，以符合视图宽度。
        webSettings.setLoadWithOverviewMode(true);

        JsInterface jsInterface = new JsInterface(this);
        mJsInterface = jsInterface;
        // Page scripts reach the bridge methods under the name "request". The field above keeps
        // the bridge for the title lookup in onPageCommitVisible.
        webView.addJavascriptInterface(jsInterface, "request");

        boolean need = !TextUtils.equals("https://tips.vendor.example", TipsUtil.BASE_URL);
        // Web contents debugging is enabled whenever TipsUtil.BASE_URL differs from the string
        // compared here.
        WebView.setWebContentsDebuggingEnabled(need);

        if (mUnderNightMode) {
            int mode = 2;
            SystemPropertyUtil.setWebNightMode(webSettings, mode);
        } else {
            int mode = 0;
            SystemPropertyUtil.setWebNightMode(webSettings, mode);
        }
    }

    /**
     * Tracks whether the page has finished, reports commit, errors and renderer loss to the
     * activity, and limits navigation to allowlisted hosts. Its account getters return null or
     * false, so it hands no identity values to HtmlWebViewClient.
     */
    public static final class DetailWebViewClient extends HtmlWebViewClient {
        public final WeakReference<TipsDetailActivity> activityRef;
        /**
         * Reset on each page start and set on finish. processLoadError ignores errors once it is
         * true, so errors after a page finished do not replace shown content.
         */
        public boolean pageFinished;

        public DetailWebViewClient(TipsDetailActivity activity, CommonWebView commonWebView, CommonWebView webView) {
            super(activity, commonWebView, webView);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            pageFinished = false;
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            LoginUtils.logTipsDebug(TAG, "onPageFinished...");
            pageFinished = true;
        }

        @Override
        public final void onPageCommitVisible(WebView webView, String url) {
            super.onPageCommitVisible(webView, url);
            LoginUtils.logTipsDebug(TAG, "onPageCommitVisible...");

            TipsDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // A recorded error keeps the failure view, even though the WebView committed
            // something.
            if (activity.mLoadError) {
                return;
            }

            // For types 5, 6 and 8, the title is raised above the content at alpha 0 so the scroll
            // listener can fade it in. For other types, it shows only when the bridge reported a
            // non-empty title.
            if (activity.isH5Detail()) {
                if (activity.mTitleView != null) {
                    activity.mTitleView.bringToFront();
                    activity.mTitleView.setAlpha(0f);
                    ViewUtil.setViewVisibility(activity.mTitleView, View.VISIBLE);
                }
                if (activity.mCoverTitleView != null
                        && (activity.mType == TYPE_H5 || activity.mType == TYPE_H5_TEMPLATE)) {
                    ViewUtil.setViewVisibility(activity.mCoverTitleView, View.VISIBLE);
                }
            } else {
                boolean titleEmpty = activity.mJsInterface == null || TextUtils.isEmpty(activity.mJsInterface.getTitleName());
                ViewUtil.setViewVisibility(activity.mTitleView, !titleEmpty ? View.VISIBLE : View.GONE);
            }
            activity.switchViewStatus(LOAD_TYPE_SUCCESS);
            // addWebView returns true only the first time the WebView is put into the container.
            // Later commits during in-page navigation add nothing.
            boolean addWebView = activity.addWebView();
            LoginUtils.logTipsDebug(TAG, "showPage: webView has not been added: " + addWebView);
        }

        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures, or those with no request, fail the page. A broken image or
            // subframe is ignored.
            if (request != null && !request.isForMainFrame()) {
                return;
            }
            // MAX_VALUE stands for a missing error object, so it can never match the -1 case in
            // processLoadError.
            int errorCode = Integer.MAX_VALUE;
            if (error != null) {
                errorCode = error.getErrorCode();
            }
            LoginUtils.logTipsError(TAG, "onReceivedError1... errorCode = " + errorCode);
            processLoadError(errorCode);
        }

        @Override
        public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            LoginUtils.logTipsError(TAG, "onReceivedError2...errorCode = " + errorCode);
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LoginUtils.logTipsError(TAG, "onReceivedSslError...");
            if (handler != null) {
                // Cancelling aborts the load instead of proceeding past the certificate error.
                // Code 1 then shows the failure view unless the page already finished.
                handler.cancel();
            }
            processLoadError(1);
        }

        @Override
        public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
            TipsDetailActivity activity = activityRef.get();
            LoginUtils.logTipsError(TAG, "onRenderProcessGone...");
            if (activity == null) {
                // Returning true tells WebView the app handled the renderer loss, so the app
                // process is not ended with it. The same holds when the activity is already gone.
                return true;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A renderer crash on API 26 and later is logged; in every case the dead WebView
                // is replaced and the failure view is shown.
                if (renderProcessGoneDetail != null && renderProcessGoneDetail.didCrash()) {
                    LoginUtils.logTipsVerbose(TAG, "Renderer was killed");
                }
            }
            if (activity.mContentContainer != null) {
                activity.mContentContainer.removeView(webView);
            }
            webView.destroy();
            // Only when the dead view is the current one is the field cleared and a fresh WebView
            // built. The new one is loaded by a retry and added to the container on its next
            // commit.
            if (activity.mWebView == webView) {
                activity.mWebView = null;
                activity.releaseAndBuildWebView();
            }
            activity.switchViewStatus(LOAD_TYPE_FAILED);
            return true;
        }

        /**
         * 白名单域名内页面发出的 openapp 链接用于跳转应用，其余链接仅允许白名单域名内加载
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            try {
                // openapp links are handled only when the page currently shown is on an
                // allowlisted host. Otherwise java.net.URL rejects the unknown scheme, the catch
                // logs it, and the load is blocked.
                if (url.startsWith("openapp")) {
                    TipsDetailActivity activity = activityRef.get();
                    if (activity != null && isAllowedPage(webView.getUrl())) {
                        activity.openApp(Uri.parse(url));
                        return true;
                    }
                }
                URL visitUrl = new URL(url);
                String host = visitUrl.getHost();

                for (String allowUrl : ALLOW_URLS) {
                    // Returning false lets WebView load the URL itself. A host without a listed
                    // suffix, or a URL that fails to parse, ends in the final return true, which
                    // blocks it.
                    if (host.endsWith(allowUrl)) {
                        return false;
                    }
                }
            } catch (Exception e) {
                LoginUtils.logTipsException(TAG, "shouldOverrideUrlLoading: ", e);
            }

            LoginUtils.logTipsDebug(TAG, "shouldOverrideUrlLoading: abort visit...");
            return true;
        }

        /**
         * Applies the same suffix rule to the current page URL through Uri. An empty URL or one
         * without a host is rejected.
         */
        private static boolean isAllowedPage(String pageUrl) {
            if (TextUtils.isEmpty(pageUrl)) {
                return false;
            }
            String host = Uri.parse(pageUrl).getHost();
            if (host == null) {
                return false;
            }
            for (String allowUrl : ALLOW_URLS) {
                if (host.endsWith(allowUrl)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public final String getImei() {
            return null;
        }

        @Override
        public final String getUfsid() {
            return null;
        }

        @Override
        public final String getToken() {
            return null;
        }

        @Override
        public final String getOpenId() {
            return null;
        }

        @Override
        public final String getUserName() {
            return null;
        }

        @Override
        public final boolean isLogin() {
            return false;
        }

        @Override
        public final String getValueForCookies(HashMap<String, String> map) {
            return null;
        }

        /**
         * Shows the failure view at most once per load. Errors after the page finished are
         * ignored, as is ERROR_UNKNOWN (-1) on API 30 and later. For example, two main-frame
         * errors in one load switch the view once, because the second finds mLoadError already
         * true.
         */
        public final void processLoadError(int errCode) {
            LoginUtils.logTipsError(TAG, "processLoadError: errCode = " + errCode);
            if (pageFinished) {
                return;
            }
            if (errCode == -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                LoginUtils.logTipsError(TAG, "error code = -1");
                return;
            }

            TipsDetailActivity activity = activityRef.get();
            if (activity != null) {
                if (!activity.mLoadError) {
                    activity.mLoadError = true;
                    activity.switchViewStatus(LOAD_TYPE_FAILED);
                }
            }
        }

        @Override
        public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            TipsDetailActivity activity = activityRef.get();
        }

    }

    /**
     * Forwards page progress from 0 to 100 into the loading view before the base handling.
     */
    public static final class DetailWebChromeClient extends HtmlWebChromeClient {

        public final WeakReference<TipsDetailActivity> activityRef;

        public DetailWebChromeClient(TipsDetailActivity activity) {
            super(activity);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            if (activityRef != null) {
                TipsDetailActivity activity = activityRef.get();
                if (activity != null) {
                    activity.mLoadingView.setProgress(newProgress);
                }
            }

            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Each state shows exactly one of content, loading and exception. LOADING also clears
     * mLoadError. An unknown status returns before adapterSystemUI, so nothing changes.
     */
    private void switchViewStatus(int status) {
        switch (status) {
            case LOAD_TYPE_LOADING: {
                mLoadError = false;
                mState = LOAD_TYPE_LOADING;
                ViewUtil.setViewVisibility(mContentContainer, View.GONE);
                ViewUtil.setViewVisibility(mLoadingView, View.VISIBLE);
                ViewUtil.setViewVisibility(mExceptionView, View.GONE);
            } break;
            case LOAD_TYPE_SUCCESS: {
                mState = LOAD_TYPE_SUCCESS;
                ViewUtil.setViewVisibility(mContentContainer, View.VISIBLE);
                ViewUtil.setViewVisibility(mLoadingView, View.GONE);
                ViewUtil.setViewVisibility(mExceptionView, View.GONE);
            } break;
            case LOAD_TYPE_FAILED: {
                mState = LOAD_TYPE_FAILED;
                ViewUtil.setViewVisibility(mContentContainer, View.GONE);
                ViewUtil.setViewVisibility(mLoadingView, View.GONE);
                ViewUtil.setViewVisibility(mExceptionView, View.VISIBLE);

                if (mExceptionView != null) {
                    // The exception type is 2 when LoginStateHelpers.isNetworkConnected(this) holds, otherwise 1.
                    if (LoginStateHelpers.isNetworkConnected(this)) {
                        mExceptionView.setExceptionType(2);
                    } else {
                        mExceptionView.setExceptionType(1);
                    }
                }
                if (mTitleView != null) {
                    // The title is raised above the exception view so its back button can still be
                    // tapped.
                    mTitleView.bringToFront();
                    ViewUtil.setViewVisibility(mTitleView, View.VISIBLE);
                }
            } break;
            default:
                return;
        }
        adapterSystemUI();
    }

    /**
     * Public entry that records an error and shows the failure view without going through
     * processLoadError's checks.
     */
    public void onDetailPageLoadError() {
        LoginUtils.logTipsError(TAG, "onDetailPageLoadError...");
        mLoadError = true;
        switchViewStatus(LOAD_TYPE_FAILED);
    }

    /**
     * Picks the list page by TipsUtil.netEnv, then appends deviceType, isiqoo, romVersion,
     * device=2 on tablets, and the font parameters. Values are not URL-encoded. Example for a
     * phone:
     * "...embed-list.html?deviceType=phone&isiqoo=<flag>&romVersion=<rom>&maxFontScaleRatio=1.88&fontMultiple=true".
     */
    private String getUrl() {
        String url;
        switch (TipsUtil.netEnv) {
            case ENV_PRE:
                url = "https://tipsstatic-pre.vendor.example/tipsstatic/embed-list.html";
                break;
            case ENV_TEST:
                url = "https://tipsstatic-test.vendor.example/tipsstatic/embed-list.html";
                break;
            default:
                url = "https://tipsstatic.vendor.example/tipsstatic/embed-list.html";
                break;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        builder.append("?deviceType=");

        String type = SystemPropertyUtil.getPropertyOrDefault("ro.vivo.device.type", "phone");
        // A property that exists but is empty also falls back to "phone".
        if (TextUtils.isEmpty(type)) {
            type = "phone";
        }
        builder.append(type);
        builder.append("&isiqoo=");
        builder.append(DeviceUtil.isSubBrandPhone());
        builder.append("&romVersion=");
        builder.append(DeviceUtil.getRomVersion());
        url = builder.toString();

        if (DeviceUtil.isTablet()) {
            builder = new StringBuilder(url);
            builder.append("&device=2");
            url = builder.toString();
        }

        String maxFontScaleRatio = "1.88";
        builder = new StringBuilder(url);
        builder.append("&maxFontScaleRatio="+maxFontScaleRatio);
        builder.append("&fontMultiple="+true);
        return builder.toString();
    }

    /**
     * For types 5 and 8, it removes the BELOW rule from mWrapContent's params. It then adds the
     * WebView at full size as the container's first child, unless it is already there, and returns
     * whether it was added.
     */
    private boolean addWebView() {
        if (mContentContainer != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mWrapContent.getLayoutParams();
            if (mType == TYPE_H5 || mType == TYPE_H5_TEMPLATE) {
                lp.removeRule(RelativeLayout.BELOW);
            }

            if (mContentContainer.getChildAt(0) != mWebView) {
                LoginUtils.logTipsInfo(TAG, "addWebView: add view...");
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mContentContainer.addView(mWebView, flp);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Shows the loading view first, which also clears mLoadError, then loads. With no WebView the
     * loading view stays up.
     */
    private void loadContent(String url) {
        switchViewStatus(LOAD_TYPE_LOADING);
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Full-screen window setup runs before super.onCreate; initView runs after it so the views
     * exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 全屏显示，状态栏透明
        try {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                // Status bar colour 0 is fully transparent, so content drawn under it shows
                // through.
                window.setStatusBarColor(0);
            }
        } catch (Exception e) {
            LoginUtils.logTipsException("SystemUiUtil", "fitFullScreen: ", e);
        }
        if (!DeviceUtil.isTablet()) {
            // Phones are locked to portrait; tablets may rotate.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        initView();

        Intent intent = getIntent();
        // Missing extras give id "-1", type -1 and fromFlag "-1". Type -1 loads the list page.
        mId = ExtraUtils.getStringExtra(intent, DETAILS_ID_KEY, "-1");
        mType = ExtraUtils.getIntExtra(intent, JUMP_TYPE_KEY, -1);
        mFromFlag = ExtraUtils.getStringExtra(intent, FROM_FLAG_KEY, "-1");
        LoginUtils.logTipsDebug(TAG, "mId:" + mId + ", mType:" + mType + ", mFromFlag:" + mFromFlag);

        if (isH5Detail()) {
            loadH5DetailData();
        } else {
            loadContent(getUrl());
        }
    }

    private boolean isH5Detail() {
        // Includes rich text type 6, while the scroll fade, the cover title and the BELOW removal
        // use only 5 and 8.
        return mType == TYPE_H5 || mType == TYPE_RICH_TEXT || mType == TYPE_H5_TEMPLATE;
    }

    /**
     * Posts the detail fetch to the worker thread using the same cancel-then-post pattern as
     * adapterNightMode. It does not show the loading view itself; that happens in loadContent once
     * the response arrives.
     */
    private void loadH5DetailData() {
        if (mLoadDetailRunnable == null) {
            mLoadDetailRunnable = new LoadTask(this, LOAD_DETAIL_TYPE);
        }
        WorkerHandler instance = WorkerHandler.getInstance();
        instance.cancelTask(mLoadDetailRunnable);
        instance = WorkerHandler.getInstance();
        Runnable runnable = mLoadDetailRunnable;
        if (instance.exited) {
            LoginUtils.logTipsError("WorkerThread", "post: thread has exit");
            return;
        }
        instance.handler.post(runnable);
    }

    /**
     * Worker-thread fetch that POSTs device info, id, type and the optional fromFlag as a form
     * body to BASE_URL plus the detail path. Every error path ends in a Result2 failure, and null
     * is never returned.
     */
    private Result2<WebDetail> loadDetailInfo(Context context, String id, int type, String fromFlag) {
        ApkPathUtil.init();

        HashMap<String, String> params = DeviceUtil.getSystemInfo(context);
        params.put("id", id);
        params.put("type", String.valueOf(type));
        // fromFlag is sent only when it parses to 0 or more; the intent default "-1" and a
        // non-numeric value leave it out.
        boolean sendFromFlag = false;
        try {
            sendFromFlag = !TextUtils.isEmpty(fromFlag) && Integer.parseInt(fromFlag) > -1;
        } catch (NumberFormatException e) {
            LoginUtils.logTipsError(TAG, "illegal fromFlag:" + fromFlag);
        }
        if (sendFromFlag) {
            params.put("fromFlag", fromFlag);
        }

        String appInfo = ApkPathUtil.getAppInfo(context);
        params.put("appInfo", appInfo);
        String metaDataInfo = ApkPathUtil.getMetaDataInfo(context);
        params.put("metaDataInfo", metaDataInfo);

        StringBuilder builder = new StringBuilder();
        String requestUrl = builder.append(TipsUtil.BASE_URL)
                .append("/v5/tips/getBannerInfoByType")
                .toString();

        JsonParser parser = ResponseParser.PARSER;
        LoginUtils.logTipsDebug("NetDataTransfer", LOAD_WEB_H5_DETAIL_TAG + "_url:" + requestUrl);
        Result2<String> stringResult;
        HttpURLConnection connection = null;
        try {
            LoginUtils.logTipsDebug("NetDataTransfer", "origin_params = " + params);
            StringBuffer sb = new StringBuffer();
            Set<Map.Entry<String, String>> entries = params.entrySet();
            // Each pair is UTF-8 encoded and joined with "&", in HashMap order. For example
            // {id=12, type=5} may become "type=5&id=12&". A null key or value makes URLEncoder
            // throw, which the outer catch turns into a failure.
            for (Iterator<Map.Entry<String, String>> i = entries.iterator(); i.hasNext(); ) {
                Map.Entry<String, String> entry = i.next();
                String k = entry.getKey();
                String v = entry.getValue();

                //将key和value进行编码转换
                String encodeKey = URLEncoder.encode(k, "utf-8");
                String encodeValue = URLEncoder.encode(v, "utf-8");

                sb.append(encodeKey);
                sb.append("=");
                sb.append(encodeValue);
                sb.append("&");
            }
            //去掉最后一个"&"
            sb.deleteCharAt(sb.length() - 1);
            LoginUtils.logTipsDebug("NetDataTransfer", "url = " + sb.toString());
            byte[] parmBuf = sb.toString().getBytes();

            URL httpUrl = new URL(requestUrl);
            connection = (HttpURLConnection) httpUrl.openConnection();
            int connectTimeOut = 5000;
            connection.setConnectTimeout(connectTimeOut);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Content-Length is the byte count of the encoded body, which is plain ASCII after URL
            // encoding.
            connection.setRequestProperty("Content-Length", String.valueOf(parmBuf.length));
            // The body is written and its stream closed before getResponseCode sends the request
            // and waits for the reply.
            try (OutputStream outputStream = connection.getOutputStream()) {
                outputStream.write(parmBuf);
            }
            LoginUtils.logTipsDebug("NetDataTransfer", "code = " + connection.getResponseCode());
            // Only HTTP 200 counts as success; any other code becomes a failure with the message
            // "response is empty...".
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream stream = connection.getInputStream();
                String response = ResponseParser.readStreamToString(stream);
                stringResult = new Result2<>(0);
                stringResult.data = response;
                stringResult.success = true;
                LoginUtils.logTipsDebug("NetDataTransfer", LOAD_WEB_H5_DETAIL_TAG + "_response = " + response);
            } else {
                String msg = "response is empty...";
                IllegalArgumentException exc = new IllegalArgumentException(msg);
                stringResult = Result2.failure(exc);
            }
        } catch (Exception ex) {
            stringResult = Result2.failure(ex);
        } finally {
            if (connection != null) {
                // The connection is released on every path, success or exception.
                connection.disconnect();
            }
        }

        Result2<WebDetail> result;
        // A transport failure keeps its own error. A success with an empty body fails with
        // "response is empty...".
        if (!stringResult.success) {
            Throwable th = stringResult.error;
            result = Result2.failure(th);
        } else {
            IllegalArgumentException exc = new IllegalArgumentException("response is empty...");
            String body = stringResult.data;
            if (TextUtils.isEmpty(body)) {
                result = Result2.failure(exc);
            } else {
                try {
                    Result2<WebDetail> parseBody = ResponseParser.parseBody(body);
                    if (!parseBody.success) {
                        // A failed parse rethrows its error into the catches below, so both parse
                        // failure kinds become a failure Result2. A null error makes throw raise
                        // NullPointerException, which the Exception branch catches.
                        throw parseBody.error;
                    }
                    result = parseBody;
                } catch (Exception ex) {
                    LoginUtils.logTipsException("NetDataTransfer", "error : " + ex.getMessage(), ex);
                    result = Result2.failure(ex);
                } catch (Throwable th) {
                    result = Result2.failure(th);
                }
            }
        }
        return result;
    }

    /**
     * Runs on the main thread with the fetch result. A null result, missing data, a failed result
     * or an empty jumpH5Url shows the failure view. Otherwise the URL gets isSdk=true with "?" or
     * "&" as needed, plus the font parameters.
     */
    private void onH5ResponseInfo(Result2<WebDetail> responseInfo) {
        if (responseInfo == null) {
            switchViewStatus(LOAD_TYPE_FAILED);
            return;
        }
        WebDetail webDetail = responseInfo.data;
        if (webDetail == null || !responseInfo.success || TextUtils.isEmpty(webDetail.getJumpH5Url())) {
            switchViewStatus(LOAD_TYPE_FAILED);
            return;
        }

        String jumpH5Url = webDetail.getJumpH5Url();
        StringBuilder builder = new StringBuilder(jumpH5Url);
        // Example: ".../page" becomes
        // ".../page?isSdk=true&maxFontScaleRatio=1.88&fontMultiple=true", while ".../page?a=1"
        // becomes ".../page?a=1&isSdk=true&...".
        String marker = jumpH5Url.contains("?") ? "&" : "?";
        builder.append(marker).append("isSdk=").append(true);
        jumpH5Url = builder.toString();

        String maxFontScaleRatio = "1.88";
        builder = new StringBuilder(jumpH5Url);
        builder.append("&maxFontScaleRatio="+maxFontScaleRatio);
        builder.append("&fontMultiple="+true);
        jumpH5Url = builder.toString();

        loadContent(jumpH5Url);
        LoginUtils.logTipsDebug(TAG, "jumpH5Url:" + jumpH5Url);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mExceptionView != null) {
            try {
                // Stops the failure icon animation when the activity is no longer visible. Any
                // exception here, including a failed cast, is swallowed.
                if (DeviceUtil.isRomVersion13OrLater() && mExceptionView.iconView != null) {
                    AnimatedVectorDrawable avectorDrawable = (AnimatedVectorDrawable) mExceptionView.iconView.getDrawable();
                    avectorDrawable.stop();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Removes the container's children and detaches the container from its parent before tearing
     * the WebView down, so the WebView is out of the view tree when destroy() runs. The WebView is
     * torn down only when the container is non-null.
     */
    private void destroyWebView() {
        if (mContentContainer != null) {
            mContentContainer.removeAllViews();
        }

        if (mContentContainer != null) {
            ViewParent parentGroup = mContentContainer.getParent();
            if (parentGroup != null) {
                ViewGroup group = (ViewGroup) parentGroup;
                group.removeView(mContentContainer);
            }

            if (mWebView != null) {
                mWebView.clearCache(true);
                mWebView.stopLoading();
                WebSettings webSettings = mWebView.getSettings();
                webSettings.setJavaScriptEnabled(false);
                mWebView.clearHistory();
                mWebView.clearView();
                mWebView.removeAllViews();
                mWebView.setWebChromeClient(null);
                mWebView.setWebViewClient(null);
                mWebView.destroy();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed first. Then both background tasks are cancelled, and queued
        // messages are removed before the handler reference is dropped.
        destroyWebView();
        WorkerHandler.getInstance().cancelTask(mReadJsFileRunnable);
        WorkerHandler.getInstance().cancelTask(mLoadDetailRunnable);
        mMainHandler.removeCallbacksAndMessages(null);
        mMainHandler = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LoginUtils.logTipsInfo(TAG, "onKeyDown: ...");
        // Back goes through WebView history first. Clearing mLoadError lets the earlier page's
        // commit show the content again.
        if (mWebView != null && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            LoginUtils.logTipsInfo(TAG, "onKeyDown: webView back...");
            mLoadError = false;
            mWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds an intent from the openapp query parameters and starts it. If the start reports
     * false, a toast is shown; exceptions are logged.
     */
    private void openApp(Uri uri) {
        try {
            String action = uri.getQueryParameter("intentAction");
            String category = uri.getQueryParameter("intentCategory");
            String packageName = uri.getQueryParameter("jumpPackage");
            String cls = uri.getQueryParameter("jumpPage");
            String jumpType = uri.getQueryParameter("jumpType");
            String extra = uri.getQueryParameter("intentExtra");
            if (extra == null || extra.equals("") || extra.endsWith("intentExtra=") || uri.getQuery() != null && !uri.getQuery().endsWith("end")) {
                String[] split = uri.toString().split("&");
                if (split.length > 0) {
                    for (String part : split) {
                        if (part != null && part.startsWith("intentExtra=") && part.length() > 12) {
                            extra = part.substring(12, part.length());
                            break;
                        }
                    }
                }
            }
            LoginUtils.logTipsVerbose(TAG, "action:" + action + ";pkg:" + packageName + ";cls:" + cls + ";extra:" + extra + ";type:" + jumpType);
            IntentInfo intentInfo = getIntentInfo(action, category, packageName, cls, extra);
            // Started from the SDK's application context, with jumpType passed through.
            if (!ExperienceUtils.startIntent(TipsSdk.getInstance().getAppContext(), intentInfo, jumpType)) {
                Toast.makeText(this, R.string.tips_sdk_jump_error_toast, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            LoginUtils.logTipsErrorWithThrowable(TAG, e);
        }
    }

    /**
     * Copies the five strings into a new IntentInfo; the intent extra goes in as its intent URI.
     */
    private IntentInfo getIntentInfo(String action, String category, String packageName, String componentName, String intentUri) {
        IntentInfo intentInfo = new IntentInfo();
        intentInfo.setAction(action);
        intentInfo.setCategory(category);
        intentInfo.setPackageName(packageName);
        intentInfo.setComponentName(componentName);
        intentInfo.setIntentUri(intentUri);
        return intentInfo;
    }

    /**
     * Starts in a new task with no extras, so onCreate sees type -1 and loads the list page.
     */
    public static boolean start(Context context) {
        return start(context, true);
    }

    /**
     * Returns false when startActivity throws, for example when a non-activity context is used
     * without the new-task flag.
     */
    public static boolean start(Context context, boolean newTask) {
        Intent intent = new Intent(context, TipsDetailActivity.class);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LoginUtils.logTipsException(TAG, "start:", e);
            return false;
        }
    }

    /**
     * Maps URI jumpType "7", "8" and "9" to types 6, 5 and 8; any other value returns false
     * without starting. For example "jumpType=8&id=12" starts type 5 with id "12". An activity
     * context starts the screen for a result with request code 0. Other contexts go through
     * ExtraUtils.startActivitySafely.
     */
    public static boolean start(Context context, Uri uri, boolean newTask) {
        int type;
        String jumpType = uri.getQueryParameter(JUMP_TYPE_KEY);
        String id = uri.getQueryParameter(DETAILS_ID_KEY);
        String fromFlag = uri.getQueryParameter(FROM_FLAG_KEY);
        String backToHome = uri.getQueryParameter(BACK_TO_HOME_KEY);
        if (TextUtils.equals(jumpType, "7")) {
            type = 6;
        } else if (TextUtils.equals(jumpType, "8")) {
            type = 5;
        } else if (TextUtils.equals(jumpType, "9")) {
            type = TYPE_H5_TEMPLATE;
        } else {
            LoginUtils.logTipsInfo(TAG, "illegal jumpType:" + jumpType);
            return false;
        }
        Intent intent = new Intent(context, TipsDetailActivity.class);
        intent.putExtra(JUMP_TYPE_KEY, type);
        intent.putExtra(DETAILS_ID_KEY, id);
        intent.putExtra(FROM_FLAG_KEY, fromFlag);
        intent.putExtra(BACK_TO_HOME_KEY, backToHome);
        // A non-activity context always gets NEW_TASK, since it has no task of its own to start
        // into.
        if ((!(context instanceof Activity)) || newTask)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context instanceof Activity) {
            try {
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 0);
                    return true;
                }
                return false;
            } catch (Exception e) {
                LoginUtils.logTipsError("IntentUtils", e.getMessage());
                return false;
            }
        }
        return ExtraUtils.startActivitySafely(context, intent);
    }
}
