/*
 * Drives the screen where the user types an SMS verification code to log in by phone number.
 * onBeforeToolbarSetup reads the phone number, region code, session random number and an
 * already-sent flag from the launching Intent. applyStatusBarStyle then binds the views, creates
 * the presenter and wires the resend and help links, and it depends on those fields being read
 * first. When the code boxes fill, onCodeComplete asks the presenter to log in. The presenter
 * answers through the AccountSwitchView callbacks here, which show errors, finish the login or
 * open follow-up pages. Those pages return through onActivityResult under request codes 3, 4 and
 * 1001.
 */
package com.evmerel.account.feature.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.listeners.LayoutAdjustRunnable;

import app.account.broadcast.LoginNotifyHelper;
import account.ui.dialog.AccountFreezeDialog;
import app.ui.listeners.LoginMsgCodeRunnable;
import account.login.BaseLoginActivity;
import account.login2.LoginStateManager;
import app.switchui.CommonUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.widget.VerificationCodeInputEditView;
import com.evmerel.account.base.widget.VerifyCodeTimerTextView;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.helper.NotificationHelper;
import com.evmerel.account.feature.login.mvp.AccountSwitchView;
import com.evmerel.account.feature.login.presenter.LoginMsgVerifyPresenter;
import com.evmerel.account.feature.login.web.AuthenticationWebActivity;
import com.evmerel.account.feature.login.web.MsgNotGetActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import sms2.SmsObserverNew;

import java.util.HashMap;

public class LoginMsgCodeActivity extends BaseLoginActivity implements AccountSwitchView, VerificationCodeInputEditView.OnCodeFinishListener {
    private String TAG = "LoginMsgCodeActivity";
    private TextView msgNotGetView;
    private TextView errorTipsView;
    public VerifyCodeTimerTextView timerTextView;
    private VerificationCodeInputEditView verificationCodeView;
    /**
     * Read from the Intent; onDestroy posts a login event only when this is empty or "10001".
     */
    private String oneKeyLoginJumpType = "";
    public String phoneNumber;
    /**
     * Session value sent with the code in requestLogin. getStringExtra can replace the "" default
     * with null when the extra is absent.
     */
    public String randomNum = "";
    public String phoneRegionCode = "";
    public LoginMsgVerifyPresenter presenter;
    private Intent intent;
    private RelativeLayout topContainer;
    private RelativeLayout bottomContainer;
    public LinearLayout bottomLayout;
    // 是否已发送短信
    private boolean hasSendMsg = false;
    /**
     * Copied into the presenter in applyStatusBarStyle before any request is made.
     */
    private String loginDegrade;
    /**
     * 0 until onAccountInfoLoaded records a result: 1 for load type -1, 2 for -3. onDestroy posts
     * its login event only while this is still 0.
     */
    private int loginResultState = 0;
    /**
     * Set on every onSdkResult call so that the device-verification dialog's positive click can
     * forward it to AuthenticationWebActivity.
     */
    private String pendingValue = "";

    @Override
    public void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        topContainer = findViewById(R.id.content_container_top);
        bottomContainer = findViewById(R.id.content_container_bottom);
        // Every presenter call in this class depends on this assignment.
        presenter = new LoginMsgVerifyPresenter(this, null);
        verificationCodeView = findViewById(R.id.verification_code);
        verificationCodeView.setOnCodeFinishListener(this);
        timerTextView = (VerifyCodeTimerTextView) findViewById(R.id.tv_get_verification_code);
        errorTipsView = (TextView) findViewById(R.id.error_tips);
        // The old version's code field, its label and its login button share this layout; this
        // page takes the code in the boxes.
        findViewById(R.id.tv_login_verify_input_label).setVisibility(View.GONE);
        findViewById(R.id.cet_login_verify_input).setVisibility(View.GONE);
        findViewById(R.id.btn_login).setVisibility(View.GONE);

        TextView mVerifyCodeTips = findViewById(R.id.login_msg_verify_code_tips);
        String phoneNum = "";
        // If no phone number arrived, the tip is built with an empty number.
        if (phoneNumber != null) {
            // For region "+86" and number "138 0000 0000", spaces are removed, the digits go
            // through formatPhone, and "+86 " is put in front. The result is wrapped so it shows
            // in the right direction inside right-to-left text.
            phoneNum = FunctionUtils.wrapBidiText(this, phoneRegionCode
                    + " " + FunctionUtils.formatPhone(phoneNumber.replace(" ", "")));
        }
        mVerifyCodeTips.setText(FunctionUtils.getHighlightSpannable(this, R.string.verify_code_tips_new, phoneNum));

