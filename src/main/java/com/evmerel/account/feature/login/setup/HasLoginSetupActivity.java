/*
 * Shows an existing account during device setup and reports how the page was left through the
 * account authenticator response. Creation picks a layout by ROM version, reads the login type
 * from the intent, binds the views, builds the presenter and wires the next and back buttons. Once
 * every permission is granted, onCancel2 logs a page-entry event and asks the presenter for
 * account info. onIdentityResult then fills in the avatar and the name. callbackState is shared by
 * back-press and destroy handling and decides whether the error response and login event 0 are
 * sent when the page closes.
 */
package com.evmerel.account.feature.login.setup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.account.glue.HasLoginBackClickListener;
import app.account.glue.SkipLoginClickListener;

import app.switchui.CommonUtils;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import transition.ImageTransitionFactory;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.AccessibilityUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.AccountIconUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.base.widget.LinearLayoutBottomIndicator;
import com.evmerel.account.feature.login.mvp.IdentityCallbacks;
import com.evmerel.account.feature.login.presenter.HasLoginSetupPresenter;
import com.bumptech.glide.TransitionOptions;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.widget.common.AnimRelativeLayout;

import account.login.BaseLoginActivity;


import imageload.ImageTransitionOptions;

import mvp.BaseView;

import java.util.HashMap;

import account.login2.LoginStateManager;

/**
 * 开机引导中本地已有账号时展示的页面
 */
