/*
 * Runs the phone or email plus password login screen shown during device setup and routes every
 * login outcome to a common success path. onBeforeToolbarSetup builds a PhoneSetupFragment holder,
 * binds its views and listeners, and applies any preset region and phone number from the intent.
 * Continuation waits in onCancel2, which runs only once permissions are granted and privacy is
 * agreed. That step reports page entry, finishes if an account is already logged in, or dispatches
 * on postLoginAction. Login goes through LoginPresenter. Its AccountLoginView callbacks start
 * verification, binding or risk pages, whose results return to onActivityResult and end in
 * turnLoginSuccess2. callbackState records the outcome so that onDestroy can tell whether the user
 * left with no result.
 */
package com.evmerel.account.feature.login.setup;

import dialog.GlobalizationDialog;
import androidx.lifecycle.FingerprintGuideFlags;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.RequestTextHelpers;
import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;
import androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers;

import app.account.broadcast.LoginNotifyHelper;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.data.config.ByteArrayUtilsKt;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.libwrapper.CrashCollectorWrapper;
import com.evmerel.account.base.service.RecoveryAccountLogoutService;
import com.evmerel.account.base.utils.AccessibilityUtils;
import com.evmerel.account.base.utils.AccountIconUtils;
import com.evmerel.account.base.utils.ActivityUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.GeneralUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.ErrorTipsLayout;
import com.evmerel.account.base.widget.LinearLayoutBottomIndicator;
import com.evmerel.account.base.widget.VdividerLineView;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.helper.NotificationHelper;
import com.evmerel.account.feature.login.helper.SlideAnimationHelper;
import com.evmerel.account.feature.login.mvp.AccountLoginView;
import com.evmerel.account.feature.login.presenter.LoginPresenter;
import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;
import com.evmerel.account.feature.login.ui.OauthBindPhoneActivity;
import com.evmerel.account.feature.login.ui.PhoneRegisterActivity;
import com.evmerel.account.feature.login.web.AuthenticationForPwdHighRiskActivity;
import com.evmerel.account.function.captcha.VerifyPopupActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.torviria.widget.dialog.i_2;
import com.torviria.widget.dialog.k_2;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.widget.common.AnimLinearLayout;
import com.vivo.widget.common.AnimRelativeLayout;


import account.dialog.LoginFlowContract;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.account.glue.ActivityStepTask;
import app.account.glue.LoginSetupContinueTask;
import app.account.glue.LoginSetupRegionTask;
import app.account.glue.RegionModeListener;
import app.account.glue.SetupFinishTask;

import app.helper.SystemUtils2;

import account.identify.IdentifyEvent;

import account.login.BaseLoginActivity;

import app.login.ui.FocusChangeListener;
import app.login.ui.ClearButtonVisibilityListener;
import app.login.ui.BackClickListener;
import app.login.ui.ClearTextListener;
import app.login.ui.NoAccountClickListener;
import app.login.ui.AgreementClickListener;
import app.login.ui.SetupPwdJumpListener;
import loginui.LoginViewStyle;
import app.login.ui.SetupTextWatcher;
import app.login.ui.PhoneSetupFragment;
import app.login.ui.PhoneTextWatcher;
import app.login.ui.RegionClickListener;
import app.login.ui.LoginDialogClickListener;

import app.navigation.DoubleCheckVerifyNavigator;
import app.navigation.IdentifyVerifyNavigator;


import account.login2.LoginStateManager;

import app.switchui.CommonUtils;

