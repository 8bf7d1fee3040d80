/*
 * Runs the phone verification-code login screen. It takes the phone number, random number, region
 * code and a sent-flag from start, counts down a resend timer, and logs in through
 * LoginMsgPresenterImpl with the typed code or through an OAuth login. applyStatusBarStyle builds
 * the views and presenter, wires the controls and calls onCancel2 once permissions are granted;
 * onCancel2 queries OAuth entries, starts the timer and registers the SMS observer. On success the
 * account goes to LoginStateManager and LoginEventManager, the number is stored in login history
 * and the screen closes. loginState, set through onAccountInfoLoaded, decides in onDestroy whether
 * the authenticator response gets the token and id or an error.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.contract.LoginMsgContract;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import account.login2.LoginStateManager;
import com.evmerel.account.manager.LoginEventManager;
import com.evmerel.account.presenter.LoginMsgPresenterImpl;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.utils.RegionPhoneUtils;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.VerifyCodeTimerTextView;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import auth.wrapper.OAuthUtils;
import app.callback3.AccountInfoListener;
import android.app.AlertDialog;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.feature.login.ui.OAuthLoginMsgActivity;
import com.evmerel.account.feature.login.ui.OauthBindPhoneActivity;
import com.evmerel.account.feature.login.ui.SetPwdMsgRegisterActivity;

/**
 * 用户登录 - 手机验证码输入
 */
public class LoginMsgCodeNewTestActivity extends BaseWhiteActivity implements LoginMsgContract.LoginMsgView, AccountInfoListener {

    private final static String TAG = "LoginMsgCodeNewTestActivity";

    private Intent launchIntent;
    /**
     * 手机号
     */
    private String phoneNum;
    /**
     * 随机数
     */
    private String sendRandomNum = "";
    /**
     * 手机号国籍编码
     */
    private String phoneRegionCode = "";
    /**
     * 已经发送了验证码
     */
    private boolean hasSendMsg = false;

    /**
     * 验证码长度
     */
    private static int codeLength = 6;

    private TextView inputLabel;
    private CustomEditView codeInput;
    private VerifyCodeTimerTextView timerView;
    private Button loginButton;

    /**
     * Built in initViews from applyStatusBarStyle; every listener below and onDestroy use it.
     */
    private LoginMsgContract.LoginMsgPresenter presenter;

    //回调状态，0表示失败，1表示成功, 2表示account被删
    public int loginState = 0;

    /**
     * Empty by default and replaced by the intent extra, which may be null. onDestroy treats null
     * and empty alike.
     */
    private String oneKeyLoginJumpType = "";

    /**
     * Filled on login success or by onAccountInfoLoaded; notifyResponseSuccess sends them.
     */
    private String authToken;
    private String accountId;

    private TextView oauthLoginView;
    private ViewGroup oauthIconLayout;

