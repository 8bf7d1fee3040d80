/*
 * Runs a tablet setup-wizard password login screen with a phone tab and an email tab that share
 * one account field and one password field. onBeforeToolbarSetup picks the layout, restores saved
 * values, binds the views to listener objects that act on this activity's public fields, and
 * chooses the starting mode. submitLogin checks the inputs and hands them, together with any
 * verification values (randomNum, verifyToken, constId), to PasswordLoginPresenter. The presenter
 * answers through the VerifyView callbacks, which either open follow-up screens whose results come
 * back through onActivityResult or go straight to finishLoginSuccess. callbackState is shared
 * across these paths: success, back press and loaded account info change it, and onDestroy posts a
 * default login event only while it is still 0.
 */
package com.evmerel.account.feature.login.pad.setup;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import account.base.activity.BaseAccountActivity;
import app.account.broadcast.LoginNotifyHelper;
import app.ui.listeners.LoginCallbackHandler;
import app.ui.listeners.LoginTextWatcher;
import account.login.view.VerifyView;
import pad.setup.listeners.PasswordLoginBackClickListener;
import pad.setup.listeners.PasswordLoginCancelClickListener;
import pad.setup.listeners.PasswordLoginCloseClickListener;
import pad.setup.listeners.PasswordLoginDismissClickListener;
import pad.setup.listeners.PasswordLoginFocusListener;
import pad.setup.listeners.PasswordLoginFocusLogListener;
import pad.setup.listeners.PasswordLoginNextClickListener;
import pad.setup.listeners.PasswordLoginPrivacyCheckListener;
import pad.setup.listeners.PasswordLoginRegionClickListener;
import pad.setup.listeners.PasswordLoginRegionModeListener;
import pad.setup.listeners.PasswordLoginSubmitClickListener;
import pad.setup.listeners.PasswordTabSwitchListener;
import app.switchui.CommonUtils;
import account.login2.LoginStateManager;
import app.navigation.IdentifyVerifyNavigator;
import app.pad.login.PasswordTextWatcher;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.utils.AccessibilityUtils;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.helper.NotificationHelper;
import com.evmerel.account.feature.login.pad.common.presenter.PasswordLoginPresenter;
import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;
import com.evmerel.account.feature.login.web.AuthenticationForPwdHighRiskActivity;
import com.evmerel.account.feature.oauth.OauthDispatchTask;
import com.evmerel.account.function.captcha.VerifyPopupActivity;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.k_2;
import com.torviria.widget.tabs.VTabLayout;
import com.vivo.frameworksupport.widget.CompatCheckBox;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

/**
 * Implements VerifyView so that PasswordLoginPresenter can drive this screen: show verification
 * steps, report lock-outs and deliver the logged-in account.
 */
public class PadSetupPasswordLoginActivity extends BaseAccountActivity implements VerifyView {

    /**
     * Created in onBeforeToolbarSetup before any listener is attached; submitLogin, showWarning,
     * finishLoginSuccess and onCancel2 all call it directly, so they must not run before setup.
     */
    public PasswordLoginPresenter passwordLoginPresenter;
    public CustomEditView accountInput;
    public CustomEditView passwordInput;
    public AccountInfoEx accountInfoEx;
    public TextView registerLabel;
    public TextView bigTitle;
    public TextView findPasswordView;
    /** Phone-mode account, kept while the email tab is shown. */
    public String loginPackageName;
    /** Email-mode account, kept while the phone tab is shown. */
    public String loginDetail;
    /** Phone-mode password. */
    public String loginResponse;
    /** Email-mode password. */
    public String loginJumpPage2;
    public TextView msgLoginView;
    public ViewGroup regionPhoneLayout;
    public TextView regionPhoneText;
    /**
     * Password handed to LoginStateManager.updatePassword on success; submitLogin sets it to the
     * typed password, and a non-empty password returned by the change-password screen (request 4)
     * replaces it.
     */
    public String pendingPassword;
    /**
     * Region text restored from saved state; when set, showPhoneLoginView shows it directly
     * instead of fetching the region mode.
     */
    public String regionCode;
    /**
     * Saved mode string, "1" for phone and "2" for email, as written by onSaveInstanceState; it
     * overrides the configured default mode when the activity is rebuilt.
     */
    public String isPhoneLogin;
    /**
     * Text of the last lock-out dialog, kept so that the dialog can be shown again after the
     * activity is rebuilt.
     */
    public String lockedMsg;
    /**
     * Restored as true from every saved bundle and cleared at the end of the first onResume, so it
     * marks only the first resume after a rebuild.
     */
    public boolean isSwitchScreen;
    /**
     * True from the moment showWarning shows the lock-out dialog until the OK button is pressed;
     * it is saved so that a rebuilt activity reopens the dialog.
     */
    public boolean isShowLockedDialog;
    public boolean isHistoryToggleChecked;
    public ViewGroup policyGroupLayout;
    public CompatCheckBox policyCheckBox;
    public TextView policyText;
    public Button scanLoginButton;
    public TextView scanLoginView;
    public View titleLeftButton;
    public VTabLayout loginTypeTab;
    public LinearLayout accountLoginLayout;
    public VButton loginButton;
    /**
     * 用于接收服务端图形验证所用的随机码
     */
    public String randomNum = "";