        msgNotGetView = (TextView) findViewById(R.id.msg_not_get);
        bottomLayout = (LinearLayout) findViewById(R.id.lin_bottom);

        FontSizeUtils.limitFontSize(this, msgNotGetView, 6);
        presenter.checkAuthLoginSwitch(loginPkgName);
        TextView verifyCodeTitle = findViewById(R.id.verify_code_title);
        FunctionUtils.setTextWeight(verifyCodeTitle, 70);
        FontSizeUtils.limitFontSize(this, verifyCodeTitle, 5);

        presenter.loginDegrade = loginDegrade;
        // onCancel2 starts the countdown and the presenter setup. It runs here only when every
        // permission is already granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }

        // "收不到短信？" 被点击
        msgNotGetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without SMS permission, the permission dialog is shown instead of the help page.
                if (SmsObserverNew.needRequestPermission(LoginMsgCodeActivity.this)) {
                    PermissionsHelper.showNoMessagePermissionDialog(LoginMsgCodeActivity.this, null);
                } else {
                    Intent intent = new Intent(LoginMsgCodeActivity.this, MsgNotGetActivity.class);
                    startActivity(intent);
                }
            }
        });
        // "重新获取"被点击
        timerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If SMS permission must be requested, a captcha check runs first, and its
                // callback runs the resend runnable. Otherwise the resend runs at once.
                final LoginMsgCodeRunnable runnable = new LoginMsgCodeRunnable(0, LoginMsgCodeActivity.this);
                if (SmsObserverNew.needRequestPermission(LoginMsgCodeActivity.this)) {
                    presenter.startCaptchaVerify(new PermissionCallback(runnable));
                } else {
                    runnable.run();
                }
            }
        });
        if (topContainer != null && bottomContainer != null) {
            FunctionUtils.setupViewLayout(topContainer);
            FunctionUtils.setupViewLayout(bottomContainer);
        }
    }

    @Override
    public void setNickname(String nickname) {
        // Puts the code boxes into their error state before the nickname goes to the base class.
        verificationCodeView.editStrategy.showError();
        super.setNickname(nickname);
    }

    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        // Set here so that the findViewById calls in applyStatusBarStyle can find their views.
        setContentView(R.layout.activity_login_msg_verify_code_test);
        // If reading the extras fails, the error is only logged and each field keeps its default;
        // phoneNumber then stays null.
        try {
            intent = getIntent();
            if (intent != null) {
                oneKeyLoginJumpType = intent.getStringExtra("oneKeyLoginJumpType");
                phoneNumber = intent.getStringExtra("phoneNum");
                randomNum = intent.getStringExtra("randomNum");
                phoneRegionCode = intent.getStringExtra("phoneRegionCode");
                hasSendMsg = intent.getBooleanExtra("hasSendMsg", false);
                loginDegrade = intent.getStringExtra("loginDegrade");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getAuthToken() {
        return "2";
    }

    @Override
    public void onLoginError(int code, String randomNum, String openId) {
        OauthBindPhoneActivity.launchWithRandomNum(this, randomNum, code, openId);
    }

    @Override
    public void onAccountBound(AccountInfoEx accountInfoEx) {
        handleLoginSuccess(accountInfoEx);
    }

    @Override
    public void onAuthError(int code, AccountInfoEx accountInfoEx, String msg) {
        // A null account ends the handler with nothing but this log line.
        VLog.i(TAG, "loginSuccAndBind() , code = " + code + " , msg = ");
        if (accountInfoEx == null) {
            return;
        }
        // Run before handleLoginSuccess, then the bind page opens with forcebind false so the user
        // may skip binding.
        LoginNotifyHelper.markSendBroadcastLater2(loginPkgName, fromDetail);
        handleLoginSuccess(accountInfoEx);
        VLog.i(TAG, "onBindPhoneEmail() enter");
        Intent intent = new Intent(LoginMsgCodeActivity.this, AccountBindPhoneActivity.class);
        String phonenum = accountInfoEx.getPhoneNum();
        String email = accountInfoEx.getEmail();
        String randomNum = accountInfoEx.getRandomNum();
        intent.putExtra("phonenum", phonenum);
        intent.putExtra("email", email);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", false);
        intent.putExtra("regionCode", accountInfoEx.getRegionCode());
        LoginMsgCodeActivity.this.startActivity(intent);
    }

    /**
     *
     * @param openId openid可以为空
     */
    @Override
    public void onSmsSent(String randomNum, String openId) {
        // Opens a forced bind page. Its result comes back under request code 4 in
        // onActivityResult.
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", true);
        if (!TextUtils.isEmpty(openId)) {
            intent.putExtra("openid", openId);
        }
        startActivityForResult(intent, 4);
    }

    @Override
    public void showTip(String tip) {
        AccountFreezeDialog.showFreezeDialog(this);
    }

    @Override
    public void showOperatorErrorMessage(String tips) {
        // Error text stays visible until the user edits the code, when onEditAfterError hides it.
        errorTipsView.setVisibility(View.VISIBLE);
        errorTipsView.setText(tips);
        verificationCodeView.editStrategy.showError();
    }

    @Override
    public void showPhoneErrorMessage(String content) {
        errorTipsView.setVisibility(View.VISIBLE);
        errorTipsView.setText(content);
        verificationCodeView.editStrategy.showError();
    }

    @Override
    public void onEditAfterError(String content) {
        VLog.i(TAG, "onClearText, content is :" + content);
        errorTipsView.setVisibility(View.GONE);
    }

    @Override
    public void onCodeComplete(final String code) {
        VLog.i(TAG, "onComplete, content is :" + code);
        // An empty code only shows a toast; no request is sent.
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.register_account_verify_input, Toast.LENGTH_SHORT);
        } else {
            showLoading();
            // The request goes out 300 ms after the loading indicator appears. With a null phone
            // number nothing is sent.
            MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
                @Override
                public void safeRun() {
                    if (phoneNumber != null) {
                        // The number is sent without spaces, the region code goes through
                        // stripPlusPrefix, and the last argument is false.
                        presenter.requestLogin(phoneNumber.replace(" ", ""),
                                apk.zip.CommonUtils.stripPlusPrefix(phoneRegionCode), code, randomNum, false);
                    }
                }
            }, 300);
        }
    }

    @Override
    public void onLoginComplete() {
        finish();
    }

    @Override
    public void onTimerState(int status) {
        // Status 0 starts the countdown and 10117 restarts it; any other status leaves the timer
        // alone.
        switch (status) {
            case 0:
                timerTextView.startCountdown();
                break;
            case 10117:
                timerTextView.restartCountdown();
                break;
        }
    }

    @Override
    public void handleLoginSuccess(AccountInfoEx accountInfoEx) {
        AccountInfoEx accountInfoEx1 = accountInfoEx;
        // Stores the account token returned by login together with an empty password.
        LoginStateManager.getInstance().updatePassword("", accountInfoEx1.getVivotoken());

        NotificationHelper.notifyAccountInfo(accountInfoEx1);
        // Login type 15 is recorded with 5001 and the account name; any other type uses 3001 and
        // the phone number.
        if (presenter.loginType == 15) {
            LoginStateManager.getInstance().onUserLogin(-1, accountInfoEx1, fromContext, loginPkgName, fromDetail, false,
                    5001, accountInfoEx1.getName());
        } else {
            LoginStateManager.getInstance().onUserLogin(-1, accountInfoEx1, fromContext, loginPkgName, fromDetail, false,
                    3001, accountInfoEx1.getPhoneNum());
        }

        // Login history is written only when a region code is known, with the same number and
        // region under history types 2 and 3.
        if (!TextUtils.isEmpty(phoneRegionCode)) {
            LoginHistoryManager.getInstance().addHistoryByType(2, new AccountHistoryBean(phoneNumber, phoneRegionCode));
            LoginHistoryManager.getInstance().addHistoryByType(3, new AccountHistoryBean(phoneNumber, phoneRegionCode));
        }
        presenter.reportLoginResult(null, true);
        presenter.fetchCompleteInfoConfig();
    }

    @Override
    public void onLoginTypeChanged(int code, boolean success) {

    }

    @Override
    public void onResultHandled(String s, boolean b) {
        VLog.i(TAG, "showGlobalizationDialog() - message:" + s);
        // An empty message falls back to the default globalization text.
        if (TextUtils.isEmpty(s)) {
            s = getString(R.string.globalization_dialog_content);
        }
        DialogHelper.showGlobalizationDialog(this, getDialogFragmentManager(), s);
    }

    @Override
    public void showCaptchaPopup(String event, String key) {

    }

    @Override
    public void handleSmsResult(int code, int step, int menu, boolean isInLoginChain) {
        // The login guide may start only inside the login chain, but startActivitiesAfterLogin2
        // runs in both cases.
        if (isInLoginChain) {
            LoginGuideManager.getInstance().maybeStartLoginGuide(this, code, step, menu);
        }
        LoginGuideManager.getInstance().startActivitiesAfterLogin2();
    }

    @Override
    public void setVerifyCode(String code) {
        CommonUtils.logByMode(TAG, "fillVerificationCode");
        // An empty or null code is ignored, so the boxes keep what the user typed.
        if (!TextUtils.isEmpty(code)) {
            // 将验证码填入控件
            verificationCodeView.setText(code);
            presenter.reportAutoCodeClick();
        }
    }

    @Override
    public void onCancel2() {
        super.onCancel2();
        // The auth app list is fetched only after privacy consent. The countdown starts in either case.
        if (PrivacyUtils.isPrivacyAgreed()) {
            presenter.fetchAuthAppList(loginPkgName);
        }
        // 点之前上个页面已经发了验证码了
        VLog.d(TAG, "onAllPermissionGranted(), mHasSendMsg=" + hasSendMsg);
        // The remaining time comes from the value onBackPressed saved. This lets the countdown
        // continue rather than restart when the code was sent before this page opened.
        if (hasSendMsg) {
            long totalTime = AccountPreferencesHelper.getLong2(BaseLib.getContext(), "msg_login_total_time");
            CommonUtils.logByMode(TAG, "onAllPermissionGranted(), totalTime=" + totalTime);
            timerTextView.setTotalTime(totalTime);
        }
        timerTextView.startCountdown();
        if (FunctionUtils.hasSimAndEnable(this) && PermissionsHelper.isPermissionGranted(android.Manifest.permission.READ_SMS)) {
            // 有SIM卡且有读短信权限时，关闭行为验证
            presenter.closeCaptcha();
        }

        presenter.reportNewPageIn();
    }

    /**
     * Request code 3 gives an account on success, and any other result clears the boxes. Code 4
     * comes from the forced bind page opened in onSmsSent. Code 1001 comes from the account-replay
     * or authentication web pages.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        VLog.i(TAG, "requestCode" + requestCode + ",resultCode=" + resultCode);
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    AccountInfoEx info = (AccountInfoEx) intent.getSerializableExtra("accountInfo");
                    if (info != null) {
                        handleLoginSuccess(info);
                    }
                }
            } else {
                verificationCodeView.clearText();
            }
        } else if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                AccountInfoEx info = (AccountInfoEx) intent.getSerializableExtra("bindResult");
                // An absent "resultCode" extra reads as 0, so a returned bindResult alone is
                // treated as success.
                int errorCode = intent.getIntExtra("resultCode", 0);
                if (info != null && errorCode == 0) {
                    handleLoginSuccess(info);
                }
            }
        } else if (requestCode == 1001) {
            // -1 is Activity.RESULT_OK. The fast login sends an empty code together with the
            // random number returned by the page.
            if (resultCode == -1 && intent != null) {
                String randomNum = intent.getStringExtra("randomNum");
                presenter.onFastLogin(phoneNumber.replace(" ", ""),
                        apk.zip.CommonUtils.stripPlusPrefix(phoneRegionCode), "", randomNum);
            }
        }
    }

    /**
     * Saves the timer's current time under "msg_login_total_time". onCancel2 reads it back when
     * the next screen opens with hasSendMsg set.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VLog.i(TAG, "--onBackPressed()-----");
        if (timerTextView != null) {
            long curTime = timerTextView.getCurTime();
            VLog.i(TAG, "curTime=" + curTime);
            AccountPreferencesHelper.putLong(BaseLib.getContext(), "msg_login_total_time", curTime);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posted to bottomLayout so the adjustment runs after the view handles the new
        // configuration.
        bottomLayout.post(new LayoutAdjustRunnable(2, this));
    }

    /**
     * The countdown is reset, then a login event with state 0 is posted if no login result was
     * recorded and the jump type is empty or "10001".
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerTextView != null) {
            timerTextView.resetCountdown();
        }
        presenter.initViewIfPresent(this);
        if (loginResultState == 0 && (TextUtils.isEmpty(oneKeyLoginJumpType) || "10001".equals(oneKeyLoginJumpType))) {
            LoginStateManager.postLoginEvent(0, fromContext);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        bottomLayout.post(new LayoutAdjustRunnable(2, this));
    }

    @Override
    public void onLoginCompleted(AccountInfoEx event) {

    }

    @Override
    public void onLoginRequest(String phone, String requestNum, HashMap<String, String> extraParams) {
        // The cooling-off dialog reports back through onCommonPositiveClick or
        // onCommonNegativeClick with the tag "logoutCoolingOffDialog".
        showLogoutCoolingOffDialog(phone, requestNum, extraParams, presenter);
    }

    @Override
    public void onNewDeviceVerify(String sessionId) {
        // The session id is passed on as randomNum along with the code in the boxes; this screen
        // closes after the new one starts.
        Intent intent = new Intent(this, SetPwdMsgRegisterActivity.class);
        intent.putExtra("randomNum", sessionId);
        intent.putExtra("account", phoneNumber);
        intent.putExtra("code", verificationCodeView.getText());
        intent.putExtra("regionPhoneCode", phoneRegionCode);
        intent.putExtra("pageFrom", "LoginMsgCodeActivity");
        startActivity(intent);
        finish();
    }

    @Override
    public void onSdkResult(int status, String value, String fixAccount, boolean isProfileInfoComplete, String showAccountValueType, String showAccountValue,
                              String maskToken, String showAccountJson, String transparentData) {
        VLog.i(TAG, "login stat = " + fixAccount + ", showAccountValueType = " + showAccountValueType + showAccountValue + maskToken + showAccountJson);
        pendingValue = value;
        // Status 10152 opens the account-replay page, whose result returns under 1001. Status
        // 10153 shows a confirm dialog. For any other status the value is only stored.
        if (status == 10152) { // 一键切换账号弹窗
            LoginReplayAccountActivity.startForResult(this, 1, phoneNumber, value, showAccountValueType, showAccountValue, maskToken, showAccountJson, isProfileInfoComplete, 1001, transparentData);
        } else if (status == 10153) { // 设备验证弹窗
            dismissLoading();
            CommonUtils.logByMode(TAG, "showConfirmDialog");
            String title = getResources().getString(R.string.identify_title);
            String message = String.format(getResources().getString(R.string.new_device_verify_tips), DeviceInfo.brand);
            String positive = getResources().getString(R.string.new_device_verify_positive_tips);
            String negative = getResources().getString(R.string.cancle);
            // The tag must match the one checked in onCommonPositiveClick. Setting callback to
            // this routes the dialog's buttons back to this activity.
            DialogHelper.showAlertDialog(this, getDialogFragmentManager(), "LoginMsgCodeActivity_ConfirmDialog", title, message, positive, negative, true).callback = this;
            if (presenter != null) {
                presenter.reportNewDeviceDialogShow();
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onMergeVerifyRequired(AccountInfoEx accountInfoEx, String account, String password, String pwEncryptKey) {
    }

    @Override
    public void onAccountInfoLoaded(int loadType, AccountInfo accountInfo) {
        // Load types other than -1 and -3 leave loginResultState unchanged.
        if (loadType == -1) {
            this.loginResultState = 1;
        } else if (loadType == -3) {
            this.loginResultState = 2;
        }
    }

    @Override
    public void onCommonPositiveClick(String tag) {
        VLog.i(TAG, "onCommonPositiveClick,tag:" + tag);
        // The device-verification confirm opens the web check under 1001. Its random number then
        // drives onFastLogin in onActivityResult.
        if ("LoginMsgCodeActivity_ConfirmDialog".equals(tag)) {
            if (presenter != null) {
                presenter.reportNewDeviceDialogClick();
            }
            AuthenticationWebActivity.startForResult(this, 1001, pendingValue);
        } else if ("logoutCoolingOffDialog".equals(tag)) {
            presenter.loginByType(this.logoutSource, this.bindType, this.extraParams);
        }
    }

    @Override
    public void onCommonNegativeClick(String tag) {
        if ("logoutCoolingOffDialog".equals(tag)) {
            presenter.loginWithCoolingOff(this.logoutSource, this.bindType, this.extraParams);
        }
    }

    @Override
    public void onBindStatus(String tag, boolean isShow) {
    }

}
