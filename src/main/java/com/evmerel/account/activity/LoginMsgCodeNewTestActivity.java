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
import com.evmerel.account.history.AccountHistoryManager;
import com.evmerel.account.manager.LoginCallbackManager;
import com.evmerel.account.presenter.LoginMsgPresenterImpl;
import com.evmerel.account.utils.AccountInfoUtils;
import com.evmerel.account.utils.AccountUtils;
import com.evmerel.account.utils.RegionPhoneUtils;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.VerifyCodeTimerTextView;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import account.login.BaseLoginActivity;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.feature.login.ui.OAuthLoginMsgActivity;
import com.evmerel.account.feature.login.ui.OauthBindPhoneActivity;
import com.evmerel.account.feature.login.ui.SetPwdMsgRegisterActivity;

/**
 * 用户登录 - 手机验证码输入
 */
public class LoginMsgCodeNewTestActivity extends BaseWhiteActivity implements LoginMsgContract.LoginMsgView {

    /**
     * SMS code login screen. loginState decides what onDestroy reports: 0 sends an error, plus a
     * cancel for some jump types; 1 sends success; 2 sends only an error.
     */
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

    private LoginMsgContract.LoginMsgPresenter presenter;

    //回调状态，0表示失败，1表示成功, 2表示account被删
    public int loginState = 0;

    private String oneKeyLoginJumpType = "";

    private String authToken;
    private String accountId;

    private TextView oauthLoginView;
    private ViewGroup oauthIconLayout;

