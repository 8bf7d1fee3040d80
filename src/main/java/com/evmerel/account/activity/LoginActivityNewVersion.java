/*
 * Runs a password login screen that switches between a phone-number mode and an email mode, keeps
 * a separate draft of account and password for each mode, and hands the chosen pair to
 * LoginPresenter. The presenter answers through the view callbacks here (success, verification,
 * SMS binding, error dialogs), and child activities answer through onActivityResult; both paths
 * converge on handleLoginSuccess or finishLoginFlow. Actions that need the privacy agreement are
 * parked in pendingAction and replayed once agreement and permissions arrive. callbackState
 * records whether a result has already been delivered, so onDestroy only reports cancellation when
 * nothing else did. initContent must run initViews, which creates the presenter, before
 * setupListeners or any presenter call.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.application.App;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.manager.LoginStateManager;
import com.evmerel.account.base.manager.data.AccountHistoryManager;
import com.evmerel.account.base.manager.data.ConfigManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.network.NetworkPermissionHelper;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.global.GlobalDialogFragment;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.bean.IdentifyEvent;
import com.evmerel.account.helper.AccountReportHelper;
import com.evmerel.account.helper.AccountSyncHelper;
import com.evmerel.account.helper.LoginGuideManager;
import com.evmerel.account.login.config.LoginTypeConfig;
import com.evmerel.account.manager.AccountManagerHelper;
import com.evmerel.account.presenter.LoginPresenter;
import com.evmerel.account.utils.AccountInfoUtils;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.view.LoginView2;
import com.evmerel.account.widget.CustomEditView;
import com.evmerel.account.widget.ErrorTipsLayout;
import com.evmerel.account.widget.SpinnerEditView;
import com.evmerel.account.widget.VdividerLineView;
import com.google.android.material.tabs.VTabLayoutInternal;
import com.torviria.widget.button.VButton;
import com.torviria.widget.tabs.VTabLayout;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * Password login screen with a phone tab and an email tab.
 */