    /**
     * 图形验证通过后所获得的校验token
     */
    public String verifyToken = "";

    /**
     * 验证通过后所返回的标识，必须拿这个去登陆
     */
    public String constId = "";

    /**
     * 记录用户点击状态，目前是关闭应用时用到的
     */
    public int callbackState = 0;
    /**
     * Selects the phone tab when true and the email tab when false; it drives the keypad type,
     * whether a region code is sent, which history types are written and the mode string reported
     * to the presenter.
     */
    public boolean isPhoneLoginMode = true;
    /**
     * Taken from the "login_type" intent extra; while it is empty, back press and onDestroy post
     * the default login event 0.
     */
    public String loginJumpType = "";
    /**
     * Holds PrivacyUtils.isPrivacyAgreed() as read at setup; when true, the policy checkbox group
     * is hidden, onCancel2 runs from applyStatusBarStyle, and a missing region code is fetched
     * from AccountConfig.
     */
    public boolean isSpecialRom = false;

    // Enables the login button only when the account and password of the current mode are filled in
    public static void refreshLoginButton(PadSetupPasswordLoginActivity activity, String phoneAccount,
            String emailAccount, String phonePassword, String emailPassword) {
        // Only the pair belonging to the current mode is tested. In phone mode, with a non-empty
        // phone account and an empty phone password, the button is disabled whatever the email
        // values are.
        if (activity.isPhoneLoginMode) {
            if (!TextUtils.isEmpty(phoneAccount) && !TextUtils.isEmpty(phonePassword)) {
                activity.setLoginButtonEnabled(true);
            } else {
                activity.setLoginButtonEnabled(false);
            }
        } else if (!TextUtils.isEmpty(emailAccount) && !TextUtils.isEmpty(emailPassword)) {
            activity.setLoginButtonEnabled(true);
        } else {
            activity.setLoginButtonEnabled(false);
        }
    }

    /**
     * Switches the shared account field to email use by changing the hint and hiding the region
     * picker. registerLabel exists only in the pre-16 layout, which is why it is touched only
     * there.
     */
    public static void showEmailLoginView(PadSetupPasswordLoginActivity activity) {
        CommonUtils.logByMode("LoginSetupActivity", "showEmailNameLoginView");
        activity.accountInput.setHintText(activity.getResources().getString(R.string.email_vivoid_login_hint));
        activity.regionPhoneLayout.setVisibility(View.GONE);
        if (!FunctionUtils.isRom16OrAbove()) {
            activity.registerLabel.setVisibility(View.VISIBLE);
        }

        // With TalkBack on or in landscape, focus is dropped and the keyboard hidden so that it
        // does not cover the screen or steal accessibility focus; otherwise the account field
        // takes focus and the keypad opens.
        if (FunctionUtils.sMIsTalkbackEnable || activity.isLandscape()) {
            activity.accountInput.clearFocus();
            activity.passwordInput.clearFocus();
            activity.hideSoftInput();
        } else {
            activity.accountInput.requestFocus();
            activity.accountInput.setFocusable(true);
            activity.accountInput.setFocusableInTouchMode(true);
            activity.showInputKeypad(activity.accountInput);
            String accountText = activity.accountInput.getText();
            activity.accountInput.setText(accountText);
        }
    }

