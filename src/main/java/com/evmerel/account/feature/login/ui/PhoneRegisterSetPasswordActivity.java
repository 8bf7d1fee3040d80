/*
 * Runs the screen where a new phone-registered account sets its password and then finishes signing
 * in. A caller opens it with launch, which packs the phone, region and verification extras and
 * picks pageType and isLoginReplay from the calling screen's class. onBeforeToolbarSetup builds
 * the views and the presenter, and applyStatusBarStyle reads the extras back, shows the phone in
 * the subtitle and attaches the done-button listener. onCancel2 reports a page-in event from those
 * same fields. The presenter and listeners then call back into onLoginSuccess and onGuideReceived
 * to record the login and continue to any post-login screens.
 */
package com.evmerel.account.feature.login.ui;


import com.evmerel.account.base.data.MapUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.login.BaseLoginActivity;



import app.report.ReportHelper;
import app.report.ReportSingleton;

import app.ui.listeners.RegisterPasswordCheckWatcher;
import app.ui.listeners.PhoneRegisterSetPasswordClickListener;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.AccountInfoGuideBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.CommonUtils;
import com.evmerel.account.base.widget.CheckPasswordTipsLayout;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.ErrorTipsLayout;
import com.evmerel.account.base.widget.VdividerLineView;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.helper.NotificationHelper;
import com.evmerel.account.feature.login.presenter.PhoneRegisterSetPasswordPresenter;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import account.login2.LoginStateManager;

import java.util.HashMap;

public class PhoneRegisterSetPasswordActivity extends BaseLoginActivity implements CustomEditView.ShowPwdListener {
    private static final String TAG = "PhoneRegisterSetPasswordActivity";

    public PhoneRegisterSetPasswordPresenter presenter;

    public LinearLayout contentContainer;
    public VdividerLineView passwordDividerLine;
    public ErrorTipsLayout passwordLengthTips;
    public TextView accountPhoneInfo;
    public CustomEditView passwordInput;
    public VButton registerDoneButton;
    public TextView titleView;
    public CheckPasswordTipsLayout checkPasswordTipsLayout;

    public String accountName;
    public String accountPhone;
    public String randomNum;
    public String regionPhoneCode;
    public String regionCode;
    public boolean isLoginReplay;
    public int pageType;

    public String bizCode;

