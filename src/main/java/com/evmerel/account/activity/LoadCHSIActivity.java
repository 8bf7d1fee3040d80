/*
 * Runs a web flow in which the user signs in to an external site, walks through the pages to a
 * detail page, and has that page captured as a bitmap and sent to a presenter for recognition. The
 * login and step URLs come from the intent's config, or else from the presenter via
 * requestAuthConfig and applyAuthConfig. Each finished page is matched against those URLs to
 * decide which native panels show and whether a step guide dialog opens. A recognition result
 * opens a confirm or amend screen, and success from either finishes this activity with RESULT_OK.
 */
package com.evmerel.account.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.permission.PermissionManager;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.bean.StudentAuthConfigBean;
import com.evmerel.account.bean.StudentInfoBean;
import com.evmerel.account.contract.LoadChsiPresenter;
import com.evmerel.account.contract.LoadChsiView;
import com.evmerel.account.presenter.LoadChsiPresenterImpl;
import com.evmerel.account.utils.KeyboardHelper;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.IBridge;
import com.vivo.warnsdk.R;
import com.vivo.widget.common.AnimLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoadCHSIActivity extends BaseWebActivity
        implements LoadChsiView,KeyboardHelper.CountDownListener
{
    private LinearLayout mContentLayout;
    private LinearLayout mStepThreePanel;
    private AnimLinearLayout mCameraButton;
    private LinearLayout mLoginPanel;
    private TextView mStatusText;
    private TextView mHintText;
    private LoadChsiPresenter mPresenter;
    private StudentAuthConfigBean authConfig;
    private List<String> supportAuthTypes;
    private KeyboardHelper scanHelper;
    private LinearLayout authTypeLayout;
    private TextView cancelButton;
    /**
     * These defaults are replaced as a group by parseIntentConfig or applyAuthConfig, even with
     * null values; a null or empty URL simply disables its branch in onPageFinished.
     */
    private String loginUrl = "https://my.chsi.com.cn/archive/wap/index.action?x";
    private String stepOneUrl = "https://my.chsi.com.cn/archive/wap/index.action";
    private String stepTwoUrl = "https://my.chsi.com.cn/archive/wap/gdjy/index.action";
    private String stepThreeUrl = "https://my.chsi.com.cn/archive/wap/gdjy/xj/detail.action";
    private String realLoginUrl = "https://account.chsi.com.cn/passport/login";
    /**
     * Set by onReceiverdError and cleared by onPageStarted; while true, every onPageFinished hides all panels.
     */
    private boolean hasError = false; // webview 链接是否有错误
    /**
     * Decides which panel showLoginPanel reveals; only onPageFinished sets it.
     */
    private boolean onLoginPage = false; // 展示登录界面
    /**
     * Set when the activity was opened with a data URI; it hides the auth-type choice on the login
     * page.
     */
    private boolean fromExternalLink = false; // 来自外部链接
    /**
     * While false, onOcrResult drops results; onPageStarted clears it and restores the idle button
     * state.
     */
    private boolean verifyPending = false; // 等待拍照识别结果
    /**
     * Used as a stack: onReceivedTitle pushes, onGoBack pops, and onPageFinished shows the top so
     * going back brings back the earlier page's title.
     */
    private List<String> titleHistory = new ArrayList<>();

    /**
     * mPresenter must already exist, because both the missing-config path and the exception path
     * call requestAuthConfig. With no intent at all an empty config is used and fromSrc is not
     * stored.
     */
    private void parseIntentConfig() {
        try {
            if (getIntent() == null) {
                authConfig = new StudentAuthConfigBean();
                return;
            }
            authConfig = (StudentAuthConfigBean)
                    getIntent().getSerializableExtra("studentAuthConfig");
            if (authConfig != null) {
                loginUrl = authConfig.getLoginUrl();
                stepOneUrl = authConfig.getStepOneUrl();
                stepTwoUrl = authConfig.getStepTwoUrl();
                stepThreeUrl = authConfig.getStepThreeUrl();
                supportAuthTypes = authConfig.getSupportAuthTypes();
                realLoginUrl = authConfig.getRealLoginUrl();
            } else {
                mPresenter.requestAuthConfig();
            }

            // fromSrc stays the app's package unless a data URI carries a non-empty fromSrc query
            // parameter; for example fromSrc=abc stores "abc".
            Uri data = getIntent().getData(); // 打开方式
            String fromSrc = "com.evmerel.account"; // 打开来源
            if (data != null) {
                fromExternalLink = true;
                String srcParm = data.getQueryParameter("fromSrc");
                if (!TextUtils.isEmpty(srcParm)) {
                    fromSrc = srcParm;
                }
            }
            PreferenceUtils.putString("fromSrc", fromSrc);
        } catch (Exception e) {
            mPresenter.requestAuthConfig();
            VLog.e("LoadCHSIActivity", "", e);
        }
    }

    /**
     * Draws the whole page rather than the visible part: content height is multiplied by the
     * scale, so 2000 at scale 2.5 gives a bitmap 5000 pixels tall and as wide as the view. This
     * needs whole-document drawing enabled; createBitmap throws if the view's width or the
     * computed height is 0.
     */
    private Bitmap captureWebView(WebView webView) {
        float scale = webView.getScale();
        int height = (int) (webView.getContentHeight() * scale);
        Bitmap webViewBitmap = Bitmap.createBitmap(webView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(webViewBitmap);
        webView.draw(canvas);
        return webViewBitmap;
    }

    /**
     * Only steps 1 and 2 set a title and image; any other step shows the layout as inflated and
     * reports nothing.
     */
    private void showGuideDialog(int step) {
        if (isFinishing()) {
            return;
        }

        final Dialog guideDialog = new Dialog(LoadCHSIActivity.this,
                2131886376);
        View dialogView = View.inflate(LoadCHSIActivity.this,
                2131493114, null);

        ImageView close = (ImageView)dialogView.findViewById(R.id.close_button);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        ImageView bg = (ImageView)dialogView.findViewById(R.id.bg);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideDialog != null && guideDialog.isShowing()) {
                    guideDialog.dismiss();
                }
            }
        });

        final int mCurrentPage = step;
        switch (mCurrentPage) {
            case 1:
                title.setText("第一步\n点击【高等教育信息】");
                bg.setImageResource(2131232505);
                break;
            case 2:
                title.setText("第二步\n点击【学籍信息】");
                bg.setImageResource(2131232506);
                break;
        }


        guideDialog.setContentView(dialogView);
        guideDialog.setCanceledOnTouchOutside(false);
        // isFinishing is checked again right before show, and any exception from show is ignored.
        try {
            if (!isFinishing()) {
                guideDialog.show();
            }
        } catch (Exception e) {
        }

        // The step is reported even if show threw or was skipped.
        if (mCurrentPage == 1) {
            mPresenter.reportStepOneGuideShown();
        } else if (mCurrentPage == 2) {
            mPresenter.reportStepTwoGuideShown();
        }
    }

    /**
     * Stores the config under the same key parseIntentConfig reads, and waits for a result that
     * onActivityResult does not inspect directly.
     */
    public static void start(Activity activity, int requestCode, StudentAuthConfigBean authConfig) {
        Intent intent = new Intent(activity, LoadCHSIActivity.class);
        intent.putExtra("studentAuthConfig", authConfig);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Disables the camera button and sets verifyPending before capturing, so another tap cannot
     * start a second recognition until showVerifyIdle re-enables it.
     */
    private void startVerify() {
        mStatusText.setText("校验中...");
        mHintText.setVisibility(View.GONE);
        mCameraButton.setEnabled(false);
        verifyPending = true;
        // 截取网页内容
        Bitmap bitmap = captureWebView(webView);
        mPresenter.recognizeScreenshot(bitmap);
    }

    @Override
    public void showVerifyIdle() {
        // Restores what startVerify changed but leaves verifyPending as it is.
        mStatusText.setText("校验身份");
        mHintText.setVisibility(View.VISIBLE);
        mCameraButton.setEnabled(true);
    }

    @Override
    public void onVerifyRequested() {
        AccountVerifyActivity.showTokenInvalidActivity(this, 3);
    }

    /**
     * Whole-document drawing must be enabled before any WebView exists, so it precedes
     * super.initContent.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        // 允许绘制整个网页内容，用于截图
        WebView.enableSlowWholeDocumentDraw();
        super.initContent(savedInstanceState);
        handleSchemeLaunch();
        parseIntentConfig();
        // 特定屏幕下固定内容宽度
        if (DeviceUtils.getScreenWidth() == 1916) {
            View view = findViewById(2131297127);
            if (view != null) {
                view.getLayoutParams().width = 1080;
                view.requestLayout();
            }
        }
        hideToolbar();
    }

    @Override
    public void showLoginPanel(int type) {
        if (!onLoginPage) {
            mContentLayout.setVisibility(View.VISIBLE);
        } else {
            mLoginPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        ViewUtils.limitFontLevel(this, 5);
    }

    @Override
    public String getStartUrl() {
        return loginUrl;
    }

    @Override
    protected HtmlWebViewClient createWebViewClient() {
        ChsiWebViewClient client = new ChsiWebViewClient(this, webView, webView);
        client.setFontMultiple(true, ViewUtils.getFontLevel(this), 1.25F);
        return client;
    }

    @Override
    protected void initWebViewLayout() {
        super.initWebViewLayout();
        // 初始化
        mPresenter = new LoadChsiPresenterImpl(this);
        mContentLayout = (LinearLayout)findViewById(R.id.content);
        mStepThreePanel = (LinearLayout) findViewById(R.id.third_step_info);
        mCameraButton = (AnimLinearLayout) findViewById(R.id.camera_btn);
        mLoginPanel = (LinearLayout) findViewById(R.id.login_layout);
        mStatusText = (TextView) findViewById(R.id.status_bottom);
        mHintText = (TextView) findViewById(R.id.status_hint);
        authTypeLayout = (LinearLayout)findViewById(R.id.auth_type_choice);
        cancelButton = (TextView)findViewById(R.id.cancel_btn);

        // The empty listeners make these panels clickable, so taps on them are consumed instead of
        // reaching the page below.
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mLoginPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mStepThreePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.reportVerifyClick();
                // The click is reported first; without camera permission, verification starts only
                // if request 11 is granted, and a denial does nothing.
                if (hasPermission(Manifest.permission.CAMERA)) {
                    startVerify();
                } else {
                    requestPermission(Manifest.permission.CAMERA, 11, new PermissionManager.PermissionCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                startVerify();
                            }
                        }
                    });
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.reportCancelClick();
                finish();
            }
        });
        // Released in onDestroy.
        scanHelper = KeyboardHelper.create(this, this);
    }

    @Override
    public void applyAuthConfig(StudentAuthConfigBean config) {
        this.authConfig = config;
        if (this.authConfig != null) {
            loginUrl = this.authConfig.getLoginUrl();
            stepOneUrl = this.authConfig.getStepOneUrl();
            stepTwoUrl = this.authConfig.getStepTwoUrl();
            stepThreeUrl = this.authConfig.getStepThreeUrl();
            supportAuthTypes = this.authConfig.getSupportAuthTypes();
            realLoginUrl = this.authConfig.getRealLoginUrl();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 1 and 2 are the confirm and amend screens opened by onOcrResult; success from
        // either ends this flow with RESULT_OK for the caller of start.
        if (resultCode == RESULT_OK && (requestCode == 1 || requestCode == 2)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanHelper != null) {
            scanHelper.release();
        }
        // Assumes mPresenter was created by initWebViewLayout.
        mPresenter.detach(this);
    }

    @Override
    public void onGoBack() {
        // An empty history is left as is.
        if (titleHistory.size() > 0) {
            titleHistory.remove(titleHistory.size() - 1);
        }
    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);
        if (titleHistory.size() > 0) {
            setTitleText(titleHistory.get(titleHistory.size() - 1));
        }

        // An empty URL falls to the branch that hides every panel.
        if (!TextUtils.isEmpty(url) && !hasError) {
            if (!TextUtils.isEmpty(realLoginUrl) && url.contains(realLoginUrl)) {
                //登录页面
                onLoginPage = true;
                mContentLayout.setVisibility(View.GONE);
                mStepThreePanel.setVisibility(View.GONE);
                mLoginPanel.setVisibility(View.VISIBLE);
                // The auth-type choice appears only with more than one supported type and no
                // external launch; a null list hides it.
                if (supportAuthTypes != null && supportAuthTypes.size() > 1 && !fromExternalLink) {
                    authTypeLayout.setVisibility(View.VISIBLE);
                } else {
                    authTypeLayout.setVisibility(View.GONE);
                }
            } else if (!TextUtils.isEmpty(stepOneUrl) && url.contains(stepOneUrl)) {
                // step 1
                onLoginPage = false;
                mContentLayout.setVisibility(View.VISIBLE);
                mStepThreePanel.setVisibility(View.GONE);
                authTypeLayout.setVisibility(View.GONE);
                mLoginPanel.setVisibility(View.GONE);
                showGuideDialog(1);
            } else if (!TextUtils.isEmpty(stepTwoUrl) && url.contains(stepTwoUrl)) {
                //step 2
                onLoginPage = false;
                mContentLayout.setVisibility(View.VISIBLE);
                mStepThreePanel.setVisibility(View.GONE);
                authTypeLayout.setVisibility(View.GONE);
                mLoginPanel.setVisibility(View.GONE);
                showGuideDialog(2);
            } else if (!TextUtils.isEmpty(stepThreeUrl) && url.contains(stepThreeUrl)) {
                //step 3
                onLoginPage = false;
                mContentLayout.setVisibility(View.GONE);
                mStepThreePanel.setVisibility(View.VISIBLE);
                authTypeLayout.setVisibility(View.GONE);
                mLoginPanel.setVisibility(View.GONE);
                mPresenter.reportStepThreeShown();
            } else {
                // Any other page keeps the content panel without a guide.
                onLoginPage = false;
                mContentLayout.setVisibility(View.VISIBLE);
                mStepThreePanel.setVisibility(View.GONE);
                mLoginPanel.setVisibility(View.GONE);
                authTypeLayout.setVisibility(View.GONE);
            }
        } else {
            onLoginPage = false;
            mContentLayout.setVisibility(View.GONE);
            mLoginPanel.setVisibility(View.GONE);
            mStepThreePanel.setVisibility(View.GONE);
            authTypeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageStarted(String url) {
        super.onPageStarted(url);
        // A new navigation abandons a pending verification: the button returns to idle and any
        // result arriving later is dropped by onOcrResult.
        hasError = false;
        if (verifyPending) {
            showVerifyIdle();
            verifyPending = false;
        }
    }

    @Override
    public void onReceivedTitle(String s) {
        VLog.i("LoadCHSIActivity", "onReceivedTitle(),s=" + s);
        // Every title is pushed, so a page that sends several titles adds several entries that
        // onGoBack pops one at a time.
        titleHistory.add(s);
        setTitleText(s);
    }

    @Override
    public void onReceiverdError(String errorMsg) {
        super.onReceiverdError(errorMsg);
        hasError = true;
    }

    @Override
    public void onOcrResult(StudentInfoBean infoBean) {
        // verifyPending is not cleared here, so the button stays disabled until the next page
        // start; a null bean goes to the amend screen.
        if (!verifyPending) {
            return;
        }

        if (infoBean != null && infoBean.getOcrComplete()) {
            // 识别完整，确认学籍信息
            ConfirmEduInfoActivity.start(this, 1, infoBean);
        } else {
            // 识别不完整，修改学籍信息
            AmendEduInfoActivity.start(this, 2, infoBean);
        }
    }

    @Override
    public void hideLoginPanels(int type)
    {
        mContentLayout.setVisibility(View.GONE);
        mLoginPanel.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId()
    {
        return 2131493004;
    }

    // 不携带账号信息的网页客户端
    private static class ChsiWebViewClient extends HtmlWebViewClient {
        public ChsiWebViewClient(Context context, IBridge bridge, CommonWebView view) {
            super(context, bridge, view);
        }

        /**
         * This getter and the ones below return empty strings, and isLogin returns false, so the
         * base client receives no account values for pages in this WebView.
         */
        @Override
        public String getElapsedtime() {
            return "";
        }

        @Override
        public String getImei() {
            return "";
        }

        @Override
        public String getOpenId() {
            return "";
        }

        @Override
        public String getToken() {
            return "";
        }

        @Override
        public String getUfsid() {
            return "";
        }

        @Override
        public String getUserName() {
            return "";
        }

        @Override
        public String getValueForCookies(HashMap<String, String> cookies) {
            return "";
        }

        @Override
        public boolean isLogin() {
            return false;
        }
    }
}