    /**
     * Mirror of showEmailLoginView for phone mode: it restores or fetches the region code, shows
     * the region picker and hides the legacy register label.
     */
    public static void showPhoneLoginView(PadSetupPasswordLoginActivity activity) {
        CommonUtils.logByMode("LoginSetupActivity", "showPhoneLoginView");
        // A region code restored from saved state wins. If there is none and privacy is agreed,
        // PasswordLoginRegionModeListener receives the region mode fetched from AccountConfig.
        // Otherwise the picker keeps its current text.
        if (!TextUtils.isEmpty(activity.regionCode)) {
            activity.regionPhoneText.setText(activity.regionCode);
        } else if (activity.isSpecialRom) {
            AccountConfig.getInstance().fetchRegionModeWithListener(new PasswordLoginRegionModeListener(activity));
        }

        //切换界面
        activity.accountInput.setHintText(activity.getResources().getString(R.string.account_vsb_phone_hint));
        activity.regionPhoneLayout.setVisibility(View.VISIBLE);
        if (!FunctionUtils.isRom16OrAbove()) {
            activity.registerLabel.setVisibility(View.GONE);
        }

        if (FunctionUtils.sMIsTalkbackEnable || activity.isLandscape()) {
            activity.accountInput.clearFocus();
            activity.passwordInput.clearFocus();
            activity.hideSoftInput();
        } else {
            activity.accountInput.requestFocus();
            activity.accountInput.setFocusable(true);
            activity.accountInput.setFocusableInTouchMode(true);
            activity.showInputKeypad(activity.accountInput);
            String accountText = activity.accountInput.getText();
            activity.accountInput.setText(accountText);
        }
    }

    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        VLog.i("LoginSetupActivity", "onCreate LoginBaseActivity");
        if (FunctionUtils.isRom16OrAbove()) {
            setContentView(R.layout.activity_pad_setup_password_login_rom16);
        } else {
            setContentView(R.layout.activity_pad_setup_password_login_rom15);
        }
        isSpecialRom = PrivacyUtils.isPrivacyAgreed();
        try {
            Intent intent = getIntent();
            if (null != intent) {
                loginJumpType = intent.getStringExtra("login_type");
            }
        } catch (Exception e) {
            VLog.e("LoginSetupActivity", "", e);
        }
        // Only flags and text values are read back here; the text of the input fields is put back
        // later in onRestoreInstanceState, after the views exist.
        if (savedInstanceState != null) {
            regionCode = savedInstanceState.getString("regionCode");
            isPhoneLogin = savedInstanceState.getString("isPhoneLogin");
            isShowLockedDialog = savedInstanceState.getBoolean("isShowLockedDialog");
            isSwitchScreen = savedInstanceState.getBoolean("switchScreen");
            lockedMsg = savedInstanceState.getString("lockedMsg");
            isHistoryToggleChecked = savedInstanceState.getBoolean("historyToggleCheck");
            randomNum = savedInstanceState.getString("randomNum");
            extraValue = savedInstanceState.getString("tips_msg");
        }
        VLog.i("LoginSetupActivity", " initView ");
        passwordLoginPresenter = new PasswordLoginPresenter(this);
        policyGroupLayout = (ViewGroup) findViewById(R.id.policy_group_layout);
        policyText = (TextView) findViewById(R.id.policy_text);
        regionPhoneLayout = (ViewGroup) findViewById(R.id.region_phone_layout);
        regionPhoneText = (TextView) findViewById(R.id.region_phone_text);
        accountInput = (CustomEditView) findViewById(R.id.account_num_input);
        passwordInput = (CustomEditView) findViewById(R.id.account_password_input);
        msgLoginView = (TextView) findViewById(R.id.account_msglogin);
        findPasswordView = (TextView) findViewById(R.id.account_findpassword);
        policyCheckBox = (CompatCheckBox) findViewById(R.id.policy_checkbox);
        loginButton = (VButton) findViewById(R.id.account_login);
        titleLeftButton = findViewById(R.id.titleLeftBtntextview);
        loginTypeTab = (VTabLayout) findViewById(R.id.login_type_tab);
        accountLoginLayout = (LinearLayout) findViewById(R.id.account_login_layout);
        loginTypeTab.C0(getString(R.string.phone_pwd));
        loginTypeTab.C0(getString(R.string.email_vivoid_login_tab));
        loginTypeTab.setTabTextSize(getResources().getDimensionPixelSize(R.dimen.account_vsb_textsize_15sp));
        loginTypeTab.setDividerAlpha(0.f);
        loginTypeTab.setBlurEnable(false);
        loginTypeTab.setBackgroundColorResId(R.color.color_F2F2F5);

        passwordInput.setPwdEditView(true);
        passwordInput.setHintText(getResources().getString(R.string.toast_input_password));
        passwordInput.setSwitchPwdBtnLayoutVisibility(true);

        // The two layouts hold different views. bigTitle and scanLoginView exist only in the ROM
        // 16 layout, and scanLoginButton and registerLabel only in the older one, so every later
        // use of them repeats the same version check.
        if (FunctionUtils.isRom16OrAbove()) {
            bigTitle = (TextView) findViewById(R.id.bigTitle_jos);
            bigTitle.setText(getString(R.string.register_account_title));
            FontFamilyUtils.applyVivoFont(bigTitle, 60);
            scanLoginView = findViewById(R.id.tv_scan_login);
            titleLeftButton.setBackground(null);
            ((ImageView) findViewById(R.id.iv_login_avatar_above_os10_5)).setImageResource(0);
            bigTitle.setTextColor(BaseLib.getContext().getColor(R.color.transparent));
        } else {
            scanLoginButton = (Button) findViewById(R.id.btn_scan_login);
            registerLabel = (TextView) findViewById(R.id.account_register_lable);
        }
        // The button stays disabled until refreshLoginButton finds both fields of the active
        // mode filled.
        loginButton.setEnabled(false);
        // isPhoneLoginMode still holds its initial true value here, because the real mode is
        // chosen only at the end of this method.
        refreshKeypadInputType();