public class LoginSetupActivity extends BaseLoginActivity implements AccountLoginView, LoginFlowContract.ActionListener,
        GlobalizationDialog.OnDismissListener {
    private static final String TAG = "LoginSetupActivity";
    /**
     * Initial value of callbackState, meaning no outcome yet. Success sets 1, onAccountInfoLoaded
     * with -3 sets 2, and back press sets 3. onDestroy posts a login event only while the state is
     * still this value.
     */
    public static final int DEFAULT_STATE10 = 0;
    public LoginPresenter loginPresenter;
    /**
     * Starts as "" but is overwritten with the "login_type" extra, which is null when the intent
     * lacks that extra. It is checked with isInvalidUserId on back press and destroy, and sent as
     * a string in page-in reports.
     */
    public String loginType16 = "";
    /**
     * Chooses the follow-up step that onCancel2 (all permissions granted) runs.
     */
    public int postLoginAction;
    /**
     * Read from the intent; decides whether loginMsgLayout is shown or gone when the views are
     * bound.
     */
    public boolean isComeFromSetupMsg;
    public String regionPhoneCode;
    public String phoneNum;
    public String fromClass;
    /**
     * Holds every view of the page. Its phoneEmpty flag starts true and acts as phone mode: it
     * selects the region code in doLogin, the history types on success, "1" or "2" in page-in
     * reports, and the value of isShowing.
     */
    public PhoneSetupFragment loginViewHolder;

    /**
     * Copied from the password box in doLogin and handed to LoginStateManager.updatePassword on
     * success. It stays null if success is reached without doLogin having run.
     */
    public String password;
    /**
     * verifyCode, loginToken and constId are sent with every doLoginRequest. verifyCode comes from
     * onBindResult, and the other two come from request code 1. All three are reset to "" after a
     * request code 1 result.
     */
    public String verifyCode = "";
    public String loginToken = "";
    public String constId = "";
    /**
     * Null until a presenter callback or activity result supplies it. checkLoginSuccess2 and
     * turnLoginSuccess2 do nothing while it is null.
     */
    public AccountInfoEx accountInfo;
    public boolean privacyAgreed;
    /**
     * Set by onResultHandled. When true, dismissing the globalization dialog opens
     * PhoneRegisterActivity.
     */
    public boolean globalizationNeeded;
    /**
     * 0.0 until onBeforeToolbarSetup sets it from the ROM version. A check made before then sees
     * 0.0, which passes the <= 11.0 test in applyStatusBarStyle.
     */
    public float osVersion;
    public int callbackState = DEFAULT_STATE10;
    /**
     * True while the privacy dialog from showPrivacyPolicyDialogDefault awaits an answer. On ROM
     * 12 and above, onPause hides the dialog and onResume shows it again. onAgree and onDisagree
     * clear the flag.
     */
    public boolean awaitingResume = false;

    @Override
    public void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        if (FunctionUtils.isRom12OrAbove()) {
            privacyAgreed = PrivacyUtils.isPrivacyAgreed();
        }


        // Versions at or below 11.0, including the unset 0.0, call initAppState here.
        if (osVersion <= 11.0F) {
            initAppState();
        }
        FunctionUtils.setScreenSecure(this);
    }

    @Override
    public void applyTheme() {
        // The base theme is applied only below ROM 16.
        if (!FunctionUtils.isRom16OrAbove()) {
            super.applyTheme();
        }
    }

    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        VLog.i(TAG, "onCreate LoginSetupActivity");
        super.onBeforeToolbarSetup(savedInstanceState);
        // Must be set before the preset block below, which compares osVersion with 11.5 to decide
        // when the region mode may be fetched.
        osVersion = FunctionUtils.getRomVersion();
        int viewStyle = LoginViewStyle.type;
        loginViewHolder = new PhoneSetupFragment();
        loginViewHolder.phoneEmpty = true;
        loginViewHolder.activity = this;
        // The ROM 16 layout is chosen on ROM 16 and above, and the ROM 15 layout otherwise.
        setContentView(FunctionUtils.isRom16OrAbove() ? R.layout.activity_login_layout_setupwizard_rom16 : R.layout.activity_login_layout_setupwizard_rom15);
        // Extras are read inside a try block. On an exception the error is logged and any fields
        // not yet read keep their defaults. Extras missing from the intent yield null strings and
        // false.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                loginType16 = intent.getStringExtra("login_type");
                //手机登录场景下传递过来的预设手机号码以及区域码
                phoneNum = intent.getStringExtra("phone_num");
                regionPhoneCode = intent.getStringExtra("regionPhoneCode");
                isComeFromSetupMsg = intent.getBooleanExtra("isComeFromSetupMsg", false);
                fromClass = intent.getStringExtra("fromClass");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

        // An empty or null fromClass is passed to the presenter as "0".
        loginPresenter = new LoginPresenter(this, TextUtils.isEmpty(fromClass) ? "0" : fromClass);
        // Has to be set before binding, because the binding reads
        // holder.setupActivity.isComeFromSetupMsg and the preset branch reads
        // pendingHolder.setupActivity.osVersion.
        loginViewHolder.setupActivity = this;

        // bind the views of the setup login layout
        PhoneSetupFragment holder = loginViewHolder;
        holder.buttonLayout = (RelativeLayout) holder.activity.findViewById(R.id.content_container);
        holder.passwordInput = (CustomEditView) holder.activity.findViewById(R.id.account_password_input);
        holder.passwordInput.setPwdEditView(true);
        holder.passwordInput.setHintText(BaseLib.getContext().getResources().getString(R.string.toast_input_password));
        holder.passwordInput.setFromSetupWizard(true);
        holder.passwordInput.setSwitchPwdBtnBackground(false);
        holder.titleLeftBtn = (TextView) holder.activity.findViewById(R.id.titleLeftBtntextview);
        holder.phoneInput = (CustomEditView) holder.activity.findViewById(R.id.account_num_input);
        holder.phoneInput.setEditTextState(true, true);
        holder.regionLayout = (ViewGroup) holder.activity.findViewById(R.id.region_phone_layout);
        holder.regionText = (TextView) holder.activity.findViewById(R.id.region_phone_text);
        holder.indicatorLayout = (LinearLayoutBottomIndicator) holder.activity.findViewById(R.id.indicator_layout);
        holder.loginMsgLayout = (AnimLinearLayout) holder.activity.findViewById(R.id.login_msg_al);
        holder.loginMsgText = (TextView) holder.activity.findViewById(R.id.login_msg_tv);
        FunctionUtils.setTextWeight(holder.loginMsgText, 50);
        holder.introduceText = (TextView) holder.activity.findViewById(R.id.introduce_tv);
        FunctionUtils.setTextWeight(holder.introduceText, 50);
        if (FunctionUtils.isLargeScreen(holder.activity) && !FunctionUtils.isRom16OrAbove()) {
            holder.introduceText.setTextSize(14.0F);
        }
        holder.oneKeyLoginRegText = (TextView) holder.activity.findViewById(R.id.setup_one_key_login_reg_tv);
        FontFamilyUtils.applyVivoFont(holder.oneKeyLoginRegText, 80);
        if (holder.setupActivity.isComeFromSetupMsg) {
            holder.loginMsgLayout.setVisibility(View.VISIBLE);
        } else {
            holder.loginMsgLayout.setVisibility(View.GONE);
        }
        FontFamilyUtils.applyVivoFont(holder.regionText, 60);
        holder.nextButton = holder.activity.findViewById(R.id.account_login);
        holder.introduceLayout = (AnimLinearLayout) holder.activity.findViewById(R.id.introduce_al);
        holder.titleRightBtn = (TextView) holder.activity.findViewById(R.id.titleRightBtntextview);
        holder.titleRightBtn.setVisibility(View.GONE);
        // The next button starts disabled until the listeners attached below change its state.
        holder.setNextEnabled(holder.nextButton, false);
        holder.bigTitle = (TextView) holder.activity.findViewById(R.id.bigTitle_jos);
        // The title string is formatted with DeviceInfo.brand.
        holder.bigTitle.setText(String.format(RequestTextHelpers.appString(R.string.account_login_title_os_10_5), DeviceInfo.brand));
        FontFamilyUtils.applyVivoFont(holder.bigTitle, 60);
        FontFamilyUtils.applyVivoFont(holder.titleRightBtn, 75);
        holder.divider = (VdividerLineView) holder.activity.findViewById(R.id.account_input_divider);
        holder.errorTips = (ErrorTipsLayout) holder.activity.findViewById(R.id.account_input_error_tips);
        View loginButton = holder.nextButton;
        // The stroke colour is applied only when the button is an AnimRelativeLayout. The
        // instanceof test already rules out null.
        if (loginButton != null && loginButton instanceof AnimRelativeLayout) {
            ((AnimRelativeLayout) loginButton).setStrokeColor(
                    compat.ContextHelper.ColorResolver.getColor(loginButton.getContext(), R.color.colorPrimary_ROM15));
        }
        // Each listener receives the holder, so it can reach the views and, through setupActivity,
        // this activity.
        holder.phoneInput.setOnCleanListener(new ClearTextListener(holder));
        holder.phoneInput.getEditText().setOnAreaChangeListener(new ClearButtonVisibilityListener(holder));
        holder.phoneInput.getEditText().addTextChangedListener(new PhoneTextWatcher(holder));
        holder.phoneInput.focusListener = new FocusChangeListener(holder);
        holder.passwordInput.getEditText().addTextChangedListener(new SetupTextWatcher(holder));
        holder.regionLayout.setOnClickListener(new RegionClickListener(holder));
        holder.nextButton.setOnClickListener(new AgreementClickListener(holder));
        holder.introduceLayout.setOnClickListener(new NoAccountClickListener(holder));
        holder.activity.findViewById(R.id.titleLeftBtntextview).setOnClickListener(new BackClickListener(holder));
        holder.loginMsgLayout.setOnClickListener(new SetupPwdJumpListener(holder));
        holder.titleRightBtn.setOnClickListener(new LoginDialogClickListener(holder));
        AccessibilityUtils.setButtonRole(holder.titleLeftBtn);
        AccessibilityUtils.setButtonRole(holder.titleRightBtn);
        AccessibilityUtils.setButtonRole(holder.oneKeyLoginRegText);
        AccessibilityUtils.setButtonRole(holder.loginMsgText);
        AccessibilityUtils.setButtonRole(holder.introduceText);
        holder.updateRegionDescription();
        Activity activity = holder.activity;
        AccountIconUtils.setAccountIcon(activity, (ImageView) activity.findViewById(R.id.iv_login_avatar_above_os10_5));
        holder.showError(null, false);
        AccessibilityUtils.setIndicatorAccessibility(holder.indicatorLayout, holder.activity);
        // On ROM 16 and above, the left button background and the avatar image are cleared, and
        // the big title is drawn in a transparent colour.
        if (FunctionUtils.isRom16OrAbove()) {
            holder.titleLeftBtn.setBackground(null);
            ((ImageView) holder.activity.findViewById(R.id.iv_login_avatar_above_os10_5)).setImageResource(0);
            holder.bigTitle.setTextColor(BaseLib.getContext().getColor(R.color.transparent));
        }
        // INVISIBLE keeps the indicator's space in the layout, unlike GONE.
        if (FunctionUtils.isCloudInSetupWizard(holder.activity.loginPkgName) || FunctionUtils.isRom16OrAbove()) {
            holder.indicatorLayout.setVisibility(View.INVISIBLE);
        }
        // Runs after all view state is set. onConfigurationChanged calls it again.
        holder.updateLayout();

        // apply the preset phone number and region code, if any
        PhoneSetupFragment pendingHolder = loginViewHolder;
        String pendingRegion = regionPhoneCode;
        String pendingPhone = phoneNum;
        pendingHolder.phoneInput.setHintText(BaseLib.getContext().getResources().getString(R.string.account_phone_email_hint));
        // The preset is used only when both values are non-empty. For example, a region with a
        // phone number shows the region row and fills in the formatted number, while a phone
        // number without a region is ignored and the region mode is fetched instead.
        if (!TextUtils.isEmpty(pendingRegion) && !TextUtils.isEmpty(pendingPhone)) {
            pendingHolder.setRegion(pendingRegion);
            if (pendingHolder.regionLayout.getVisibility() == View.GONE) {
                pendingHolder.regionLayout.setVisibility(View.VISIBLE);
            }
            pendingHolder.phoneInput.getEditText().setTextWithFormat(pendingPhone);
        } else {
            LoginSetupActivity setupActivity = pendingHolder.setupActivity;
            // From 11.5 on, the region mode is fetched only once privacy is agreed; below 11.5 it
            // is always fetched. Either way the region row is hidden in this branch.
            if (setupActivity.osVersion >= 11.5F) {
                if (PrivacyUtils.isPrivacyAgreed()) {
                    AccountConfig.getInstance().fetchRegionModeWithListener(new RegionModeListener(setupActivity));
                }
            } else {
                AccountConfig.getInstance().fetchRegionModeWithListener(new RegionModeListener(setupActivity));
            }
            pendingHolder.regionLayout.setVisibility(View.GONE);
        }
        // Needed for the identifyVerifyResult subscriber; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Continues at once only if both conditions already hold. Otherwise onCancel2
        // comes later from PermissionResultCallback or onAgree.
        if (isAllPermissionGranted() && PrivacyUtils.isPrivacyAgreed()) {
            onCancel2();
        }
    }

    @Override
    public boolean needPermissionCheck() {
        if (FunctionUtils.isRom12OrAbove()) {
            return false;
        }
        return true;
    }

    @Override
    public void checkPermissions() {
        if (FunctionUtils.isRom12OrAbove()) {
            // PermissionResultCallback calls onCancel2 when permissionHelper invokes it.
            permissionHelper.requestPermissionsWithCallback(requestPermissionList(), new PermissionResultCallback());
        } else {
            super.checkPermissions();
        }
    }

    /**
     * Code 0 leads to success and code 10232 to the bind phone or email path, which also runs
     * turnLoginSuccess2. Any other code, or a null accountInfo, does nothing.
     */
    public void checkLoginSuccess2(int code) {
        DeviceCodeLogUtils.logInfo(code, "checkLoginSuccess() , code=", TAG);
        if (accountInfo == null) {
            return;
        }
        if (code == 0) {
            turnLoginSuccess2();
        } else if (code == 10232) {
            onBindPhoneEmail2();
        }
    }

    /**
     * Initialises crash collection once, then reports page entry with "1" in phone mode and "2"
     * otherwise.
     */
    public void markRequestAllowed() {
        CommonUtils.logByMode(TAG, "mark request allowd...");
        CrashCollectorWrapper.initOnce(SystemUtils2.app);
        loginPresenter.reportPageIn(loginViewHolder.phoneEmpty ? "1" : "2", loginPkgName, fromDetail, loginJumpPage, String.valueOf(loginType16));
    }

    @Override
    public void onAccountInfoLoaded(AccountInfoEx accountInfo) {
        this.accountInfo = accountInfo;
        turnLoginSuccess2();
    }

    /**
     * Common success path. It notifies account info, marks callbackState as 1, stores login state
     * and password, reports success, records login history, and starts the post-login activities
     * through LoginGuideManager.
     */
    public void turnLoginSuccess2() {
        VLog.i(TAG, "turnLoginSuccess() enter");
        AccountInfoEx info = accountInfo;
        if (info == null) {
            VLog.e(TAG, "turnLoginSuccess(), -------mAccountInfoEx is null---");
            return;
        }

        NotificationHelper.notifyAccountInfo(info);

        // Setting 1 here stops onDestroy from posting the no-result login event.
        callbackState = 1;
        String userName = accountInfo.getId();
        String authToken = accountInfo.getAuthtoken();
        // Uses the password stored by the last doLogin together with the account's token.
        LoginStateManager.getInstance().updatePassword(password, accountInfo.getVivotoken());
        LoginStateManager.getInstance().onUserLogin(-1,
                accountInfo, fromContext, loginPkgName, fromDetail, false, 4001, loginViewHolder.getInputText());
        loginPresenter.reportLoginResult("", true);

        // 更新密码登录记录
        String regionCode = "";
        // In phone mode with a non-empty region text, history types 0 and 3 are both written with
        // the region. In phone mode with an empty region text, no history is written. Outside
        // phone mode, only type 1 is written, without a region.
        if (loginViewHolder.phoneEmpty) {
            if (loginViewHolder.regionText != null) {
                regionCode = loginViewHolder.regionText.getText().toString();
            }
            if (!TextUtils.isEmpty(regionCode)) {
                LoginHistoryManager.getInstance().addHistoryByType(0, new AccountHistoryBean(loginViewHolder.getInputText(), regionCode));
                LoginHistoryManager.getInstance().addHistoryByType(3, new AccountHistoryBean(loginViewHolder.getInputText(), regionCode));
            }
        } else {
            LoginHistoryManager.getInstance().addHistoryByType(1, new AccountHistoryBean(loginViewHolder.getInputText()));
        }
        LoginGuideManager.getInstance().startActivitiesAfterLogin2();
    }

    @Override
    public void notifyFindPhone() {
        super.notifyFindPhone();
        VLog.i(TAG, "-------login skip -------");
        // Posts SetupFinishTask after 300 ms on a Handler bound to the calling thread's looper.
        new Handler().postDelayed(new SetupFinishTask(0, this), 300L);
    }

    @Override
    public void onLoginTypeChanged(int type, boolean needUpdateLayout) {

    }

    /**
     * Does nothing without a network. Below ROM 13 it rejects an empty account or password, and in
     * phone mode it rejects an invalid mobile number after removing spaces; "138 0000 0000" is
     * checked as "13800000000". It then strips "+" from the region, so "+86" becomes "86", stores
     * the password, and sends the request with the current verifyCode, loginToken and constId.
     */
    public void doLogin() {
        if (!checkNetworkShowDialog()) {
            return;
        }

        String inputText = loginViewHolder.getInputText();
        // A region code is sent only in phone mode and only when the region view exists; otherwise
        // it is "".
        String regionCode = (loginViewHolder.phoneEmpty && loginViewHolder.regionText != null) ? loginViewHolder.regionText.getText().toString() : "";
        String password = loginViewHolder.passwordInput != null ? loginViewHolder.passwordInput.getText() : "";
        // From ROM 13 on, no local checks are made and the presenter gets the input as typed.
        if (FunctionUtils.getRomVersion() < 13.0F) {
            if (TextUtils.isEmpty(inputText) || (TextUtils.isEmpty(password))) {
                setLayoutMode(R.string.account_loginempty_wrong, 0);
                return;
            } else {
                if (loginViewHolder.phoneEmpty && !apk.zip.CommonUtils.isMobileNumber(inputText.replace(" ", ""))) {
                    setLayoutMode(R.string.msg_login_phone_error, 0);
                    return;
                }
            }
        }
        if (!TextUtils.isEmpty(regionCode)) {
            regionCode = regionCode.replace("+", "");
        }
        this.password = password;
        loginPresenter.doLoginRequest(inputText, regionCode, password, verifyCode, loginToken, constId, false);
    }

    @Override
    public void onLoadingChanged(boolean loading) {

    }

    @Override
    public boolean isShowing() {
        return loginViewHolder.phoneEmpty;
    }

    /**
     * The result data is wrapped in a SecureIntent only when present, so every branch except the
     * cancel report on code 1 needs both RESULT_OK and data. Codes other than 1, 2, 6, 7 and 8 are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        androidx.appcompat.widget.RequestParamTextHelpers.logTwoValues(requestCode, resultCode, "requestCode=", ",resultCode=", TAG);
        AccountInfoEx info;
        SecureIntent secureIntent = null;
        if (data != null) {
            secureIntent = new SecureIntent(data);
        }
        switch (requestCode) {
            case 1:
                // Code 1: on success, constId and token are read and the login is retried; on
                // cancel, failure "1" is reported. In both cases the three fields are reset
                // afterwards. doLogin has already passed them on by then, so the next attempt
                // starts empty.
                if (resultCode == Activity.RESULT_OK && secureIntent != null) {
                    constId = secureIntent.getStringExtra("constId");
                    loginToken = secureIntent.getStringExtra("token");
                    doLogin();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    loginPresenter.reportLoginResult("1", false);
                }
                loginToken = "";
                verifyCode = "";
                constId = "";
                break;
            case 6: {
                if (resultCode == Activity.RESULT_OK && secureIntent != null) {
                    // Code 6 applies a returned region code only when it is non-empty.
                    String regionCode = secureIntent.getStringExtra("regionPhoneCode");
                    if (!TextUtils.isEmpty(regionCode)) {
                        loginViewHolder.setRegion(regionCode);
                    }
                }
                break;
            }

            case 2:
                if (resultCode == Activity.RESULT_OK && secureIntent != null) {
                    // Code 2: a missing verifyResult returns from the method without changing
                    // accountInfo. Otherwise the result replaces accountInfo and its resultCode is
                    // routed through checkLoginSuccess2.
                    info = (AccountInfoEx) secureIntent.getSerializableExtra("verifyResult");
                    int backCode = secureIntent.getIntExtra("resultCode", 0);
                    if (info == null) {
                        return;
                    }
                    accountInfo = info;
                    checkLoginSuccess2(backCode);
                }
                break;
            case 7:
                if (resultCode == Activity.RESULT_OK && secureIntent != null) {
                    int resultCodeType = secureIntent.getIntExtra("resultCodeType", 0);
                    // Code 7, which showMessage uses: resultCodeType 2 retries the login.
                    // Otherwise a non-null bindResult replaces accountInfo, and resultCode,
                    // defaulting to 0, goes to checkLoginSuccess2.
                    if (resultCodeType == 2) {
                        doLogin();
                    } else {
                        info = (AccountInfoEx) secureIntent.getSerializableExtra("bindResult");
                        int code = secureIntent.getIntExtra("resultCode", 0);
                        ByteArrayUtilsKt.logPrefixedInt(code, "onActivityResult(),code=", TAG);
                        if (info != null) {
                            accountInfo = info;
                        }
                        checkLoginSuccess2(code);
                    }
                }
                break;
            case 8:
                if (resultCode == Activity.RESULT_OK && secureIntent != null) {
                    // Code 8, which showToast passes: the returned randomNum starts a fast login.
                    String randomNum = secureIntent.getStringExtra("randomNum");
                    loginPresenter.fastLogin(randomNum);

                }
                break;
        }
    }

    @Override
    public void refreshAccount(AccountInfoEx infoEx) {
        // A null account is ignored. Otherwise it is stored, and the double-check verify dialog
        // opens with its random number, encrypted and plain phone, and area code.
        if (infoEx == null) {
            return;
        }
        accountInfo = infoEx;
        DoubleCheckVerifyNavigator.openDoubleCheckVerifyDialog(this, infoEx.getRandomNum(),
                4, infoEx.getPhoneNumEncrypt(), infoEx.getPhoneNum(), infoEx.getAreaCode(), 3, null);
    }

    @Override
    public void onBindResult(String verifyCode, String popupUrl, String constId) {
        InterpolationLogHelpers.logTwoValues("showVerifyActivity(), sdkUrl=", popupUrl, ",sdkParams=", constId, TAG);
        if (isFinishing()) {
            return;
        }
        // Stored so that the next doLogin sends it. Nothing is stored or started while the
        // activity is finishing.
        this.verifyCode = verifyCode;
        VerifyPopupActivity.startPopup(this, 7, popupUrl, constId, 1);
    }

    @Override
    public void onLoginSubmit(String account, String countryCode, String randomNum, String loginType) {
        VLog.i(TAG, "------verifyAccount()------------ ");
        if (isFinishing()) {
            return;
        }
        // Nothing happens when finishing or when the account is empty. The phone-mode flag is
        // passed to the identify page.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        IdentifyVerifyNavigator.openIdentifyVerifyForLogin(this, account, countryCode, randomNum, loginType, loginViewHolder.phoneEmpty, 2);
    }

    @Override
    public void onStateChanged(int resultCode, int subResultCode, int errorCode, boolean tokenExpired) {
    }

    /** The setup page keeps no password field state to reset. */
    @Override
    public void dismiss() {
    }

    @Override
    public void showHint(String account) {
        loginViewHolder.showError(account, true);
    }

    @Override
    public void setInputEnabled(String desc, boolean needVerify) {
        // Reports the failure with code 10212. Unless the activity is finishing, it then shows a
        // dialog whose positive button uses AccountLockedOkListener. Any exception while building
        // or showing the dialog is caught and ignored.
        loginPresenter.reportLoginResult(String.valueOf(10212), false);
        k_2 builder = new k_2(this, -2);
        builder.H(R.string.account_locked_tip);
        builder.C(desc);
        builder.F(R.string.ok_label, new AccountLockedOkListener());
        try {
            if (!isFinishing()) {
                i_2 dialog = builder.a();
                dialog.show();
                GeneralUtils.applyButtonStyle(dialog.g(DialogInterface.BUTTON_POSITIVE));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts AccountBindPhoneActivity to force binding a phone number.
     */
    @Override
    public void showMessage(String randomNum, String openId) {
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", true);
        // openid is added only when non-empty. The result returns under request code 7.
        if (!TextUtils.isEmpty(openId)) {
            intent.putExtra("openid", openId);
        }
        startActivityForResult(intent, 7);
    }

    @Override
    public void onAccountBound(AccountInfoEx infoEx) {
        onAccountInfoLoaded(infoEx);
    }

    /**
     * Marks the broadcast and fingerprint guide for later, runs the success path, then queues an
     * AccountBindPhoneActivity intent with forcebind false. The queuing happens after
     * turnLoginSuccess2, and only when accountInfo is not null.
     */
    public void onBindPhoneEmail2() {
        LoginNotifyHelper.markSendBroadcastLater2(loginPkgName, fromDetail);
        VLog.i("FingerprintGuideHelper", "-------markJumpFingerGuideLater()----------");
        // defer the fingerprint guide until after login
        FingerprintGuideFlags.jumpFingerGuideLater = true;

        turnLoginSuccess2();
        VLog.i(TAG, "onBindPhoneEmail() enter");
        if (accountInfo == null) {
            VLog.e(TAG, "onBindPhoneEmail() , mAccountInfo is null......");
        } else {
            String phoneNum = accountInfo.getPhoneNum();
            String email = accountInfo.getEmail();
            String randomNum = accountInfo.getRandomNum();
            boolean isForceBind = false;
            Intent intent = new Intent(this, AccountBindPhoneActivity.class);
            intent.putExtra("phonenum", phoneNum);
            intent.putExtra("email", email);
            intent.putExtra("randomNum", randomNum);
            intent.putExtra("forcebind", isForceBind);
            intent.putExtra("regionCode", accountInfo.getRegionCode());
            LoginGuideManager.getInstance().addPendingIntent(intent);
        }
    }

    @Override
    public void onLoginSuccess(int reqCode, AccountInfoEx accountInfoEx, String errorMsg) {
        // A null account is ignored. Every accepted success goes through onBindPhoneEmail2, so a
        // bind intent is always queued.
        if (accountInfoEx == null) {
            return;
        }
        this.accountInfo = accountInfoEx;
        onBindPhoneEmail2();
    }

    @Override
    public void onGlobleDialogDismiss() {
        CommonUtils.logByMode(TAG, "onGlobleDialogDismiss");
        // The registration page opens only when the last onResultHandled passed true.
        if (globalizationNeeded) {
            PhoneRegisterActivity.start(this);
        }
    }

    @Override
    public void onResultHandled(String alertDialogInfo, boolean b) {
        AuthInfoTextHelpers.logValue("showGlobalizationDialog() - message:", alertDialogInfo, TAG);
        globalizationNeeded = b;
        // An empty message falls back to the default globalization text.
        String msg = TextUtils.isEmpty(alertDialogInfo) ? getString(R.string.globalization_dialog_content) : alertDialogInfo;
        DialogHelper.showGlobalizationDialog(this, getDialogFragmentManager(), msg);
    }

    @Override
    public void onLoginError(int sceneId, String retErrorCode, String errorMsg) {
        // Hands the error code, scene and message to OauthBindPhoneActivity.
        OauthBindPhoneActivity.launchWithRandomNum(this, retErrorCode, sceneId, errorMsg);
    }

    @Override
    public void showSkipHoldDialog() {
        // The soft keyboard is hidden before the base class shows the dialog.
        hideSoftInput();
        super.showSkipHoldDialog();
    }

    @Override
    public void showToast(String realPsw2) {
        // Passes 8, the request code that onActivityResult handles with fastLogin.
        AuthenticationForPwdHighRiskActivity.startForResult(this, 8, realPsw2);
    }

    /**
     * Finishes the activity 200 ms after the click, then dismisses the dialog, ignoring any
     * exception from the dismissal.
     */
    private class AccountLockedOkListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginSetupActivity.this.finish();
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }, 200);

        }
    }

    /**
     * Passed to permissionHelper on ROM 12 and above; running it continues the flow through
     * onCancel2.
     */
    private class PermissionResultCallback implements Runnable {
        @Override
        public void run() {
            onCancel2();
        }
    }

    @Override
    public void onBackPressed() {
        CommonUtils.logByMode(TAG, "------------onBackPressed---------");
        // State 3 stops onDestroy from posting the no-result event a second time.
        callbackState = 3;
        StringBuilder builder = new StringBuilder("mLoginJumpType=");
        androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(loginType16, TAG, builder);
        // When isInvalidUserId holds for the login type, the base back runs and login event 0 is
        // posted. Below ROM 16 only the base back runs. On ROM 16 and above, the content slides
        // out first, is hidden, and then the base back runs.
        if (FunctionUtils.isInvalidUserId(loginType16)) {
            super.onBackPressed();
            LoginStateManager.getInstance().postLoginEvent(0, fromContext);
        } else if (!FunctionUtils.isRom16OrAbove()) {
            super.onBackPressed();
        } else {
            View contentView = findViewById(R.id.rl_content);
            SlideAnimationHelper.startSlideInAnimation(contentView, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    contentView.setVisibility(View.INVISIBLE);
                    LoginSetupActivity.super.onBackPressed();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.i(TAG, "-----------onSaveInstanceState----------------");
        String account = loginViewHolder.getInputText();
        outState.putString("account", account);
        // The account and password texts are saved under "account" and "code" for
        // onRestoreInstanceState.
        String pwd =
                loginViewHolder.passwordInput != null ? loginViewHolder.passwordInput.getText() : "";
        outState.putString("code", pwd);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VLog.i(TAG, "-----------onRestoreInstanceState----------------");
        // Posted 100 ms later, so the texts are set after this restore call has returned. A null
        // password view is skipped.
        MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String account = savedInstanceState.getString("account");
                loginViewHolder.phoneInput.setTextWithFormat(account);
                String pwCode = savedInstanceState.getString("code");
                CustomEditView passwordInput = loginViewHolder.passwordInput;
                if (passwordInput != null) {
                    passwordInput.setText(pwCode);
                }
            }
        }, 100);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VLog.i(TAG, "-----------onConfigurationChanged()----------");
        // Recomputes the layout for the new configuration, as done at the end of view binding.
        loginViewHolder.updateLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonUtils.logByMode(TAG, androidx.activity.result.TextLogHelpers.logAndNewBuilder(TAG, "-----onDestroy()--------", "mCallbackState=")
                .append(callbackState).toString());
        // Pairs with the registration in onBeforeToolbarSetup.
        EventBus.getDefault().unregister(this);
        // Only a page left with no outcome, and with a login type that passes isInvalidUserId,
        // posts login event 0 here.
        if (callbackState == DEFAULT_STATE10) {
            StringBuilder builder = new StringBuilder("mLoginJumpType=");
            androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(loginType16, TAG, builder);
            if (FunctionUtils.isInvalidUserId(loginType16)) {
                LoginStateManager.getInstance().postLoginEvent(0, fromContext);
            }
        }

        if (loginPresenter != null) {
            loginPresenter.initViewIfPresent(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Portrait is locked only outside the setup wizard while TalkBack is on.
        if (!FunctionUtils.isInSetupWizard(loginPkgName) && FunctionUtils.sMIsTalkbackEnable) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Shows the privacy dialog again when one was open before the pause.
        if (FunctionUtils.isRom12OrAbove() && awaitingResume) {
            showPrivacyPolicyDialogDefault();
        }

        // Shows the content again after onPause or the back animation hid it.
        if (FunctionUtils.isRom16OrAbove()) {
            findViewById(R.id.rl_content).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides a pending privacy dialog; awaitingResume stays true so onResume shows it again.
        if (FunctionUtils.isRom12OrAbove() && awaitingResume) {
            dismissPrivacyPolicyDialog();
        }

        if (FunctionUtils.isRom16OrAbove()) {
            findViewById(R.id.rl_content).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getPositiveBtnResId() {
        return R.string.vivo_privacy_protocol_agree;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        ActivityUtils.overrideOpenTransition(this);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityUtils.overrideCloseTransition(this);
    }

    @Override
    public void onCancel2() {
        super.onCancel2();
        VLog.i(TAG, "onAllPermissionGranted");
        RecoveryAccountLogoutService.RecoveryLogoutScheduler.scheduleLogoutJob(this);
        loginPresenter.reportPageIn(loginViewHolder.phoneEmpty ? "1" : "2", loginPkgName, fromDetail, loginJumpPage, String.valueOf(loginType16));
        if (PrivacyUtils.isPrivacyAgreed()) {
            AccountConfig.getInstance().updateConfigByRemote(null);
        }

        if (BBKAccountManager.getInstance().isLogin()) {
            BBKAccountManager.getInstance().checkAndSaveAccountIntoDb2();
            finish();
            return;
        }

        switch (postLoginAction) {
            case 1:
                // Action 1 reports page entry again with crash collection on, then logs in
                // directly. Actions 2 to 4 post their task to the main thread.
                markRequestAllowed();
                doLogin();
                break;
            case 2:
                DialogHelper.postDelayedOnMain(new ActivityStepTask(this, 1));
                break;
            case 3:
                DialogHelper.postDelayedOnMain(new LoginSetupContinueTask(this));
                break;
            case 4:
                DialogHelper.postDelayedOnMain(new LoginSetupRegionTask(0, this));
                break;
        }
    }

    @Override
    public void onPrivacyDialogCancel() {
    }

    @Override
    public void onAgree() {
        VLog.i(TAG, "onPrivacyDialogAgree");
        // After the base agree handling, the flow continues only if all permissions are already
        // granted; otherwise the permission callback continues it later.
        privacyAgreed = true;
        super.onAgree();
        if (isAllPermissionGranted()) {
            onCancel2();
        }
        awaitingResume = false;
    }

    @Override
    public void onDisagree() {
        awaitingResume = false;
    }

    @Subscribe
    public void identifyVerifyResult(IdentifyEvent identifyEvent) {
        VLog.i(TAG, "identifyVerifyResult(), identifyEvent: " + identifyEvent);
        if (identifyEvent != null) {
            loginPresenter.reportLoginResult(String.valueOf(identifyEvent.mCode), identifyEvent.mIssuc);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showPrivacyPolicyDialogDefault() {
        hideSoftInput();
        // Set before showing, so onPause and onResume can hide and show this dialog until an
        // answer arrives.
        awaitingResume = true;
        showPrivacyPolicyDialog(false);
    }

    @Override
    public void onAccountInfoLoaded(int i, AccountInfo accountInfo) {
        // -1 marks success and -3 marks state 2 and finishes the page; any other value leaves
        // callbackState unchanged.
        if (i == -1) {
            callbackState = 1;
            String authToken = accountInfo.getAuthtoken();
            String userName = accountInfo.getId();
        } else if (i == -3) {
            callbackState = 2;
            LoginSetupActivity.this.finish();
        }
    }
}
