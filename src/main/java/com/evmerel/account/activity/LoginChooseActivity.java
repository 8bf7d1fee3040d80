/*
 * Runs the login entry screen, which offers SMS, password and fingerprint login and hands off to
 * the screen the user picks. initContent inflates the layout and runs initViews, which creates the
 * presenter, wires the buttons and asks the presenter for the login status. applyNavigationIcon
 * reads the presenter and darkStatusBar, both set by initViews, so it must run after initContent.
 * Presenter callbacks then drive the view: fingerprint visibility, received account info leading
 * to handleLoginSuccess, and follow-up screens. callbackState records whether a result was already
 * reported, so onDestroy and onBackPressed send a cancel only when nothing else was sent.
 */
package com.evmerel.account.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.account.data.AccountHistoryManager;
import com.evmerel.account.base.account.data.ConfigManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.base.report.StatisticsManager;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.ClickableSpanTextView;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.contract.LoginChoosePresenter;
import com.evmerel.account.contract.LoginChooseView;
import com.evmerel.account.login.feature.LoginFeatureUtils;
import com.evmerel.account.manager.AccountManagerHelper;
import com.evmerel.account.presenter.LoginChoosePresenterImpl;
import com.evmerel.account.session.AccountSessionManager;
import com.evmerel.account.utils.AccountInfoUtils;
import com.evmerel.account.utils.AreaCodeUtils;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

/**
 * 登录入口页面
 */
public class LoginChooseActivity extends BaseLoginActivity implements View.OnClickListener, LoginChooseView {
    private VButton loginMsgButton;
    private VButton loginPasswordButton;
    private RelativeLayout headerLayout;
    protected RelativeLayout footerLayout;
    private ClickableSpanTextView privacyTextView;
    private VButton loginFingerprintButton;
    private LoginChoosePresenter presenter;
    /**
     * Comes from the "login_type" extra and can become null when the extra is absent; both null
     * and empty count as "no login type" in the TextUtils.isEmpty checks that gate cancel
     * callbacks.
     */
    private String loginType = "";

    /**
     * Set to 1 when the fingerprint button is tapped before the privacy policy is accepted.
     * onLoginTypeVisibility consumes it and resets it to 0; a privacy rejection also clears it.
     */
    private int pendingLoginState = 0; // 0-无，1-指纹点击
    /**
     * Chosen in initViews and applied by applyNavigationIcon through setStatusBarStyle.
     */
    protected boolean darkStatusBar = false;

    /**
     * 0 means no result reported yet, 1 means a successful login was reported, and 3 means the
     * back press already sent a cancel; onDestroy sends a cancel only while it is still 0.
     */
    public int callbackState = 0;

    protected AccountInfoEx accountInfoEx;

