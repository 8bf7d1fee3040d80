/*
 * Shows a compact, dialog-styled screen where the signed-in account authorizes another app, and
 * acts as the view for NativeOauthPresenter. Setup inflates the layout and places the window by
 * orientation. When all permissions are already granted, it asks the presenter for app info. The
 * presenter then calls back showAppInfoDialog, showAppInfoFailDialog, onOauthFailed or
 * onAuthSuccess. Failure dialogs carry tags, so the positive-button callback knows whether to
 * retry app info or authorization. mResultCode and mShouldFinishOnDismiss are shared across these
 * callbacks and decide whether the screen closes and whether onDestroy reports an abandoned
 * authorization.
 */
package com.evmerel.account.feature.oauth.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import image.GlideTargetListener;
import app.login.support.LoadingDialog;
import logging.LogUtils;
import view.OauthView;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.feature.oauth.bean.NewAppInfoBean;
import app.report.ReportHelper;
import app.account.ui.BaseLoginActivity;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.oauth.OauthReportManager;
import com.evmerel.account.feature.oauth.presenter.NativeOauthPresenter;
import com.evmerel.account.function.web.BannerWebActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.ic.BaseLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Desc 联合登陆授权界面
 */
public class AuthorizeSmallActivity extends BaseLoginActivity implements View.OnClickListener, OauthView {
    private static final String TAG = "AuthorizeSmallActivity";
    /**
     * Dialog tags that onCommonPositiveClick compares against to choose which request to retry.
     */
    private static final String TAG_APPINFO_FAILED = "AppInfoFailedDialog";
    private static final String TAG_OAUTH_FAILED = "OauthFailedDialog";
    /**
     * Cleared by a retry so the dialog's closing callback leaves the screen open; set again
     * whenever a failure dialog is shown or declined.
     */
    public boolean mShouldFinishOnDismiss = true;
    /**
     * Kept in step with the orientation and passed to buildScreenParams for every report.
     */
    public boolean mIsLandscape = false;
    public Button mAuthorize;
    public Button mSwitchAccount;
    public CircleImageView mUserPic;
    public TextView mAccountName;
    public ImageView mAppLogo;
    public TextView mAppName;
    public NativeOauthPresenter mPresenter;
    public LoadingDialog mProgressDialog;
    public VProgressBar mProgressBar;
    public Animation mLoadingAnimation;
    public RelativeLayout mWaitingLayout;
    public LinearLayout mMainLayout;
    public Animation mMainlayoutAnim;
    public TextView mTitleView;
    public TextView mPrivacyText;
    public ViewGroup mScopeLayout;
    /**
     * 0 while pending, 1 after the user declines or backs out, 2 after success; onDestroy treats 0
     * and 1 alike as an abandoned authorization.
     */
    public int mResultCode = 0;

    @Override
    public void onCommonPositiveClick( String tag) {
        LogUtils.d( TAG,"onCommonPositiveClick,tag:" + tag);
        if (mPresenter != null) {
            // For example, a click on the AppInfoFailedDialog button reports the retry and then
            // calls requestAppInfo again. The flag stays false, so the closing callback does not
            // finish the screen.
            if (TAG_APPINFO_FAILED.equals(tag)) {
                mShouldFinishOnDismiss = false;
                if (mPresenter.view != null) {
                    HashMap<String, String> map = mPresenter.buildScreenParams(mIsLandscape);
                    ReportHelper.reportImmediateEvent(ReportConstants.OAUTH_APPINFO_RETRY,
                            String.valueOf(System.currentTimeMillis()), "0", map, true);
                }
                mPresenter.requestAppInfo();
            } else if (TAG_OAUTH_FAILED.equals(tag)) {
                mShouldFinishOnDismiss = false;
                if (mPresenter.view != null) {
                    HashMap<String, String> map = mPresenter.buildScreenParams(mIsLandscape);
                    ReportHelper.reportImmediateEvent(ReportConstants.OAUTH_RETRY,
                            String.valueOf(System.currentTimeMillis()), "0", map, true);
                }
                mPresenter.requestOauth();
            }
        }
    }

    @Override
    public void onCommonNegativeClick(String tag) {
        LogUtils.d( TAG,"onCommonNegativeClick,tag:" + tag);
        // Declining either failure dialog marks the result as cancelled and lets the closing
        // callback finish the screen.
        mShouldFinishOnDismiss = true;
        mResultCode = 1;
    }

    @Override
    public void onAccountNameChanged(String tag) {
        LogUtils.d( TAG,"onCommonDissmiss,tag:" + tag);
        // Finishes only if no retry was chosen since the dialog was shown.
        if (mShouldFinishOnDismiss) {
            AuthorizeSmallActivity.this.finish();
        }
    }