        if (FunctionUtils.sMIsTalkbackEnable) {
            if (titleLeftButton != null) {
                AccessibilityUtils.setButtonRole(titleLeftButton);
            }
            titleLeftButton.requestFocus();
        }
        // Applies the margins for the current orientation; onConfigurationChanged repeats the call
        // whenever the configuration changes.
        adjustLayoutForScreen();
        if (isSpecialRom) {
            policyGroupLayout.setVisibility(View.GONE);
        } else {
            policyGroupLayout.setVisibility(View.VISIBLE);
        }

        // The policy format string is filled with two address arguments and a "permission" token,
        // and a zero-width space is appended; setLinkText then turns the resulting HTML into link
        // text handled through LoginCallbackHandler.
        String html = String.format(getString(R.string.pad_setup_policy_v7),
                "https://accounts.example/usrprd/v5/pro/regpro", "https://accounts.example/protocal/v5/privacy",
                "permission") + "\u200B";
        FunctionUtils.setLinkText((Html.fromHtml(html)), policyText, BaseLib.getContext(), new LoginCallbackHandler(this));

        policyText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Each listener object receives this activity and works on its public fields, which is why
        // most fields here are public.
        titleLeftButton.setOnClickListener(new PasswordLoginBackClickListener(this));
        policyCheckBox.setOnCheckedChangeListener(new PasswordLoginPrivacyCheckListener(this));
        accountInput.focusListener = new PasswordLoginFocusListener(this);
        passwordInput.focusListener = new PasswordLoginFocusLogListener(this);
        accountInput.getEditText().addTextChangedListener(new PasswordTextWatcher(this, 1));
        passwordInput.getEditText().addTextChangedListener(new LoginTextWatcher(this, 1));
        loginTypeTab.K(new PasswordTabSwitchListener(this));
        findPasswordView.setOnClickListener(new PasswordLoginSubmitClickListener(this));
        regionPhoneLayout.setOnClickListener(new PasswordLoginRegionClickListener(this));
        loginButton.setOnClickListener(new PasswordLoginNextClickListener(this));
        msgLoginView.setOnClickListener(new PasswordLoginCloseClickListener(this));
        // The scan-login control differs by layout version, so a different listener class is
        // attached to each variant.
        if (FunctionUtils.isRom16OrAbove()) {
            scanLoginView.setOnClickListener(new PasswordLoginCancelClickListener(this));
        } else {
            scanLoginButton.setOnClickListener(new PasswordLoginDismissClickListener(this));
        }

