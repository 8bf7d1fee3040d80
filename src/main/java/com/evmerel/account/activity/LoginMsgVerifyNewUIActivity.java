/*
 * Drives the SMS-code login screen, with most of its setup-wizard styling chosen by the ROM
 * version from SpUtils and, in some branches, by SpUtils.isIqoo(). initViews builds the layout
 * once: it sizes the title area, and when the caller is the setup wizard it inflates the tips stub
 * through initInflatedLayout and shapes the title bar, skip control and colours per version band.
 * onWindowFocusChanged measures the header and content heights that animateExpand and
 * animateCollapse then use to slide the content over the header; their animators are built lazily
 * and reused. initViews2 records the entered phone number in login history.
 */
package com.evmerel.account.activity;

import com.evmerel.account.function.web.BannerWebActivity;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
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
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.manager.AccountStateManager;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.constant.ReportConstants;
import app.report.ReportHelper;
import com.evmerel.account.utils.SpUtils;
import com.evmerel.account.utils.TitleBarUtils;
import com.vivo.frameworksupport.widget.CompatCheckBox;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import account.login.LoginMsgVerifyBaseActivity;
import com.evmerel.account.feature.login.web.QuestionForLoginActivity;

public class LoginMsgVerifyNewUIActivity extends LoginMsgVerifyBaseActivity {
    private TextView skipText;
    /**
     * Inflated at most once, by initInflatedLayout; ViewStub.inflate detaches the stub from its
     * parent, so a second call would throw.
     */
    private ViewStub tipsLayoutStub;
    /**
     * Set only by initInflatedLayout, so it stays null when the stub is never inflated.
     */
    private ImageView avatarImage;
    /**
     * Also set only by initInflatedLayout.
     */
    private View monsterTitleContent;
    /**
     * Read once in initViews; every version branch in this class compares against it, e.g. 11.7
     * falls in the 11.5 band but not the 12.0 one.
     */
    private float systemRomVersion;

    private ImageView loginBgImage;
    private TextView haveQuestionText;

    /**
     * Built on first use by animateExpand, as collapseAnimator is by animateCollapse, and then
     * reused.
     */
    private AnimatorSet expandAnimator;
    private AnimatorSet collapseAnimator;
    /**
     * Header height plus its top and bottom margins, measured in onWindowFocusChanged; 0 until
     * then.
     */
    private int contentHeight;
    /**
     * Content layout height at first focus; animateCollapse restores it.
     */
    private int fullHeight;

    private View titleContent;
    private TextView policyText;
    private CompatCheckBox policyCheckBox;
    private TextView leftButtonText;
    private ViewGroup policyGroup;
    private ViewGroup titleBar;
    private ViewGroup msgInputLayout;
    private TextView bigTitle;
    private View accountTipsLayout;
    private View titleLayout;
    private View contentLayout;
    private View headerView;

