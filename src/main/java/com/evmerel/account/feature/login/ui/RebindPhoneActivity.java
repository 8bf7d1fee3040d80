/*
 * Shows an existing account's avatar, nickname, registration time and real-name info, so the user
 * can choose between binding the phone to it or switching to a different phone. launch passes
 * these details as extras and starts the screen for a result with request code 17.
 * onBeforeToolbarSetup reads the extras, sizes the layout and attaches the two button listeners
 * and a title listener. applyStatusBarStyle then fills the views from the stored fields and ties
 * the toolbar blur to scrolling. updateLayout runs again on every configuration change, so margins
 * and button widths follow the current orientation.
 */
package com.evmerel.account.feature.login.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.ParamsUtils;

import app.ui.listeners.RebindPhoneSwitchPhoneClickListener;
import app.ui.listeners.RebindPhoneContinueClickListener;
import app.ui.listeners.RebindPhoneScrollTopClickListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.feature.login.presenter.RebindPhonePresenter;
import com.bumptech.glide.Glide;
import com.torviria.widget.button.VButton;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.VLog;

import account.login.BaseLoginActivity;


import app.report.ReportHelper;

import image.GlideTargetListener;

import java.util.HashMap;

/**
 * The route path lets the screen be opened through ARouter as well as through launch.
 */
@Route(path = "/feature_login/RebindPhoneActivity")
public class RebindPhoneActivity extends BaseLoginActivity {
    private static final String TAG = "RebindPhoneActivity";
    public RelativeLayout contentLayout;
    public CircleImageView avatarView;
    public TextView nicknameView;
    public TextView registerTimeView;
    public TextView realNameView;
    public VButton switchPhoneButton;
    public VButton continueBindButton;
    public ScrollView scrollLayout;

    public String avatarUrl;
    public String registerTime;
    public String realName;
    public String randomNum;
    public String nickname;

    public int pageType;

    public RebindPhonePresenter presenter;

    /**
     * A null account or a null activity makes this a silent no-op, so no screen opens. The caller
     * gets its result in onActivityResult under request code 17.
     */
    public static void launch(BaseLoginActivity mActivity, AccountInfoEx accountInfo) {
        if (accountInfo == null) {
            return;
        }

        if (mActivity == null) {
            return;
        }

        Intent intent = new Intent(mActivity, RebindPhoneActivity.class);
        intent.putExtra("avatar", accountInfo.getSmallAvatar());
        intent.putExtra("registerTime", accountInfo.getRegisterDate());
        intent.putExtra("realName", accountInfo.getRealNameInfo());
        intent.putExtra("randomNum", accountInfo.getRandomNum());
        intent.putExtra("nickname", accountInfo.getNickname());
        // pageType is always 1 through launch; onCancel2 reports it as page_type.
        intent.putExtra("pageType", 1);
        mActivity.startActivityForResult(intent, 17);
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rebind_phone);
        // The presenter holds this activity and a report helper, and onCancel2 reads its report
        // parameters back through presenter.activity.
        presenter = new RebindPhonePresenter();
        presenter.activity = this;
        presenter.presenter = new ReportHelper();

        avatarView = findViewById(R.id.avatar_picture);
        nicknameView = findViewById(R.id.account_nickname);
        registerTimeView = findViewById(R.id.account_register_time);
        realNameView = findViewById(R.id.account_real_name_info);
        switchPhoneButton = findViewById(R.id.switch_phone_btn);
        contentLayout = findViewById(R.id.rel_content);
        // In night mode the switch button gets a grey night background and a different text colour
        // in place of the layout's defaults.
        if (FunctionUtils.isNightModeUsed()) {
            switchPhoneButton.setBackgroundResource(R.drawable.os2_button_background_gray_night);
            switchPhoneButton.setTextColor(compat.ContextHelper.ColorApi.getColor(this, R.color.primary_widget_background_color));
        }
        continueBindButton = findViewById(R.id.continue_bind_btn);
        scrollLayout = findViewById(R.id.scroll_layout);