        // A rebuilt activity keeps the mode it was saved in; a fresh start uses the configured
        // phone-bind setting. OauthDispatchTask is posted to the account field's message queue, so
        // it runs on the main thread after this setup method has returned.
        if (accountInput != null) {
            if (!TextUtils.isEmpty(isPhoneLogin)) {
                isPhoneLoginMode = "1".equals(isPhoneLogin);
            } else {
                isPhoneLoginMode = AccountConfig.getInstance().isPhoneBindEnabled();
            }
            accountInput.post(new OauthDispatchTask(2, this));
        }
    }

    @Override
    public void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // The page-entry report and config refresh in onCancel2 start here only once privacy is
        // agreed and all permissions are granted.
        if (isSpecialRom && isAllPermissionGranted()) {
            onCancel2();
        }
        FunctionUtils.setScreenSecure(this);
    }

    @Override
    public void applyTheme() {
        if (!FunctionUtils.isRom16OrAbove()) {
            super.applyTheme();
        }
    }

    /**
     * Applies only to the ROM 16 layout. When the window is wider than it is tall, the top margins
     * are 282 and 144 and the landscape button dimensions are used; otherwise the margins are 600
     * and 237 and the portrait dimensions are used.
     */
    public void adjustLayoutForScreen() {
        if (!FunctionUtils.isRom16OrAbove()) {
            return;
        }
        FunctionUtils.setupViewLayout(accountLoginLayout);
        if (FunctionUtils.isWidthGreaterThanHeight(this)) {
            LayoutUtils.setMarginTop(findViewById(R.id.top_layout), 282);
            LayoutUtils.setMarginTop(accountLoginLayout, 144);
            LayoutUtils.setMarginBottom(loginButton, getResources().getDimensionPixelSize(R.dimen.pad_page_button_bottom_landscape));
            LayoutUtils.setWidth(loginButton, getResources().getDimensionPixelSize(R.dimen.pad_page_button_width_landscape));
        } else {
            LayoutUtils.setMarginTop(findViewById(R.id.top_layout), 600);
            LayoutUtils.setMarginTop(accountLoginLayout, 237);
            LayoutUtils.setMarginBottom(loginButton, getResources().getDimensionPixelSize(R.dimen.pad_page_button_bottom_portrait));
            LayoutUtils.setWidth(loginButton, getResources().getDimensionPixelSize(R.dimen.pad_page_button_width_portrait));
        }
    }

    /**
     * Single point for toggling the login button, called by refreshLoginButton; a disabled state
     * is also logged.
     */
    public void setLoginButtonEnabled(boolean enabled) {
        if (enabled) {
            loginButton.setEnabled(true);
        } else {
            CommonUtils.logByMode("TAG", "input is null");
            loginButton.setEnabled(false);
        }
    }

    /**
     * Switches the account field's input type between the phone value 2 and the email value 1
     * according to isPhoneLoginMode; it must be called again after the mode changes.
     */
    public void refreshKeypadInputType() {
        CommonUtils.logByMode("LoginSetupActivity", "----setKeypadPullState----");
        if (isPhoneLoginMode) {
            accountInput.setInputType(2);
        } else {
            accountInput.setInputType(1);
        }
    }

    /**
     * Does nothing without an account. Code 0 finishes the login directly; code 10232 first marks
     * a broadcast to be sent later for the caller's package and detail and then finishes. Any
     * other code, for example 5, leaves the screen as it is.
     */
    public void checkSimPwdOrTurnLoginSuccess2(int code) {
        VLog.i("LoginSetupActivity", "checkSimPwdOrTurnLoginSuccess() , code=" + code);
        CommonUtils.logByMode("LoginSetupActivity", "mAccountInfoEx=" + accountInfoEx);
        if (accountInfoEx == null) {
            return;
        }
        if (code == 0) {
            finishLoginSuccess();
        } else if (code == 10232) {
            LoginNotifyHelper.markSendBroadcastLater2(loginPkgName, fromDetail);
            finishLoginSuccess();
        }
    }

    /**
     * Unlike checkSimPwdOrTurnLoginSuccess2, every result code finishes the login; only 10232
     * additionally marks the deferred broadcast.
     */
    public void onChangePwdResult2(int resultCodeType) {
        VLog.i("LoginSetupActivity", "onChangePwdResult() code=" + resultCodeType + " , mAccountInfoEx=" + accountInfoEx);
        if (accountInfoEx == null) {
            VLog.e("LoginSetupActivity", "onChangePwdResult() , mAccountInfo or intent is null......");
            return;
        }
        if (resultCodeType == 10232) {
            LoginNotifyHelper.markSendBroadcastLater2(loginPkgName, fromDetail);
            finishLoginSuccess();
        } else {
            finishLoginSuccess();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustLayoutForScreen();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
        if (FunctionUtils.isRom16OrAbove()) {
            findViewById(R.id.rel_pad_setup_content).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        VLog.i("LoginSetupActivity", "onResume()...");
        CommonUtils.logByMode("LoginSetupActivity", "mIsSwitchScreen=" + isSwitchScreen);
        VLog.i("LoginSetupActivity", "mShowLockedDialog=" + isShowLockedDialog);
        // isSwitchScreen is true only for an instance rebuilt from saved state, because
        // onSaveInstanceState always writes true. The locked and tips dialogs come back only then,
        // on its first resume.
        if (isSwitchScreen && isShowLockedDialog) {
            // Reopens the lock-out dialog that was showing when the state was saved; showWarning
            // sets isShowLockedDialog again.
            showWarning(lockedMsg);
        }
        if (isSwitchScreen && privacyAgreed) {
            setNickname(extraValue);
        }
        // Cleared so that later pauses and resumes of the same instance do not show the dialogs
        // again.
        isSwitchScreen = false;
        if (FunctionUtils.isRom16OrAbove()) {
            findViewById(R.id.rel_pad_setup_content).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.i("LoginSetupActivity", "-----------onSaveInstanceState----------------");
        outState.putString("account", accountInput.getText());
        outState.putString("code", passwordInput.getText());
        outState.putString("regionCode", regionPhoneText.getText().toString());
        outState.putString("isPhoneLogin", isPhoneLoginMode ? "1" : "2");
        outState.putBoolean("isShowPwd", passwordInput.showPwd);
        outState.putBoolean("isShowLockedDialog", isShowLockedDialog);
        outState.putBoolean("switchScreen", true);
        outState.putString("lockedMsg", lockedMsg);
        outState.putBoolean("historyToggleCheck", isHistoryToggleChecked);
        outState.putString("randomNum", randomNum);
        outState.putString("tips_msg", extraValue);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VLog.i("LoginSetupActivity", "-----------onRestoreInstanceState----------------");
        if (savedInstanceState != null) {
            accountInput.setText(savedInstanceState.getString("account"));
            if (!TextUtils.isEmpty(savedInstanceState.getString("code"))) {
                passwordInput.setText(savedInstanceState.getString("code"));
                savedInstanceState.getBoolean("isShowPwd");
            }
            // In landscape, or when the saved history toggle was checked, focus is removed and the
            // keyboard hidden so that the restored screen does not open with the keypad up.
            if (isLandscape() || savedInstanceState.getBoolean("historyToggleCheck")) {
                accountInput.clearFocus();
                passwordInput.clearFocus();
                hideSoftInput();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VLog.i("LoginSetupActivity", "-----onDestroy()--------");
        VLog.i("LoginSetupActivity", "mCallbackState=" + callbackState);
        if (callbackState == 0) {
            VLog.i("LoginSetupActivity", "mLoginJumpType=" + loginJumpType);
            if (TextUtils.isEmpty(loginJumpType)) {
                LoginStateManager.postLoginEvent(0, fromContext);
            }
        }
        if (passwordLoginPresenter != null) {
            passwordLoginPresenter.initViewIfPresent(this);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.i("LoginSetupActivity", "requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        String simPwd = null;
        AccountInfoEx simAccountInfo = null;
        int resultCodeType = 0;
        SecureIntent tempIntent = data != null ? new SecureIntent(data) : null;
        switch (requestCode) {
            // Verification result: on success, the returned constId and token are stored and the
            // login is resubmitted; on cancel, a failure with code "1" is reported. In both cases
            // the three verification values are cleared afterwards. submitLogin has already passed
            // them to the presenter, so the next attempt starts without them.
            case 1:
                if (resultCode == Activity.RESULT_OK && tempIntent != null) {
                    constId = tempIntent.getStringExtra("constId");
                    verifyToken = tempIntent.getStringExtra("token");
                    submitLogin();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    passwordLoginPresenter.reportLoginResult("1", false);
                }
                verifyToken = "";
                randomNum = "";
                constId = "";
                break;
            case 8:
                if (resultCode == Activity.RESULT_OK && tempIntent != null) {
                    // This local randomNum hides the field of the same name, so the field keeps
                    // its value while the returned one goes to doFastLogin.
                    String randomNum = tempIntent.getStringExtra("randomNum");
                    passwordLoginPresenter.doFastLogin(randomNum);
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK && tempIntent != null) {
                    simAccountInfo = (AccountInfoEx) tempIntent.getSerializableExtra("verifyResult");
                    resultCodeType = tempIntent.getIntExtra("resultCode", 0);
                    CommonUtils.logByMode("LoginSetupActivity", "onActivityResult(),IDENTIFY_VERIFY_REQUEST, simAccountInfo= " + simAccountInfo);
                    // Without a verified account there is nothing to finish, so the method returns
                    // before accountInfoEx is changed.
                    if (simAccountInfo == null) {
                        return;
                    }
                    accountInfoEx = simAccountInfo;
                    checkSimPwdOrTurnLoginSuccess2(resultCodeType);
                }
                break;
            case 7:
                if (resultCode == Activity.RESULT_OK && tempIntent != null) {
                    resultCodeType = tempIntent.getIntExtra("resultCodeType", 0);
                    // Result type 2 means the login is simply retried with the current inputs. Any
                    // other type carries a bind result, and an account is kept if one was returned
                    // before the result code is checked.
                    if (resultCodeType == 2) {
                        submitLogin();
                    } else {
                        simAccountInfo = (AccountInfoEx) tempIntent.getSerializableExtra("bindResult");
                        resultCodeType = tempIntent.getIntExtra("resultCode", 0);
                        CommonUtils.logByMode("LoginSetupActivity", "onActivityResult(),REQUEST_BIND_PHONE_EMAIL_FORCE,code=" + resultCodeType + ", simAccountInfo= " + simAccountInfo);
                        if (simAccountInfo != null) {
                            accountInfoEx = simAccountInfo;
                        }
                        checkSimPwdOrTurnLoginSuccess2(resultCodeType);
                    }
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK && tempIntent != null) {
                    simAccountInfo = (AccountInfoEx) tempIntent.getSerializableExtra("resultData");
                    simPwd = tempIntent.getStringExtra("resultPWD");
                    // A new password returned by this screen replaces pendingPassword, so that
                    // finishLoginSuccess stores the changed password rather than the one typed.
                    if (!TextUtils.isEmpty(simPwd)) {
                        pendingPassword = simPwd;
                    }
                    if (simAccountInfo != null) {
                        accountInfoEx = simAccountInfo;
                    }
                    resultCodeType = tempIntent.getIntExtra("resultCode", 0);
                    onChangePwdResult2(resultCodeType);
                }
                break;
            case 5:
                if (resultCode == Activity.RESULT_OK && tempIntent != null) {
                    simAccountInfo = (AccountInfoEx) tempIntent.getSerializableExtra("resultData");
                    if (simAccountInfo != null) {
                        accountInfoEx = simAccountInfo;
                    }
                    resultCodeType = tempIntent.getIntExtra("resultCode", 0);
                    onChangePwdResult2(resultCodeType);
                }
                break;
            case 6:
                if (resultCode == Activity.RESULT_OK && tempIntent != null) {
                    // Region picker result: an empty code leaves the current region text
                    // unchanged.
                    String regPhoneCode = tempIntent.getStringExtra("regionPhoneCode");
                    VLog.i("LoginSetupActivity", "regPhoneCode=" + regPhoneCode);
                    if (!TextUtils.isEmpty(regPhoneCode)) {
                        regionPhoneText.setText(regPhoneCode);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommonUtils.logByMode("LoginSetupActivity", "------------onBackPressed---------");
        // Marks the exit as a back press so that onDestroy does not post the default event a
        // second time.
        callbackState = 3;
        VLog.i("LoginSetupActivity", "mLoginJumpType=" + loginJumpType);
        if (TextUtils.isEmpty(loginJumpType)) {
            LoginStateManager.postLoginEvent(0, fromContext);
        }
    }

    @Override
    public void onLoadingChanged(boolean isShow) {
    }

    @Override
    public void onAccountBound(AccountInfoEx simAccountInfo) {
    }

    @Override
    public void showAccountInfo(AccountInfoEx accountInfo) {
        accountInfoEx = accountInfo;
        finishLoginSuccess();
    }

    @Override
    public void onAccountResult(int resultCode, AccountInfoEx simAccountInfo, String msg) {
        VLog.i("LoginSetupActivity", "loginSuccAndBindPhoneOrEmail() , code = " + resultCode + " , msg = " + msg + ",simAccountInfo =" + simAccountInfo);
        if (simAccountInfo == null) {
            return;
        }
        accountInfoEx = simAccountInfo;
        LoginNotifyHelper.markSendBroadcastLater2(loginPkgName, fromDetail);
        finishLoginSuccess();
    }

    /**
     * Common end of every login path, and a no-op without an account. It notifies, sets
     * callbackState to 1 so that onDestroy stays silent, stores the password and token, removes
     * this listener before onUserLogin runs, reports success and records history. It does not
     * finish the activity itself.
     */
    public void finishLoginSuccess() {
        VLog.i("LoginSetupActivity", "turnLoginSuccess() enter");
        CommonUtils.logByMode("LoginSetupActivity", "mAccountInfoEx= " + accountInfoEx);
        if (accountInfoEx == null) {
            VLog.e("LoginSetupActivity", "turnLoginSuccess(), -------mAccountInfoEx is null---");
            return;
        }
        NotificationHelper.notifyAccountInfo(accountInfoEx);
        callbackState = 1;
        LoginStateManager.getInstance().updatePassword(pendingPassword, accountInfoEx.getVivotoken());
        LoginStateManager.getInstance().removeLoginStateListener(this);
        LoginStateManager.getInstance().onUserLogin(-1, accountInfoEx, fromContext, loginPkgName, fromDetail, false, 4001, accountInput.getText());
        passwordLoginPresenter.reportLoginResult("", true);
        // Phone logins are written to history types 0 and 3 with their region code, and only when
        // a region code is shown; email logins are written to type 1 without one.
        if (isPhoneLoginMode) {
            String regPhoneCode = regionPhoneText.getText().toString();
            if (!TextUtils.isEmpty(regPhoneCode)) {
                LoginHistoryManager.getInstance().addHistoryByType(0, new AccountHistoryBean(accountInput.getText(), regPhoneCode));
                LoginHistoryManager.getInstance().addHistoryByType(3, new AccountHistoryBean(accountInput.getText(), regPhoneCode));
            }
        } else {
            LoginHistoryManager.getInstance().addHistoryByType(1, new AccountHistoryBean(accountInput.getText()));
        }

        if (FunctionUtils.isCloudInSetupWizard(loginPkgName)) {
            LoginGuideManager.getInstance().startActivitiesAfterLogin2();
        }
    }

    @Override
    public void onLoginError(int resultCode, String msg, String detailMsg) {
    }

    @Override
    public void onAccountInfoLoaded(int resultCode, AccountInfo accountInfo) {
        if (resultCode == -1) {
            callbackState = 1;
        } else if (resultCode == -3) {
            callbackState = 2;
        }
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void onLoginStatusChanged(String msg, int isLoginTaskOpen, int isLoginPersonCenterOpen, String accountJson) {
    }

    @Override
    public void onLoginTypeChanged(int loginType, boolean isLogin) {
    }

    @Override
    public void showCredentialsDialog(String randomNum, String token, String url, String postString) {
        VLog.i("LoginSetupActivity", "------verifyAccount()------------ ");
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(randomNum)) {
            return;
        }
        IdentifyVerifyNavigator.openIdentifyVerifyForLogin(this, randomNum, token, url, postString, isPhoneLoginMode, 2);
    }

    @Override
    public void showFormError(String randomNum, String sdkUrl, String sdkParams) {
        VLog.i("LoginSetupActivity", "showVerifyActivity(), sdkUrl=" + sdkUrl + ",sdkParams=" + sdkParams);
        if (isFinishing()) {
            return;
        }
        this.randomNum = randomNum;
        VerifyPopupActivity.startPopup(this, 7, sdkUrl, sdkParams, 1);
    }

    @Override
    public void showMessage(String errorCode, String errorMsg) {
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        intent.putExtra("randomNum", errorCode);
        intent.putExtra("forcebind", true);
        if (!TextUtils.isEmpty(errorMsg)) {
            intent.putExtra("openid", errorMsg);
        }
        startActivityForResult(intent, 7);
    }

    @Override
    public void showSummary(String summary) {
        AuthenticationForPwdHighRiskActivity.startForResult(this, 8, summary);
    }

    @Override
    public void showWarning(String tips) {
        passwordLoginPresenter.reportLoginResult(String.valueOf(10212), false);
        lockedMsg = tips;
        k_2 dialogBuilder = new k_2(this, -2);
        dialogBuilder.H(R.string.account_locked_tip);
        dialogBuilder.C(tips);
        dialogBuilder.F(R.string.ok_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isShowLockedDialog = false;
            }
        });
        try {
            dialogBuilder.M();
        } catch (Exception e) {
            VLog.e("LoginSetupActivity", "Exception is:", e);
        }
        isShowLockedDialog = true;
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public boolean hasPendingAction() {
        return isPhoneLoginMode;
    }

    @Override
    public void onCancel2() {
        super.onCancel2();
        CommonUtils.logByMode("LoginSetupActivity", "mLoginType=" + loginType + ",mFromContext=" + fromContext + ",mLoginPkgName=" + loginPkgName + ",mFromDetail=" + fromDetail
                + ",mLoginJumpPage=" + loginJumpPage + ",mLoginJumpType=" + loginJumpType + ",mResponse=" + authenticatorResponse);
        String loginMode = isPhoneLoginMode ? "1" : "2";
        passwordLoginPresenter.reportPageIn2(loginMode, loginPkgName, fromDetail, loginJumpPage, String.valueOf(loginJumpType));
        if (PrivacyUtils.isPrivacyAgreed()) {
            AccountConfig.getInstance().updateConfigByRemote(null);
        }
        if (BBKAccountManager.getInstance().isLogin()) {
            BBKAccountManager.getInstance().checkAndSaveAccountIntoDb2();
            finish();
        }
    }

    /**
     * Stops silently when checkNetworkShowDialog returns false. Both fields must be non-empty, and
     * a phone account must contain digits only, or a toast is shown and nothing is sent.
     */
    public void submitLogin() {
        if (!checkNetworkShowDialog()) {
            return;
        }
        String account = accountInput.getText();
        String countyCode = "";
        // Email mode sends an empty country code; phone mode sends the region text.
        if (isPhoneLoginMode) {
            countyCode = regionPhoneText.getText().toString();
        }
        String password = passwordInput.getText();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            showToast(R.string.account_loginempty_wrong, 0);
            return;
        }
        if (isPhoneLoginMode && !apk.zip.CommonUtils.isDigitsOnly(account)) {
            showToast(R.string.msg_login_phone_error, 0);
            return;
        }
        // A leading plus sign is dropped from the region code, for example "+44" becomes "44", and
        // an empty code is left as it is.
        if (!TextUtils.isEmpty(countyCode)) {
            countyCode = countyCode.replace("+", "");
        }

        // Stored before the request so that finishLoginSuccess can save the password that was
        // actually used.
        pendingPassword = password;
        passwordLoginPresenter.doLoginRequest2(account, countyCode, password, randomNum, verifyToken, constId);
    }

}
