/*
 * Runs the screen where the user types the SMS verification code sent to a phone number in order
 * to log in. onBeforeToolbarSetup reads the phone, random number, region code and flags from the
 * launch intent, binds the MsgLoginFragment's views to this layout and creates the
 * LoginMsgVerifyPresenter. The presenter's outcomes return through the AccountSwitchView callbacks
 * here, which start the next login, binding or verification screen. The remaining countdown time
 * is stored in preferences on back press and read again when the page reopens with hasSendMsg set.
 */
package com.evmerel.account.feature.login.setup;


import com.evmerel.account.base.data.DataLog;
import androidx.core.view.ViewCompat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;


import loginui.BackClickListener;
import app.login.ui.BaseAccountFragment;
import app.login.ui.ContentDescriptionDelegate;
import app.login.ui.MsgLoginFragment;
import app.login.ui.MsgNotGetClickListener;
import app.login.ui.SkipClickListener;
import app.login.ui.VerifyCodeListener;

import account.login.BaseLoginActivity;
import account.login2.LoginStateManager;

import app.account.broadcast.LoginNotifyHelper;

import app.switchui.CommonUtils;
import logging.LogUtils;

import sms2.SmsObserverNew;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.utils.AccessibilityUtils;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.widget.VerificationCodeInputEditView;
import com.evmerel.account.base.widget.VerificationCodeLineEditView;
import com.evmerel.account.base.widget.VerifyCodeTimerTextView;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.helper.NotificationHelper;
import com.evmerel.account.feature.login.mvp.AccountSwitchView;
import com.evmerel.account.feature.login.presenter.LoginMsgVerifyPresenter;
import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;
import com.evmerel.account.feature.login.ui.LoginReplayAccountActivity;
import com.evmerel.account.feature.login.ui.OauthBindPhoneActivity;
import com.evmerel.account.feature.login.ui.SetPwdMsgRegisterActivity;
import com.evmerel.account.feature.login.web.AuthenticationWebActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

/**
 * Serves as the view for LoginMsgVerifyPresenter and as the callback target for the fragment and
 * the confirm dialog, so most methods are entry points called from elsewhere rather than from this
 * class.
 */
public class LoginMsgSetupCodeActivity extends BaseLoginActivity implements AccountSwitchView, BaseAccountFragment.ActionCallbacks, VerificationCodeLineEditView.OnCodeFinishListener
{
    public static final int DEFAULT_INDEX = 0;
    private static final String TAG = "LoginMsgSetupCodeActivity";
    /**
     * Held from the single read of getIntent() in onBeforeToolbarSetup.
     */
    public Intent loginIntent;

    public MsgLoginFragment setupView;

    public LoginMsgVerifyPresenter presenter;

    public String fromClass;

    /**
     * Comes from the "phone_num" extra and may contain spaces, which are removed before it is sent
     * to the presenter. onRestoreInstanceState overwrites it with the saved "account" value.
     */
    public String phoneNum;

    /**
     * Starts as an empty string, but the intent read replaces it, and getStringExtra yields null
     * when the "randomNum" extra is absent.
     */
    public String randomNum = "";

    /**
     * Passed through stripPlusPrefix before every presenter request, but given unchanged to
     * SetPwdMsgRegisterActivity.
     */
    public String regionCode = "";

    /**
     * When true, onCancel2 sets the timer's total time from the value that onBackPressed saved,
     * instead of keeping the current total.
     */
    public boolean hasSendMsg = false;
    /**
     * 0 until onAccountInfoLoaded runs, then 1 for result -1 or 2 for result -3; it is only logged
     * in onDestroy.
     */
    public int mCallbackState = 0;
    /**
     * Captured once at setup; onConfigurationChanged compares it with the current mode and
     * finishes the page when they differ.
     */
    public boolean mIsNightMode = false;
    /**
     * Holds the token from the last onSdkResult, which the confirm dialog's positive button passes
     * to AuthenticationWebActivity.
     */
    public String sdkRandomNum = "";


