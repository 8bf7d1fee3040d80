/*
 * Builds the setup-flow login screen on top of LoginBaseActivity, reshaping the title, margins and
 * tips block by the ROM version read from SpUtils. initViews finds the views and then calls
 * initSetupViews, which picks one layout branch by version and device series, wires the
 * phone/email switch and the help link, and marks the window FLAG_SECURE. The keyboard callbacks
 * onKeyboardShowing and onInputReset slide the content with animators that are built lazily, using
 * heights captured in onWindowFocusChanged. After a successful login, onLoginFinished writes the
 * entered account to login history; skipping posts a -3 login event and closes the page.
 */
package com.evmerel.account.activity;

import com.evmerel.account.function.web.BannerWebActivity;

import android.animation.AnimatorSet;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.anim.TitleAnimUtils;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.manager.AccountStateManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.constant.ReportConstants;
import app.report.ReportHelper;
import account.login2.LoginStateManager;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.utils.SpUtils;
import com.evmerel.account.utils.TitleBarUtils;
import com.vivo.frameworksupport.widget.CompatCheckBox;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.evmerel.account.feature.login.web.QuestionForLoginActivity;

/**
 * Shares mPhoneLogin, mAccountEdit, mPwdEdit, mRegionCodeText and mLoginButton with
 * LoginBaseActivity. The fields declared here are filled in initViews and initSetupViews, so the
 * later callbacks rely on those having run first.
 */
