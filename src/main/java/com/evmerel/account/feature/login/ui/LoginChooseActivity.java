/*
 * Shows a login-choice screen with code, password and wechatLoginButton options, and acts as the
 * view that LoginChoosePresenter calls back into. onBeforeToolbarSetup builds the views and links
 * the presenter both ways; later code reaches the activity again by casting presenter.view to
 * BaseLoginActivity. Work after consent waits for onCancel2, which runs once privacy is agreed and
 * all permissions are granted. A wechat click before consent is remembered in pendingWechatLogin
 * and replayed by onLoginTypeChanged. loginResult records the outcome so that back press or
 * onDestroy posts a login event of 0 only when no result was recorded and no loginType was passed
 * in.
 */
package com.evmerel.account.feature.login.ui;

import android.accounts.AccountManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.listeners.MultiTypeCallback;
import logging.LogUtils;
import account.login.BaseLoginActivity;
import account.login2.LoginStateManager;
import auth.wrapper.OAuthUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.constant.ReportVCodeConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.libwrapper.WrapperSingleton;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.widget.ClickableSpanTextView;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.login.helper.CompleteInfoHelper;
import com.evmerel.account.feature.login.helper.NotificationHelper;
import com.evmerel.account.feature.login.mvp.ExtendedLoginView;
import com.evmerel.account.feature.login.presenter.BindPhoneEntranceListener;
import com.evmerel.account.feature.login.presenter.LoginChooseCompleteCallback;
import com.evmerel.account.feature.login.presenter.LoginChoosePresenter;
import com.evmerel.account.feature.login.web.QuestionForLoginActivity;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;

@Deprecated
public class LoginChooseActivity extends BaseLoginActivity implements View.OnClickListener, ExtendedLoginView {

    /**
     * Container of the login buttons; it stays null until the layout is inflated, which is why
     * onConfigurationChanged checks it first.
     */
    public RelativeLayout buttonLayout;
    public LoginChoosePresenter presenter;
    /**
     * Read from the "login_type" extra and may become null if the extra is absent;
     * TextUtils.isEmpty treats null and "" alike, so either one lets back press and onDestroy post
     * the login event.
     */
    public String loginType = "";
    public AccountInfoEx accountInfoEx;
    public VButton wechatLoginButton;
    /**
     * Set at the end of onBeforeToolbarSetup; applyStatusBarStyle reads it to choose between the
     * light and the white status bar and navigation icon.
     */
    public boolean pageCreated = false;
    public VButton codeLoginButton, passwordLoginButton;
    public ClickableSpanTextView changePhoneView;
    /**
     * 0 until a result is known, 1 after a loaded result of -1 or a bound account, 3 after back
     * press; onDestroy posts the event only while it is still 0.
     */
    public int loginResult = 0;
    /**
     * While 1, onLoginTypeChanged replays the click once wechat support is reported; onDisagree
     * and the replay both reset it to 0.
     */
    public int pendingWechatLogin = 0;//记录未同意隐私政策时点击了微信登录