    private boolean isOauthLogin = false;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_login_msg_verify_code_test);
        readIntentExtras();
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
        // OAuth entries are queried only after network consent has been stored, either by the
        // fingerprint screen or by a click on this screen.
        if (AccountUtils.getBoolean(BaseLib.getContext(), "sp_allow_use_network")) {
            presenter.queryOauthEntry(callingPackage);
        }
        VLog.d(TAG, "onAllPermissionGranted(), mHasSendMsg=" + hasSendMsg);
        // When a code was already sent, the countdown resumes from the time stored under
        // "msg_login_total_time". That value is 60000 after a resend, or the remaining time saved
        // by onBackPressed.
        if (hasSendMsg) {
            long totalTime = AccountUtils.getLong(BaseLib.getContext(), "msg_login_total_time");
            VLog.d(TAG, "onAllPermissionGranted(), totalTime=" + totalTime);
            timerView.setTotalTime(totalTime);
        }
        // The timer starts whether or not a code was sent before.
        timerView.startTimer(); // 启动计时器，如果是倒计时的话
        presenter.registerSmsObserver();
        presenter.reportPageShow();
    }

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
        presenter.initOauthConfig(callingPackage);
    }

    /**
     * A missing extra makes getStringExtra return null, which replaces the "" defaults. hasSendMsg
     * falls back to false.
     */
    private void readIntentExtras() {
        try {
            launchIntent = getIntent();
            if (launchIntent == null) {
                return;
            }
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
    protected void setupViews() {
        super.setupViews();

        initViews();
        // This must come after initViews, because onAllPermissionGranted uses timerView and the
        // presenter.
        if (hasAllPermissions()) {
            onAllPermissionGranted();
        }
        setLeftButtonClickListener(new View.OnClickListener() {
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
                AccountUtils.putLong(BaseLib.getContext(), "msg_login_total_time", totalTime);
                timerView.setTotalTime(totalTime);
                // Tapping resend, login or OAuth counts as consent to use the network.
                AccountUtils.putBoolean(LoginMsgCodeNewTestActivity.this, "sp_allow_use_network", true);
                timerView.startTimer();
                showLoadingDialog(null);
                presenter.sendVerifyCode(phoneNum,
                        RegionPhoneUtils.formatRegionCode(phoneRegionCode), sendRandomNum);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                isOauthLogin = false;
                AccountUtils.putBoolean(LoginMsgCodeNewTestActivity.this, "sp_allow_use_network", true);
                String code = codeInput.getText();
                // The button is enabled only at six or more digits, so this mainly guards
                // programmatic clicks.
                if (TextUtils.isEmpty(code)) {
                    showToast(R.string.register_account_verify_input, Toast.LENGTH_SHORT);
                    return;
                }
                showLoadingDialog(null);
                presenter.loginByVerifyCode(phoneNum, RegionPhoneUtils.formatRegionCode(phoneRegionCode),
                        code, sendRandomNum);
            }
        });

        // The button stays disabled until the input reaches codeLength digits.
        loginButton.setEnabled(false);
        codeInput.addTextChangeListener(new CustomEditView.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButtonState(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(String str) {

            }
        });
        codeInput.setFocusChangeListener(new CustomEditView.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                inputLabel.setSelected(hasFocus);
            }
        });

        oauthLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isOauthLogin = true;
                AccountUtils.putBoolean(LoginMsgCodeNewTestActivity.this, "sp_allow_use_network", true);
                // Uses the same login type value that setOauthLoginVisible checks.
                if (AccountUtils.isOauthAppInstalled(15)) {
                    presenter.oauthLogin(15);
                } else {
                    showToast(R.string.app_not_exists, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSoftInput();
    }

    private void updateLoginButtonState(String code) {
        // Input shorter than codeLength disables login. Longer input is cut to the first
        // codeLength characters, e.g. "1234567" becomes "123456".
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
        if (!TextUtils.isEmpty(code)) {
            codeInput.setText(code);
        }
    }

    @Override
    public void toSetPassword(String randomNum) {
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
        showLoginConfirmDialog(isFirst, accountInfo, 2,
                new BaseLoginActivity.ConfirmCallback() {
                    @Override
                    public void onCancel() {
                        presenter.reportLoginResult(false, String.valueOf(2));
                    }

                    @Override
                    public void onConfirm() {
                        // Confirmation uses the random number carried by the account shown in the
                        // dialog.
                        presenter.confirmLogin(accountInfo.getRandomNum());
                    }
                });
    }

    @Override
    public void onLoginSuccess(AccountInfoEx accountInfo) {
        AccountInfoUtils.save(accountInfo);
        // 登录成功记录信息
        LoginCallbackManager.getInstance().recordLogin(this);
        // 返回结果
        LoginCallbackManager.getInstance().sendLoginResult(getClass().getSimpleName(), -1, accountInfo, requestKey, callingPackage, loginFrom, false);
        // For SMS login, history entries are added only when a region code is known, and the
        // number goes into both lists 2 and 3. For OAuth login, the account's own phone is stored
        // with a fixed "86".
        if (!isOauthLogin) {
            if (!TextUtils.isEmpty(phoneRegionCode)) {
                AccountHistoryManager.getInstance().addHistory(2,
                        new AccountHistoryBean(phoneNum, phoneRegionCode));
                AccountHistoryManager.getInstance().addHistory(3,
                        new AccountHistoryBean(phoneNum, phoneRegionCode));
            }
        } else {
            if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getPhoneNum())) {
                AccountHistoryManager.getInstance().addHistory(3,
                        new AccountHistoryBean(accountInfo.getPhoneNum(), "86"));
            }
        }
        presenter.reportLoginResult(true, null);
        // The token and id are kept for notifyResponseSuccess, which runs in onDestroy.
        if (accountInfo != null) {
            authToken = accountInfo.getAuthtoken();
            accountId = accountInfo.getId();
        }
        finish();
    }

    @Override
    public void onLoginResult(int loginState, AccountInfo accountInfo) {
        super.onLoginResult(loginState, accountInfo);
        // This is the only place loginState changes. A result of -1 maps to 1 (success) and -3
        // maps to 2 (account deleted); any other value leaves it unchanged.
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
        OAuthLoginMsgActivity.start(this, openId, loginType);
    }

    @Override
    public void onOauthLoginSuccess(AccountInfoEx accountInfo) {
        onLoginSuccess(accountInfo);
    }

    @Override
    public void setOauthLoginVisible(int loginType, boolean enable) {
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
        OauthBindPhoneActivity.start(this, openNickName, type, openId);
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
        // response is cleared after use, so the caller receives at most one result.
        if (response != null) {
            VLog.d(TAG, "---onResponseError.Response.onError-----");
            response.onError(4, null);
            response = null;
        }
    }

    private void notifyResponseSuccess() {

        Bundle bundle = new Bundle();
        // Empty values are left out, so the Bundle may be empty.
        if (!TextUtils.isEmpty(authToken)) {
            bundle.putString("authtoken", authToken);
        }
        if (!TextUtils.isEmpty(accountId)) {
            bundle.putString("accountId", accountId);
        }
        if (response != null) {
            VLog.d(TAG, "---mResponse.onResult-----");
            response.onResult(bundle);
            response = null;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VLog.i(TAG, "--onBackPressed()-----");

        //缓存倒计时时间
        if (timerView != null) {
            // The remaining countdown is saved so that a reopened screen with hasSendMsg true
            // continues from it.
            long curTime = timerView.getCurTime();
            VLog.i(TAG, "curTime=" + curTime);
            AccountUtils.putLong(BaseLib.getContext(), "msg_login_total_time", curTime);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (timerView != null) {
            // The timer is stopped so that it does not keep running after the screen is gone.
            timerView.stopTimer();
        }

        presenter.detachView(this);

        if (loginState == 0) {
            notifyResponseError();
            // The cancel result is sent only for a null, empty or "10001" jump type. Other jump
            // types get only the error.
            if (TextUtils.isEmpty(oneKeyLoginJumpType) || "10001".equals(oneKeyLoginJumpType)) {
                LoginCallbackManager.getInstance().sendCancelResult(0, requestKey);
            }

        } else if (loginState == 1) {
            notifyResponseSuccess();
        } else if (loginState == 2) {
            // A deleted account reports an error but no cancel.
            notifyResponseError();
        }
    }
}
