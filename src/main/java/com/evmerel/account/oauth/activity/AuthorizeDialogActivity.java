/*
 * Runs a dialog-style screen where the signed-in account grants an app one or two scopes, and
 * hands each user action to AuthorizePresenter2, which loads the app info, performs the
 * authorization and records events. initContent builds the views and the presenter, places the
 * window for the current orientation, then starts loading app info through
 * onAllPermissionGranted2. The presenter answers through the view callbacks: showAuthorizeInfo or
 * onAppInfoError after loading, and onAuthorizeSucceeded, onAuthorizeError or startBindPhone after
 * authorizing. The scope types, scope ids and the two checked flags are shared by every authorize
 * and report call and are kept across recreation. resultCode decides in onDestroy whether a cancel
 * result is sent.
 */
package com.evmerel.account.oauth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.function.web.BannerWebActivity;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.StatusBarUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.CustomRoundAngleImageView;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import com.evmerel.account.oauth.bean.NewAppInfoBean;
import com.evmerel.account.oauth.view.AuthorizeView;
import com.evmerel.account.oauth.presenter.AuthorizePresenter2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.List;

public class AuthorizeDialogActivity extends BaseWhiteActivity implements View.OnClickListener, AuthorizeView, CommonDialog.CommonDialogListener {
    private AuthorizePresenter2 presenter;
    private RelativeLayout dialogRoot;
    private LinearLayout contentLayout, buttonsLayout;
    private CustomRoundAngleImageView accountAvatarView, appLogoView;
    private TextView accountNameText, titleText, privacyText, firstScopeText, secondScopeText, closeButton,
            firstScopeTag, secondScopeTag, singleScopeTip, multiScopeTip, cancelButton, authorizeButton;
    private LinearLayout headerLayout, scopeLayout;
    private VMoveBoolButton firstScopeSwitch, secondScopeSwitch;
    /**
     * Whether the first and second scope are granted. Both start true, the two switches update
     * them, and showAuthorizeInfo overrides them from the scope list. Both are passed to every
     * authorize call.
     */
    private boolean basePermissionChecked = true, phonePermissionChecked = true;
    private ViewGroup scopesContainer;
    private LinearLayout loadingContainer;
    private VProgressBar progressBar;
    /**
     * Filled by showAuthorizeInfo from the first one or two scope entries. They stay null for a
     * scope that is absent, and they are still passed as null to the report calls.
     */
    private String scopeType1, scopeType2, scopeId1, scopeId2;
    /**
     * Read by onDialogCancel. Each error dialog sets it to true, so dismissing the dialog closes
     * the screen. A retry or positive click sets it to false, so the screen stays open while the
     * retry runs.
     */
    private boolean shouldFinishOnDismiss = true;
    private Animation slideInAnimation;
    private boolean isLandscape = false;
    /**
     * 0 means no outcome yet, 1 means the user cancelled, and 2 means authorization succeeded.
     * onDestroy sends the cancel result for 0 and 1 only.
     */
    private int resultCode = 0;
    private CommonDialog oauthFailedDialog, appInfoFailedDialog;

