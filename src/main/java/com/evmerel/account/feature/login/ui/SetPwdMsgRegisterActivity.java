/*
 * Runs the set-password step that follows an SMS code check: onBeforeToolbarSetup inflates the
 * layout, finds the views and hooks up the password watcher. applyStatusBarStyle then builds the
 * SetPwdMsgRegisterPresenter, reads the account, code, random number, region code, page source and
 * auth app type from the launching intent, and fills in the subtitle, agreement links and submit
 * listener. applyStatusBarStyle uses views found in onBeforeToolbarSetup, so that method must have
 * run first. The presenter and this activity point at each other, and onCancel2 goes through
 * presenter.activity to send the page-in report built from getCommonParams. refreshLayout sizes
 * the register button for split-mode screens and runs again on each configuration change.
 */
package com.evmerel.account.feature.login.ui;

import account.login.BaseLoginActivity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.report.ReportHelper;

import app.ui.listeners.EmptyFocusListener;
import app.ui.listeners.LoginPresenterCallback;
import app.ui.listeners.MsgRegisterPasswordWatcher;
import app.ui.listeners.PasswordAccessibilityDelegate;
import app.ui.listeners.SetPwdSubmitClickListener;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoGuideBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.widget.CheckPasswordTipsLayout;
import com.evmerel.account.base.widget.ClickableSpanTextView;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.ErrorTipsLayout;
import com.evmerel.account.base.widget.VdividerLineView;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.presenter.SetPwdMsgRegisterPresenter;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;

import java.util.HashMap;

public class SetPwdMsgRegisterActivity extends BaseLoginActivity implements CustomEditView.ShowPwdListener {
    public String mRandomNum;
    public String mRegionPhoneCode;
    public TextView mAccountNameView;
    public VButton mRegisterButton;
    public String mCode;
    public TextView mTitleView;
    public CustomEditView mPasswordEditView;
    public CheckPasswordTipsLayout mCheckPasswordTipsLayout;
    public ErrorTipsLayout mPwdInputErrorTips;
    public VdividerLineView mPwdInputDivider;
    public ClickableSpanTextView mUserAgreementView;
    public SetPwdMsgRegisterPresenter mPresenter;
    public String mAccount;
    public String mPageFrom;
    /**
     * Copied into presenter.authAppRandomNum when the presenter is built; assigning this field
     * later does not change what onCancel2 reports, because the presenter holds its own reference.
     */
    public String mExtraInfo;
    /**
     * Set from the intent's authAppType extra, and 0 when that extra is missing; the value 18
     * makes getCommonParams add the scene fields.
     */
    public int mAuthAppType;
    /** The last typed password that passed the rules; the password watcher sets it, the presenter stores it after login. */
    public String accountType;
    public RelativeLayout mContentContainer;

