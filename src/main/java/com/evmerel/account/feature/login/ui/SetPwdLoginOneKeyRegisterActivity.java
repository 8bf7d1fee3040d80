/*
 * Offers an optional password step after one-key phone sign-in or registration. One start overload
 * opens the page directly, and the other queues its intent with LoginGuideManager to run among the
 * post-login activities. applyStatusBarStyle reads the extras, builds the presenter with degrade,
 * message id and replay flag, and wires up the password field, the submit button and a toolbar
 * skip button. Skip and back both call registerByPhone with the random number and an empty string,
 * then navigateNext. navigateNext either starts the follow-up activities at once or, for a
 * registration that should improve user info, clears the account name and asks the presenter for
 * the biz config.
 */
package com.evmerel.account.feature.login.ui;


import com.evmerel.account.base.data.MapUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoGuideBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.CheckPasswordTipsLayout;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.ErrorTipsLayout;
import com.evmerel.account.base.widget.VdividerLineView;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.presenter.SetPwdLoginOneKeyRegisterPresenter;
import com.torviria.widget.button.VButton;
import com.torviria.widget.toolbar.VToolbar;

import app.ui.listeners.PwdLoginPasswordWatcher;
import app.ui.listeners.PwdLoginSubmitClickListener;

import app.switchui.CommonUtils;