    /**
     * Portrait placement: the dialog sits at the bottom edge, raised 24dp from the bottom by the y
     * offset.
     */
    private void setBottomWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.y = FunctionUtils.dip2px(BaseLib.getContext(), 24.0F);
        getWindow().setAttributes(params);
    }

    /**
     * Landscape placement. Resetting x and y matters because the 24dp offset from setBottomWindow
     * would otherwise shift the centered window.
     */
    private void setCenterWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.x = 0;
        params.y = 0;
        getWindow().setAttributes(params);
    }

    /**
     * The spinner replaces the authorize button while a request runs, so the button cannot be
     * tapped again until this is called with false.
     */
    private void setLoading(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        loadingContainer.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        authorizeButton.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }

    /**
     * Besides binding views, this creates the presenter from the launching intent. It must run
     * before any callback or click that uses presenter, which is why initContent calls it before
     * loading app info.
     */
    private void initViews() {
        FunctionUtils.setupDialogWindow(this);
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        accountAvatarView = findViewById(R.id.iv_avatar);
        accountNameText = findViewById(R.id.tv_account_name);
        appLogoView = findViewById(R.id.iv_app_logo);
        titleText = findViewById(R.id.tv_title);
        contentLayout = findViewById(R.id.ll_content);
        // The presenter is constructed with this activity as its view, so its callbacks arrive at
        // the AuthorizeView methods below.
        this.presenter = new AuthorizePresenter2(this, getIntent());
        privacyText = findViewById(R.id.tv_oauth_privacy);
        firstScopeText = findViewById(R.id.tv_scope1);
        secondScopeText = findViewById(R.id.tv_scope2);
        firstScopeSwitch = findViewById(R.id.switch1);
        secondScopeSwitch = findViewById(R.id.switch2);
        ImageView scopeDesc1Image = findViewById(R.id.iv_scope_desc1);
        ImageView scopeDesc2Image = findViewById(R.id.iv_scope_desc2);
        cancelButton = findViewById(R.id.tv_cancel);
        authorizeButton = findViewById(R.id.tv_confirm);
        scopesContainer = findViewById(R.id.ll_scope_switches);
        singleScopeTip = findViewById(R.id.tv_single_scope_tip);
        multiScopeTip = findViewById(R.id.tv_multi_scope_tip);
        firstScopeTag = findViewById(R.id.tv_permission_tag1);
        secondScopeTag = findViewById(R.id.tv_permission_tag2);
        loadingContainer = findViewById(R.id.ll_login_loading);
        progressBar = findViewById(R.id.pb_dialog_loading);
        dialogRoot = findViewById(R.id.rl_root);
        headerLayout = findViewById(R.id.ll_header_fp);
        scopeLayout = findViewById(R.id.ll_horizontal_center);
        buttonsLayout = findViewById(R.id.ll_button_container);
        cancelButton.setOnClickListener(this);
        // Cancel and authorize clicks both go to onClick, which tells them apart by view id.
        authorizeButton.setOnClickListener(this);
        // 加载动画
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.oauth_slide_down_in);
        // 设置scope1的开关监听
        firstScopeSwitch.setOnBBKCheckedChangeListener((buttonView, isChecked) -> basePermissionChecked = isChecked);
        // 设置scope2的开关监听
        secondScopeSwitch.setOnBBKCheckedChangeListener((buttonView, isChecked) -> phonePermissionChecked = isChecked);
    }

    /**
     * Labels a scope's tag as a required permission (true) or an optional permission (false),
     * using fixed literal text.
     */
    private void setPermissionText(TextView tagView, boolean isRequired) {
        if (isRequired) {
            tagView.setText("必须权限");
        } else {
            tagView.setText("可选权限");
        }
    }

    // 展示获取应用信息失败弹窗
    private void showAppInfoFailedDialog() {
        VLog.d("AuthorizeDialogActivity", "showAppInfoFailDialog");
        // Dismissing this dialog without retrying closes the whole screen.
        shouldFinishOnDismiss = true;
        String title = getResources().getString(R.string.net_or_service_error);
        String message = String.format(getResources().getString(R.string.net_or_service_error_content), DeviceUtils.getDeviceName());
        String positiveText = getResources().getString(R.string.retry);
        String negativeText = getResources().getString(R.string.cancel);
        // The tag "AppInfoFailedDialog" is the flag onDialogPositiveClick compares against, so the
        // two strings must stay identical.
        appInfoFailedDialog = DialogFactory.createCommonDialog(this, getDialogFragmentManager(), "AppInfoFailedDialog",
                title, message, positiveText, negativeText);
        appInfoFailedDialog.setDialogListener(this);
    }

    // 展示oauth失败的弹窗
    private void showOauthFailedDialog() {
        VLog.d("AuthorizeDialogActivity", "showOauthFailedDialog");
        // Same dismissal rule as the app-info dialog: without a retry, dismissing this dialog
        // closes the screen.
        shouldFinishOnDismiss = true;
        String title = getResources().getString(R.string.net_or_service_error_oauth);
        String message = String.format(getResources().getString(R.string.net_or_service_error_content_oauth), DeviceUtils.getDeviceName());
        String positiveText = getResources().getString(R.string.retry);
        String negativeText = getResources().getString(R.string.cancel);

        // The tag "OauthFailedDialog" routes a retry click to presenter.authorize in
        // onDialogPositiveClick.
        oauthFailedDialog = DialogFactory.createCommonDialog(this, getDialogFragmentManager(), "OauthFailedDialog",
                title, message, positiveText, negativeText);
        oauthFailedDialog.setDialogListener(this);
    }

    // 调整layout布局，横竖屏
    private void adjustLayoutMargins(boolean isLandscape) {
        // Both orientations keep 28dp side margins but use different vertical spacing; for
        // example, the header's top margin is 16dp in landscape and 40dp in portrait. The casts
        // assume the parent of each view is a LinearLayout, or a RelativeLayout for the tags.
        // Changing the layout file's containers would throw ClassCastException here.
        int horizontalMargin = FunctionUtils.dp2px(28);
        if (isLandscape) {
            // Landscape tightens every vertical gap so the dialog fits the shorter screen height.
            dialogRoot.setPadding(0, 0, 0, FunctionUtils.dp2px(4));
            scopesContainer.setPadding(0, 0, 0, FunctionUtils.dp2px(8));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
            params.setMargins(horizontalMargin, FunctionUtils.dp2px(16), horizontalMargin, 0);
            headerLayout.setLayoutParams(params);
            params = (LinearLayout.LayoutParams) titleText.getLayoutParams();
            params.setMargins(horizontalMargin, 0, horizontalMargin, 0);
            titleText.setLayoutParams(params);
            params = (LinearLayout.LayoutParams) scopeLayout.getLayoutParams();
            params.setMargins(horizontalMargin, FunctionUtils.dp2px(8), horizontalMargin, 0);
            scopeLayout.setLayoutParams(params);
            params = (LinearLayout.LayoutParams) privacyText.getLayoutParams();
            params.setMargins(horizontalMargin, FunctionUtils.dp2px(6), horizontalMargin, 0);
            privacyText.setLayoutParams(params);
            params = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
            params.setMargins(horizontalMargin, 0, horizontalMargin, 0);
            cancelButton.setLayoutParams(params);
            contentLayout.setPadding(0, 0, 0, 0);
            params = (LinearLayout.LayoutParams) buttonsLayout.getLayoutParams();
            params.setMargins(0, FunctionUtils.dp2px(5), 0, 0);
            buttonsLayout.setLayoutParams(params);
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) secondScopeTag.getLayoutParams();
            relativeParams.setMargins(FunctionUtils.dp2px(16), FunctionUtils.dp2px(4), 0, 0);
            secondScopeTag.setLayoutParams(relativeParams);
            relativeParams = (RelativeLayout.LayoutParams) firstScopeTag.getLayoutParams();
            relativeParams.setMargins(FunctionUtils.dp2px(16), FunctionUtils.dp2px(8), 0, 0);
            firstScopeTag.setLayoutParams(relativeParams);
        } else {
            // Portrait spacing. showAuthorizeInfo later overrides dialogRoot's bottom padding
            // according to the number of scopes.
            dialogRoot.setPadding(0, 0, 0, FunctionUtils.dp2px(14));
            scopesContainer.setPadding(0, 0, 0, FunctionUtils.dp2px(12));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
            params.setMargins(horizontalMargin, FunctionUtils.dp2px(40), horizontalMargin, 0);
            headerLayout.setLayoutParams(params);
            params = (LinearLayout.LayoutParams) titleText.getLayoutParams();
            params.setMargins(horizontalMargin, FunctionUtils.dp2px(16), horizontalMargin, 0);
            titleText.setLayoutParams(params);
            params = (LinearLayout.LayoutParams) scopeLayout.getLayoutParams();
            params.setMargins(horizontalMargin, FunctionUtils.dp2px(24), horizontalMargin, 0);
            scopeLayout.setLayoutParams(params);
            params = (LinearLayout.LayoutParams) privacyText.getLayoutParams();
            params.setMargins(horizontalMargin, FunctionUtils.dp2px(20), horizontalMargin, 0);
            privacyText.setLayoutParams(params);
            params = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
            params.setMargins(horizontalMargin, FunctionUtils.dp2px(8), horizontalMargin, 0);
            cancelButton.setLayoutParams(params);
            contentLayout.setPadding(0, 0, 0, FunctionUtils.dp2px(13));
            params = (LinearLayout.LayoutParams) buttonsLayout.getLayoutParams();
            params.setMargins(0, FunctionUtils.dp2px(14), 0, 0);
            buttonsLayout.setLayoutParams(params);
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) secondScopeTag.getLayoutParams();
            relativeParams.setMargins(FunctionUtils.dp2px(16), FunctionUtils.dp2px(14), 0, 0);
            secondScopeTag.setLayoutParams(relativeParams);
            relativeParams = (RelativeLayout.LayoutParams) firstScopeTag.getLayoutParams();
            relativeParams.setMargins(FunctionUtils.dp2px(16), FunctionUtils.dp2px(12), 0, 0);
            firstScopeTag.setLayoutParams(relativeParams);
        }
    }

    /**
     * 跳转绑定手机号
     */
    @Override
    public void startBindPhone(String state, String clientId) {
        // Opens the phone-binding screen and passes along the presenter's state under the key
        // "scope", plus the current scope types, ids and client id. Request code 101 is handled in
        // onActivityResult, which either retries authorization or cancels.
        Intent intent = new Intent(this, AuthorizeBindPhoneActivity.class);
        intent.putExtra("scope", state);
        intent.putExtra("scopeType1", scopeType1);
        intent.putExtra("scopeType2", scopeType2);
        intent.putExtra("scopeId1", scopeId1);
        intent.putExtra("scopeId2", scopeId2);
        intent.putExtra("client_id", clientId);
        startActivityForResult(intent, 101);
    }

    /**
     * 获取应用信息失败时弹窗并上报
     */
    @Override
    public void onAppInfoError(int type) {
        // A dialog must not be shown on an activity that is already closing, so the report below
        // is skipped as well in that case.
        if (isFinishing()) {
            return;
        }
        showAppInfoFailedDialog();
        presenter.reportAppInfoError(type, isLandscape, true, scopeType1, scopeType2, scopeId1, scopeId2);
    }

    @Override
    protected void initContent(Bundle saveInstanceState) {
        super.initContent(saveInstanceState);
        setContentView(R.layout.activity_authorize_dialog);
        // Touches outside the dialog do not close it, so only the buttons, back navigation and the
        // error dialogs can end the screen.
        setFinishOnTouchOutside(false);
        initViews();
        int orientation = getResources().getConfiguration().orientation;
        // Any orientation other than portrait is treated as landscape. In that case the window
        // keeps its default gravity rather than calling setCenterWindow.
        if (orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
            setBottomWindow();
        } else {
            isLandscape = true;
        }
        adjustLayoutMargins(isLandscape);
        // App info is loaded here only when isAllPermissionGranted returns true.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The status bar styling is applied as soon as the base context is attached.
        StatusBarUtils.apply(this, 0);
    }

    /**
     * Fills the dialog once app info arrives. The logo and avatar load with Glide, using each
     * view's current drawable as the placeholder and no fade animation. The scope list then
     * decides which switches, tags and tips appear, and the content is finally revealed with an
     * animation.
     */
    @Override
    public void showAuthorizeInfo(String appName, String logoUrl, String userName, String avatorUrl,
                                  String canClose, String prompt, List<NewAppInfoBean.ScopeListBean> scopeList) {
        ((RequestBuilder) ((RequestBuilder) Glide.with(this).load(logoUrl).dontAnimate())
                .placeholder(appLogoView.getDrawable())).into(appLogoView);
        titleText.setText(appName + "请求Acme账号授权");
        ((RequestBuilder) ((RequestBuilder) Glide.with(BaseLib.getContext())
                .load(avatorUrl).dontAnimate()).placeholder(accountAvatarView.getDrawable())).into(accountAvatarView);
        // The account label is built by plain concatenation, so a null userName is shown as the
        // text "null".
        accountNameText.setText("授权账号:" + userName);
        // The close button stays visible only when canClose is exactly "0". Any other value,
        // including null, hides it but keeps its space.
        if (!"0".equals(canClose)) {
            closeButton.setVisibility(View.INVISIBLE);
        }
        //单权限处理
        if (scopeList != null && scopeList.size() > 0) {
            // Exactly one scope, because the list is non-empty here. The second flag is always
            // cleared because there is no second scope to grant.
            if (scopeList.size() <= 1) {
                if (scopeList.get(0) != null) {
                    NewAppInfoBean.ScopeListBean scopeBean = scopeList.get(0);
                    firstScopeText.setText(scopeBean.getScopeText());
                    String type1 = scopeBean.getScopeType();
                    // Scope type "1" marks a required scope, so its switch is hidden. Any other
                    // type leaves the switch as laid out, and its listener keeps
                    // basePermissionChecked in step.
                    if ("1".equals(type1)) {
                        // 必选权限
                        firstScopeSwitch.setVisibility(View.GONE);
                        setPermissionText(firstScopeTag, true);
                    }
                    scopeType1 = type1;
                    scopeId1 = scopeBean.getScopeId();
                    if (!TextUtils.isEmpty(prompt)) {
                        singleScopeTip.setText(prompt);
                    }
                } else {
                    // A null first entry grants nothing. The first scope's texts and ids are left
                    // unset.
                    basePermissionChecked = false;
                }
                phonePermissionChecked = false;
            }
            // 有两个权限
            if (scopeList.size() > 1 && scopeList.get(0) != null && scopeList.get(1) != null) {
                NewAppInfoBean.ScopeListBean scope1Bean = scopeList.get(0);
                firstScopeText.setText(scope1Bean.getScopeText());
                String type1 = scope1Bean.getScopeType();
                NewAppInfoBean.ScopeListBean scope2Bean = scopeList.get(1);
                secondScopeText.setText(scope2Bean.getScopeText());
                String type2 = scope2Bean.getScopeType();
                scopesContainer.setVisibility(View.VISIBLE);
                // When both types are "1", both switches are hidden and both flags are forced to
                // true. Any other pair of types shows the first scope as required and the second
                // as optional with a visible switch.
                if ("1".equals(type1) && "1".equals(type2)) {
                    // 两个都是必须权限
                    firstScopeSwitch.setVisibility(View.GONE);
                    setPermissionText(firstScopeTag, true);
                    secondScopeSwitch.setVisibility(View.GONE);
                    setPermissionText(secondScopeTag, true);
                    basePermissionChecked = true;
                    phonePermissionChecked = true;
                } else {
                    // 一个必须权限、一个可选权限
                    firstScopeSwitch.setVisibility(View.GONE);
                    setPermissionText(firstScopeTag, true);
                    secondScopeSwitch.setVisibility(View.VISIBLE);
                    setPermissionText(secondScopeTag, false);
                    // phonePermissionChecked is not reset here. It keeps its current value: the
                    // default true, a restored value, or the switch's last state.
                    basePermissionChecked = true;
                }
                scopeType1 = type1;
                scopeId1 = scope1Bean.getScopeId();
                scopeType2 = type2;
                scopeId2 = scope2Bean.getScopeId();
                if (!TextUtils.isEmpty(prompt)) {
                    multiScopeTip.setText(prompt);
                }
            }
            // This bottom padding replaces the value from adjustLayoutMargins: 0dp for two scopes
            // and 8dp for one. It stays until the next orientation change resets it.
            if (dialogRoot != null) {
                if (scopeList.size() > 1) {
                    dialogRoot.setPadding(0, 0, 0, FunctionUtils.dp2px(0));
                } else {
                    dialogRoot.setPadding(0, 0, 0, FunctionUtils.dp2px(8));
                }
            }
        }
        // Builds the consent sentence with an HTML link. Tapping the link records the click and
        // opens the link's URL in BannerWebActivity instead of leaving the app.
        FunctionUtils.setLinkText(Html.fromHtml("确认授权即表示同意"
                        + "<a href=\"https://passport.acme.example/oauth/2.0/protocol\">"
                        + "《第三方服务隐私说明》"
                        + "</a>"),
                privacyText, BaseLib.getContext(), null, new LinkClickListener() {
                    @Override
                    public void onLinkClick(String url) {
                        presenter.reportPrivacyClick(isLandscape);
                        BannerWebActivity.startWithUrl(AuthorizeDialogActivity.this, url);
                    }
                });
        // A transparent highlight stops the tapped link from leaving a colored background.
        privacyText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        contentLayout.setVisibility(View.VISIBLE);
        // The content stays hidden until app info has arrived, and it slides in only then.
        contentLayout.startAnimation(slideInAnimation);
        presenter.reportAuthorizePageShow(isLandscape, true, scopeType1, scopeType2, scopeId1, scopeId2);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.oauth_slide_down_out);
    }

    @Override
    public void onAuthorizeError(int type, String scope) {
        // Hides the content and the spinner first, so only the error dialog remains visible. The
        // error is reported even when the activity is finishing, but the dialog is shown only when
        // it is not.
        contentLayout.setVisibility(View.GONE);
        setLoading(false);
        presenter.reportAuthorizeError(type, scope, isLandscape, true, scopeType1, scopeType2, scopeId1, scopeId2);
        if (isFinishing()) {
            return;
        }
        showOauthFailedDialog();
    }

    @Override
    public void onDialogPositiveClick(String flag) {
        VLog.d("AuthorizeDialogActivity", "onCommonPositiveClick,tag:" + flag);
        if (presenter == null) {
            return;
        }
        if ("AppInfoFailedDialog".equals(flag)) {
            shouldFinishOnDismiss = false;
            presenter.reportAppInfoRetryClick(isLandscape, true, scopeType1, scopeType2, scopeId1, scopeId2);
            // Reloading ends in showAuthorizeInfo or onAppInfoError again, which can reopen this
            // same dialog.
            presenter.loadAppInfo();
        } else if ("OauthFailedDialog".equals(flag)) {
            shouldFinishOnDismiss = false;
            presenter.reportOauthRetryClick(isLandscape, true, scopeType1, scopeType2, scopeId1, scopeId2);
            // The retry reuses the flags and ids from the last attempt.
            presenter.authorize(basePermissionChecked, phonePermissionChecked, scopeId1, scopeId2);
        }
    }

    @Override
    public void onDialogNegativeClick(String flag) {
        VLog.d("AuthorizeDialogActivity", "onCommonNegativeClick,tag:" + flag);
        shouldFinishOnDismiss = true;
        resultCode = 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                VLog.d("AuthorizeDialogActivity", "success , so finish small activity directly");
                this.resultCode = 2;
                finish();
            }
        } else if (requestCode == 101) {
            // 绑定手机号页面返回
            if (resultCode == RESULT_OK) {
                VLog.d("AuthorizeDialogActivity", "success, bind phone success");
                presenter.authorize(basePermissionChecked, phonePermissionChecked, scopeId1, scopeId2);
            } else {
                this.resultCode = 1;
                VLog.d("AuthorizeDialogActivity", "cancel, bind phone cancel");
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        resultCode = 1;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            if (!FunctionUtils.canClick()) {
                return;
            }
            setLoading(true);
            presenter.reportConfirmClick(isLandscape);
            presenter.authorize(basePermissionChecked, phonePermissionChecked, scopeId1, scopeId2);
        } else if (id == R.id.tv_cancel) {
            onBackPressed();
        } else if (id == R.id.iv_close) {
            presenter.reportCloseClick(isLandscape);
            // The close action is reported, then handed to the presenter. This class does not set
            // resultCode here.
            presenter.closeAuthorize();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            setCenterWindow();
            adjustLayoutMargins(true);
        } else {
            isLandscape = false;
            setBottomWindow();
            adjustLayoutMargins(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 未授权成功时回传取消结果并上报
        if (this.resultCode == 0 || this.resultCode == 1) {
            presenter.setCancelResult();
            presenter.reportAuthorizeCancel(isLandscape, true, scopeType1, scopeType2, scopeId1, scopeId2);
        }
        presenter.release();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        VLog.d("AuthorizeDialogActivity", "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        if (null != savedInstanceState) {
            scopeType1 = savedInstanceState.getString("ScopeType1");
            scopeType2 = savedInstanceState.getString("ScopeType2");
            scopeId1 = savedInstanceState.getString("ScopeId1");
            scopeId2 = savedInstanceState.getString("ScopeId2");
            basePermissionChecked = savedInstanceState.getBoolean("IsBasePermission");
            phonePermissionChecked = savedInstanceState.getBoolean("IsPhonePermission");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        VLog.d("AuthorizeDialogActivity", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putString("ScopeType1", scopeType1);
        outState.putString("ScopeType2", scopeType2);
        outState.putString("ScopeId1", scopeId1);
        outState.putString("ScopeId2", scopeId2);
        outState.putBoolean("IsBasePermission", basePermissionChecked);
        outState.putBoolean("IsPhonePermission", phonePermissionChecked);
    }

    @Override
    public void onDialogCancel(String tag) {
        VLog.d("AuthorizeDialogActivity", "onCommonDissmiss,tag:" + tag);
        if (shouldFinishOnDismiss) {
            finish();
        }
    }


    /**
     * 获取应用信息
     */
    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        presenter.loadAppInfo();
    }

    @Override
    public void onAuthorizeSucceeded() {
        setLoading(false);
        this.resultCode = 2;
        presenter.reportAuthorizeSuccess(isLandscape, true, scopeType1, scopeType2, scopeId1, scopeId2);
    }

    @Override
    public void onLoadingStart() {
    }

    @Override
    public void onLoadingEnd() {
    }

    @Override
    public void onScopeLoaded(String state, String appId, String accountId, String curPackage, String scope, boolean isfistCheck) {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
