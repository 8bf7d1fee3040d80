/*
 * Runs the login screen for a child account, offering password login and verification-code login
 * in two view groups that tab buttons swap, with loginType recording which one is shown. Setup
 * builds a LoginChildAccountPresenter around this activity, queries the child account stored for
 * the current user handle, and attaches listeners that drive the presenter. Results from launched
 * screens come back through onActivityResult, where each request code either retries a presenter
 * call with a token and constId or passes account info to onLoginSuccess. loginState records how
 * the page ended, so onDestroy posts the cancel event only when neither success nor back has
 * already been handled.
 */
package com.evmerel.account.feature.login.ui;

import dialog.GlobalizationDialog;
import android.view.View;
import androidx.core.content.ContextCompat;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.report.ReportHelper;

import app.ui.listeners.ChildAccountCodeWatcher;
import app.ui.listeners.ChildAccountInputWatcher;
import app.ui.listeners.ChildAccountTabTwoListener;
import app.ui.listeners.ChildAccountTabOneListener;
import app.ui.listeners.ChildAccountSendListener;
import app.ui.listeners.ChildAccountSubmitListener;
import app.ui.listeners.LoginChildAccountClickListener;
import app.ui.listeners.LoginChildAccountReportClickListener;

import account.login.BaseLoginActivity;
import account.dialog.LoginFlowContract;
import account.login2.LoginStateManager;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.ByteArrayUtilsKt;
import com.evmerel.account.base.data.db.childaccount.ChildAccountOperator;
import com.evmerel.account.base.helper.UserManagerHelper;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.CircleImageView;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.VerifyCodeTimerTextView;
import com.evmerel.account.feature.login.helper.NotificationHelper;
import com.evmerel.account.feature.login.presenter.LoginChildAccountPresenter;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.torviria.widget.button.VButton;

import app.switchui.CommonUtils;

