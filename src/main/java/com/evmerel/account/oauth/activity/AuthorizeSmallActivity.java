/*
 * Shows a compact authorization sheet that asks the user to grant a calling app access, and
 * reports the outcome. AuthorizePresenter2 does the loading and granting and calls back through
 * the AuthorizeView methods here, which switch between a loading spinner, the app-info content and
 * retry dialogs. Two flags are shared across callbacks: finishOnDismiss decides whether closing a
 * failure dialog also closes the activity, and resultState decides in onDestroy whether the
 * presenter is told the flow was cancelled. The window sits at the bottom of the screen in
 * portrait and is re-centred when rotated to landscape.
 */
package com.evmerel.account.oauth.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.function.web.BannerWebActivity;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import com.evmerel.account.oauth.bean.NewAppInfoBean;
import com.evmerel.account.oauth.view.AuthorizeView;
import com.evmerel.account.oauth.presenter.AuthorizePresenter2;
import com.evmerel.account.oauth.widget.LoadingDialog;
import com.evmerel.account.widget.CircleImageView;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the listener for its own clicks and for both failure
 * dialogs.
 */
public class AuthorizeSmallActivity extends BaseWhiteActivity implements View.OnClickListener, AuthorizeView, CommonDialog.CommonDialogListener {
    private static final String TAG = "AuthorizeSmallActivity";
    /**
     * Opened in a BannerWebActivity when the protocol text is tapped.
     */
    private static final String AD_URL = "https://passport.account.example/oauth/2.0/protocol";
    /**
     * Created in initViews from the launching intent and released in onDestroy, so it exists for
     * every callback in between.
     */
    private AuthorizePresenter2 authorizePresenter;

    //view
    private ImageView appIconView;
    private TextView appNameView;
    private CircleImageView avatarView;
    private TextView descView;
    private Button authorizeButton;
    private Button cancelButton;
    private LinearLayout contentLayout;
    private RelativeLayout loadingLayout;
    private VProgressBar progressBar;
    private TextView tipView;
    private TextView protocolView;
    private Animation inAnimation;
    /**
     * Played on the content layout each time app info is shown.
     */
    private Animation outAnimation;
    private ViewGroup bottomLayout;

    // dialog
    private CommonDialog oauthFailedDialog;
    private CommonDialog appInfoFailedDialog;
    private LoadingDialog loadingDialog;

    /**
     * Starts true; only a positive "retry" click in onDialogPositiveClick sets it false, so the
     * dialog's later dismissal does not close the activity while the retry runs.
     */
    private boolean finishOnDismiss = true;

    // 是否横屏
    private boolean isLandscape = false;

    // 标记是否调起伴随的操作：0初始状态   1取消/点击返回键   2伴随成功
    private int resultState = 0;

