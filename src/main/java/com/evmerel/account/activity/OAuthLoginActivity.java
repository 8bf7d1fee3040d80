/*
 * Runs a sign-in screen where the user enters a phone number or email plus a password and switches
 * between the two modes, each with its own remembered draft. Button clicks validate the input and
 * pass it to LoginPresenter. The presenter answers through the LoginView2 callbacks, which show
 * dialogs or start verification, bind, region and password screens. Their results come back in
 * onActivityResult by request code and are stored in mAccountInfo. They then reach
 * handleLoginSuccess, which saves the account, notifies AccountManagerHelper and sets
 * mCallbackState so onDestroy does not also report a cancel. Soft-keyboard visibility is tracked
 * through KeyboardHelper callbacks and delayed LoginHandler messages.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.application.App;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.data.local.AccountHistoryManager;
import com.evmerel.account.base.data.local.ConfigManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.network.NetworkPermissionHelper;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.global.GlobalDialog;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.bean.IdentifyEvent;
import com.evmerel.account.manager.AccountManagerHelper;
import com.evmerel.account.presenter.LoginPresenter;
import com.evmerel.account.session.AccountSessionManager;
import com.evmerel.account.session.AccountSyncHelper;
import com.evmerel.account.session.LoginStateHelper;
import com.evmerel.account.utils.AccountInfoUtils;
import com.evmerel.account.utils.KeyboardHelper;
import com.evmerel.account.view.LoginView2;
import com.evmerel.account.widget.CustomEditView;
import com.evmerel.account.widget.ErrorTipsLayout;
import com.evmerel.account.widget.VdividerLineView;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OAuthLoginActivity extends BaseLoginActivity implements LoginView2, KeyboardHelper.CountDownListener, GlobalDialog.ChildAccountLoginView {
    private static final String TAG = "OAuthLoginActivity";
    /**
     * Message codes that LoginHandler acts on; onMovedToDisplay posts both with different delays.
     */
    private static final int MSG_CHECK_KEYBOARD = 1;
    private static final int MSG_HIDE_KEYBOARD = 2;
    /**
     * Verification data for the next presenter.login call: mSdkUrl comes from showVerifyActivity3,
     * and the other two come from the request-1 result, which clears all three once handled.
     */
    private String mSdkUrl = "";
    private String mToken = "";
    private String mConstId = "";
    /**
     * Login outcome seen by this screen: 0 none yet, 1 success, 2 cancelled via result -3, 3 back
     * pressed; onDestroy sends the cancel callback only while it is still 0.
     */
    private int mCallbackState = 0;
    private Handler mHandler;
    private LoginPresenter mPresenter;
    /**
     * Set by showGlobleDialog; when true, dismissing that dialog opens phone registration.
     */
    private boolean mGlobalDialogFlag;
    /**
     * Latest account data from the presenter or a child screen; every success and bind path checks
     * it for null and stops if it is missing.
     */
    private AccountInfoEx mAccountInfo;
    private CustomEditView mAccountEdit;
    private CustomEditView mPasswordEdit;
    /**
     * True for phone mode; decides hints, region row visibility, account validation, which draft
     * fields the watchers fill, and whether history is saved.
     */
    private boolean mPhoneLogin = true;
    private TextView mForgotPwdView;
    private VButton mLoginButton;
    private VButton mRegisterButton;
    private TextView mSwitchLoginView;
    private VdividerLineView mAccountDivider;
    private ErrorTipsLayout mAccountErrorTips;
    private VdividerLineView mPwdDivider;
    private ErrorTipsLayout mPwdErrorTips;
    private ViewGroup mRegionLayout;
    private TextView mRegionCodeView;
    /**
     * Read from the intent's "login_type" extra and may be null; when non-empty, onBackPressed and
     * onDestroy skip notifyCallback.
     */
    private String mLoginType = "";
    private KeyboardHelper mKeyboardHelper;
    /**
     * Keeps onKeyboardShown to one call per show; cleared by onKeyboardHidden and resetInputFocus.
     */
    private boolean mKeyboardShowing = false;
    private LinearLayout mContentLayout;
    /**
     * Night-mode state captured in initViews; onConfigurationChanged finishes the screen when the
     * current state differs.
     */
    private boolean mNightMode = false;
    /**
     * Becomes true once applyNavigationIcon has run; picks the request code for
     * VerifyPopupActivity and is passed as the last argument of presenter.login.
     */
    private boolean mPostResume = false;

    /**
     * Per-mode drafts of account and password text, filled by the text watchers, put back when the
     * user switches mode, and kept across instance-state saves.
     */
    private String mHisPhone;
    private String mHisEmail;
    private String mHisPhonePwd;
    private String mHisEmailPwd;
    /**
     * Whether the account error tip is meant to be visible; switchToPhoneLogin re-applies it and
     * the account watcher clears it before the next edit.
     */
    private boolean mAccountErrorShown = false;
    /**
     * Password used for the last login attempt or returned by a password-change screen;
     * handleLoginSuccess hands it to saveLoginToken.
     */
    private String mPassword;

    /**
     * Time of the last focus gain or input reset; onKeyboardHidden ignores hide events that arrive
     * within 500 ms of it.
     */
    private long mLastFocusTime;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The order matters: the layout is set before any view lookup, and initViews runs before
        // bindListeners because it creates the views and mPresenter that the listeners and
        // onAllPermissionGranted2 use.
        super.initContent(savedInstanceState);
        VLog.i(TAG, "onCreate " + "LoginBaseActivity");
        setContentView(R.layout.layout_oauth_login);
        initTitleBar();

        initLoginType();
        initViews();
        bindListeners();
        if (isPermissionChecked() && hasNetworkPermission()) {
            onAllPermissionGranted2();
        }
        // Created here, before onRestoreInstanceState runs, because that method posts its restore
        // step on this handler.
        mHandler = new LoginHandler();
        getWindow().setSoftInputMode(37);
        // The password tip and divider are looked up only here, so the setPwdErrorTips calls made
        // earlier by the mode switches in initViews return at its null check.
        mPwdErrorTips = findViewById(R.id.pwd_error_tips);
        mPwdDivider = findViewById(R.id.pwd_divider);
        // On focus this clears the password error and stamps the focus time; on blur with an empty
        // field it shows the hint text as an error.
        mPasswordEdit.addFocusChangeListener(new CustomEditView.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLastFocusTime =  System.currentTimeMillis();
                    setPwdErrorTips(false, 0);
                } else {
                    String pwd = mPasswordEdit.getText();
                    if (TextUtils.isEmpty(pwd)) {
                        setPwdErrorTips(true, R.string.info_hint_pwd);
                    }
                }
            }
        });
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        FunctionUtils.applyNavigationBar(this);
        mPostResume = true;
    }

    /**
     * Decides from the visible window height whether the keyboard is up, reports it through the
     * same callbacks KeyboardHelper uses, then refreshes the helper; nothing happens without a
     * helper or with a screen height of 0, which also avoids dividing by zero.
     */
    private void checkSoftKeyboard() {
        if (mKeyboardHelper != null) {
            int visibleHeight = mKeyboardHelper.getVisibleHeight();
            int screenHeight = DeviceUtils.getScreenHeight(this);
            if (screenHeight > 0) {
                VLog.e(TAG, "visible Height is : " + visibleHeight + "\tscreenHeight: " + screenHeight);
                int diff = 0;
                // 直接判断键盘高度是否超过屏幕的1/4
                diff = (int) ((((float) (visibleHeight + DeviceUtils.getStatusBarHeight())) / ((float) screenHeight)) > 0.75f ? 1 : 0);
                if (diff == 0) {
                    VLog.w(TAG, "keyboard is show");
                    onKeyboardShow(0);
                    mKeyboardHelper.refresh();
                } else if (diff != 0) {
                    VLog.w(TAG, "keyboard is hide");
                    onKeyboardHidden(0);
                    mKeyboardHelper.refresh();
                }
            }
        }
    }

    /**
     * Records network consent in preferences and tells NetworkPermissionHelper before reporting
     * the page show, with account type "1" for phone and "2" for email; run by the login, switch
     * and register clicks.
     */
    protected void reportLoginRequest() {
        VLog.d(TAG, "mark request allowd...");
        PreferenceUtils.putBoolean(this, "sp_allow_use_network", true);
        NetworkPermissionHelper.onNetworkAllowed(App.getContext());
        String acctype = mPhoneLogin ? "1" : "2";
        mPresenter.reportPageShow(acctype, mFromPkgName, mFromContext, mFromDetail, String.valueOf(mLoginType));
    }

    /**
     * Switches mode first so hints and region row match, then refills text; parseBoolean gives
     * false for a missing key, so a bundle without "mPhoneLogin" restores email mode. Runs 100 ms
     * after onRestoreInstanceState and overrides the mode that initViews picked.
     */
    protected void restoreState(Bundle savedInstanceState) {
        mHisPhone = savedInstanceState.getString("mHisPhone");
        mHisEmail = savedInstanceState.getString("mHisEmail");
        mHisPhonePwd = savedInstanceState.getString("mHisPhonePwd");
        mHisEmailPwd = savedInstanceState.getString("mHisEmailPwd");
        mPhoneLogin = Boolean.parseBoolean(savedInstanceState.getString("mPhoneLogin"));
        String account = savedInstanceState.getString("account");
        String pwd = savedInstanceState.getString("code");
        if (mPhoneLogin) {
            switchToPhoneLogin();
        } else {
            switchToEmailLogin();
        }
        if (!TextUtils.isEmpty(account)) {
            mAccountEdit.setTextWithFormat(account);
        }
        if (!TextUtils.isEmpty(pwd)) {
            mPasswordEdit.setTextWithFormat(pwd);
        }
    }

    /**
     * The password field text is stored under the key "code", and the mode flag as a string;
     * restoreState reads the same keys back.
     */
    protected void saveState(Bundle outState) {
        outState.putString("account", mAccountEdit.getText().toString());
        outState.putString("code", mPasswordEdit.getText().toString());
        outState.putString("mPhoneLogin", Boolean.toString(mPhoneLogin));
        outState.putString("mHisPhone", mHisPhone);
        outState.putString("mHisEmail", mHisEmail);
        outState.putString("mHisPhonePwd", mHisPhonePwd);
        outState.putString("mHisEmailPwd", mHisEmailPwd);
    }

    /**
     * Builds the field references and the presenter, sets up the password field with a show/hide
     * toggle, and picks the starting mode from ConfigManager.isPhoneRegion.
     */
    public void initViews() {
        mNightMode = FunctionUtils.isNightModeUsed();
        mForgotPwdView = (TextView) findViewById(R.id.login_name);
        mLoginButton = findViewById(R.id.btn_login);
        mRegisterButton = findViewById(R.id.btn_mobile_register);
        mAccountDivider = findViewById(R.id.account_divider);
        mAccountErrorTips = findViewById(R.id.account_error_tips);
        mPresenter = new LoginPresenter(this, mLoginSource);
        mAccountEdit = ((CustomEditView) findViewById(R.id.accountview));
        mPasswordEdit = ((CustomEditView) findViewById(R.id.pwdview));
        mContentLayout = findViewById(R.id.content_layout);
        mPasswordEdit.setPwdEditView(true);
        // The new-style hint text is chosen by CountryHelper, the same switch the mode methods use
        // for account hints.
        if (CountryHelper.getInstance().isNewHintEnabled()) {
            mPasswordEdit.setHintText(getResources().getString(R.string.info_hint_pwd_check_new));
        } else {
            mPasswordEdit.setHintText(this.getResources().getString(R.string.info_hint_pwd));
        }
        mPasswordEdit.setPwdToggleEnabled(true);

        mSwitchLoginView = (TextView) findViewById(R.id.switch_to_mail);
        mRegionLayout = (ViewGroup) findViewById(R.id.region_layout);
        mRegionCodeView = (TextView) findViewById(R.id.region_code);
        mAccountEdit.setFormatSwitch(true);
        boolean phoneRegion = ConfigManager.getInstance().isPhoneRegion();
        if (phoneRegion) {
            switchToPhoneLogin();
        } else {
            switchToEmailLogin();
        }
        TextView tv_useAgree = (TextView) findViewById(R.id.service_agreement);
        FunctionUtils.setTextWeight(tv_useAgree, 60);
        ViewUtils.adaptNightModeText(this, this.mRegionCodeView, 6);
    }

    /**
     * Returns true unconditionally, so the click handlers below always take their enabled branch.
     */
    public boolean isLoginEnabled() {
        return true;
    }

    public void bindListeners() {
        // Registers for IdentifyEvent delivery to identifyVerifyResult; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Validates on blur: phone mode checks the number format, while email mode flags only an
        // empty field. Gaining focus clears the tip and stamps the focus time.
        mAccountEdit.addFocusChangeListener(new CustomEditView.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLastFocusTime =  System.currentTimeMillis();

                }
                if (!hasFocus) {
                    String account = mAccountEdit.getText();
                    if (mPhoneLogin) {
                        setAccountErrorTips(!PasswordUtils.checkPhoneFormat(account), OAuthLoginActivity.this.getString(R.string.info_emptyinput_phone), true);
                    } else if (TextUtils.isEmpty(account)) {
                        setAccountErrorTips(true, getString(R.string.info_emptyinput_mail), true);
                    }
                } else {
                    setAccountErrorTips(false, null, true);
                }
            }
        });
        mPasswordEdit.addFocusChangeListener(new CustomEditView.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    OAuthLoginActivity.this.mLastFocusTime =  System.currentTimeMillis();

                }

            }
        });
        // Before each edit, an error that is showing is cleared; after each edit, the text is
        // saved as the draft of whichever mode is current.
        mAccountEdit.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mAccountErrorShown) {
                    setAccountErrorTips(false, null, true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mPhoneLogin) {
                    mHisPhone = s.toString();
                } else {
                    mHisEmail = s.toString();
                }
            }
        });

        // Saves the password text as the current mode's draft so switching modes does not lose it.
        mPasswordEdit.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mPhoneLogin) {
                    mHisPhonePwd = s.toString();
                } else {
                    mHisEmailPwd = s.toString();
                }
            }
        });


        mForgotPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoginEnabled()) {
                    openFindPassword();
                } else {
                    showToast(R.string.info_has_login, 0);
                }
            }
        });
        mRegionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoginEnabled()) {
                    openRegionChooser();
                } else {
                    showToast(R.string.info_has_login, 0);
                }
            }
        });

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportLoginRequest();
                doLogin();
            }
        });
        // Flips the mode, then puts back the saved account and password drafts for the new mode,
        // or empties the fields without taking focus when there is no draft; only the switch to
        // email is reported to the presenter.
        mSwitchLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportLoginRequest();
                if (mPhoneLogin) {
                    switchToEmailLogin();
                    mAccountEdit.setPhoneMode(false, false);
                    mPresenter.reportSwitchToEmailClick();
                    if (!TextUtils.isEmpty(mHisEmail)) {
                        mAccountEdit.setText(mHisEmail);
                    } else {
                        mAccountEdit.setTextWithOutFocus("");
                    }
                    if (!TextUtils.isEmpty(mHisEmailPwd)) {
                        mPasswordEdit.setText(mHisEmailPwd);
                    } else {
                        mPasswordEdit.setTextWithOutFocus("");
                    }
                } else {
                    switchToPhoneLogin();
                    mAccountEdit.setPhoneMode(true, false);
                    if (!TextUtils.isEmpty(mHisPhone)) {
                        mAccountEdit.setText(mHisPhone);
                    } else {
                        mAccountEdit.setTextWithOutFocus("");
                    }
                    if (!TextUtils.isEmpty(mHisPhonePwd)) {
                        mPasswordEdit.setText(mHisPhonePwd);
                    } else {
                        mPasswordEdit.setTextWithOutFocus("");
                    }
                }
            }
        });
        // The click is reported only when login is enabled, but registration opens in either case.
        mRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoginEnabled()) {
                    reportLoginRequest();
                    mPresenter.reportRegisterClick();
                }
                PhoneRegisterActivity.start(OAuthLoginActivity.this);
            }
        });
    }

    /**
     * Passes false for updateTag, so the tip is hidden while mAccountErrorShown keeps its value
     * and a later switchToPhoneLogin can show it again.
     */
    protected void switchToEmailLogin() {
        mPhoneLogin = false;
        if (CountryHelper.getInstance().isNewHintEnabled()) {
            mAccountEdit.setHintText(getResources().getString(R.string.info_hint_mail_check_new));
        } else {
            mAccountEdit.setHintText(getResources().getString(R.string.info_hint_mail));
        }
        mSwitchLoginView.setText(getResources().getString(R.string.loginbymobile));
        mRegionLayout.setVisibility(View.GONE);
        setAccountErrorTips(false, null, false);
        setPwdErrorTips(false, 0);
    }

    /**
     * Shows the region row and the remembered account error, then, with network permission, asks
     * ConfigManager for the region mode; the callback ignores a finishing screen or a null mode
     * and fills the region code only while the region still counts as a phone region.
     */
    protected void switchToPhoneLogin() {
        mPhoneLogin = true;
        if (CountryHelper.getInstance().isNewHintEnabled()) {
            mAccountEdit.setHintText(getResources().getString(R.string.info_hint_phone_check_new));
        } else {
            mAccountEdit.setHintText(getResources().getString(R.string.info_hint_phone));
        }
        mSwitchLoginView.setText(getResources().getString(R.string.loginbyemail));
        mRegionLayout.setVisibility(View.VISIBLE);
        setAccountErrorTips(mAccountErrorShown, null, false);
        if (hasNetworkPermission()) {
            ConfigManager.getInstance().requestRegionMode(new ConfigManager.RegionCallback() {
                @Override
                public void onRegionChanged(RegionMode regionMode) {
                    if (isFinishing()) {
                        return;
                    }

                    if (null == regionMode) {
                        VLog.e(TAG, "regionMode is null");
                        return;
                    }

                    boolean result = ConfigManager.getInstance().isPhoneRegion();
                    if (result) {
                        String regionCode = regionMode.getRegionPhoneCode();
                        mRegionCodeView.setText(regionCode);
                        mAccountEdit.setRegionCode(regionCode, false);
                    }

                }

            });
        }
        setPwdErrorTips(false, 0);
    }

    @Override
    public void showErrorDialog(final String message, boolean wasLet) {

        this.mPresenter.reportLoginResult(false, String.valueOf(10212));
        com.torviria.widget.dialog.i builder = new com.torviria.widget.dialog.i(this, -2);
        builder.C(R.string.error_dialog_title);
        builder.r(message);
        builder.x(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        com.torviria.widget.dialog.h dialog = builder.m();
        try {
            if (!isFinishing())
                dialog.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onGlobalDialogDismiss() {
        VLog.d(TAG, "onGlobleDialogDismiss");
        if (mGlobalDialogFlag) {
            PhoneRegisterActivity.start(OAuthLoginActivity.this);
        }
    }

    @Override
    public void openLoginMsg(String ak, int time) {
        OAuthLoginMsgActivity.start(this, ak, time);
    }

    @Override
    public void onUserInfoComplete(boolean hasInfo, int v, int w, int uid) {
        if (hasInfo) {
            CompleteUserInfoActivity.start(this, v, w, uid);
        }
        AccountSessionManager.getInstance().startPendingIntent();
    }

    @Override
    public void openBindPhoneForResult(String randomNo, String openId) {
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        intent.putExtra("randomNum", randomNo);
        intent.putExtra("forcebind", true);
        if (!TextUtils.isEmpty(openId)) {
            intent.putExtra("openid", openId);
        }
        startActivityForResult(intent, 7);
    }

    @Override
    public void showGlobleDialog(boolean showDifSite, String message) {
        VLog.d(TAG, "showGlobalizationDialog() - message:" + message);
        mGlobalDialogFlag = showDifSite;
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.alert_cannot_forgot_pwd);
        }
        DialogFactory.showGlobalDialog(this, getDialogFragmentManager(), "GlobleDialog", message);

    }

    @Override
    public void openOauthBindPhone(String authToken, int authType, String openId) {
        OauthBindPhoneActivity.startOauthBindPhone(this, authToken, authType, openId);
    }

    /**
     * Stops when checkNetworkAvailable fails; otherwise opens password recovery with the typed
     * account, adding the region code only in phone mode.
     */
    public void openFindPassword() {
        if (!checkNetworkAvailable()) {
            return;
        }
        mPresenter.reportForgotPwdClick();
        FindPasswordActivity.startWithAccount(this, "1",
                mAccountEdit.getText(),
                mPhoneLogin ? mRegionCodeView.getText().toString() : "");
    }

    public void openRegionChooser() {
        ChoseRegionActivity.start(this, 1, 6);
    }

    @Override
    public void showVerifyActivity3(String sdkUrl, String sdkBaseUrl, String sdkParams) {
        VLog.d(TAG, "showVerifyActivity(), sdkUrl=" + sdkBaseUrl + ",sdkParams=" + sdkParams);
        if (isFinishing()) {
            return;
        }
        mSdkUrl = sdkUrl;
        VerifyPopupActivity.start(this, mPostResume ? 11 : 7, sdkBaseUrl, sdkParams, 1);
    }

    /**
     * Checks in order: network, empty account or password, then phone format in phone mode. The
     * region code loses its plus sign, so "+44" is sent as "44". The password is kept in mPassword
     * for the token save after success.
     */
    private void doLogin() {

        if (!checkNetworkAvailable()) {
            return;
        }

        String account = mAccountEdit.getText();
        String regionCode = mPhoneLogin ? mRegionCodeView.getText().toString() : "";
        String code = mPasswordEdit.getText();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(code)) {
            showToast(R.string.info_emptyinput_alert, 0);
            return;
        } else if (mPhoneLogin && !PasswordUtils.isValidPhoneNumber(account)) {
            showToast(R.string.info_wrongphone_alert, 0);
            return;
        }

        if (!TextUtils.isEmpty(regionCode)) {
            regionCode = regionCode.replace("+", "");
        }
        mPassword = code;
        mPresenter.login(account, regionCode, code, mSdkUrl, mToken, mConstId, mPostResume);
    }

    @Override
    public void showAccountError(String message) {
        setAccountErrorTips(true, message, true);
    }

    /**
     * b shows or hides the tip and turns the divider red or back; updateTag decides whether
     * mAccountErrorShown records b, and a null or empty message leaves the previous tip text in
     * place.
     */
    private void setAccountErrorTips(boolean b, String message, boolean updateTag) {
        if (mAccountErrorTips == null) {
            return;
        }
        if (updateTag) {
            mAccountErrorShown = b;
        }
        if (!TextUtils.isEmpty(message)) {
            mAccountErrorTips.setErrorTipsText(message);
        }
        Resources res = getResources();
        mAccountErrorTips.showErrorTips(b);
        mAccountDivider.setColorWhiteToRed(b);
    }

    /**
     * Returns until both views are bound in initContent; a messageId of 0 keeps the previous tip
     * text.
     */
    private void setPwdErrorTips(boolean b, int messageId) {
        if (mPwdErrorTips == null || mPwdDivider == null) {
            return;
        }

        Resources res = getResources();
        if (messageId != 0) {
            mPwdErrorTips.setErrorTipsText(messageId);
        }
        mPwdErrorTips.showErrorTips(b);
        mPwdDivider.setColorWhiteToRed(b);
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        mPresenter.reportPageShow(mPhoneLogin ? "1" : "2", mFromPkgName, mFromContext, mFromDetail, String.valueOf(mLoginType));
    }

    @Override
    public void verifyAccount3(int bizType, String bizId, String preCallToken, String preToken, String authToken, String rcnum) {
        VLog.i(TAG, "------verifyAccount()------------ ");
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(bizId)) {
            return;
        }
        IdentifyVerifyActivity.startWithFrom(this, bizId, preCallToken, preToken, rcnum, 2, mPhoneLogin);
    }

    @Subscribe
    public void identifyVerifyResult(IdentifyEvent identifyEvent) {
        VLog.i(TAG, "identifyVerifyResult(), identifyEvent: " + identifyEvent);
        if (null != identifyEvent) {
            this.mPresenter.reportLoginResult(identifyEvent.isIssuc(), String.valueOf(identifyEvent.getCode()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "-----onDestroy()--------");
        VLog.d(TAG, "mCallbackState=" + mCallbackState);
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mCallbackState == 0 ) {
            VLog.d(TAG, "mLoginJumpType=" + mLoginType);
            if (TextUtils.isEmpty(mLoginType)) {
                AccountManagerHelper.getInstance().notifyCallback(0, mCallbackId);
            }
        }
        if (null != this.mPresenter) {
            this.mPresenter.detachView(this);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mKeyboardHelper == null) {
                    mKeyboardHelper = KeyboardHelper.create(OAuthLoginActivity.this, OAuthLoginActivity.this);
                    mKeyboardHelper.refresh();
                } else {
                    mKeyboardHelper.refresh();
                    mKeyboardHelper.resume();
                }

            }
        }, 200);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mKeyboardHelper != null) {
            mKeyboardHelper.release();
        }
        resetInputFocus();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.i(TAG, "-----------onSaveInstanceState----------------");
        saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VLog.i(TAG, "-----------onRestoreInstanceState----------------");
        if (savedInstanceState == null) return;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreState(savedInstanceState);
            }
        }, 100);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean nightMode = FunctionUtils.isNightModeUsed();
        VLog.i(TAG, "-----------onConfigurationChanged()----------");
        VLog.d(TAG, "mIsNightMode=" + mNightMode + ",curNightMode=" + nightMode);
        if (mNightMode != nightMode) {
            finish();
        }
        if (mContentLayout == null) {
            return;
        }
        int left = 0;
        int right = 0;
        if (FunctionUtils.isFoldScreen(getBaseContext())) {
            left = (int) FunctionUtils.getDimension(getBaseContext(), R.dimen.account_fold_landport_padding_left);
            right = (int) FunctionUtils.getDimension(getBaseContext(), R.dimen.account_fold_landport_padding_left);
        } else {
            left = (int) FunctionUtils.getDimension(getBaseContext(), R.dimen.account_land_padding_left);
            right = (int) FunctionUtils.getDimension(getBaseContext(), R.dimen.account_land_padding_left);
        }
        mContentLayout.setPadding(left, 0, right, 0);
    }

    /**
     * Expects mAccountInfo already set by the caller; code 10232 goes to the bind flow, and every
     * other code counts as success.
     */
    protected void onChangePwdResult2(int code) {
        if (mAccountInfo == null) {
            VLog.e(TAG, "onChangePwdResult() , mAccountInfo or intent is null......");
            return;
        }
        if (code == 10232) {
            onBindRequired();
            return;
        }
        handleLoginSuccess();
    }

    /**
     * Code 0 completes the login and 10232 completes it and queues a bind; 10111 and any other
     * code do nothing here.
     */
    protected void checkLoginResult(int code) {
        VLog.i(TAG, "checkLoginSuccess() , code=" + code);
        if (mAccountInfo == null) {
            return;
        }
        if (code == 0) {
            handleLoginSuccess();
        } else if (code == 10111) {

        } else if (code == 10232) {
            onBindRequired();
        }
    }

    /**
     * Saves the account, sets mCallbackState to 1 so onDestroy sends no cancel, stores the token
     * together with mPassword, notifies listeners with result -1, reports success, records
     * history, and finally asks the presenter to check the user's profile.
     */
    private void handleLoginSuccess() {
        VLog.i(TAG, "turnLoginSuccess() enter");
        if (mAccountInfo == null) {
            VLog.e(TAG, "turnLoginSuccess(), -------mAccountInfoEx is null---");
            return;
        }
        AccountInfoUtils.saveAccountInfo(mAccountInfo);
        mCallbackState = 1;
        String id = mAccountInfo.getId();
        String token = mAccountInfo.getAuthtoken();
        AccountManagerHelper.getInstance().saveLoginToken(mPassword, mAccountInfo.getVivotoken());
        AccountManagerHelper.getInstance().notifyLoginResult(OAuthLoginActivity.class.getSimpleName(), -1, mAccountInfo, mCallbackId, mFromPkgName, mFromContext, false);
        mPresenter.reportLoginResult(true, "");
        saveAccountHistory();
        mPresenter.checkUserInfo();
    }

    /**
     * Syncs the login source and marks a bind as started, then completes the login before storing
     * the bind screen as a pending intent rather than opening it here.
     */
    private void onBindRequired() {
        AccountSyncHelper.syncLoginSource(mFromPkgName, mFromContext);
        LoginStateHelper.onBindStart();
        handleLoginSuccess();
        startBindPhoneEmail();
    }

    /**
     * Stores history only in phone mode with a non-empty region code, under category 3 with the
     * number and code.
     */
    protected void saveAccountHistory() {
        if (mPhoneLogin) {
            String regCode = mRegionCodeView.getText().toString();
            if (!TextUtils.isEmpty(regCode)) {
                AccountHistoryManager.getInstance().addHistory(3, new AccountHistoryBean(mAccountEdit.getText(), regCode));
            }
        }

    }

    /**
     * Builds a non-forced bind screen from the account's phone, email, random number and region,
     * unlike the forced bind in openBindPhoneForResult, and leaves it with AccountSessionManager
     * to start.
     */
    private void startBindPhoneEmail() {
        VLog.i(TAG, "onBindPhoneEmail() enter");
        if (mAccountInfo == null) {
            VLog.e(TAG, "onBindPhoneEmail() , mAccountInfo is null......");
            return;
        }
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        String pn = mAccountInfo.getPhoneNum();
        String email = mAccountInfo.getEmail();
        String randomNum = mAccountInfo.getRandomNum();
        intent.putExtra("phonenum", pn);
        intent.putExtra("email", email);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", false);
        intent.putExtra("regionCode", mAccountInfo.getRegionCode());
        AccountSessionManager.getInstance().setPendingIntent(intent);
    }

    public void onInputReset() {
    }

    /**
     * Stamping mLastFocusTime here makes onKeyboardHidden ignore hide events for the next 500 ms.
     */
    protected void resetInputFocus() {
        onInputReset();
        mLastFocusTime = System.currentTimeMillis();
        mKeyboardShowing = false;
        hideSoftInput();
    }

    /**
     * Uses the password field's window token to close the keyboard for the whole window; skipped
     * when the field or the service is missing.
     */
    protected void hideSoftInput() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != mPasswordEdit && null != imm) {
            imm.hideSoftInputFromWindow(mPasswordEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
        if (mKeyboardShowing) {
            return;
        }
        mKeyboardShowing = true;
        onKeyboardShown();
    }

    public void onKeyboardShown() {
    }

    @Override
    public void onKeyboardHidden(int keyboardHeight) {
        if (System.currentTimeMillis() - mLastFocusTime < 500) {
            return;
        }
        mKeyboardShowing = false;
        onInputReset();
    }

    @Override
    public void onHandled() {
    }

    @Override
    public void onStatusChanged(boolean success) {

    }

    @Override
    public void onAccountResult(int resultCode, AccountInfo info) {
        if (resultCode == -1) {
            mCallbackState = 1;
            String token = info.getAuthtoken();
            String account = info.getId();
        } else if (resultCode == -3) {
            mCallbackState = 2;
            finish();
        }
    }

    @Override
    public void onDisplayChanged(int code, boolean stateChanged) {
    }

    @Override
    public void onRetry(String message) {
        showHoldDialog();
    }

    @Override
    public void onAccountInfo(AccountInfoEx info) {
        onAccountInfoUpdated(info);
    }

    @Override
    public void onLoginNeedBind(int code, String message, AccountInfoEx info) {
        if (info == null) {
            return;
        }
        mAccountInfo = info;
        onBindRequired();
    }

    @Override
    public String getFromPkgName() {
        return mFromPkgName;
    }

    @Override
    public boolean isPhoneLogin() {
        return mPhoneLogin;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.i(TAG, "requestCode=" + requestCode + ",resultCode=" + resultCode);
        switch (requestCode) {
            case 6: {
                if (resultCode == RESULT_OK && data != null) {
                    String regionCode = data.getStringExtra("regionPhoneCode");
                    if (!TextUtils.isEmpty(regionCode)) {
                        mRegionCodeView.setText(regionCode);
                        mAccountEdit.onRegionCodeChanged(regionCode);
                    }
                }
                break;
            }

            case 2: {
                if (resultCode == RESULT_OK && data != null) {
                    AccountInfoEx info = (AccountInfoEx) data.getSerializableExtra("verifyResult");
                    int code = data.getIntExtra("resultCode", 0);
                    // Without account data the result is dropped, and this returns from the whole
                    // method.
                    if (info == null) {
                        return;
                    }
                    mAccountInfo = info;
                    checkLoginResult(code);
                }
                break;
            }

            case 4: {
                if (resultCode == RESULT_OK && data != null) {
                    AccountInfoEx info = (AccountInfoEx) data.getSerializableExtra("resultData");
                    // A non-empty returned password replaces mPassword so the token saved on
                    // success uses it.
                    String pwd = data.getStringExtra("resultPWD");
                    if (!TextUtils.isEmpty(pwd)) {
                        mPassword = pwd;
                    }
                    if (info != null) {
                        mAccountInfo = info;
                    }
                    int code = data.getIntExtra("resultCode", 0);
                    onChangePwdResult2(code);
                }
                break;
            }

            case 5: {
                if (resultCode == RESULT_OK && data != null) {
                    AccountInfoEx info = (AccountInfoEx) data.getSerializableExtra("resultData");
                    if (info != null) {
                        mAccountInfo = info;
                    }
                    int code = data.getIntExtra("resultCode", 0);
                    onChangePwdResult2(code);
                }
                break;
            }
            case 1: {
                if (resultCode == RESULT_OK && data != null) {
                    // The tokens are read before doLogin so this retry sends them; the reset below
                    // then clears them for later attempts, whatever the result.
                    mConstId = data.getStringExtra("constId");
                    mToken = data.getStringExtra("token");
                    doLogin();
                } else if (resultCode == RESULT_CANCELED) {
                    // A cancelled verification is reported as a failed login with code "1".
                    mPresenter.reportLoginResult(false, "1");
                }
                mToken = "";
                mSdkUrl = "";
                mConstId = "";
                break;
            }
            case 7: {
                if (resultCode == RESULT_OK && data != null) {
                    int resultCodeType = data.getIntExtra("resultCodeType", 0);
                    // Type 2 retries the login with the current fields; other types carry a bind
                    // result to check.
                    if (resultCodeType == 2) {
                        doLogin();
                    } else {
                        AccountInfoEx info = (AccountInfoEx) data.getSerializableExtra("bindResult");
                        int code = data.getIntExtra("resultCode", 0);
                        VLog.d(TAG, "onActivityResult(),code=" + code);
                        if (null != info) {
                            mAccountInfo = info;
                        }
                        checkLoginResult(code);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VLog.d(TAG, "------------onBackPressed---------");
        mCallbackState = 3;
        VLog.d(TAG, "mLoginJumpType=" + mLoginType);
        if (TextUtils.isEmpty(mLoginType)) {
            AccountManagerHelper.getInstance().notifyCallback(0, mCallbackId);
        }
    }

    /**
     * A null intent leaves mLoginType empty, and any exception while reading the extra is logged
     * and ignored.
     */
    private void initLoginType() {
        try {
            Intent intent = this.getIntent();
            if (intent != null) {
                this.mLoginType = intent.getStringExtra("login_type");
            }
        } catch (Exception e) {
            VLog.e("OAuthLoginActivity", "", e);
        }
    }

    @Override
    public void onAccountInfoUpdated(AccountInfoEx accountInfo) {
        mAccountInfo = accountInfo;
        handleLoginSuccess();
    }

    @Override
    public void onMovedToDisplay(int displayId, Configuration config) {
        VLog.e(TAG, "onMovedToDisplay");
        if (mKeyboardHelper != null) {
            mKeyboardHelper.release();
        }
        resetInputFocus();

        if (mHandler != null) {

            mHandler.removeMessages(MSG_HIDE_KEYBOARD);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_KEYBOARD, 300);
            mHandler.removeMessages(MSG_CHECK_KEYBOARD);
            mHandler.sendEmptyMessageDelayed(MSG_CHECK_KEYBOARD, 800);
        }
    }

    /**
     * Releases any old helper before creating a new one, so only one helper is active at a time.
     */
    private void refreshKeyboardListener() {
        if (null != mKeyboardHelper) {
            mKeyboardHelper.release();
        }
        mKeyboardHelper = KeyboardHelper.create(this, this);
        mKeyboardHelper.refresh();
    }


    /**
     * Runs on the looper of the thread that built it, the main thread in initContent; onDestroy
     * clears its queue.
     */
    protected class LoginHandler extends android.os.Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_KEYBOARD:
                    refreshKeyboardListener();
                    checkSoftKeyboard();
                    break;
                case MSG_HIDE_KEYBOARD:
                    hideSoftInput();
                    break;
            }
        }
    }

}