public class LoginChildAccountActivity extends BaseLoginActivity implements LoginFlowContract.ActionListener,
        GlobalizationDialog.OnDismissListener {

    // 按钮和UI
    public VButton pwdLoginButton;      // 密码登录登录按钮
    public VButton switchToMsgButton;   // 切换到验证码登录按钮
    public VButton switchToPwdButton;   // 切换到密码登录按钮
    public VButton msgLoginButton;      // 验证码登录登录按钮
    public TextView msgLoginTip;        // 验证码登录提示文案

    // 输入框
    public CustomEditView passwordInput;    // 密码输入框
    public CustomEditView verifyCodeInput;  // 验证码输入框

    // 登录方式切换容器
    public ViewGroup pwdGroup;         // 密码登录区域容器
    public ViewGroup msgGroup;         // 验证码登录区域容器

    // 头像和账号信息
    public CircleImageView avatarView;   // 头像
    public TextView nicknameText;        // 用户昵称
    public TextView accountNameText;     // 用户名

    // 常量与静态
    public static final int defaultLoginType = 0;

    // Presenter
    public LoginChildAccountPresenter presenter;

    // 布局容器
    public RelativeLayout contentContainer; // 内容容器

    // 登录状态：0 初始，1 登录成功，3 返回退出
    public int loginState = 0;

    public int loginSourceType;            // 登录账号来源：0 userId，1 userName，2 userEmail
    // 当前登录方式：1 为密码登录，其他为验证码登录
    public int loginType = 1;
    // 验证码相关
    public VerifyCodeTimerTextView verifyCodeTimer;  // 验证码倒计时TextView
    public long countdownTime;         // 剩余倒计时
    public String randomNumber;    // 随机数
    public String verifyCodeToken;       // 验证码token
    public TextView findPwdText;        // 忘记密码

    /**
     * Created in onBeforeToolbarSetup; it is used there to look up the child account for the
     * current user, and in onLoginSuccess to record the login.
     */
    public ChildAccountOperator childAccountOperator;

    public String pendingAccount;
    public String loginAccount;
    /**
     * getLoginAccount picks the first non-empty value of userId, userName and userEmail; userName
     * on its own is also what requestVerifyCode receives.
     */
    public String userId;
    public String userName;
    public String userEmail;
    /**
     * Passed unchanged as the last argument of onUserLogin after a successful login.
     */
    public String loginExtra;

    /**
     * 登录成功
     */
    public final void onLoginSuccess(AccountInfoEx accountInfoEx) {
        // Setting loginState to 1 keeps onDestroy from posting the cancel login event after this
        // success.
        this.loginState = 1;
        // The text of the password input is stored together with the returned account's token.
        LoginStateManager.getInstance().updatePassword(this.passwordInput.getText(), accountInfoEx.getVivotoken());
        // The child account entry matched by the returned openid gets login state "1";
        // ChildAccountUpdateListener only logs the outcome.
        childAccountOperator.updateChildAccountLoginState("childOpenid", accountInfoEx.getOpenid(), "1", new ChildAccountUpdateListener());
        NotificationHelper.notifyAccountInfo(accountInfoEx);
        // This activity stops listening to LoginStateManager before the login is announced through
        // onUserLogin, and then the page finishes.
        LoginStateManager.getInstance().removeLoginStateListener(this);
        LoginStateManager.getInstance().onUserLogin(-1, accountInfoEx, this.fromContext, this.loginPkgName, this.fromDetail, false, 4001, this.loginExtra);
        finish();
    }

    // 设置页面布局
    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        setContentView(R.layout.activity_child_login);
        this.contentContainer = (RelativeLayout) findViewById(R.id.content_container);
        // The presenter starts with an empty random number and this activity as its activity, and
        // gets its own reporter.
        LoginChildAccountPresenter loginChildAccountPresenter = new LoginChildAccountPresenter();
        loginChildAccountPresenter.randomNum = "";
        loginChildAccountPresenter.activity = this;
        loginChildAccountPresenter.reporter = new ReportHelper();
        this.presenter = loginChildAccountPresenter;
        this.avatarView = (CircleImageView) findViewById(R.id.login_account_avatar);
        this.nicknameText = (TextView) findViewById(R.id.account_nickname);
        this.accountNameText = (TextView) findViewById(R.id.account_name);
        this.findPwdText = (TextView) findViewById(R.id.tv_find_pwd);
        CustomEditView customEditView = (CustomEditView) findViewById(R.id.account_password_input);
        this.passwordInput = customEditView;
        // Marks the field as a password input; setSwitchPwdBtnLayoutVisibility below shows its
        // switch-button area.
        customEditView.setPwdEditView(true);
        this.pwdLoginButton = (VButton) findViewById(R.id.child_login_btn);
        this.switchToMsgButton = (VButton) findViewById(R.id.msg_child_login);
        this.pwdGroup = (ViewGroup) findViewById(R.id.child_account_pwd_group);
        this.msgGroup = (ViewGroup) findViewById(R.id.child_msg_group);
        this.switchToPwdButton = (VButton) findViewById(R.id.child_pwd_login);
        this.verifyCodeInput = (CustomEditView) findViewById(R.id.cet_login_verify_input);
        this.verifyCodeTimer = (VerifyCodeTimerTextView) findViewById(R.id.tv_get_verification_code);
        this.msgLoginTip = (TextView) findViewById(R.id.msg_login_tip);
        this.msgLoginButton = (VButton) findViewById(R.id.child_msg_login_btn);
        this.passwordInput.setHintText(getString(R.string.toast_input_password));
        this.verifyCodeInput.setHintText(getString(R.string.register_account_verify_input));
        // Both login buttons start disabled while their inputs are empty.
        this.msgLoginButton.setEnabled(false);
        this.pwdLoginButton.setEnabled(false);
        this.childAccountOperator = new ChildAccountOperator();
        // The child account is looked up by the current user handle as a string, and
        // ChildAccountQueryListener receives the result together with this activity.
        int userHandle = UserManagerHelper.getInstance().getUserHandle();
        this.passwordInput.setSwitchPwdBtnLayoutVisibility(true);
        this.childAccountOperator.queryChildAccountDataByUserid(String.valueOf(userHandle), new ChildAccountQueryListener(this));
        // In night mode both tab-switch buttons use the gray night background, with the primary
        // widget colour for their text.
        if (FunctionUtils.isNightModeUsed()) {
            this.switchToMsgButton.setBackgroundResource(R.drawable.os2_button_background_gray_night);
            this.switchToMsgButton.setTextColor(ContextCompat.getColor(this, R.color.primary_widget_background_color));
            this.switchToPwdButton.setBackgroundResource(R.drawable.os2_button_background_gray_night);
            this.switchToPwdButton.setTextColor(ContextCompat.getColor(this, R.color.primary_widget_background_color));
        }
        this.switchToMsgButton.setOnClickListener(new ChildAccountTabTwoListener(this));
        this.switchToPwdButton.setOnClickListener(new ChildAccountTabOneListener(this));
        this.pwdLoginButton.setOnClickListener(new ChildAccountSubmitListener(this));
        // The text-change listeners are assigned straight to the fields' textChangeListener, not
        // through a setter.
        this.verifyCodeInput.textChangeListener = new ChildAccountCodeWatcher(this);
        this.passwordInput.textChangeListener = new ChildAccountInputWatcher(this);
        this.verifyCodeTimer.setOnClickListener(new ChildAccountSendListener(this));
        this.msgLoginButton.setOnClickListener(new LoginChildAccountClickListener(this));
        this.findPwdText.setOnClickListener(new LoginChildAccountReportClickListener(this));
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // When permissions are already granted, onCancel2 runs now and may finish the page if an
        // account is already logged in; the password page-in is reported in either case.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
        this.presenter.reportPageIn("1");
    }

    @Override
    public final void onGlobleDialogDismiss() {
        CommonUtils.logByMode("LoginChildAccountActivity", "onGlobleDialogDismiss");
        // Closing the globalization dialog moves on to PhoneRegisterActivity.
        PhoneRegisterActivity.start(this);
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        // If an account is already logged in, it is saved to the database and this page finishes;
        // otherwise nothing happens.
        if (BBKAccountManager.getInstance().isLogin()) {
            BBKAccountManager.getInstance().checkAndSaveAccountIntoDb2();
            finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result intent is wrapped in SecureIntent only when present, and each branch that
        // reads extras returns when it is null.
        SecureIntent secureIntentFrom = intent != null ? new SecureIntent(intent) : null;
        AccountInfoEx accountInfoEx;
        // Request 3: an OK result that carries accountInfo is treated as a finished login.
        if (requestCode == 3) {
            if (resultCode != RESULT_OK) {
                return;
            }
            if (secureIntentFrom == null) {
                return;
            }
            accountInfoEx = (AccountInfoEx) secureIntentFrom.getSerializableExtra("accountInfo");
            if (accountInfoEx != null) {
                onLoginSuccess(accountInfoEx);
            }
        } else if (requestCode == 102) {
            if (resultCode != RESULT_OK) {
                return;
            }
            if (secureIntentFrom == null) {
                return;
            }
            accountInfoEx = (AccountInfoEx) secureIntentFrom.getSerializableExtra("verifyResult");
            int intExtra = secureIntentFrom.getIntExtra("resultCode", 0);
            CommonUtils.logByMode("LoginChildAccountActivity", "onActivityResult(),IDENTIFY_VERIFY_REQUEST, simAccountInfo= " + accountInfoEx);
            if (accountInfoEx == null) {
                return;
            }
            DeviceCodeLogUtils.logInfo(intExtra, "checkTurnLoginSuccess() , code=", "LoginChildAccountActivity");
            if (intExtra == 0) {
                onLoginSuccess(accountInfoEx);
            }
        } else if (requestCode == 103) {
            if (resultCode != RESULT_OK) {
                return;
            }
            if (secureIntentFrom == null) {
                return;
            }
            // Request 103 with resultCodeType 2 repeats the password login with empty token and
            // constId instead of reading bindResult; a missing resultCodeType defaults to 0 and
            // takes the bind path.
            if (secureIntentFrom.getIntExtra("resultCodeType", 0) == 2) {
                // Java evaluates arguments left to right, so getLoginAccount runs before
                // this.loginSourceType is read, and the source type passed matches the chosen
                // account.
                this.presenter.pwdLogin(getLoginAccount(), this.loginSourceType, this.passwordInput.getText(), this.randomNumber, "", "");
                return;
            }
            accountInfoEx = (AccountInfoEx) secureIntentFrom.getSerializableExtra("bindResult");
            int intExtra2 = secureIntentFrom.getIntExtra("resultCode", 0);
            ByteArrayUtilsKt.logPrefixedInt(intExtra2, "onActivityResult(),REQUEST_BIND_FORCE,code=", "LoginChildAccountActivity");
            if (accountInfoEx == null) {
                return;
            }
            DeviceCodeLogUtils.logInfo(intExtra2, "checkTurnLoginSuccess() , code=", "LoginChildAccountActivity");
            // As with request 102, only code 0 finishes the login.
            if (intExtra2 == 0) {
                onLoginSuccess(accountInfoEx);
            }
        } else if (requestCode != 100) {
            if (requestCode == 101) {
                if (resultCode != RESULT_OK) {
                    // Request 101 cancelled: the random number is cleared, and any other non-OK
                    // result leaves state unchanged.
                    if (resultCode == RESULT_CANCELED) {
                        this.randomNumber = "";
                        return;
                    }
                    return;
                }
                if (secureIntentFrom == null) {
                    return;
                }
                // On OK, a verification code is requested for userName with the stored token and
                // random number, plus the token and constId returned by the launched screen.
                this.presenter.requestVerifyCode(this.userName, this.verifyCodeToken, this.randomNumber, secureIntentFrom.getStringExtra("token"), secureIntentFrom.getStringExtra("constId"));
            }
        } else if (resultCode != RESULT_OK) {
            if (resultCode == RESULT_CANCELED) {
                this.randomNumber = "";
            }
        } else if (secureIntentFrom == null) {
        } else {
            // Request 100 OK: the password login is retried with the token and constId from the
            // result.
            this.presenter.pwdLogin(getLoginAccount(), this.loginSourceType, this.passwordInput.getText(), this.randomNumber, secureIntentFrom.getStringExtra("token"), secureIntentFrom.getStringExtra("constId"));
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        CommonUtils.logByMode("LoginChildAccountActivity", "---------onBackPressed-----");
        // State 3 keeps onDestroy from posting the same event a second time.
        this.loginState = 3;
        LoginStateManager.getInstance().postLoginEvent(0, this.fromContext);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // contentContainer is set only in onBeforeToolbarSetup, so a configuration change before
        // that does nothing.
        if (this.contentContainer == null) {
            return;
        }
        // Both side margins are reapplied from the same dimen after each configuration change.
        FunctionUtils.setLeftRightMargin(getBaseContext(), this.contentContainer, R.dimen.os2_account_page_content_padding, R.dimen.os2_account_page_content_padding);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        VerifyCodeTimerTextView verifyCodeTimerTextView = this.verifyCodeTimer;
        if (verifyCodeTimerTextView != null) {
            // The code timer's countdown is reset as the page is destroyed.
            verifyCodeTimerTextView.resetCountdown();
        }
        this.presenter.initViewIfPresent(this);
        // Only state 0 means the page closed without success or back, so the cancel event is
        // posted here in that case alone.
        if (this.loginState == 0) {
            LoginStateManager.getInstance().postLoginEvent(0, this.fromContext);
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Reads the values that onSaveInstanceState wrote under the same keys.
        String inputPwd = bundle.getString("inputPwd");
        String inputVerifyCode = bundle.getString("inputVerifyCode");
        this.countdownTime = bundle.getLong("countTime");
        this.randomNumber = bundle.getString("randomNum");
        // getInt returns 0 when loginType is absent, which selects the verification-code group
        // below; only 1 shows the password group.
        this.loginType = bundle.getInt("loginType");
        if (this.loginType == 1) {
            this.msgGroup.setVisibility(View.GONE);
            this.pwdGroup.setVisibility(View.VISIBLE);
            this.presenter.reportPageIn("1");
        } else {
            this.pwdGroup.setVisibility(View.GONE);
            this.msgGroup.setVisibility(View.VISIBLE);
            this.presenter.reportPageIn("2");
        }
        // An empty or missing saved value clears the field instead of leaving earlier text.
        if (!TextUtils.isEmpty(inputPwd)) {
            this.passwordInput.setText(inputPwd);
        } else {
            this.passwordInput.setText("");
        }
        if (!TextUtils.isEmpty(inputVerifyCode)) {
            this.verifyCodeInput.setText(inputVerifyCode);
        } else {
            this.verifyCodeInput.setText("");
        }
        // A remaining time above 0 restarts the code timer from that time; 0 means no countdown
        // was running.
        if (this.countdownTime > 0) {
            this.verifyCodeTimer.setTotalTime(this.countdownTime);
            this.verifyCodeTimer.startCountdown();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("inputPwd", this.passwordInput.getText());
        bundle.putString("inputVerifyCode", this.verifyCodeInput.getText());
        // getCurTime saves the timer's current value so that onRestoreInstanceState can restart
        // the countdown from it.
        bundle.putLong("countTime", this.verifyCodeTimer.getCurTime());
        bundle.putString("randomNum", this.randomNumber);
        bundle.putInt("loginType", this.loginType);
    }

    /**
     * Priority is userId, then userName, then userEmail: the first non-empty one wins, and
     * loginSourceType is set to 0, 1 or 2 to match. Example: with userId empty and userName
     * "kid01", it returns "kid01" and sets loginSourceType to 1. When all three are empty it
     * returns an empty string and loginSourceType keeps its previous value.
     */
    public final String getLoginAccount() {
        String account = "";
        if (!TextUtils.isEmpty(this.userId)) {
            account = this.userId;
            this.loginSourceType = 0;
        } else if (!TextUtils.isEmpty(this.userName)) {
            account = this.userName;
            this.loginSourceType = 1;
        } else if (!TextUtils.isEmpty(this.userEmail)) {
            account = this.userEmail;
            this.loginSourceType = 2;
        }
        return account;
    }
}
