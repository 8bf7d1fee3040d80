/*
 * Gives the one-key sign-in page a second layout whose title, tips and policy area change with the
 * ROM version and with whether the setup wizard opened it. initViews extends the parent's lookups
 * and wires custom title buttons in place of the toolbar. initTitle, which the parent calls from
 * applyStatusBarStyle and which replaces the parent's version without calling super, sizes the
 * title area, picks a setup-wizard title style, inflates the tips stub and decides when the
 * permission check starts. From ROM 11.5 in the setup wizard, a policy checkbox gates both the
 * login button and the permission check.
 */
package com.evmerel.account.activity;

import com.evmerel.account.function.web.BannerWebActivity;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.utils.SpUtils;
import com.evmerel.account.utils.TitleBarUtils;
import com.vivo.frameworksupport.widget.CompatCheckBox;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

/**
 * 新UI一键登录界面
 */
public class LoginOneKeyNewUIActivity extends LoginOneKeyActivity {
    private static final String TAG = "LoginOneKeyNewUIActivity";

    /**
     * 标题区域
     */
    private View titleContent;

    private ImageView loginBgImage;

    /**
     * title right button
     */
    private TextView rightTitleButton;
    /**
     * title left button
     */
    private TextView leftTitleButton;

    /**
     * title big text
     */
    private TextView bigTitleText;
    /**
     * 登录简述布局
     */
    private LinearLayout subtitleLayout;

    private ImageView avatarJoviView; // 大头像
    private ImageView avatarOs105View; // 小头像
    private TextView policyText; // 协议文本
    private CompatCheckBox policyCheckBox; // 协议多选按钮
    /**
     * Set in initTitle and also read by onMovedToDisplay, so it stays 0 until initTitle has run.
     */
    private float systemRomVersion; // rom版本
    private ViewGroup policyGroup;
    private ViewGroup titleSetupWizardLayout;
    private ViewStub tipsViewStub;


    @Override
    protected void initTitle() {
        // These views are looked up here rather than in initViews; loginBgImage and
        // rightTitleButton are looked up in both places.
        titleContent = findViewById(R.id.titleContent);
        loginBgImage = findViewById(R.id.account_one_key_login_bg);
        rightTitleButton = findViewById(R.id.titleRightBtntextview);
        policyText = findViewById(R.id.policy_text);
        policyGroup = findViewById(R.id.policy_group);
        policyCheckBox = findViewById(R.id.policy_checkbox);

        systemRomVersion = SpUtils.getRomVersion();
        // Title spacer height by ROM: 12 and above gives 18dp, 11.5 up to 12 gives 8dp, and 11 up
        // to 11.5 gives 16dp. Below 11, the layout's height stays.
        if (systemRomVersion >= 11.0f) {

            ViewGroup.LayoutParams layoutParams = titleContent.getLayoutParams();
            if (systemRomVersion >= 12.0f) {
                layoutParams.height = FunctionUtils.dp2px(18.0f);
            } else if (systemRomVersion >= 11.5f) {
                layoutParams.height = FunctionUtils.dp2px(8.0f);
            } else {
                layoutParams.height = FunctionUtils.dp2px(16.0f);
            }
            titleContent.setLayoutParams(layoutParams);
        }
        TitleBarUtils.fitStatusBar(titleContent);

        tipsViewStub = findViewById(R.id.account_tips_layout_setup_jovi);
        leftTitleButton = findViewById(R.id.titleLeftBtntextview);
        titleSetupWizardLayout = findViewById(R.id.title_setupwizard);

        // A setup-wizard caller (package suffix match) gets a title chosen by ROM. From 11 the
        // tips stub is used with one of two setup title styles, 9.1 up to 11 only shows the text
        // skip button, and older versions show tvSkip.
        if (!TextUtils.isEmpty(loginPkgName) && loginPkgName
            .endsWith("com.vivo.setupwizard")) {
            // com.vivo.setupwizard标题内容处理
            VLog.d(TAG, "the SystemRomVersion is: " + systemRomVersion);
            if (systemRomVersion >= 11.0f) {
                VLog.d(TAG, "the VivoSeries is: " + SpUtils.getVivoSeries());
                // The series check applies only below 11.5. For example, ROM 11.0 on that series
                // takes this branch with its own skip colour, while ROM 11.5 goes to the else
                // branch.
                if (SpUtils.isIqooSeries() && systemRomVersion < 11.5f) {
                    setupJoviTitle();
                    rightTitleButton.setTextColor(
                        getResources().getColorStateList(R.color.btn_selector_iqoo));
                    subtitleLayout.setVisibility(View.GONE);
                    inflateSetupTips();
                } else {
                    subtitleLayout.setVisibility(View.GONE);
                    // From 11.5 the 10.5-style title is used; from 12 the back icon and skip
                    // colour are then replaced.
                    if (systemRomVersion >= 11.5f) {
                        setupOs105Title();
                        if (systemRomVersion >= 12.0f) {
                            leftTitleButton.setBackgroundResource(R.drawable.back_title_os11_setup);
                            rightTitleButton
                                .setTextColor(getResources().getColor(R.color.default_title));
                        }
                    } else {
                        setupJoviTitle();
                    }
                    inflateSetupTips();
                }
            } else if (systemRomVersion >= 9.1f) {
                rightTitleButton.setVisibility(View.VISIBLE);
                rightTitleButton.setText(R.string.login_title_skip);
            } else {
                findViewById(R.id.tvSkip).setVisibility(View.VISIBLE);
            }
            adjustBigTitleMargin();
        }
        // From 9.1 the background image is hidden for every caller, not only the setup wizard.
        if (systemRomVersion >= 9.1f) {
            loginBgImage.setVisibility(View.GONE);
        }
        // Below 11.5 the permission check starts here. From 11.5 it is not started here; in the
        // setup wizard, ticking the policy box starts it.
        if (systemRomVersion < 11.5f) {
            checkPermissions();
        }

    }