    @Override
    public void initViews() {
        super.initViews();
        accountTipsLayout = findViewById(R.id.account_tips_layout);
        titleLayout = findViewById(R.id.newTitle);
        contentLayout = findViewById(R.id.content_main_layout);
        headerView = findViewById(R.id.header_view);
        loginBgImage = findViewById(R.id.account_msg_login_bg);
        tipsLayoutStub = (ViewStub) findViewById(R.id.account_tips_layout_setup_jovi);
        leftButtonText = findViewById(R.id.titleLeftBtntextview);
        titleBar = findViewById(R.id.title_setupwizard);
        bigTitle = (TextView) findViewById(R.id.bigTitle);
        systemRomVersion = SpUtils.getRomVersion();
        titleContent = findViewById(R.id.titleContent);
        msgInputLayout = findViewById(R.id.setup_msg_input_layout);
        policyGroup = findViewById(R.id.policy_group);
        policyText = findViewById(R.id.policy_text);
        policyCheckBox = findViewById(R.id.policy_checkbox);
        haveQuestionText = findViewById(R.id.have_question_layout);
        // Title area height per version: 12.0 and up gets 18dp, 11.5 up to 12.0 gets 8dp, 11.0 up
        // to 11.5 gets 16dp, and older ROMs keep the layout's height. For 11.7 that is 8dp.
        if (systemRomVersion >= 11.0F) {
            ViewGroup.LayoutParams lp = titleContent.getLayoutParams();
            if (systemRomVersion >= 12.0F) {
                lp.height = FunctionUtils.dp2px(18);
            } else if (systemRomVersion >= 11.5F) {
                lp.height = FunctionUtils.dp2px(8);
            } else {
                lp.height = FunctionUtils.dp2px(16);
            }

            titleContent.setLayoutParams(lp);
        }
        TitleBarUtils.fitStatusBar(titleContent);
        if (bigTitle != null) {
            bigTitle.setText(String.format(getResources().getString(R.string.login_one_key_title),
                    DeviceUtils.getBrandName()));
        }
        // Only the setup-wizard caller gets the skip control and the custom title; loginPkgName
        // comes from the base class.
        if ("com.vivo.setupwizard".equals(loginPkgName)) {
            VLog.d("LoginMsgVerifyNewUIActivity", "the SystemRomVersion is: " + systemRomVersion);
            if (systemRomVersion >= 11.0F) {
                VLog.d("LoginMsgVerifyNewUIActivity", "the VivoSeries is: " + SpUtils.getVivoSeries());

                if (SpUtils.isIqoo() && systemRomVersion < 11.5F) { // the platform is for iqoo and the system
                    // version below os 11.5
                    adjustTitleForSkip();
                    // skipText is assigned in onBeforeToolbarSetup, which has to have run before
                    // this point for these calls to work.
                    skipText.setTextColor(getResources().getColorStateList(R.color.btn_selector_iqoo));
                    accountTipsLayout.setVisibility(View.GONE);
                    // initInflatedLayout must come before the next lines, which use the views it
                    // looks up.
                    initInflatedLayout();
                    monsterTitleContent.setVisibility(View.VISIBLE);
                    avatarImage.setVisibility(View.GONE);
                    mVerifyCodeTimer.setTextColor(getResources().getColorStateList(R.color.get_verify_code_selector_iqoo));
                } else {
                    accountTipsLayout.setVisibility(View.GONE);
                    initInflatedLayout();
                    // From 11.5 the OS 10.5 title style is used and the input and password-login
                    // views get 36dp side margins; from 12.0 the back icon and colours are also
                    // swapped.
                    if (systemRomVersion >= 11.5F) {
                        adjustTitleOs105();
                        if (systemRomVersion >= 12.0F) {
                            leftButtonText.setBackgroundResource(R.drawable.back_title_os11_setup);
                            skipText.setTextColor(getResources().getColor(R.color.default_title));
                            mVerifyCodeTimer.setTextColor(getResources().getColorStateList(R.color.os11_text_blue));
                            haveQuestionText.setTextColor(getResources().getColor(R.color.os11_setup_color));
                        } else {
                            mVerifyCodeTimer.setTextColor(getResources().getColorStateList(R.color.os10_5_text_blue));
                        }

                        LayoutUtils.setHorizontalMarginDp(msgInputLayout, 36, true, true);
                        LayoutUtils.setHorizontalMarginDp(mPwdLoginView, 36, true, false);
                        monsterTitleContent.setVisibility(View.VISIBLE);
                    } else {
                        adjustTitleForSkip();
                    }
                }
            } else if (systemRomVersion >= 9.1f) {
                skipText.setVisibility(View.VISIBLE);
                skipText.setText(R.string.login_title_skip);
            } else {
                findViewById(R.id.tvSkip).setVisibility(View.VISIBLE);
            }

            // The title margins are set 10 ms later, on every setup-wizard path.
            postAdjustTitleMargins();
        }
        // The background image is hidden from 9.1 on, for any caller.
        if (systemRomVersion >= 9.1f) {
            loginBgImage.setVisibility(View.GONE);
        }

        // From 11.5 focus is not taken here; in the policy layout it comes when the policy box is
        // checked.
        if (systemRomVersion < 11.5F) {
            requestInputFocus();
        }


        mPwdLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the click throttle, so it hides even when the
                // click is dropped.
                hideSoftInput();
                if (!SpUtils.isClickAllowed()) {
                    return;
                }
                mPresenter.reportPwdLoginClick();
                Intent newIntent = new Intent(LoginMsgVerifyNewUIActivity.this, LoginNewUIActivity.class);
                // Opens the password login as login type 10003 and passes the authenticator
                // response along.
                newIntent.putExtra("login_type", "10003");
                newIntent.putExtra("accountAuthenticatorResponse", authenticatorResponse);
                startActivity(newIntent);
            }
        });
        haveQuestionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportHelper.reportTraceEvent(true, ReportConstants.QUESTION_FOR_LOGIN_CLICK, getCommonParams());
                QuestionForLoginActivity.launch(LoginMsgVerifyNewUIActivity.this, "3");
            }
        });
        // FLAG_SECURE keeps this window out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Compact title bar: 24dp tall, back button 20dp from the start, skip text shown.
     */
    private void adjustTitleForSkip() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        lp.height = FunctionUtils.dp2px(24);
        titleBar.setLayoutParams(lp);
        ViewGroup.MarginLayoutParams ip = (ViewGroup.MarginLayoutParams) leftButtonText.getLayoutParams();
        ip.setMarginStart(FunctionUtils.dp2px(20));
        leftButtonText.setLayoutParams(ip);
        leftButtonText.setBackgroundResource(R.drawable.setupwizard_titile_black_jovios);
        skipText.setVisibility(View.VISIBLE);
        skipText.setText(R.string.login_title_skip);
    }

    /**
     * Title bar for 11.5 and up: 24dp tall, a 30dp start margin on the back button and a 16dp end
     * margin on the skip text.
     */
    private void adjustTitleOs105() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        lp.height = FunctionUtils.dp2px(24);
        titleBar.setLayoutParams(lp);
        LayoutUtils.setHorizontalMarginDp(leftButtonText, 30, true, false);
        leftButtonText.setBackgroundResource(R.drawable.setupwizard_title_back_os10_5);
        LayoutUtils.setHorizontalMarginDp(skipText, 16, false, true);
        skipText.setVisibility(View.VISIBLE);
        skipText.setText(R.string.login_title_skip);
        skipText.setTextColor(getResources().getColor(R.color.default_title));
    }

    /**
     * Inflates the tips stub and fills in its title. Below 11.5 the title is bold with the brand
     * name. From 11.5 the policy row is shown and login stays disabled until the policy box is
     * checked. If bigTitle_jos is absent, only the inflation and the two view lookups happen.
     */
    private void initInflatedLayout() {
        View content = tipsLayoutStub.inflate();
        monsterTitleContent = content.findViewById(R.id.monsterTitleContent);
        avatarImage = (ImageView) content.findViewById(R.id.iv_login_avatar_jovi);
        TextView bigText = (TextView) findViewById(R.id.bigTitle_jos);
        if (bigText != null) {
            if (systemRomVersion < 11.5F) {
                bigText.setTypeface(Typeface.DEFAULT_BOLD);
                bigText.setText(String.format(getResources().getString(R.string.login_one_key_title),
                        DeviceUtils.getBrandName()));
            } else {
                policyGroup.setVisibility(View.VISIBLE);
                mLoginButton.setEnabled(false);
                LayoutUtils.setHorizontalMarginDp(tipsLayoutStub, 36, true, true);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tipsLayoutStub.getLayoutParams();

                // Top margin of the tips block: the setup dimension, or its os11 variant from
                // 12.0.
                int topMargin = (int) SpUtils.getDimension(this, R.dimen.setup_login_tips_top);
                if (systemRomVersion >= 12.0F) {
                    topMargin = (int) SpUtils.getDimension(this, R.dimen.setup_login_tips_top_os11);
                }
                layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
                tipsLayoutStub.setLayoutParams(layoutParams);
                avatarImage.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bigText.getLayoutParams();
                // -1 is RelativeLayout.TRUE, so the title aligns to its parent's start.
                lp.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
                bigText.setLayoutParams(lp);
                // The size is in sp, the unit setTextSize(float) uses.
                bigText.setTextSize(28);
                bigText.setText(String.format(getResources().getString(R.string.account_login_title_os_10_5), DeviceUtils.getBrandName()));
                LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) monsterTitleContent.getLayoutParams();
                layout.height = FunctionUtils.dp2px(45);
                monsterTitleContent.setLayoutParams(layout);
                policyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking the box enables login and moves focus to the phone field;
                        // unchecking it only disables login.
                        mLoginButton.setEnabled(isChecked);
                        if (isChecked) {
                            requestInputFocus();
                        }
                    }
                });
                // Policy links open in BannerWebActivity, marked as coming from setup.
                FunctionUtils.setLinkText(Html.fromHtml(getString(R.string.setup_policy_text)), policyText, BaseLib.getContext(), new LinkClickListener() {
                    @Override
                    public void onLinkClick(String url) {
                        BannerWebActivity.startWithUrlAndFrom(LoginMsgVerifyNewUIActivity.this, url, "from_setup", false);
                    }
                });
                // A transparent highlight means no coloured background shows behind a tapped link.
                policyText.setHighlightColor(getResources().getColor(android.R.color.transparent));
            }
        }
    }


    /**
     * Posts a task, delayed 10 ms on the main handler, that sets the end margins of the title
     * layout and the big title from dimension resources; a view without layout params is left
     * unchanged.
     */
    private void postAdjustTitleMargins() {
        MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams lfa = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                RelativeLayout.LayoutParams lsf = (RelativeLayout.LayoutParams) bigTitle.getLayoutParams();
                if (lfa != null) {
                    lfa.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.login_new_ui_title_margin_end_skip));
                    titleLayout.setLayoutParams(lfa);
                }
                if (lsf != null) {
                    lsf.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.login_new_ui_title_margin_end));
                    bigTitle.setLayoutParams(lsf);
                }
            }
        }, 10);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Remote config is refreshed only when the stored sp_allow_use_network flag is true.
        if (SpUtils.getSpBoolean(BaseLib.getContext(), "sp_allow_use_network")) {
            AccountConfig.getInstance().updateConfigByRemote(null);
        }
        // The finish flag is cleared before finishing, so it acts once.
        if (AccountStateManager.getInstance().needFinish()) {
            AccountStateManager.getInstance().clearFinishFlag();
            finish();
        }
    }

    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        // skipText is assigned here; initViews and both title helpers style it.
        skipText = (TextView) findViewById(R.id.titleRightBtntextview);
        findViewById(R.id.titleLeftBtntextview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The title skip text and tvSkip both call onSkipLogin behind the same click throttle.
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpUtils.isClickAllowed()) {
                    onSkipLogin();
                }
            }
        });

        findViewById(R.id.tvSkip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpUtils.isClickAllowed()) {
                    onSkipLogin();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_msg_layout_setupwizard;
    }

    /** Moves the content up over the header while the keyboard is up. */
    public void animateExpand() {
        // The content counts as already expanded when it is more than 5px off its rest position,
        // e.g. at translationY -120 this returns at once.
        if (Math.abs(contentLayout.getTranslationY()) > 5) {
            return;
        }
        // Before Lollipop the title colours and text are set on every call, even when no animation
        // follows.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.account_title_bg));
            TitleBarUtils.setStatusBarColor(getApplicationContext(), getResources().getColor(R.color.account_title_bg));
            setTitle(String.format(getResources().getString(R.string.login_one_key_title),
                    DeviceUtils.getBrandName()));
        }
        // Setups where isIqoo holds, and ROM 11.5 and up, never animate.
        if (SpUtils.isIqoo() || systemRomVersion >= 11.5F) {
            return;
        }
        // Below 11.0 the header slides and from 11.0 the avatar does; contentHeight is read only
        // when the animator is built, so later measurements do not reach it.
        if (expandAnimator == null) {
            if (systemRomVersion >= 11.0F) {
                expandAnimator = TitleAnimUtils.createTitleAnim(true, avatarImage, contentLayout, contentHeight);
            } else {
                expandAnimator = TitleAnimUtils.createTitleAnim(true, headerView, contentLayout, contentHeight);
            }
        }
        expandAnimator.start();
    }

    /** Moves the content back down when the keyboard goes. */
    public void animateCollapse() {
        // Collapses only when the content is at least 5px from rest; at translationY -2 this
        // returns at once.
        if (Math.abs(contentLayout.getTranslationY()) < 5) {
            return;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // Restores the height measured on first focus if the layout has changed it, even on setups
        // that skip the animation.
        if (lp != null && fullHeight > 0 && lp.height != fullHeight) {
            lp.height = fullHeight;
            contentLayout.setLayoutParams(lp);
        }
        if (SpUtils.isIqoo() || systemRomVersion >= 11.5F) {
            return;
        }
        if (collapseAnimator == null) {
            if (systemRomVersion >= 11.0F) {
                collapseAnimator = TitleAnimUtils.createTitleAnim(false, avatarImage, contentLayout, contentHeight);
            } else {
                collapseAnimator = TitleAnimUtils.createTitleAnim(false, headerView, contentLayout, contentHeight);
            }
        }

        collapseAnimator.start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measures again on each focus change until both values are non-zero; e.g. a header with
        // margins 10 and 6 and a height of 100 gives contentHeight 116.
        if (fullHeight == 0 || contentHeight == 0) {
            fullHeight = contentLayout.getHeight();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
            contentHeight = lp.topMargin + lp.height + lp.bottomMargin;
        }
    }

    @Override
    public void initViews2() {
        super.initViews2();
        // Records a non-empty phone number with its region code under history types 2 and 3.
        String userName = mPhoneEditView.getText();
        if (!TextUtils.isEmpty(userName)) {
            LoginHistoryManager.getInstance().addHistoryByType(2, new AccountHistoryBean(userName, mRegionCodeView.getText().toString()));
            LoginHistoryManager.getInstance().addHistoryByType(3, new AccountHistoryBean(userName, mRegionCodeView.getText().toString()));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A task posted to the decor view ends a running collapse after stop, which jumps it to
        // its end values.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run()
            {
                if (collapseAnimator != null && collapseAnimator.isRunning()) {
                    collapseAnimator.end();
                }
            }
        });
    }

    @Override
    public void onMovedToDisplay(int displayId, Configuration config) {
        super.onMovedToDisplay(displayId, config);
        // Tip margins are recomputed whenever the window moves to another display.
        adjustTipsMargins();
    }

    /**
     * From 11.0 the margin goes on the tips stub's params, using the setup dimension from 11.5;
     * older ROMs move accountTipsLayout instead. The bottom margin is set to 0, and any exception,
     * such as a failed cast, is printed and ignored.
     */
    protected void adjustTipsMargins() {
        try {
            int topMargin = (int) SpUtils.getDimension(this, R.dimen.account_tip_margin_top);
            if (systemRomVersion >= 11.0F) {
                RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) tipsLayoutStub.getLayoutParams();
                if (lps != null) {
                    if (systemRomVersion >= 11.5F) {
                        topMargin = (int) SpUtils.getDimension(this, R.dimen.setup_login_tips_top);
                    }

                    lps.setMargins(lps.getMarginStart(), topMargin, lps.getMarginEnd(), 0);
                    tipsLayoutStub.setLayoutParams(lps);
                }
            } else if (accountTipsLayout != null) {
                RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) accountTipsLayout.getLayoutParams();
                if (lps != null) {
                    lps.setMargins(lps.getMarginStart(), topMargin, lps.getMarginEnd(), 0);
                    accountTipsLayout.setLayoutParams(lps);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Puts the focus in the phone field and opens the keyboard. */
    private void requestInputFocus() {
        mPhoneEditView.getEditText().requestFocus();
        showInputKeypad(mPhoneEditView.getEditText());
    }
}