        // The extras are stored in fields here because applyStatusBarStyle fills the views from
        // those fields, not from the intent.
        if (getIntent() != null) {
            try {
                avatarUrl = getIntent().getStringExtra("avatar");
                registerTime = getIntent().getStringExtra("registerTime");
                realName = getIntent().getStringExtra("realName");
                randomNum = getIntent().getStringExtra("randomNum");
                nickname = getIntent().getStringExtra("nickname");
                pageType = getIntent().getIntExtra("pageType", 0);
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }

            // updateLayout and the listeners are set up only when an intent is present. A
            // configuration change still calls updateLayout later.
            updateLayout();
            switchPhoneButton.setOnClickListener(new RebindPhoneSwitchPhoneClickListener(this));
            continueBindButton.setOnClickListener(new RebindPhoneContinueClickListener(this));
            // The toolbar may be null, so the title-click listener, named for scrolling to the
            // top, is attached only when it exists.
            if (null != this.toolbar) {
                this.toolbar.setOnTitleClickListener(new RebindPhoneScrollTopClickListener(this));
            }
        }
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // The avatar loads only for a non-empty URL, and the view's current drawable is used as
        // the placeholder while it loads.
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(getApplicationContext()).asDrawable().load(avatarUrl).dontAnimate()
                    .placeholder(avatarView.getDrawable()).into(new GlideTargetListener(avatarView));
        }
        // Empty values get fallbacks: registration time shows "--" and real name shows the none
        // string. An empty nickname leaves the layout's text in place.
        if (!TextUtils.isEmpty(registerTime)) {
            registerTimeView.setText(registerTime);
        } else {
            registerTimeView.setText("--");
        }
        if (!TextUtils.isEmpty(realName)) {
            realNameView.setText(realName);
        } else {
            realNameView.setText(getString(R.string.none));
        }
        if (!TextUtils.isEmpty(nickname)) {
            nicknameView.setText(nickname);
        }
        // The toolbar and its title are registered as top targets, so the blur follows how far
        // scrollLayout has scrolled.
        LayoutUtils.CompositeBlurTarget scrollConfig = new LayoutUtils.CompositeBlurTarget();
        VToolbar titleBar = this.toolbar;
        scrollConfig.addTopTarget(titleBar, LayoutUtils.createToolbarTitleTarget(titleBar));
        LayoutUtils.bindScrollViewBlur(scrollLayout, scrollConfig);
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        BaseLoginActivity view = presenter.activity;
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            // The page-type extra is added to the map from getCommonParams and reported as the
            // page-show event.
            ParamsUtils.putInt(pageType, "page_type", params);
            ReportHelper.reportTraceEvent(true, ReportConstants.REBIND_PAGE_SHOW, params);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-running updateLayout on rotation recomputes margins and button widths for the new
        // width-versus-height state.
        updateLayout();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        presenter.initViewIfPresent(this);
    }

    public final void updateLayout() {
        // The standard horizontal page margin applies only outside the setup wizard. Split-mode
        // setup below may replace it.
        if (!FunctionUtils.isInSetupWizard(this.loginPkgName)) {
            LayoutUtils.setHorizontalMargin(contentLayout, getResources().getDimensionPixelSize(R.dimen.page_horizontal));
        }

        // The continue button colours are set in code on every layout pass, whatever the theme.
        continueBindButton.setFillColor(getColor(R.color.black_opacity_86));
        continueBindButton.setTextColor(getColor(R.color.white));
        if (FunctionUtils.isSplitModeSetupSupported(this)) {
            boolean isWidthGreaterThanHeight = FunctionUtils.isWidthGreaterThanHeight(this);
            // Landscape, where width exceeds height, uses a margin of 354 and the landscape button
            // dimensions. Otherwise the code uses 246 and the portrait ones.
            if (isWidthGreaterThanHeight) {
                LayoutUtils.setHorizontalMargin(contentLayout, 354);
                LayoutUtils.setBottomMargin(switchPhoneButton, getResources().getDimensionPixelSize(R.dimen.pad_page_button_bottom_landscape));
                LayoutUtils.setWidth(continueBindButton, getResources().getDimensionPixelSize(R.dimen.pad_page_button_width_landscape));
                LayoutUtils.setWidth(switchPhoneButton, getResources().getDimensionPixelSize(R.dimen.pad_page_button_width_landscape));
            } else {
                LayoutUtils.setHorizontalMargin(contentLayout, 246);
                LayoutUtils.setBottomMargin(switchPhoneButton, getResources().getDimensionPixelSize(R.dimen.pad_page_button_bottom_portrait));
                LayoutUtils.setWidth(continueBindButton, getResources().getDimensionPixelSize(R.dimen.pad_page_button_width_portrait));
                LayoutUtils.setWidth(switchPhoneButton, getResources().getDimensionPixelSize(R.dimen.pad_page_button_width_portrait));
            }
        }
    }
}