    @Override
    public final void onResultHandled(String message, boolean needUpdateLocalTheme) {
        VLog.i("LoginChooseActivity", "showGlobalizationDialog() - message:" + message);
        // A null or empty message falls back to the default globalization text, so the dialog
        // never opens blank.
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.globalization_dialog_content);
        }
        DialogHelper.showGlobalizationDialog(this, getDialogFragmentManager(), message);
    }

    @Override
    public final void onLoginError(final int businessType, String accessToken, String openId) {
        // Passes the token, openId and business type on to the bind-phone screen instead of
        // finishing the login here.
        OauthBindPhoneActivity.launchWithRandomNum(this, accessToken, businessType, openId);
    }

    @Override
    public final void onAccountInfoLoaded(int result, final AccountInfo accountInfo) {
        // A result of -1 counts as success, so onDestroy will not post a login event of 0.
        if (result == -1) {
            loginResult = 1;
        }
    }

    @Override
    public final String getNickname() {
        // Returns the caller package held in loginPkgName.
        return loginPkgName;
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        wechatLoginButton.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        VLog.i("LoginChooseActivity", "LoginChooseActivity onCreate");
        super.onBeforeToolbarSetup(savedInstanceState);
        setContentView(R.layout.activity_login_choose);
        buttonLayout = findViewById(R.id.login_choose_button_layout);
        RelativeLayout chooseLayout = findViewById(R.id.login_choose);
        changePhoneView = findViewById(R.id.change_phone);
        FunctionUtils.isNightModeUsed();
        LoginChoosePresenter choosePresenter = new LoginChoosePresenter(this);
        choosePresenter.view = this;
        choosePresenter.loginChooseActivity = this;
        choosePresenter.reporter = new ReportHelper();
        presenter = choosePresenter;

        codeLoginButton = findViewById(R.id.choose_code_login);
        passwordLoginButton = findViewById(R.id.choose_password_login);
        String msg = getString(R.string.to_change_bind_phone);
        // Html.fromHtml turns the markup in the string resource into spans. setLinkText makes the
        // link clickable through MultiTypeCallback, and the transparent highlight removes the tap
        // background.
        Spanned spanned = Html.fromHtml(msg);

        FunctionUtils.setLinkText(spanned, changePhoneView, BaseLib.getContext(),
                new MultiTypeCallback(0, this));
        changePhoneView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        changePhoneView.applyThemeColor();
        // If reading the intent fails, the exception is only logged and loginType keeps its
        // default "".
        try {
            Intent intent = getIntent();
            if (intent != null) {
                loginType = intent.getStringExtra("login_type");
            }
        } catch (Exception e) {
            VLog.e("LoginChooseActivity", "", e);
        }

        wechatLoginButton = findViewById(R.id.choose_wechat_login);
        // The code-login button is hidden on devices where isSupportNoLogin returns false; the
        // password button always stays.
        if (!FunctionUtils.isSupportNoLogin(BaseLib.getContext())){
            codeLoginButton.setVisibility(View.GONE);
        }
        TextView textView = (TextView) findViewById(R.id.login_tips_big_normal);
        // The title resource is a format string that takes the device brand as its argument.
        textView.setText(String.format(getResources().getString(R.string.login_one_key_title), DeviceInfo.brand));
        FontFamilyUtils.applyDefaultTextStyle(textView);
        if ("com.kaixinkan.ugc.video".equals(loginPkgName)) {
            WrapperSingleton.getInstance();
        }
        // The flag and the listeners are set only after every view has been found, so a click
        // cannot reach a null button.
        pageCreated = true;
        codeLoginButton.setOnClickListener(this);
        passwordLoginButton.setOnClickListener(this);
        wechatLoginButton.setOnClickListener(this);
        presenter.checkAuthLoginSwitch(loginPkgName);
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        VLog.i("LoginChooseActivity", "onCreateEnd ");
        if (pageCreated) {
            if (null != toolbar) {
                toolbar.setNavigationIcon(3859);
            }
            StatusBarCompatibilityHelper.setLightStatusBar(this);
        } else {
            if (null != toolbar) {
                toolbar.setNavigationIcon(R.drawable.back_title_os2_setup_white);
            }
            StatusBarCompatibilityHelper.clearLightStatusBar(this);
        }

        setTitleWithColor(0, getString(R.string.help));
        if (PrivacyUtils.isPrivacyAgreed() && isAllPermissionGranted()) {
            onCancel2();
        }
        LoginChoosePresenter choosePresenter = presenter;
        BaseLoginActivity loginView = (BaseLoginActivity) choosePresenter.view;
        // The page-in report is skipped when the presenter holds no view.
        if (loginView != null) {
            ReportHelper.reportVCodeEvent(ReportVCodeConstants.CHOOSE_LOGIN_PAGE_IN, loginView.loginPkgName, null);
        }

        //分屏适配
        if (FunctionUtils.isInSplitMode(this)) {
            if (FunctionUtils.isScreenNotLargeLayout(this)) {
                if ("com.android.settings".equals(loginPkgName)) {
                    toolbar.setNavigationIcon(0);
                }
            }
        }
    }

    //跳转问题反馈
    @Override
    public final void onNavigationClick() {
        // Without privacy consent only the policy dialog opens; nothing is reported or launched.
        if (!PrivacyUtils.isPrivacyAgreed()) {
            showPrivacyPolicyDialog(false);
            return;
        }
        LoginChoosePresenter choosePresenter = presenter;
        BaseLoginActivity loginView = (BaseLoginActivity) choosePresenter.view;
        if (loginView != null) {
            HashMap<String, String> params = loginView.getCommonParams();
            // page_type "5" is added to the common params before the trace event is sent.
            CommonUtils.putToMap("page_type", "5", params);
            ReportHelper.reportTraceEvent(true, ReportConstants.QUESTION_FOR_LOGIN_CLICK, params);
        }
        QuestionForLoginActivity.launch(this, "2");
    }

    @Override
    public final void onAgree() {
        // After consent the flow continues only when all permissions are granted. A pending wechat
        // click is kept so onLoginTypeChanged can still replay it.
        super.onAgree();
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void onDisagree() {
        // Clearing the pending flag stops a click made before the refusal from being replayed
        // later.
        setNeedContinue(false);
        pendingWechatLogin = 0;
    }

    @Override
    public final void finish() {
        super.finish();
        // The close transition is applied after super.finish, so it affects this activity's exit.
        FunctionUtils.overrideCloseTransition(this);
    }

    @Override
    public final void onCommonPositiveClick(String action) {
        VLog.i("LoginChooseActivity", "onCommonPositiveClick,tag:" + action);

        // Other dialog tags are only logged. The positive button continues loginByType with the
        // inherited logoutSource, bindType and extraParams.
        if ("logoutCoolingOffDialog".equals(action)) {

            presenter.loginByType(logoutSource, bindType, extraParams);
        }
    }

    @Override
    public final void onCommonNegativeClick(String action) {
        // The negative button uses the same three values but goes through loginWithCoolingOff.
        if ("logoutCoolingOffDialog".equals(action)) {
            presenter.loginWithCoolingOff(logoutSource, bindType, extraParams);
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        LoginChoosePresenter choosePresenter = presenter;
        BaseLoginActivity loginView = (BaseLoginActivity) choosePresenter.view;
        if (loginView != null) {
            HashMap<String, String> params = loginView.getCommonParams();
            choosePresenter.addReportParams(params);
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.LOGIN_CHOOSE_PAGE_SHOW, params);
        }
        if (PrivacyUtils.isPrivacyAgreed()) {
            AccountConfig.getInstance().updateConfigByRemote(null);
            presenter.fetchAuthAppList(loginPkgName);
        }
        if (BBKAccountManager.getInstance().isLogin()) {
            BBKAccountManager.getInstance().checkAndSaveAccountIntoDb2();
            finish();
        } else {
            AccountConfig.getInstance().requestConfigInfo2("change_bind_phone_entrance_show",
                    new BindPhoneEntranceListener(presenter));
        }
    }


    @Override
    public final void onAccountBound(AccountInfoEx accountInfoEx) {
        this.accountInfoEx = accountInfoEx;
        VLog.i("LoginChooseActivity", "turnLoginSuccess() enter");
        LogUtils.logByMode("LoginChooseActivity", "mAccountInfoEx= " + this.accountInfoEx);
        if (accountInfoEx == null) {
            VLog.e("LoginChooseActivity", "turnLoginSuccess(), -------mAccountInfoEx is null---");
            return;
        }
        NotificationHelper.notifyAccountInfo(this.accountInfoEx);
        // Setting 1 here stops onDestroy from posting a login event of 0 after a successful bind.
        loginResult = 1;
        LoginStateManager.getInstance().onUserLogin(-1, accountInfoEx, fromContext, loginPkgName, fromDetail, false, 5001, accountInfoEx.getName());
        // Only a non-empty phone number is added to history type 3.
        if (!TextUtils.isEmpty(accountInfoEx.getPhoneNum())) {
            LoginHistoryManager.getInstance().addHistoryByType(3, new AccountHistoryBean(accountInfoEx.getPhoneNum(), "86"));
        }
        presenter.reportWechatLogin(null, true);
        LoginChoosePresenter choosePresenter = presenter;
        VLog.i("LoginChoosePresenter", "-------getCompleteInfoConfig()-----");
        HashMap params = new HashMap<>();
        BaseLoginActivity loginView = (BaseLoginActivity) choosePresenter.view;
        // With no view on the presenter, the empty map is sent without the fields buildRequest
        // would add.
        HashMap requestParams = loginView != null ? (HashMap) loginView.buildRequest(params) : params;
        new CompleteInfoHelper(new LoginChooseCompleteCallback(choosePresenter)).getCompleteInfoConfig2(requestParams);
    }

    @Override
    public final void onBackPressed() {
        // Setting 3 before onDestroy makes the event post only once. With an empty loginType, back
        // press posts 0 here and onDestroy then sees 3 and skips its own post.
        super.onBackPressed();
        VLog.i("LoginChooseActivity", "---------onBackPressed-----");
        loginResult = 3;
        if (TextUtils.isEmpty(loginType)) {
            LoginStateManager.getInstance().postLoginEvent(0, fromContext);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.choose_code_login) {
            presenter.reportButtonClick(1);
            LoginChoosePresenter choosePresenter = presenter;
            BaseLoginActivity loginView = (BaseLoginActivity) choosePresenter.view;
            if (loginView != null) {
                HashMap<String, String> params = loginView.getCommonParams();
                choosePresenter.addReportParams(params);
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.LOGIN_CHOOSE_MSG_CLICK, params);
            }
            Intent intent = new Intent(LoginChooseActivity.this, LoginMsgCommonActivity.class);

            // Both the code and password screens get login_type "10005".
            intent.putExtra("login_type", "10005");
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, authenticatorResponse);
            startActivity(intent);

        } else if (view.getId() == R.id.choose_password_login) {
            presenter.reportButtonClick(2);
            LoginChoosePresenter choosePresenter = presenter;
            BaseLoginActivity loginView = (BaseLoginActivity) choosePresenter.view;
            if (loginView != null) {
                HashMap<String, String> params = loginView.getCommonParams();
                choosePresenter.addReportParams(params);
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.LOGIN_CHOOSE_PWD_CLICK, params);
            }
            Intent intent = new Intent(LoginChooseActivity.this, LoginActivityNewVersion.class);
            //添加logintype
            intent.putExtra("login_type", "10005");
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, authenticatorResponse);

            startActivity(intent);
        } else if (view.getId() == R.id.choose_wechat_login) {//微信登录
            presenter.reportButtonClick(3);

            // Before consent the click is only recorded, and the dialog opens with true instead of
            // the false used by onNavigationClick.
            if (!PrivacyUtils.isPrivacyAgreed()) {
                pendingWechatLogin = 1;
                showPrivacyPolicyDialog(true);
            } else {
                // When the app required for type 15 is missing, the page switches to the
                // app_not_exists message and no login starts.
                if (OAuthUtils.isRequiredAppInstalled(15)) {
                    presenter.loginWithWeChat("");
                } else {
                    setLayoutMode(R.string.app_not_exists, 0);
                }
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (buttonLayout == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                buttonLayout.getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen
                .login_choose_activity_button_marginTop);
    }

    @Override
    public final void onDestroy() {
        VLog.i("LoginChooseActivity", "---------onDestroy-----");
        super.onDestroy();
        presenter.initViewIfPresent(this);
        if (loginResult == 0 && TextUtils.isEmpty(loginType)) {
            LoginStateManager.getInstance().postLoginEvent(0, fromContext);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        VLog.i("LoginChooseActivity", "---------onPause-----");
    }

    @Override
    public final void onResume() {
        super.onResume();
        VLog.i("LoginChooseActivity", "LoginChooseActivity onResume");
        if (BBKAccountManager.getInstance().isLogin()) {
            ARouterWrapper.buildPostcard(this, "/app/LauncherActivity").navigation(this);
            finish();
            return;
        }
        if (PrivacyUtils.isPrivacyAgreed()) {
            presenter.fetchAuthAppList(loginPkgName);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        VLog.i("LoginChooseActivity", "LoginChooseActivity onStart");
    }

    @Override
    public final void onLoginTypeChanged(int loginType, boolean isSupport) {
        VLog.i("LoginChooseActivity", "visible=" + isSupport);
        if (15 == loginType) {
            wechatLoginButton.setVisibility(isSupport ? View.VISIBLE : View.GONE);
            if (isSupport) {
                if (pendingWechatLogin == 1) {
                    if (OAuthUtils.isRequiredAppInstalled(15)) {
                        presenter.loginWithWeChat("");
                    } else {
                        setLayoutMode(R.string.app_not_exists, 0);
                    }
                    pendingWechatLogin = 0;
                }
            }
        }
    }
}