    /**
     * The extras set here are the only inputs applyStatusBarStyle reads later, so their keys must
     * stay in step with it. pageType is 1 when coming from the check-code screen and 2 from either
     * replay-account screen. From any other caller it is left out and read back as 0.
     */
    public static void launch(app.account.ui.BaseLoginActivity baseLoginActivity, String randomNum, String accountPhone, String regionCode, String regionPhoneCode, String bizCode) {
        Intent intent = new Intent(baseLoginActivity, PhoneRegisterSetPasswordActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("accountPhone", accountPhone);
        intent.putExtra("regionCode", regionCode);
        intent.putExtra("regionPhoneCode", regionPhoneCode);
        // Only LoginReplayAccountActivity sets keyPageIsloginReplay, so isLoginReplay stays false
        // for every other caller, and onCancel2 then takes its register branch.
        if (baseLoginActivity instanceof PhoneRegisterCheckCodeActivity) {
            intent.putExtra("pageType", 1);
        } else if (baseLoginActivity instanceof RegisterReplayAccountActivity) {
            intent.putExtra("pageType", 2);
        } else if (baseLoginActivity instanceof LoginReplayAccountActivity) {
            intent.putExtra("pageType", 2);
            intent.putExtra("keyPageIsloginReplay", true);
        }
        // bizCode is added only when non-empty; getCommonParams compares it with "BC0126" to add
        // scene parameters.
        if (CommonUtils.isNotEmpty(bizCode)) {
            intent.putExtra("bizCode", bizCode);
        }
        baseLoginActivity.startActivity(intent);
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        setContentView(R.layout.account_phone_register_set_password);

        // The presenter keeps a reference back to this activity as registerView, and onCancel2
        // reads its report parameters through that reference.
        presenter = new PhoneRegisterSetPasswordPresenter();
        presenter.registerView = this;
        presenter.reportManager = new ReportHelper();
        contentContainer = findViewById(R.id.content_container);
        passwordDividerLine = findViewById(R.id.pwd_input_divider);
        passwordLengthTips = findViewById(R.id.tv_password_length_label);
        accountPhoneInfo = findViewById(R.id.account_phone_info);
        passwordInput = findViewById(R.id.password_input);
        registerDoneButton = findViewById(R.id.register_done_btn);
        checkPasswordTipsLayout = findViewById(R.id.check_password_tips_layout);

        titleView = findViewById(R.id.title_tv);
        FontFamilyUtils.applyDefaultTextStyle(titleView);
        // Passes a limit of 5 to the helper for the title's font scaling.
        FontSizeUtils.limitFontSize(this, titleView, 5);
        passwordInput.setPwdEditView(true);
        passwordInput.setSwitchPwdBtnLayoutVisibility(true);
        // The password field accepts at most 16 characters.
        passwordInput.setMaxLength(16);
        passwordInput.showPwdListener = this;
        FunctionUtils.setupViewLayout(contentContainer);
        FunctionUtils.setupButtonLayout(this, registerDoneButton);
        // The watcher receives the activity itself, so it can reach the public view fields such as
        // checkPasswordTipsLayout as the user types.
        passwordInput.textChangeListener = new RegisterPasswordCheckWatcher(this);
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        passwordInput.setHintText(getString(R.string.toast_input_password));

        // The extras are read here rather than at view setup, and they must be read before
        // onCancel2 below, which reports pageType, isLoginReplay and randomNum.
        if (getIntent() != null) {
            try {
                accountPhone = getIntent().getStringExtra("accountPhone");
                randomNum = getIntent().getStringExtra("randomNum");
                regionCode = getIntent().getStringExtra("regionCode");
                regionPhoneCode = getIntent().getStringExtra("regionPhoneCode");
                pageType = getIntent().getIntExtra("pageType", 0);
                isLoginReplay = getIntent().getBooleanExtra("keyPageIsloginReplay", false);
                bizCode = getIntent().getStringExtra("bizCode");
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
            // If accountPhone is empty, the subtitle keeps whatever text the layout gives it.
            if (!TextUtils.isEmpty(accountPhone)) {
                String msg = getString(R.string.setup_msg_sub_title, accountPhone);
                // The phone number is located inside the formatted subtitle so only that substring
                // is coloured; e.g. a phone of length 11 starting at index 8 gets a span over 8 to
                // 19.
                int startIndex = msg.indexOf(accountPhone);
                SpannableStringBuilder builder = new SpannableStringBuilder(msg);
                builder.setSpan(new ForegroundColorSpan(
                        getResources().getColor(R.color.textColorPrimary)), startIndex, startIndex + accountPhone.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                accountPhoneInfo.setText(builder);
            }
            registerDoneButton.setOnClickListener(new PhoneRegisterSetPasswordClickListener(this));
        }
        // The page-in report is sent from here only when all permissions are already granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }

        FunctionUtils.setScreenSecure(this);
    }

    @Override
    public final void onShowPwdChanged(boolean showPwd) {
    }

    @Override
    public final HashMap<String, String> getCommonParams() {
        HashMap<String, String> superParams = super.getCommonParams();
        // For bizCode "BC0126" every parameter map built from this method also carries sceneType
        // and isOAuthLogin, including the copies taken in onCancel2.
        if ("BC0126".equals(bizCode)) {
            superParams.put("sceneType", "7");
            superParams.put("isOAuthLogin", "2");
        }
        return superParams;
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        // Login-replay arrivals report the SMS-login set-password page event, while all others
        // report the register set-password page event.
        if (isLoginReplay) {
            if (presenter.registerView != null) {
                HashMap<String, String> params = new HashMap<>(presenter.registerView.getCommonParams());
                // register_type is "1" when no randomNum was passed in and "2" when one was, e.g.
                // a null or "" randomNum gives "1".
                if (TextUtils.isEmpty(randomNum)) {
                    params.put("register_type", "1");
                } else {
                    params.put("register_type", "2");
                }
                // Tags this event with page_from "1" on the copied map, leaving the map from
                // getCommonParams untouched.
                MapUtils.put("page_from", "1", params);
                ReportHelper.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_SMS_LOGIN_SET_PASSWORD_PAGE_IN, params);
            }
        } else {
            // Besides reporting, this stores pageType on the presenter, so the presenter has it
            // only after this branch has run.
            int type = presenter.pageType = pageType;
            if (presenter.registerView != null) {
                HashMap<String, String> params = new HashMap<>(presenter.registerView.getCommonParams());
                params.put("regtype", "1");
                params.put("page_type", String.valueOf(type));
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_REGISTER_SET_PWD_PAGE_IN, params);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        presenter.initViewIfPresent(this);
    }

    /**
     * Runs after a successful registration. It publishes the account info and updates the login
     * state and the phone history, then either loads business config or continues straight to
     * post-login screens.
     */
    public final void onLoginSuccess(AccountInfoEx accountInfo) {
        NotificationHelper.notifyAccountInfo(accountInfo);
        LoginStateManager.getInstance().updatePassword(this.accountName, accountInfo.getVivotoken());
        // The phone is saved to login history under type 3 with its region code, and only when a
        // phone number is present.
        if (!TextUtils.isEmpty(accountPhone)) {
            LoginHistoryManager.getInstance().addHistoryByType(3, new AccountHistoryBean(accountPhone, regionPhoneCode));
        }

        // Both branches record the login with the same arguments. Only the info-improvement branch
        // clears the account name and asks the presenter for business config instead of starting
        // post-login screens here.
        if (FunctionUtils.shouldImproveUserInfo()) {
            LoginStateManager.getInstance().onUserLogin(-1, accountInfo, this.fromContext, this.loginPkgName, this.fromDetail, false, 3001, accountInfo.getPhoneNum());
            setAccountName(null);
            presenter.fetchBizConfig();
        } else {
            LoginStateManager.getInstance().onUserLogin(-1, accountInfo, this.fromContext, this.loginPkgName, this.fromDetail, false, 3001, accountInfo.getPhoneNum());
            LoginGuideManager.getInstance().startActivitiesAfterLogin2();
        }
    }

    /**
     * Shows the account guide only when a guide bean arrived with its business switch on. The
     * post-login screens are started afterwards in every case, even for a null bean.
     */
    public final void onGuideReceived(AccountInfoGuideBean accountInfoGuideBean) {
        if (null != accountInfoGuideBean && accountInfoGuideBean.getBizSwitch()) {
            LoginGuideManager.getInstance().launchAccountGuide(this, accountInfoGuideBean,
                    this.loginPkgName, this.fromDetail);
        }
        LoginGuideManager.getInstance().startActivitiesAfterLogin2();
    }
}
