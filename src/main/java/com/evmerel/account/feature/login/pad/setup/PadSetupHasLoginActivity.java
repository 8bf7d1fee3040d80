/*
 * Shows a pad setup screen for an account that is already signed in, choosing one of two layouts
 * by a ROM version check. On creation it reads the login type from the launching intent and binds
 * the views. It then creates a HasLoginSetupPresenter, which reports back through onIdentityResult
 * with the avatar URL and account name. mLoginJumpType and mCallbackState together decide whether
 * back-press or destroy posts a login event, so that the event is sent at most once.
 */
package com.evmerel.account.feature.login.pad.setup;

import account.base.activity.BaseAccountActivity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.feature.login.mvp.IdentityCallbacks;
import com.evmerel.account.feature.login.presenter.HasLoginSetupPresenter;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.bumptech.glide.RequestBuilder;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;

import pad.setup.listeners.HasLoginBackClickListener;
import pad.setup.listeners.HasLoginCloseClickListener;
import pad.setup.listeners.HasLoginDoneClickListener;
import logging.LogUtils;
import account.login2.LoginStateManager;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.view.AccountView;

public class PadSetupHasLoginActivity extends BaseAccountActivity implements IdentityCallbacks {
    private static final String TAG = "HasLoginSetupActivity";

    /**
     * Stays empty unless the intent carries "login_type". It may become null when the extra is
     * absent, which TextUtils.isEmpty also treats as empty.
     */
    public String mLoginJumpType = "";
    public TextView mTitle;
    public ImageView setupIcon;
    public CircleImageView mAvatarPicture;
    public TextView mHasLoginAccountTips;
    public TextView mHasLoginAccount;
    public TextView mLeftTitleButton;
    public HasLoginSetupPresenter mPresenter;
    /**
     * Starts at 0. Any nonzero value, such as the 3 set on back press, stops onDestroy from
     * posting a login event.
     */
    public int mCallbackState = 0;


    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        VLog.i(TAG, "onCreate HasLoginSetupActivity");
        // The content view must be set before initView, because every findViewById there resolves
        // against the layout chosen here.
        if (FunctionUtils.isRom16OrAbove()) {
            setContentView(R.layout.activity_pad_setup_has_login_rom16);
        } else {
            setContentView(R.layout.activity_pad_setup_has_login_rom15);
        }
        //从intent中获取数据
        getDataFromIntent();