import account.login.BaseLoginActivity;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public class SetPwdLoginOneKeyRegisterActivity extends BaseLoginActivity {
    public CustomEditView passwordEdit;
    public VButton submitButton;
    public ErrorTipsLayout pwdLengthTips;
    public CheckPasswordTipsLayout passwordTips;
    public TextView summaryView;
    public VdividerLineView dividerView;
    public String messageId;
    /**
     * True for the replay-number path; it is reported as page_from "1" (otherwise "2") and copied
     * to presenter.pageFromFlag.
     */
    public boolean isReplayNum;
    public String account;
    /**
     * Read from the intent but set by neither start overload, so it stays false unless another
     * caller adds the extra; when true, the account guide is never launched.
     */
    public boolean isFromWechatAuth;
    /**
     * An integer extra kept as text: for example, 3 becomes "3", and a missing extra becomes "0".
     */
    public String degrade;
    public String randomNum;
    public SetPwdLoginOneKeyRegisterPresenter presenter;

    /** Opens the page at once from an older one-key screen (not queued after sign-in). */
    public static void start(android.app.Activity ctx, String account, String randomNum, boolean isRegister) {
        Intent intent = new Intent(ctx, SetPwdLoginOneKeyRegisterActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("account", account);
        intent.putExtra("isRegister", isRegister);
        ctx.startActivity(intent);
    }

    /**
     * The account text arrives as message, and nothing opens here; the intent is handed to
     * addPendingIntent instead of being started.
     */
    public static void start(BaseLoginActivity ctx, String message, String randomNum, boolean isRegister, boolean isReplayNum, int degrade, String msgId) {
        Intent intent = new Intent(ctx, SetPwdLoginOneKeyRegisterActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("account", message);
        intent.putExtra("isRegister", isRegister);
        intent.putExtra("isReplayNum", isReplayNum);
        intent.putExtra("degrade", degrade);
        intent.putExtra("messageId", msgId);
        LoginGuideManager.getInstance().addPendingIntent(intent);
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        this.setContentView(R.layout.account_setpwd_login_one_key_register_activity);
        this.summaryView = this.findViewById(R.id.set_pwd_summary);
        this.passwordEdit = this.findViewById(R.id.cet_password);
        this.submitButton = this.findViewById(R.id.btn_register);
        // Submit starts disabled, before any password has been entered.
        this.submitButton.setEnabled(false);
        this.dividerView = this.findViewById(R.id.pwd_input_divider);
        this.pwdLengthTips = this.findViewById(R.id.tv_password_length_label);
        this.passwordTips = this.findViewById(R.id.check_password_tips_layout);
        this.passwordEdit.setMaxLength(16);
        TextView tv_title = findViewById(R.id.setpwd_login_title);
        FontFamilyUtils.applyDefaultTextStyle(tv_title);
    }

    @Override
    public final void applyStatusBarStyle() {
        CommonUtils.logByMode("SetPwdLoginOneKeyRegisterActivity", "----- onCreateEnd -----");
        super.applyStatusBarStyle();
        VToolbar toolbar = this.toolbar;
        // Without a toolbar there is no skip button, but back still takes the skip path.
        if (toolbar != null) {
            toolbar.setEditMode(true);
            String skip = this.getString(R.string.login_title_skip);
            this.toolbar.setRightButtonText(skip);
            this.toolbar.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SetPwdLoginOneKeyRegisterActivity activity = SetPwdLoginOneKeyRegisterActivity.this;
                    // Skipping registers with an empty string as the second argument and reports a
                    // skip with issuc "2" and reason 14104 when the presenter still holds a view.
                    // It then moves on either way.
                    activity.presenter.registerByPhone(activity.randomNum, "");
                    SetPwdLoginOneKeyRegisterPresenter oneKeyPresenter = activity.presenter;
                    BaseLoginActivity view = oneKeyPresenter.activity;
                    if (view != null) {
                        HashMap<String, String> params = view.getCommonParams();
                        params.put("issuc", "2");
                        params.put("reason", String.valueOf(14104));
                        ReportSingleton.getInstance();
                        ReportHelper.reportTraceEvent(true, ReportConstants.LOGIN_ONE_KEY_SET_PWD_SKIP_CLICK, params);
                    }
                    activity.navigateNext();
                }
            });
        }

        try {
            Intent intent = this.getIntent();
            if (null != intent) {
                this.account = intent.getStringExtra("account");
                this.randomNum = intent.getStringExtra("randomNum");
                this.isRegister = intent.getBooleanExtra("isRegister", false);
                this.isReplayNum = intent.getBooleanExtra("isReplayNum", false);
                this.degrade = String.valueOf(intent.getIntExtra("degrade", 0));
                this.messageId = intent.getStringExtra("messageId");
                this.isFromWechatAuth = intent.getBooleanExtra("isFromWechatAuth", false);
            }
        } catch (Exception e) {
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("Exception is: ", "SetPwdLoginOneKeyRegisterActivity", e);
        }

        // The presenter is built only after the extras are read, because it takes degrade,
        // messageId and isReplayNum as they are at this point.
        SetPwdLoginOneKeyRegisterPresenter oneKeyPresenter = new SetPwdLoginOneKeyRegisterPresenter();
        oneKeyPresenter.activity = this;
        oneKeyPresenter.reporter = new ReportHelper();
        oneKeyPresenter.degrade = this.degrade;
        oneKeyPresenter.messageId = this.messageId;
        oneKeyPresenter.pageFromFlag = this.isReplayNum;
        this.presenter = oneKeyPresenter;
        this.passwordEdit.setPwdEditView(true);
        this.passwordEdit.setSwitchPwdBtnLayoutVisibility(true);
        this.passwordEdit.setHintText(this.getString(R.string.toast_input_password));
        // With no account (or an empty one), the summary text is set to null.
        this.summaryView.setText(TextUtils.isEmpty(this.account) ? null : FunctionUtils.getHighlightSpannable(this, R.string.set_pwd_summary, this.account));
        this.submitButton.setOnClickListener(new PwdLoginSubmitClickListener(this));
        this.passwordEdit.textChangeListener = new PwdLoginPasswordWatcher(this);
        // The page-show report fires here only when all permissions are already granted.
        if (this.isAllPermissionGranted()) {
            this.onCancel2();
        }

    }

    @Override
    public final void onCancel2() {
        CommonUtils.logByMode("SetPwdLoginOneKeyRegisterActivity", "----- onAllPermissionGranted -----");
        super.onCancel2();
        SetPwdLoginOneKeyRegisterPresenter oneKeyPresenter = this.presenter;
        boolean replayNum = this.isReplayNum;
        // Nothing is reported when the presenter has no activity; page_from is "1" for a replay
        // number and "2" otherwise.
        BaseLoginActivity view = oneKeyPresenter.activity;
        if (view != null) {
            HashMap<String, String> params = view.getCommonParams();
            MapUtils.put("page_from", replayNum ? "1" : "2", params);
            ReportHelper.reportTraceEvent(true, ReportConstants.LOGIN_ONE_KEY_SET_PWD_PAGE_SHOW, params);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back does not call the base handler; instead of just closing the page, it runs the same
        // registration and navigation as skip, without the skip report.
        this.presenter.registerByPhone(this.randomNum, "");
        this.navigateNext();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Requires the presenter created in applyStatusBarStyle.
        this.presenter.initViewIfPresent(this);
    }

    public final void navigateNext() {
        // If isRegister is false, or shouldImproveUserInfo is false, this goes straight to
        // startRegisterLoginActivity(null), which then launches no guide. Only when both are true
        // does it clear the account name and fetch the biz config instead.
        if (!this.isRegister || !FunctionUtils.shouldImproveUserInfo()) {
            this.startRegisterLoginActivity(null);
        } else {
            this.setAccountName(null);
            this.presenter.fetchBizConfig();
        }

    }

    public final void startRegisterLoginActivity(AccountInfoGuideBean loginGuideInfo) {
        CommonUtils.logByMode("SetPwdLoginOneKeyRegisterActivity", "------ startRegisterLoginActivity -------");
        // The guide needs all four conditions: an entry path other than notify_find_phone, a
        // non-null bean, a biz switch that is on, and isFromWechatAuth false. The follow-up
        // activities start whatever the outcome.
        if (!"notify_find_phone".equals(this.fromDetail) && null != loginGuideInfo && loginGuideInfo.getBizSwitch() && !this.isFromWechatAuth) {
            LoginGuideManager.getInstance().launchAccountGuide(this, loginGuideInfo, this.loginPkgName, this.fromDetail);
        }

        LoginGuideManager.getInstance().startActivitiesAfterLogin2();
    }
}
