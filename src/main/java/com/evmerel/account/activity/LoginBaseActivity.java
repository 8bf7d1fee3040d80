/*
 * Runs a password login screen for either a phone number or an email: it wires up the input
 * fields, checks the input and hands each attempt to a LoginPresenter, then reacts to the
 * presenter's LoginCallback results and to the results of screens it starts for captcha, region
 * choice, binding, identity checks and password changes. Separate account and password drafts for
 * each mode are kept in the mHis* fields, so switching modes brings back what the user typed, and
 * they are saved and restored with the instance state. Success paths go through turnLoginSuccess2,
 * which stores the account id and token and sets mCallbackState to 1; onDestroy reads
 * mCallbackState to answer authenticatorResponse with a result or an error. A LoginHandler and a
 * KeyboardWatcher track the soft keyboard, with hide events debounced through mLastFocusTime, and
 * subclasses hook in through onInputReset, onKeyboardShowing, onLoginFinished, getLayoutId and
 * isLoginEnabled.
 */
package com.evmerel.account.activity;

import com.vivo.common.widget.dialog.AlertDialogBuilder;
import android.app.AlertDialog;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;
import account.identify.IdentifyEvent;
import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.data.config.AccountConfig;
import app.account.broadcast.LoginNotifyHelper;
import androidx.lifecycle.FingerprintGuideFlags;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.contract.LoginCallback;
import com.evmerel.account.base.libwrapper.CrashCollectorWrapper;
import app.helper.SystemUtils2;
import account.login2.LoginStateManager;
import com.evmerel.account.presenter.LoginPresenter;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.login.helper.NotificationHelper;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.utils.AccountUtils;
import com.evmerel.account.utils.KeyboardWatcher;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.widget.button.OS2AnimButton;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import dialog.GlobalizationDialog;
import com.vivo.ic.VLog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.feature.info.ui.CompleteUserInfoActivity;
import com.evmerel.account.feature.security.web.FindPasswordActivity;
import com.evmerel.account.feature.verify.ui.IdentifyVerifyActivity;
import com.evmerel.account.feature.login.ui.OAuthLoginMsgActivity;
import com.evmerel.account.feature.login.ui.OauthBindPhoneActivity;
import com.evmerel.account.feature.login.ui.PhoneRegisterActivity;
import com.evmerel.account.function.captcha.VerifyPopupActivity;
import com.evmerel.account.function.web.ChoseRegionActivity;

/**
 * Acts as the LoginCallback for its own LoginPresenter, as the listener for its KeyboardWatcher,
 * and as the dismiss listener for the globalization dialog.
 */
public class LoginBaseActivity extends BaseWhiteActivity implements LoginCallback, KeyboardWatcher.KeyboardListener, GlobalizationDialog.OnDismissListener {

    private static final String TAG = "LoginBaseActivity";

    protected TextView mForgetPwdButton;
    protected OS2AnimButton mLoginButton;
    protected OS2AnimButton mRegisterButton;

    protected CustomEditView mAccountEdit;
    protected CustomEditView mPwdEdit;
    protected TextView mSwitchLoginText;
    /**
     * Set together with mAuthToken by turnLoginSuccess2 or by onLoginResult(-1);
     * notifyResponseSuccess leaves either one out of the result bundle when it is empty.
     */
    private String mAccountId;
    private String mAuthToken;
    /**
     * Set by showVerify and passed to every login call; it is cleared again once the captcha popup
     * returns, whatever the result.
     */
    protected String verifyToken = "";
    /**
     * Filled, together with constId, from the captcha popup's result just before the login is
     * resubmitted, and reset to "" right after that call.
     */
    protected String captchaToken = "";
    protected String constId = "";
    /**
     * Outcome read by onDestroy: 0 means nothing was decided yet (error plus login event 0), 1
     * means success, 2 means the login ended with result -3 (error), and 3 means Back already sent
     * the error, so onDestroy adds nothing.
     */
    private int mCallbackState = 0;
    /**
     * True in phone mode; decides which mHis* drafts the text watchers write to, whether a region
     * code is checked and sent, and which report code ("1" or "2") is used.
     */
    protected boolean mPhoneLogin = true;
    /**
     * The intent's "login_type" extra; while it stays empty, leaving through Back or onDestroy
     * also posts login event 0 to LoginStateManager.
     */
    private String mLoginType = "";
    /**
     * Per-mode drafts written by the text watchers; the switch-mode click copies them back into
     * the fields, and they travel through the saved instance state.
     */
    protected String mHisPhone, mHisEmail, mHisPhonePwd, mHisEmailPwd;

    /**
     * Makes sure onKeyboardShowing runs once per keyboard appearance; it is cleared by a hide
     * event that gets through the debounce, and by resetLoginState.
     */
    private boolean mKeyboardShowing = false;
    /**
     * Night-mode flag captured in initViews; onConfigurationChanged finishes the screen when the
     * current mode no longer matches it.
     */
    protected boolean mIsNightMode = false;
    /**
     * Chooses captcha popup type 11 instead of 7 and is passed to the presenter with each login.
     */
    protected boolean mGlobalization = false;
    /**
     * Latest account data from the presenter or from child screens; every success or bind path
     * returns early while it is null.
     */
    protected AccountInfoEx mAccountInfo;
    /**
     * Password from the last submit, or the new one returned by the change-password screen;
     * turnLoginSuccess2 passes it to LoginStateManager.updatePassword.
     */
    protected String mPwd;
    /**
     * Created at the end of initContent on the thread running it; onMovedToDisplay and
     * onRestoreInstanceState post to it.
     */
    protected Handler mHandler;
    protected LoginPresenter mLoginPresenter;