    @Override
    public final Activity getActivity() {
        return this;
    }

    /**
     * Notifies the account info, records the login with LoginStateManager (passing -1, 3001 and
     * the event's phone), reports success to the presenter, and then starts the post-login guide
     * activities. onAuthError and onLoginCompleted both route through here.
     */
    @Override
    public final void handleLoginSuccess(final AccountInfoEx event) {
        NotificationHelper.notifyAccountInfo(event);

        LoginStateManager.getInstance().onUserLogin(-1, event,
                fromContext, loginPkgName, fromDetail, false, 3001, event.getPhoneNum());
        presenter.reportLoginResult(null, true);
        event.getAuthtoken();
        event.getId();
        LoginGuideManager.getInstance().startActivitiesAfterLogin2();
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle bundle) {
        super.onBeforeToolbarSetup(bundle);
        setupView = new MsgLoginFragment();
        // The activity must be set, and setContentView called, before the findViewById lookups
        // below, which all go through setup.presenter.
        setupView.presenter = this;
        setContentView(R.layout.activity_login_msg_setup_verify_code_rom15);


        // An exception while reading the extras is logged and setup continues; any fields not yet
        // assigned keep their defaults.
        try {
            loginIntent = getIntent();
            if (loginIntent != null) {
                phoneNum = loginIntent.getStringExtra("phone_num");
                randomNum = loginIntent.getStringExtra("randomNum");
                regionCode = loginIntent.getStringExtra("phoneRegionCode");
                hasSendMsg = loginIntent.getBooleanExtra("hasSendMsg", false);
                fromClass = loginIntent.getStringExtra("fromClass");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }


        LogUtils.logByMode(TAG, "init");

        // bind the setup view to the activity layout
        MsgLoginFragment setup = setupView;
        setup.extra = this;
        LogUtils.logByMode("LoginMsgRom13SetupView", "initView");
        setup.contentContainer = (RelativeLayout) setup.presenter.findViewById(R.id.content_container);
        setup.contentContainerBottom = setup.presenter.findViewById(R.id.content_container_bottom);
        setup.codeInput = (VerificationCodeInputEditView) setup.presenter.findViewById(R.id.verification_code);
        setup.titleLeftView = (TextView) setup.presenter.findViewById(R.id.titleLeftBtntextview);
        View titleRightView = setup.presenter.findViewById(R.id.titleRightBtntextview);
        setup.tipsView = (TextView) setup.presenter.findViewById(R.id.login_msg_verify_code_tips);
        titleRightView.setVisibility(View.GONE);
        setup.phoneView = (TextView) setup.presenter.findViewById(R.id.tv_phone);
        setup.timerView = (VerifyCodeTimerTextView) setup.presenter.findViewById(R.id.tv_get_verification_code);
        // These are static fields, so the reget text resources apply to every
        // VerifyCodeTimerTextView, not only this page's timer.
        VerifyCodeTimerTextView.GET_CODE_TEXT_RES = R.string.account_reget_verify_code_default;
        VerifyCodeTimerTextView.REGET_CODE_TEXT_RES = R.string.account_reget_verify_code_new;
        setup.msgNotGetView = (TextView) setup.presenter.findViewById(R.id.msg_not_get);
        FunctionUtils.setTextWeight(setup.tipsView, 50);
        // Each listener receives the fragment itself, so it reaches this activity through the
        // fragment's fields set above.
        setup.codeInput.setOnCodeFinishListener(new VerifyCodeListener(setup));
        setup.timerView.setOnClickListener(new SkipClickListener(setup));
        setup.presenter.findViewById(R.id.titleLeftBtntextview).setOnClickListener(new BackClickListener(setup));
        setup.msgNotGetView.setOnClickListener(new MsgNotGetClickListener(setup));
        FontSizeUtils.limitFontSize(setup.presenter, setup.tipsView, 5);
        FontSizeUtils.limitFontSize(setup.presenter, setup.phoneView, 5);
        TextView msgNotGetView = setup.msgNotGetView;
        if (msgNotGetView != null) {
            AccessibilityUtils.setButtonRole(msgNotGetView);
        }
        TextView titleLeftView = setup.titleLeftView;
        if (titleLeftView != null) {
            AccessibilityUtils.setButtonRole(titleLeftView);
        }
        // At font size level 5 or higher, the code input is pushed down by dp_20 so the larger
        // text has room.
        if (FontSizeUtils.getFontSizeLevel(setup.presenter) >= 5) {
            LayoutUtils.setMarginTop(setup.codeInput,
                    setup.presenter.getResources().getDimensionPixelSize(R.dimen.dp_20));
        }
        // Created only after the views are bound and fromClass has been read, since the
        // constructor receives fromClass.
        presenter = new LoginMsgVerifyPresenter(this, fromClass);


        mIsNightMode = FunctionUtils.isNightModeUsed();

        // show the phone number highlighted inside the tips text
        MsgLoginFragment phoneSetup = setupView;
        // An empty formatted phone skips this block and leaves phoneView with its layout text.
        String formattedPhone = FunctionUtils.formatPhone(phoneNum);
        if (!TextUtils.isEmpty(formattedPhone)) {
            String tips = phoneSetup.presenter.getString(R.string.login_msg_setup_verify_code_tips, formattedPhone);
            SpannableStringBuilder builder = new SpannableStringBuilder(tips);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#000000"));
            // The span covers exactly the phone substring. For example, a 30-character tips string
            // with the phone at index 12 and length 13 is colored from 12 to 25; flag 33 is
            // Spannable.SPAN_EXCLUSIVE_EXCLUSIVE.
            int start = tips.indexOf(formattedPhone);
            builder.setSpan(span, start, formattedPhone.length() + start, 33);
            phoneSetup.phoneView.setText(builder);
            // The delegate is given both the full tips text and the phone substring to build what
            // accessibility services read out.
            phoneSetup.phoneView.setAccessibilityDelegate(
                    new ContentDescriptionDelegate(tips, formattedPhone));
        }
    }

    /**
     * Resets the countdown to 60000 ms (60 s), clears the account name, and asks the presenter to
     * send a new code. With TalkBack on, focus returns to the first code box so the user starts
     * typing from the beginning.
     */
    public final void resendCode() {
        setupView.setTimerTotalTime(60000L);

        setAccountName(null);
        presenter.resendVerifyCode(phoneNum, apk.zip.CommonUtils.stripPlusPrefix(regionCode), randomNum);
        if (FunctionUtils.sMIsTalkbackEnable) {
            setupView.codeInput.editStrategy.requestFocusFirst();
        }

    }

    @Override
    public final void onSkipClicked() {
        // When the SMS observer still needs permissions, the resend goes through the presenter's
        // captcha step. The callback resends whatever boolean it receives.
        boolean shouldRequestPerms = SmsObserverNew.needRequestPermission(this);
        if (shouldRequestPerms) {
            presenter.startCaptchaVerify(new PermissionsHelper.ResultCallback() {

                @Override
                public final void onResult3(boolean result) {
                    resendCode();
                }
            });
        } else {
            resendCode();
        }
    }

    @Override
    public final void onNextClicked() {

    }

    @Override
    public final void onAgreementClicked() {
        // Unlike onCodeComplete, this login passes null instead of randomNum as the fourth
        // argument.
        final String verifyCode = setupView.codeInput.getText();
        setAccountName(null);
        presenter.requestLogin(phoneNum.replace(" ", ""), apk.zip.CommonUtils.stripPlusPrefix(regionCode), verifyCode, null, false);
    }

    @Override
    public final void onDisagree() {

    }

    /**
     * 0 starts the countdown and 10117 restarts it; any other value is ignored. A null timer view
     * is skipped in both cases.
     */
    @Override
    public final void onTimerState(int finished) {
        if (finished == 0) {
            VerifyCodeTimerTextView timerView = setupView.timerView;
            if (timerView != null) {
                timerView.startCountdown();
            }
        } else if (finished == 10117) {
            VerifyCodeTimerTextView timerView = setupView.timerView;
            if (timerView != null) {
                timerView.restartCountdown();
            }
        }
    }

    @Override
    public final void onResultHandled(String message, boolean requestExit) {
        // When the helper returns true for the message, it is replaced by the default
        // globalization text. requestExit is not consulted.
        if (androidx.emoji2.text.InflateTextHelpers.logValueAndIsEmpty("showGlobalizationDialog() - message:", message, TAG, message)) {
            message = getString(R.string.globalization_dialog_content);
        }
        DialogHelper.showGlobalizationDialog(this, getDialogFragmentManager(), message);
    }

    @Override
    public final void onLoginTypeChanged(int errorCode, boolean finishFlag) {

    }

    @Override
    public final void onSdkResult(int errorCode, String token, String nickName, boolean isRegister,
                            String userName, String randomNum, String avater, String ssoId, String proxyToken) {
        // Stored before branching on the code, so the positive click of the dialog shown below can
        // read it. Codes other than 10152 and 10153 only store the token.
        sdkRandomNum = token;
        if (errorCode == 10152) {
            LoginReplayAccountActivity.startForResult(this, 1, phoneNum, token, userName, randomNum, avater,
                    ssoId, isRegister, 1001, proxyToken);
        } else if (errorCode == 10153) {
            // The keyboard is hidden first so it does not cover the confirm dialog.
            hideSoftInput();
            LogUtils.logByMode(TAG, "showConfirmDialog");
            String title = getResources().getString(R.string.identify_title);
            // The new-device text is filled with DeviceInfo.brand through String.format.
            String content = String.format(getResources().getString(R.string.new_device_verify_tips), DeviceInfo.brand);
            String positive = getResources().getString(R.string.new_device_verify_positive_tips);
            String cancel = getResources().getString(R.string.cancle);
            // The dialog's callback is this activity, so its positive button arrives in
            // onCommonPositiveClick with this same tag.
            DialogHelper.showAlertDialog(this,
                    getDialogFragmentManager(),
                    "LoginMsgSetupCodeActivity_ConfirmDialog", title, content, positive, cancel, true).callback = this;
            if (presenter != null) {
                presenter.reportNewDeviceDialogShow();
            }
        }

    }

    /**
     * Hands SetPwdMsgRegisterActivity the random number, the formatted phone, the typed code, the
     * raw region code and this page's TAG. It then finishes, so back from that page does not
     * return here.
     */
    @Override
    public final void onNewDeviceVerify(String randomNum) {
        Intent myIntent = new Intent(this, SetPwdMsgRegisterActivity.class);
        myIntent.putExtra("randomNum", randomNum);
        myIntent.putExtra("account", FunctionUtils.formatPhone(phoneNum));
        myIntent.putExtra("code", setupView.codeInput.getText());
        myIntent.putExtra("regionPhoneCode", regionCode);
        myIntent.putExtra("pageFrom", TAG);
        startActivity(myIntent);
        finish();
    }

    @Override
    public final String getAuthToken() {
        return null;
    }

    /**
     * A null account returns at once with no effect. Otherwise the broadcast is marked to be sent
     * later for this package and detail, the full login success path runs, and the bind page
     * opens.
     */
    @Override
    public final void onAuthError(int resultCode, AccountInfoEx accountInfo, String token) {
        VLog.i(TAG, "loginSuccAndBind() , code = " + resultCode + " , msg = ");
        if (accountInfo == null) {
            return;
        }

        LoginNotifyHelper.markSendBroadcastLater2(loginPkgName, fromDetail);
        handleLoginSuccess(accountInfo);
        onBindPhoneEmail(accountInfo);
    }

    /**
     * Starts a non-forced bind (forcebind false) with the phone, email, random number and region
     * from the logged-in account. This page is not finished, unlike onNewDeviceVerify.
     */
    private void onBindPhoneEmail(AccountInfoEx userInfo) {
        VLog.i(TAG, "onBindPhoneEmail() enter");
        Intent myIntent = new Intent(LoginMsgSetupCodeActivity.this,
                AccountBindPhoneActivity.class);
        String phonenum = userInfo.getPhoneNum();
        String email = userInfo.getEmail();
        String randomNum = userInfo.getRandomNum();
        myIntent.putExtra("phonenum", phonenum);
        myIntent.putExtra("email", email);
        myIntent.putExtra("randomNum", randomNum);
        myIntent.putExtra("forcebind", false);
        myIntent.putExtra("regionCode", userInfo.getRegionCode());
        startActivity(myIntent);
    }

    @Override
    public final void onFinishRequested() {

    }

    /** The back button goes through BackClickListener to onBackPressed. */
    @Override
    public final void onBackClicked() {
    }

    @Override
    public final void onAccountInfoLoaded(int result, AccountInfo info) {
        // Any result other than -1 or -3 leaves mCallbackState unchanged. Only -3 closes the page.
        if (result == -1) {
            mCallbackState = 1;
            info.getAuthtoken();
            info.getId();
        } else if (result == -3) {
            mCallbackState = 2;
            finish();
        }
    }

    @Override
    public final void onCodeComplete(String code) {
        // An empty code shows the input prompt through setLayoutMode. A null phoneNum drops the
        // completed code without a request.
        if (TextUtils.isEmpty(code)) {
            setLayoutMode(R.string.register_account_verify_input, 0);
        } else if (null != phoneNum) {
            setAccountName(null);
            presenter.requestLogin(phoneNum.replace(" ", ""), apk.zip.CommonUtils.stripPlusPrefix(regionCode), code, randomNum, false);
        }
    }

    @Override
    public final void onCommonPositiveClick(String tag) {
        // Only a tag the helper matches to the confirm dialog's tag triggers the web verification.
        // Its result comes back to onActivityResult under request code 1001.
        if (androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.logValueAndEquals("onCommonPositiveClick,tag:", tag, TAG,
                "LoginMsgSetupCodeActivity_ConfirmDialog", tag)) {
            if (presenter != null) {
                presenter.reportNewDeviceDialogClick();
            }
            AuthenticationWebActivity.startForResult(LoginMsgSetupCodeActivity.this, 1001, sdkRandomNum);
        }
    }

    @Override
    public final void onLoginError(int code, String randomNum, String openId) {
        // Forwards the random number, error code and openId unchanged to the OAuth bind page.
        OauthBindPhoneActivity.launchWithRandomNum(this, randomNum, code, openId);
    }

    @Override
    public final void showOperatorErrorMessage(String message) {
        // Shows the operator error through the fragment's resendMessage.
        setupView.resendMessage(message);
    }

    @Override
    public final void showPhoneErrorMessage(String message) {

    }

    @Override
    public final void showCaptchaPopup(String account, String message) {

    }

    @Override
    public final void onMergeVerifyRequired(AccountInfoEx accountInfo, String token, String phone, String randomNum) {

    }

    @Override
    public final void onBindStatus(String message, boolean finish) {

    }

    @Override
    public final void onLoadingChanged(boolean show) {

    }

    @Override
    public final void handleSmsResult(int event, int status, int timeInMillis, boolean isNeedAutoFill) {

    }

    /**
     * Starts a forced bind (forcebind true) for result with request code 3. onActivityResult has
     * no case for 3, so that result falls to the default branch.
     */
    @Override
    public final void onSmsSent(String randomNum, String openId) {
        // set key param
        Intent myIntent = new Intent(LoginMsgSetupCodeActivity.this,
                AccountBindPhoneActivity.class);
        myIntent.putExtra("randomNum", randomNum);
        myIntent.putExtra("forcebind", true);
        // openid is added only when non-empty, so the bind page sees no extra at all otherwise.
        if (!TextUtils.isEmpty(openId)) {
            myIntent.putExtra("openid", openId);
        }

        startActivityForResult(myIntent, 3);
    }

    @Override
    public final void setVerifyCode(String code) {
        // An empty auto-filled code is ignored. A non-empty one is placed in the input and
        // reported as an auto-code use.
        if (!TextUtils.isEmpty(code)) {
            setupView.setCode(code);
            presenter.reportAutoCodeClick();
        }
    }

    @Override
    public final void onNextStep() {

    }

    /**
     * Reached from applyStatusBarStyle once all permissions are granted. An already-logged-in
     * account is saved and the page closes, skipping the steps below.
     */
    @Override
    public final void onCancel2() {
        LogUtils.logByMode(TAG, "onAllPermissionGranted");
        super.onCancel2();
        // The remote config refresh runs only once the privacy terms are agreed.
        if (PrivacyUtils.isPrivacyAgreed()) {
            AccountConfig.getInstance().updateConfigByRemote(null);
        }
        BBKAccountManager am = BBKAccountManager.getInstance();
        if (am.isLogin()) {
            am.checkAndSaveAccountIntoDb2();
            finish();
            return;
        }

        // Restores the remaining time that onBackPressed saved under "msg_login_total_time".
        // Without hasSendMsg, the timer keeps its current total time.
        if (hasSendMsg) {
            long totalTime = AccountPreferencesHelper.getLong2(BaseLib.getContext(), "msg_login_total_time");
            LogUtils.logByMode(TAG, "onAllPermissionGranted(), totalTime=" + totalTime);
            setupView.setTimerTotalTime(totalTime);
        }
        VerifyCodeTimerTextView timerView = setupView.timerView;
        if (timerView != null) {
            timerView.startCountdown();
        }

        // With a usable SIM and READ_SMS granted, the presenter closes the captcha. Reporting the
        // page entry below happens either way.
        if (FunctionUtils.hasSimAndEnable(this) && PermissionsHelper.isPermissionGranted(
                Manifest.permission.READ_SMS)) {
            presenter.closeCaptcha();
        }
        presenter.reportNewPageIn();
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        // onCancel2 runs only when every permission is granted, and it runs again on each call
        // that finds them granted.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.logByMode(TAG, "requestCode" + requestCode + "resultCode" + resultCode);

        // A null data intent is ignored for every request code, even with RESULT_OK, and only
        // RESULT_OK results are handled.
        if (data == null) {
            return;
        }
        SecureIntent securedata = new SecureIntent(data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String token = securedata.getStringExtra("token");
                    String constId = securedata.getStringExtra("constId");
                    String phoneNumberTemp = phoneNum;
                    String region = regionCode;
                    // The verify-code request needs a non-empty token, phone and constId from the
                    // returned data. If any one is empty, the result is dropped.
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phoneNumberTemp) && !TextUtils.isEmpty(constId)) {
                        setAccountName(null);
                        presenter.requestVerifyCode(phoneNumberTemp, apk.zip.CommonUtils.stripPlusPrefix(region), token, constId, "");
                    }
                    break;
                case 1001:
                    if (setupView != null) {
                        // The "randomNum" returned by the web verification is paired with the
                        // currently typed code for the presenter's fast login.
                        String code = securedata.getStringExtra("randomNum");
                        final String verifyCode = setupView.codeInput.getText();
                        presenter.onFastLogin(phoneNum.replace(" ", ""), apk.zip.CommonUtils.stripPlusPrefix(regionCode), verifyCode, code);
                    }
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * Saves the timer's remaining time after the default back handling. For example, going back
     * with 42000 ms left stores 42000, and a later open with hasSendMsg true sets the timer total
     * to 42000 in onCancel2.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        VLog.i(TAG, "--onBackPressed()-----");
        VerifyCodeTimerTextView timerView = setupView.timerView;
        if (timerView != null) {
            long totalTime = timerView.getCurTime();
            LogUtils.logByMode("LoginMsgRom13SetupView", "curTime=" + totalTime);
            AccountPreferencesHelper.putLong(BaseLib.getContext(), "msg_login_total_time", totalTime);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        boolean curNightMode = FunctionUtils.isNightModeUsed();
        LogUtils.logByMode(TAG, androidx.activity.result.TextLogHelpers.logAndNewBuilder(TAG,
                "-----------onConfigurationChanged()----------", "mIsNightMode=").append(mIsNightMode)
                .append(",curNightMode=").append(curNightMode).toString());
        // A night mode change finishes the page, but the margin updates below still run on this
        // call.
        if (mIsNightMode != curNightMode) {
            finish();
        }

        MsgLoginFragment setup = setupView;
        if (setup.contentContainer != null) {
            BaseLoginActivity activity = setup.presenter;
            if (activity != null) {
                // Split mode and tablets get the same side padding with no top margin; otherwise
                // the container also gets second_level_login_title_top as its top margin.
                if (FunctionUtils.isInSplitMode(activity)) {
                    FunctionUtils.setLeftRightTopMargin(setup.presenter.getBaseContext(), setup.contentContainer,
                            R.dimen.os2_account_page_content_padding, R.dimen.os2_account_page_content_padding, 0);
                } else if (FunctionUtils.isTablet()) {
                    FunctionUtils.setLeftRightTopMargin(setup.presenter.getBaseContext(), setup.contentContainer,
                            R.dimen.os2_account_page_content_padding, R.dimen.os2_account_page_content_padding, 0);
                } else {
                    FunctionUtils.setLeftRightTopMargin(setup.presenter.getBaseContext(), setup.contentContainer,
                            R.dimen.os2_account_page_content_padding, R.dimen.os2_account_page_content_padding,
                            R.dimen.second_level_login_title_top);
                }
                // The code input and the bottom container always get the side padding and a zero
                // top margin, whatever the layout mode.
                FunctionUtils.setLeftRightTopMargin(setup.presenter.getBaseContext(), setup.codeInput,
                        R.dimen.os2_account_page_content_padding, R.dimen.os2_account_page_content_padding, 0);
                FunctionUtils.setLeftRightTopMargin(setup.presenter.getBaseContext(), setup.contentContainerBottom,
                        R.dimen.os2_account_page_content_padding, R.dimen.os2_account_page_content_padding, 0);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        StringBuilder builder = androidx.activity.result.TextLogHelpers.logAndNewBuilder(TAG,
                "---------onDestroy()---------", "mCallbackState=");
        // Logs the final mCallbackState before the timer is reset.
        DataLog.logWithIndex(mCallbackState, TAG, builder);
        VerifyCodeTimerTextView timerView = setupView.timerView;
        if (timerView != null) {
            timerView.resetCountdown();
        }
        presenter.initViewIfPresent(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Hides the keyboard whenever the page leaves the foreground.
        hideSoftInput();
    }

    @Override
    public final void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VLog.i(TAG, "-----------onRestoreInstanceState----------------");
        if (savedInstanceState != null) {
            // The restore is posted 100 ms later on the main handler instead of running inline.
            // phoneNum is replaced even when the saved "account" is null, while an empty saved
            // code leaves the input untouched.
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    String account = savedInstanceState.getString("account");
                    String code = savedInstanceState.getString("code");

                    phoneNum = account;
                    if (!TextUtils.isEmpty(code)) {
                        setupView.setCode(code);
                    }
                }
            }, 100L);
        }
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.i(TAG, "-----------onSaveInstanceState----------------");
        // These keys, "account" and "code", are the ones onRestoreInstanceState reads back.
        outState.putString("account", phoneNum);
        outState.putString("code", setupView.codeInput.getText());
    }

    @Override
    public final void onStart() {
        super.onStart();
        VLog.i(TAG, "onstart");
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public final void onLoginCompleted(AccountInfoEx user) {
        // Uses the same success path as onAuthError, but without the bind step.
        handleLoginSuccess(user);
    }

    @Override
    public final void onAccountLoaded(AccountInfoEx user) {

    }
}