    /**
     * Set before each attempt, false by the login button and true by the OAuth view;
     * onLoginSuccess uses it to choose which history to write.
     */
    private boolean isOauthLogin = false;

    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        // Only the layout and intent extras are handled here; views are looked up later in
        // applyStatusBarStyle.
        setContentView(R.layout.activity_login_msg_verify_code_test);
        readLoginExtras();
    }

    @Override
    public void onCancel2() {
        super.onCancel2();
        // OAuth entries are only queried once network use has been allowed, which the click
        // handlers below record.
        if (AccountPreferencesHelper.getBoolean2(BaseLib.getContext(), "sp_allow_use_network")) {
            presenter.queryOauthEntry(loginPkgName);
        }
        VLog.d(TAG, "onAllPermissionGranted(), mHasSendMsg=" + hasSendMsg);
        // When a code was already sent, the timer resumes from the remaining time saved by
        // onBackPressed or the resend click instead of its own total.
        if (hasSendMsg) {
            long totalTime = AccountPreferencesHelper.getLong2(BaseLib.getContext(), "msg_login_total_time");
            VLog.d(TAG, "onAllPermissionGranted(), totalTime=" + totalTime);
            timerView.setTotalTime(totalTime);
        }
        timerView.startCountdown(); // 启动计时器，如果是倒计时的话
        presenter.registerSmsObserver();
        presenter.reportPageShow();
    }

    /**
     * The login button starts disabled and is enabled by updateLoginButtonState; initOauthConfig
     * is given the calling package.
     */
    private void initViews() {
        presenter = new LoginMsgPresenterImpl(this);
        codeInput = findViewById(R.id.cet_login_verify_input);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);//数字类型
        inputLabel = findViewById(R.id.tv_login_verify_input_label);
        timerView = findViewById(R.id.tv_get_verification_code);
        oauthLoginView = findViewById(R.id.tv_oauth_login);
        oauthIconLayout = findViewById(R.id.oauth_icon_layout);
        codeInput.setHintText(getString(R.string.register_account_verify_input));
        loginButton = findViewById(R.id.btn_login);
        loginButton.setEnabled(false);
        presenter.initOauthConfig(loginPkgName);
    }

    /**
     * Reads the extras written by start. An exception is logged and leaves the fields not yet read
     * at their earlier values.
     */
    private void readLoginExtras() {
        try {
            launchIntent = getIntent();
            if (launchIntent == null) {
                return;
            }
            // A missing extra gives null here, replacing the empty-string defaults of these
            // fields.
            oneKeyLoginJumpType = launchIntent.getStringExtra("oneKeyLoginJumpType");
            phoneNum = launchIntent.getStringExtra("phoneNum");
            // 随机数
            sendRandomNum = launchIntent.getStringExtra("randomNum");
            // 国籍码
            phoneRegionCode = launchIntent.getStringExtra("phoneRegionCode");
            hasSendMsg = launchIntent.getBooleanExtra("hasSendMsg", false);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * 启动登录界面
     */
    public static void start(Activity context, String jumpType, String phoneNumber,
                                    String randomNum, String phoneRegionCo, boolean sendMsg) {
        // The extra keys must match those read in readLoginExtras.
        Intent intent = new Intent(context, LoginMsgCodeNewTestActivity.class);
        intent.putExtra("oneKeyLoginJumpType", jumpType);
        intent.putExtra("phoneNum", phoneNumber);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("phoneRegionCode", phoneRegionCo);
        intent.putExtra("hasSendMsg", sendMsg);

        VLog.d(TAG, "hasSendMsg=" + sendMsg);
        context.startActivity(intent);
    }

    @Override
    public void applyStatusBarStyle() {
        super.applyStatusBarStyle();

        // Views and presenter are created first, because onCancel2 uses timerView and presenter.
        initViews();
        if (isAllPermissionGranted()) {
            onCancel2();
        }
        setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VLog.i(TAG, "--setLeftButtonClickListener()-----");
                onBackPressed();
            }
        });


        timerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击获取验证码重新计时
                long totalTime = 60000L;
                AccountPreferencesHelper.putLong(BaseLib.getContext(), "msg_login_total_time", totalTime);
                timerView.setTotalTime(totalTime);
                AccountPreferencesHelper.putBoolean(LoginMsgCodeNewTestActivity.this, "sp_allow_use_network", true);
                timerView.startCountdown();
                showLoading();
                presenter.sendVerifyCode(phoneNum,
                        RegionPhoneUtils.formatAreaCode(phoneRegionCode), sendRandomNum);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                isOauthLogin = false;
                AccountPreferencesHelper.putBoolean(LoginMsgCodeNewTestActivity.this, "sp_allow_use_network", true);
                String code = codeInput.getText();
                // Empty input only shows a toast and sends nothing.
                if (TextUtils.isEmpty(code)) {
                    showToast(R.string.register_account_verify_input, Toast.LENGTH_SHORT);
                    return;
                }
                showLoading();
                presenter.loginByVerifyCode(phoneNum, RegionPhoneUtils.formatAreaCode(phoneRegionCode),
                        code, sendRandomNum);
            }
        });

        loginButton.setEnabled(false);
        codeInput.textChangeListener = new CustomEditView.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButtonState(s.toString());
            }

            @Override
            public void onTextSecret(String secretText) {

            }
        };
        codeInput.focusListener = new CustomEditView.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The label is shown as selected while the input has focus.
                inputLabel.setSelected(hasFocus);
            }
        };

        oauthLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isOauthLogin = true;
                AccountPreferencesHelper.putBoolean(LoginMsgCodeNewTestActivity.this, "sp_allow_use_network", true);
                // Type 15 login requires its app; when it is not installed a toast is shown
                // instead.
                if (OAuthUtils.isRequiredAppInstalled(15)) {
                    presenter.oauthLogin(15);
                } else {
                    showToast(R.string.app_not_exists, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
    }

    /**
     * Enables login only at six or more characters and cuts longer input to six. For 1234567 the
     * text becomes 123456 and the button is enabled; for 12345 it stays disabled.
     */
    private void updateLoginButtonState(String code) {
        if (code.length() < codeLength) {
            loginButton.setEnabled(false);
        } else {
            if (code.length() > codeLength) {
                codeInput.setText(code.substring(0, codeLength));
            }
            loginButton.setEnabled(true);
        }
    }

    @Override
    public void fillVerifyCode(String code) {
        // An empty code from the presenter leaves the input unchanged.
        if (!TextUtils.isEmpty(code)) {
            codeInput.setText(code);
        }
    }

    @Override
    public void toSetPassword(String randomNum) {
        // Passes the typed code, phone number and region code to the password screen; this screen
        // stays open.
        Intent intent = new Intent(LoginMsgCodeNewTestActivity.this, SetPwdMsgRegisterActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("account", phoneNum);
        intent.putExtra("code", codeInput.getText());
        intent.putExtra("regionPhoneCode", phoneRegionCode);
        intent.putExtra("pageFrom", LoginMsgCodeNewTestActivity.class.getSimpleName());
        startActivity(intent);
    }

    @Override
    public void showLoginConfirm(final boolean isFirst, final AccountInfoEx accountInfo) {
        // Cancelling reports a failed login with reason 2; confirming sends the account's random
        // number to confirmLogin.
        showLoginConfirmDialog(isFirst, accountInfo, 2,
                new ConfirmCallback() {
                    @Override
                    public void onCancel() {
                        presenter.reportLoginResult(false, String.valueOf(2));
                    }

                    @Override
                    public void onConfirm() {
                        presenter.confirmLogin(accountInfo.getRandomNum());
                    }
                });
    }

    /** Answers of the login confirm dialog. */
    interface ConfirmCallback {
        void onCancel();

        void onConfirm();
    }

    /**
     * Asks the user to confirm the login into the given account; the answer goes to callback.
     */
    private void showLoginConfirmDialog(boolean isFirst, AccountInfoEx accountInfo, int loginType,
                                        final ConfirmCallback callback) {
        // Shows the account's phone number as the message, or no message for a null account.
        new AlertDialog.Builder(this)
                .setTitle(R.string.confirm)
                .setMessage(accountInfo != null ? accountInfo.getPhoneNum() : null)
                .setPositiveButton(R.string.confirm, (dialog, which) -> callback.onConfirm())
                .setNegativeButton(R.string.confirm_cancel, (dialog, which) -> callback.onCancel())
                .show();
    }

    /**
     * Registers this screen as a listener before onUserLogin, so a callback from it reaches
     * onAccountInfoLoaded. OAuth and completed logins end here too.
     */
    @Override
    public void onLoginSuccess(AccountInfoEx accountInfo) {
        // 登录成功记录信息
        LoginStateManager.getInstance().listeners.add(this);
        // 保存账号
        LoginStateManager.getInstance().onUserLogin(-1, accountInfo, fromContext, loginPkgName, fromDetail, false, loginType, null);
        // 返回结果
        LoginEventManager.getInstance().notifyLoginResult(getClass().getSimpleName(), -1, accountInfo, fromContext, loginPkgName, fromDetail, false);
        // A code login stores phoneNum under history types 2 and 3 only when a region code is
        // known. An OAuth login stores the account's own phone number under type 3 with a fixed
        // region string.
        if (!isOauthLogin) {
            if (!TextUtils.isEmpty(phoneRegionCode)) {
                LoginHistoryManager.getInstance().addHistoryByType(2,
                        new AccountHistoryBean(phoneNum, phoneRegionCode));
                LoginHistoryManager.getInstance().addHistoryByType(3,
                        new AccountHistoryBean(phoneNum, phoneRegionCode));
            }
        } else {
            if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getPhoneNum())) {
                LoginHistoryManager.getInstance().addHistoryByType(3,
                        new AccountHistoryBean(accountInfo.getPhoneNum(), "86"));
            }
        }
        presenter.reportLoginResult(true, null);
        // Token and id are kept for notifyResponseSuccess, though only onAccountInfoLoaded sets
        // loginState to 1.
        if (accountInfo != null) {
            authToken = accountInfo.getAuthtoken();
            accountId = accountInfo.getId();
        }
        finish();
    }

    @Override
    public void onAccountInfoLoaded(int loginState, AccountInfo accountInfo) {
        // State -1 sets loginState to 1 and copies the token and id, and accountInfo must then be
        // non-null. -3 sets loginState to 2, and other values leave it unchanged.
        if (loginState == -1) {
            this.loginState = 1;
            authToken = accountInfo.getAuthtoken();
            accountId = accountInfo.getId();
        } else if (loginState == -3) {
            this.loginState = 2;
        }
    }

    @Override
    public void toOAuthLogin(String openId, int loginType) {
        OAuthLoginMsgActivity.launch(this, openId, OAuthLoginMsgActivity.defaultFromType, loginType);
    }

    @Override
    public void onOauthLoginSuccess(AccountInfoEx accountInfo) {
        // Shares the code-login finish path; isOauthLogin decides which history is written.
        onLoginSuccess(accountInfo);
    }

    @Override
    public void setOauthLoginVisible(int loginType, boolean enable) {
        // Only type 15 has a view on this screen; other types are ignored.
        if (loginType == 15) {
            oauthLoginView.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setOauthIconVisible(boolean hasOauth) {
        oauthIconLayout.setVisibility(hasOauth ? View.VISIBLE : View.GONE);
    }

    @Override
    public void toOauthBindPhone(String openNickName, int type, String openId) {
        OauthBindPhoneActivity.launchWithRandomNum(this, openNickName, type, openId);
    }

    @Override
    public void onLoginComplete(boolean isFirst, AccountInfoEx accountInfo) {
        onLoginSuccess(accountInfo);
    }

    @Override
    public void reportLoginFail(int operate) {
        presenter.reportLoginResult(false, String.valueOf(operate));
    }

    @Override
    public void toVerifyIdentity(AccountInfoEx accountInfo, String randomNum, String phoneNumber, String regionCode) {}

    @Override
    public void toBindPhone(String randomNum, String openId) {}

    @Override
    public void showErrorMessage(String msg, boolean finish) {}

    @Override
    public String getLoginType() {
        return "2";
    }

    private void notifyResponseError() {
        VLog.d(TAG, "onResponseError enter");
        if (authenticatorResponse != null) {
            VLog.d(TAG, "---onResponseError.Response.onError-----");
            authenticatorResponse.onError(4, null);
            authenticatorResponse = null;
        }
    }

    private void notifyResponseSuccess() {

        Bundle bundle = new Bundle();
        // Uses the token and id kept from the login, leaving empty values out of the bundle.
        if (!TextUtils.isEmpty(authToken)) {
            bundle.putString("authtoken", authToken);
        }
        if (!TextUtils.isEmpty(accountId)) {
            bundle.putString("accountId", accountId);
        }
        if (authenticatorResponse != null) {
            VLog.d(TAG, "---mResponse.onResult-----");
            authenticatorResponse.onResult(bundle);
            authenticatorResponse = null;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VLog.i(TAG, "--onBackPressed()-----");

        //缓存倒计时时间
        if (timerView != null) {
            // Saves the remaining countdown time, so a later open with hasSendMsg true resumes
            // from it in onCancel2.
            long curTime = timerView.getCurTime();
            VLog.i(TAG, "curTime=" + curTime);
            AccountPreferencesHelper.putLong(BaseLib.getContext(), "msg_login_total_time", curTime);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (timerView != null) {
            // Stops the countdown so it does not keep running after the screen is gone.
            timerView.resetCountdown();
        }

        presenter.detachView(this);

        // With no result, an error is sent. A login event with 0 is posted only when the jump type
        // is null, empty or "10001"; any other jump type skips the event.
        if (loginState == 0) {
            notifyResponseError();
            if (TextUtils.isEmpty(oneKeyLoginJumpType) || "10001".equals(oneKeyLoginJumpType)) {
                LoginStateManager.postLoginEvent(0, fromContext);
            }

        } else if (loginState == 1) {
            notifyResponseSuccess();
        } else if (loginState == 2) {
            // A deleted account sends an error but no login event.
            notifyResponseError();
        }
    }
}
