/*
 * Runs the login screen for the child account stored locally for the current user. On creation it
 * reads the child's avatar, nickname, account and contact details through ChildAccountDbHelper,
 * and it offers password login or, when a phone number is known, SMS code login. Button clicks
 * pass the entered data to LoginChildAccountPresenter, which calls back through the
 * LoginChildAccountView methods to open verification, identity or phone-binding screens, or to
 * report success. The results of those screens arrive in onActivityResult, which either retries
 * the login or completes it through onLoginSuccess. The randomNum, loginType and loginState fields
 * are shared across these paths, and loginState decides whether onDestroy reports a cancelled
 * login.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.base.bean.ChildAccountBean;
import com.evmerel.account.base.data.db.childaccount.ChildAccountDbHelper;
import com.evmerel.account.base.manager.ExitManager;
import com.evmerel.account.base.user.UserStateManager;
import com.evmerel.account.base.utils.CommonUtils;
import com.evmerel.account.base.utils.HandlerUtils;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.base.widget.dialog.global.GlobalDialog;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.login.LoginResultManager;
import com.evmerel.account.presenter.LoginChildAccountPresenter;
import com.evmerel.account.utils.AccountSaveUtils;
import com.evmerel.account.utils.KeyboardStateHelper;
import com.evmerel.account.view.LoginChildAccountView;
import com.evmerel.account.widget.CircleImageView;
import com.evmerel.account.widget.CustomEditView;
import com.evmerel.account.widget.VerifyCodeTimerTextView;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

/**
 * Implements LoginChildAccountView so the presenter can drive this screen,
 * KeyboardStateHelper.Listener with an empty callback, and GlobalDialog.OnDismissListener, whose
 * dismissal leads to phone registration.
 */
