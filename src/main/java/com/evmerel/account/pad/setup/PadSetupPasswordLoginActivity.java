/*
 * Runs a password login screen for phone or email accounts, with the two modes sharing one account
 * field and one password field. Each mode keeps its own account and password drafts, and the login
 * button is enabled only when both drafts of the current mode are non-empty. Ticking the agreement
 * checkbox allows network use and unlocks the forgot-password, region and login actions. doLogin
 * checks the input and passes it to PadLoginPresenter, which answers through the LoginCallback
 * methods here. Results from child screens come back in onActivityResult and end in doLogin,
 * onLoginSuccess or the bind flow, while callbackState decides whether onDestroy still sends a
 * login cancel.
 */
package com.evmerel.account.pad.setup;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.activity.AccountBindPhoneActivity;
import com.evmerel.account.function.web.BannerWebActivity;
import com.evmerel.account.activity.ChoseRegionActivity;
import com.evmerel.account.activity.FindPasswordActivity;
import com.evmerel.account.activity.IdentifyVerifyActivity;
import com.evmerel.account.activity.VerifyPopupActivity;
import com.evmerel.account.application.App;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.base.manager.AccountManager2;
import com.evmerel.account.base.manager.data.AccountHistoryManager;
import com.evmerel.account.base.manager.data.ConfigManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.network.NetworkPermissionHelper;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.login.AccountManagerHelper;
import com.evmerel.account.pad.common.BasePadLoginActivity;
import com.evmerel.account.pad.common.contract.LoginCallback;
import com.evmerel.account.pad.common.presenter.PadLoginPresenter;
import com.evmerel.account.sync.AccountSyncHelper;
import com.evmerel.account.utils.AccountInfoUtils;
import com.evmerel.account.utils.KeyboardHelper;
import com.evmerel.account.widget.CustomEditView;
import com.torviria.widget.button.VButton;
import com.vivo.frameworksupport.widget.CompatCheckBox;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class PadSetupPasswordLoginActivity extends BasePadLoginActivity
        implements LoginCallback, KeyboardHelper.CountDownListener {
    /**
     * Intent extra key that readLoginType reads into loginJumpType; onBackPressed and onDestroy
     * send a login cancel only while loginJumpType is empty.
     */
    private static final String LOGIN_TYPE = "login_type";
    /**
     * Bundle key for the login mode, saved as "1" for phone and "2" for email; initLoginMode
     * treats only "1" as phone.
     */
    private static final String IS_PHONE_LOGIN = "isPhoneLogin";
    /**
     * Preference flag that markRequestAllowed sets to true; onAllPermissionGranted2 refreshes the
     * config only when it is set.
     */
    private static final String SP_ALLOW_USE_NETWORK = "sp_allow_use_network";
    private static final String TAG = "LoginSetupActivity";
    protected LinearLayout progressLayout;
    private TextView phoneTab;
    private TextView emailTab;
    private View phoneTabIndicator;
    private View emailTabIndicator;
    protected TextView accountLabel;
    protected ViewGroup regionSelector;
    protected TextView regionCodeText;
    protected CustomEditView accountInput;
    protected CustomEditView passwordInput;
    protected TextView closeText;
    protected TextView forgotPasswordText;
    private CompatCheckBox agreeCheckBox;
    protected VButton loginButton;
    private Button cancelButton;
    /**
     * Per-mode drafts written by the two text watchers. A tab click copies the chosen mode's pair
     * back into the shared inputs, so each mode keeps its own text even though both use the same
     * two views.
     */
    protected String savedPhoneAccount;
    protected String savedEmailAccount;
    protected String savedPhonePassword;
    protected String savedEmailPassword;
    private TextView agreementText;
    /**
     * Wall-clock milliseconds of the latest focus gain on either input field.
     */
    protected long lastFocusTime;

    protected PadLoginPresenter presenter;
    private View backView;
    /**
     * Account data that onLoginSuccess saves. It is replaced by bind, verify and password-change
     * results and by onLoginNeedBind and onAccountInfoUpdated; while it is null, the success and
     * bind paths return early.
     */
    protected AccountInfoEx mAccountInfo;
    /**
     * True while the locked dialog is showing; saved with lockedMsg so onResume can show the
     * dialog again after the activity is recreated.
     */
    private boolean showingLockedDialog;
    private boolean historyToggleCheck;
    /**
     * onSaveInstanceState always stores true here, so it is true only in an instance rebuilt from
     * saved state; onResume clears it after the first resume.
     */
    private boolean switchScreen;
    private String lockedMsg;
    /**
     * 0 means no outcome is recorded yet, 1 means login success (set by onLoginResult on RESULT_OK
     * and by onLoginSuccess), 2 means result code -3, and 3 means back was pressed. onDestroy
     * sends a cancel only at 0.
     */
    private int callbackState = 0;
    /**
     * Starts as "" but becomes null when the intent has no such extra. TextUtils.isEmpty treats
     * null as empty, while String.valueOf reports it as the text "null".
     */
    private String loginJumpType = "";
    protected boolean isPhoneLogin = true;
    private KeyboardHelper sessionHelper;
    protected boolean isNightMode = false;
    /**
     * Picks verify type 11 instead of 7 in showVerifyPopup.
     */
    protected boolean isSecondVerifyMode = false;
    /**
     * Login mode restored from saved state; a non-empty value overrides the domestic check in
     * initLoginMode.
     */
    private String phoneLoginType;
    /**
     * Region code restored from saved state; when it is non-empty, showPhoneLoginView shows it
     * instead of loading one.
     */
    private String regionCode;
    /**
     * Password last sent by doLogin, or the one returned by a case 4 result; onLoginSuccess passes
     * it to savePassword.
     */
    protected String password;
    /**
     * randomNum, token and constId are sent with every login. showVerifyPopup sets randomNum, and
     * a case 1 result sets the other two before retrying; the case 1 branch then resets all three
     * to "".
     */
    protected String randomNum = "";
    protected String token = "";
    protected String constId = "";
    /**
     * 隐私条款同意状态
     */
    private boolean agreementChecked = false;

    /**
     * Loads the region asynchronously. The callback does nothing once the activity is finishing,
     * and it fills the region code text only when the config reports domestic; a null model is
     * only logged.
     */
    private void loadRegionCode() {
        ConfigManager.getInstance().loadRegion(new ConfigManager.RegionCallback() {
            @Override
            public void onRegionResult(RegionMode regionModel) {
                if (isFinishing()) {
                    return;
                }
                if (null != regionModel) {
                    if (ConfigManager.getInstance().isDomestic()) {
                        regionCodeText.setText(regionModel.getRegionPhoneCode());
                    }
                } else {
                    VLog.e(TAG, "regionMode is null");
                }
            }
        });
    }

    @Override
    public boolean isPhoneLoginMode() {
        return isPhoneLogin;
    }

    @Override
    public boolean isSimLoginSupported() {
        return false;
    }

    @Override
    public void showPassword() {

    }

    /**
     * Restored fields are read before initView and initLoginMode so that initLoginMode sees the
     * saved mode. initView must run before initListeners because the listeners use the presenter
     * and views it creates.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.i(TAG, "onCreate LoginBaseActivity");
        setContentView(R.layout.v_login_setup_new);
        readLoginType();
        // Only flags and strings are restored here; the account and password text are put back
        // later in onRestoreInstanceState, once the views exist.
        if (savedInstanceState != null) {
            regionCode = savedInstanceState.getString("regionCode");
            phoneLoginType = savedInstanceState.getString(IS_PHONE_LOGIN);
            showingLockedDialog = savedInstanceState.getBoolean("isShowLockedDialog");
            switchScreen = savedInstanceState.getBoolean("switchScreen");
            lockedMsg = savedInstanceState.getString("lockedMsg");
            historyToggleCheck = savedInstanceState.getBoolean("historyToggleCheck");
            randomNum = savedInstanceState.getString("randomNum");
            tipsMsg = savedInstanceState.getString("tips_msg");
        }
        initView();
        initListeners();
        initLoginMode();
    }

    /**
     * When the agreement is already ticked and every permission is granted, this runs the
     * onAllPermissionGranted2 path again: it reports exposure, may refresh the config, and
     * finishes if an account already exists.
     */
    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        if (agreementChecked) {
            if (isAllPermissionGranted()) {
                onAllPermissionGranted2();
            }
        }
        FunctionUtils.applySystemBarStyle(PadSetupPasswordLoginActivity.this);
    }

    @Override
    public void verifyAccount4(int type, String accountName, String userId, String transId, String bizToken, String abs) {
        VLog.i(TAG, "------verifyAccount()------------ ");
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(accountName)) {
            return;
        }
        IdentifyVerifyActivity.startWithFrom(PadSetupPasswordLoginActivity.this, accountName, userId, transId, abs, 2, isPhoneLogin);
    }

    /**
     * With non-null account info, code 0 completes the login and 10232 takes the bind path; any
     * other code does nothing.
     */
    protected void checkSimPwdOrLoginSuccess(int code) {
        VLog.i(TAG, "checkSimPwdOrTurnLoginSuccess() , code=" + code);
        VLog.d(TAG, "mAccountInfoEx=" + mAccountInfo);
        if (mAccountInfo == null) {
            return;
        }
        if (code == 0) {
            onLoginSuccess();
        } else if (code == 10232) {
            handleBindPhoneOrEmail();
        }
    }

    /**
     * The progress layout is shown only in landscape, and source is ignored; hideProgress follows
     * the same rule.
     */
    @Override
    public void showProgress(int source) {
        if (isLandscape()) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress(int source) {
        if (isLandscape()) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化UI
     */
    public void initView() {
        VLog.i(TAG, " initView ");
        presenter = new PadLoginPresenter(this, loginType);
        isNightMode = FunctionUtils.isNightModeUsed();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        progressLayout = findViewById(R.id.progress_layout);
        phoneTab = findViewById(R.id.phone_tab);
        emailTab = findViewById(R.id.email_tab);
        phoneTabIndicator = findViewById(R.id.phone_tab_indicator);
        emailTabIndicator = findViewById(R.id.email_tab_indicator);
        FunctionUtils.setTabStyle(phoneTab, phoneTabIndicator, 510);
        FunctionUtils.setTabStyle(emailTab, emailTabIndicator, 510);
        accountLabel = findViewById(R.id.tv_account_label);
        regionSelector = findViewById(R.id.region_selector);
        regionCodeText = findViewById(R.id.tv_region_code);
        accountInput = findViewById(R.id.account_custom_view);
        passwordInput = findViewById(R.id.pwd_custom_view);
        passwordInput.setPwdEditView(true);
        passwordInput.setHintText(getResources().getString(R.string.vd_password));
        passwordInput.setPwdToggleEnabled(true);
        closeText = findViewById(R.id.tv_close);
        forgotPasswordText = findViewById(R.id.forget_pwd);
        ViewGroup agreementLayout = findViewById(R.id.ll_login_agreenment);
        agreementText = findViewById(R.id.terms);
        // Formats the agreement string with two web links and two keywords, "permission" and
        // "cloud", then appends a zero-width space. The link listener below opens a dialog for
        // each keyword and opens any other target as a web page.
        String privacyText = String.format(getString(R.string.agreement_login),
                "https://account.example/usrprd/v5/pro/regpro",
                "https://account.example/protocal/v5/privacy", "permission", "cloud") + '\u200b';
        Spanned spanned = Html.fromHtml(privacyText);
        FunctionUtils.setLinkText(spanned, agreementText,
                BaseLib.getContext(), null, new LinkClickListener() {
                    @Override
                    public void onLinkClick(String url) {
                        if ("permission".equals(url)) {
                            showPermissionDialog(true);
                        } else if ("cloud".equals(url)) {
                            showCloudSyncDialog(true);
                        } else {
                            // agreementChecked is passed along with the URL so the web page
                            // receives the current consent state.
                            BannerWebActivity.startWithUrlAndFrom(PadSetupPasswordLoginActivity.this,
                                    url, "from_setup", agreementChecked);
                        }
                    }
                });
        // A transparent highlight color stops tapped links from showing a colored box.
        agreementText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        agreeCheckBox = findViewById(R.id.check_agreement);
        loginButton = findViewById(R.id.btn_login);
        cancelButton = findViewById(R.id.btn_cancel);
        backView = findViewById(R.id.back);
        // The button starts disabled; only the text watchers enable it, once both inputs of the
        // current mode are non-empty.
        loginButton.setEnabled(false);
        // Sets the keyboard type from isPhoneLogin, which is still its default value of true at
        // this point.
        updateInputType();
    }

    public void initListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Checking runs onPrivacyAgreed2 and markRequestAllowed, reports the agreement, and loads
        // the region in phone mode. Unchecking calls clearLoginState. agreementChecked then gates
        // the other actions.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreementChecked = isChecked;
                if (isChecked) {
                    onPrivacyAgreed2();
                    markRequestAllowed();
                    presenter.reportAgreementChecked();
                    if (isPhoneLogin) {
                        loadRegionCode();
                    }
                } else {
                    clearLoginState();
                }
            }
        });
        accountInput.setFocusChangeListener(new CustomEditView.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The account label's selected state follows the focus of the account field.
                accountLabel.setSelected(hasFocus);
                if (hasFocus) {
                    lastFocusTime = System.currentTimeMillis();
                }
            }
        });
        passwordInput.setFocusChangeListener(new CustomEditView.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lastFocusTime = System.currentTimeMillis();
                }
            }
        });
        accountInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The value goes to the draft of the mode active when the text changes. The tab
                // handlers set isPhoneLogin before calling setText, so any text they set is stored
                // in the new mode's drafts.
                if (isPhoneLogin) {
                    savedPhoneAccount = s.toString();
                } else {
                    savedEmailAccount = s.toString();
                }
                updateLoginButton(savedPhoneAccount, savedEmailAccount, savedPhonePassword, savedEmailPassword);
            }
        });
        passwordInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isPhoneLogin) {
                    savedPhonePassword = s.toString();
                } else {
                    savedEmailPassword = s.toString();
                }
                updateLoginButton(savedPhoneAccount, savedEmailAccount, savedPhonePassword, savedEmailPassword);
            }
        });
        // Example: with an email draft of "a@b" and empty phone drafts, tapping phone sets both
        // inputs to "". The watchers then store "" in the phone drafts and disable the button, and
        // the email draft stays "a@b".
        phoneTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPhoneLogin = true;
                updateInputType();

                VLog.i(TAG, "last is mPhoneLogin=" + !isPhoneLogin);
                if (agreementChecked) {
                    presenter.reportPhoneTabClick();
                }
                // A null or empty draft is replaced by "", so the field never keeps the other
                // mode's text.
                if (!TextUtils.isEmpty(savedPhoneAccount)) {
                    accountInput.setText(savedPhoneAccount);
                } else {
                    accountInput.setText("");
                }
                if (!TextUtils.isEmpty(savedPhonePassword)) {
                    passwordInput.setText(savedPhonePassword);
                } else {
                    passwordInput.setText("");
                }
                showPhoneLoginView();
            }
        });
        emailTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPhoneLogin = false;
                updateInputType();

                VLog.i(TAG, "last is mPhoneLogin=" + !isPhoneLogin);
                if (agreementChecked) {
                    presenter.reportEmailTabClick();
                }
                if (!TextUtils.isEmpty(savedEmailAccount)) {
                    VLog.i(TAG, "mHisEmail =" + savedEmailAccount);
                    accountInput.setText(savedEmailAccount);
                } else {
                    VLog.i(TAG, "mHisEmail is empty");
                    accountInput.setText("");
                }
                if (!TextUtils.isEmpty(savedEmailPassword)) {
                    passwordInput.setText(savedEmailPassword);
                } else {
                    passwordInput.setText("");
                }
                showEmailLoginView();
            }
        });
        // Without the agreement, this action, the region selector and the login button all show
        // the same toast with length 1 instead of acting.
        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreementChecked) {
                    startFindPassword();
                } else {
                    showToastText(getString(R.string.vd_agreement_toast), 1);
                }
            }
        });
        regionSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreementChecked) {
                    ChoseRegionActivity.start(PadSetupPasswordLoginActivity.this, 1, 6);
                } else {
                    showToastText(getString(R.string.vd_agreement_toast), 1);
                }
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreementChecked) {
                    doLogin();
                } else {
                    showToastText(getString(R.string.vd_agreement_toast), 1);
                }
            }
        });
        // Close finishes without setting a result and reports the click only after the agreement;
        // Cancel below returns RESULT_FIRST_USER.
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreementChecked) {
                    presenter.reportCloseClick();
                }
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_FIRST_USER);
                finish();
            }
        });
    }

    /**
     * Saves the network-allowed flag, grants network permission, and reports page exposure with
     * "1" for phone mode or "2" for email mode.
     */
    protected void markRequestAllowed() {
        VLog.d(TAG, "mark request allowd...");
        PreferenceUtils.putBoolean(this, SP_ALLOW_USE_NETWORK, true);
        NetworkPermissionHelper.grant(App.getInstance()); //设置网络权限被授予
        presenter.reportPageExposure(isPhoneLogin ? "1" : "2",
                loginPkgName, fromDetail, loginJumpPage, String.valueOf(loginJumpType));
    }

    @Override
    public void startForceBindPhone(String maskPhone, String responseJson) {
        // The masked phone is stored under the "randomNum" key, and responseJson is added as
        // "openid" only when it is non-empty. Request code 7 is handled by the case 7 branch of
        // onActivityResult.
        Intent intent = new Intent(PadSetupPasswordLoginActivity.this, AccountBindPhoneActivity.class);
        intent.putExtra("randomNum", maskPhone);
        intent.putExtra("forcebind", true);
        if (!TextUtils.isEmpty(responseJson)) {
            intent.putExtra("openid", responseJson);
        }
        startActivityForResult(intent, 7);
    }

    private void startFindPassword() {
        // checkCanRequest is inherited; a false result stops the call before anything is reported.
        if (!checkCanRequest()) return;
        presenter.reportFindPasswordClick();
        FindPasswordActivity.startWithPageFrom(this, "1");
    }

    @Override
    public void onLoginNeedBind(int code, String msg, AccountInfoEx accountInfo) {
        VLog.i(TAG, "loginSuccAndBindPhoneOrEmail() , code = " + code + " , msg = " + msg + ",simAccountInfo =" + accountInfo);
        // A null account is ignored; otherwise it becomes mAccountInfo and the bind flow starts.
        if (accountInfo == null) {
            return;
        }
        mAccountInfo = accountInfo;
        handleBindPhoneOrEmail();
    }

    /**
     * Any exception while reading the intent is logged and leaves loginJumpType at "".
     */
    private void readLoginType() {
        try {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            loginJumpType = intent.getStringExtra(LOGIN_TYPE);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * Syncs the login source and completes the login before opening the bind screen, so the
     * account is saved and reported even if binding is never finished.
     */
    private void handleBindPhoneOrEmail() {
        AccountSyncHelper.syncLoginSource(loginPkgName, fromDetail);
        onLoginSuccess();
        startBindPhone();
    }

    /**
     * Copies the phone, email, random number and region code from mAccountInfo, with forcebind
     * false, unlike startForceBindPhone. The screen is started with request code 3.
     */
    private void startBindPhone() {
        VLog.i(TAG, "onBindPhoneEmail() enter");
        if (mAccountInfo == null) {
            VLog.e(TAG, "onBindPhoneEmail() , mAccountInfo is null......");
            return;
        }
        Intent intent = new Intent(PadSetupPasswordLoginActivity.this, AccountBindPhoneActivity.class);
        String phoneNum = mAccountInfo.getPhoneNum();
        String email = mAccountInfo.getEmail();
        String randomNum = mAccountInfo.getRandomNum();
        intent.putExtra("phonenum", phoneNum);
        intent.putExtra("email", email);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", false);
        intent.putExtra("regionCode", mAccountInfo.getRegionCode());
        startActivityForResult(intent, 3);
    }

    /**
     * RESULT_OK sets state 1 and calls accountInfo's getters, so accountInfo must be non-null
     * then; -3 sets state 2, and any other code leaves the state unchanged before super runs.
     */
    @Override
    public void onLoginResult(int resultCode, AccountInfo accountInfo) {
        if (resultCode == RESULT_OK) {
            callbackState = 1;
            accountInfo.getAuthtoken();
            accountInfo.getId();
        } else if (resultCode == -3) {
            callbackState = 2;
        }
        super.onLoginResult(resultCode, accountInfo);
    }

    /**
     * 登录成功处理
     */
    private void onLoginSuccess() {
        VLog.i(TAG, "turnLoginSuccess() enter");
        VLog.d(TAG, "mAccountInfoEx= " + mAccountInfo);
        if (mAccountInfo == null) {
            VLog.e(TAG, "turnLoginSuccess(), -------mAccountInfoEx is null---");
            return;
        }
        AccountInfoUtils.saveAccountInfo(mAccountInfo);
        callbackState = 1;
        mAccountInfo.getId();
        mAccountInfo.getAuthtoken();
        AccountManagerHelper.getInstance().savePassword(password, mAccountInfo.getVivotoken());
        AccountManagerHelper.getInstance().setActivity(this);
        AccountManagerHelper.getInstance().notifyLoginResult(PadSetupPasswordLoginActivity.class.getSimpleName(), -1, mAccountInfo, fromContext, loginPkgName, fromDetail, false);
        presenter.reportLoginResult(true, "");
        saveAccountHistory();

    }

    /**
     * The parameters shadow the fields and always receive them. Example: in email mode with
     * account "a@b" and an empty email password, the button is disabled no matter what the phone
     * drafts hold.
     */
    private void updateLoginButton(String savedPhoneAccount, String savedEmailAccount,
                                   String savedPhonePassword, String savedEmailPassword) {
        if (isPhoneLogin) {
            if (!TextUtils.isEmpty(savedPhoneAccount) && !TextUtils.isEmpty(savedPhonePassword)) {
                setLoginButtonEnabled(true);
            } else {
                setLoginButtonEnabled(false);
            }
        } else {
            if (!TextUtils.isEmpty(savedEmailAccount) && !TextUtils.isEmpty(savedEmailPassword)) {
                setLoginButtonEnabled(true);
            } else {
                setLoginButtonEnabled(false);
            }
        }
    }

    /**
     * Phone accounts are saved under lists 0 and 3 with the region code shown on screen, and
     * nothing is saved when that text is empty. Email accounts are saved under list 1 without a
     * region.
     */
    private void saveAccountHistory() {
        if (isPhoneLogin) {
            //保存本地历史账号
            String regionCode = regionCodeText.getText().toString();
            if (!TextUtils.isEmpty(regionCode)) {
                AccountHistoryManager.getInstance().addHistory(
                        0,
                        new AccountHistoryBean(accountInput.getText(), regionCode));
                AccountHistoryManager.getInstance().addHistory(
                        3,
                        new AccountHistoryBean(accountInput.getText(), regionCode));
            }
        } else {
            AccountHistoryManager.getInstance().addHistory(
                    1,
                    new AccountHistoryBean(accountInput.getText()));
        }
    }

    /**
     * Phone mode uses a number keyboard and email mode a text keyboard.
     */
    private void updateInputType() {
        VLog.d(TAG, "----setKeypadPullState----");
        if (isPhoneLogin) {
            accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    private void setLoginButtonEnabled(boolean enabled) {
        if (enabled) {
            loginButton.setEnabled(true);
        } else {
            VLog.d("TAG", "input is null");
            loginButton.setEnabled(false);
        }
    }

    /**
     * Highlights the email tab and hides the region selector. In landscape it clears focus from
     * both fields and hides the keyboard; otherwise it focuses the account field and shows the
     * keyboard.
     */
    private void showEmailLoginView() {
        VLog.d(TAG, "showEmailNameLoginView");
        phoneTab.setTextColor(getResources().getColor(R.color.vd_tab_font_normal));
        phoneTabIndicator.setVisibility(View.GONE);
        emailTab.setTextColor(getResources().getColor(R.color.vd_tab_font_select));
        emailTabIndicator.setVisibility(View.VISIBLE);
        accountInput.setHintText(getResources().getString(R.string.hint_email));
        regionSelector.setVisibility(View.GONE);
        accountLabel.setVisibility(View.VISIBLE);
        if (isLandscape()) {
            // 横屏时清除账号密码的焦点
            accountInput.clearFocus();
            passwordInput.clearFocus();
            hideInputKeypad();
        } else {
            accountInput.requestFocus();
            accountInput.setFocusable(true);
            accountInput.setFocusableInTouchMode(true);
            showInputKeypad(accountInput);
            String account = accountInput.getText();
            accountInput.setText(account);
        }
    }

    private void showPhoneLoginView() {
        VLog.d(TAG, "showPhoneLoginView");
        phoneTab.setTextColor(getColor(R.color.vd_tab_font_select));
        phoneTabIndicator.setVisibility(View.VISIBLE);
        emailTab.setTextColor(getResources().getColor(R.color.vd_tab_font_normal));
        emailTabIndicator.setVisibility(View.GONE);
        // A restored region code takes priority. Without one, the region is loaded only after the
        // agreement, because loading it may use the network.
        if (!TextUtils.isEmpty(regionCode)) {
            regionCodeText.setText(regionCode);
        } else {
            if (agreementChecked) {
                loadRegionCode();
            }
        }
        accountInput.setHintText(getResources().getString(R.string.hint_phone));
        regionSelector.setVisibility(View.VISIBLE);
        accountLabel.setVisibility(View.GONE);
        if (isLandscape()) {
            // 横屏时清除账号密码的焦点
            accountInput.clearFocus();
            passwordInput.clearFocus();
            hideInputKeypad();
        } else {
            accountInput.requestFocus();
            accountInput.setFocusable(true);
            accountInput.setFocusableInTouchMode(true);
            showInputKeypad(accountInput);
            String account = accountInput.getText();
            accountInput.setText(account);
        }
    }

    // 初始化登录模式
    private void initLoginMode() {
        if (accountInput == null) return;
        if (!TextUtils.isEmpty(phoneLoginType)) {
            isPhoneLogin = "1".equals(phoneLoginType);
        } else {
            isPhoneLogin = ConfigManager.getInstance().isDomestic();
        }
        accountInput.post(new Runnable() {
            @Override
            public void run() {
                if (isPhoneLogin) {
                    showPhoneLoginView();
                } else {
                    showEmailLoginView();
                }
            }
        });
    }

    private void doLogin() {
        if (!checkCanRequest()) return;
        String account = accountInput.getText();
        // Only phone mode reads the region code. Example: "+44" becomes "44", and an empty code is
        // sent as "".
        String areaCode = isPhoneLogin ? regionCodeText.getText().toString() : "";
        String pwd = passwordInput.getText();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            showToast(R.string.account_empty_string, 0);
            return;
        }
        // The phone format is checked only in phone mode; email addresses are sent without a
        // format check.
        if (isPhoneLogin && !PasswordUtils.isValidPhone(account)) {
            showToast(R.string.vd_phone_num_wrong, 0);
            return;
        }
        String validAreaCode = "";
        if (!TextUtils.isEmpty(areaCode)) {
            validAreaCode = areaCode.replace("+", "");
        }
        // The password is stored before the request so onLoginSuccess can save it once the login
        // completes.
        this.password = pwd;
        presenter.login(account, validAreaCode, pwd, randomNum, token, constId);
    }

    @Override
    public void showTipsMessage(String message) {
        showTipsDialog(message);
    }

    /**
     * 打开验证码页面
     */
    @Override
    public void showVerifyPopup(String randomNum, String sdkUrl, String sdkParams) {
        VLog.d(TAG, "showVerifyActivity(), sdkUrl=" + sdkUrl + ",sdkParams=" + sdkParams);
        if (isFinishing()) {
            return;
        }
        // Keeps randomNum so that the doLogin retry after verification sends it together with the
        // returned token and constId.
        this.randomNum = randomNum;
        int verifyType = isSecondVerifyMode ? 11 : 7;
        VerifyPopupActivity.start(this, verifyType, sdkUrl, sdkParams, 1);
    }

    @Override
    public void showLockedDialog(String msg) {
        // Reports failure 10212 and keeps the message so onResume can rebuild the dialog. The flag
        // is set to true even if show throws, and only the positive button resets it.
        presenter.reportLoginResult(false, String.valueOf(10212));
        lockedMsg = msg;
        // 显示锁定对话框
        com.vivo.frameworksupport.widget.DialogBuilder lockedDialog = new com.vivo.frameworksupport.widget.DialogBuilder(this);
        lockedDialog.setTitle(R.string.vd_locked_pwd_dialog_title);
        lockedDialog.setMessage(msg);
        lockedDialog.setPositiveButton(R.string.buffer_alert_i_know_btn,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showingLockedDialog = false;
                        dialog.dismiss();
                    }
                });
        lockedDialog.create();
        try {
            lockedDialog.show();
        } catch (Exception e) {
            VLog.e(TAG, "Exception is:" + e);
        }
        showingLockedDialog = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.i(TAG, "requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        // data is wrapped in SecureIntent only when present; every branch that needs extras skips
        // when intent is null.
        SecureIntent intent = null;
        if (data != null) {
            intent = new SecureIntent(data);
        }
        switch (requestCode) {
            // On success, constId and token are copied and the login is retried at once, and a
            // cancel is reported as failure "1". The three fields are reset after the retry has
            // used them, whatever the outcome.
            case 1:
                if (resultCode == RESULT_OK && intent != null) {
                    constId = intent.getStringExtra("constId");
                    token = intent.getStringExtra("token");
                    doLogin();
                } else if (resultCode == RESULT_CANCELED) {
                    presenter.reportLoginResult(false, "1");
                }
                token = "";
                randomNum = "";
                constId = "";
                break;
            case 6:
                // A returned region code replaces the shown one only when it is non-empty.
                if (resultCode == RESULT_OK && intent != null) {
                    String regPhoneCode = intent.getStringExtra("regionPhoneCode");
                    VLog.i(TAG, "regPhoneCode=" + regPhoneCode);
                    if (!TextUtils.isEmpty(regPhoneCode)) {
                        regionCodeText.setText(regPhoneCode);
                    }
                }
                break;
            case 7: {
                if (resultCode != RESULT_OK || intent == null)
                    break;
                // resultCodeType 2 retries the login with the current input. Otherwise a missing
                // resultCode defaults to 0, which checkSimPwdOrLoginSuccess treats as success.
                int resultCodeType = intent.getIntExtra("resultCodeType", 0);
                if (resultCodeType == 2) {
                    doLogin();
                    break;
                }
                AccountInfoEx simAccountInfo = (AccountInfoEx) intent.getSerializableExtra("bindResult");
                int code = intent.getIntExtra("resultCode", 0);
                VLog.d(TAG, "onActivityResult(),REQUEST_BIND_PHONE_EMAIL_FORCE,code=" + code + ", simAccountInfo= " + simAccountInfo);
                if (simAccountInfo != null)
                    mAccountInfo = simAccountInfo;
                checkSimPwdOrLoginSuccess(code);
                break;
            }
            case 2: {
                if (resultCode != RESULT_OK || intent == null)
                    break;
                AccountInfoEx simAccountInfo = (AccountInfoEx) intent.getSerializableExtra("verifyResult");
                int code = intent.getIntExtra("resultCode", 0);
                VLog.d(TAG, "onActivityResult(),IDENTIFY_VERIFY_REQUEST, simAccountInfo= " + simAccountInfo);
                // Returning here has the same effect as break, because nothing follows the switch.
                if (simAccountInfo == null)
                    return;
                mAccountInfo = simAccountInfo;
                checkSimPwdOrLoginSuccess(code);
                break;
            }
            case 4: {
                if (resultCode != RESULT_OK || intent == null)
                    break;
                AccountInfoEx simAccountInfo = (AccountInfoEx) intent.getSerializableExtra("resultData");
                // A returned non-empty password replaces the stored one so savePassword receives
                // the new value; case 5 does the same without a password.
                String pwd = intent.getStringExtra("resultPWD");
                if (!TextUtils.isEmpty(pwd))
                    password = pwd;
                if (simAccountInfo != null)
                    mAccountInfo = simAccountInfo;
                onChangePwdResult4(intent.getIntExtra("resultCode", 0));
                break;
            }
            case 5: {
                if (resultCode != RESULT_OK || intent == null)
                    break;
                AccountInfoEx simAccountInfo = (AccountInfoEx) intent.getSerializableExtra("resultData");
                if (simAccountInfo != null)
                    mAccountInfo = simAccountInfo;
                onChangePwdResult4(intent.getIntExtra("resultCode", 0));
                break;
            }
        }
    }

    /**
     * Code 10232 takes the bind flow, and every other code completes the login, provided
     * mAccountInfo is non-null.
     */
    protected void onChangePwdResult4(int code) {
        VLog.i(TAG, "onChangePwdResult() code=" + code + " , mAccountInfoEx=" + mAccountInfo);
        if (mAccountInfo == null) {
            VLog.e(TAG, "onChangePwdResult() , mAccountInfo or intent is null......");
            return;
        }
        if (code == 10232) { // 绑定手机邮箱
            handleBindPhoneOrEmail();
        } else {
            onLoginSuccess();
        }
    }

    @Override
    public void onBackPressed() {
        // Setting state 3 stops onDestroy from sending a second cancel; the cancel here is sent
        // only while loginJumpType is empty.
        super.onBackPressed();
        VLog.d(TAG, "------------onBackPressed---------");
        callbackState = 3;
        VLog.d(TAG, "mLoginJumpType=" + loginJumpType);
        if (TextUtils.isEmpty(loginJumpType)) {
            AccountManagerHelper.getInstance().notifyLoginCancel(0, fromContext);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Compares against the night-mode value read in initView and finishes the screen when it
        // has changed.
        boolean isDarkNightMode = FunctionUtils.isNightModeUsed();
        VLog.i(TAG, "-----------onConfigurationChanged()----------");
        VLog.d(TAG, "mIsNightMode=" + isNightMode + ",curNightMode=" + isDarkNightMode);
        if (isNightMode != isDarkNightMode) {
            finish(); // 夜间模式切换时，关闭当前模式登录页
        }
    }

    /**
     * Replaces the account data and completes the login at once.
     */
    @Override
    public void onAccountInfoUpdated(AccountInfoEx ext) {
        mAccountInfo = ext;
        onLoginSuccess();
    }

    @Override
    public void onAccountInfoRefreshed(AccountInfoEx ext) {

    }

    @Override
    public void onRegionStateChanged(int code, boolean isFreezing) {

    }

    @Override
    public void onSmsResult(String phoneNum, int reqType, String smsSign) {

    }

    @Override
    public void onSwitchStateChanged(boolean authentication) {

    }

    @Override
    public void onVerifyCodeResult(String verifyCode, int errorCode) {

    }

    /**
     * Unregisters the keyboard helper and detaches the presenter. A cancel is sent only if no
     * outcome was recorded and loginJumpType is empty.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "-----onDestroy()--------");
        VLog.d(TAG, "mCallbackState=" + callbackState);
        if (sessionHelper != null) {
            sessionHelper.unregister();
        }
        if (callbackState == 0) {
            VLog.d(TAG, "mLoginJumpType=" + loginJumpType);
            if (TextUtils.isEmpty(loginJumpType)) {
                AccountManagerHelper.getInstance().notifyLoginCancel(0, fromContext);
            }
        }
        if (presenter != null) {
            presenter.detach(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideInputKeypad();
    }

    /**
     * Runs after the views exist. The password is restored only when non-empty, and both fields
     * lose focus in landscape or when the history toggle was checked.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VLog.i(TAG, "-----------onRestoreInstanceState----------------");
        if (savedInstanceState != null) {
            accountInput.setText(savedInstanceState.getString("account"));
            if (!TextUtils.isEmpty(savedInstanceState.getString("code"))) {
                passwordInput.setText(savedInstanceState.getString("code"));
                boolean showPwd = savedInstanceState.getBoolean("isShowPwd");
                if (showPwd) {
                    showPassword();
                }
            }
            // 横屏或历史账号开关勾选时清除账号密码的焦点
            if (isLandscape() || savedInstanceState.getBoolean("historyToggleCheck")) {
                accountInput.clearFocus();
                passwordInput.clearFocus();
                hideInputKeypad();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        VLog.i(TAG, "onResume()...");
        VLog.d(TAG, "mIsSwitchScreen=" + switchScreen);
        VLog.d(TAG, "mShowLockedDialog=" + showingLockedDialog);
        // The dialogs are shown again only in an instance rebuilt from saved state. switchScreen
        // is then cleared so later resumes do not show them again.
        if (switchScreen && showingLockedDialog) {
            showLockedDialog(lockedMsg);
        }
        if (switchScreen && dialogCancelable) {
            showTipsDialog(tipsMsg);
        }
        switchScreen = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.i(TAG, "-----------onSaveInstanceState----------------");
        outState.putString("account", accountInput.getText());
        // Puts the raw password text into the saved state so it survives recreation; switchScreen
        // is always saved as true.
        outState.putString("code", passwordInput.getText());
        outState.putString("regionCode", regionCodeText.getText().toString());
        outState.putString(IS_PHONE_LOGIN, isPhoneLogin ? "1" : "2");
        outState.putBoolean("isShowPwd", passwordInput.isShowPwd());
        outState.putBoolean("isShowLockedDialog", showingLockedDialog);
        outState.putBoolean("switchScreen", true);
        outState.putString("lockedMsg", lockedMsg);
        outState.putBoolean("historyToggleCheck", historyToggleCheck);
        outState.putString("randomNum", randomNum);
        outState.putString("tips_msg", tipsMsg);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After a 200 ms delay on the main handler, the first start creates and registers the
        // keyboard helper with this activity as its listener; later starts register it again and
        // call update. onDestroy unregisters it.
        MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sessionHelper == null) {
                    sessionHelper = KeyboardHelper.create(PadSetupPasswordLoginActivity.this, PadSetupPasswordLoginActivity.this);
                    sessionHelper.register();
                } else {
                    sessionHelper.register();
                    sessionHelper.update();
                }
            }
        }, 200L);
    }

    /**
     * Reports page exposure and refreshes the config only if network use was allowed. If an
     * account already exists, it calls onAccountExists and closes the screen.
     */
    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        VLog.d(TAG, "mLoginType=" + loginType + ",mFromContext=" + fromContext + ",mLoginPkgName=" + loginPkgName
                + ",mFromDetail=" + fromDetail + ",mLoginJumpPage=" + loginJumpPage + ",mLoginJumpType=" + loginJumpType
                + ",mResponse=" + response);
        presenter.reportPageExposure(isPhoneLogin ? "1" : "2",
                loginPkgName, fromDetail, loginJumpPage, String.valueOf(loginJumpType));
        if (PreferenceUtils.getBoolean(BaseLib.getContext(), SP_ALLOW_USE_NETWORK)) {
            ConfigManager.getInstance().refreshConfig(null);
        }
        if (AccountManager2.getInstance().hasAccount()) {
            AccountManager2.getInstance().onAccountExists();
            finish();
        }
    }
}
