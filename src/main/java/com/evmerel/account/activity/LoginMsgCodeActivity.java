/*
 * Handles the login step in which the user enters an SMS verification code for a phone number
 * passed in through launch. initContent sets the layout and reads the extras. applyNavigationIcon
 * then builds the views and the presenter, wires the no-code, resend-timer and voice-code buttons,
 * and calls onAllPermissionGranted2 when permissions are held, which starts the countdown and the
 * optional SMS listener. A filled code goes to presenter.loginByMsgCode, and the presenter answers
 * through the LoginVerifyView callbacks, which lead to handleLoginSuccess, further verification or
 * binding pages, or error display. Those pages report back through onActivityResult under request
 * codes 3, 1001 and 4, while the countdown's remaining time is kept in preferences under
 * msg_login_total_time between visits.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.permission.PermissionManager;
import com.evmerel.account.base.storage.local.AccountHistoryManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.contract.BindPhonePresenter;
import com.evmerel.account.contract.LoginVerifyView;
import com.evmerel.account.feature.config.LoginFeatureUtils;
import com.evmerel.account.helper.AccountSessionManager;
import com.evmerel.account.helper.AccountSyncHelper;
import com.evmerel.account.manager.AccountManagerHelper;
import com.evmerel.account.presenter.LoginMsgVerifyPresenter;
import com.evmerel.account.sms.SmsObserver;
import com.evmerel.account.utils.AccountInfoUtils;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.widget.VerificationCodeEditView;
import com.evmerel.account.widget.VerifyCodeTimerTextView;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class LoginMsgCodeActivity extends BaseLoginActivity implements LoginVerifyView, VerificationCodeEditView.OnCodeFinishListener {

    private static final String TAG = "LoginMsgCodeActivity";

    /**
     * Stays 0 for any login result other than RESULT_OK and -3, which lets onDestroy send its
     * fallback result of 0.
     */
    public int callbackState = 0;// 回调accountSDK的状态 1：登录成功 2：登录未成功
    private String oneKeyJumpType = ""; // 一键登录的入口

    private BindPhonePresenter presenter; // 登录相关的逻辑处理类
    private Intent intent;
    private String phoneNum; //电话号码
    /**
     * Passed unchanged to loginByMsgCode and sendVerifyCode alongside the phone number.
     */
    private String randomNum;
    private String regionCode;//国家码
    /**
     * When true, onAllPermissionGranted2 loads the saved msg_login_total_time into the timer
     * before starting it, so the countdown resumes rather than starting over.
     */
    private boolean hasSendMsg = false;//当前页面是否已经发送过验证码（true表示已经发送过验证码，false表示没有发送过验证码）
    private VerificationCodeEditView codeEditView; //验证码输入框
    private VerifyCodeTimerTextView timerView; //倒计时
    private TextView errorText; //底部错误提示
    private TextView phoneText;//电话号码
    private TextView noCodeText; //收不到验证码
    private TextView resendText; //语音验证码
    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;
    private CommonDialog confirmDialog;
    /**
     * Set by the voice-code button and cleared by onCodeChanged before every code submission, so
     * handleLoginSuccess sees true only when success arrives without a code being submitted after
     * the voice-code tap.
     */
    private boolean isResendClicked = false; // 语音验证码按钮是否被点击
    private ViewGroup loadingLayout; //加载提示页
    /**
     * Stored by onLoginStatus and handed to AuthenticationWebActivity when the confirm dialog's
     * positive button is pressed.
     */
    private String authKey = "";

    /**
     * The extra keys written here must match those read back in readIntentExtras13.
     */
    public static void launch(Activity activity, String oneKeyJumpType, String phoneNum, String randomNum, String regionCode, boolean hasSendMsg) {
        Intent intent = new Intent(activity, LoginMsgCodeActivity.class);
        intent.putExtra("oneKeyLoginJumpType", oneKeyJumpType);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("phoneRegionCode", regionCode);
        intent.putExtra("hasSendMsg", hasSendMsg);
        VLog.d(TAG, "hasSendMsg=" + hasSendMsg);
        activity.startActivity(intent);
    }

    /**
     * 初始化传参数据
     */
    private void readIntentExtras13() {
        // If an extra read throws, fields read before the failure keep their values and the rest
        // keep their defaults; for example hasSendMsg stays false.
        try {
            intent = getIntent();
            if (null == intent) {
                return;
            }
            oneKeyJumpType = intent.getStringExtra("oneKeyLoginJumpType");
            phoneNum = intent.getStringExtra("phoneNum");
            randomNum = intent.getStringExtra("randomNum");
            regionCode = intent.getStringExtra("phoneRegionCode");
            hasSendMsg = intent.getBooleanExtra("hasSendMsg", false);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }


    @Override
    public void onUserLogin(int resultCode, AccountInfo result) {
        // Unlike the guide page, the base class handles the result before callbackState is
        // recorded here.
        super.onUserLogin(resultCode, result);
        if (resultCode == Activity.RESULT_OK) {
            callbackState = 1;
            result.getAuthtoken();
            result.getId();
        } else if (resultCode == -3) {
            callbackState = 2;
        }
    }

    @Override
    public void onAuthTokenReceived(String authToken) {

    }

    @Override
    public void onDataSaved(String name, String data) {

    }

    @Override
    public void onAccountInfoReceived(AccountInfoEx accountInfo, String first, String second, String third) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getSource() {
        return mFromPkgName;
    }

    @Override
    public String getFromType() {
        return "2";
    }

    @Override
    public void onCodeChanged(View codeEditText, String content) {
        // An empty code only shows a toast. Otherwise the loading view is shown and spaces are
        // removed from the phone number before login, so "138 0000 0000" is sent as "13800000000"
        // with the formatted region code.
        VLog.d(TAG, "onComplete, content is empty:" + TextUtils.isEmpty(content));
        isResendClicked = false;
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.code_empty_tips, 0);
            return;
        }
        showLoading(null);
        if (null != phoneNum) {
            presenter.loginByMsgCode(phoneNum.replace(" ", ""), AreaCodeUtils.formatRegionCode(regionCode), content, randomNum, false);
        }
    }


    @Override
    public void onCodeCompleted(View codeEditText, String content) {
        VLog.d(TAG, "onClearText, content is empty:" + TextUtils.isEmpty(content));
        // Hides the bottom error text that showError made visible.
        errorText.setVisibility(View.GONE);
    }


    @Override
    public void fillVerificationCode(String verificationCode) {
        VLog.d(TAG, "fillVerificationCode");
        // Null or empty codes are ignored; a filled code is put into the input view and reported
        // to the presenter as auto-filled.
        if (!TextUtils.isEmpty(verificationCode)) {
            codeEditView.setText(verificationCode);
            presenter.reportCodeAutoFilled();
        }

    }

    @Override
    public void openSetPwdRegister(String token) {
        // Passes the current code and phone data to the password registration page and finishes
        // this page, so going back from there skips it.
        Intent intent = new Intent(this, SetPwdMsgRegisterActivity.class);
        intent.putExtra("randomNum", token);
        intent.putExtra("account", phoneNum);
        intent.putExtra("code", codeEditView.getText());
        intent.putExtra("regionPhoneCode", regionCode);
        intent.putExtra("pageFrom", TAG);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCodeSendResult(int err) {
        // Result 0 starts a fresh countdown and 10117 restarts it; any other result leaves the
        // timer as it is.
        if (err == 0) {
            timerView.startCountdown();
        } else if (err == 10117) {
            timerView.restartCountdown();
        }
    }

    @Override
    public void onCodeSendResult2(String msg, boolean isDeviceAvailable) {

    }

    @Override
    public void setResendVisible(int type, boolean vis) {
        // Only type 15 controls the voice-code text; calls with any other type change nothing.
        if (type == 15) {
            // 获取语音验证码
            resendText.setVisibility(vis ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showError(String msg) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(msg);
        codeEditView.showError();
    }

    @Override
    public void openOAuthLogin(String phoneNum, int type) {
        OAuthLoginMsgActivity.start(this, phoneNum, type);
    }

    @Override
    public void onLoginSuccess(AccountInfoEx account) {
        handleLoginSuccess(account);
    }

    @Override
    public void handleLoginSuccess(AccountInfoEx accountInfo) {
        // Stores the new token and account info and reports RESULT_OK to the caller before history
        // is written and post-login checks run.
        AccountManagerHelper.getInstance().updateToken("", accountInfo.getVivotoken());
        AccountInfoUtils.saveAccountInfo(accountInfo);
        AccountManagerHelper.getInstance().notifyLoginResult(LoginMsgCodeActivity.class.getSimpleName(), Activity.RESULT_OK, accountInfo, mLoginCallback, mFromPkgName, mFromDetail, false);
        // 语音验证码登录不保存历史账号
        if (!isResendClicked) {
            // After a typed code login with a known region code, the number is saved under history
            // types 2 and 3; with a null or empty region code nothing is saved.
            if (regionCode != null && regionCode.length() > 0) {
                AccountHistoryManager.getInstance().addHistory(2,
                        new AccountHistoryBean(phoneNum, regionCode));
                AccountHistoryManager.getInstance().addHistory(3,
                        new AccountHistoryBean(phoneNum, regionCode));
            }
        } else {
            // After a voice-code flow only type 3 is written, using the account's own phone number
            // with region code "86" rather than the entered values.
            if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getPhoneNum())) {
                AccountHistoryManager.getInstance().addHistory(3,
                        new AccountHistoryBean(accountInfo.getPhoneNum(), "86"));
            }
        }
        presenter.reportLoginResult(true, null);
        if (accountInfo != null) {
            accountInfo.getAuthtoken();
            accountInfo.getId();
        }
        presenter.checkAfterLogin();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.vigour_login_msg_code_13_0);
        readIntentExtras13();
    }


    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        initViews();
        if (hasAllPermissions()) {
            onAllPermissionGranted2();
        }
        noCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While SMS permission is still needed, the permission guide is shown instead of
                // the no-code help page.
                if (SmsObserver.needRequestSmsPermission(LoginMsgCodeActivity.this)) {
                    PermissionManager.showPermissionGuide(LoginMsgCodeActivity.this, null);
                } else {
                    MsgNotGetActivity.launch(LoginMsgCodeActivity.this);
                }
            }
        });

        timerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the network-use flag that onAllPermissionGranted2 checks before running a
                // network check.
                PreferenceUtils.putBoolean(LoginMsgCodeActivity.this, "sp_allow_use_network", true);
                Runnable func = () -> {
                    // 重新发送，累计时间重置为60s
                    PreferenceUtils.putLong(BaseLib.getContext(), "msg_login_total_time", 60000L);
                    timerView.setTotalTime(60000L);
                    showLoading(null);
                    presenter.sendVerifyCode(phoneNum, AreaCodeUtils.formatRegionCode(regionCode), randomNum);
                };
                if (SmsObserver.needRequestSmsPermission(LoginMsgCodeActivity.this)) {
                    // The resend runs in the permission callback whether or not permission was
                    // granted, so a refused SMS permission still sends the code.
                    presenter.requestSmsPermission(new PermissionManager.PermissionCallback() {
                        @Override
                        public void onResult(boolean success) {
                            func.run();
                        }
                    });
                } else {
                    func.run();
                }

            }
        });

        //发送语音验证码
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FunctionUtils.isNotRapidClick()) {
                    // The flag is set before the feature check, so it is true even when voice
                    // codes are unsupported and only the toast is shown.
                    isResendClicked = true;
                    PreferenceUtils.putBoolean(LoginMsgCodeActivity.this, "sp_allow_use_network", true);
                    if (LoginFeatureUtils.isSupported(15)) {
                        presenter.getCodeByType(15);
                    } else {
                        showToast(R.string.login_voice_hint, 0);
                    }
                }
            }
        });

    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // The network check runs only when the stored flag is true; this page sets it on resend
        // and voice-code taps.
        if (PreferenceUtils.getBoolean(BaseLib.getContext(), "sp_allow_use_network")) {
            presenter.checkNetworkState(mFromPkgName);
        }
        VLog.d(TAG, "onAllPermissionGranted(), mHasSendMsg=" + hasSendMsg);

        // For example, leaving with 42000 ms left stores 42000 in onBackPressed; reopening with
        // hasSendMsg true sets that total before startCountdown, so the timer continues from 42
        // seconds.
        if (hasSendMsg) {
            //读取保存的累计时间
            long totalTime = PreferenceUtils.getLong(BaseLib.getContext(), "msg_login_total_time");
            VLog.d(TAG, "onAllPermissionGranted(), totalTime=" + totalTime);
            timerView.setTotalTime(totalTime);
        }
        timerView.startCountdown();
        // The SMS listener needs both the auto-fill setting and the READ_SMS permission.
        if (FunctionUtils.isSmsAutoFillEnabled(this) && hasPermission("android.permission.READ_SMS")) {
            // 开始短信监听
            presenter.startSmsListener();
        }
        presenter.onPermissionReady();
    }

    @Override
    public void onLoginStatus(int code, String authKey, String loginStat, boolean isRegistered,
                              String showAccountValueType, String showAccountValue1,
                              String showAccountValue2, String showAccountValue3) {
        VLog.i(TAG, "login stat = " + loginStat + ", showAccountValueType = " +
                showAccountValueType + showAccountValue1 + showAccountValue2 + showAccountValue3);
        this.authKey = authKey;
        // 10152 opens the account replay page with 1001, the code onActivityResult handles for a
        // returned token. 10153 hides the loading view and asks for confirmation, which leads to
        // the web verification page under the same code. Any other code only updates authKey.
        switch (code) {
            case 10152:
                LoginReplayAccountActivity.start(this, 1,
                        phoneNum, authKey, showAccountValueType,
                        showAccountValue1, showAccountValue2, showAccountValue3, isRegistered, 1001);
                break;
            case 10153:
                dismissLoading();
                showConfirmDialog();
                if (presenter != null) {
                    presenter.reportDialogShow();
                }
                break;
            default:
                break;
        }
    }

    protected void showConfirmDialog() {
        VLog.d(TAG, "showConfirmDialog");
        String title = getResources().getString(R.string.login_identify_dialog_title);
        String message = String.format(getResources().getString(R.string.login_identify_dialog_message), DeviceUtils.getProductName());
        String positiveButtonText = getResources().getString(R.string.go_for_certification);
        String negativeButtonText = getResources().getString(R.string.cancel);
        // The dialog tag given here must match the one checked in onDialogPositiveClick, or a
        // confirm press does nothing.
        confirmDialog = DialogFactory.showCommonDialog(this, getDialogFragmentManager(), "LoginMsgCodeActivity_ConfirmDialog", title, message, positiveButtonText, negativeButtonText);
        confirmDialog.setOnDialogClickListener(this);
    }

    @Override
    public void onDialogPositiveClick(String tag) {
        VLog.d(TAG, "onCommonPositiveClick,tag:" + tag);
        if ("LoginMsgCodeActivity_ConfirmDialog".equals(tag)) {
            if (null != presenter) {
                presenter.reportDialogConfirm();
            }
            AuthenticationWebActivity.start(this, 1001, authKey);
        }
    }

    @Override
    public String getAccountName() {
        return mFromPkgName;
    }

    @Override
    public void onRetryRequested(String verificationCode) {
        handleRetry();
    }

    @Override
    public void openBindPhone(String randomNum, String openId) {
        //跳转手机号验证方式绑定手机号
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", true); //强制绑定手机号
        if (!TextUtils.isEmpty(openId)) {
            intent.putExtra("openid", openId);
        }
        // Forced binding is awaited under request code 4, and its result is read in
        // onActivityResult.
        startActivityForResult(intent, 4);
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        loadingLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.i(TAG, "requestCode" + requestCode + ",resultCode=" + resultCode);
        // Request 3 finishes login with the returned account; any other result for it clears the
        // code boxes and restores input. Request 1001 retries login with the returned token and an
        // empty code. Request 4 accepts a bind only when an account is returned and its result
        // code is 0.
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    final AccountInfoEx accountInfo = (AccountInfoEx) data.getSerializableExtra(
                            "accountInfo");
                    handleLoginSuccess(accountInfo);
                }
            } else {
                codeEditView.clearAll();
                restoreInput();
            }
        } else if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    final String token = data.getStringExtra("randomNum");
                    presenter.loginWithAuthToken(phoneNum.replace(" ", ""), AreaCodeUtils.formatRegionCode(regionCode), "", token);
                }
            }
        } else if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    AccountInfoEx accountInfo = (AccountInfoEx) data.getSerializableExtra("bindResult");
                    int resultCode2 = data.getIntExtra("resultCode", 0);

                    if (null == accountInfo || resultCode2 != 0) {
                        return;
                    }
                    handleLoginSuccess(accountInfo);
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The remaining countdown time is saved after super.onBackPressed, and a later launch with
        // hasSendMsg true reads it back.
        super.onBackPressed();
        VLog.i(TAG, "--onBackPressed()-----");
        if (null != timerView) {
            long curTime = timerView.getCurTime();
            VLog.i(TAG, "curTime=" + curTime);
            PreferenceUtils.putLong(BaseLib.getContext(), "msg_login_total_time", curTime);
        }
    }

    /**
     * Optional binding, unlike openBindPhone: forcebind is false and no result is awaited.
     */
    private void startBindPhone(AccountInfoEx info) {
        VLog.i(TAG, "onBindPhoneEmail() enter");
        AccountInfoEx accountInfo;
        if (info == null) {
            VLog.e(TAG, "onBindPhoneEmail() , mAccountInfo is null......");
            return;
        } else {
            accountInfo = info;
        }

        String phoneNum = accountInfo.getPhoneNum();
        String email = accountInfo.getEmail();
        String randomNum = accountInfo.getRandomNum();
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        intent.putExtra("phonenum", phoneNum);
        intent.putExtra("email", email);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", false);
        intent.putExtra("regionCode", accountInfo.getRegionCode());
        startActivity(intent);
    }

    @Override
    public void openOauthBindPhone(String tempToken, int thirdPartyType, String userId) {
        OauthBindPhoneActivity.startOauthBindPhone(this, tempToken, thirdPartyType, userId);
    }

    @Override
    public void onLoginAndBind(int type, String tempToken, AccountInfoEx accountInfo) {
        VLog.i(TAG, "loginSuccAndBind() , code = " + type + " , msg = ");
        if (null == accountInfo) {
            return;
        }
        // Login success is handled first, so the caller receives RESULT_OK before the bind page
        // opens.
        AccountSessionManager.reportLoginAndBind(mFromPkgName, mFromDetail);
        handleLoginSuccess(accountInfo);
        startBindPhone(accountInfo);
    }

    @Override
    public void onCompleteInfo(boolean isSetBirthday, int completeType, int birthdayType,
                               int genderType) {
        // Account sync runs whether or not the complete-info page is opened.
        if (isSetBirthday) {
            //完善信息页面
            CompleteUserInfoActivity.start(this, completeType, birthdayType, genderType);
        }
        AccountSyncHelper.getInstance().sync();
    }

    @Override
    public void showGlobalizationDialog4(boolean isRegister, String msg) {
        VLog.d(TAG, "showGlobalizationDialog() - message:" + msg);
        // An empty server message falls back to the invalid-code text so the tip dialog is never
        // blank.
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.login_invalid_verify_code);
        }
        DialogFactory.showTipDialog(this, getDialogFragmentManager(), "GlobleDialog", msg);
    }

    private void initViews() {
        FunctionUtils.setTextWeight((TextView) findViewById(R.id.title), 60);
        getWindow().setSoftInputMode(37);
        topLayout = findViewById(R.id.top_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        // The presenter and all view fields are created here, during applyNavigationIcon, after
        // initContent has read the extras that phoneNum and regionCode come from.
        presenter = new LoginMsgVerifyPresenter(this);
        codeEditView = findViewById(R.id.code_edit_view);
        codeEditView.setOnCodeFinishListener(this);
        timerView = findViewById(R.id.timer);
        errorText = findViewById(R.id.error_text);
        phoneText = findViewById(R.id.phone_num);
        if (null != phoneNum) {
            // Shows the region code, a space, then the formatted number with its spaces removed
            // first; for example "+86" and "138 0000 0000" give "+86 " followed by the formatting
            // of 13800000000.
            phoneText.setText(FunctionUtils.formatLtrText(this, regionCode + " " + FunctionUtils.formatPhoneNum(phoneNum.replace(" ", ""), false)));
        }
        noCodeText = findViewById(R.id.no_code_text);
        resendText = findViewById(R.id.resend_text);

        loadingLayout = findViewById(R.id.loading_layout);
        presenter.setFromPkgName(mFromPkgName);
        // isInMultiWindowMode exists only from API 24, so the version check must come first; in
        // multi-window the loading layout gets bottom padding and the voice-code text has its font
        // level limited.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && isInMultiWindowMode()) {
            FunctionUtils.setPaddingRes(getBaseContext(),loadingLayout, 0, 0, 0, R.dimen.vigour_avoid_back_layout_heigth);
            ViewUtils.limitFontLevel(this, resendText, 5);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layouts are null until initViews runs, so a configuration change before then is
        // ignored.
        if (null == topLayout || null == bottomLayout) {
            return;
        }
        // Multi-window always uses the switched padding; otherwise orientation picks normal or
        // switched padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && isInMultiWindowMode()) {
            FunctionUtils.setHorizontalPaddingRes(getBaseContext(),topLayout, R.dimen.v_window_padding_switch, R.dimen.v_window_padding_switch);
            FunctionUtils.setHorizontalPaddingRes(getBaseContext(),bottomLayout, R.dimen.v_window_padding_switch, R.dimen.v_window_padding_switch);
        } else {
            if (FunctionUtils.isPortrait(getBaseContext())) {
                FunctionUtils.setHorizontalPaddingRes(getBaseContext(),topLayout, R.dimen.v_window_padding, R.dimen.v_window_padding);
                FunctionUtils.setHorizontalPaddingRes(getBaseContext(),bottomLayout, R.dimen.v_window_padding, R.dimen.v_window_padding);
            } else {
                FunctionUtils.setHorizontalPaddingRes(getBaseContext(),topLayout, R.dimen.v_window_padding_switch, R.dimen.v_window_padding_switch);
                FunctionUtils.setHorizontalPaddingRes(getBaseContext(),bottomLayout, R.dimen.v_window_padding_switch, R.dimen.v_window_padding_switch);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != timerView) {
            // Stops the countdown so it does not keep running after the page is gone.
            timerView.cancelCountdown();
        }
        presenter.detachView(this);

        // The fallback result of 0 is sent only when no login outcome was recorded and the entry
        // point is empty or "10001".
        if (callbackState == 0 && (TextUtils.isEmpty(oneKeyJumpType) || "10001".equals(oneKeyJumpType))) {
            AccountManagerHelper.getInstance().notifyResult(0, mLoginCallback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loading view whenever the page leaves the foreground, so it is not still
        // showing when the page resumes.
        dismissLoading();
    }
}
