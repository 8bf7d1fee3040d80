/*
 * Runs the SMS-code login screen, in one of two modes chosen once in init from
 * FunctionUtils.isSetupWizardMode(). Setup-wizard mode uses a SetupCallback; any other case uses a
 * LoginCallback. The chosen callback is bound to both the LoginInputView and the
 * LoginMsgVerifyPresenter, so clicks go view → callback → presenter and results come back
 * presenter → callback → view or a new activity. Actions blocked by privacy or permission state
 * are parked in pendingAction and replayed from onPrivacyAgreed or onAllPermissionGranted2.
 * callbackState decides whether onDestroy still sends a cancel. readIntent must run before init,
 * because init reads the phone, region and fromClass values it stores.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.evmerel.account.application.App;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.manager.AccountManager2;
import com.evmerel.account.base.manager.data.AccountHistoryManager;
import com.evmerel.account.base.manager.data.ConfigManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.network.NetworkPermissionHelper;
import com.evmerel.account.base.permission.listener.PermissionCallback;
import com.evmerel.account.base.permission.listener.PermissionRationaleListener;
import com.evmerel.account.base.utils.AppManager;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import mvp.BaseView;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.contract.BindPhonePresenter;
import com.evmerel.account.contract.LoginVerifyView;
import com.evmerel.account.helper.AccountSessionManager;
import com.evmerel.account.helper.AccountSyncHelper;
import com.evmerel.account.manager.AccountManagerHelper;
import com.evmerel.account.presenter.LoginMsgVerifyPresenter;
import com.evmerel.account.sms.SmsObserver;
import com.evmerel.account.utils.AccountInfoUtils;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.utils.KeyboardHelper;
import com.evmerel.account.widget.login.LoginInputView;
import com.evmerel.account.widget.login.LoginViewBinder;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LoginMsgSetupActivity extends BaseLoginActivity {
    private static final String TAG = "LoginMsgSetupActivity";
    /**
     * Created in init as a MessageHandler. onStop and onMovedToDisplay post to it, so they depend
     * on init having run.
     */
    protected Handler handler;
    private Intent loginIntent;
    private CommonDialog confirmDialog;
    private LoginInputView loginView;
    /**
     * Set in init to either the SetupCallback or the LoginCallback. The keyboard helper,
     * runPendingAction and onActivityResult all call through this field.
     */
    private BaseCallback callback;
    private KeyboardHelper keyboardHelper;
    /**
     * Keeps onKeyboardShow from moving the layout up twice in a row. It is cleared in
     * onKeyboardHidden and in resetKeyboardState.
     */
    private boolean keyboardShown = false;
    protected BindPhonePresenter presenter;
    /**
     * Read once in initContent. The thresholds used against it are 11 for privacy defaults, 12 in
     * sendCode and 13 (read fresh) in onLoginClick.
     */
    private float systemVersion;

    /**
     * Replaced by the "login_type" extra in readIntent, which can make it null when the extra is
     * absent. onBackPressed and onDestroy pass it to FunctionUtils.isOneKeyLogin.
     */
    protected String loginType = "";
    /**
     * Captured in init and compared with the current night-mode flag in onConfigurationChanged. A
     * mismatch finishes the screen.
     */
    protected boolean nightMode = false;
    /**
     * Chooses the second argument for VerifyPopupActivity.start: 11 when true, 3 when false.
     */
    protected boolean registerFlow = false;

    /**
     * phoneNum and regionPhoneCode are read only in setup-wizard mode. init pre-fills the view
     * only when both are non-empty.
     */
    private String phoneNum = null;
    private String regionPhoneCode = null;
    private String authToken;
    private String accountId;
    /**
     * 0 means no outcome yet. 1 means a success result arrived in onResultCallback, 2 means
     * finished or cancelled, and 3 means back was pressed. onDestroy sends a cancel only while it
     * is still 0.
     */
    public int callbackState = 0;

    /**
     * Forced to "0" in setup-wizard mode when the extra is empty. It is handed to the presenter
     * and to LoginMsgSetupCodeActivity.
     */
    private String fromClass;

    /**
     * True while SetupCallback has the privacy dialog up. Wizard-mode onPause dismisses the dialog
     * and onResume shows it again. Agreement or dismissal clears the flag.
     */
    private boolean privacyDialogPending = false;
    /**
     * 1 means request an SMS code and 2 means open the region chooser. Any other value makes
     * runPendingAction do nothing.
     */
    private int pendingAction;

    /**
     * Stored from onRegisterResult. It is passed to AuthenticationWebActivity when the confirm
     * dialog's positive button is clicked.
     */
    private String randomNum = "";

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The view must be bound and the intent read before init, which attaches callbacks to
        // loginView and uses phoneNum, regionPhoneCode and fromClass.
        super.initContent(savedInstanceState);
        systemVersion = FunctionUtils.getOsVersion();
        StatusBarCompatibilityHelper.setTransparent(this);
        StatusBarCompatibilityHelper.setDarkText(this);
        loginView = LoginViewBinder.bind(this);
        setContentView(loginView.getRootView());
        readIntent();
        init();
    }

    @Override
    protected int getLayoutId() {
        return 2131822324;
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // When permissions and privacy are both already in place, network use is marked allowed.
        // The config loads only if the sp_allow_use_network preference then reads true. An
        // existing account is cleared and the screen finishes.
        if (isAllPermissionGranted() && isPrivacyPolicyAgreed()) {
            markNetworkAllowed();
            if (PreferenceUtils.getBoolean(BaseLib.getContext(), "sp_allow_use_network"))
                ConfigManager.getInstance().loadConfig(null);
            if (AccountManager2.getInstance().hasAccount()) {
                AccountManager2.getInstance().clearAccount();
                finish();
            }
        }
        // At OS version 11 and below privacy counts as agreed, so agreement and phone pre-fill
        // happen at once. The local number is written only into an empty account field, so
        // anything already typed is kept.
        if (systemVersion <= 11.0F) {
            agreePrivacyFromDialog();
            String localPhone = FunctionUtils.getPhoneNumber(getApplicationContext());
            if (!TextUtils.isEmpty(localPhone)) {
                if (TextUtils.isEmpty(loginView.getAccount())) {
                    loginView.setAccount(localPhone);
                }
            }
        }
    }

    /**
     * Message 1 rebuilds the keyboard helper and re-measures keyboard visibility; message 2 hides
     * the soft keyboard. onMovedToDisplay sends them after 800 ms and 300 ms, so the keyboard is
     * hidden before the helper is rebuilt.
     */
    protected class MessageHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    recreateKeyboardHelper();
                    checkKeyboardVisibility();
                    break;
                case 2:
                    hideKeyboard();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected boolean isPermissionCheckEnabled() {
        // In setup-wizard mode the base permission check is turned off. applyPermissions then asks
        // for the permissions directly, with a listener that never shows a rationale and ignores
        // accept and reject.
        return !FunctionUtils.isSetupWizardMode() && super.isPermissionCheckEnabled();
    }

    @Override
    public void applyPermissions() {
        if (FunctionUtils.isSetupWizardMode()) {
            permissionManager.checkPermissions(getRequiredPermissions(), new PermissionRationaleListener() {
                @Override
                public boolean shouldShowRationale() {
                    return false;
                }

                @Override
                public void onAccept() {

                }

                @Override
                public void onReject() {

                }
            });
        } else {
            super.applyPermissions();
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        VLog.d(TAG, "onAllPermissionGranted");
        super.onAllPermissionGranted2();
        markNetworkAllowed();
        // Replays the click that was parked while permissions were missing. With pendingAction 0
        // nothing happens.
        runPendingAction(pendingAction);
    }

    /**
     * Action 1 calls callback.requestSmsCode, which only SetupCallback overrides; on a
     * LoginCallback it is the empty base method. Action 2 opens the region chooser inside
     * DialogFactory.runSafely.
     */
    private void runPendingAction(int action) {
        if (1 == action) {
            callback.requestSmsCode();
        } else if (2 == action) {
            DialogFactory.runSafely(new SafeRunnable() {
                @Override
                public void safeRun() {
                    openRegionChooser();
                }
            });
        }
    }

    @Override
    public void onPrivacyAgreed() {
        super.onPrivacyAgreed();
        // The parked action is replayed here only if permissions are already granted. Otherwise
        // onAllPermissionGranted2 replays it later. The pending flag is cleared in both cases so
        // onResume will not show the dialog again.
        if (isAllPermissionGranted()) {
            markNetworkAllowed();
            runPendingAction(pendingAction);
        }
        privacyDialogPending = false;
    }

    @Override
    public void onPrivacyDismissed() {
        privacyDialogPending = false;
    }


    /**
     * Forwards BaseView calls to the enclosing activity and reacts to keyboard show and hide
     * events. Subclasses supply the privacy check and the success handling.
     */
    abstract class BaseCallback implements BaseView, KeyboardHelper.CountDownListener {

        @Override
        public void showToast(int messageId, int duration) {
            LoginMsgSetupActivity.this.showToast(messageId, duration);
        }

        @Override
        public void onKeyboardShow(int visibleHeight) {
            if (keyboardShown)
                return;
            keyboardShown = true;
            adjustLayout();
        }

        @Override
        public void onKeyboardHidden(int visibleHeight) {
            // Hide events within 500 ms of the last view interaction are ignored. For example, an
            // interaction at t=1000 and a hide at t=1300 gives 300 < 500, so the layout stays
            // raised.
            if (System.currentTimeMillis() - loginView.getLastInteractionTime() < 500)
                return;
            keyboardShown = false;
            restoreLayout();
        }

        @Override
        public String getPageFrom() {
            return LoginMsgSetupActivity.this.getPageFrom();
        }

        @Override
        public void showLoginError(String msg, boolean relogin) {
            LoginMsgSetupActivity.this.showLoginError(msg, relogin);
        }

        @Override
        public void onLoginEnd() {
            LoginMsgSetupActivity.this.onLoginEnd();
        }

        @Override
        public HashMap<String, String> getLoginParams() {
            return LoginMsgSetupActivity.this.getLoginParams();
        }

        @Override
        public Map<String, String> appendParams(Map<String, String> params) {
            return LoginMsgSetupActivity.this.appendParams(params);
        }

        @Override
        public void checkNetwork(boolean show, NetUtil.NetRetryCallback netRetryCallback) {
            LoginMsgSetupActivity.this.checkNetwork(show, netRetryCallback);
        }

        @Override
        public void refreshPage() {
            LoginMsgSetupActivity.this.refreshPage();
        }

        @Override
        public void finish() {
            LoginMsgSetupActivity.this.finish();
        }

        @Override
        public void showLoading(String message) {
            LoginMsgSetupActivity.this.showLoading(message);
        }

        @Override
        public void showProgress() {
            LoginMsgSetupActivity.this.showProgress();
        }

        @Override
        public void submitVerifyCode(String token) {
            LoginMsgSetupActivity.this.submitVerifyCode(token);
        }

        @Override
        public void dismissProgress() {
            LoginMsgSetupActivity.this.dismissProgress();
        }

        /**
         * Empty by default. Only SetupCallback gives it a body, so pendingAction 1 has no effect
         * in the normal login mode.
         */
        public void requestSmsCode() {
        }

        public abstract void onBindSuccess(AccountInfoEx accountInfo);

        public abstract boolean isPrivacyAgreed();

        @Override
        public void showMessage(String msg, int duration) {
            LoginMsgSetupActivity.this.showMessage(msg, duration);
        }

        public abstract void handleLoginSuccess(AccountInfoEx accountInfo);
    }

    /**
     * Used outside setup-wizard mode. It handles the whole flow on this screen: sending the code,
     * logging in with it, registration results, binding, and navigation to password, register and
     * OAuth screens.
     */
    class LoginCallback extends BaseCallback implements LoginVerifyView, LoginInputView.Listener {

        /**
         * Set only by onPrivacyChanged. isPrivacyAgreed ignores it at OS version 11 and below.
         */
        private boolean privacyAgreed;

        @Override
        public void showAccountError(String msg) {
            loginView.showAccountError(msg);
        }

        @Override
        public void showCodeErrorTip(String msg) {
            loginView.showCodeError(msg);
        }

        @Override
        public void onUserInfoChecked(boolean isPhone, int accountStatus, int registType, int changeCode) {
        }

        @Override
        public void onRegisterResult(int resultCode, String randomNum, String msg, boolean isSTRegistered, String openId, String regionPhoneCode, String tokenId, String forceStatus) {
            // randomNum is stored before the result code is checked, so the confirm-dialog path
            // has it even when the code is 10153.
            LoginMsgSetupActivity.this.randomNum = randomNum;
            // 10152 opens LoginReplayAccountActivity with request code 1001, whose OK result
            // submits registration in onActivityResult. 10153 drops the loading state, shows the
            // confirm dialog and resets the presenter's verify state. Any other code only stores
            // randomNum.
            if (resultCode == 10152) {
                if (loginView != null) {
                    LoginReplayAccountActivity.start(LoginMsgSetupActivity.this, 1, loginView.getAccount(), randomNum, openId, regionPhoneCode, tokenId, forceStatus, isSTRegistered, 1001);
                }
            } else if (resultCode == 10153) {
                dismissLoading();
                showConfirmDialog();
                if (presenter != null) {
                    presenter.resetVerify();
                }
            }
        }

        @Override
        public void fillVerifyCode(String vcode) {
            if (!TextUtils.isEmpty(vcode)) {
                loginView.setVerifyCode(vcode);
            }
        }

        private void sendCode() {
            markNetworkAllowed();
            String ac = loginView.getAccount();
            // Below version 12 the account format is checked. From 12 on, only the agreement
            // checkbox is required. Either failed check returns before the countdown starts.
            if (systemVersion < 12.0F) {
                if (!PasswordUtils.isValidAccount(LoginMsgSetupActivity.this, ac)) {
                    return;
                }
            } else if (!loginView.isAgreementChecked()) {
                return;
            }
            // The 60000 ms (60 s) countdown starts before the request is sent, so it runs whatever
            // the server answers.
            loginView.startCountDown(60000L);
            presenter.requestVerifyCode(ac, AreaCodeUtils.formatRegionCode(loginView.getRegionPhoneCode()), null, null);
            if (FunctionUtils.shouldForcePortrait()) {
                loginView.refreshLayout();
            }
        }

        @Override
        public void onVerifyCodeResult(int code) {
            // 0 clears the shown error and 10117 shows the retry tip. Other codes leave the view
            // unchanged.
            switch (code) {
                case 0:
                    loginView.clearError();
                    break;
                case 10117:
                    loginView.showRetryTip();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRegionClick() {
            // The region chooser is blocked with a toast until privacy is agreed.
            if (isPrivacyAgreed()) {
                openRegionChooser();
            } else {
                showToast(2131822059, 0);
            }
        }

        @Override
        public void onPrivacyChanged(boolean agreed) {
            // Agreeing repeats the old-OS steps from applyNavigationIcon (agree, pre-fill an empty
            // account field) and then initialises the region. Disagreeing writes
            // sp_allow_use_network as false, so network use has to be marked allowed again by
            // markNetworkAllowed.
            if (agreed) {
                privacyAgreed = true;
                agreePrivacyFromDialog();
                String localPhone = FunctionUtils.getPhoneNumber(getApplicationContext());
                if (!TextUtils.isEmpty(localPhone)) {
                    if (TextUtils.isEmpty(loginView.getAccount())) {
                        loginView.setAccount(localPhone);
                    }
                }
                presenter.initRegion();
            } else {
                privacyAgreed = false;
                PreferenceUtils.putBoolean(BaseLib.getContext(), "sp_allow_use_network", false);
            }
        }

        @Override
        public void onForgotPasswordClick() {
            if (isPrivacyAgreed()) {
                presenter.prepareForgotPassword();
                QuestionForLoginActivity.start(LoginMsgSetupActivity.this);
            } else {
                showToast(2131822059, 0);
            }
        }

        @Override
        public void onLoginSuccess(AccountInfoEx accountInfo) {
            handleLoginSuccess(accountInfo);
        }

        @Override
        public boolean isPrivacyAgreed() {
            // Versions 11 and below always count as agreed, whatever the checkbox says.
            if (systemVersion <= 11) {
                return true;
            }
            return privacyAgreed;
        }

        @Override
        public void jumpToSetPassword(String randomNum) {
            // Hands the current account, code and region fields, plus this screen's TAG as
            // pageFrom, to the password-setting screen.
            Intent intent = new Intent(LoginMsgSetupActivity.this, SetPwdMsgRegisterActivity.class);
            intent.putExtra("randomNum", randomNum);
            intent.putExtra("account", loginView.getAccount());
            intent.putExtra("code", loginView.getVerifyCode());
            intent.putExtra("regionPhoneCode", loginView.getRegionPhoneCode());
            intent.putExtra("pageFrom", TAG);
            startActivity(intent);
        }

        @Override
        public Activity getActivity() {
            return LoginMsgSetupActivity.this;
        }

        @Override
        public String getPageTag() {
            return callingPackage;
        }


        @Override
        public void onBindSuccess(AccountInfoEx accountInfo) {
            handleLoginSuccess(accountInfo);
        }

        @Override
        public void onBack() {
            onNavigateBack();
        }

        @Override
        public void onSendCodeClick() {
            if (isPrivacyAgreed()) {
                sendCode();
            } else {
                showToast(2131822059, 0);
            }
        }

        @Override
        public void jumpToLoginSetup() {
            // The presenter is prepared only after agreement, but LoginSetupActivity opens in
            // either case.
            if (isPrivacyAgreed()) {
                presenter.preparePasswordLogin();
            }
            Intent intent = new Intent(LoginMsgSetupActivity.this, LoginSetupActivity.class);
            intent.putExtra("login_type", "10003");
            intent.putExtra("accountAuthenticatorResponse", accountAuthenticatorResponse);
            startActivity(intent);
        }

        @Override
        public void jumpToOauthBindPhone(String entry, int process, String randomNum) {
            OauthBindPhoneActivity.startOauthBindPhone(LoginMsgSetupActivity.this, entry, process, randomNum);
        }


        @Override
        public void onSmsError(String entry, String openId) {
            // Opens forced phone binding with request code 3. onActivityResult case 3 reads
            // "bindResult" and "resultCode" from the returned intent.
            Intent intent = new Intent(LoginMsgSetupActivity.this, AccountBindPhoneActivity.class);
            intent.putExtra("randomNum", entry);
            intent.putExtra("forcebind", true);
            if (!TextUtils.isEmpty(openId)) {
                intent.putExtra("openid", openId);
            }
            startActivityForResult(intent, 3);
        }

        @Override
        public String getLoginTag() {
            return callingPackage;
        }

        @Override
        public void onCheckResult(String resultKey, boolean startVerify) {
        }

        @Override
        public void onLoginFailed(int errorCode, String errorMessage, AccountInfoEx accountInfo) {
            VLog.i(TAG, "loginSuccAndBind() , code = " + errorCode + " , msg = ");
            // Without account info nothing happens. Otherwise the account is synced, the success
            // steps run, and the optional bind-phone screen opens.
            if (accountInfo == null) {
                return;
            }
            AccountSyncHelper.syncAccount(callingPackage, accountType);
            handleLoginSuccess(accountInfo);
            jumpToBindPhone(accountInfo);
        }

        @Override
        public void handleLoginSuccess(AccountInfoEx accountInfo) {
            // Runs in this order: store the token, save the account, notify the result with code
            // -1, then report to the presenter. History is saved under keys 2 and 3 only when a
            // region code is present. The session refresh comes last.
            AccountManagerHelper.getInstance().setToken("", accountInfo.getVivotoken());
            AccountInfoUtils.saveAccountInfo(accountInfo);
            AccountManagerHelper.getInstance().notifyResult(LoginCallback.class.getSimpleName(), -1, accountInfo, requestId, callingPackage, accountType, false);
            presenter.reportLoginResult(true, null);
            if (accountInfo != null) {
                authToken = accountInfo.getAuthtoken();
                accountId = accountInfo.getId();
            }
            String regionCode = loginView.getRegionPhoneCode();
            if (!TextUtils.isEmpty(regionCode)) {
                AccountHistoryManager.getInstance().saveHistory(2, new AccountHistoryBean(loginView.getAccount(), regionCode));
                AccountHistoryManager.getInstance().saveHistory(3, new AccountHistoryBean(loginView.getAccount(), regionCode));
            }
            AccountSessionManager.getInstance().refreshSession();
        }


        @Override
        public void onCodeVerified(String token) {
            submitVerifyCode(token);
        }

        @Override
        public void showVerifyPopup(String allowNativeCaptcha, String localCaptchaKey) {
            VerifyPopupActivity.start(LoginMsgSetupActivity.this, registerFlow ? 11 : 3, allowNativeCaptcha, localCaptchaKey, 1);
        }

        @Override
        public void onLoginClick() {
            // Network use is marked allowed only when privacy is agreed. The login request below
            // is still sent either way.
            if (isPrivacyAgreed()) {
                markNetworkAllowed();
            }
            String ac = loginView.getAccount();
            String code = loginView.getVerifyCode();
            // Below OS version 13 the account format is validated and an empty code is rejected
            // with a toast. From 13 on, the fields go to the presenter unchecked.
            if (FunctionUtils.getOsVersion() < 13.0F) {
                if (!PasswordUtils.isValidAccount(LoginMsgSetupActivity.this, ac)) {
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast(2131821899, 0);
                    return;
                }
            }
            showLoading(null);
            presenter.loginWithCode(ac, AreaCodeUtils.formatRegionCode(loginView.getRegionPhoneCode()), code, null, false);
        }

        @Override
        public void onSkipClick() {
            // Only acts when the caller is the setup-wizard package named in the check. The
            // presenter is told about the skip only after agreement, but the hold dialog shows in
            // both cases.
            if ("com.vivo.setupwizard".equals(callingPackage)) {
                if (isPrivacyAgreed()) {
                    presenter.onSkipSetup();
                }
                showSkipHoldDialog();
            }
        }

        @Override
        public void jumpToOAuthLogin(String channelName, int skInt) {
            OAuthLoginMsgActivity.start(LoginMsgSetupActivity.this, channelName, skInt);

        }

        @Override
        public void onSmsLoginSuccess(AccountInfoEx accountInfo, String smsToken, String newUserId, String oldUserId) {

        }

        @Override
        public void onSendStateChanged(int state, boolean isProgress) {

        }

        @Override
        public String getExtraParam() {
            return null;
        }

        @Override
        public void onCheckStateChanged(boolean checked) {
        }

        @Override
        public void jumpToPhoneRegister() {
            // Network marking and presenter preparation need agreement. PhoneRegisterActivity
            // opens in either case.
            if (isPrivacyAgreed()) {
                markNetworkAllowed();
                presenter.prepareRegister();
            }
            PhoneRegisterActivity.start(LoginMsgSetupActivity.this);
        }
    }

    @Override
    public void onResultCallback(int resultCode, AccountInfo accountInfo) {
        // -1 sets state 1, so onDestroy will not send a cancel. -3 sets state 2 and finishes. Any
        // other result code leaves callbackState unchanged.
        if (resultCode == -1) {
            callbackState = 1;
            accountInfo.getAuthtoken();
            accountInfo.getId();
        } else if (resultCode == -3) {
            callbackState = 2;
            finish();
        }
    }

    /**
     * Used in setup-wizard mode. Here the login button only asks for an SMS code, and
     * onCheckResult moves on to LoginMsgSetupCodeActivity, where the code is entered. Most
     * LoginVerifyView and LoginInputView methods are empty here.
     */
    class SetupCallback extends BaseCallback implements LoginVerifyView, LoginInputView.Listener {

        @Override
        public void showAccountError(String msg) {
            loginView.showAccountError(msg);
        }

        @Override
        public void showCodeErrorTip(String msg) {
        }

        @Override
        public void onCheckResult(String resultKey, boolean startVerify) {
            // Carries the current account, region, the presenter's result key, the start-verify
            // flag and fromClass to the code entry screen.
            LoginMsgSetupCodeActivity.launch(LoginMsgSetupActivity.this, loginView.getAccount(), resultKey, loginView.getRegionPhoneCode(), startVerify, fromClass);
        }

        @Override
        public Activity getActivity() {
            return LoginMsgSetupActivity.this;
        }

        @Override
        public String getPageTag() {
            return callingPackage;
        }

        @Override
        public void onBack() {
            onNavigateBack();
        }

        @Override
        public String getLoginTag() {
            return callingPackage;
        }

        @Override
        public void onSendStateChanged(int state, boolean isProgress) {

        }

        @Override
        public void jumpToLoginSetup() {
            Intent intent = new Intent(LoginMsgSetupActivity.this, LoginSetupActivity.class);
            intent.putExtra("login_type", "10003");
            intent.putExtra("accountAuthenticatorResponse", accountAuthenticatorResponse);
            // Unlike LoginCallback, this passes the typed phone and region and marks the start as
            // coming from this setup screen.
            intent.putExtra("phone_num", loginView.getAccount());
            intent.putExtra("regionPhoneCode", loginView.getRegionPhoneCode());
            intent.putExtra("isComeFromSetupMsg", true);
            intent.putExtra("fromClass", "18");
            startActivity(intent);
        }

        @Override
        public void onLoginClick() {
            // Requires the agreement checkbox. pendingAction is set before branching, so
            // onPrivacyAgreed or onAllPermissionGranted2 can replay the request later.
            if (!loginView.isAgreementChecked()) {
                return;
            }
            pendingAction = 1;
            if (isPrivacyAgreed()) {
                if (isAllPermissionGranted()) {
                    requestSmsCode();
                } else {
                    // Privacy is agreed but permissions are missing. agreePrivacyFromDialog is
                    // called, and the code request waits for onAllPermissionGranted2.
                    agreePrivacyFromDialog();
                }
            } else {
                // Privacy is not agreed: the dialog is shown and marked pending, so wizard-mode
                // onPause and onResume can hide and re-show it.
                showPrivacyPolicyDialogNow();
                privacyDialogPending = true;
            }
        }

        @Override
        public void onSkipClick() {
            if ("com.vivo.setupwizard".equals(callingPackage)) {
                showSkipHoldDialog();
            }
        }

        @Override
        public void requestSmsCode() {
            // When hasSmsPermission is false, the permission request runs first. Either way the
            // code is sent, because the callback ignores granted.
            if (!SmsObserver.hasSmsPermission(LoginMsgSetupActivity.this)) {
                presenter.requestSmsPermission(new PermissionCallback() {
                    @Override
                    public void onPermissionResult(boolean granted) {
                        sendVerifyCode();
                    }
                });
            } else {
                sendVerifyCode();
            }
        }

        @Override
        public void onCodeVerified(String token) {
            submitVerifyCode(token);
        }

        @Override
        public void showVerifyPopup(String allowNativeCaptcha, String localCaptchaKey) {
            VerifyPopupActivity.start(LoginMsgSetupActivity.this, registerFlow ? 11 : 3, allowNativeCaptcha, localCaptchaKey, 1);
        }

        private void sendVerifyCode() {
            // Shows loading and flags the presenter as sending before the request. The last
            // argument is "" here, where LoginCallback.sendCode passes null.
            showLoading(null);
            presenter.setCodeSending(true);
            presenter.requestVerifyCode(loginView.getAccount(), AreaCodeUtils.formatRegionCode(loginView.getRegionPhoneCode()), null, "");
        }

        @Override
        public void onRegionClick() {
            // Same gating as onLoginClick, with action 2 parked so the region chooser opens once
            // privacy and permissions are both in place.
            pendingAction = 2;
            if (isPrivacyAgreed()) {
                if (isAllPermissionGranted()) {
                    openRegionChooser();
                } else {
                    agreePrivacyFromDialog();
                }
            } else {
                showPrivacyPolicyDialogNow();
                privacyDialogPending = true;
            }
        }

        @Override
        public boolean isPrivacyAgreed() {
            // Reads the activity's stored privacy agreement directly, with no OS-version shortcut
            // as in LoginCallback.
            return isPrivacyPolicyAgreed();
        }

        @Override
        public void onVerifyCodeResult(int code) {
        }

        @Override
        public void onSmsLoginSuccess(AccountInfoEx accountInfo, String smsToken, String newUserId, String oldUserId) {
        }

        @Override
        public void onPrivacyChanged(boolean agreed) {
        }

        @Override
        public void onForgotPasswordClick() {
        }

        @Override
        public void onLoginSuccess(AccountInfoEx accountInfo) {
        }

        @Override
        public void jumpToSetPassword(String randomNum) {
        }

        @Override
        public void onBindSuccess(AccountInfoEx accountInfo) {
        }

        @Override
        public void jumpToOauthBindPhone(String entry, int process, String randomNum) {
        }

        @Override
        public void onSmsError(String entry, String openId) {
        }

        @Override
        public void onLoginFailed(int errorCode, String errorMessage, AccountInfoEx accountInfo) {
        }

        @Override
        public void handleLoginSuccess(AccountInfoEx accountInfo) {
        }

        @Override
        public void onUserInfoChecked(boolean isPhone, int accountStatus, int registType, int changeCode) {
        }

        @Override
        public void onRegisterResult(int resultCode, String randomNum, String msg, boolean isSTRegistered, String openId, String regionPhoneCode, String tokenId, String forceStatus) {
        }

        @Override
        public void onSendCodeClick() {
        }

        @Override
        public String getExtraParam() {
            return null;
        }

        @Override
        public void jumpToOAuthLogin(String channelName, int skInt) {
        }

        @Override
        public void onCheckStateChanged(boolean checked) {
        }

        @Override
        public void fillVerifyCode(String vcode) {
        }

        @Override
        public void jumpToPhoneRegister() {
        }
    }

    @Override
    public void onDialogShow() {
        super.onDialogShow();
        // Every dialog-show notification reaching this screen ends the login flow through
        // finishLogin.
        finishLogin();
    }


    @Override
    public void showGlobalizationDialog5(boolean bConfirm, String strContent) {
        VLog.d(TAG, "showGlobalizationDialog() - message:" + strContent);

        // An empty message falls back to a string resource.
        String msg = TextUtils.isEmpty(strContent) ? getString(2131821245) : strContent;

        DialogFactory.showMessageDialog(this, getDialogFragmentManager(),
                "GlobleDialog", msg);
    }

    protected void init() {
        VLog.d(TAG, "init");
        // Setup-wizard mode also passes fromClass to the presenter. In both branches the callback
        // is attached before loginView.init runs.
        if (FunctionUtils.isSetupWizardMode()) {
            SetupCallback setupCallback = new SetupCallback();
            callback = setupCallback;
            loginView.setCallback(setupCallback);
            presenter = new LoginMsgVerifyPresenter(setupCallback, fromClass);
        } else {
            LoginCallback loginCallback = new LoginMsgSetupActivity.LoginCallback();
            callback = loginCallback;
            loginView.setCallback(loginCallback);
            presenter = new LoginMsgVerifyPresenter(loginCallback);
        }
        loginView.init();
        // Pre-fill needs both phone and region. A phone without a region, or the reverse, is
        // ignored.
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(regionPhoneCode)) {
            loginView.setAccount(phoneNum);
            loginView.setRegionPhoneCode(regionPhoneCode);
        }
        nightMode = FunctionUtils.isNightModeUsed();
        handler = new LoginMsgSetupActivity.MessageHandler();
        // Pan mode keeps the window from resizing when the keyboard opens, and the keyboard starts
        // hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onDialogPositiveClick(String tag) {
        VLog.d(TAG, "onCommonPositiveClick,tag:" + tag);
        // Only the confirm dialog's tag is handled. The pending request is cleared, then web
        // authentication opens with request code 1001 and the stored randomNum.
        if ("LoginMsgSetupActivity_ConfirmDialog".equals(tag)) {
            if (presenter != null) {
                presenter.clearPendingRequest();
            }
            AuthenticationWebActivity.start(LoginMsgSetupActivity.this, 1001, randomNum);
        }
    }

    /**
     * Restores the layout, then stamps the interaction time. onKeyboardHidden ignores hide events
     * in the next 500 ms, and keyboardShown is cleared so the next show event raises the layout
     * again.
     */
    protected void resetKeyboardState() {
        restoreLayout();
        loginView.setLastInteractionTime(System.currentTimeMillis());
        keyboardShown = false;
        hideKeyboard();
    }


    private void checkKeyboardVisibility() {
        if (keyboardHelper != null) {
            int vh = keyboardHelper.getVisibleHeight();
            int hh = DeviceUtils.getScreenHeight(this);
            // A non-positive screen height skips the check entirely.
            if (hh > 0) {
                VLog.e(TAG, "visible Height is : " + vh + "\tscreenHeight: " + hh);
                // more than 75% of the screen still visible means the soft keyboard is hidden
                boolean z = false;
                // Multiplying by 1F forces float division. Example: visible 1500 plus bar 100 over
                // height 2400 gives 0.667, so the keyboard counts as shown; visible 2000 gives
                // 2100/2400 = 0.875, so it counts as hidden.
                float p = (vh + DeviceUtils.getNavigationBarHeight()) * 1F / hh;
                if (p > 0.75F) {
                    z = true;
                }
                if (!z) {
                    VLog.w(TAG, "keyboard is show");
                    callback.onKeyboardShow(0);
                    keyboardHelper.start();
                } else if (z) {
                    VLog.w(TAG, "keyboard is hide");
                    callback.onKeyboardHidden(0);
                    keyboardHelper.start();
                }
            }
        }
    }

    /**
     * The old helper is stopped before it is replaced, so only one helper reports to the callback.
     */
    private void recreateKeyboardHelper() {
        if (keyboardHelper != null) {
            keyboardHelper.stop();
        }
        keyboardHelper = KeyboardHelper.create(this, callback);
        keyboardHelper.start();
    }

    /**
     * Any exception is logged and the fields keep whatever was read so far. Phone, region and
     * fromClass are read only in setup-wizard mode.
     */
    protected void readIntent() {
        try {
            loginIntent = getIntent();
            if (loginIntent == null) {
                return;
            }
            loginType = loginIntent.getStringExtra("login_type");
            if (FunctionUtils.isSetupWizardMode()) {
                phoneNum = loginIntent.getStringExtra("phone_num");
                regionPhoneCode = loginIntent.getStringExtra("regionPhoneCode");
                fromClass = loginIntent.getStringExtra("fromClass");
                if (TextUtils.isEmpty(fromClass)) {
                    fromClass = "0";
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

    }

    public String getCallerPackageName() {
        return callingPackage;
    }

    /**
     * State 2 stops onDestroy from sending its own cancel. The activity unregisters before the -3
     * result goes out, then every tracked activity is finished and the task cleared.
     */
    protected void finishLogin() {
        callbackState = 2;
        AccountManagerHelper.getInstance().unregister(this);
        AccountManagerHelper.getInstance().notifyResult(LoginMsgSetupActivity.class.getSimpleName(), -3, null, requestId, callingPackage, accountType, false);
        AppManager.getInstance().finishAll();
        FunctionUtils.clearTask(this);
    }

    /**
     * Opens optional binding (forcebind false) with the account's phone, email, random number and
     * region. onSmsError instead opens forced binding.
     */
    private void jumpToBindPhone(AccountInfoEx accountInfo) {
        VLog.i(TAG, "onBindPhoneEmail() enter");
        if (accountInfo == null) {
            VLog.e(TAG, "onBindPhoneEmail() , mAccountInfo is null......");
            return;
        }
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        String phone = accountInfo.getPhoneNum();
        String email = accountInfo.getEmail();
        String random = accountInfo.getRandomNum();
        intent.putExtra("phonenum", phone);
        intent.putExtra("email", email);
        intent.putExtra("randomNum", random);
        intent.putExtra("forcebind", false);
        intent.putExtra("regionCode", accountInfo.getRegionCode());
        startActivity(intent);
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null && imm != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.d(TAG, "requestCode" + requestCode + "resultCode" + resultCode);
        SecureIntent secureData = null;
        if (data != null) {
            secureData = new SecureIntent(data);
        }
        // Only RESULT_OK results are handled. Cases 1, 1001, 3 and unknown codes return at once.
        // Cases 6 and 2 fall through to the region-code update below.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String token = secureData.getStringExtra("token");
                    String constId = secureData.getStringExtra("constId");
                    String ac = loginView.getAccount();
                    String rc = loginView.getRegionPhoneCode();
                    // A code is re-requested with the returned token and constId only when the
                    // token, the constId and the typed account are all non-empty.
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(ac) && !TextUtils.isEmpty(constId)) {
                        showLoading(null);
                        presenter.requestVerifyCode(ac, AreaCodeUtils.formatRegionCode(rc), token, constId);
                    }
                    return;
                case 1001:
                    if (loginView != null) {
                        String randomNum = secureData.getStringExtra("randomNum");
                        String vcode = loginView.getVerifyCode();
                        String ac1 = loginView.getAccount();
                        // Spaces are removed from the account before registering; for example "123
                        // 456" becomes "123456".
                        presenter.submitRegister(ac1.replace(" ", ""), AreaCodeUtils.formatRegionCode(loginView.getRegionPhoneCode()), vcode, randomNum);
                    }
                    return;
                case 6:
                    break;
                case 2:
                    if (secureData != null) {
                        Serializable obj = secureData.getSerializableExtra("resultData");
                        if (obj != null && obj instanceof AccountInfoEx) {
                            callback.onBindSuccess((AccountInfoEx) obj);
                        }
                    }
                    break;
                case 3:
                    // This case reads the raw result intent rather than the SecureIntent wrapper.
                    // Success handling needs account info, a resultCode extra of 0 and a callback.
                    AccountInfoEx accountInfo = (AccountInfoEx) data.getSerializableExtra("bindResult");
                    int resultCode1 = data.getIntExtra("resultCode", 0);
                    if (accountInfo != null && resultCode1 == 0 && callback != null) {
                        callback.handleLoginSuccess(accountInfo);
                    }
                    return;
                default:
                    return;
            }

            if (secureData != null) {
                // An empty returned region code leaves the current one in place.
                String regCode = secureData.getStringExtra("regionPhoneCode");
                VLog.i(TAG, "regCode=");
                if (!TextUtils.isEmpty(regCode)) {
                    loginView.setRegionPhoneCode(regCode);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VLog.d(TAG, "---------onBackPressed-----");
        // Setting state 3 keeps onDestroy from sending a second cancel. Here the cancel goes out
        // only for one-key login types.
        callbackState = 3;
        VLog.d(TAG, "mOneKeyLoginJumpType=" + loginType);
        if (FunctionUtils.isOneKeyLogin(loginType)) {
            AccountManagerHelper.getInstance().notifyCancel(0, requestId);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean curNightMode = FunctionUtils.isNightModeUsed();
        VLog.i(TAG, "-----------onConfigurationChanged()----------");
        VLog.d(TAG, "mIsNightMode=" + nightMode + ",curNightMode=" + curNightMode);
        // A night-mode change finishes the screen, but the view is still told about the new
        // configuration.
        if (nightMode != curNightMode) {
            finish();
        }
        loginView.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "---------onDestroy()---------");
        VLog.d(TAG, "mCallbackState=" + callbackState);
        loginView.release();
        presenter.detach(this);
        // The cancel is sent only if no other path (success, finishLogin or back) has changed
        // callbackState.
        if (callbackState == 0) {
            VLog.d(TAG, "mOneKeyLoginJumpType=" + loginType);
            if (FunctionUtils.isOneKeyLogin(loginType)) {
                AccountManagerHelper.getInstance().notifyCancel(0, requestId);
            }
        }
    }

    @Override
    public void onMovedToDisplay(int displayId, Configuration configuration) {
        VLog.e(TAG, "onMovedToDisplay");
        // The keyboard watcher is stopped and the layout reset. The keyboard is then hidden after
        // 300 ms and the watcher rebuilt after 800 ms. removeMessages keeps repeated moves from
        // queueing duplicate messages.
        if (keyboardHelper != null)
            keyboardHelper.stop();
        resetKeyboardState();
        if (handler != null) {
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 300);

            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 800);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // In setup-wizard mode a pending privacy dialog is dismissed on pause and shown again in
        // onResume, with privacyDialogPending left set.
        if (FunctionUtils.isSetupWizardMode() && privacyDialogPending) {
            dismissPrivacyPolicyDialog();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VLog.i(TAG, "-----------onRestoreInstanceState----------------");
        if (savedInstanceState != null) {
            // The saved fields are applied 100 ms later on the main handler, after this callback
            // has returned.
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    restoreAccountFields(savedInstanceState);
                }
            }, 100L);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Portrait is forced only for callers outside the whitelist and only when
        // shouldForcePortrait agrees.
        if (!FunctionUtils.isWhitelistedPackage(callingPackage)) {
            if (FunctionUtils.shouldForcePortrait()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        if (FunctionUtils.isSetupWizardMode() && privacyDialogPending) {
            showPrivacyPolicyDialogNow();
        }
    }

    public boolean isPrivacyReady() {
        // Version 11 and below is always ready. Otherwise the active callback's privacy rule
        // decides.
        if (systemVersion <= 11.0F) {
            return true;
        }
        return callback.isPrivacyAgreed();
    }

    public void markNetworkAllowed() {
        VLog.d(TAG, "mark request allowd...");
        // Writes the preference, requests network access for the app, and tells the presenter
        // whether the account field holds text.
        PreferenceUtils.putBoolean(this, "sp_allow_use_network", true);
        NetworkPermissionHelper.request(App.getInstance());
        presenter.setHasAccount(!TextUtils.isEmpty(loginView.getAccount()));
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        VLog.i(TAG, "-----------onSaveInstanceState----------------");
        saveAccountFields(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        VLog.i(TAG, "onstart");
        // After 200 ms the keyboard helper is created on first start. On later starts the existing
        // helper is started and resumed.
        MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (keyboardHelper == null) {
                    keyboardHelper = KeyboardHelper.create(LoginMsgSetupActivity.this, callback);
                    keyboardHelper.start();
                } else {
                    keyboardHelper.start();
                    keyboardHelper.resume();
                }

            }
        }, 200L);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (keyboardHelper != null) {
            keyboardHelper.stop();
        }

        resetKeyboardState();
        // The view's stop work is posted, so it runs after this lifecycle callback returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loginView.onStop();
            }
        });
    }

    /**
     * Hidden keyboard moves the view down and a shown keyboard moves it up.
     */
    public void restoreLayout() {
        loginView.moveDown();
    }

    public void adjustLayout() {
        loginView.moveUp();
    }

    public void openRegionChooser() {
        ChoseRegionActivity.start(this, 1, 6);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        loginView.onFocusChanged();
    }

    protected void restoreAccountFields(Bundle savedInstanceState) {
        String ac = savedInstanceState.getString("account");
        String code = savedInstanceState.getString("code");
        // Only non-empty saved values are applied, so an empty saved field never clears text typed
        // in the meantime.
        if (!TextUtils.isEmpty(ac)) {
            loginView.setAccount(ac);
        }

        if (!TextUtils.isEmpty(code)) {
            loginView.setVerifyCode(code);
        }

    }

    protected void saveAccountFields(Bundle savedInstanceState) {
        savedInstanceState.putString("account", loginView.getAccount());
        savedInstanceState.putString("code", loginView.getVerifyCode());
    }

    protected void showConfirmDialog() {
        VLog.d(TAG, "showConfirmDialog");
        String title = getResources().getString(2131821292);
        // The device name is formatted into the message. The tag must match the one checked in
        // onDialogPositiveClick for the positive button to work.
        String text = String.format(getResources().getString(2131821590), DeviceUtils.getDeviceName());
        String positive = getResources().getString(2131821589);
        String negative = getResources().getString(2131820817);
        confirmDialog = DialogFactory.createConfirmDialog(this, getDialogFragmentManager(), "LoginMsgSetupActivity_ConfirmDialog", title, text, positive, negative);
        confirmDialog.show(this);
    }

}