    @Override
    public final void onBeforeToolbarSetup(Bundle bundle) {
        super.onBeforeToolbarSetup(bundle);
        this.setContentView(R.layout.account_setpwd_msg_register_activity);
        this.mContentContainer = this.findViewById(R.id.content_container);
        this.mAccountNameView = this.findViewById(R.id.tv_account_name);
        this.mPasswordEditView = this.findViewById(R.id.cet_password);
        this.mPwdInputDivider = this.findViewById(R.id.pwd_input_divider);
        this.mPwdInputErrorTips = this.findViewById(R.id.pwd_input_error_tips);
        this.mCheckPasswordTipsLayout = this.findViewById(R.id.check_password_tips_layout);
        this.mUserAgreementView = this.findViewById(R.id.tv_user_agreement);
        this.mRegisterButton = this.findViewById(R.id.btn_register);
        this.mPasswordEditView.setMaxLength(16);
        // The activity registers as the show-password listener, but its onShowPwdChanged is empty,
        // so toggling visibility triggers nothing here.
        this.mPasswordEditView.showPwdListener = this;
        this.mTitleView = this.findViewById(R.id.title_tv);
        FontFamilyUtils.applyDefaultTextStyle(this.mTitleView);
        FontSizeUtils.limitFontSize(this, this.mTitleView, 5);
        // The watcher is given the activity itself, so it can reach the activity's public fields
        // while the user types.
        this.mPasswordEditView.textChangeListener = new MsgRegisterPasswordWatcher(this);
        // This runs after mContentContainer is found, so refreshLayout's null guard does not stop
        // it on this call.
        this.refreshLayout();
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // The presenter is built here, not in onBeforeToolbarSetup. onCancel2 reads mPresenter,
        // so this must run before the page-in report below.
        SetPwdMsgRegisterPresenter presenter = new SetPwdMsgRegisterPresenter();
        presenter.activity = this;
        presenter.reporter = new ReportHelper();
        // onCancel2 picks register_type from this copy of mExtraInfo.
        presenter.authAppRandomNum = this.mExtraInfo;
        this.mPresenter = presenter;
        // Any exception while reading extras is swallowed, so the fields keep their defaults: null
        // strings and 0 for mAuthAppType.
        try {
            Intent intent = this.getIntent();
            if(intent != null) {
                this.mAccount = intent.getStringExtra("account");
                this.mCode = intent.getStringExtra("code");
                this.mRandomNum = intent.getStringExtra("randomNum");
                this.mRegionPhoneCode = intent.getStringExtra("regionPhoneCode");
                this.mPageFrom = intent.getStringExtra("pageFrom");
                this.mAuthAppType = intent.getIntExtra("authAppType", 0);
            }
        }
        catch(Exception e) {
        }

        this.mPasswordEditView.setPwdEditView(true);
        this.mPasswordEditView.setSwitchPwdBtnLayoutVisibility(true);
        this.mPasswordEditView.setHintText(this.getString(R.string.toast_input_password));
        // The subtitle is only set when an account is known; otherwise the view keeps whatever the
        // layout gives it.
        if(!TextUtils.isEmpty(this.mAccount)) {
            String subTitle = this.getString(R.string.setup_msg_sub_title, this.mAccount);
            int start = subTitle.indexOf(this.mAccount);
            SpannableStringBuilder builder = new SpannableStringBuilder(subTitle);
            // Recolours just the account inside the subtitle: if the account has 11 characters and
            // starts at index 20, the span covers 20 to 31. The flag 33 is
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            builder.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.textColorPrimary)), start, this.mAccount.length() + start, 33);
            this.mAccountNameView.setText(builder);
            // The accessibility delegate gets the plain subtitle string rather than the styled
            // builder.
            this.mAccountNameView.setAccessibilityDelegate(new PasswordAccessibilityDelegate(this, subTitle));
        }

        // The two URLs fill the placeholders of the policy string in order, agreement first, then
        // privacy. The HTML result is turned into tappable links that report back through the
        // callback.
        FunctionUtils.setLinkText(Html.fromHtml(String.format(this.getString(R.string.policy_os4), "https://accounts.example/agreement/regpro", "https://accounts.example/agreement/privacy")), this.mUserAgreementView, BaseLib.getContext(), new LoginPresenterCallback(1, this));
        // A transparent highlight stops a tapped link from showing a coloured background.
        this.mUserAgreementView.setHighlightColor(this.getResources().getColor(android.R.color.transparent));
        this.mUserAgreementView.applyThemeColor();
        this.mPasswordEditView.focusListener = new EmptyFocusListener();
        this.mRegisterButton.setOnClickListener(new SetPwdSubmitClickListener(this));
        // The page-in event is sent only when all permissions are granted.
        if(this.isAllPermissionGranted()) {
            this.onCancel2();
        }
    }

    @Override
    public final void onShowPwdChanged(boolean shown) {
    }

    @Override
    public final HashMap<String, String> getCommonParams() {
        HashMap<String, String> params = super.getCommonParams();
        // Only auth app type 18 adds sceneType and isOAuthLogin; for any other type the base
        // parameters are returned unchanged.
        if(18 == this.mAuthAppType) {
            params.put("sceneType", "7");
            params.put("isOAuthLogin", "2");
        }

        return params;
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        SetPwdMsgRegisterPresenter presenter = this.mPresenter;
        SetPwdMsgRegisterActivity view = presenter.activity;
        // If the presenter has lost its activity, only the parent's onCancel2 runs and no page-in
        // event is sent.
        if(view != null) {
            HashMap<String, String> params = view.getCommonParams();
            // A null or empty mExtraInfo reports type 1. Any other value reports type 2.
            if(TextUtils.isEmpty(presenter.authAppRandomNum)) {
                params.put("register_type", "1");
            }
            else {
                params.put("register_type", "2");
            }

            // The page source is written into the same map that already holds register_type, so
            // the event carries both.
            CommonUtils.putToMap("page_from", "2", params);
            ReportHelper.reportTraceEvent(true, ReportConstants.ID_ACCOUNT_SMS_LOGIN_SET_PASSWORD_PAGE_IN, params);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The layout is recomputed because the orientation or screen size may have changed; the
        // edit area's top margin is then read again so the dimension for the new configuration
        // applies.
        this.refreshLayout();
        View editLayout = this.findViewById(R.id.edit_layout);
        int topMargin = this.getResources().getDimensionPixelSize(R.dimen.login_msg_top);
        LayoutUtils.setTopMargin(editLayout, topMargin);
    }

    /**
     * Shapes the content container and, on screens that support split-mode setup, picks the
     * register button's bottom margin and width from the landscape or portrait dimensions,
     * choosing landscape when width exceeds height. It returns early while the container has not
     * been found yet.
     */
    public final void refreshLayout() {
        if(this.mContentContainer == null) {
            return;
        }

        FunctionUtils.setupViewLayout(this.mContentContainer);
        if(FunctionUtils.isSplitModeSetupSupported(this)) {
            if(FunctionUtils.isWidthGreaterThanHeight(this)) {
                LayoutUtils.setBottomMargin(this.mRegisterButton, this.getResources().getDimensionPixelSize(R.dimen.pad_page_button_bottom_landscape));
                LayoutUtils.setWidth(this.mRegisterButton, this.getResources().getDimensionPixelSize(R.dimen.pad_page_button_width_landscape));
            }
            else {
                LayoutUtils.setBottomMargin(this.mRegisterButton, this.getResources().getDimensionPixelSize(R.dimen.pad_page_button_bottom_portrait));
                LayoutUtils.setWidth(this.mRegisterButton, this.getResources().getDimensionPixelSize(R.dimen.pad_page_button_width_portrait));
            }
        }
    }

    /**
     * The account guide is launched only when a bean is given and its business switch is on.
     * startActivitiesAfterLogin2 runs in every case, including a null bean.
     */
    public final void showAccountInfoGuide(AccountInfoGuideBean bean) {
        if(bean != null && bean.getBizSwitch()) {
            LoginGuideManager.getInstance().launchAccountGuide(this, bean, this.loginPkgName, this.fromDetail);
        }

        LoginGuideManager.getInstance().startActivitiesAfterLogin2();
    }

}