    /**
     * Message 1 rebuilds the keyboard watcher and re-checks whether the keyboard is visible;
     * message 2 hides the keyboard. onMovedToDisplay sends 2 after 300 ms and 1 after 800 ms.
     */
    protected class LoginHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // The watcher has to be recreated first, because checkKeyboardState does
                    // nothing while mKeyboardWatcher is null.
                    initKeyboardWatcher();
                    checkKeyboardState();
                    break;

                case 2:
                    hideKeyboard();
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Released in onStop and onMovedToDisplay, then recreated or resumed 200 ms after onStart, or
     * recreated by handler message 1.
     */
    private KeyboardWatcher mKeyboardWatcher;
    protected LinearLayout mLoginTypeLayout;

    protected View mBackgroundView;

    /**
     * 提示框
     */
    protected TextView mTipTextView;
    /**
     * Whether the tip counts as shown; only updateTip calls with keepShown true change it, so
     * switchToPhoneMode can show a tip again after email mode hid it only visually.
     */
    private boolean mTipShown = false;
    protected ViewGroup mRegionLayout;
    protected TextView mRegionCodeText;
    /**
     * Time of the last focus gain in either field, or of the last resetLoginState; onKeyboardHide
     * ignores events less than 500 ms after it.
     */
    protected long mLastFocusTime;
    /**
     * The notPhoneLogin flag from the last showGlobalizationDialog; if it is true when the dialog
     * closes, the registration screen is opened.
     */
    private boolean mGlobalDialogPending;
    protected TextView mVersionText;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Order matters: initViews creates mLoginPresenter and finds the views that bindListeners
        // and onStartLogin use, and readLoginType must set mLoginType before onStartLogin reports
        // it.
        super.initContent(savedInstanceState);
        VLog.i(TAG, "onCreate LoginBaseActivity");
        setContentView(getLayoutId());
        readLoginType();
        initViews();
        bindListeners();
        if (isPrivacyAgreed()) {
            onStartLogin();
        }