    /**
     * The content view must be set before initViews, because every findViewById there depends on
     * it.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        VLog.i("LoginChooseActivity", "LoginChooseActivity onCreate");
        super.initContent(savedInstanceState);
        setContentView(2131493005);
        AreaCodeUtils.init();
        // 初始化控件
        initViews();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        VLog.i("LoginChooseActivity", "onCreateEnd ");
        setStatusBarStyle(darkStatusBar);
        setTitleText(getString(2131821274), 0);
        // Both conditions must hold. Otherwise onPrivacyAgreed triggers the same step later, once
        // the policy is accepted and permissions are granted.
        if (isPrivacyAgreed() && isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
        presenter.loadData();
    }

    private void initViews() {
        headerLayout = findViewById(R.id.banner_layout_sdk);
        footerLayout = findViewById(R.id.footer_layout_new);
        privacyTextView = findViewById(R.id.privacy);

        FunctionUtils.isDarkTheme();
        presenter = new LoginChoosePresenterImpl(this);

        loginMsgButton = findViewById(R.id.login_msg_button);
        loginPasswordButton = findViewById(R.id.login_password_button);

        String agreementText = getString(2131822165);

        // Each link tap is gated on privacy consent. Without consent only the policy dialog is
        // shown and the phone-change screen is not opened.
        FunctionUtils.setLinkText(Html.fromHtml(agreementText), privacyTextView, BaseLib.getContext(), null, new LinkClickListener() {
            @Override
            public void onLinkClick(String type) {
                if (!isPrivacyAgreed()) {
                    showPrivacyPolicyDialogNow();
                    return;
                }
                AccountChangePhoneActivity.start(LoginChooseActivity.this, "1");
                presenter.onPhoneChangeClicked();
            }
        });
        privacyTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        privacyTextView.enableLinks();

        // A missing extra leaves loginType null. Any exception only gets logged, so loginType
        // keeps its previous value.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                loginType = intent.getStringExtra("login_type");
            }
        } catch (Exception e) {
            VLog.e("LoginChooseActivity", "", e);
        }

        loginFingerprintButton = findViewById(R.id.login_fingerprint_button);

        // Hides SMS login when the helper reports that phone login is unavailable on this device.
        if (!FunctionUtils.isPhoneLoginAvailable(BaseLib.getContext())) {
            loginMsgButton.setVisibility(View.GONE);
        }

        TextView loginMoreStyle = findViewById(R.id.login_more_style);
        String brand = DeviceUtils.getDeviceName();
        // The resource string is a format pattern; the device name is substituted into it, so the
        // label names the current device.
        String loginMoreStyleText = getResources().getString(2131821408);
        String loginStyle = String.format(loginMoreStyleText, brand);
        loginMoreStyle.setText(loginStyle);


        // Only when launched by this particular caller package and flagged as launched from it
        // does the footer get a video background with light status-bar icons; every other launch
        // uses dark icons.
        if ("com.kaixinkan.ugc.video".equals(callerPackage)
                && StatisticsManager.getInstance().isLaunchedFromUgc()) {
            setVideoBackground(footerLayout, null);
            darkStatusBar = false;
        } else {
            darkStatusBar = true;
        }

        loginMsgButton.setOnClickListener(this);
        loginPasswordButton.setOnClickListener(this);
        loginFingerprintButton.setOnClickListener(this);
        // Runs last, after the presenter and all views and listeners exist, so any callback it
        // triggers finds them ready.
        fetchLoginStatus();
    }

    private void fetchLoginStatus() {
        presenter.queryLoginStatus(callerPackage);
    }

    @Override
    protected void onRightButtonClick2() {
        if (!isPrivacyAgreed()) {
            showPrivacyPolicyDialogNow();
            return;
        }
        presenter.onForgetPwdClick();
        QuestionForLoginActivity.startFromActivity(this, "2");
    }

    @Override
    public void onPrivacyAgreed() {
        super.onPrivacyAgreed();
        PreferenceUtils.putBoolean(this, "sp_allow_use_network", true);
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    public void onPrivacyRejected() {
        super.onPrivacyRejected();
        pendingLoginState = 0;
    }

    /**
     * Feature 15 is the same type whose visibility drives the fingerprint button in
     * onLoginTypeVisibility. When it is disabled, only a toast is shown.
     */
    private void tryFingerprintLogin() {
        StatisticsManager.getInstance().reportPackage(callerPackage);
        if (LoginFeatureUtils.isFeatureEnabled(15)) {
            presenter.requestLoginType(15);
        } else {
            showToastRes(2131820741, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.login_msg_button) {
            presenter.reportClick(1);
            StatisticsManager.getInstance().reportPackage(callerPackage);
            presenter.onMsgLoginClicked();
            Intent msgLoginIntent = new Intent(this, LoginMsgCommonActivity.class);
            msgLoginIntent.putExtra("login_type", "10005");
            msgLoginIntent.putExtra("accountAuthenticatorResponse", authenticatorResponse);
            startActivity(msgLoginIntent);
        } else if (i == R.id.login_password_button) {
            presenter.reportClick(2);
            StatisticsManager.getInstance().reportPackage(callerPackage);
            presenter.onPasswordLoginClicked();
            Intent passwordLoginIntent = new Intent(this, LoginActivityNewVersion.class);
            passwordLoginIntent.putExtra("login_type", "10005");
            passwordLoginIntent.putExtra("accountAuthenticatorResponse", authenticatorResponse);
            startActivity(passwordLoginIntent);
        } else if (i == R.id.login_fingerprint_button) {
            presenter.reportClick(3);
            if (!isPrivacyAgreed()) {
                pendingLoginState = 1;
                showPrivacyPolicyDialog(true);
                return;
            }
            tryFingerprintLogin();
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        presenter.checkAccountState();
        if (PreferenceUtils.getBoolean(BaseLib.getContext(), "sp_allow_use_network")) {
            ConfigManager.getInstance().updateConfig(null);
            presenter.queryAccountInfo(callerPackage);
        }

        if (AccountManager2.getInstance().isLoggedIn()) {
            AccountManager2.getInstance().logout();
            finish();
        } else {
            presenter.jumpToNext();
        }
    }

    /**
     * A null value is accepted here; handleLoginSuccess logs it and stops.
     */
    public void setAccountInfo(AccountInfoEx accountInfoEx) {
        this.accountInfoEx = accountInfoEx;
        handleLoginSuccess();
    }

    /**
     * Order matters. The account is saved first, then callbackState is set to 1 before the success
     * notification, so onDestroy later skips its cancel. A non-empty phone number is added to
     * history with a fixed "86" area code.
     */
    protected void handleLoginSuccess() {
        VLog.i("LoginChooseActivity", "turnLoginSuccess() enter");
        VLog.d("LoginChooseActivity", "mAccountInfoEx= " + accountInfoEx);
        if (accountInfoEx == null) {
            VLog.e("LoginChooseActivity", "turnLoginSuccess(), -------mAccountInfoEx is null---");
            return;
        }
        AccountInfoUtils.saveAccountInfo(accountInfoEx);
        callbackState = 1;
        AccountManagerHelper.getInstance().notifyLoginSuccess(LoginChooseActivity.class.getSimpleName(),
                RESULT_OK, accountInfoEx, resultCallback, callerPackage, accountType, false);
        if (!TextUtils.isEmpty(accountInfoEx.getPhoneNum())) {
            AccountHistoryManager.getInstance().add(3, new AccountHistoryBean(accountInfoEx.getPhoneNum(), "86"));
        }
        presenter.showLoginSuccess(true, null);
        presenter.onLoginComplete();
    }

    @Override
    public void onResultCallback(int requestCode, AccountInfo accoutInfo) {
        if (requestCode == RESULT_OK) {
            callbackState = 1;
        }
        super.onResultCallback(requestCode, accoutInfo);
    }

    @Override
    public void showGlobalizationDialog3(boolean isShow, String msg) {
        VLog.d("LoginChooseActivity", "showGlobalizationDialog() - message:" + msg);
        // An empty or null message falls back to a default string resource.
        String dialogMessage = TextUtils.isEmpty(msg) ? getString(2131821245) : msg;
        DialogFactory.showDialog(LoginChooseActivity.this, getDialogFragmentManager(), "GlobleDialog", dialogMessage);
    }

    @Override
    public String getCallerPackage() {
        return callerPackage;
    }

    @Override
    public String getAccountType() {
        return accountType;
    }

    @Override
    public void setFingerprintButtonVisible(boolean visible) {
        loginFingerprintButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoginTypeVisibility(int loginType, boolean visible) {
        VLog.i("LoginChooseActivity", "visible=" + visible);
        if (loginType == 15) {
            loginFingerprintButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible && pendingLoginState == 1) {
                tryFingerprintLogin();
                pendingLoginState = 0;
            }
        }
    }

    @Override
    public void onAccountInfoReceived(AccountInfoEx accountInfoEx) {
        setAccountInfo(accountInfoEx);
    }

    @Override
    public void openOauthBindPhone(String oauthToken, int type, String url) {
        OauthBindPhoneActivity.startOauthBindPhone(this, oauthToken, type, url);
    }

    @Override
    public void openOAuthLoginMsg(String bindPhone, int type) {
        OAuthLoginMsgActivity.start(this, bindPhone, type);
    }

    @Override
    public void hideAgreementText() {
        privacyTextView.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RelativeLayout layout = headerLayout;
        if (layout == null) {
            return;
        }
        RelativeLayout.LayoutParams headerLp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        headerLp.topMargin = getResources().getDimensionPixelSize(2131165707);
    }

    /**
     * Dark mode pairs dark status-bar icons with one navigation icon and light mode with the
     * other; a missing toolbar only skips the icon change.
     */
    public void setStatusBarStyle(boolean isDark) {
        if (isDark) {
            if (toolbar != null) {
                toolbar.setNavigationIcon(3859);
            }
            StatusBarCompatibilityHelper.setDarkStatusBarIcons(this);
        } else {
            if (toolbar != null) {
                toolbar.setNavigationIcon(2131231762);
            }
            StatusBarCompatibilityHelper.setLightStatusBarIcons(this);
        }
    }

    @Override
    protected void onDestroy() {
        VLog.i("LoginChooseActivity", "---------onDestroy-----");
        super.onDestroy();
        presenter.detachView(this);
        if (callbackState == 0 && TextUtils.isEmpty(loginType)) {
            AccountManagerHelper.getInstance().notifyCallback(RESULT_CANCELED, resultCallback);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        VLog.i("LoginChooseActivity", "LoginChooseActivity onResume");
        // The account info is queried on every resume once privacy is accepted, so the result can
        // arrive again after returning from other screens.
        if (isPrivacyAgreed()) {
            presenter.queryAccountInfo(callerPackage);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        VLog.i("LoginChooseActivity", "LoginChooseActivity onStart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        VLog.i("LoginChooseActivity", "---------onPause-----");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VLog.i("LoginChooseActivity", "---------onBackPressed-----");
        callbackState = 3;
        if (TextUtils.isEmpty(loginType)) {
            AccountManagerHelper.getInstance().notifyCallback(RESULT_CANCELED, resultCallback);
        }
    }

    @Override
    public String getLoginType() {
        return loginType;
    }

    @Override
    public void onCompleteUserInfo(boolean isFemale, int isMan, int isOnlyJumpLocation, int type) {
        if (isFemale) {
            CompleteUserInfoActivity.start(this, isMan, isOnlyJumpLocation, type);
        }
        AccountSessionManager.getInstance().clearSession();
    }

    @Override
    public void finish() {
        super.finish();
        FunctionUtils.clearActivity(this);
    }
}