public class LoginNewUIActivity extends LoginBaseActivity {
    private ViewStub tipsLayoutStub;
    private TextView titleLeftButton;
    private TextView newTitleView;
    private TextView bigTitleView;
    private View titleContentView;
    private TextView rightTitleButton;
    /**
     * Read once in initSetupViews. Every layout branch compares it against the 9.1, 11.0, 11.5 and
     * 12.0 thresholds.
     */
    private float romVersion;
    private ImageView loginBgImage;
    /**
     * Assigned only by inflateTipsLayout, so it stays null whenever the stub is not inflated:
     * outside the setup package, or below ROM 11.0.
     */
    private ImageView avatarImage;
    private View monsterTitleContent;
    private View decorView;
    /**
     * Holds 0 until onWindowFocusChanged measures it. onInputReset restores contentLayout to this
     * height.
     */
    private int fullContentHeight;
    /**
     * Height of bottomView plus its top and bottom margins. It is passed to
     * TitleAnimUtils.createTitleAnim for both directions.
     */
    private int bottomViewHeight;
    /**
     * Each animator is created on its first use and then reused. The target view and
     * bottomViewHeight it captures are the values at that first call.
     */
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    private ViewGroup titleLayout;
    private TextView switchLoginButton;
    private ViewGroup accountEditLayout;
    private ViewGroup passwordEditLayout;
    private ViewGroup switchLayout;
    private TextView haveQuestionLayout;
    private ViewGroup policyGroup;
    private TextView policyText;
    private CompatCheckBox policyCheckBox;
    private View contentLayout;
    private View bottomView;
    private TextView emailLoginText;
    private TextView secondaryText;
    private TextView linkTextView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_layout_setupwizard;
    }

    private void initSetupViews() {
        loginBgImage = (ImageView) findViewById(R.id.account_login_bg);
        tipsLayoutStub = (ViewStub) findViewById(R.id.account_tips_layout_setup_jovi);
        titleLeftButton = (TextView) findViewById(R.id.titleLeftBtntextview);
        titleLayout = (ViewGroup) findViewById(R.id.title_setupwizard);
        switchLoginButton = (TextView) findViewById(R.id.switch_login_acc_btn_setupwizard);
        // Must be read before the height and branch checks below, which all depend on it.
        romVersion = SpUtils.getRomVersion();
        titleContentView = findViewById(R.id.titleContent);

        accountEditLayout = (ViewGroup) findViewById(R.id.account_edit_layout);
        passwordEditLayout = (ViewGroup) findViewById(R.id.account_password_edit_layout);
        switchLayout = (ViewGroup) findViewById(R.id.account_switch_layout);
        policyGroup = (ViewGroup) findViewById(R.id.policy_group);
        policyText = (TextView) findViewById(R.id.policy_text);
        policyCheckBox = (CompatCheckBox) findViewById(R.id.policy_checkbox);
        haveQuestionLayout = (TextView) findViewById(R.id.have_question_layout);

        // The title spacer height steps by version: 12.3 gives 18dp, 11.7 gives 8dp and 11.2 gives
        // 16dp. Below 11.0 the layout's own height is kept.
        if (romVersion >= 11.0f) {
            ViewGroup.LayoutParams lp = titleContentView.getLayoutParams();
            if (romVersion >= 12.0f) {
                lp.height = FunctionUtils.dp2px(18f);
            } else if (romVersion >= 11.5f) {
                lp.height = FunctionUtils.dp2px(8f);
            } else {
                lp.height = FunctionUtils.dp2px(16f);
            }
            titleContentView.setLayoutParams(lp);
        }
        TitleBarUtils.fitStatusBar(titleContentView);

        // The version-specific title setup applies only when loginPkgName is the setup wizard
        // package. Other callers get only the background, focus and listener steps that follow.
        if ("com.vivo.setupwizard".equals(loginPkgName)) {
            VLog.d("LoginNewUIActivity", "the SystemRomVersion is: " + romVersion);
            if (romVersion >= 11.0f) {
                VLog.d("LoginNewUIActivity", "the VivoSeries is: " + SpUtils.getVivoSeries());
                // This branch and setupLowOsTitle use rightTitleButton, which is assigned in
                // initViews before it calls this method; otherwise the button is null.
                if (SpUtils.isIqoo() && romVersion < 11.5f) {
                    // The flagged series below 11.5 gets the compact title and a selector text
                    // color on the skip button. It hides the avatar and shows monsterTitleContent
                    // instead.
                    setupLowOsTitle();
                    rightTitleButton.setTextColor(getResources().getColorStateList(R.color.btn_selector_iqoo));
                    mTipTextView.setVisibility(View.GONE);
                    // Must run before avatarImage and monsterTitleContent are used, because
                    // inflateTipsLayout is what assigns them.
                    inflateTipsLayout();
                    avatarImage.setVisibility(View.GONE);
                    monsterTitleContent.setVisibility(View.VISIBLE);
                } else {
                    mTipTextView.setVisibility(View.GONE);
                    inflateTipsLayout();
                    if (romVersion >= 11.5f) {
                        // From 11.5, switchLoginButton replaces the inherited switch text. The
                        // form then opens in phone or email mode depending on remote config.
                        mSwitchLoginText.setVisibility(View.GONE);
                        switchLoginButton.setVisibility(View.VISIBLE);
                        setupOs10Title();
                        if (romVersion >= 12.0f) {
                            titleLeftButton.setBackgroundResource(R.drawable.back_title_os11_setup);
                            rightTitleButton.setTextColor(getResources().getColor(R.color.default_title));
                            haveQuestionLayout.setTextColor(getResources().getColor(R.color.os11_setup_color));
                            linkTextView.setTextColor(getResources().getColor(R.color.os11_setup_color));
                        }
                        if (AccountConfig.getInstance().isPhoneBindEnabled()) {
                            // 默认切换到手机号登录
                            switchToPhoneLogin();
                        } else {
                            switchToEmailLogin();
                        }
                        // 加大编辑框margin值
                        LayoutUtils.setHorizontalMarginDp(accountEditLayout, 36f, true, true);
                        LayoutUtils.setHorizontalMarginDp(passwordEditLayout, 36f, true, true);
                        LayoutUtils.setHorizontalMarginDp(switchLayout, 36f, true, true);
                        monsterTitleContent.setVisibility(View.VISIBLE);
                    } else {
                        setupLowOsTitle();
                    }
                }
            } else {
                // Below 11.0 only a skip control is shown. From 9.1 it is the title-bar button;
                // below 9.1 it is the standalone tvSkip view. bindListeners wires both of them to
                // skipLogin.
                if (romVersion >= 9.1f) {
                    rightTitleButton.setVisibility(View.VISIBLE);
                    rightTitleButton.setText(R.string.login_title_skip);
                } else {
                    findViewById(R.id.tvSkip).setVisibility(View.VISIBLE);
                }
            }
            // Runs after the title branches above. The margins are applied later through a posted
            // runnable.
            adjustTitleMargins();
        }
        // From 9.1 the background image is hidden for every caller, not only in setup.
        if (romVersion >= 9.1f) {
            loginBgImage.setVisibility(View.GONE);
        }
        // Below ROM 11.5, the policy counts as accepted without any checkbox. From 11.5,
        // requestInputFocus runs only from the checkbox listener set in inflateTipsLayout.
        if (romVersion < 11.5f) {
            requestInputFocus();
        }
        // In phone mode the button switches to email and refills both fields from mHisEmail and
        // mHisEmailPwd, using empty text when either is absent. In email mode the same button
        // leaves through onBackPressed instead of switching back.
        switchLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhoneLogin) {
                    switchToEmailLogin();
                    reportLoginRequest();
                    if (!TextUtils.isEmpty(mHisEmail)) {
                        mAccountEdit.setText(mHisEmail);
                    } else {
                        mAccountEdit.setText("");
                    }
                    if (!TextUtils.isEmpty(mHisEmailPwd)) {
                        mPwdEdit.setText(mHisEmailPwd);
                    } else {
                        mPwdEdit.setText("");
                    }
                } else {
                    onBackPressed();
                }
            }
        });
        haveQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Reports the click with the common params before opening the help page.
                ReportHelper.reportTraceEvent(true, ReportConstants.QUESTION_FOR_LOGIN_CLICK, getCommonParams());
                QuestionForLoginActivity.launch(LoginNewUIActivity.this, "4");
            }
        });
        // FLAG_SECURE stops the window's content from being captured in screenshots or shown on
        // non-secure displays while this page is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Config is refreshed from remote only when the sp_allow_use_network preference is true. A
     * pending finish request from AccountStateManager is cleared before finish() runs, so it is
     * acted on only once.
     */
    @Override public void onStartLogin() {
        super.onStartLogin();
        if (SpUtils.getBoolean(BaseLib.getContext(), "sp_allow_use_network")) {
            AccountConfig.getInstance().updateConfigByRemote(null);
        }
        if (AccountStateManager.getInstance().needFinish()) {
            AccountStateManager.getInstance().clearFinishFlag();
            finish();
        }
    }

    /**
     * The hint, button label and visibility change at once, but the region code arrives
     * asynchronously. The callback ignores the result if the activity is finishing or the mode is
     * null. It writes the code only while phone binding is still enabled.
     */
    private void switchToPhoneLogin() {
        mPhoneLogin = true;
        mAccountEdit.setHintText(getResources().getString(R.string.account_vsb_phone_hint));
        switchLoginButton.setText(getResources().getString(R.string.email_vivo_id_login));
        mRegionLayout.setVisibility(View.VISIBLE);
        emailLoginText.setVisibility(View.GONE);

        AccountConfig.getInstance().fetchRegionModeWithListener(new AccountConfig.AccountRegionModeListener() {
            @Override
            public void onRegionModeResult(RegionMode regionMode) {
                if (isFinishing()) {
                    return;
                }
                if (regionMode == null) {
                    VLog.e("LoginNewUIActivity", "regionMode is null");
                    return;
                }
                if (AccountConfig.getInstance().isPhoneBindEnabled()) {
                    mRegionCodeText.setText(regionMode.getRegionPhoneCode());
                }
            }
        });
    }

    /**
     * The reverse of switchToPhoneLogin. It hides the region picker and shows the email label, and
     * it starts no async fetch.
     */
    private void switchToEmailLogin() {
        mPhoneLogin = false;
        mAccountEdit.setHintText(getResources().getString(R.string.email_vivoid_login_hint));
        switchLoginButton.setText(getResources().getString(R.string.account_login_verify));

        mRegionLayout.setVisibility(View.GONE);
        emailLoginText.setVisibility(View.VISIBLE);
    }

    /**
     * Sets a 24dp title bar, a 20dp start margin and its own back drawable, then shows the skip
     * button. setupOs10Title differs in the back drawable, margins and skip text color.
     */
    private void setupLowOsTitle() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        lp.height = FunctionUtils.dp2px(24f);
        titleLayout.setLayoutParams(lp);
        LayoutUtils.setHorizontalMarginDp(titleLeftButton, 20f, true, false);
        titleLeftButton.setBackgroundResource(R.drawable.setupwizard_titile_black_jovios);
        rightTitleButton.setVisibility(View.VISIBLE);
        rightTitleButton.setText(R.string.login_title_skip);
    }

    private void setupOs10Title() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        lp.height = FunctionUtils.dp2px(24f);
        titleLayout.setLayoutParams(lp);
        LayoutUtils.setHorizontalMarginDp(titleLeftButton, 30f, true, false);
        titleLeftButton.setBackgroundResource(R.drawable.setupwizard_title_back_os10_5);
        LayoutUtils.setHorizontalMarginDp(rightTitleButton, 16f, false, true);
        rightTitleButton.setVisibility(View.VISIBLE);
        rightTitleButton.setText(R.string.login_title_skip);
        rightTitleButton.setTextColor(getResources().getColor(R.color.default_title));
    }

    /**
     * ViewStub.inflate works only once. After that the stub has left the view hierarchy and a
     * second call throws IllegalStateException, so each path through initSetupViews calls this at
     * most once.
     */
    private void inflateTipsLayout() {
        View view = tipsLayoutStub.inflate();
        avatarImage = (ImageView) view.findViewById(R.id.iv_login_avatar_jovi);
        monsterTitleContent = view.findViewById(R.id.monsterTitleContent);

        // Looked up from the activity after inflation. If the view is missing, the whole styling
        // and policy block below is skipped and the login button keeps its state.
        TextView tde = (TextView) findViewById(R.id.bigTitle_jos);
        if (tde != null) {
            // Below 11.5 only the title is bolded and filled with the product name. There is no
            // policy checkbox, so login stays usable.
            if (romVersion < 11.5f) {
                tde.setTypeface(Typeface.DEFAULT_BOLD);
                tde.setText(String.format(getResources().getString(R.string.login_one_key_title),
                        DeviceUtils.getProductName()));
            } else {
                // From 11.5 the login button starts disabled and then follows the policy checkbox.
                policyGroup.setVisibility(View.VISIBLE);
                mLoginButton.setEnabled(false);
                int tipTopMargin;
                LayoutUtils.setHorizontalMarginDp(tipsLayoutStub, 36f, true, true);
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) tipsLayoutStub.getLayoutParams();
                tipTopMargin = (int) SpUtils.getDimension(this, R.dimen.setup_login_tips_top);
                // A ROM of 12.0 or later uses setup_login_tips_top_os11 as the top margin.
                // Versions from 11.5 up to 12.0 keep setup_login_tips_top.
                if (romVersion >= 12.0f) {
                    tipTopMargin = (int) SpUtils.getDimension(this, R.dimen.setup_login_tips_top_os11);
                }
                mlp.setMargins(mlp.leftMargin, tipTopMargin,
                        mlp.rightMargin, mlp.bottomMargin);
                tipsLayoutStub.setLayoutParams(mlp);

                avatarImage.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tde.getLayoutParams();
                // Pins the big title to the start edge of its RelativeLayout parent.
                lp.addRule(RelativeLayout.ALIGN_PARENT_START);
                tde.setLayoutParams(lp);
                tde.setTextSize(28f);
                tde.setText(String.format(getResources()
                        .getString(R.string.account_login_title_os_10_5), DeviceUtils.getProductName()));
                LinearLayout.LayoutParams lp2 =
                        (LinearLayout.LayoutParams) monsterTitleContent.getLayoutParams();
                lp2.height = FunctionUtils.dp2px(45f);
                monsterTitleContent.setLayoutParams(lp2);
                mRegionCodeText.setTextSize(16);
                emailLoginText.setTextSize(16);
                secondaryText.setTextSize(16);
                linkTextView.setTextColor(getResources().getColor(R.color.os10_5_text_blue));
                // Checking the box enables login and focuses the account field. Unchecking
                // disables login again but leaves the focus where it is.
                policyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView,
                                    boolean isChecked) {
                                mLoginButton.setEnabled(isChecked);
                                if (isChecked) {
                                    requestInputFocus();
                                }
                            }
                        });
                // The policy string is parsed as HTML. Each link in it opens BannerWebActivity
                // tagged from_setup.
                FunctionUtils.setLinkText(Html.fromHtml(getString(R.string.setup_policy_text)), policyText,
                        BaseLib.getContext(), new LinkClickListener() {
                            @Override public void onLinkClick(String url) {
                                BannerWebActivity.startWithUrlAndFrom(LoginNewUIActivity.this, url,
                                        "from_setup", false);
                            }
                        });
                // A transparent highlight keeps the tapped link span from drawing a colored
                // background.
                policyText.setHighlightColor(getResources().getColor(android.R.color.transparent));
            }
        }
    }

    /**
     * Posted 10 ms later on the main handler, so the end margins are set after the current setup
     * pass rather than during it. The two views sit in different parent types, which is why the
     * casts to LinearLayout and RelativeLayout params differ.
     */
    private void adjustTitleMargins() {
        MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
            @Override public void run() {
                LinearLayout.LayoutParams lpNew =
                        (LinearLayout.LayoutParams) newTitleView.getLayoutParams();
                RelativeLayout.LayoutParams lpBig =
                        (RelativeLayout.LayoutParams) bigTitleView.getLayoutParams();
                if (lpNew != null) {
                    lpNew.setMarginEnd(
                            getResources().getDimensionPixelOffset(R.dimen.login_new_ui_title_margin_end_skip));
                    newTitleView.setLayoutParams(lpNew);
                }
                if (lpBig != null) {
                    lpBig.setMarginEnd(
                            getResources().getDimensionPixelOffset(R.dimen.login_new_ui_title_margin_end));
                    bigTitleView.setLayoutParams(lpBig);
                }
            }
        }, 10L);
    }

    @Override
    public void initViews() {
        // super.initViews runs first so that inherited fields such as mAccountEdit and mPwdEdit
        // exist. Every field that initSetupViews reads is assigned before it is called last.
        super.initViews();
        decorView = getWindow().getDecorView();
        newTitleView = (TextView) findViewById(R.id.newTitle);
        bigTitleView = (TextView) findViewById(R.id.bigTitle);
        if (bigTitleView != null) {
            bigTitleView.setText(
                    String.format(getResources().getString(R.string.login_one_key_title), DeviceUtils.getProductName()));
        }
        rightTitleButton = (TextView) findViewById(R.id.titleRightBtntextview);
        mAccountEdit.getEditText().setTextSize(17);
        mPwdEdit.getEditText().setTextSize(17);
        mAccountEdit.setFromSetupWizard(true);
        mPwdEdit.setFromSetupWizard(true);
        // Swaps in the setup-style icon for the password visibility toggle.
        mPwdEdit.switchPwdBtn.setBackgroundResource(R.drawable.new_pwd_hid);
        contentLayout = findViewById(R.id.content_main_layout);
        bottomView = findViewById(R.id.bottom_layout);
        emailLoginText = (TextView) findViewById(R.id.email_login_tv);
        secondaryText = (TextView) findViewById(R.id.login_secondary_text);
        linkTextView = (TextView) findViewById(R.id.login_link_text);
        initSetupViews();
    }

    @Override public void onResume() {
        super.onResume();
        TitleBarUtils.applyStatusBar(this);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        findViewById(R.id.titleLeftBtntextview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // SpUtils.isNotFastClick filters out rapid repeat taps before skipLogin posts its event
        // and closes the page.
        rightTitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpUtils.isNotFastClick()) {
                    skipLogin();
                }
            }
        });
        findViewById(R.id.tvSkip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpUtils.isNotFastClick()) {
                    skipLogin();
                }
            }
        });
    }

    @Override
    public void onKeyboardShowing() {
        // A translation of more than 5 px means the content is already shifted, so the show step
        // is not repeated.
        if (Math.abs(contentLayout.getTranslationY()) > 5f) {
            return;
        }
        // Before Lollipop the decor view and status bar are tinted and the title text is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.account_title_bg));
            TitleBarUtils.setStatusBarColor(getApplicationContext(),
                    getResources().getColor(R.color.account_title_bg));
            setTitleText(String.format(getResources().getString(R.string.login_one_key_title),
                    DeviceUtils.getProductName()), 0);
        }
        // The slide runs only below 11.5 on the series not flagged by isIqoo. From 11.0 it drives
        // avatarImage; below 11.0 it drives bottomView.
        if (!SpUtils.isIqoo() && romVersion < 11.5f) {
            if (showAnimator == null) {
                if (romVersion >= 11.0f) {
                    showAnimator = TitleAnimUtils.createTitleAnim(true, avatarImage, contentLayout, bottomViewHeight);
                } else {
                    showAnimator = TitleAnimUtils.createTitleAnim(true, bottomView, contentLayout, bottomViewHeight);
                }
            }
            showAnimator.start();
        }
    }

    /**
     * Clears newTitleView every time. It returns early when the content is within 5 px of rest, so
     * a translation of -3 stops here while -120 continues.
     */
    @Override
    public void onInputReset() {
        newTitleView.setText("");
        if (Math.abs(contentLayout.getTranslationY()) < 5f) {
            return;
        }
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // Restores the height only when it has been measured and differs from the current one.
        // With fullContentHeight 0, the current height is left as it is.
        if (null != lp && fullContentHeight > 0 && lp.height != fullContentHeight) {
            lp.height = fullContentHeight;
            contentLayout.setLayoutParams(lp);
        }

        // Same version and series rule as onKeyboardShowing, so the hide animation pairs with the
        // show animation.
        if (!SpUtils.isIqoo() && romVersion < 11.5f) {
            if (hideAnimator == null) {
                if (romVersion >= 11.0f) {
                    hideAnimator = TitleAnimUtils.createTitleAnim(false, avatarImage, contentLayout, bottomViewHeight);
                } else {
                    hideAnimator = TitleAnimUtils.createTitleAnim(false, bottomView, contentLayout, bottomViewHeight);
                }

            }
            hideAnimator.start();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measurement repeats on each focus change until both values are non-zero. For example, a
        // topMargin of 12, height of 60 and bottomMargin of 8 give a bottomViewHeight of 80.
        if (fullContentHeight == 0 || bottomViewHeight == 0) {
            fullContentHeight = contentLayout.getHeight();
            ViewGroup.MarginLayoutParams bottomClp =
                    (ViewGroup.MarginLayoutParams) bottomView.getLayoutParams();
            bottomViewHeight = bottomClp.topMargin + bottomClp.height + bottomClp.bottomMargin;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The check is posted to run after onStop returns. Ending a running hide animator jumps it
        // to its final values, so the content is not left partway through the slide.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (null != hideAnimator && hideAnimator.isRunning()) {
                    hideAnimator.end();
                }
            }
        });
    }

    @Override
    public void onMovedToDisplay(int displayId, Configuration config) {
        super.onMovedToDisplay(displayId, config);
        VLog.e("LoginNewUIActivity", "-------------------onMovedToDisplay----------------------");
        // The tips top margin is recomputed for the new display. From ROM 11.0 it goes on the
        // stub, using setup_login_tips_top from 11.5; below 11.0 it goes on mTipTextView. The bottom
        // margin is forced to 0.
        try {
            int tipsTopMargin;
            tipsTopMargin = (int) SpUtils.getDimension(this, R.dimen.account_tip_margin_top);
            if (romVersion >= 11.0f) {
                RelativeLayout.LayoutParams lp =
                        (RelativeLayout.LayoutParams) tipsLayoutStub.getLayoutParams();
                if (lp != null) {
                    if (romVersion >= 11.5f) {
                        tipsTopMargin =
                                (int) SpUtils.getDimension(this, R.dimen.setup_login_tips_top);
                    }
                    // Zeroes the bottom margin and keeps the existing start and end values.
                    lp.setMargins(lp.getMarginStart(), tipsTopMargin, lp.getMarginEnd(), 0);
                    tipsLayoutStub.setLayoutParams(lp);
                }
            } else {
                if (mTipTextView != null) {
                    RelativeLayout.LayoutParams lp =
                            (RelativeLayout.LayoutParams) mTipTextView.getLayoutParams();
                    if (lp != null) {
                        lp.setMargins(lp.getMarginStart(), tipsTopMargin, lp.getMarginEnd(), 0);
                        mTipTextView.setLayoutParams(lp);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a cast on an unexpected parent type, is printed and ignored,
            // and the margins stay as they were.
            e.printStackTrace();
        }
    }

    @Override
    protected void onLoginFinished() {
        // super.onLoginFinished runs first, then the history is recorded.
        super.onLoginFinished();
        // A phone login with a non-empty region code is written to history types 0 and 3 together
        // with the code. If the code is empty, nothing is recorded. An email login goes to type 1
        // without a code.
        if (mPhoneLogin) {
            String nationCode = mRegionCodeText.getText().toString();
            if (!TextUtils.isEmpty(nationCode)) {
                LoginHistoryManager.getInstance()
                        .addHistoryByType(0, new AccountHistoryBean(mAccountEdit.getText(), nationCode));
                LoginHistoryManager.getInstance()
                        .addHistoryByType(3, new AccountHistoryBean(mAccountEdit.getText(), nationCode));
            }
        } else {
            LoginHistoryManager.getInstance().addHistoryByType(1, new AccountHistoryBean(mAccountEdit.getText()));
        }
    }

    /** Puts the focus in the account field and opens the keyboard. */
    private void requestInputFocus() {
        mAccountEdit.getEditText().requestFocus();
        showInputKeypad(mAccountEdit.getEditText());
    }

    /** Skips login in setup: the caller gets the skip result (-3) and this page closes. */
    private void skipLogin() {
        LoginStateManager.postLoginEvent(-3, fromContext);
        finish();
    }
}