    /**
     * With BOTTOM gravity the y offset counts up from the screen's bottom edge, so the sheet
     * floats 61dp above it.
     */
    private void setBottomWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        int navgationHeight = FunctionUtils.dp2px(BaseLib.getContext(),61);
        layoutParams.y= navgationHeight;
        window.setAttributes(layoutParams);
    }

    /**
     * Clears x and y as well as gravity, so the 61dp lift left by the bottom layout does not push
     * the centred window off centre.
     */
    private void setCenterWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = 0;
        layoutParams.y = 0;
        window.setAttributes(layoutParams);
    }

    /**
     * Must run after setContentView, because every lookup here needs the inflated layout.
     */
    private void initViews() {
        FunctionUtils.initActivityWindow(this);
        authorizeButton = (Button) findViewById(R.id.oauth_grant);
        authorizeButton.setOnClickListener(this);
        View backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.oauth_cancel_bottom);
        cancelButton.setOnClickListener(this);
        avatarView = findViewById(R.id.avatar);
        descView = (TextView) findViewById(R.id.oauth_description);
        appIconView = (ImageView) findViewById(R.id.appicon);
        appNameView = (TextView) findViewById(R.id.appname);
        contentLayout = findViewById(R.id.oauth_content_layout);
        loadingLayout = findViewById(R.id.loading_progress_layout);

        // The presenter is built here, so initViews must run before any code that calls the
        // presenter, such as loadAppInfo in initContent.
        authorizePresenter = new AuthorizePresenter2(this,getIntent());
        progressBar = findViewById(R.id.oauth_loading);
        tipView = findViewById(R.id.second_tip);
        protocolView = findViewById(R.id.oauth_protocol);
        protocolView.setOnClickListener(this);
        bottomLayout = findViewById(R.id.protocol_layout);

        // Guarded against null, so a layout variant without this tip view still works.
        if (tipView != null) {
            tipView.setText(String.format(getResources().getString(R.string.oauth_second_tip), DeviceUtils.getDeviceName()));
        }
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.oauth_logo_show);
        if (inAnimation != null) {
            inAnimation.setInterpolator(new LinearInterpolator());
        }

        loadingDialog=new LoadingDialog(this);
        outAnimation = AnimationUtils.loadAnimation(this, R.anim.oath_infor_show);
        // Passes the description and cancel button, plus the value 5, to the shared view-styling
        // helper.
        ViewUtils.applyViewsStyle(this,new ArrayList() {
            {
                add(descView);
                add(cancelButton);
            }
        },5);
    }

    /**
     * The tag given here must match the string checked in onDialogPositiveClick, or tapping Retry
     * does nothing.
     */
    private void showAppInfoFailedDialog() {
        VLog.d(TAG, "showAppInfoFailDialog");
        // Resets the flag a previous retry may have cleared, so dismissing this new dialog closes
        // the activity.
        finishOnDismiss = true;
        String title = getResources().getString(R.string.oauth_fail_title);
        String content = String.format(getResources().getString(R.string.oauth_small_app_info_failed_msg), DeviceUtils.getDeviceName());
        String confirm = getResources().getString(R.string.oauth_fail_retry);
        String cancel = getResources().getString(R.string.confirm_cancel);
        appInfoFailedDialog  = DialogFactory.createCommonDialog(this, getDialogFragmentManager(), "AppInfoFailedDialog", title, content, confirm, cancel);
        appInfoFailedDialog.setDialogListener(this);
    }

    private void showOauthFailedDialog() {
        VLog.d(TAG, "showOauthFailedDialog");
        finishOnDismiss = true;
        String title = getResources().getString(R.string.oauth_failed_title);
        String content = String.format(getResources().getString(R.string.oauth_failed_message), DeviceUtils.getDeviceName());
        String confirm = getResources().getString(R.string.oauth_fail_retry);
        String cancel = getResources().getString(R.string.confirm_cancel);
        // Uses the "OauthFailedDialog" tag, which onDialogPositiveClick maps to a new authorize()
        // call.
        oauthFailedDialog = DialogFactory.createCommonDialog(this, getDialogFragmentManager(), "OauthFailedDialog", title, content, confirm, cancel);
        oauthFailedDialog.setDialogListener(this);
    }

    @Override
    public void showProgress() {
        // Hides the grant button while the spinner shows, so it cannot be tapped twice during a
        // request.
        authorizeButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAuthorizeError(int errorCode) {
        loadingDialog.dismiss();
        // If the activity is already closing, both the dialog and the failure report are skipped.
        if(!isFinishing()) {
            showAppInfoFailedDialog();
            authorizePresenter.reportAppInfoFailed(errorCode,isLandscape, false, null,null, null, null);
        }
    }

    @Override
    public void onAuthorizeStart() {
        // Marks success, so onDestroy will not send a cancel notice for this session.
        resultState = 2;
        authorizePresenter.reportAuthorizeSuccess(isLandscape, false, null,null, null, null);
    }

    @Override
    public void onAuthorizeFail(int errorCode, String message) {
        contentLayout.setVisibility(View.GONE);
        // The failure is reported even when the activity is finishing; only the dialog depends on
        // isFinishing.
        authorizePresenter.reportOauthFailed(errorCode, message, isLandscape, false, null,null, null ,null);
        if (!isFinishing()) {
            showOauthFailedDialog();
        }
    }

    @Override
    public void showLoading() {
        // Any exception from showing the dialog is caught and ignored, and the flow goes on
        // without the spinner.
        try{
            if(!isFinishing()){
                loadingDialog.show();
            }
        }catch (Exception e){

        }
    }

    @Override
    public void showAppInfo(String appIconUrl, String appName, String avatarUrl, String oauthContent, String oauthSecondTip, boolean isShowProtocol) {
        // The icon's current drawable serves as the placeholder, so the layout default stays
        // visible until Glide finishes loading.
        com.bumptech.glide.Glide.with(this.getApplicationContext()).load(appIconUrl).dontAnimate().placeholder(appIconView.getDrawable()).into(appIconView);
        appNameView.setText(appName);
        com.bumptech.glide.RequestBuilder<Bitmap> bitmapRequest = com.bumptech.glide.Glide.with(this.getApplicationContext()).asBitmap();
        bitmapRequest.load(avatarUrl);
        // The avatar is loaded as a Bitmap into a BitmapImageViewTarget wrapping the circular
        // image view.
        bitmapRequest.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(avatarView));
        protocolView.setText(Html.fromHtml(this.getString(R.string.permission_nav_end)));

        protocolView.setVisibility(isShowProtocol ? View.VISIBLE : View.GONE);
        descView.setText(oauthContent);
        // Every value except "0", null included, hides the cancel button; INVISIBLE keeps its
        // space in the layout.
        if (!"0".equals(oauthSecondTip)) {
            cancelButton.setVisibility(View.INVISIBLE);
        }
        loadingDialog.dismiss();
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.startAnimation(outAnimation);
        authorizePresenter.reportAppInfoShow(isLandscape, false, null, null, null, null);

        // Shown or hidden together with the protocol text, from the same flag.
        bottomLayout.setVisibility(isShowProtocol?View.VISIBLE:View.GONE);
    }

    /**
     * Does nothing in this compact screen.
     */
    @Override
    public void onAppInfoEmpty(String appIconUrl, String oauthContent) {
    }

    /**
     * Does nothing; the scope list is not shown here.
     */
    @Override
    public void onScopeListLoaded(String appIconUrl, String appName, String avatarUrl, String oauthContent, String oauthSecondTip,String protocolName , List<NewAppInfoBean.ScopeListBean> scopeBeanList) {
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.oauth_small_content_layout_2);
        // Taps outside the window do not close it, so the user must choose an action or press
        // back.
        setFinishOnTouchOutside(false);
        initViews();

        final int orientation = getResources().getConfiguration().orientation;
        // Only portrait changes the window at startup; in landscape the window keeps the
        // attributes it was created with until a configuration change.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
            setBottomWindowLayout();
        } else {
            isLandscape = true;
        }

        // If permissions are already granted, app info loads at once; otherwise loading waits
        // until onAllPermissionGranted2 is called.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit animation replaces the default transition; 0 means
        // no enter animation.
        overridePendingTransition(0, R.anim.oath_infor_hide);
    }

    @Override
    public void onDialogNegativeClick(String tag) {
        VLog.d(TAG, "onCommonNegativeClick,tag:" + tag);
        // Ensures the dialog's following dismissal finishes the activity, and marks the session as
        // cancelled.
        finishOnDismiss = true;
        resultState = 1;
    }

    @Override
    public void onDialogPositiveClick(String tag) {
        VLog.d(TAG, "onCommonPositiveClick,tag:" + tag);
        // A tag matching neither dialog is ignored, leaving finishOnDismiss unchanged.
        if (null != authorizePresenter) {
            if ("AppInfoFailedDialog".equals(tag)) {
                finishOnDismiss = false;
                authorizePresenter.reportAppInfoRetry(isLandscape, false, null, null, null, null);
                authorizePresenter.loadAppInfo();
            } else if ("OauthFailedDialog".equals(tag)) {
                finishOnDismiss = false;
                authorizePresenter.reportOauthRetry(isLandscape, false, null, null, null, null);
                authorizePresenter.authorize();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from any request code counts as success and closes this sheet without a cancel
        // notice.
        if (resultCode == RESULT_OK) {
            VLog.d(TAG, "success , so finish small activity directly");
            resultState = 2;
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first and then marks the session cancelled. The back
        // view's click also comes through here.
        super.onBackPressed();
        resultState = 1;
    }

    @Override
    public void onDialogCancel(String tag) {
        VLog.d(TAG, "onCommonDissmiss,tag:" + tag);
        // False only after a retry click, so a retry keeps the activity open.
        if (finishOnDismiss) {
            finish();
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        authorizePresenter.loadAppInfo();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Cancel reports the click before handing off to the presenter's cancel handling.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.oauth_grant:
                authorizePresenter.authorize();
                break;
            case R.id.oauth_cancel_bottom:
                authorizePresenter.reportCancelClick(isLandscape);
                authorizePresenter.handleCancel();
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.oauth_protocol:
                BannerWebActivity.startWithUrl(this, AD_URL);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // isLandscape is passed to every report call, so it must follow the current orientation as
        // well as the window position.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            setCenterWindowLayout();
        }else {
            isLandscape = false;
            setBottomWindowLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // State 0 (nothing chosen) and state 1 (cancelled) both send a cancel notice and a
        // page-cancel report. State 2, set by onAuthorizeStart or a RESULT_OK return, skips them.
        if (resultState == 0 || resultState == 1) {
            // 未授权成功的情况下，全部取消
            authorizePresenter.notifyCancel();
            authorizePresenter.reportPageCancel(isLandscape, false, null, null, null, null);
        }
        // Always released, whatever the result state.
        authorizePresenter.release();
    }


}