public class LoginActivityNewVersion extends BaseLoginActivity
        implements LoginView2, GlobalDialogFragment.ChildAccountLoginView {

    private static final String TAG = "LoginActivityNewVersion";

    protected CustomEditView passwordInput;
    /**
     * Verification values sent with every presenter.login call; showVerifyActivity sets the SDK
     * URL, request 1 in onActivityResult sets token and constId, and all three are reset to empty
     * after that request is handled.
     */
    protected String verifySdkUrl = "";
    protected String verifyToken = "";
    protected String verifyConstId = "";
    protected TextView regionCodeText;
    /**
     * Per-mode drafts written by the two text watchers; a tab switch restores the draft of the
     * mode being entered, and all four are saved and restored across instance state.
     */
    protected String historyEmail;
    protected String historyPhone;
    /**
     * Set only on instance restore; while non-empty, the asynchronous region lookup in
     * showPhoneLoginView leaves the region code alone, so a restored code is not overwritten.
     */
    private String savedRegionPhoneCode;
    protected String historyPhonePwd;
    protected String historyEmailPwd;
    protected ViewGroup regionContainer;
    private TextView emailTabText;
    private View phoneTabUnderline;
    private View emailTabUnderline;
    private LinearLayout phoneTabLayout;
    private LinearLayout emailTabLayout;
    /**
     * Captured once in initViews; onConfigurationChanged finishes the screen when the current
     * night-mode flag no longer matches it.
     */
    protected boolean nightMode = false;
    private VButton loginButton;
    // Action to run once privacy is agreed: 1 login, 2 register, 3 captcha login
    private int pendingAction = 0;
    protected SpinnerEditView accountInput;
    protected ViewGroup contentContainer;
    private VdividerLineView emailDividerLine;
    protected VdividerLineView phoneDividerLine;
    private ErrorTipsLayout emailErrorTips;
    protected ErrorTipsLayout phoneErrorTips;
    private TextView phoneTabText;
    private ViewGroup popupAnchorView;
    protected LinearLayout contentLayout;
    private TextView getCodeButton;
    /**
     * Chooses the input type, validation, error wording and history list; showPhoneLoginView reads
     * history list 0 and showEmailLoginView reads list 1.
     */
    protected boolean phoneLoginMode = true;
    protected long lastFocusTime;
    /**
     * Holds the password of the last submitLogin call; handleLoginSuccess passes it to
     * cachePassword together with the token of the account that just logged in.
     */
    protected String pendingPassword;
    private VTabLayout loginTabLayout;
    private VButton registerButton;
    /**
     * Filled by every success or verification callback before handleLoginSuccess, finishLoginFlow
     * or openBindPhoneEmail run; all three return early while it is null.
     */
    protected AccountInfoEx accountInfo;
    /**
     * 0 means no result delivered yet, 1 success, 2 set when onResultCallback gets -3, and 3 back
     * pressed; only 0 makes onDestroy report a cancellation.
     */
    private int callbackState = 0;
    private TextView forgotPasswordView;
    private LoginPresenter presenter;
    /**
     * True after startCaptchaLogin and false after startLogin; recordAccountHistory uses it to
     * pick between the typed account and the phone number returned by the server.
     */
    private boolean captchaLoginMode = false;
    private Intent launchIntent;
    /**
     * Remembered from showGlobalizationDialog so onGlobalDialogDismiss knows whether to open phone
     * registration.
     */
    private boolean needRegisterOnDismiss;
    /**
     * Read from the launch intent; while it stays empty, leaving via back or destroy notifies
     * AccountManagerHelper of a canceled login.
     */
    private String loginType = "";


    /**
     * Order matters: the layout must be inflated before initViews looks up views, initViews
     * creates the presenter that setupListeners and its listeners call, and setupListeners ends by
     * selecting the starting mode.
     */
    @Override
    protected void initContent(Bundle bundle) {
        super.initContent(bundle);
        VLog.i(TAG, "onCreate LoginActivityNewVersion");
        setContentView(R.layout.activity_login_new_version);
        AreaCodeUtils.init();
        // Read before any listener exists, because markRequestAllowed and onAllPermissionGranted2
        // include loginType in their page-show report.
        getDataFromIntent4();
        initViews();
        setupListeners();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        setTitleText(getString(R.string.login_account_title), 0);
        FunctionUtils.applyActivityStyle(this);
        // Runs the post-permission work immediately when agreement and permissions already exist;
        // otherwise onPrivacyAgreed triggers it later.
        if (isPrivacyAgreed() && isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
        presenter.reportPageCreated();
    }

    @Override
    protected void onRightButtonClick2() {
        // The help screen opens only after the privacy agreement; without it the policy dialog is
        // shown and no action is parked.
        if (!isPrivacyAgreed()) {
            showPrivacyPolicyDialogNow();
            return;
        }
        presenter.reportQuestionClick();
        QuestionForLoginActivity.startFromActivity(this, "4");
    }

    public void initViews() {
        nightMode = FunctionUtils.isNightModeUsed();
        // During setup the keyboard is forced visible with resize layout; onResume later switches
        // to hidden with pan.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        forgotPasswordView = (TextView) findViewById(R.id.title_text_view);
        loginButton = (VButton) findViewById(R.id.login_button);
        registerButton = (VButton) findViewById(R.id.new_bbk);
        // The presenter is created here, so initPresenterData below, setupListeners and every view
        // callback depend on initViews having run first.
        presenter = new LoginPresenter(this, accountLoginType);
        accountInput = (SpinnerEditView) findViewById(R.id.phone_layout);
        passwordInput = (CustomEditView) findViewById(R.id.password_layout);
        // Stays disabled until the text watchers see both the account and password of the current
        // mode filled.
        loginButton.setEnabled(false);
        // phoneLoginMode still holds its default true here, so the account field starts with
        // numeric input until setupListeners picks the real mode.
        updateKeypadInputType();
        contentLayout = (LinearLayout) findViewById(R.id.ll_container);
        passwordInput.setPwdEditView(true);
        passwordInput.setHintText(getResources().getString(R.string.enter_password_new));
        passwordInput.setSwitchPwdVisible(true);

        phoneTabLayout = (LinearLayout) findViewById(R.id.tab_phone_layout);
        emailTabLayout = (LinearLayout) findViewById(R.id.tab_email_layout);
        phoneTabText = (TextView) findViewById(R.id.tab_layout_phone_text);
        emailTabText = (TextView) findViewById(R.id.tab_layout_email_text);
        phoneTabUnderline = findViewById(R.id.phone_underline);
        emailTabUnderline = findViewById(R.id.email_underline);

        FunctionUtils.adjustTabText(phoneTabText, phoneTabUnderline);
        FunctionUtils.adjustTabText(emailTabText, emailTabUnderline);

        regionContainer = (ViewGroup) findViewById(R.id.country_layout);
        regionCodeText = (TextView) findViewById(R.id.country_code_text);
        phoneErrorTips = findViewById(R.id.phone_error_tips_layout);
        phoneDividerLine = findViewById(R.id.bottom_divider_line);
        ViewUtils.limitFontLevel(this, regionCodeText, 6);

        getCodeButton = (TextView) findViewById(R.id.btn_sms_code);
        contentContainer = findViewById(R.id.ll_myzone_content_container);
        emailDividerLine = findViewById(R.id.bottom_divider_line_email);
        emailErrorTips = findViewById(R.id.email_error_tips_layout);
        emailErrorTips.setAnimationErrorTipsViewMaxheight(160);
        popupAnchorView = findViewById(R.id.bottom_divider_layout);
        // Captcha login is guarded against rapid repeat clicks and gated on privacy; action 3 is
        // not replayed by handlePendingAction but by onSendStateChanged when the code button
        // becomes visible again.
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FunctionUtils.isNotRapidClick()) {
                    return;
                }
                if (!isPrivacyAgreed()) {
                    pendingAction = 3;
                    showPrivacyPolicyDialog(true);
                    return;
                }

                startCaptchaLogin();
            }
        });

        // Passes loginPkgName to the presenter; it must come after the presenter is constructed
        // above.
        initPresenterData();
        accountInput.setPopWindowAnchorView(popupAnchorView);
        // isInMultiWindowMode exists from API 24 on, so the version check must come first; these
        // margins are only applied at startup, later layout changes go through
        // onConfigurationChanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isInMultiWindowMode()) {
                FunctionUtils.setMargins(getBaseContext(), popupAnchorView, 0, 0, R.dimen.dp_123, 0);
                FunctionUtils.setMargins(getBaseContext(), contentContainer, 0, 0, 0, R.dimen.dp_80);
                ViewUtils.limitFontLevel(this, getCodeButton, 5);
            }
        }


        loginTabLayout = findViewById(R.id.title_vtab_layout);
        loginTabLayout.setMoveType(1);
        loginTabLayout.setAnimationType(1);
        loginTabLayout.C0(getString(R.string.phone_number));
        loginTabLayout.C0(getString(R.string.email));
        loginTabLayout.u(new VTabLayoutInternal.h() {
            @Override
            public void a(VTabLayoutInternal.k k) {

            }

            @Override
            public void b(VTabLayoutInternal.k k) {
                if (k.i() == 0) {
                    // Both switch methods return early when already in the requested mode, so a
                    // repeated callback leaves the drafts and fields untouched.
                    switchToPhoneLogin();
                } else {
                    switchToEmailLogin();
                }
            }

            @Override
            public void c(VTabLayoutInternal.k k) {

            }
        });
        FunctionUtils.adjustLayout(findViewById(R.id.tab_text_layout), 0);

    }

    /**
     * Clears the parked action so a later agreement does not replay a login, register or captcha
     * request the user walked away from.
     */
    @Override
    public void onPrivacyDismissed() {
        super.onPrivacyDismissed();
        pendingAction = 0;
    }

    @Override
    public void onAgreementUpdate(String str) {
        showAgreementUpdateDialog();
    }

    @Override
    public void onGlobalDialogDismiss() {
        VLog.d(TAG, "onGlobleDialogDismiss");
        // Registration opens only when the last showGlobalizationDialog call asked for it; the
        // flag is not reset here.
        if (needRegisterOnDismiss) {
            PhoneRegisterActivity.start(this);
        }
    }

    public void openPhoneRegister() {
        PhoneRegisterActivity.start(this);
    }

    @Override
    public void onLoginSuccess(AccountInfoEx accountInfo) {
        onAccountInfoReceived(accountInfo);
    }

    /**
     * Each request code maps to one child flow; results arrive after the presenter or a view
     * callback started that flow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.i(TAG, "requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        switch (requestCode) {
            case 1:
                // A successful verification stores its token and constId and resubmits the same
                // login; submitLogin reads them synchronously before they are cleared below.
                if (resultCode == RESULT_OK && data != null) {
                    verifyConstId = data.getStringExtra("constId");
                    verifyToken = data.getStringExtra("token");
                    submitLogin();
                } else if (resultCode == RESULT_CANCELED) {
                    // A canceled verification is reported as a failed login with reason "1".
                    presenter.reportLoginResult(false, "1");
                }
                // Verification values are single-use: clearing them after every result means the
                // next login starts without stale data.
                verifyToken = "";
                verifySdkUrl = "";
                verifyConstId = "";
                break;
            case 2:
                if (resultCode == RESULT_OK && data != null) {
                    AccountInfoEx accountInfoEx =
                            (AccountInfoEx) data.getSerializableExtra("verifyResult");
                    // A missing "resultCode" extra defaults to 0, which checkTurnLoginSuccess2
                    // treats as a full success.
                    int reqCode = data.getIntExtra("resultCode", 0);
                    VLog.d(TAG,
                            "onActivityResult(),IDENTIFY_VERIFY_REQUEST, simAccountInfo= " + accountInfoEx);
                    // Without a verified account nothing changes and the previous accountInfo
                    // stays in place.
                    if (accountInfoEx == null) {
                        return;
                    }
                    accountInfo = accountInfoEx;
                    checkTurnLoginSuccess2(reqCode);
                }
                break;
            case 3:
                // Success with data goes straight to the success path; any other result returns
                // focus to the inputs.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        onAccountInfoReceived((AccountInfoEx) data.getSerializableExtra("accountInfo"));
                    }
                } else {
                    passwordInput.clearFocus();
                    restoreInputFocus();
                }
                break;
            case 6:
                if (resultCode == RESULT_OK && data != null) {
                    String regionPhoneCode = data.getStringExtra("regionPhoneCode");
                    // An empty region code is ignored; otherwise both the spinner's value and the
                    // region label are updated so they stay in step.
                    if (!TextUtils.isEmpty(regionPhoneCode)) {
                        accountInput.setTextValue(regionPhoneCode);
                        regionCodeText.setText(regionPhoneCode);
                    }
                }
                break;
            case 7:
                // Request 7 is started by onSmsError; "resultCodeType" 2 resubmits the login, any
                // other type treats the result as a binding outcome.
                if (resultCode == RESULT_OK && data != null) {
                    int codeType = data.getIntExtra("resultCodeType", 0);
                    if (codeType == 2) {
                        submitLogin();
                    } else {
                        AccountInfoEx accountInfoEx = (AccountInfoEx)
                                data.getSerializableExtra("bindResult");
                        int reqCode = data.getIntExtra("resultCode", 0);
                        // When the binding result is missing, accountInfo keeps its earlier value
                        // and checkTurnLoginSuccess2 still runs with it.
                        if (accountInfoEx != null) {
                            accountInfo = accountInfoEx;

                        }
                        checkTurnLoginSuccess2(reqCode);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideInputKeypad();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter moves focus to the password field and returning true consumes the key, so the
        // default key-up handling does not see it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            passwordInput.setFocusable(true);
            passwordInput.requestFocus();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VLog.d(TAG, "------------onBackPressed---------");
        // Marking 3 stops onDestroy from sending a second cancellation after the one below.
        callbackState = 3;
        VLog.d(TAG, "mLoginJumpType=" + loginType);
        if (TextUtils.isEmpty(loginType)) {
            AccountManagerHelper.getInstance().notifyLoginCanceled(0, fromContext);
        }
    }

    @Override
    public void finish() {
        super.finish();
        FunctionUtils.applyExitTransition(this);
    }


    /**
     * Any exception while reading the intent is logged and leaves loginType at its empty default,
     * which keeps the cancel notifications active.
     */
    private void getDataFromIntent4() {
        try {
            launchIntent = getIntent();
            if (launchIntent == null) {
                return;
            }
            loginType = launchIntent
                    .getStringExtra("login_type");
        } catch (Exception e) {
            VLog.e(TAG, "getDataFromIntent()", e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        boolean curNightMode = FunctionUtils.isNightModeUsed();
        VLog.i(TAG, "-----------onConfigurationChanged()----------");
        VLog.d(TAG, "mIsNightMode=" + nightMode + ",curNightMode=" + curNightMode);
        // A night-mode change closes the screen; the padding below is still applied because finish
        // does not return from this method.
        if (nightMode != curNightMode) {
            finish();
        }

        // Guards against a configuration change arriving before initViews has bound the layout.
        if(contentLayout==null){
            return;
        }

        // Multi-window uses container padding; otherwise wide screens get the qb_px_526 padding
        // and other screens the container padding, each applied to both sides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
            int paddingRight = (int)
                    FunctionUtils.getDimension(getBaseContext(), R.dimen.container_padding);
            int paddingLeft = (int)
                    FunctionUtils.getDimension(getBaseContext(), R.dimen.container_padding);
            contentLayout.setPadding(paddingRight, 0, paddingLeft, 0);
        } else {
            int paddingRight;
            if (FunctionUtils.isWideScreen(getBaseContext())) {
                paddingRight = (int) FunctionUtils.getDimension(getBaseContext(), R.dimen.qb_px_526);
                paddingRight = (int) FunctionUtils.getDimension(getBaseContext(),
                        R.dimen.qb_px_526);
            } else {
                paddingRight = (int) FunctionUtils.getDimension(getBaseContext(), R.dimen.container_padding);
                paddingRight = (int) FunctionUtils.getDimension(getBaseContext(),
                        R.dimen.container_padding);
            }
            contentLayout.setPadding(paddingRight, 0, paddingRight, 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.i(TAG, "-----------onSaveInstanceState----------------");
        // Everything is stored as strings, including the mode flag as "true" or "false"; the
        // restore side parses it with Boolean.parseBoolean.
        outState.putString("account", accountInput.getText().toString());
        outState.putString("code", passwordInput.getText().toString());
        outState.putString("mPhoneLogin", Boolean.toString(phoneLoginMode));
        outState.putString("mHisPhone", historyPhone);
        outState.putString("mHisEmail", historyEmail);
        outState.putString("mHisPhonePwd", historyPhonePwd);
        outState.putString("mHisEmailPwd", historyEmailPwd);
        outState.putString("mReginPhoneText", regionCodeText.getText().toString());
    }

    @Override
    public void showPassword() {
        passwordInput.setShowPwd(true);
        passwordInput.setSwitchPwdBtnBackground(R.drawable.switch_pwd_bg2);
        passwordInput.setPwdVisible(true);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VLog.i(TAG, "-----------onRestoreInstanceState----------------");
        // Restoration runs 100 ms after this call on the main handler, after setupListeners has
        // already chosen a mode in onCreate, so the saved mode and texts win over those defaults.
        MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (savedInstanceState != null) {
                    // The "account" key holds the account text; it is applied last, after the mode
                    // view and region code are set.
                    String pwd = savedInstanceState.getString("account", "");
                    String code = savedInstanceState.getString("code", "");
                    String reginPhoneText = savedInstanceState.getString("mReginPhoneText");
                    // Keeping the restored code here blocks the region lookup in
                    // showPhoneLoginView from replacing it.
                    savedRegionPhoneCode = reginPhoneText;
                    historyPhone = savedInstanceState.getString("mHisPhone");
                    historyEmail = savedInstanceState.getString("mHisEmail");
                    historyPhonePwd = savedInstanceState.getString("mHisPhonePwd");
                    historyEmailPwd = savedInstanceState.getString("mHisEmailPwd");
                    // A missing key parses as false, so a bundle without "mPhoneLogin" restores
                    // email mode.
                    boolean mPhoneLogin = Boolean.parseBoolean(savedInstanceState.getString("mPhoneLogin"));
                    phoneLoginMode = mPhoneLogin;
                    if (mPhoneLogin) {
                        showPhoneLoginView();
                    } else {
                        showEmailLoginView();
                    }

                    passwordInput.setTextWithOutFocus(code);
                    if (!TextUtils.isEmpty(reginPhoneText)) {
                        regionCodeText.setText(reginPhoneText);
                        // The region code is only pushed into the spinner value in phone mode,
                        // since email mode has no region.
                        if (phoneLoginMode) {
                            accountInput.setTextValue(reginPhoneText);
                        }
                    }
                    accountInput.setTextWithoutFocus(pwd);
                    updateKeypadInputType();
                }
            }
        }, 100);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Once visible, the screen keeps the keyboard hidden on entry and pans instead of
        // resizing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onAccountInfoReceived(AccountInfoEx accountInfoEx) {
        accountInfo = accountInfoEx;
        handleLoginSuccess();
    }

    @Override
    public void showGlobalizationDialog(boolean needRegister, String message) {
        VLog.d(TAG, "showGlobalizationDialog() - message:" + message);
        needRegisterOnDismiss = needRegister;
        // An empty message falls back to the built-in no-account text.
        String msg = TextUtils.isEmpty(message) ? getString(R.string.no_account_hint_new_version) : message;
        DialogFactory.showGlobalDialog(this, getDialogFragmentManager(), "GlobleDialog", msg);
    }

    @Override
    public void onSmsError(String randomNum, String openId) {
        // Forced phone binding started for result 7; the outcome returns through onActivityResult,
        // and "openid" is added only when non-empty.
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", true);
        if (!TextUtils.isEmpty(openId)) {
            intent.putExtra("openid", openId);
        }
        startActivityForResult(intent, 7);
    }

    @Override
    public void setContentContainerVisible(boolean show) {
        if (contentContainer != null) {
            contentContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSendStateChanged(int type, boolean show) {
        // Only type 15 controls the code button; when it becomes visible while a captcha request
        // is parked, that request runs once and is cleared.
        if (type == 15) {
            getCodeButton.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show && pendingAction == 3) {
                startCaptchaLogin();
                pendingAction = 0;
            }
        }
    }

    @Override
    public void onLoginFailed(int resultCode, String message, AccountInfoEx accountInfoEx) {
        VLog.i(TAG, "loginSuccAndBindPhoneOrEmail , code = " + resultCode);
        // With a returned account this still completes the login through finishLoginFlow, so the
        // session is synced, reported and a binding guide is queued; a null account changes
        // nothing.
        if (accountInfoEx == null) {
            return;
        }
        accountInfo = accountInfoEx;
        finishLoginFlow();
    }

    @Override
    public void startOAuthLoginMsg(String url, int state) {
        OAuthLoginMsgActivity.start(this, url, state);
    }

    @Override
    public void startOauthBindPhone(String data, int type, String source) {
        OauthBindPhoneActivity.start(this, data, type, source);
    }


    /**
     * Only the pair for the current mode counts: in phone mode with phone "123" and an empty phone
     * password the button is disabled even when both email fields are filled.
     */
    private void updateLoginButtonState(String phone, String email, String phonePwd, String emailPwd) {
        if (phoneLoginMode) {
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(phonePwd)) {
                setLoginButtonEnabled(true);
            } else {
                setLoginButtonEnabled(false);
            }
        } else {
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(emailPwd)) {
                setLoginButtonEnabled(true);
            } else {
                setLoginButtonEnabled(false);
            }
        }
    }


    /**
     * Replays actions 1 and 2 and resets them; action 3 stays parked until onSendStateChanged or
     * onPrivacyDismissed clears it.
     */
    private void handlePendingAction() {
        switch (pendingAction) {
            case 1:
                startLogin();
                pendingAction = 0;
                break;
            case 2:
                onRegisterClicked();
                pendingAction = 0;
                break;
        }
    }

    private void startLogin() {
        // Clearing captcha mode makes recordAccountHistory store the typed account;
        // markRequestAllowed persists the network flag before submitLogin needs the network.
        captchaLoginMode = false;
        markRequestAllowed();
        submitLogin();
    }

    /**
     * Order: sync and report first, then the success path saves and notifies, and last the binding
     * screen is queued as a guide rather than started.
     */
    private void finishLoginFlow() {
        AccountSyncHelper.sync(loginPkgName, fromDetail);
        AccountReportHelper.report();
        handleLoginSuccess();
        openBindPhoneEmail();
    }

    private void onRegisterClicked() {
        markRequestAllowed();
        presenter.reportRegisterClick();
        openPhoneRegister();
    }

    /**
     * Same steps as the email tab click handler in setupListeners, so a change here must be
     * mirrored there.
     */
    private void switchToEmailLogin() {
        if (!phoneLoginMode) {
            return;
        }
        phoneLoginMode = false;
        // Input type switches to text before the draft is written back, and the text watcher then
        // stores that draft under the email fields because the mode flag already changed.
        accountInput.setEditState(false, false);
        setPhoneErrorTips(false, 0);
        updateKeypadInputType();
        VLog.i(TAG, "last is mLogin=" + !phoneLoginMode);
        markRequestAllowed();
        presenter.reportEmailTabClick();

        if (!TextUtils.isEmpty(historyEmail)) {
            VLog.i(TAG, "mHisEmail not empty");
            accountInput.setTextWithFormat(historyEmail);
        } else {
            VLog.i(TAG, "mHisEmail is empty");
            accountInput.setTextWithFormat("");
        }

        // A non-empty draft uses setText; an empty one uses setTextWithOutFocus so clearing the
        // field does not take focus.
        if (!TextUtils.isEmpty(historyEmailPwd)) {
            passwordInput.setText(historyEmailPwd);
        } else {
            passwordInput.setTextWithOutFocus("");
        }
        showEmailLoginView();
    }

    /**
     * Same steps as the phone tab click handler in setupListeners, so both must change together.
     */
    private void switchToPhoneLogin() {
        if (phoneLoginMode) {
            return;
        }
        phoneLoginMode = true;
        updateKeypadInputType();
        VLog.i(TAG, "last is mLogin=" + !phoneLoginMode);
        markRequestAllowed();
        presenter.reportPhoneTabClick();

        if (!TextUtils.isEmpty(historyPhone)) {
            accountInput.setTextWithFormat(historyPhone);
        } else {
            accountInput.setTextWithFormat("");
        }

        if (!TextUtils.isEmpty(historyPhonePwd)) {
            passwordInput.setText(historyPhonePwd);
        } else {
            passwordInput.setTextWithOutFocus("");
        }
        showPhoneLoginView();
    }

    private void updateKeypadInputType() {
        VLog.d(TAG, "----setKeypadPullState----");
        if (phoneLoginMode) {
            accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            return;
        }
        accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    private void setLoginButtonEnabled(boolean enabled) {
        if (enabled) {
            loginButton.setEnabled(true);
        } else {
            VLog.d(TAG, "input is null");
            loginButton.setEnabled(false);
        }
    }

    /**
     * Hides the region picker, loads history list 1 into the dropdown, focuses the account field
     * with the keyboard shown and clears the password error area.
     */
    private void showEmailLoginView() {
        VLog.d(TAG, "showEmailNameLoginView");
        phoneTabText.setTextColor(getResources().getColor(R.color.a70_white));
        phoneTabUnderline.setVisibility(View.GONE);
        emailTabText.setTextColor(getResources().getColor(R.color.a90_black));
        emailTabUnderline.setVisibility(View.VISIBLE);
        accountInput.setViewItemBeans(AccountHistoryManager.getInstance().getHistory(1));
        accountInput.setHintText(getResources().getString(R.string.email_hint));
        regionContainer.setVisibility(View.GONE);
        accountInput.getEditText().requestFocus();
        accountInput.setFocusable(true);
        accountInput.setFocusableInTouchMode(true);
        accountInput.setEditState(false, false);
        showInputKeypad(accountInput);
        setEmailErrorTips(false, 0);
    }

    private void showPhoneLoginView() {
        phoneTabText.setTextColor(getResources().getColor(R.color.a90_black));
        phoneTabUnderline.setVisibility(View.VISIBLE);
        emailTabText.setTextColor(getResources().getColor(R.color.a70_white));
        emailTabUnderline.setVisibility(View.GONE);
        // The first stored phone entry supplies the region code; with no history the current label
        // is kept and a network region lookup may replace it.
        List<AccountHistoryBean> dataList = AccountHistoryManager.getInstance().getHistory(0);
        accountInput.setViewItemBeans(dataList);
        if (dataList != null && dataList.size() > 0) {
            String code = dataList.get(0).getPhoneAreaCode();
            regionCodeText.setText(code);
            accountInput.setTextValue(code);
        } else {
            accountInput.setTextValue(String.valueOf(regionCodeText.getText()));
            // The lookup only runs after privacy agreement and all permissions, since it uses the
            // network.
            if (isAllPermissionGranted() && isPrivacyAgreed()) {
                ConfigManager.getInstance().requestRegion(new ConfigManager.RegionCallback() {
                    @Override
                    public void onRegionResult(RegionMode regionMode) {
                        // The callback is ignored when the screen is finishing, the region is
                        // null, the region is not domestic, or a restored code exists.
                        if (!isFinishing()) {
                            if (regionMode == null) {
                                VLog.e(TAG, "regionMode is null");
                                return;
                            }
                            if (!ConfigManager.getInstance().isDomesticRegion()) {
                                return;
                            }
                            if (!TextUtils.isEmpty(savedRegionPhoneCode)) {
                                return;
                            }
                            String code = regionMode.getRegionPhoneCode();
                            regionCodeText.setText(code);
                            // The user may have switched to email while the lookup ran, so the
                            // spinner value is only updated in phone mode; the label is updated
                            // either way.
                            if (phoneLoginMode) {
                                accountInput.setTextValue(code);
                            }
                        }
                    }
                });
            }
        }
        accountInput.setHintText(getResources().getString(R.string.phone_hint));
        regionContainer.setVisibility(View.VISIBLE);
        setEmailErrorTips(false, 0);
    }

    /**
     * Returns early without network; the region code is only sent in phone mode, with "+"
     * stripped, so "+86" becomes "86".
     */
    private void submitLogin() {
        if (!checkNetworkAvailable()) {
            return;
        }
        String account = accountInput.getText();
        String code = "";
        if (phoneLoginMode) {
            code = regionCodeText.getText().toString();
        }
        String pwd = passwordInput.getText();
        // Empty account or password stops with a toast; phone mode additionally requires
        // PasswordUtils.isValidPhone to accept the account.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            showToast(R.string.account_not_null, 0);
            return;
        }
        if (phoneLoginMode && !PasswordUtils.isValidPhone(account)) {
            showToast(R.string.phone_hint_008, 0);
            return;
        }
        if (!TextUtils.isEmpty(code)) {
            code = code.replace("+", "");
        }
        // Saved so handleLoginSuccess can cache the password once the server confirms the login.
        pendingPassword = pwd;
        presenter.login(account, code, pwd,
                verifySdkUrl, verifyToken, verifyConstId);
    }

    /**
     * Entry point for every successful login; the null guard makes it a no-op when no account was
     * delivered.
     */
    private void handleLoginSuccess() {
        VLog.i(TAG, "turnLoginSuccess() enter");
        if (accountInfo == null) {
            VLog.e(TAG, "turnLoginSuccess(), -------mAccountInfoEx is null---");
            return;
        }

        AccountInfoUtils.saveAccountInfo(accountInfo);
        // Marking success prevents onDestroy from reporting a cancellation later.
        callbackState = 1;
        accountInfo.getId();
        accountInfo.getAuthtoken();
        // The cached password is the one from the last submitLogin, paired with the token of the
        // new account.
        AccountManagerHelper.getInstance().cachePassword(pendingPassword, accountInfo.getVivotoken());
        AccountManagerHelper.getInstance().notifyLoginResult(
                LoginActivityNewVersion.class.getSimpleName(), -1, accountInfo, fromContext, loginPkgName, fromDetail, false);
        presenter.reportLoginResult(true, "");
        // History is written after the success report, and checkPersonInfo answers through
        // onUserInfoChecked, which also advances the guide queue.
        recordAccountHistory();
        presenter.checkPersonInfo();
    }

    private void openBindPhoneEmail() {
        VLog.i(TAG, "onBindPhoneEmail() enter");
        if (accountInfo == null) {
            VLog.e(TAG, "onBindPhoneEmail() , mAccountInfo is null......");
            return;
        }
        // Optional binding (forcebind false) built from the server's account data and queued in
        // LoginGuideManager, not started here.
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        String mNewPhoneNum = accountInfo.getPhoneNum();
        String mNewEmail = accountInfo.getEmail();
        String randomNum = accountInfo.getRandomNum();
        intent.putExtra("phonenum", mNewPhoneNum);
        intent.putExtra("email", mNewEmail);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", false);
        intent.putExtra("regionCode", accountInfo.getRegionCode());
        LoginGuideManager.getInstance().addGuideIntent(intent);
    }

    /**
     * Despite the names, this area holds errors for the account field in both modes; the text is
     * only replaced for a non-zero id, so hide calls with 0 keep the last message.
     */
    private void setPhoneErrorTips(boolean show, int stringResId) {
        getResources();
        if (stringResId != 0) {
            phoneErrorTips.setErrorTipsText(stringResId);
        }
        phoneDividerLine.setColorWhiteToRed(show);
        phoneErrorTips.showErrorTips(show);
    }

    /**
     * Used for password-field errors in both modes; a 0 id leaves the previous text in place.
     */
    private void setEmailErrorTips(boolean show, int stringResId) {
        getResources();
        if (stringResId != 0) {
            emailErrorTips.setErrorTipsText(stringResId);
        }
        emailErrorTips.showErrorTips(show);
        emailDividerLine.setColorWhiteToRed(show);
    }

    public void setupListeners() {
        // Registered before any listener so identifyVerifyResult can receive events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        accountInput.setOnItemClickListener(new SpinnerEditView.DropdownListener() {
            @Override
            public void onToggle(boolean isCheck) {
                // Only opening the dropdown hides the keyboard and is reported; closing it does
                // nothing.
                if (isCheck) {
                    VLog.d(TAG, "HistoryToggleButtonClick, isCheck " + isCheck);
                    hideInputKeypad();
                    presenter.reportHistoryToggleClick(phoneLoginMode);
                }
            }

            @Override
            public void onItemSelected(int position, AccountHistoryBean accountHistoryBean) {
                // Picking a phone entry also restores its region code into both the label and the
                // spinner value.
                if (phoneLoginMode) {
                    String code = accountHistoryBean.getPhoneAreaCode();
                    regionCodeText.setText(code);
                    accountInput.setTextValue(code);
                }
                presenter.reportHistoryItemClick(phoneLoginMode);
            }

            @Override
            public void onItemRemoved(int position, AccountHistoryBean accountHistoryBean) {
                presenter.reportHistoryDeleteClick(phoneLoginMode);
                // Removes the entry from the history list matching the current mode: 0 for phone,
                // 1 for email.
                if (phoneLoginMode) {
                    AccountHistoryManager.getInstance().removeHistory(0, accountHistoryBean);
                } else {
                    AccountHistoryManager.getInstance().removeHistory(1, accountHistoryBean);
                }
            }
        });
        accountInput.setFocusChangeListener(new SpinnerEditView.FocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Any focus gain clears the account error in the else branch; errors are only
                // evaluated when an EditText loses focus.
                if (hasFocus) {
                    lastFocusTime = System.currentTimeMillis();
                }
                if (!hasFocus && (view instanceof EditText)) {
                    // In email mode only emptiness is checked; format is not validated here.
                    if (!phoneLoginMode) {
                        if (TextUtils.isEmpty(accountInput.getText())) {
                            setPhoneErrorTips(true, R.string.plz_input_email);
                        }
                        return;
                    }
                    Editable editable = ((EditText) view).getText();
                    String account = editable == null ? "" : editable.toString();
                    if (TextUtils.isEmpty(account)) {
                        return;
                    }
                    // Only "+86" gets a format check, with spaces removed first, so "123 4567" is
                    // checked as "1234567"; other regions clear the error.
                    if ("+86".contentEquals(regionCodeText.getText())) {
                        boolean hasPhoneErr = !PasswordUtils.isMainlandPhone(account.replace(" ", ""));
                        setPhoneErrorTips(hasPhoneErr, R.string.phone_hint_008);
                        return;
                    }
                    setPhoneErrorTips(false, 0);
                } else {
                    setPhoneErrorTips(false, 0);
                }
            }
        });
        passwordInput.setFocusChangeListener(new CustomEditView.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Entering the password clears its error and, if the account is still empty, shows
                // the mode-specific account prompt; leaving it empty shows the password prompt.
                if (hasFocus) {
                    lastFocusTime = System.currentTimeMillis();
                    setEmailErrorTips(false, 0);
                    if (TextUtils.isEmpty(accountInput.getText())) {
                        int pleaseInputPhone = phoneLoginMode ? R.string.please_input_phone : R.string.email_hint;
                        setPhoneErrorTips(true, pleaseInputPhone);
                    }
                } else if (TextUtils.isEmpty(passwordInput.getText())) {
                    setEmailErrorTips(true, R.string.enter_password_new);
                }
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the privacy check, so it closes even when the
                // policy dialog appears.
                hideInputKeypad();
                if (!isPrivacyAgreed()) {
                    pendingAction = 1;
                    showPrivacyPolicyDialog(true);
                    return;
                }

                startLogin();
            }
        });
        loginButton.setEnabled(false);
        accountInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The current mode decides which draft the field belongs to, and the button state
                // is recomputed from all four drafts.
                if (phoneLoginMode) {
                    historyPhone = editable.toString();
                } else {
                    historyEmail = editable.toString();
                }
                updateLoginButtonState(historyPhone, historyEmail, historyPhonePwd, historyEmailPwd);
                String account = accountInput.getText();
                if (!TextUtils.isEmpty(account)) {
                    setPhoneErrorTips(false, 0);
                }
            }
        });
        passwordInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the account watcher for passwords, keeping the two mode drafts apart.
                if (phoneLoginMode) {
                    historyPhonePwd = editable.toString();
                } else {
                    historyEmailPwd = editable.toString();
                }
                updateLoginButtonState(historyPhone, historyEmail, historyPhonePwd, historyEmailPwd);
                String password = passwordInput.getText();
                if (!TextUtils.isEmpty(password)) {
                    setEmailErrorTips(false, 0);
                }
            }
        });

        // Chosen after the watchers are attached, so text set while showing the starting mode is
        // captured into that mode's draft.
        if (ConfigManager.getInstance().isDomesticRegion()) {
            phoneLoginMode = true;
            showPhoneLoginView();
        } else {
            phoneLoginMode = false;
            showEmailLoginView();
        }

        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isPrivacyAgreed()) {
                    showPrivacyPolicyDialogNow();
                    return;
                }

                // Network use is allowed before the availability check; in phone mode the region
                // code is forwarded with the account.
                markRequestAllowed();
                if (!checkNetworkAvailable()) {
                    return;
                }
                presenter.reportForgetPwdClick();
                FindPasswordActivity.startWithAccount(LoginActivityNewVersion.this,
                        "1", accountInput.getText(), phoneLoginMode ? regionCodeText.getText().toString() : "");
            }
        });
        regionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isPrivacyAgreed()) {
                    showPrivacyPolicyDialogNow();
                    return;
                }

                // Requires the privacy agreement and marks network use allowed before the region
                // chooser opens.
                markRequestAllowed();
                ChoseRegionActivity.start(LoginActivityNewVersion.this, 1, 6);
            }
        });
        phoneTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (phoneLoginMode) {
                    return;
                }
                phoneLoginMode = true;
                updateKeypadInputType();
                VLog.i(TAG, "last is mLogin=" + !phoneLoginMode);
                markRequestAllowed();
                presenter.reportPhoneTabClick();

                if (!TextUtils.isEmpty(historyPhone)) {
                    accountInput.setTextWithFormat(historyPhone);
                } else {
                    accountInput.setTextWithFormat("");
                }

                if (!TextUtils.isEmpty(historyPhonePwd)) {
                    passwordInput.setText(historyPhonePwd);
                } else {
                    passwordInput.setTextWithOutFocus("");
                }
                showPhoneLoginView();
            }
        });
        emailTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!phoneLoginMode) {
                    return;
                }
                phoneLoginMode = false;
                accountInput.setEditState(false, false);
                setPhoneErrorTips(false, 0);
                updateKeypadInputType();
                VLog.i(TAG, "last is mLogin=" + !phoneLoginMode);
                markRequestAllowed();
                presenter.reportEmailTabClick();

                if (!TextUtils.isEmpty(historyEmail)) {
                    VLog.i(TAG, "mHisEmail not empty");
                    accountInput.setTextWithFormat(historyEmail);
                } else {
                    VLog.i(TAG, "mHisEmail is empty");
                    accountInput.setTextWithFormat("");
                }

                if (!TextUtils.isEmpty(historyEmailPwd)) {
                    passwordInput.setText(historyEmailPwd);
                } else {
                    passwordInput.setTextWithOutFocus("");
                }
                showEmailLoginView();
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isPrivacyAgreed()) {
                    pendingAction = 2;
                    showPrivacyPolicyDialog(true);
                    return;
                }

                onRegisterClicked();
            }
        });
    }

    public void initPresenterData() {
        presenter.initData(loginPkgName);
    }

    /**
     * No-op until the privacy agreement; afterwards it persists the network flag read by
     * onAllPermissionGranted2 and reports a page show, mode "1" for phone and "2" for email, on
     * every call.
     */
    protected void markRequestAllowed() {
        VLog.d(TAG, "mark request allowd...");
        if (!isPrivacyAgreed()) {
            return;
        }
        PreferenceUtils.putBoolean(LoginActivityNewVersion.this, "sp_allow_use_network", true);
        NetworkPermissionHelper.allowNetwork(App.getInstance());
        presenter.reportLoginPageShow(phoneLoginMode ? "1" : "2", loginPkgName, fromDetail, loginJumpPage, String.valueOf(loginType));
    }


    @Override
    public void showLoginErrorDialog(String errorMsg, boolean isBatchErr) {
        // Without network the failure is reported with code 10212 and the no-network variant is
        // shown; otherwise the error-dialog show is reported.
        if (!FunctionUtils.isNetworkAvailable(BaseLib.getContext())) {
            presenter.reportLoginResult(false, String.valueOf(10212));
            com.torviria.widget.dialog.i dialog = new com.torviria.widget.dialog.i(this, -2);
            dialog.C(R.string.no_net);
            dialog.r(errorMsg);
            dialog.x(R.string.settings_wifi, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            try {
                if (!isFinishing()) {
                    dialog.H();
                }
            } catch (Exception e) {
            }
        } else {
            presenter.reportLoginErrorDialogShow();
            com.torviria.widget.dialog.i dialog = new com.torviria.widget.dialog.i(this, -2);
            dialog.r(errorMsg);
            // Batch errors offer cancel and forgot-password; other errors offer an SMS login and
            // forgot-password.
            if (isBatchErr) {
                dialog.s(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int whichButton) {

                    }
                });
                dialog.x(R.string.foget_pwd, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int whichButton) {
                        FindPasswordActivity.startWithAccount(LoginActivityNewVersion.this,
                                "1", accountInput.getText(), phoneLoginMode ? regionCodeText.getText().toString() : "");
                    }
                });
            } else {
                dialog.x(R.string.retry_mix_auth, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.reportSmsLoginClick();
                        // The SMS login screen receives login type "10006" and the authenticator
                        // response, and this screen finishes so it does not remain behind it.
                        Intent intent = new Intent(LoginActivityNewVersion.this, LoginMsgCommonActivity.class);
                        intent.putExtra("login_type", "10006");
                        intent.putExtra("accountAuthenticatorResponse", authenticatorResponse);
                        LoginActivityNewVersion.this.startActivity(intent);
                        LoginActivityNewVersion.this.finish();
                    }
                });
                dialog.s(R.string.foget_pwd, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int whichButton) {
                        presenter.reportDialogForgetPwdClick();
                        FindPasswordActivity.startWithAccount(LoginActivityNewVersion.this,
                                "1", accountInput.getText(), phoneLoginMode ? regionCodeText.getText().toString() : "");
                    }
                });
            }
            // Nothing is shown once the screen is finishing, and exceptions from displaying are
            // ignored.
            try {
                if (!isFinishing()) {
                    dialog.H();
                }
            } catch (Exception e) {
            }
        }
    }

    private void startCaptchaLogin() {
        // Captcha mode makes recordAccountHistory store the phone number the server returns
        // instead of the typed account.
        captchaLoginMode = true;
        markRequestAllowed();

        if (LoginTypeConfig.isSupported(15)) {
            presenter.startChallengeLogin(15);
        } else {
            showToast(R.string.challenge_not_support, 0);
        }
    }


    @Override
    public String getLoginPkgName() {
        return loginPkgName;
    }

    @Override
    protected void onDestroy() {
        // Cancellation is reported only when no success, -3 result or back press set
        // callbackState, and only for an empty loginType.
        super.onDestroy();
        VLog.i(TAG, "-----onDestroy()--------");
        VLog.d(TAG, "mCallbackState=" + callbackState);
        EventBus.getDefault().unregister(this);
        if (callbackState == 0) {
            VLog.d(TAG, "mLoginJumpType=" + loginType);
            if (TextUtils.isEmpty(loginType)) {
                AccountManagerHelper.getInstance().notifyLoginCanceled(0, fromContext);
            }
        }
        if (presenter != null) {
            presenter.detachView(this);
        }
    }

    @Override
    public void showVerifyActivity(String sdkUrl, String url, String from) {
        VLog.i(TAG, "showVerifyActivity(), sdkUrl=" + url);
        // The SDK URL is stored for the resubmitted login; the token and constId arrive later
        // through onActivityResult request 1.
        if (isFinishing()) {
            return;
        }
        verifySdkUrl = sdkUrl;
        VerifyPopupActivity.start(this, 7, url, from, 1);
    }

    @Override
    public void showAccountErrorTips(String erroTips) {
        // Empty tips are ignored; this path sets the text and visibility directly instead of going
        // through setPhoneErrorTips.
        if (TextUtils.isEmpty(erroTips)) {
            return;
        }
        phoneErrorTips.setErrorTipsText(erroTips);
        phoneErrorTips.setVisibility(View.VISIBLE);
        phoneDividerLine.setColorWhiteToRed(true);
    }

    @Override
    public void onResultCallback(int resultCode, AccountInfo accountInfo) {
        // Only RESULT_OK and -3 change callbackState; any other code leaves it as it was before
        // super handles the result.
        if (resultCode == RESULT_OK) {
            callbackState = 1;
            accountInfo.getAuthtoken();
            accountInfo.getId();
        } else if (resultCode == -3) {
            callbackState = 2;
        }
        super.onResultCallback(resultCode, accountInfo);
    }

    @Override
    public void verifyAccount(int type, String verifyAccount, String verifyRandomNum,
                  String verifyEmail, String verifyPhoneNum, String verifyString) {
        VLog.i(TAG, "------verifyAccount()------------ ");
        if (isFinishing()) {
            return;
        }
        // Verification starts only for a non-empty account, passing the current mode along.
        if (TextUtils.isEmpty(verifyAccount)) {
            return;
        }
        IdentifyVerifyActivity.startWithFrom(this,
                verifyAccount, verifyRandomNum, verifyEmail, verifyString,
                2, phoneLoginMode);
    }

    @Override
    public boolean isPhoneLogin() {
        return phoneLoginMode;
    }

    @Override
    public void onPrivacyAgreed() {
        super.onPrivacyAgreed();
        // onAllPermissionGranted2 reads the stored network flag before markRequestAllowed below
        // writes it.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
        markRequestAllowed();
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        VLog.d(TAG,
                "mLoginType=" + accountLoginType + ",mFromContext=" + fromContext + ",mLoginPkgName=" + loginPkgName
                + ",mFromDetail=" + fromDetail + ",mLoginJumpPage=" + loginJumpPage + ",mLoginJumpType=" + loginType
                + ",mResponse=" + authenticatorResponse);
        // Reports the page show with the current mode, then refreshes region and config only when
        // network use was allowed before.
        presenter.reportLoginPageShow(phoneLoginMode ? "1" : "2", loginPkgName, fromDetail, loginJumpPage, String.valueOf(loginType));
        if (PreferenceUtils.getBoolean(BaseLib.getContext(), "sp_allow_use_network")) {
            ConfigManager.getInstance().refreshRegion(null);
            requestRegionConfig();
        }
        // An existing login is handed to LoginStateManager and the screen finishes, yet
        // handlePendingAction still runs afterwards because finish does not return.
        if (LoginStateManager.getInstance().isAccountLogin()) {
            LoginStateManager.getInstance().handleAlreadyLogin();
            finish();
        }
        handlePendingAction();
    }

    /**
     * A null account or any code other than 0 and 10232 leaves the screen as it is; 0 runs the
     * plain success path and 10232 the full flow with the binding guide.
     */
    protected void checkTurnLoginSuccess2(int code) {
        VLog.i(TAG, "checkTurnLoginSuccess() , code=" + code);
        if (accountInfo == null) {
            return;
        }
        if (code == 0) {
            handleLoginSuccess();
        } else if (code == 10232) {
            finishLoginFlow();
        }
    }

    @Override
    public void onUserInfoChecked(boolean result, int gender, int region, int birthday) {
        VLog.i(TAG, "showPersonInfoGuideActivity");
        // The profile-completion screen opens only when the check reports true; the guide queue
        // advances in both cases.
        if (result) {
            CompleteUserInfoActivity.start(this, gender, region, birthday);
        }
        LoginGuideManager.getInstance().startNextGuide();
    }

    protected void recordAccountHistory() {
        // Password login in phone mode with a region code writes the typed account to lists 0 and
        // 3; an empty region code writes nothing; email mode writes list 1.
        if (!captchaLoginMode) {
            if (phoneLoginMode) {
                String name = regionCodeText.getText().toString();
                if (!TextUtils.isEmpty(name)) {
                    AccountHistoryManager.getInstance().addHistory(0, new AccountHistoryBean(accountInput.getText(), name));
                    AccountHistoryManager.getInstance().addHistory(3, new AccountHistoryBean(accountInput.getText(), name));
                }
            } else {
                AccountHistoryManager.getInstance().addHistory(1, new AccountHistoryBean(accountInput.getText()));
            }
        } else {
            // Captcha login records the server's phone number with region "86" in list 3 only, and
            // nothing when that number is empty.
            if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getPhoneNum())) {
                AccountHistoryManager.getInstance().addHistory(3, new AccountHistoryBean(accountInfo.getPhoneNum(), "86"));
            }
        }
    }

    @Subscribe
    public void identifyVerifyResult(IdentifyEvent event) {
        VLog.i(TAG, "identifyVerifyResult(), identifyEvent: " + event);
        // Each non-null event is reported as a login result with its success flag and code.
        if (event != null) {
            presenter.reportLoginResult(event.isIssuc(), String.valueOf(event.getCode()));
        }
    }

    public void requestRegionConfig() {
        presenter.requestConfig(loginPkgName);
    }
}
