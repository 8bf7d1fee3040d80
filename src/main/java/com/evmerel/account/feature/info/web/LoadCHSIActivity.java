/*
 * Shows a sequence of web pages in a WebView and changes the bottom bars to match the page that
 * has just loaded. The login URL and three step URLs come from a StudentAuthConfigBean passed in
 * the intent; without one the fields keep their defaults and the presenter is asked to fetch the
 * config. On each finished load, onPageFinished picks the first URL pattern the address contains,
 * shows one bar, and for steps one and two opens a guide dialog. On the last step the submit
 * button draws the whole page into a bitmap, saves it under the presenter's cache path and uploads
 * it with the presenter as callback. The button's busy state is undone by resetSubmitButton,
 * either on a failure or at the next onPageStarted. The page title follows a list of received
 * titles that onGoBack shortens and onPageFinished re-applies.
 */
package com.evmerel.account.feature.info.web;

import logging.LogUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import androidx.viewpager2.adapter.LogHelpers;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.bean.StudentAuthConfigBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FileUtils;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.AccountIconUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.widget.ScrollListenWebView;
import com.evmerel.account.feature.info.presenter.LoadCHSIPresenter;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdInputHelper;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.IBridge;
import com.vivo.widget.common.AnimLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/feature_info/LoadCHSIActivity")
public class LoadCHSIActivity extends BaseWebActivity {

    /**
     * Page returned by getUrl. Its default is stepOneUrl plus a query string, so a finished load
     * of it matches the step-one branch in onPageFinished unless it first matches realLoginUrl.
     */
    public String loginUrl = "https://my.chsi.com.cn/archive/wap/index.action?x";
    //第一步
    public String stepOneUrl = "https://my.chsi.com.cn/archive/wap/index.action";

    /**
     * The step URLs are matched as substrings in onPageFinished, in the order one, two, three; an
     * empty or null value disables its branch.
     */
    public String stepTwoUrl = "https://my.chsi.com.cn/archive/wap/gdjy/index.action";
    public String stepThreeUrl = "https://my.chsi.com.cn/archive/wap/gdjy/xj/detail.action";

    /**
     * Tested before the step URLs in onPageFinished; a page containing it shows the login guide
     * bar.
     */
    public String realLoginUrl = "https://account.chsi.com.cn/passport/login";

    /**
     * Set by onReceiverdError and cleared by onPageStarted; while set, onPageFinished hides every
     * bottom bar.
     */
    public boolean hasError = false;

    public static final int DEFAULT_CODE = 0;

    /**
     * Bottom bar shown only when the loaded URL contains realLoginUrl.
     */
    public LinearLayout loginBottomGuide;
    /**
     * Bottom bar shown on step one, step two and any page that matches no pattern.
     */
    public LinearLayout bottomGuide;
    /**
     * Holds the submit button; it is visible only on the step-three page.
     */
    public LinearLayout btnLayout;
    public AnimLinearLayout submitBtn;
    public TextView btnText;
    public TextView btnTips;
    /**
     * Shown only on the login page, and only when there are more than one supported auth types and
     * the page was not opened from a URI.
     */
    public LinearLayout verifyTips;
    public TextView chooseOtherTv;
    public List<String> supportAuthTypes;
    /**
     * Set when the launching intent carries a data URI; it keeps verifyTips hidden on the login
     * page.
     */
    public boolean isFromUri = false;

    /**
     * Holds the screenshot cache path, the saved file and the upload handle, and reaches back to
     * this activity through webActivity.
     */
    public LoadCHSIPresenter presenter;
    public StudentAuthConfigBean studentAuthConfig;