        // Created last, and only used by callbacks that come after onCreate: a display move and
        // the delayed state restore.
        mHandler = new LoginHandler();
    }

    /**
     * Expects the views to exist already. A saved "mPhoneLogin" of "true" gives phone mode; a
     * missing or other value parses as false, which gives email mode. The mode is switched before
     * text is set, so the text watchers write into the right mode's drafts.
     */
    protected void restoreFields(Bundle savedInstanceState) {
        mHisPhone = savedInstanceState.getString("mHisPhone");
        mHisEmail = savedInstanceState.getString("mHisEmail");
        mHisPhonePwd = savedInstanceState.getString("mHisPhonePwd");
        mHisEmailPwd = savedInstanceState.getString("mHisEmailPwd");
        mPhoneLogin = Boolean.parseBoolean(savedInstanceState.getString("mPhoneLogin"));
        String account = savedInstanceState.getString("account");
        String password = savedInstanceState.getString("code");
        // Switching mode sets mPhoneLogin again and refreshes the hint, the region row and the tip
        // to match the restored mode.
        if (mPhoneLogin) {
            switchToPhoneMode();
        } else {
            switchToEmailMode();
        }

        // Empty saved values are skipped, so the fields keep whatever initViews put in them.
        if (!TextUtils.isEmpty(account)) {
            mAccountEdit.setTextWithFormat(account);
        }

        if (!TextUtils.isEmpty(password)) {
            mPwdEdit.setTextWithFormat(password);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the soft keyboard whenever the screen loses the foreground.
        hideSoftInput();
    }

    public void bindListeners() {
        // Registers for the EventBus delivery of identifyVerifyResult; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // On gaining focus, stamps mLastFocusTime and hides any tip. On losing focus, phone mode
        // shows the wrong-number tip unless the text is a mobile number (an empty field also
        // fails), while email mode only flags an empty field.
        mAccountEdit.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLastFocusTime = System.currentTimeMillis();
                }
                if(!hasFocus){
                   String account = mAccountEdit.getText();
                    if (mPhoneLogin) {
                        // The tip flag is the negated phone check, so a valid number also hides
                        // any tip that is showing.
                        updateTip(!apk.zip.CommonUtils.isMobileNumber(account),
                            getString(R.string.phone_number_wrong),
                                    true);
                    } else {
                        if(TextUtils.isEmpty(account)){
                            updateTip(true,getString(R.string.account_hint), true);
                        }
                    }
                }else{
                    // 如果有Tip,则获取焦点后隐藏Tip框
                    updateTip(false, null, true);
                }
            }
        });
        mPwdEdit.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLastFocusTime = System.currentTimeMillis();
                }
            }
        });
        // Keeps the draft for the current mode; because the switch handler flips mPhoneLogin
        // before it sets text, restoring one mode's draft never overwrites the other mode's.
        mAccountEdit.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mPhoneLogin) {
                    mHisPhone = s.toString();
                } else {
                    mHisEmail = s.toString();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 如果有Tip,则输入时隐藏Tip框
                if (mTipShown) {
                    // Hides the tip before each edit, but only when one is shown, which avoids a
                    // background swap on every keystroke.
                    updateTip(false, null, true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Same per-mode draft keeping as the account watcher, for the password field.
        mPwdEdit.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mPhoneLogin) {
                    mHisPhonePwd = s.toString();
                } else {
                    mHisEmailPwd = s.toString();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Gated by isLoginEnabled, which is always true here; when an override returns false, the
        // user gets a retry-later toast.
        mForgetPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isLoginEnabled()) {
                    goFindPassword();
                } else {
                    showToast(R.string.retry_login_later,0);
                }
            }
        });
        // Opens the region chooser under the same isLoginEnabled gate as forgot-password.
        mRegionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLoginEnabled()) {
                    openRegionChooser();
                } else {
                    showToast(R.string.retry_login_later,0);
                }

            }
        });

        // Marks network use as allowed and reports the attempt before any validation, so the
        // report is sent even when submitLogin rejects the input.
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportLoginRequest();
                submitLogin();
            }
        });
        // Flips between phone and email mode and fills both fields from the other mode's drafts;
        // when there is no draft the field is cleared without taking focus.
        mSwitchLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportLoginRequest();
                if (mPhoneLogin) {
                    switchToEmailMode();
                    mAccountEdit.setEditTextState(false, false);
                    mLoginPresenter.reportSwitchToEmail();
                    // setText runs after the mode flip, so the watchers save the restored values
                    // into the new mode's drafts and leave the old ones as they were.
                    if (!TextUtils.isEmpty(mHisEmail)) {
                        mAccountEdit.setText(mHisEmail);
                    } else {
                        mAccountEdit.setTextWithOutFocus("");
                    }
                    if (!TextUtils.isEmpty(mHisEmailPwd)) {
                        mPwdEdit.setText(mHisEmailPwd);
                    } else {
                        mPwdEdit.setTextWithOutFocus("");
                    }

                } else {
                    switchToPhoneMode();
                    if (!TextUtils.isEmpty(mHisPhone)) {
                        mAccountEdit.setText(mHisPhone);
                    } else {
                        mAccountEdit.setTextWithOutFocus("");
                    }
                    if (!TextUtils.isEmpty(mHisPhonePwd)) {
                        mPwdEdit.setText(mHisPhonePwd);
                    } else {
                        mPwdEdit.setTextWithOutFocus("");
                    }
                }
            }
        });
            // Reporting happens only when login is enabled, but the registration screen opens
            // either way.
            mRegisterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isLoginEnabled()) {
                        reportLoginRequest();
                        mLoginPresenter.reportRegister();
                    }
                    // PhoneRegisterActivity is started here in every case.
                    PhoneRegisterActivity.start(LoginBaseActivity.this);
                }
            });

    }

    @Override
    public void onMovedToDisplay(int displayId, Configuration config) {
        VLog.e(TAG, "onMovedToDisplay");
        if (mKeyboardWatcher != null) {
            mKeyboardWatcher.release();
        }

        resetLoginState();

        if (mHandler != null) {
            // Removing pending messages first means several quick moves leave only one pending
            // hide and one pending rebuild.
            mHandler.removeMessages(2);
            mHandler.sendEmptyMessageDelayed(2, 300);

            // The rebuild is scheduled later than the hide, so the keyboard check runs after the
            // hide request has been sent.
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 800);
        }
    }

    /**
     * Finds the views, creates the presenter and sets up the password field; the region row and
     * tip views have to be found before the mode switch at the end, because both switch methods
     * use them.
     */
    public void initViews() {
        mIsNightMode = AccountUtils.isNightMode();
        mForgetPwdButton = findViewById(R.id.forget_pwd);
        LinearLayout mNoAccountLayout = findViewById(R.id.no_account);
        mLoginButton = findViewById(R.id.login);
        mRegisterButton = findViewById(R.id.register);
        mBackgroundView = findViewById(R.id.login_bg);
        mTipTextView = findViewById(R.id.tip);

        // The presenter is built with the request map from buildRequest and must exist before
        // bindListeners and onStartLogin, which call it.
        mLoginPresenter = new LoginPresenter(this, (HashMap<String, String>) buildRequest(new HashMap<String, String>()));

        mAccountEdit = findViewById(R.id.account);
        mPwdEdit = findViewById(R.id.pwd);
        mLoginTypeLayout = findViewById(R.id.login_type);
        LinearLayout pwdAssistantLayout = findViewById(R.id.pwd_assistant);

        // Marks the password field as a password input, and the show-password toggle is made
        // visible below; the hint text depends on whether the region is China.
        mPwdEdit.setPwdEditView(true);
        if (!FunctionUtils.isChinaRegion()) {
            mPwdEdit.setHintText(getResources().getString(R.string.newpassword_hint));
        } else {
            mPwdEdit.setHintText(getResources().getString(R.string.hint_hint));
        }
        mPwdEdit.setSwitchPwdBtnLayoutVisibility(true);
        mSwitchLoginText = findViewById(R.id.switch_login);
        mRegionLayout = findViewById(R.id.region_layout);
        mRegionCodeText = findViewById(R.id.region_code);

        mAccountEdit.setFormatSwitch(true);

        LinearLayout mAgreeLayout = findViewById(R.id.agree_layout);
        ImageView mLogoView = findViewById(R.id.log);
        mVersionText = findViewById(R.id.account_version);
        // Not every layout has a version label, so it is filled in only when present.
        if(mVersionText != null) {
            mVersionText.setText(String.format(getResources().getString(R.string.vc_launch_compatibility_version), diagnostics.CommonUtils.getVersionName(this)));
        }

        TextView mLoginHelpHotlineText = findViewById(R.id.login_help_hotline);
        LinearLayout mLoginHelpLayout = findViewById(2131297159);

        if(AccountUtils.isGreenTheme()) {
            mLoginButton.setBackgroundResource(R.drawable.login_button_bg_green);
            mRegisterButton.setBackgroundResource(R.drawable.login_register_drawable);
            mRegisterButton.setTextColor(getResources().getColor(R.color.os2_login_green));
        }

        // The starting mode comes from whether phone binding is enabled; restoreFields may later
        // change it to the saved mode.
        if (AccountConfig.getInstance().isPhoneBindEnabled()) {
            switchToPhoneMode();
        } else {
            switchToEmailMode();
        }
        AccountUtils.setMaxFontLevel((TextView) findViewById(R.id.login_text), 70);
        AccountUtils.setMaxFontLevel(mRegionCodeText, 60);

        // Limits how large the region code text can grow with the system font size.
        FontSizeUtils.limitFontSize(this, mRegionCodeText, 6);
    }

    /**
     * Called from the login, switch-mode and register clicks: it stores the network-allowed
     * preference, starts crash collection, then reports the event with "1" for phone mode or "2"
     * for email.
     */
    protected void reportLoginRequest() {
        VLog.d(TAG, "mark request allowd...");
        // The preference is written before the report, so it is already set when the report goes
        // out.
        PreferenceUtils.putBoolean(this, "sp_allow_use_network", true);
        CrashCollectorWrapper.init(SystemUtils2.app);
        mLoginPresenter.reportLoginEvent(mPhoneLogin ? "1" : "2", loginPkgName, appId, loginJumpPage, String.valueOf(mLoginType));
    }

    @Override
    public boolean isPhoneLoginMode() {
        return mPhoneLogin;
    }

    public void onInputReset(){}

    public int getLayoutId() {
        return R.layout.login;
    }

    /**
     * Returns true in this class; the forgot-password, region and register clicks check it before
     * they act or report.
     */
    public boolean isLoginEnabled(){
        return true;
    }

    /**
     * Email mode hides the region row and the tip. keepShown is false, so mTipShown stays as it
     * was, and switchToPhoneMode can show the tip again.
     */
    protected void switchToEmailMode() {
        mPhoneLogin = false;
        if (!FunctionUtils.isChinaRegion()) {
            mAccountEdit.setHintText(getResources().getString(R.string.email_or_alias_hint));
        } else {
            mAccountEdit.setHintText(getResources().getString(R.string.email_hint));
        }
        mSwitchLoginText
                .setText(getResources().getString(R.string.login_with_phone));
        mRegionLayout.setVisibility(View.GONE);
        // Passing null text keeps the current tip text for a later re-show.
        updateTip(false, null, false);
    }

    /**
     * Phone mode shows the region row, brings back a tip that was pending before, and, once
     * privacy is agreed, fetches the region to fill in the phone code.
     */
    protected void switchToPhoneMode() {
        mPhoneLogin = true;
        if (!FunctionUtils.isChinaRegion()) {
            mAccountEdit.setHintText(getResources().getString(
                    R.string.phone_hint));
        } else {
            mAccountEdit.setHintText(getResources().getString(
                    R.string.cellphone_hint));
        }
        mSwitchLoginText
                .setText(getResources().getString(R.string.login_with_email));
        mRegionLayout.setVisibility(View.VISIBLE);
        // Re-shows the tip only if mTipShown is still true; the earlier text stays because the
        // text argument is null.
        updateTip(mTipShown, null, false);

        // The region mode is fetched only after privacy consent. The callback ignores a finishing
        // screen and a null result, and writes the code to both the label and the field only while
        // phone binding is enabled.
        if (isPrivacyAgreed()) {
            AccountConfig.getInstance().fetchRegionModeWithListener(new AccountConfig.AccountRegionModeListener() {
                @Override
                public void onRegionModeResult(RegionMode regionMode) {
                    if (!isFinishing()) {
                        if (regionMode == null) {
                            VLog.e(TAG, "regionMode is null");
                            return;
                        }
                        if (AccountConfig.getInstance().isPhoneBindEnabled()) {
                            String res = regionMode.getRegionPhoneCode();
                            mRegionCodeText.setText(res);
                            mAccountEdit.setRegionCode(res);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onGlobleDialogDismiss() {
        VLog.d(TAG, "onGlobleDialogDismiss");
        if (mGlobalDialogPending) {
            PhoneRegisterActivity.start(LoginBaseActivity.this);
        }
    }

    @Override
    public void showVerify(String newTokenKey, String sdkUrl, String sdkParam) {
        VLog.d(TAG, "showVerifyActivity(), sdkUrl=" + sdkUrl
                + ",sdkParams=" + sdkParam);
        if (isFinishing()) {
            return;
        }
        verifyToken = newTokenKey;
        // The popup type is 11 when mGlobalization is set and 7 otherwise.
        VerifyPopupActivity.startPopup(LoginBaseActivity.this,
                mGlobalization ? 11 : 7, sdkUrl, sdkParam, 1);
    }

    @Override
    public String getAccountName() {
        return loginPkgName;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * EventBus subscriber for identity-check results; a null event is ignored, and otherwise the
     * outcome and code are reported as the login result.
     */
    @Subscribe
    public void identifyVerifyResult(IdentifyEvent identifyEvent) {
        VLog.i(TAG, "identifyVerifyResult(), identifyEvent: "
                + identifyEvent);
        if (identifyEvent != null) {
            mLoginPresenter.reportLoginResult(
                    identifyEvent.mIssuc,
                    String.valueOf(identifyEvent.mCode));
        }
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
        if(mKeyboardShowing){
            return;
        }
        mKeyboardShowing = true;
        onKeyboardShowing();
    }

    public void onKeyboardShowing(){};

    @Override
    public void onKeyboardHide(int keyboardHeight) {
        // 获取焦点后500ms内的键盘收起回调不处理
        if (System.currentTimeMillis() - mLastFocusTime < 500) {
            return;
        }
        // Cleared here so that the next show event reaches onKeyboardShowing again.
        mKeyboardShowing = false;
        onInputReset();
    }

    @Override
    public void onSoftKeyVisible(int softKeyHeight, boolean showing) {

    }

    /**
     * The keys have to match the ones restoreFields reads; the mode is stored as the string "true"
     * or "false", which restoreFields turns back into a boolean.
     */
    protected void saveFields(Bundle outState) {
        outState.putString("account", mAccountEdit.getText().toString());
        outState.putString("code", mPwdEdit.getText().toString());
        outState.putString("mPhoneLogin", Boolean.toString(mPhoneLogin));
        outState.putString("mHisPhone", mHisPhone);
        outState.putString("mHisEmail", mHisEmail);
        outState.putString("mHisPhonePwd", mHisPhonePwd);
        outState.putString("mHisEmailPwd", mHisEmailPwd);
    }

    protected void onLoginFinished() {
    }

    /** What the user chose in the too-simple-password dialog. */
    protected interface SimplePwdListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * Warns that the password is too simple. With isClose the user can only close the dialog;
     * otherwise the user may also go on with the login.
     */
    protected void showSimplePwdDialog(boolean isClose, AccountInfoEx accountInfo, int requestCode,
                                       final SimplePwdListener listener) {
        // Cancel always shows, while the continue button appears only when isClose is false; each
        // button only calls the matching listener method.
        AlertDialogBuilder builder = new AlertDialogBuilder(this, R.style.RomUpdateDailogTheme);
        builder.setTitle(R.string.dialog_title);
        builder.setMessage(R.string.password_too_simple);
        if (!isClose) {
            builder.setPositiveButton(R.string.continue_login, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onConfirm();
                }
            });
        }
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        });
        // A dialog is not shown while the activity is finishing; in that case neither listener
        // method is called.
        if (!isFinishing()) {
            builder.create().show();
        }
    }

    /** Closes the screen after a finished password change, telling the caller it went through. */
    protected void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.i(TAG, "requestCode=" + requestCode + ",resultCode=" + resultCode);
        switch (requestCode) {
            // Only a non-empty region code replaces the current label and the field's region code.
            case 6:
                if (resultCode == RESULT_OK && data != null) {
                    String regionNum = data.getStringExtra("regionPhoneCode");
                    if (!TextUtils.isEmpty(regionNum)) {
                        mRegionCodeText.setText(regionNum);
                        mAccountEdit.setRegionCode(regionNum);
                    }
                }
                break;
            // Request code 1 matches the one passed in showVerify.
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    constId = data.getStringExtra("constId");
                    captchaToken = data.getStringExtra("token");
                    // submitLogin reads the new constId and captchaToken at once, which is why the
                    // reset to "" below has to stay after this call.
                    submitLogin();
                } else if (resultCode == 0){
                    // 用户取消验证弹框
                    mLoginPresenter.reportLoginResult(false, "1");
                }
                // Clearing all three tokens on every outcome means a later manual login never
                // reuses a used or cancelled captcha.
                verifyToken = "";
                constId = "";
                captchaToken = "";
                break;
            // Request code 7 matches startBindPhone.
            case 7:
                if (resultCode == RESULT_OK && data != null) {
                    int flag = data.getIntExtra("resultCodeType",0);
                    // Result type 2 asks for another login attempt; any other type carries a bind
                    // result whose code goes to handleBindCode.
                    if(flag == 2){
                        submitLogin();
                    } else {
                        // A null bind result leaves the previous mAccountInfo in place.
                        AccountInfoEx accountInfoEx = (AccountInfoEx) data.getSerializableExtra("bindResult");
                        int code = data.getIntExtra("resultCode", 0);
                        VLog.d(TAG, "onActivityResult(),code=" + code);
                        if (accountInfoEx != null) {
                            mAccountInfo = accountInfoEx;
                        }
                        handleBindCode(code);
                    }
                }
                break;
            // Updates the account data if present and handles the code, then closes the screen
            // with RESULT_OK.
            case 5:
                if (resultCode == RESULT_OK && data != null) {
                    AccountInfoEx accountInfoEx = (AccountInfoEx) data.getSerializableExtra("resultData");
                    if (accountInfoEx != null) {
                        mAccountInfo = accountInfoEx;
                    }

                    int code = data.getIntExtra("resultCode", 0);
                    handleChangePwdResult(code);
                    // Reached whenever the result is OK with data, whatever handleChangePwdResult
                    // did.
                    finishWithResult();
                }
                break;
            // Like case 5, but a returned non-empty password also replaces mPwd before the result
            // is handled.
            case 4:
                if (resultCode == RESULT_OK && data != null) {
                    AccountInfoEx accountInfoEx = (AccountInfoEx) data.getSerializableExtra("resultData");
                    String pwd = data.getStringExtra("resultPWD");
                    if (!TextUtils.isEmpty(pwd)) {
                        mPwd = pwd;
                    }
                    if (accountInfoEx != null) {
                        mAccountInfo = accountInfoEx;
                    }

                    int code = data.getIntExtra("resultCode", 0);
                    handleChangePwdResult(code);
                    finishWithResult();
                } else if (resultCode == 20002) {
                    // A resultCode of 20002 with no data also closes the screen with RESULT_OK.
                    finishWithResult();
                }
                break;
            // Request code 2 matches verifyAccount. Without account data the method returns at
            // once, so handleBindCode is skipped.
            case 2:
                if (resultCode == RESULT_OK && data != null) {
                    AccountInfoEx accountInfoEx = (AccountInfoEx) data.getSerializableExtra("verifyResult");
                    int code = data.getIntExtra("resultCode", 0);
                    if (accountInfoEx == null) {
                        return;
                    }
                    mAccountInfo = accountInfoEx;
                    handleBindCode(code);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Code 10232 starts the bind flow; any other code counts as a finished login. Nothing happens
     * while mAccountInfo is null.
     */
    protected void handleChangePwdResult(int code) {
        if (mAccountInfo == null) {
            VLog.e(TAG, "onChangePwdResult() , mAccountInfo or intent is null......");
            return;
        }
        if (code == 10232) {
            startBindFlow();
        } else {
            turnLoginSuccess2();
        }
    }

    /**
     * 先完成登录，再打开绑定手机/邮箱页面
     */
    private void startBindFlow() {
        // Defers the login broadcast and the fingerprint guide, finishes the login, then queues
        // the bind screen.
        LoginNotifyHelper.markSendBroadcastLater2(loginPkgName, appId);
        FingerprintGuideFlags.jumpFingerGuideLater = true;
        turnLoginSuccess2();
        openBindPhoneEmail();
    }

    /**
     * Builds a bind intent that does not force binding and hands it to LoginGuideManager as
     * pending instead of starting it; a null mAccountInfo skips it.
     */
    private void openBindPhoneEmail() {
        VLog.i(TAG, "onBindPhoneEmail() enter");
        if (mAccountInfo == null) {
            VLog.e(TAG, "onBindPhoneEmail() , mAccountInfo is null......");
            return;
        }

        Intent intent = new Intent(LoginBaseActivity.this, AccountBindPhoneActivity.class);
        String phoneNum = mAccountInfo.getPhoneNum();
        String email = mAccountInfo.getEmail();
        String randomNum = mAccountInfo.getRandomNum();
        intent.putExtra("phonenum", phoneNum);
        intent.putExtra("email", email);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", false);
        intent.putExtra("regionCode", mAccountInfo.getRegionCode());
        LoginGuideManager.getInstance().addPendingIntent(intent);

    }

    @Override
    public void onTipUpdated(String tip) {
        updateTip(true, tip, true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VLog.d(TAG, "------------onBackPressed---------");
        mCallbackState = 3;
        notifyResponseError();
        VLog.d(TAG, "mLoginJumpType=" + mLoginType);
        if (TextUtils.isEmpty(mLoginType)) {
            LoginStateManager.postLoginEvent(0, fromContext);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isNightMode = AccountUtils.isNightMode();
        VLog.i(TAG, "-----------onConfigurationChanged()----------");
        VLog.d(TAG, "mIsNightMode=" + mIsNightMode
                + ",curNightMode=" + isNightMode);
        if (mIsNightMode != isNightMode) {
            LoginBaseActivity.this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "-----onDestroy()--------");
        VLog.d(TAG, "mCallbackState=" + mCallbackState);
        EventBus.getDefault().unregister(this);
        // State 0 means the screen closed with no outcome, so it is treated as a failed login, as
        // Back is.
        if (mCallbackState == 0) {
            notifyResponseError();
            VLog.d(TAG, "mLoginJumpType=" + mLoginType);
            if (TextUtils.isEmpty(mLoginType)) {
                LoginStateManager.postLoginEvent(0, fromContext);
            }
        } else if (mCallbackState == 1) {
            notifyResponseSuccess();
        } else if (mCallbackState == 2) {
            notifyResponseError();
        }
        if (mLoginPresenter != null) {
            mLoginPresenter.detach(this);
        }
    }

    /**
     * Sends error code 4 once and then drops the response, so a later call does nothing.
     */
    private void notifyResponseError() {
        VLog.d(TAG, "onResponseError enter");
        if (authenticatorResponse != null) {
            VLog.d(TAG, "---onResponseError.Response.onError-----");
            authenticatorResponse.onError(4, null);
            authenticatorResponse = null;
        }
    }

    /**
     * Builds a bundle with the token and id when they are non-empty and sends it once; with no
     * response object the bundle is dropped.
     */
    private void notifyResponseSuccess() {
        VLog.d(TAG, "onResponseSuccess enter");
        Bundle result = new Bundle();
        if (!TextUtils.isEmpty(mAuthToken)) {
            result.putString("authtoken", mAuthToken);
        }
        if (!TextUtils.isEmpty(mAccountId)) {
            result.putString("accountId", mAccountId);
        }
        if (authenticatorResponse != null) {
            VLog.d(TAG, "---mResponse.onResult-----");
            authenticatorResponse.onResult(result);
            authenticatorResponse = null;
        }
    }

    /**
     * Reads the "login_type" extra; a null intent or an exception leaves mLoginType as "".
     */
    private void readLoginType() {
        try{
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            mLoginType = intent.getStringExtra("login_type");
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

    }

    /**
     * Releases any current watcher before creating a new one, so only one watcher is listening.
     */
    private void initKeyboardWatcher() {
        if (mKeyboardWatcher != null) {
            mKeyboardWatcher.release();
        }
        mKeyboardWatcher = KeyboardWatcher.create(this, this);
        mKeyboardWatcher.startListening();
    }

    /**
     * 点击登录
     */
    private void submitLogin() {
        // Checks the network, requires both fields, and in phone mode checks the number against
        // the shown region code; each failure shows a toast and sends nothing.
        if (!checkNetworkShowDialog()) {
            return;
        }
        String accountEdit = mAccountEdit.getText();
        String regionCode = "";
        // In email mode the region code stays "", so no region is checked or sent.
        if (mPhoneLogin) {
            regionCode = mRegionCodeText.getText().toString();
        }
        String pwd = mPwdEdit.getText();
        if (TextUtils.isEmpty(accountEdit)
                || TextUtils.isEmpty(pwd)) {
            showToast(R.string.account_not_empty, 0);
            return;
        } else if (mPhoneLogin
                && !apk.zip.CommonUtils.isValidPhoneFormat(accountEdit, regionCode)) {
            showToast(R.string.invalid_cellphone_number,0);
            return;
        }
        // The "+" is removed before sending; for example "+44" becomes "44".
        if (!TextUtils.isEmpty(regionCode)){
            regionCode = regionCode.replace("+","");
        }
        // Stored before the request so that turnLoginSuccess2 can pass the submitted password to
        // LoginStateManager.
        mPwd = pwd;
        mLoginPresenter.login(accountEdit, regionCode, pwd, verifyToken, captchaToken, constId, mGlobalization);
    }

    @Override
    public void onRegisterResult(int code, String msg, AccountInfoEx accountInfoEx) {
        if (accountInfoEx == null) {
            return;
        }
        mAccountInfo = accountInfoEx;
        startBindFlow();
    }

    /**
     * 登录结果回调
     */
    @Override
    public void onAccountResult(boolean isBinded, AccountInfoEx accountInfo) {
        if (accountInfo == null) {
            return;
        }
        mAccountInfo = accountInfo;
        if (isBinded) {
            startBindFlow();
        } else {
            turnLoginSuccess2();
        }
    }

    /**
     * Code 0 is success, 10111 shows the too-simple-password dialog and 10232 starts the bind
     * flow; any other code does nothing.
     */
    protected void handleBindCode(int code) {
        VLog.i(TAG, "checkLoginSuccess() , code=" + code);
        if (mAccountInfo == null) {
            return;
        }
        if (code == 0) {
            turnLoginSuccess2();
        } else if (code == 10111) {
            showSimplePwdDialog2(mAccountInfo);
        } else if (code == 10232){
            startBindFlow();
        }
    }

    /**
     * Shared ending for every success path: it needs mAccountInfo, sets state 1 so onDestroy
     * reports success, hands the login to LoginStateManager, reports it, then lets the subclass
     * and the presenter finish.
     */
    private void turnLoginSuccess2() {
        VLog.i(TAG, "turnLoginSuccess() enter");
        if (mAccountInfo == null) {
            VLog.e(TAG, "turnLoginSuccess(), -------mAccountInfoEx is null---");
            return;
        }

        NotificationHelper.notifyAccountInfo(mAccountInfo);

        // Set before the later calls, so a close that they trigger still counts as success in
        // onDestroy.
        mCallbackState = 1;
        mAccountId = mAccountInfo.getId();
        mAuthToken = mAccountInfo.getAuthtoken();
        // The password is passed along with a token from the account data.
        LoginStateManager.getInstance().updatePassword(mPwd, mAccountInfo.getVivotoken());
        LoginStateManager.getInstance().onUserLogin(-1, mAccountInfo, fromContext, loginPkgName, appId, false, 4001, mAccountEdit.getText());

        mLoginPresenter.reportLoginResult(true,"");
        // The subclass hook runs before the presenter's finishLogin.
        onLoginFinished();
        mLoginPresenter.finishLogin();
    }

    public void openRegionChooser() {
        ChoseRegionActivity.startForResult(LoginBaseActivity.this, 1, 6);
    }

    @Override
    public void onCompleteUserInfo(boolean shouldJumpCompleteUserInfo,
                                   int agtype, int entranceType, int accountTpe) {
        if (shouldJumpCompleteUserInfo) {
            LoginGuideManager.getInstance().maybeStartLoginGuide(LoginBaseActivity.this,
                    agtype, entranceType, accountTpe);
        }
        LoginGuideManager.getInstance().startActivitiesAfterLogin2();
    }

    @Override
    public void openOAuthLogin(String params, int mPlatformType) {
        OAuthLoginMsgActivity.startFromType(mPlatformType, LoginBaseActivity.this, params);
    }

    @Override
    public void showSimplePwdDialog2(AccountInfoEx accountInfo) {
        VLog.i(TAG, "showSimplePwdDialog()enter mAccountInfoEx");
        mAccountInfo = accountInfo;
        if (mAccountInfo == null) {
            return;
        }
        boolean isClose = mAccountInfo.getSimplePwdNoteBox() == 2;
        showSimplePwdDialog(
                isClose,
                mAccountInfo,
                4,
                new SimplePwdListener() {

                    @Override
                    public void onCancel() {
                        mLoginPresenter.reportLoginResult(false,"2");
                    }

                    @Override
                    public void onConfirm() {
                        mLoginPresenter.confirmSimplePwd(mAccountInfo.getRandomNum());
                    }
                });

    }

    @Override
    public void startBindPhone(String key, String openId) {
        Intent intent = new Intent(LoginBaseActivity.this,
                AccountBindPhoneActivity.class);
        intent.putExtra("randomNum", key);
        intent.putExtra("forcebind", true);
        if (!TextUtils.isEmpty(openId)) {
            intent.putExtra("openid", openId);
        }
        startActivityForResult(intent,
                7);
    }

    @Override
    public void onOauthBindPhone(String openid, int platform, String accessToken) {
        OauthBindPhoneActivity.launchWithRandomNum(LoginBaseActivity.this,
                openid,
                platform, accessToken);
    }

    @Override
    public void updateAccountInfo(AccountInfoEx accountInfo) {
        mAccountInfo = accountInfo;
        turnLoginSuccess2();
    }

    @Override
    public void showErrorDialog(String msg, boolean isMsgError) {
        mLoginPresenter.reportLoginResult(false,String.valueOf(10212));
        AlertDialogBuilder builder = new AlertDialogBuilder(LoginBaseActivity.this,
                R.style.RomUpdateDailogTheme);

        builder.setTitle(R.string.dialog_title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.quick_login_know, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = builder.create();

        try {
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void verifyAccount(int result, String key, String auth_token,
                              String type, String ticket, String account) {
        VLog.i(TAG, "------verifyAccount()------------ ");
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        IdentifyVerifyActivity.start(
                LoginBaseActivity.this, key, auth_token, type,
                account, 2, mPhoneLogin);

    }

    /**
     * Needs the network; it passes the current account text and, in phone mode, the shown region
     * code with its "+".
     */
    public void goFindPassword() {
        if (!checkNetworkShowDialog()) {
            return;
        }
        mLoginPresenter.reportFindPassword();
        FindPasswordActivity.start(LoginBaseActivity.this,
                "1", mAccountEdit.getText(),
                mPhoneLogin ? mRegionCodeText.getText().toString()
                        : "");
    }

    /**
     * Uses the window token of the password field to close the soft keyboard.
     */
    protected void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (mPwdEdit != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(mPwdEdit.getWindowToken(), 0);
        }
    }

    /**
     * Clears the input and keyboard state and stamps mLastFocusTime, so the hide event caused by
     * hideKeyboard falls inside the 500 ms window and is ignored.
     */
    protected void resetLoginState(){
        onInputReset();
        mLastFocusTime = System.currentTimeMillis();
        mKeyboardShowing = false;
        hideKeyboard();
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VLog.i(TAG,
                "-----------onRestoreInstanceState----------------");
        if (savedInstanceState != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    restoreFields(savedInstanceState);
                }
            }, 100);

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.i(
                TAG,
                "-----------onSaveInstanceState----------------");
        saveFields(outState);

    }

    /**
     * Adds the status bar height to the visible height and compares the result to the screen
     * height: above 0.75 means hidden. Example: 1500 visible plus 80 bar on a 2400 screen gives
     * about 0.66, so the keyboard counts as shown.
     */
    private void checkKeyboardState() {
        if (mKeyboardWatcher != null) {
            int visibleHeight = mKeyboardWatcher.getVisibleHeight();
            int screenHeight = DeviceUtils.getScreenHeight();
            if (screenHeight > 0) {
                VLog.e(TAG, "visible Height is : "+ visibleHeight + "\tscreenHeight: "+ screenHeight);
                visibleHeight += DeviceUtils.getStatusBarHeight();
                // The float multiply avoids integer division, which would round every ratio below
                // 1 down to 0.
                int keyboardState = visibleHeight * 1.0f / screenHeight > 0.75f ? 1 : 0;
                if (keyboardState == 0) {
                    VLog.w(TAG, "keyboard is show");
                    onKeyboardShow(0);
                    mKeyboardWatcher.startListening();
                }else{
                    if (keyboardState != 0) {
                        VLog.w(TAG, "keyboard is hide");
                        onKeyboardHide(0);
                        mKeyboardWatcher.startListening();
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mKeyboardWatcher == null) {
                    mKeyboardWatcher = KeyboardWatcher.create(LoginBaseActivity.this ,LoginBaseActivity.this);
                    mKeyboardWatcher.startListening();
                }else{
                    mKeyboardWatcher.startListening();
                    mKeyboardWatcher.resumeListening();
                }
            }
        }, 200);
    }

    @Override
    public void onAccountExChanged(AccountInfoEx accountInfoEx) {
        updateAccountInfo(accountInfoEx);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mKeyboardWatcher != null) {
            mKeyboardWatcher.release();
        }

        resetLoginState();
    }

    @Override
    public void onStartLogin() {
        LoginCallback.super.onStartLogin();
        mLoginPresenter.reportLoginEvent(mPhoneLogin ? "1" : "2", loginPkgName, appId, loginJumpPage, String.valueOf(mLoginType));
    }

    @Override
    public void onLoginResult(int resultCode, AccountInfo accountInfo) {
        if(resultCode == -1) {
            mCallbackState = 1;
            mAuthToken = accountInfo.getAuthtoken();
            mAccountId = accountInfo.getId();
        } else if(resultCode == -3) {
            // State 2 makes onDestroy send the error.
            mCallbackState = 2;
            finish();
        }
    }

    @Override
    public void onLoginError(int errorType) {
        mLoginPresenter.reportLoginResult(false, String.valueOf(errorType));
    }

    @Override
    public void onLoginStateChanged(boolean isLogining) {
    }

    @Override
    public void showGlobalizationDialog(boolean notPhoneLogin, String infoStr){
        VLog.d(TAG,"showGlobalizationDialog() - message:" + infoStr);
        mGlobalDialogPending = notPhoneLogin;
        if(TextUtils.isEmpty(infoStr)){
            infoStr = getString(R.string.vc_launch_app_support);
        }
        DialogHelper.showGlobalizationDialog(this, getSupportFragmentManager(), infoStr);
    }

    @Override
    public void onTicketLoginFinish() {
    }

    /**
     * Shows or hides the tip and swaps the background to match. keepShown controls whether
     * mTipShown follows, and a null or empty text keeps the previous tip text.
     */
    private void updateTip(boolean show, String tipString, boolean keepShown) {
        if (mTipTextView == null) {
            return;
        }
        if(keepShown) {
            mTipShown = show;
        }
        // Skipping empty text lets callers toggle visibility without erasing the last message.
        if(!TextUtils.isEmpty(tipString)){
            mTipTextView.setText(tipString);
        }
        Resources res = getResources();
        mTipTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        mBackgroundView
                .setBackground((show ? res
                        .getDrawable(R.drawable.bg_login)
                        : res.getDrawable(R.drawable.bg_login_without_tip)));
    }
}