public class LoginChildAccountActivity extends BaseLoginActivity implements LoginChildAccountView,
        KeyboardStateHelper.Listener, GlobalDialog.OnDismissListener {
    /**
     * Number of digits a verification code must have before code login is enabled; longer input is
     * cut back to this length.
     */
    private static int sVerifyCodeLength = 6;
    private KeyboardStateHelper keyboardStateHelper;
    ChildAccountDbHelper childAccountDbHelper;
    /**
     * Kind of identifier that getLoginAccount last chose: 0 for childVivoid, 1 for phone, 2 for
     * email. It is sent along with password login.
     */
    private int accountType;
    private RelativeLayout rootLayout;
    private CircleImageView avatarView;
    private TextView nickNameView;
    private TextView accountView;
    private TextView forgetPwdView;
    private VButton switchToCodeLoginButton;
    private VButton switchToPwdLoginButton;
    private TextView phoneHintView;
    private VerifyCodeTimerTextView verifyCodeTimerView;
    private CustomEditView pwdEditView;
    private VButton pwdLoginButton;
    private VButton codeLoginButton;
    private ViewGroup pwdLoginLayout;
    private ViewGroup codeLoginLayout;
    private CustomEditView verifyCodeEditView;
    private LoginChildAccountPresenter presenter;
    private String childAvatar;
    private String childPhone;
    private String childEmail;
    private String childVivoid;
    private String childNickName;
    /**
     * Token set by the presenter or by a verification step and passed with each login or code
     * request. It is cleared when a verification popup is cancelled or identity verification
     * starts, and it is kept across recreation.
     */
    private String randomNum;
    private String areaCode;
    private String childAccount;
    /**
     * Remaining countdown read back from the saved state. When it is positive, the timer is
     * restarted on restore and is stopped before a new countdown starts after a successful send.
     */
    private long countTime;
    /**
     * Holds 0 while login is in progress, 1 after success and 3 after a back press. onDestroy
     * reports a cancel only while the value is still 0, so a back press is not reported twice.
     */
    public int loginState = 0;
    /**
     * Holds 1 for password mode and 2 for code mode; it is saved and restored so that recreation
     * shows the same form.
     */
    private int loginType = 1;

    /**
     * Completes login only when the result code from the identity or binding screen is 0; any
     * other code is logged and dropped, which leaves the user on this screen.
     */
    private void checkTurnLoginSuccess(int i, AccountInfoEx accountInfoEx) {
        VLog.i("LoginChildAccountActivity", "checkTurnLoginSuccess() , code=" + i);
        if (i == 0) {
            onLoginSuccess(accountInfoEx);
        }
    }

    /**
     * Enables code login only at the required length. For example, typing 1234567 replaces the
     * text with 123456 and enables the button, while 12345 disables it.
     */
    private void onVerifyCodeChanged(String str) {
        if (str.length() < sVerifyCodeLength) {
            this.codeLoginButton.setEnabled(false);
        } else {
            if (str.length() > sVerifyCodeLength) {
                this.verifyCodeEditView.setText(str.substring(0, sVerifyCodeLength));
            }
            this.codeLoginButton.setEnabled(true);
        }
    }

    // Picks the account to log in with (vivo id, then phone, then email) and records its type.
    private String getLoginAccount() {
        String str;
        if (!TextUtils.isEmpty(this.childVivoid)) {
            str = this.childVivoid;
            this.accountType = 0;
        } else if (!TextUtils.isEmpty(this.childPhone)) {
            str = this.childPhone;
            this.accountType = 1;
        } else if (!TextUtils.isEmpty(this.childEmail)) {
            str = this.childEmail;
            this.accountType = 2;
        } else {
            // With no identifier stored, the result is empty and accountType keeps its earlier
            // value.
            str = "";
        }
        return str;
    }

    /**
     * Binds the views, creates the presenter and wires every listener. The child fields used by
     * the click handlers stay null until the database query callback fills them, and they remain
     * null if the query returns no record.
     */
    private void initView() {
        this.rootLayout = (RelativeLayout) findViewById(2131296700);
        this.presenter = new LoginChildAccountPresenter(this);
        this.avatarView = (CircleImageView) findViewById(2131297198);
        this.nickNameView = (TextView) findViewById(2131296348);
        this.accountView = (TextView) findViewById(2131296344);
        this.forgetPwdView = (TextView) findViewById(2131298016);
        this.pwdEditView = (CustomEditView) findViewById(2131296354);
        this.pwdEditView.setPwdEditView(true);
        this.pwdLoginButton = (VButton) findViewById(2131296640);
        this.switchToCodeLoginButton = (VButton) findViewById(2131297314);
        this.pwdLoginLayout = (ViewGroup) findViewById(2131296639);
        this.codeLoginLayout = (ViewGroup) findViewById(2131296641);
        this.switchToPwdLoginButton = (VButton) findViewById(2131296643);
        this.verifyCodeEditView = (CustomEditView) findViewById(2131296609);
        this.verifyCodeTimerView = (VerifyCodeTimerTextView) findViewById(2131298030);
        this.phoneHintView = (TextView) findViewById(2131297316);
        this.codeLoginButton = (VButton) findViewById(2131296642);
        this.pwdEditView.setHintText(getString(2131822167));
        this.verifyCodeEditView.setHintText(getString(2131821899));
        // Both login buttons start disabled; the text listeners below enable them once the input
        // is long enough.
        this.codeLoginButton.setEnabled(false);
        this.pwdLoginButton.setEnabled(false);
        this.verifyCodeEditView.setCleanBtnMaginEnd(0);
        this.childAccountDbHelper = new ChildAccountDbHelper();
        int userId = UserStateManager.getInstance().getUserId();
        this.pwdEditView.setShowPwdToggle(true);
        // Looks up the stored child record for the current user id.
        this.childAccountDbHelper.queryChildAccount(String.valueOf(userId), new ChildAccountDbHelper.QueryCallback() {
            @Override
            public void onQueryResult(ChildAccountBean childAccountBean) {
                VLog.d("LoginChildAccountActivity", "childAccountBean is:" + childAccountBean);
                // A null record leaves every child field null and the header views unchanged.
                if (childAccountBean != null) {
                    LoginChildAccountActivity.this.childAvatar = childAccountBean.getChildAvatar();
                    LoginChildAccountActivity.this.childPhone = childAccountBean.getChildPhone();
                    LoginChildAccountActivity.this.childEmail = childAccountBean.getChildEmail();
                    LoginChildAccountActivity.this.childVivoid = childAccountBean.getChildVivoid();
                    LoginChildAccountActivity.this.childNickName = childAccountBean.getChildNickName();
                    LoginChildAccountActivity.this.areaCode = childAccountBean.getAreaCode();
                    LoginChildAccountActivity.this.childAccount = childAccountBean.getAccount();
                    // Copies the values on the callback's thread, then posts the view updates to
                    // the main handler so they run on the UI thread.
                    HandlerUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(BaseLib.getContext()).load(LoginChildAccountActivity.this.childAvatar).dontAnimate()).placeholder(LoginChildAccountActivity.this.avatarView.getDrawable())).into(LoginChildAccountActivity.this.avatarView);
                            LoginChildAccountActivity.this.nickNameView.setText(LoginChildAccountActivity.this.childNickName);
                            LoginChildAccountActivity.this.accountView.setText(LoginChildAccountActivity.this.childAccount);
                            // Code login is offered only when a phone number exists, because codes
                            // are sent to that number; the hint shows the number masked.
                            if (!TextUtils.isEmpty(LoginChildAccountActivity.this.childPhone)) {
                                LoginChildAccountActivity.this.switchToCodeLoginButton.setVisibility(0);
                                LoginChildAccountActivity.this.phoneHintView.setText(LoginChildAccountActivity.this.getString(2131821289, CommonUtils.maskPhoneNumber(LoginChildAccountActivity.this.childPhone)));
                                return;
                            }
                            LoginChildAccountActivity.this.switchToCodeLoginButton.setVisibility(8);
                        }
                    });
                }
            }
        });
        // When CommonUtils.needSpecialButtonStyle returns true, both mode switch buttons get an
        // alternative background and text color.
        if (CommonUtils.needSpecialButtonStyle()) {
            this.switchToCodeLoginButton.setBackgroundResource(2131232357);
            this.switchToCodeLoginButton.setTextColor(androidx.core.content.ContextCompat.getColor(this, 2131100606));
            this.switchToPwdLoginButton.setBackgroundResource(2131232357);
            this.switchToPwdLoginButton.setTextColor(androidx.core.content.ContextCompat.getColor(this, 2131100606));
        }
        this.switchToCodeLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // loginType is set before switching so that a later state save keeps the chosen
                // mode.
                LoginChildAccountActivity.this.loginType = 2;
                LoginChildAccountActivity.this.showCodeLoginLayout();
            }
        });
        this.switchToPwdLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginChildAccountActivity.this.loginType = 1;
                LoginChildAccountActivity.this.showPwdLoginLayout();
            }
        });
        this.pwdLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Java evaluates arguments left to right, so getLoginAccount runs and updates
                // accountType before accountType is read. The empty token and id mean that no
                // verification step has been done yet.
                LoginChildAccountActivity.this.presenter.loginByPassword(LoginChildAccountActivity.this.getLoginAccount(), LoginChildAccountActivity.this.accountType, LoginChildAccountActivity.this.pwdEditView.getText(), LoginChildAccountActivity.this.randomNum, "", "");
            }
        });
        this.verifyCodeEditView.addTextChangeListener(new CustomEditView.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                LoginChildAccountActivity.this.onVerifyCodeChanged(charSequence.toString());
            }

            @Override
            public void afterTextChanged(String str) {
            }
        });
        this.pwdEditView.addTextChangeListener(new CustomEditView.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                LoginChildAccountActivity.this.onPwdChanged(charSequence.toString());
            }

            @Override
            public void afterTextChanged(String str) {
            }
        });
        // Tapping the timer requests a new code for the stored phone number;
        // onSendVerifyCodeResult starts the countdown when it receives 0.
        this.verifyCodeTimerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginChildAccountActivity.this.presenter.requestVerifyCode(LoginChildAccountActivity.this.childPhone, LoginChildAccountActivity.this.areaCode, LoginChildAccountActivity.this.randomNum, "", "");
            }
        });
        this.codeLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a loading dialog before the code login request; the password path does not
                // show one.
                LoginChildAccountActivity.this.showLoadingDialog(null);
                LoginChildAccountActivity.this.presenter.loginByVerifyCode(LoginChildAccountActivity.this.childPhone, LoginChildAccountActivity.this.randomNum, LoginChildAccountActivity.this.areaCode, LoginChildAccountActivity.this.verifyCodeEditView.getText());
            }
        });
        this.forgetPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginChildAccountActivity loginChildAccountActivity = LoginChildAccountActivity.this;
                // Opens password recovery with the same identifier that password login would use;
                // this call also updates accountType.
                FindPasswordActivity.start(loginChildAccountActivity, "1", loginChildAccountActivity.getLoginAccount(), "");
            }
        });
    }

    /**
     * Any non-empty password enables the password login button; no strength check happens here.
     */
    private void onPwdChanged(String str) {
        if (str.length() < 1) {
            this.pwdLoginButton.setEnabled(false);
        } else {
            this.pwdLoginButton.setEnabled(true);
        }
    }

    /**
     * Hides the password form, shows the code form and reports mode "2"; showPwdLoginLayout does
     * the reverse and reports "1".
     */
    private void showCodeLoginLayout() {
        this.pwdLoginLayout.setVisibility(8);
        this.codeLoginLayout.setVisibility(0);
        this.presenter.reportLoginType("2");
    }

    private void showPwdLoginLayout() {
        this.codeLoginLayout.setVisibility(8);
        this.pwdLoginLayout.setVisibility(0);
        this.presenter.reportLoginType("1");
    }

    @Override
    public void onLoginSuccess(AccountInfoEx accountInfoEx) {
        // Marks success first so that onDestroy, which follows finish, does not report a cancel.
        this.loginState = 1;
        // Caches whatever the password field holds, together with the returned token; after a code
        // login that field may be empty.
        LoginResultManager.getInstance().cacheLoginCredential(this.pwdEditView.getText().toString(), accountInfoEx.getVivotoken());
        // Stores the child's openid in the local child account table; the callback only logs
        // whether the update worked.
        this.childAccountDbHelper.updateChildAccount("childOpenid", accountInfoEx.getOpenid(), "1", new ChildAccountDbHelper.UpdateCallback() {
            @Override
            public void onUpdateResult(boolean z) {
                VLog.i("LoginChildAccountActivity", "onUpdateResult:" + z);
            }
        });
        AccountSaveUtils.saveAccountInfo(accountInfoEx);
        // Closes the other login pages and tells the caller the result before this screen
        // finishes.
        LoginResultManager.getInstance().clearLoginPages(this);
        LoginResultManager.getInstance().notifyLoginResult(LoginChildAccountActivity.class.getSimpleName(), -1, accountInfoEx, callerPackage, this.callerActivity, this.fromDetail, false);
        if (accountInfoEx != null) {
            accountInfoEx.getAuthtoken();
            accountInfoEx.getId();
        }
        finish();
    }

    @Override
    public void showVerifyActivity(String str, String str2, String str3) {
        // Keeps the token so that the retry after the popup, under request 100, sends it with the
        // same login.
        this.randomNum = str3;
        VLog.i("LoginChildAccountActivity", "showVerifyActivity(), sdkUrl=" + str);
        VerifyPopupActivity.startForResult(this, 7, str, str2, 100);
    }

    public void showGlobalizationDialog(String str) {
        VLog.d("LoginChildAccountActivity", "showGlobalizationDialog() - message:" + str);
        // An empty message falls back to a default string resource.
        if (TextUtils.isEmpty(str)) {
            str = getString(2131821245);
        }
        DialogHelper.showGlobalDialog(this, getDialogFragmentManager(), "GlobleDialog", str);
    }

    @Override
    public void setRandomNum(String str) {
        this.randomNum = str;
    }

    @Override
    public void onSendVerifyCodeResult(int i) {
        // A non-zero result does not start the countdown. Code 10117 also stops a running timer,
        // and other failures leave the timer as it is.
        if (i != 0) {
            if (i == 10117) {
                this.verifyCodeTimerView.stopTimer();
                return;
            }
            return;
        }
        // After a restore with time left, the running countdown is stopped before a fresh one
        // starts.
        if (this.countTime > 0) {
            this.verifyCodeTimerView.stopTimer();
        }
        this.verifyCodeTimerView.startTimer();
    }

    @Override
    protected void onCreateContent(Bundle bundle) {
        super.onCreateContent(bundle);
        // initView must run after setContentView, because every findViewById lookup reads from
        // this layout.
        setContentView(2131492993);
        initView();
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
        // If permissions are already granted, the grant handler runs now, and it may finish the
        // activity when ExitManager asks for an exit.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
        // Reports password mode, which matches loginType's starting value of 1.
        this.presenter.reportLoginType("1");
    }

    @Override
    public void showSendCodeVerifyActivity(String str, String str2, String str3) {
        // Keeps the token for the send-code retry that is handled under request 101.
        this.randomNum = str3;
        VerifyPopupActivity.startForResult(this, 3, str, str2, 101);
    }

    @Override
    public void verifyAccount(int i, String str, String str2, String str3, String str4, String str5, boolean z) {
        VLog.i("LoginChildAccountActivity", "------verifyAccount()------------ ");
        // Nothing starts when the activity is finishing or no identifier string is given.
        // Otherwise the token is cleared so a later login does not reuse it.
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        this.randomNum = "";
        IdentifyVerifyActivity.startForResult(this, str, str2, str3, str5, 102, z);
    }

    @Override
    public void showForceBindPhone(String str, String str2) {
        // Opens forced phone binding for request 103; openid is attached only when it is present.
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        intent.putExtra("randomNum", str);
        intent.putExtra("forcebind", true);
        if (!TextUtils.isEmpty(str2)) {
            intent.putExtra("openid", str2);
        }
        startActivityForResult(intent, 103);
    }

    // 3: login verify, 100: password login verify, 101: send code verify, 102: identity verify, 103: forced phone binding
    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Wraps the result intent in SecureIntent for reading extras. A missing intent leaves it
        // null, and every branch checks for null before reading.
        SecureIntent secureIntent = intent != null ? new SecureIntent(intent) : null;
        if (i != 3) {
            switch (i) {
                case 100:
                    // After a successful popup, password login is repeated with the returned token
                    // and constId. A cancel clears randomNum, and any other result does nothing.
                    if (i2 == -1 && secureIntent != null) {
                        String stringExtra = secureIntent.getStringExtra("constId");
                        String stringExtra2 = secureIntent.getStringExtra("token");
                        this.presenter.loginByPassword(getLoginAccount(), this.accountType, this.pwdEditView.getText(), this.randomNum, stringExtra2, stringExtra);
                        return;
                    } else if (i2 == 0) {
                        this.randomNum = "";
                        return;
                    } else {
                        return;
                    }
                case 101:
                    if (i2 == -1 && secureIntent != null) {
                        String stringExtra3 = secureIntent.getStringExtra("constId");
                        String stringExtra4 = secureIntent.getStringExtra("token");
                        // Retries the code request with the token and constId returned by the
                        // popup.
                        this.presenter.requestVerifyCode(this.childPhone, this.areaCode, this.randomNum, stringExtra4, stringExtra3);
                        return;
                    } else if (i2 == 0) {
                        this.randomNum = "";
                        return;
                    } else {
                        return;
                    }
                case 102:
                    if (i2 == -1 && secureIntent != null) {
                        // Identity verification returns an account and a result code; login
                        // completes only with a non-null account and code 0.
                        AccountInfoEx accountInfoEx = (AccountInfoEx) secureIntent.getSerializableExtra("verifyResult");
                        int intExtra = secureIntent.getIntExtra("resultCode", 0);
                        VLog.d("LoginChildAccountActivity", "onActivityResult(),IDENTIFY_VERIFY_REQUEST, simAccountInfo= " + accountInfoEx);
                        if (accountInfoEx == null) {
                            return;
                        }
                        checkTurnLoginSuccess(intExtra, accountInfoEx);
                        return;
                    }
                    return;
                case 103:
                    if (i2 != -1 || secureIntent == null) {
                        return;
                    }
                    // resultCodeType 2 retries password login without tokens. Otherwise the
                    // binding result is handled the same way as identity verification.
                    if (secureIntent.getIntExtra("resultCodeType", 0) == 2) {
                        this.presenter.loginByPassword(getLoginAccount(), this.accountType, this.pwdEditView.getText(), this.randomNum, "", "");
                        return;
                    }
                    AccountInfoEx accountInfoEx2 = (AccountInfoEx) secureIntent.getSerializableExtra("bindResult");
                    int intExtra2 = secureIntent.getIntExtra("resultCode", 0);
                    VLog.d("LoginChildAccountActivity", "onActivityResult(),REQUEST_BIND_FORCE,code=" + intExtra2);
                    if (accountInfoEx2 == null) {
                        return;
                    }
                    checkTurnLoginSuccess(intExtra2, accountInfoEx2);
                    return;
                default:
                    return;
            }
        } else if (i2 != -1 || secureIntent == null) {
        } else {
            // For request 3 with an OK result, login completes with the returned accountInfo
            // extra.
            onLoginSuccess((AccountInfoEx) secureIntent.getSerializableExtra("accountInfo"));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VLog.d("LoginChildAccountActivity", "---------onBackPressed-----");
        // Sets state 3 and reports the cancel here, so onDestroy skips its own report.
        this.loginState = 3;
        LoginResultManager.getInstance().notifyLoginCanceled(0, callerPackage);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Guards against a configuration change that arrives before the root layout was found.
        if (this.rootLayout == null) {
            return;
        }
        // Landscape and portrait use separate dimension resources, each applied to both the start
        // and end margins.
        if (CommonUtils.isLandscape(getBaseContext())) {
            CommonUtils.setMarginStartEnd(getBaseContext(), this.rootLayout, 2131166585, 2131166585);
        } else {
            CommonUtils.setMarginStartEnd(getBaseContext(), this.rootLayout, 2131166586, 2131166586);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the timer and the keyboard helper when they exist, and detaches this view from
        // the presenter.
        VerifyCodeTimerTextView verifyCodeTimerTextView = this.verifyCodeTimerView;
        if (verifyCodeTimerTextView != null) {
            verifyCodeTimerTextView.release();
        }
        this.presenter.detachView(this);
        KeyboardStateHelper helper = this.keyboardStateHelper;
        if (helper != null) {
            helper.release();
        }
        // Only an unfinished login, with state 0, is reported as cancelled here.
        if (this.loginState == 0) {
            LoginResultManager.getInstance().notifyLoginCanceled(0, callerPackage);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Restores the mode first so the right form is visible, then refills both fields. Any
        // stored loginType other than 1, including a missing key read as 0, shows the code form.
        // Switching the layout also reports the mode to the presenter again.
        String string = bundle.getString("inputPwd");
        String string2 = bundle.getString("inputVerifyCode");
        this.countTime = bundle.getLong("countTime");
        this.randomNum = bundle.getString("randomNum");
        int i = bundle.getInt("loginType");
        this.loginType = i;
        if (i == 1) {
            showPwdLoginLayout();
        } else {
            showCodeLoginLayout();
        }
        // Null or empty saved text resets the field to empty.
        if (!TextUtils.isEmpty(string)) {
            this.pwdEditView.setText(string);
        } else {
            this.pwdEditView.setText("");
        }
        if (!TextUtils.isEmpty(string2)) {
            this.verifyCodeEditView.setText(string2);
        } else {
            this.verifyCodeEditView.setText("");
        }
        long j = this.countTime;
        // A remaining time above zero resumes the countdown from that value.
        if (j > 0) {
            this.verifyCodeTimerView.setTotalTime(j);
            this.verifyCodeTimerView.startTimer();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the typed input, the timer's current time, the token and the mode so that
        // onRestoreInstanceState can rebuild the screen.
        bundle.putString("inputPwd", this.pwdEditView.getText());
        bundle.putString("inputVerifyCode", this.verifyCodeEditView.getText());
        bundle.putLong("countTime", this.verifyCodeTimerView.getCurTime());
        bundle.putString("randomNum", this.randomNum);
        bundle.putInt("loginType", this.loginType);
    }

    @Override
    public void onGlobalDialogDismiss() {
        VLog.d("LoginChildAccountActivity", "onGlobleDialogDismiss");
        // Dismissing the global dialog opens phone registration.
        PhoneRegisterActivity.start(this);
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
        // When ExitManager has an exit pending, its flag is reset and this screen closes.
        if (ExitManager.getInstance().needExit()) {
            ExitManager.getInstance().reset();
            finish();
        }
    }

    @Override
    public void onKeyboardStateChanged(int i) {
    }

    @Override
    public Activity getActivity() {
        // Returns this activity to fulfil the LoginChildAccountView contract.
        return this;
    }

    @Override
    public void onLoginStateChanged(int i) {
    }
}