        //初始化View
        initView();
    }

    @Override
    public final void applyTheme() {
        // On ROM 16 and above the base theme is skipped entirely; only older ROMs apply it.
        if (!FunctionUtils.isRom16OrAbove()) {
            super.applyTheme();
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        // Reports the page-in trace event only when the presenter has a view to supply the common
        // parameters, so a null view skips reporting but not the account request below.
        HasLoginSetupPresenter presenter = mPresenter;
        AccountView accountView = presenter.view;
        if (accountView != null) {
            HashMap<String, String> params = accountView.getCommonParams();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.HAS_LOGIN_PAGE_IN, params);
        }
        // Account info is fetched only once every permission is granted; otherwise the screen
        // keeps its default avatar and name.
        if (isAllPermissionGranted()) {
            mPresenter.requestAccountInfo();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        VLog.i(TAG, "------------onBackPressed---------");
        // Marks the exit as handled so that onDestroy, which checks for 0, does not post the same
        // login event again.
        mCallbackState = 3;
        VLog.i(TAG, "mLoginJumpType=" + mLoginJumpType);
        if (TextUtils.isEmpty(mLoginJumpType)) {
            LoginStateManager.getInstance().postLoginEvent(0, fromContext);
        }
    }

    private void getDataFromIntent() {
        try {
            Intent intent = getIntent();
            // If reading the intent throws, the exception is logged and mLoginJumpType keeps its
            // previous value.
            if (intent != null) {
                mLoginJumpType = intent.getStringExtra("login_type");
            }
        } catch (Exception e) {
            VLog.e(TAG, "getDataFromIntent()", e);
        }
    }


    /**
     * 初始化View
     */
    private void initView() {

        LogUtils.d(TAG, "------ initView() ------");
        mAvatarPicture = findViewById(R.id.avatar_picture);
        mHasLoginAccount = findViewById(R.id.has_login_account);
        mHasLoginAccountTips = findViewById(R.id.has_login_account_tips);
        mLeftTitleButton = findViewById(R.id.titleLeftBtntextview);
        FontFamilyUtils.applyVivoFont(mTitle, 60);
        FontFamilyUtils.applyVivoFont(mHasLoginAccountTips, 60);
        // The ROM 16 layout uses a different title view and clears the extra avatar image. It also
        // makes the title text transparent, so the formatted title set below is present but not
        // visible.
        if(FunctionUtils.isRom16OrAbove()){
            mTitle = findViewById(R.id.bigTitle_jos);
            mLeftTitleButton.setBackground(null);
            ImageView iv_login_avatar_above_os10_5 = findViewById(R.id.iv_login_avatar_above_os10_5);
            iv_login_avatar_above_os10_5.setImageResource(0);
            mTitle.setTextColor(BaseLib.getContext().getColor(R.color.transparent));


        }else{
            mTitle = findViewById(R.id.login_title);
            setupIcon = findViewById(R.id.iv_setup);
            TextView tv_next = findViewById(R.id.tv_next);
            FontFamilyUtils.applyVivoFont(tv_next, 80);
        }


        // Fills the login string's format argument with the device brand.
        mTitle.setText(String.format(getResources().getString(R.string.vivo_account_login), DeviceInfo.brand));

        // The presenter must exist before onCancel2 runs at the end of this method, since
        // onCancel2 dereferences mPresenter without a null check.
        mPresenter = new HasLoginSetupPresenter(this);
        adjustLayoutSize();
        // Each layout has its own confirm button id, and each id gets a different listener: close
        // on ROM 16, done on older ROMs.
        if (FunctionUtils.isRom16OrAbove()) {
            findViewById(R.id.btn_next).setOnClickListener(new HasLoginCloseClickListener(this));
        } else {
            findViewById(R.id.next_btn).setOnClickListener(new HasLoginDoneClickListener(this));
        }
        mLeftTitleButton.setOnClickListener(new HasLoginBackClickListener(this));

        // When the network check passes, the page-in report and account request run immediately
        // instead of waiting for a dialog callback.
        if (checkNetworkShowDialog()) {
            onCancel2();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VLog.i(TAG, "-----------onConfigurationChanged()----------");
        adjustLayoutSize();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "---------onDestroy()---------");
        VLog.i(TAG, "mCallbackState=" + mCallbackState);
        // Posts the fallback login event only if no other exit path changed mCallbackState and the
        // screen was not opened with a login type.
        if (mCallbackState == 0 && TextUtils.isEmpty(mLoginJumpType)) {
            LoginStateManager.getInstance().postLoginEvent(0, fromContext);
        }
        if (mPresenter != null) {
            mPresenter.initViewIfPresent(this);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // On ROM 16 the content is hidden while paused and shown again in onResume.
        if (FunctionUtils.isRom16OrAbove()) {
            findViewById(R.id.rel_pad_setup_content).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (FunctionUtils.isRom16OrAbove()) {
            findViewById(R.id.rel_pad_setup_content).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onIdentityResult(String iconUrl, String name) {
        // An empty URL or name leaves the current avatar or text unchanged rather than clearing
        // it.
        if (!TextUtils.isEmpty(iconUrl)) {
            RequestBuilder requestBuilder = (RequestBuilder) DeviceCodeLogUtils.buildImageRequest(iconUrl);
            requestBuilder.into(mAvatarPicture);
        }
        if (!TextUtils.isEmpty(name)) {
            mHasLoginAccount.setText(name);
        }
    }

    /**
     * 动态设置头像和直接登录按钮的高度和底部间距
     */
    public final void adjustLayoutSize() {
        // Older ROMs size the avatar and setup icon from dimension resources and return early.
        // setupIcon is only bound in that layout branch.
        if (!FunctionUtils.isRom16OrAbove()) {
            LayoutUtils.setHeight(mAvatarPicture, getResources().getDimensionPixelSize(R.dimen.pad_setup_login_avatar_bottom));
            LayoutUtils.setHeight(setupIcon, getResources().getDimensionPixelSize(R.dimen.setup_login_icon_top_150dp));
            return;
        }

        FunctionUtils.setupViewLayout(mHasLoginAccount);
        // Picks landscape sizes when width exceeds height. For example, the avatar height is 293
        // in landscape and 365 in portrait, and the top area is 282 or 600, with button margin and
        // width taken from the matching dimension resources.
        if (FunctionUtils.isWidthGreaterThanHeight(this)) {
            LayoutUtils.setHeight(mAvatarPicture, 293);
            LayoutUtils.setHeight(findViewById(R.id.top_layout), 282);
            LayoutUtils.setBottomMargin(findViewById(R.id.btn_next),
                    getResources().getDimensionPixelSize(R.dimen.pad_page_button_bottom_landscape));
            LayoutUtils.setWidth(findViewById(R.id.btn_next),
                    getResources().getDimensionPixelSize(R.dimen.pad_page_button_width_landscape));
        } else {
            LayoutUtils.setHeight(mAvatarPicture, 365);
            LayoutUtils.setHeight(findViewById(R.id.top_layout), 600);
            LayoutUtils.setBottomMargin(findViewById(R.id.btn_next),
                    getResources().getDimensionPixelSize(R.dimen.pad_page_button_bottom_portrait));
            LayoutUtils.setWidth(findViewById(R.id.btn_next),
                    getResources().getDimensionPixelSize(R.dimen.pad_page_button_width_portrait));
        }
    }
}