    /**
     * Titles in the order they arrive. onReceivedTitle appends one, onGoBack drops the last one,
     * and onPageFinished re-applies one from the end.
     */
    public final ArrayList titleHistory = new ArrayList();
    /**
     * Set once a capture starts, so that the next onPageStarted restores the submit button and
     * clears it.
     */
    public boolean pendingReset = false;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_load_chsi;
    }

    @Override
    public final String getUrl() {
        // Returns whatever loginUrl holds at the time of the call; the config read in
        // onBeforeToolbarSetup may have replaced the default.
        return loginUrl;
    }

    @Override
    public final HtmlWebViewClient createWebViewClient() {
        // The same webView is passed both as the bridge and as the web view.
        LoadCHSIWebViewClient alipayLoadWebViewClient = new LoadCHSIWebViewClient(this, webView, webView);
        alipayLoadWebViewClient.setFontMultiple(true, FontSizeUtils.getFontScale(this), 1.25f);
        return alipayLoadWebViewClient;
    }

    @Override
    public final void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        presenter = new LoadCHSIPresenter();
        // Screenshots go to a "screenShot" folder under the app's external Pictures directory. The
        // trailing separator lets a file name be appended directly.
        presenter.cachePath = BaseLib.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                + File.separator +
                "screenShot" + File.separator;
        // With this back-reference the presenter can call resetSubmitButton, showToast and
        // getReportParams on this activity.
        presenter.webActivity = this;
        presenter.reportHelper = new ReportHelper();
        // initView runs the same lookups, so whichever of the two runs first finds these bars and
        // the other keeps them.
        if (loginBottomGuide == null) {
            loginBottomGuide = findViewById(R.id.login_bottom_guide);
        }
        if (bottomGuide == null) {
            bottomGuide = findViewById(R.id.bottom_guide);
        }
        if (btnLayout == null) {
            btnLayout = findViewById(R.id.btn_layout);
        }
        submitBtn = findViewById(R.id.submit_btn);
        btnText = findViewById(R.id.btn_text);
        btnTips = findViewById(R.id.btn_tips);
        verifyTips = findViewById(R.id.verify_tips);
        chooseOtherTv = findViewById(R.id.choose_other_tv);
        // All three listeners have empty onClick bodies.
        bottomGuide.setOnClickListener(new BottomGuideClickListener());
        loginBottomGuide.setOnClickListener(new LoginBottomGuideClickListener());
        btnLayout.setOnClickListener(new BtnLayoutClickListener());

        // After reporting the click, the screenshot is taken at once if the camera permission is
        // held. Otherwise permission is requested with code 11 and the capture runs only if it is
        // granted; a denial leaves the button idle.
        submitBtn.setOnClickListener(view -> {
            if (presenter.webActivity != null) {
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.STUDENT_VERIFY_BTN_CLICK, presenter.webActivity.getReportParams());
            }
            if (PermissionsHelper.isPermissionGranted("android.permission.CAMERA")) {
                captureAndUpload(this);
            } else {
                requestPermission("android.permission.CAMERA", 11, new PermissionsHelper.ResultCallback() {
                    @Override
                    public void onResult3(boolean isSuc) {
                        if (isSuc) {
                            captureAndUpload(LoadCHSIActivity.this);
                        }
                    }
                });
            }
        });

        // Reports the choice and closes without calling setResult, so the caller receives
        // RESULT_CANCELED.
        chooseOtherTv.setOnClickListener(view -> {
            if (presenter.webActivity != null) {
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.CHOOSE_OTHER_WAY_CLICK, presenter.webActivity.getReportParams());
            }
            finish();
        });
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        // Must run before any WebView is created. It makes WebView.draw render the whole document
        // rather than only the visible part, which captureAndUpload needs when it draws the full
        // content height.
        WebView.enableSlowWholeDocumentDraw();
        super.onBeforeToolbarSetup(savedInstanceState);
        try {
            if (getIntent() == null) {
                studentAuthConfig = new StudentAuthConfigBean();
            } else {
                // An extra of another type throws ClassCastException, which is caught below and
                // falls back to queryConfig.
                studentAuthConfig = (StudentAuthConfigBean) getIntent().getSerializableExtra("studentAuthConfig");
                if (studentAuthConfig != null) {
                    // Every URL and the auth type list are taken from the bean as given. A null or
                    // empty value switches off the matching branch in onPageFinished.
                    loginUrl = studentAuthConfig.getLoginUrl();
                    stepOneUrl = studentAuthConfig.getStepOneUrl();
                    stepTwoUrl = studentAuthConfig.getStepTwoUrl();
                    stepThreeUrl = studentAuthConfig.getStepThreeUrl();
                    supportAuthTypes = studentAuthConfig.getSupportAuthTypes();
                    realLoginUrl = studentAuthConfig.getRealLoginUrl();
                } else {
                    // With no bean, the field defaults stay in use while the presenter fetches the
                    // config.
                    presenter.queryConfig();
                }
                // Every path here stores fromSrc, falling back to com.evmerel.account when there is no
                // URI or the parameter is empty.
                Uri uri = getIntent().getData();
                if (uri != null) {
                    isFromUri = true;
                    String fromSrc = uri.getQueryParameter("fromSrc");
                    if (TextUtils.isEmpty(fromSrc)) {
                        AccountPreferencesHelper.putUserString("fromSrc", "com.evmerel.account");
                    } else {
                        AccountPreferencesHelper.putUserString("fromSrc", fromSrc);
                    }
                } else {
                    AccountPreferencesHelper.putUserString("fromSrc", "com.evmerel.account");
                }

            }
        } catch (Exception e) {
            // Any failure while reading the intent falls back to fetching the config, and the
            // exception is logged.
            presenter.queryConfig();
            VLog.e("LoadCHSIActivity", "", e);
        }
        // Only a screen width of exactly 1916 px triggers this. The web content is then narrowed
        // to 1080 px.
        if (DeviceInfo.screenWidth == 1916) {
            View webLayout = findViewById(R.id.layout_web_content);
            if (webLayout != null) {
                ViewGroup.LayoutParams params = webLayout.getLayoutParams();
                params.width = 1080;
                webLayout.requestLayout();
            }
        }

        // Runs after the URL fields have been settled above.
        initWebView();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Runs on every start, including a return from another activity started from this page.
        loadPage();
    }

    @Override
    public final void initView() {
        super.initView();
        if (loginBottomGuide == null) {
            loginBottomGuide = findViewById(R.id.login_bottom_guide);
        }
        if (bottomGuide == null) {
            bottomGuide = findViewById(R.id.bottom_guide);
        }
        if (btnLayout == null) {
            btnLayout = findViewById(R.id.btn_layout);
        }
        // In PC mode all three bottom bars get a 110 dp margin.
        if (FunctionUtils.isInPcMode(this)) {
            LayoutUtils.setMargin(loginBottomGuide, FunctionUtils.dp2px(110.0f));
            LayoutUtils.setMargin(bottomGuide, FunctionUtils.dp2px(110.0f));
            LayoutUtils.setMargin(btnLayout, FunctionUtils.dp2px(110.0f));
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        try {
            // A fresh Configuration leaves every field undefined, so the override changes only
            // fontScale, and only when the system scale is above level 4 of the scale list. For
            // example, if level 4 were 1.3 and the system scale 1.5, this screen would use 1.3.
            Configuration configuration = new Configuration();
            float maxFontScale = FontSizeUtils.loadFontScaleLevels()[4];
            if ((getApplicationContext()).getResources().getConfiguration().fontScale > maxFontScale) {
                configuration.fontScale = maxFontScale;
            }
            // An exception here, including one from a scale list shorter than five entries, is
            // caught and logged, and the system font scale is left in place.
            applyOverrideConfiguration(configuration);
        } catch (Exception e) {
            VLog.e("FontSizeUtils", "applyOverrideConfiguration exception", e);
        }
    }

    /** Opens the page for a result with the student-authentication settings it loads. */
    public static void start(android.app.Activity activity, int requestCode, StudentAuthConfigBean authConfig) {
        // The caller's onActivityResult receives requestCode and whatever result this page sets
        // before it finishes.
        Intent intent = new Intent(activity, LoadCHSIActivity.class);
        intent.putExtra("studentAuthConfig", authConfig);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void captureAndUpload(LoadCHSIActivity activity) {
        // Puts the button in its busy state and disables it to stop repeat taps. pendingReset
        // makes the next onPageStarted restore it.
        activity.btnText.setText("校验中...");
        activity.btnTips.setVisibility(View.GONE);
        activity.submitBtn.setEnabled(false);
        activity.pendingReset = true;

        WebView webView = activity.webView;
        // Height is content height times zoom scale, with the width taken from the view. For
        // example, a content height of 2000 at scale 2.625 gives 5250 px; at a width of 1080 an
        // ARGB_8888 bitmap then takes 1080 × 5250 × 4 = 22,680,000 bytes.
        float scale = webView.getScale();
        int height = (int) (webView.getContentHeight() * scale);
        Bitmap screenshotBmp = Bitmap.createBitmap(webView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshotBmp);
        webView.draw(canvas);

        LoadCHSIPresenter presenter = activity.presenter;
        LogUtils.d("LoadCHSIPresenter", "uploadImage");
        if (screenshotBmp == null) {
            if (presenter.webActivity != null) {
                presenter.webActivity.resetSubmitButton();
                presenter.webActivity.showToast(0, "截图失败");
                LogUtils.d("LoadCHSIPresenter", "bitmap is null ,return");
                return;
            }
        }
        // Uses one fixed file name, and the compress format is chosen from that name's extension.
        String path = FileUtils.saveBitmapToSd(screenshotBmp, "StudentInfoScreenShot0.jpg",
                AccountIconUtils.getCompressFormat("StudentInfoScreenShot0.jpg"), true, presenter.cachePath);
        // A null path leaves cacheFile null, which leads to the failure branch below.
        if (path != null) {
            presenter.cacheFile = new File(path);
        } else {
            presenter.cacheFile = null;
        }
        if (presenter.cacheFile != null) {
            ArrayList files = new ArrayList();
            files.add(presenter.cacheFile);
            HashMap params = new HashMap();
            // The file goes up as a multipart upload with the form field supportAsync=1. The
            // presenter is the callback, and the returned handle is kept on it.
            params.put("supportAsync", "1");
            presenter.connection = OkHttpManager.getInstance()
                    .uploadMultipart("https://account.example/userplatform/apk/studentAuth/uploadXuexinScreenshot", null, params,
                            files, presenter, 2000L);
        } else {
            // On a failed save the button is restored and a toast is shown; no upload starts.
            if (presenter.webActivity != null) {
                presenter.webActivity.resetSubmitButton();
                presenter.webActivity.showToast(0, "文件生成失败");
            }
        }
    }

    /**
     * Undoes the busy state set by captureAndUpload: restores the idle label, shows the tips and
     * re-enables the button.
     */
    public final void resetSubmitButton() {
        btnText.setText("校验身份");
        btnTips.setVisibility(View.VISIBLE);
        submitBtn.setEnabled(true);
    }

    /**
     * Web client that reports no signed-in user. Every identity getter returns an empty string and
     * isLogin returns false.
     */
    public static final class LoadCHSIWebViewClient extends HtmlWebViewClient {
        @Override
        public final String getOpenId() {
            return "";
        }

        @Override
        public final String getToken() {
            return "";
        }

        @Override
        public final String getUserName() {
            return "";
        }

        @Override
        public final String getElapsedtime() {
            return "";
        }

        @Override
        public final String getValueForCookies(HashMap<String, String> cookies) {
            return "";
        }

        @Override
        public final boolean isLogin() {
            return false;
        }

        @Override
        public final String getUfsid() {
            return "";
        }

        @Override
        public final String getImei() {
            return "";
        }

        public LoadCHSIWebViewClient(Context context, IBridge bridge, CommonWebView webView) {
            super(context, bridge, webView);
        }
    }

    /**
     * Only steps 1 and 2 set a title, a picture and a report event; any other value shows the
     * dialog with the layout's defaults. The dialog ignores touches outside it and is closed by
     * its close button.
     */
    public final void showGuideDialog(int step) {
        if (isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
        View view = View.inflate(this, R.layout.dialog_student, null);
        ImageView closeBtn = view.findViewById(R.id.close_btn);
        TextView title = view.findViewById(R.id.title);
        ImageView sketchMap = view.findViewById(R.id.sketch_map);
        DialogDismissListener dialogDismissListener = new DialogDismissListener(dialog);
        closeBtn.setOnClickListener(dialogDismissListener);
        switch (step) {
            case 1: {
                title.setText("第一步\n点击【高等教育信息】");
                sketchMap.setImageResource(R.drawable.sketch_map_step_one);
            }
            break;
            case 2: {
                title.setText("第二步\n点击【学籍信息】");
                sketchMap.setImageResource(R.drawable.sketch_map_step_two);
            }
            break;
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Showing is skipped if the activity is finishing, and any exception from show is
        // swallowed. The report below is still sent in either case.
        try {
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {

        }
        if (step == 1) {
            if (presenter.webActivity != null) {
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.STEP_ONE_DIALOG_SHOW, presenter.webActivity.getReportParams());
            }
        } else if (step == 2) {
            if (presenter.webActivity != null) {
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.STEP_TWO_DIALOG_SHOW, presenter.webActivity.getReportParams());
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        // For request codes 1 and 2, RESULT_OK is passed up and this page closes. Code 4 also
        // passes RESULT_OK with isRealNameNeedClose set to false, and any other code is ignored.
        if (requestCode == 1 || requestCode == 2) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 4) {
            Intent intent = new Intent();
            intent.putExtra("isRealNameNeedClose", false);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        presenter.initViewIfPresent(this);
    }

    @Override
    public final void onGoBack() {
        // Removes the newest title and does nothing on an empty list. For example, [A, B] becomes
        // [A], and the next onPageFinished takes the title from that shorter list.
        if (this.titleHistory.size() > 0) {
            this.titleHistory.remove(this.titleHistory.size() - 1);
        }

    }

    @Override
    public final void onPageFinished(String url) {
        super.onPageFinished(url);
        // Applies a title taken from the end of titleHistory, which keeps the title in step with
        // back navigation.
        if (this.titleHistory.size() > 0) {
            String title = (String) PwdInputHelper.getFromEnd(this.titleHistory, 1);
            setTitleText(title);
        }
        // The branches are tested in order and the first match wins. An empty URL or an earlier
        // error hides every bar; after that come the login page, steps one, two and three, and
        // finally a fallback that shows bottomGuide.
        if (TextUtils.isEmpty(url) || hasError) {
            bottomGuide.setVisibility(View.GONE);
            loginBottomGuide.setVisibility(View.GONE);
            btnLayout.setVisibility(View.GONE);
            verifyTips.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(realLoginUrl) && url.contains(realLoginUrl)) {
            bottomGuide.setVisibility(View.GONE);
            btnLayout.setVisibility(View.GONE);
            loginBottomGuide.setVisibility(View.VISIBLE);
            // For example, two supported types on a page opened through start show the tips. A
            // null list, a single type or an opening from a URI hides them.
            if (supportAuthTypes != null && supportAuthTypes.size() > 1 && !isFromUri) {
                verifyTips.setVisibility(View.VISIBLE);
            } else {
                verifyTips.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(stepOneUrl) && url.contains(stepOneUrl)) {
            bottomGuide.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.GONE);
            verifyTips.setVisibility(View.GONE);
            loginBottomGuide.setVisibility(View.GONE);
            // The guide dialog opens again on every finished load of a page whose URL contains
            // stepOneUrl, so a reload shows it again.
            showGuideDialog(1);
        } else if (!TextUtils.isEmpty(stepTwoUrl) && url.contains(stepTwoUrl)) {
            bottomGuide.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.GONE);
            verifyTips.setVisibility(View.GONE);
            loginBottomGuide.setVisibility(View.GONE);
            showGuideDialog(2);
        } else if (!TextUtils.isEmpty(stepThreeUrl) && url.contains(stepThreeUrl)) {
            bottomGuide.setVisibility(View.GONE);
            btnLayout.setVisibility(View.VISIBLE);
            verifyTips.setVisibility(View.GONE);
            loginBottomGuide.setVisibility(View.GONE);
            if (presenter.webActivity != null) {
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.STUDENT_VERIFY_BTN_SHOW, presenter.webActivity.getReportParams());
            }
        } else {
            bottomGuide.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.GONE);
            loginBottomGuide.setVisibility(View.GONE);
            verifyTips.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onPageStarted(String url) {
        hasError = false;
        // Restores the submit button left busy by a capture; a capture that ends in navigation is
        // undone here.
        if (pendingReset) {
            resetSubmitButton();
            pendingReset = false;
        }
    }

    @Override
    public final void onReceivedTitle(String s) {
        LogHelpers.logValue("onReceivedTitle(),s=", s, "LoadCHSIActivity");
        // Every received title is appended, including repeats, so the list grows with each page
        // title.
        this.titleHistory.add(s);
        setTitleText(s);
    }

    @Override
    public final void onReceiverdError(String s) {
        super.onReceiverdError(s);
        hasError = true;
    }

}