public class HasLoginSetupActivity extends BaseLoginActivity implements IdentityCallbacks {
    private static final String TAG = "HasLoginSetupActivity";
    public TextView titleText;
    public CircleImageView avatarImage;
    public TextView accountText;
    public TextView tipsText;
    public TextView leftButton;
    /**
     * Stays empty when there is no intent; getStringExtra may leave it null, which
     * TextUtils.isEmpty treats as empty, so both cases post the login event on exit.
     */
    public String loginType12 = "";
    /**
     * Starts at 0; onBackPressed sets 3, and onDestroy sends the error response only for 0 and 2,
     * so a back exit is not reported twice.
     */
    public int callbackState = 0;
    public HasLoginSetupPresenter presenter;
    public View nextButton;
    public TextView nextText;
    public LinearLayoutBottomIndicator bottomIndicator;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        VLog.i(TAG, "onCreate HasLoginSetupActivity");
        int layoutId;
        // ROM 16 and later get their own layout, and initView looks up a different title view id
        // to match it.
        if (FunctionUtils.isRom16OrAbove()) {
            layoutId = R.layout.account_has_login_setup_activity_rom16;
        } else {
            layoutId = R.layout.account_has_login_setup_activity_rom15;
        }
        setContentView(layoutId);
        // Order matters: the views exist only after setContentView, and setView uses the fields
        // that initView fills.
        getDataFromIntent();
        initView();
        setView();
    }

    @Override
    public final void applyTheme() {
        // On ROM 16 and later the base theme is skipped entirely.
        if (FunctionUtils.isRom16OrAbove()) {
            return;
        }
        super.applyTheme();
    }

    private void getDataFromIntent() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                loginType12 = intent.getStringExtra("login_type");
            }
        } catch (Exception e) {
            // If reading the extra throws, loginType12 keeps its empty default, which counts as
            // having no login type.
            VLog.e(TAG, "getDataFromIntent()", e);
        }
    }

    private void initView() {
        CommonUtils.logByMode(TAG, "------ initView() ------");

        ViewGroup titleLayout = (ViewGroup) findViewById(R.id.titleLayout);
        // The title id must match the layout chosen in onBeforeToolbarSetup, otherwise
        // findViewById finds no view.
        titleText = (TextView) findViewById(FunctionUtils.isRom16OrAbove() ? R.id.bigTitle_jos : R.id.login_title);
        avatarImage = (CircleImageView) findViewById(R.id.avatar_picture);
        accountText = (TextView) findViewById(R.id.login_account_tv);
        tipsText = (TextView) findViewById(R.id.has_login_account_tips);
        leftButton = (TextView) findViewById(R.id.titleLeftBtntextview);
        nextButton = findViewById(R.id.next_btn);
        nextText = (TextView) findViewById(R.id.tv_next);
        bottomIndicator = (LinearLayoutBottomIndicator) findViewById(R.id.indicator_layout);
    }

    private void setView() {
        CommonUtils.logByMode(TAG, "------ setView() ------");
        // The presenter is created first because onCancel2, which may run at the end of this
        // method, reads presenter.view.
        presenter = new HasLoginSetupPresenter(HasLoginSetupActivity.this);
        // The title resource is a format pattern filled with the device brand.
        titleText.setText(String.format(getResources().getString(R.string.vivo_account_login), DeviceInfo.brand));
        FontFamilyUtils.applyVivoFont(tipsText, 60);
        FontFamilyUtils.applyVivoFont(titleText, 60);
        FontFamilyUtils.applyVivoFont(accountText, 70);
        FontFamilyUtils.applyVivoFont(nextText, 80);

        ImageView ivSetUp = (ImageView) findViewById(R.id.iv_setup);
        AccountIconUtils.setAccountIcon(this, ivSetUp);
        if (leftButton != null) {
            AccessibilityUtils.setButtonRole(leftButton);
        }
        // The stroke color is applied only when the next button is an AnimRelativeLayout.
        if (nextButton != null && nextButton instanceof AnimRelativeLayout) {
            ((AnimRelativeLayout) nextButton).setStrokeColor(compat.ContextHelper.ColorResolver.getColor(nextButton.getContext(), R.color.colorPrimary_ROM15));
        }
        updateBottomLayout();
        nextButton.setOnClickListener(new SkipLoginClickListener(this));
        leftButton.setOnClickListener(new HasLoginBackClickListener(this));
        // When every permission is already granted, onCancel2 runs straight away and starts the
        // account request.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        // The page-entry event is reported only while the presenter still holds a view, using that
        // view's common parameters.
        BaseView view = presenter.view;
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.HAS_LOGIN_PAGE_IN, params);
        }
        // Account info is requested only when checkNetworkShowDialog returns true.
        if (checkNetworkShowDialog()) {
            presenter.requestAccountInfo();
        }

    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        VLog.i(TAG, "------------onBackPressed---------");
        // State 3 stops onDestroy from repeating the error response and login event that were
        // already sent here.
        callbackState = 3;
        respondError();
        VLog.i(TAG, "mLoginJumpType=" + loginType12);
        // Login event 0 is posted only when no login type came with the intent.
        if (TextUtils.isEmpty(loginType12)) {
            LoginStateManager.getInstance().postLoginEvent(0, fromContext);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the button margin or indicator visibility for the new configuration.
        updateBottomLayout();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "---------onDestroy()---------");
        VLog.i(TAG, "mCallbackState=" + callbackState);
        // State 0 means neither a back press nor any other handler changed the state, so both the
        // error and the login event are sent; state 2 sends only the error.
        if (callbackState == 0) {
            respondError();
            VLog.i(TAG, "mLoginJumpType=" + loginType12);
            if (TextUtils.isEmpty(loginType12)) {
                LoginStateManager.getInstance().postLoginEvent(0, fromContext);
            }
        } else if (callbackState == 2) {
            respondError();
        }
        if (presenter != null) {
            presenter.initViewIfPresent(HasLoginSetupActivity.this);
        }
    }

    public final void respondError() {
        VLog.i(TAG, "onResponseError enter");
        // Sends error code 4 with no bundle, then clears the field, so later calls such as
        // onDestroy after a back press send nothing.
        if (authenticatorResponse != null) {
            CommonUtils.logByMode(TAG, "---onResponseError.Response.onError-----");
            authenticatorResponse.onError(4, null);
            authenticatorResponse = null;
        }
    }

    // 处理底部布局：Os16 调整按钮距离底部距离；Os15 调整指示器显示状态
    public final void updateBottomLayout() {
        // On ROM 16 the next button's bottom margin uses page_button_bottom in split mode and
        // page_button_bottom_indicator otherwise.
        if (FunctionUtils.isRom16OrAbove()) {
            // os16上去除左侧按钮背景
            leftButton.setBackground(null);
            if (FunctionUtils.isSplitModeSupported(this)) {
                LayoutUtils.setBottomMargin(nextButton,
                        getResources().getDimensionPixelSize(R.dimen.page_button_bottom));
            } else {
                LayoutUtils.setBottomMargin(nextButton,
                        getResources().getDimensionPixelSize(R.dimen.page_button_bottom_indicator));
            }
        } else {
            // On ROM 15 the indicator is hidden in split mode and shown otherwise.
            if (FunctionUtils.isSplitModeSupported(this)) {
                bottomIndicator.setVisibility(View.GONE);
            } else {
                bottomIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onIdentityResult(String iconUrl, String userName) {
        // The avatar is loaded only for a non-empty URL, with account_avatar shown as a
        // placeholder while loading; an empty URL leaves the image unchanged.
        if (!TextUtils.isEmpty(iconUrl)) {
            // Glide is bound to the application context from BaseLib, not to this activity.
            RequestBuilder requestBuilder = (RequestBuilder) Glide.with(BaseLib.getContext())
                    .load(iconUrl)
                    .placeholder(R.drawable.account_avatar);
            requestBuilder.transition(new ImageTransitionOptions().transition(new ImageTransitionFactory(1)));
            requestBuilder.into(avatarImage);
        }
        if (!TextUtils.isEmpty(userName)) {
            // A stored nickName takes priority over userName, but it is only looked up when
            // userName is non-empty; an empty userName leaves the text unchanged even if a
            // nickname exists.
            String userNickName = BBKAccountManager.getInstance().getUserData("nickName");
            if (!TextUtils.isEmpty(userNickName)) {
                accountText.setText(userNickName);
            } else {
                accountText.setText(userName);
            }
        }
    }
}