    private void setupJoviTitle() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleSetupWizardLayout
            .getLayoutParams();
        // A 24dp title bar, with a 20dp start margin on the back button and its end margin left
        // unchanged.
        layoutParams.height = FunctionUtils.dp2px(24.0f);
        titleSetupWizardLayout.setLayoutParams(layoutParams);
        adaptViewSize(leftTitleButton, 20.0f, true, false);
        leftTitleButton.setBackgroundResource(R.drawable.setupwizard_titile_black_jovios);
        rightTitleButton.setVisibility(View.VISIBLE);
        rightTitleButton.setText(R.string.login_title_skip);
    }

    private void setupOs105Title() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleSetupWizardLayout
            .getLayoutParams();
        layoutParams.height = FunctionUtils.dp2px(24.0f);
        titleSetupWizardLayout.setLayoutParams(layoutParams);
        // A wider 30dp start inset for the back button, and a 16dp end inset only for the skip
        // text.
        adaptViewSize(leftTitleButton, 30.0f, true, false);
        leftTitleButton.setBackgroundResource(R.drawable.setupwizard_title_back_os10_5);
        // 调整skip的大小
        adaptViewSize(rightTitleButton, 16.0f, false, true);
        rightTitleButton.setVisibility(View.VISIBLE);
        rightTitleButton.setText(R.string.login_title_skip);
        rightTitleButton.setTextColor(getResources().getColor(R.color.default_title));
    }

    /**
     * 展开开机向导的登录提示布局
     */
    private void inflateSetupTips() {
        /*展开ViewStub视图内容*/
        View view = tipsViewStub.inflate();
        // bigTitle_jos is looked up in the whole window, while the avatars are looked up only
        // inside the inflated view.
        TextView titleContent1 = findViewById(R.id.bigTitle_jos);
        avatarJoviView = view.findViewById(R.id.iv_login_avatar_jovi);
        avatarOs105View = view.findViewById(R.id.iv_login_avatar_os10_5);
        if (titleContent1 != null) {
            // Below 11.5, only the title text changes. From 11.5 the policy area appears, and
            // login stays disabled until the box is ticked.
            if (systemRomVersion < 11.5f) {
                titleContent1.setTypeface(Typeface.DEFAULT_BOLD);
                titleContent1.setText(
                    String.format(getResources().getString(R.string.login_one_key_title),
                        DeviceUtils.getBrandName()));
            } else {
                //隐私政策
                policyGroup.setVisibility(View.VISIBLE);
                setViewTopMargin(policyGroup, R.dimen.setup_login_policy_top);
                loginButton.setEnabled(false);
                setViewTopMargin(loginButton, R.dimen.one_key_text_margin_top);
                FunctionUtils
                    .setLinkText(Html.fromHtml(getString(R.string.setup_policy_text)), policyText, BaseLib.getContext(),
                        new LinkClickListener() {

                            @Override
                            public void onLinkClick(String url) {
                                // Policy links open in BannerWebActivity, tagged from_setup.
                                BannerWebActivity.startWithUrlAndFrom(LoginOneKeyNewUIActivity.this, url, "from_setup", false);
                            }
                        });
                // 清除点击编辑文本时长按出现的高亮。
                policyText.setHighlightColor(getResources().getColor(android.R.color.transparent));
                policyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unticking the box disables login again; every tick runs checkPermissions
                        // again.
                        loginButton.setEnabled(isChecked);
                        if (isChecked) {
                            checkPermissions();
                        }
                    }
                });

                adaptViewSize(tipsViewStub, 36.0f, true, true);
                setViewTopMargin(tipsViewStub, R.dimen.setup_login_tips_top);
                // From 12, the os11 margin replaces the one set just before.
                if (systemRomVersion >= 12.0f) {
                    setViewTopMargin(tipsViewStub, R.dimen.setup_login_tips_top_os11);
                }
                avatarJoviView.setVisibility(View.GONE);
                avatarOs105View.setVisibility(View.VISIBLE);

                // 与标题左对齐
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleContent1
                    .getLayoutParams();
                // -1 is RelativeLayout.TRUE, which turns the rule on.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
                titleContent1.setLayoutParams(layoutParams);

                titleContent1.setTextSize(28.0f);
                titleContent1.setText(
                    String.format(getResources().getString(R.string.account_login_title_os_10_5),
                        DeviceUtils.getBrandName()));
            }
        }
    }


    /**
     * Sets the view's start (startToo) and end (endToo) margin to the size in dp; the insets the
     * setup-wizard title parts and tips take.
     */
    private void adaptViewSize(View view, float sizeDp, boolean startToo, boolean endToo) {
        LayoutUtils.setHorizontalMarginDp(view, sizeDp, startToo, endToo);
    }

    private void setViewTopMargin(View view, int topDimenId) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view
            .getLayoutParams();
        // Only the top margin changes. The cast requires MarginLayoutParams, or it throws.
        int topDimen = (int) SpUtils.getDimension(this, topDimenId);
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, topDimen,
            marginLayoutParams.rightMargin,
            marginLayoutParams.bottomMargin);
        view.setLayoutParams(marginLayoutParams);
    }

    private void adjustBigTitleMargin() {
        // Applied after a 10 ms delay on the main handler rather than at once. bigTitleText is
        // read when the task runs, so initViews must have found it by then.
        MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    bigTitleText.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.setMarginEnd(getResources().getDimensionPixelOffset(
                        R.dimen.login_new_ui_title_margin_end));
                    bigTitleText.setLayoutParams(layoutParams);
                }
            }
        }, 10);
    }

    @Override
    public void initViews() {
        // super builds the presenter and the parent's views from the same getLayoutId layout
        // before these extra lookups.
        super.initViews();
        bigTitleText = findViewById(R.id.bigTitle);
        if (bigTitleText != null) {
            bigTitleText.setText(
                String.format(getResources().getString(R.string.login_one_key_title),
                    DeviceUtils.getBrandName()));
        }
        subtitleLayout = findViewById(R.id.account_subtitle_layout);
        loginBgImage = findViewById(R.id.account_one_key_login_bg);
        rightTitleButton = findViewById(R.id.titleRightBtntextview);
        findViewById(R.id.titleLeftBtntextview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves like the parent's title back button, so the cancel is reported with the
                // close-button code.
                onLeftButtonClick();
            }
        });
        rightTitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both skip views act only when SpUtils.isClickAllowed returns true.
                if (SpUtils.isClickAllowed()) {
                    onRightButtonClick();
                }
            }
        });
        findViewById(R.id.tvSkip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpUtils.isClickAllowed()) {
                    onRightButtonClick();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar style is applied again on every resume.
        TitleBarUtils.applyStatusBar(this);
    }

    /**
     * 在不同的屏幕显示模式下去做适配
     *
     * @param displayId           displayId
     * @param newDisplayConfig    newDisplayConfig
     */
    @Override
    public void onMovedToDisplay(int displayId, Configuration newDisplayConfig) {
        // Does not call super, so the parent's tipsLayout margin update is replaced by the logic
        // here.
        VLog.e(TAG, "-------------------onMovedToDisplay----------------------");
        try {
            int titleTopM = (int) SpUtils.getDimension(this, R.dimen.account_tip_margin_top);
            // From ROM 11 the tips stub is moved, using the setup tips dimension from 11.5; older
            // versions move the subtitle. Both set the bottom margin to 0.
            if (systemRomVersion >= 11.0f) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    tipsViewStub.getLayoutParams();
                if (layoutParams != null) {
                    if (systemRomVersion >= 11.5f) {
                        titleTopM = (int) SpUtils.getDimension(this, R.dimen.setup_login_tips_top);
                    }
                    layoutParams
                        .setMargins(layoutParams.getMarginStart(), titleTopM,
                            layoutParams.getMarginEnd(), 0);
                    tipsViewStub.setLayoutParams(layoutParams);
                }
            } else if (subtitleLayout != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    subtitleLayout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams
                        .setMargins(layoutParams.getMarginStart(), titleTopM,
                            layoutParams.getMarginEnd(), 0);
                    subtitleLayout.setLayoutParams(layoutParams);
                }
            }
            // The other-way link gets a new bottom margin in every case. A failed cast on any of
            // these views is caught and printed.
            int contentTopM = (int) SpUtils.getDimension(this, R.dimen.login_other_margin_bottom);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                otherLoginText.getLayoutParams();
            if (layoutParams != null) {
                layoutParams
                    .setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                        layoutParams.rightMargin,
                        contentTopM);
                otherLoginText.setLayoutParams(layoutParams);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 新UI 特殊处理
     */
    @Override
    protected void onPostLogin() {
        super.onPostLogin();
        // handlePostLogin receives the account that turnLoginSuccess stored just before calling
        // onPostLogin.
        presenter.handlePostLogin(accountInfo);

    }

    /**
     * The layout must hold the parent's ids as well as the title, stub and policy ids used here.
     */
    @Override
    public int getLayoutId() {
        // The parent's onBeforeToolbarSetup loads this layout.
        return R.layout.account_one_key_login_activity_stepwizard;
    }
}