    @Override
    public void onCancel2() {
        super.onCancel2();
        // mPresenter must already exist; onBeforeToolbarSetup creates it before it calls this
        // method.
        mPresenter.requestAppInfo();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        setTheme(R.style.Theme_Account_DialogTheme);
    }

    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.oauth_dialog_activity);
        // Touches outside the window do not close it; closing goes through the close button or
        // back.
        setFinishOnTouchOutside(false);
        FunctionUtils.setDialogDim(this);
        mAuthorize = findViewById(R.id.authorize);
        mAuthorize.setOnClickListener(this);
        findViewById(R.id.closeDialog).setOnClickListener(this);
        mSwitchAccount = findViewById(R.id.switchAccount);
        mSwitchAccount.setOnClickListener(this);
        mUserPic = findViewById(R.id.userPic);
        mAccountName = findViewById(R.id.accountName);
        mAppLogo = findViewById(R.id.appLogo);
        mAppName = findViewById(R.id.appName);
        mMainLayout = findViewById(R.id.main_vision);
        mWaitingLayout = findViewById(R.id.authorize_waiting);
        // The presenter is built from the launching intent before any code that calls
        // requestAppInfo.
        mPresenter = new NativeOauthPresenter(this, getIntent());
        mProgressBar = findViewById(R.id.ouath_loading_pb);
        mTitleView = findViewById(R.id.tv_oauth_title);
        mPrivacyText = findViewById(R.id.oauth_privacy);
        mPrivacyText.setOnClickListener(this);
        mScopeLayout = findViewById(R.id.layout_permissions_phone);
        if (mTitleView != null) {
            String forrmatStr = getResources().getString(R.string.account_authorization);
            // The title string is formatted with the device brand.
            String titleStr = String.format(forrmatStr, DeviceInfo.brand);
            mTitleView.setText(titleStr);
        }

        mLoadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        if (mLoadingAnimation != null) {
            LinearInterpolator lin = new LinearInterpolator();
            // Linear interpolation keeps the loading animation at a constant rate.
            mLoadingAnimation.setInterpolator(lin);
        }
        mProgressDialog = new LoadingDialog(this, R.style.LoadingDialog);
        mMainlayoutAnim = AnimationUtils.loadAnimation(this, R.anim.vigour_dialog_menu_window_enter);
        ArrayList<TextView> views = new ArrayList<TextView>() {{
            add(mAccountName);
            add(mSwitchAccount);
        }};
        // Limits the font size of the account name and the switch button, passing 5 to
        // FontSizeUtils.
        FontSizeUtils.limitFontSizes(this, views, 5);

        // Portrait pins the window to the bottom, lifted by 61dp converted to pixels; landscape
        // keeps the theme's placement.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsLandscape = false;
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.y = FunctionUtils.dp2px(BaseLib.getContext(), 61.0F);
            getWindow().setAttributes(layoutParams);
        } else {
            mIsLandscape = true;
        }
        // Without all permissions, app info is not requested here.
        if (isAllPermissionGranted()) {
            //已经有了授权，不需要再申请权限
            onCancel2();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape centers the window and resets x and y so the portrait bottom offset cannot
        // shift it; portrait restores the bottom placement.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams layoutParams1 = getWindow().getAttributes();
            mIsLandscape = true;
            layoutParams1.gravity = Gravity.CENTER;
            layoutParams1.x = 0;
            layoutParams1.y = 0;
            getWindow().setAttributes(layoutParams1);
        } else {
            WindowManager.LayoutParams layoutParams1 = getWindow().getAttributes();
            mIsLandscape = false;
            layoutParams1.gravity = Gravity.BOTTOM;
            layoutParams1.y = FunctionUtils.dp2px(BaseLib.getContext(), 61.0F);
            getWindow().setAttributes(layoutParams1);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.authorize) {
            // The result arrives later through onAuthSuccess or onOauthFailed.
            mPresenter.requestOauth();
        } else if (i == R.id.switchAccount) {
            if (mPresenter.view != null) {
                ReportConstants constants = ReportConstants.OAUTH_SWITCH_ACCOUNT;
                String time = String.valueOf(System.currentTimeMillis());
                HashMap<String, String> map = mPresenter.buildScreenParams(mIsLandscape);
                ReportHelper.reportImmediateEvent(constants, time, "0", map, true);
            }
            // Any pending authorization is cancelled before the account-switch screen opens.
            NativeOauthPresenter.cancelFuture(mPresenter.oauthFuture);
            // Opens the switch screen in this package with the same unique index, url and redirect
            // uri, marked as the small flow with the default account turned off, using request
            // code 100.
            Intent intent = new Intent();
            intent.setPackage("com.evmerel.account");
            intent.setAction("com.evmerel.account.action.oauth");
            intent.putExtra("unique_index", mPresenter.uniqueIndex);
            intent.putExtra("url", mPresenter.url);
            intent.putExtra("redirect_uri", mPresenter.redirectUri);
            intent.putExtra("small_oauth", true);
            intent.putExtra("default_account_enabled", false);
            BaseLoginActivity view = mPresenter.view;
            // Started from the presenter's attached view; when that view is null, the switch
            // screen is not opened.
            if (view != null) {
                ((OauthView) view).getActivity().startActivityForResult(intent, 100);
            }
        } else if (i == R.id.closeDialog) {
            onBackPressed();
        } else if (i == R.id.oauth_privacy) {
            // Opens the authorization protocol page in the in-app web screen.
            BannerWebActivity.startWithUrl(this, "https://passport.example/oauth/2.0/protocol");
        }
    }

    /**
     * True while the activity is not finishing, so dialogs are not shown on a closing window.
     */
    private boolean checkActivityStatus() {
        if (!isFinishing()) {
            return true;
        }
        return false;
    }

    public void onScopeLoaded(String scope, String scopeDesc) {
    }

    public void onAppInfoLoaded(String appName, String appIcon, List<String> scopes, String signApk) {
    }

    public void showOauthInfo(String appLogoUrl, String appName, String accountIconUrl, String accountName,
            String accountSwitch, boolean hasOpenidScope) {
        // The current logo drawable serves as the placeholder, so the old image stays until the
        // new one loads.
        Glide.with(getApplicationContext()).load(appLogoUrl).dontAnimate().placeholder(mAppLogo.getDrawable()).into(mAppLogo);
        mAppName.setText(appName);
        RequestBuilder<Bitmap> requestCreator =
                Glide.with(getApplicationContext()).asBitmap().load(accountIconUrl);
        // The avatar loads as a bitmap into a listener target that wraps mUserPic.
        GlideTargetListener glideTarget = new GlideTargetListener(mUserPic);
        requestCreator.into(glideTarget);

        mPrivacyText.setText(Html.fromHtml(getString(R.string.oauth_privacy_statement)));
        // The privacy text and the scope layout both show only when hasOpenidScope is true;
        // otherwise both are GONE.
        int visibility = hasOpenidScope ? View.VISIBLE : View.GONE;
        mPrivacyText.setVisibility(visibility);
        mAccountName.setText(accountName);
        // Any accountSwitch value other than "0" hides the switch button but keeps its space;
        // showAppInfoDialog always passes "0".
        if (!"0".equals(accountSwitch)) {
            mSwitchAccount.setVisibility(View.INVISIBLE);
        }

        // The loading dialog is dismissed before the main layout animates in.
        mProgressDialog.dismiss();
        mMainLayout.setVisibility(View.VISIBLE);
        mMainLayout.startAnimation(mMainlayoutAnim);
        if (mPresenter.view != null) {
            HashMap<String, String> map = mPresenter.buildScreenParams(mIsLandscape);
            ReportHelper.reportImmediateEvent(ReportConstants.OAUTH_DIALOG_PAGE_IN,
                    String.valueOf(System.currentTimeMillis()), "0", map, true);
        }
        visibility = hasOpenidScope ? View.VISIBLE : View.GONE;
        mScopeLayout.setVisibility(visibility);
    }

    /** Shows the loading dialog of the page. */
    public void showProgressDialog() {
        try {
            if (checkActivityStatus()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onOauthFailed(int code, String smsg) {
        mMainLayout.setVisibility(View.GONE);
        if (mPresenter.view != null) {
            HashMap<String, String> map = mPresenter.buildScreenParams(mIsLandscape);
            // Reason field: 400 and 16100 keep their code, and any other code sends smsg. For
            // example, code 500 with smsg "timeout" reports reason "timeout".
            if (code == 400) {
                map.put("reason", "400");
            } else if (code == 16100) {
                map.put("reason", "16100");
            } else {
                map.put("reason", smsg);
            }
            ReportHelper.reportImmediateEvent(ReportConstants.OAUTH_FAILED,
                    String.valueOf(System.currentTimeMillis()), "0", map, true);
        }
        if (checkActivityStatus()) {
            LogUtils.d( TAG,"showOauthFailedDialog");
            boolean outSide = true;
            // Showing this dialog re-arms finishing on close; the retry button clears it again.
            mShouldFinishOnDismiss = true;
            String title = getResources().getString(R.string.auth_failed);
            String content = String.format(getResources().getString(R.string.auth_failed_reason), DeviceInfo.brand);
            String btnOk = getResources().getString(R.string.try_again);
            String btnCancel = getResources().getString(R.string.next_time);
            DialogHelper.showAlertDialog(AuthorizeSmallActivity.this, getSupportFragmentManager(), TAG_OAUTH_FAILED,
                            title, content, btnOk, btnCancel, outSide).callback =
                    AuthorizeSmallActivity.this;
        }
        // Reported for every failure, whether or not the dialog could be shown.
        OauthReportManager.getInstance().reportAuthFailed(code);
    }

    @Override
    public void onAuthSuccess() {
        // Result 2 stops onDestroy from cancelling the request and reporting a closed dialog.
        mResultCode = 2;
        if (mPresenter.view != null) {
            HashMap<String, String> map = mPresenter.buildScreenParams(mIsLandscape);
            ReportHelper.reportImmediateEvent(ReportConstants.OAUTH_SUCCESS,
                    String.valueOf(System.currentTimeMillis()), "0", map, true);
        }
        OauthReportManager.getInstance().reportAuthSuccess(3);
    }

    @Override
    public void showAppInfoFailDialog(int code) {
        // The loading dialog is closed first, even if the activity is finishing.
        mProgressDialog.dismiss();
        if (checkActivityStatus()) {
            LogUtils.d( TAG,"showAppInfoFailDialog");
            boolean outSide = true;
            mShouldFinishOnDismiss = true;
            String title = getResources().getString(R.string.info_failed);
            String content = String.format(getResources().getString(R.string.info_failed_reason), DeviceInfo.brand);
            String btnOk = getResources().getString(R.string.try_again);
            String btnCancel = getResources().getString(R.string.next_time);
            DialogHelper.showAlertDialog(this, getSupportFragmentManager(), TAG_APPINFO_FAILED,
                            title, content, btnOk, btnCancel, outSide).callback =
                    AuthorizeSmallActivity.this;
            if (mPresenter.view != null) {
                HashMap<String, String> map = mPresenter.buildScreenParams(mIsLandscape);
                // Unlike onOauthFailed, any other code reports the fixed reason "net err" instead
                // of a server message.
                if (code == 400) {
                    map.put("reason", "400");
                } else if (code == 16100) {
                    map.put("reason", "16100");
                } else {
                    map.put("reason", "net err");
                }
                ReportHelper.reportImmediateEvent(ReportConstants.OAUTH_APPINFO_FAILED,
                        String.valueOf(System.currentTimeMillis()), "0", map, true);
            }
        }
    }

    @Override
    public void showOauthLoading() {
        // Swaps the authorize button for the progress bar and waiting layout while the request
        // runs.
        mAuthorize.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mWaitingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the app asking for authorization and the account it would be given (the masked
     * phone); the permission text shows when the app asks for any scope.
     */
    @Override
    public void showAppInfoDialog(String appName, String appLogoUrl, List<NewAppInfoBean.ScopeListBean> scopeList, String maskPhone) {
        // The avatar comes from the stored account data, and the masked phone stands in the
        // account-name slot.
        showOauthInfo(appLogoUrl, appName, BBKAccountManager.getInstance().getUserData("avatarURL"), maskPhone, "0",
                scopeList != null && !scopeList.isEmpty());
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied after every finish, including those from dialog callbacks
        // and account-switch results.
        overridePendingTransition(0, R.anim.vigour_dialog_menu_window_exit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only abandoned flows (0 or 1) cancel the request and report a close plus a failure with
        // code 3; success skips all of these.
        if (mResultCode == 0 || mResultCode == 1) {
            mPresenter.cancelOauth();
            if (mPresenter.view != null) {
                HashMap<String, String> map = mPresenter.buildScreenParams(mIsLandscape);
                ReportHelper.reportImmediateEvent(ReportConstants.OAUTH_DIALOG_CLOSED,
                        String.valueOf(System.currentTimeMillis()), "0", map, true);
            }
            OauthReportManager.getInstance().reportAuthFailed(3);
        }
        // The view is detached in every case, after the reports that check it.
        mPresenter.detachView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever the request code, counts as success and closes this screen
        // without the cancel reports.
        if (resultCode == Activity.RESULT_OK) {
            LogUtils.d( TAG,"success , so finish small activity directly");
            mResultCode = 2;
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Set after super; onDestroy runs later, so it sees result 1.
        super.onBackPressed();
        mResultCode = 1;
    }
}
