/*
 * Runs the tablet login screen where the user signs in with a phone number and an SMS verification
 * code. onBeforeToolbarSetup builds the views and hands this activity to a set of listener
 * objects, and a MsgVerifyLoginPresenter sends the requests and answers through the LoginView
 * callbacks below. Screens started for a result report back through onActivityResult, which
 * branches on the request code. Region code, typed text, random numbers and the countdown are
 * saved in onSaveInstanceState. They are read back partly in onBeforeToolbarSetup and partly in
 * onRestoreInstanceState. mLoginJumpState decides whether closing the screen posts a cancel login
 * event.
 */
package com.evmerel.account.feature.login.pad.login;

import app.ui.listeners.LoginPresenterCallback;

import account.base.activity.BaseAccountActivity;
import account.login.view.LoginView;
import account.login2.LoginStateManager;
import account.ui.dialog.AccountFreezeDialog;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helper.SystemUtils2;
import app.report.ReportSingleton;
import app.account.broadcast.LoginNotifyHelper;
import app.switchui.CommonUtils;
import logging.LogUtils;
import app.ui.listeners.DispatchCallback;

import app.pad.login.MsgLoginAccountInputListener;
import app.pad.login.MsgLoginChooseRegionClickListener;
import app.pad.login.MsgLoginCheckedChangeListener;
import app.pad.login.MsgLoginHistoryListener;
import app.pad.login.MsgLoginRegionListener;
import app.pad.login.MsgLoginSubmitButtonClickListener;
import app.pad.login.MsgLoginSubmitClickListener;
import app.pad.login.MsgLoginTextWatcher;
import app.pad.login.MsgLoginToggleClickListener;
import app.pad.login.MsgLoginToScanClickListener;
import app.pad.login.MsgToPasswordLoginClickListener;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.libwrapper.CrashCollectorWrapper;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.SingletonFlagHolder;
import com.evmerel.account.base.widget.ClickableSpanTextView;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.SpinnerEditView;
import com.evmerel.account.base.widget.VerifyCodeTimerTextView;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.base.widget.layout.AccountLinearLayout;
import com.evmerel.account.feature.info.ui.MultiTaskRunnable;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.helper.NotificationHelper;
import com.evmerel.account.feature.login.pad.common.presenter.MsgVerifyLoginPresenter;
import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;
import com.evmerel.account.feature.login.ui.LoginReplayAccountActivity;
import com.evmerel.account.feature.login.ui.SetPwdMsgRegisterActivity;
import com.evmerel.account.feature.login.web.AuthenticationWebActivity;
import com.evmerel.account.feature.login.web.QuestionForLoginActivity;
import com.evmerel.account.function.captcha.VerifyPopupActivity;
import com.torviria.widget.button.VButton;
import com.vivo.frameworksupport.widget.CompatCheckBox;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.List;

/**
 * Every view and state field is public, and each listener built in onBeforeToolbarSetup is given
 * this activity, so any of them can reach these fields.
 */
public class PadMsgLoginActivity extends BaseAccountActivity implements LoginView {
    public RelativeLayout privacyLayout;

    public VButton loginButton;

    public SpinnerEditView accountInput;

    public CustomEditView verifyCodeInput;

    public TextView regionCodeText;

    public VerifyCodeTimerTextView getCodeTimer;

    public ViewGroup regionPhoneLayout;

    public LinearLayout privacyDisagreeLayout;

    public CompatCheckBox policyCheckbox;

    public TextView policyText;

    public ClickableSpanTextView privacyText;

    public AccountLinearLayout loginContent;

    public MsgVerifyLoginPresenter presenter;

    public TextView pwdLoginText;

    public TextView scanLoginText;

    /**
     * Set from extra1 in showDetailedResult and passed to the identity web screen when the
     * new-device dialog is confirmed; it is saved and restored so that this still works after
     * recreation.
     */
    public String smsRandomNum = "";

    /**
     * Used both as the "list is non-empty" threshold and as the index of the first history entry.
     */
    public static final int DEFAULT_VALUE = 0;

    public TextView titleText;

    /**
     * Written only by setInputEnabled; after recreation it is replaced only when the saved value
     * is non-empty.
     */
    public String randomNum;

    /**
     * Read from saved state before the presenter exists, then copied into presenter.randomNum so
     * the presenter keeps its value across recreation.
     */
    public String lastRandomNum;

    /**
     * Filled only from saved state; when non-empty, applyStatusBarStyle uses it before the history
     * and the remote lookup.
     */
    public String regionCode;

    /**
     * Saved and restored; when the restored value is true, onRestoreInstanceState drops focus from
     * both inputs and hides the keyboard.
     */
    public boolean historyToggleCheck;

    /**
     * Taken from the "login_type" extra; when it is empty, back and destroy post a login event
     * with code 0.
     */
    public String loginType4 = "";

    /**
     * Remaining countdown read back from the timer's saved value; any positive value restarts the
     * timer in onRestoreInstanceState.
     */
    public long countTime;

    /**
     * 0 until a login outcome or a back press sets it: 1 for code -1, 2 for code -3, 3 for back,
     * 4 when scan login takes over. onDestroy posts the cancel event only while it is still 0.
     */
    public int mLoginJumpState = 0;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        VLog.i("PadMsgLoginActivity", "onActivityCreate");
        setContentView(R.layout.activity_pad_msg_login);
        // Any exception while reading the extra is logged and swallowed, so loginType4 stays at
        // its empty default and is treated as "no login type".
        try {
            Intent intent = getIntent();
            if (intent != null) {
                loginType4 = intent.getStringExtra("login_type");
            }
        } catch (Exception e) {
            VLog.e("PadMsgLoginActivity", "getDataFromIntent()", e);
        }

        // Only some saved keys are read here; the typed phone, the code, the countdown and the
        // random numbers are restored later in onRestoreInstanceState.
        if (savedInstanceState != null) {
            regionCode = savedInstanceState.getString("regionCode");
            historyToggleCheck = savedInstanceState.getBoolean("historyToggleCheck");
            lastRandomNum = savedInstanceState.getString("lastRandomNum");
            privacyAgreed = savedInstanceState.getBoolean("is_show_tips_dialog");
            extraValue = savedInstanceState.getString("tips_msg");
        }
        presenter = new MsgVerifyLoginPresenter(this, null);
        // The presenter's own randomNum is overwritten only when a non-empty value was saved, so a
        // fresh start keeps whatever the constructor set.
        if (!TextUtils.isEmpty(lastRandomNum)) {
            presenter.randomNum = lastRandomNum;
        }
        loginButton = findViewById(R.id.pad_login_btn_msg);
        accountInput = findViewById(R.id.cet_login_account_input);
        accountInput.setPopWindowAnchorView(findViewById(R.id.phone_input_container));
        accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        verifyCodeInput = findViewById(R.id.cet_login_verify_input);
        regionCodeText = findViewById(R.id.tv_region_phone_code);
        pwdLoginText = findViewById(R.id.tv_pwd_login);
        getCodeTimer = findViewById(R.id.tv_get_verification_code);
        regionPhoneLayout = findViewById(R.id.region_phone_layout);
        verifyCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        privacyDisagreeLayout = findViewById(R.id.privacy_text_disagree);
        policyCheckbox = findViewById(R.id.policy_checkbox);
        policyText = findViewById(R.id.policy_text);
        privacyText = findViewById(R.id.privacy_text);
        scanLoginText = findViewById(R.id.tv_scan_login);
        titleText = findViewById(R.id.account_login_title);
        loginContent = findViewById(R.id.login_content);
        privacyLayout = findViewById(R.id.rel_privacy);

        // Starts disabled; checkInputValid is the code in this class that turns it back on, once
        // the phone number and the code look complete.
        loginButton.setEnabled(false);
        FontFamilyUtils.applyVivoFont(titleText, 75);
        // For the two caller package names listed here, the scan entry is hidden with INVISIBLE
        // rather than GONE, so it still takes up its space in the layout.
        if ("com.vivo.familycare.local".equals(loginPkgName) || "com.vivo.familycare".equals(loginPkgName)) {
            scanLoginText.setVisibility(View.INVISIBLE);
        }
        FunctionUtils.setupViewLayout(loginContent);
        FunctionUtils.setupButtonLayout(this, loginButton);
        // The plain privacy text shows only when privacy is agreed and the shared flag is false.
        // In every other case the disagree row with its checkbox is shown instead.
        if (PrivacyUtils.isPrivacyAgreed() && !SingletonFlagHolder.getInstance().flag) {
            privacyDisagreeLayout.setVisibility(View.GONE);
            privacyText.setVisibility(View.VISIBLE);
        } else {
            privacyDisagreeLayout.setVisibility(View.VISIBLE);
            privacyText.setVisibility(View.GONE);
        }
        // The policy template takes three format arguments, two links and a permission marker,
        // before it is parsed as HTML and turned into clickable spans.
        String policyTextStr = String.format(getString(R.string.pad_setup_policy_v7),
                "https://policy.example/usrprd/v5/pro/regpro",
                "https://policy.example/protocal/v5/privacy", "permission");
        FunctionUtils.setLinkText(Html.fromHtml(policyTextStr + "\u200b"),
            policyText, BaseLib.getContext(), new LoginPresenterCallback(6, this));
        // A transparent highlight stops a tapped link from painting a colored background over the
        // text; the same is done for privacyText below.
        policyText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        FunctionUtils.setTextWeight(privacyText, 50);
        String newTextStr = String.format(getString(R.string.policy_os4),
            "https://policy.example/usrprd/v5/pro/regpro",
            "https://policy.example/protocal/v5/privacy");
        FunctionUtils.setLinkText(Html.fromHtml(newTextStr), privacyText, BaseLib.getContext(),
            new DispatchCallback(6, this));
        privacyText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        privacyText.enableLinkClick();
        scanLoginText.setOnClickListener(new MsgLoginToScanClickListener(this));
        regionPhoneLayout.setOnClickListener(new MsgLoginChooseRegionClickListener(this));
        accountInput.setOnItemClickListener(new MsgLoginHistoryListener(this));
        accountInput.textListener = new MsgLoginAccountInputListener(this);
        verifyCodeInput.textChangeListener = new MsgLoginTextWatcher(this);
        getCodeTimer.setOnClickListener(new MsgLoginSubmitButtonClickListener(this));
        loginButton.setOnClickListener(new MsgLoginSubmitClickListener(this));
        pwdLoginText.setOnClickListener(new MsgToPasswordLoginClickListener(this));
        policyCheckbox.setOnCheckedChangeListener(new MsgLoginCheckedChangeListener(this));
        privacyDisagreeLayout.setOnClickListener(new MsgLoginToggleClickListener(this));
    }

    @Override
    public final void onLoginTypeChanged(int code, boolean success) {
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        if (toolbar != null) {
            hideTitleDivider();
            setTitleWithColor(0, getString(R.string.help));
        }
        accountInput.setHintText(getString(R.string.phone_number_hint));
        verifyCodeInput.setHintText(getString(R.string.register_account_verify_input));
        List<AccountHistoryBean> accountHistoryBeanList = LoginHistoryManager.getInstance().getHistoryByType(2);
        VLog.i("PadMsgLoginActivity", "----------mLastRegionCode, ----------" + regionCode);
        if (!TextUtils.isEmpty(regionCode)) {
            regionCodeText.setText(regionCode);
        } else if (accountHistoryBeanList != null && accountHistoryBeanList.size() > DEFAULT_VALUE) {
            regionCodeText.setText(accountHistoryBeanList.get(DEFAULT_VALUE).getPhoneAreaCode());
        } else if (PrivacyUtils.isPrivacyAgreed()){
            AccountConfig.getInstance().fetchRegionModeWithListener(new MsgLoginRegionListener(this));
        }

        // History entries with an empty area code are reset before they reach the dropdown, and
        // having any history enables the get-code button.
        if (accountHistoryBeanList != null && accountHistoryBeanList.size() > DEFAULT_VALUE) {
            for (AccountHistoryBean item : accountHistoryBeanList) {
                if (TextUtils.isEmpty(item.getPhoneAreaCode())) {
                    item.resetPhoneAreaCode();
                }
            }
            accountInput.setViewItemBeans(accountHistoryBeanList);
            getCodeTimer.setEnabled(true);
        } else {
            // With no history, the field is prefilled with the device's phone number when one is
            // available, and the get-code button is enabled only in that case.
            String tmpNumber;
            String phoneNumber = FunctionUtils.getPhoneNumber(getApplicationContext());
            if (!TextUtils.isEmpty(phoneNumber)) {
                tmpNumber = phoneNumber;
                accountInput.setText(tmpNumber);
                getCodeTimer.setEnabled(true);
            }
        }

        // Runs only with privacy agreed and all permissions granted. onCancel2 then refreshes the
        // config and closes this screen if an account is already logged in, and the page-in report
        // records whether the phone field is filled.
        if (PrivacyUtils.isPrivacyAgreed() && isAllPermissionGranted()) {
            onCancel2();
            CrashCollectorWrapper.initOnce(SystemUtils2.app);
            presenter.reportPageIn(!TextUtils.isEmpty(accountInput.getText()));
        }

        // privacyAgreed and extraValue come back from "is_show_tips_dialog" and "tips_msg", so
        // the pending text is shown again after recreation.
        if (privacyAgreed) {
            setNickname(extraValue);
        }
    }

    @Override
    public final void onNavigationClick() {
        if (!PrivacyUtils.isPrivacyAgreed()) {
            showResultCode(0, getString(R.string.privacy_toast_tip));
            return;
        }
        MsgVerifyLoginPresenter loginPresenter = this.presenter;
        if (loginPresenter.view != null) {
            HashMap<String, String> params = loginPresenter.newReportParams();
            params.put("page_type", "1");
            ReportSingleton.getInstance();
            app.report.ReportHelper.reportTraceEvent(true, ReportConstants.QUESTION_FOR_LOGIN_CLICK, params);
        }
        QuestionForLoginActivity.launch(this, "3");
    }

    @Override
    public final void onAccountBound(AccountInfoEx accountInfo) {
    }

    @Override
    public final void onAccountResult(int code, AccountInfoEx accountInfo, String msg) {
        VLog.i("PadMsgLoginActivity", "loginSuccAndBind() , code = " + code + " , msg = ");
        if (accountInfo == null) {
            return;
        }
        LoginNotifyHelper.markSendBroadcastLater2(loginPkgName, fromDetail);
        showAccountInfo(accountInfo);
        VLog.i("PadMsgLoginActivity", "onBindPhoneEmail() enter");
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        String phone = accountInfo.getPhoneNum();
        String email = accountInfo.getEmail();
        String randomNum = accountInfo.getRandomNum();
        intent.putExtra("phonenum", phone);
        intent.putExtra("email", email);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", false);
        intent.putExtra("regionCode", accountInfo.getRegionCode());
        startActivity(intent);
    }

    @Override
    public final void showMessage(String rnum, String openid) {
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        intent.putExtra("randomNum", rnum);
        intent.putExtra("forcebind", true);
        if (!TextUtils.isEmpty(openid)) {
            intent.putExtra("openid", openid);
        }
        startActivityForResult(intent, 4);
    }

    @Override
    public final void showTip(String loginValueType) {
        AccountFreezeDialog.showFreezeDialog(this);
    }

    @Override
    public final void showAccountInfo(AccountInfoEx accountInfo) {
        if (accountInfo == null) {
            return;
        }
        SingletonFlagHolder.getInstance().flag = false;
        NotificationHelper.notifyAccountInfo(accountInfo);
        LoginStateManager.getInstance().updatePassword("", accountInfo.getVivotoken());
        LoginStateManager.getInstance().onUserLogin(-1,
            accountInfo, fromContext, loginPkgName, fromDetail,
            false, 3001, accountInfo.getPhoneNum());
        // History is written only when a verify code was typed, under both types 2 and 3; type 2
        // is what applyStatusBarStyle and the dropdown read back.
        if (!TextUtils.isEmpty(verifyCodeInput.getText())) {
            LoginHistoryManager.getInstance().addHistoryByType(
                    2, new AccountHistoryBean(accountInput.getText(), regionCodeText.getText().toString()));
            LoginHistoryManager.getInstance().addHistoryByType(
                    3, new AccountHistoryBean(accountInput.getText(), regionCodeText.getText().toString()));
        }
        presenter.reportLogin(null, true);
        LoginGuideManager.getInstance().startActivitiesAfterLogin2();
    }

    @Override
    public final void finish() {
        super.finish();
        FunctionUtils.overrideCloseTransition(this);
    }

    @Override
    public final void showConfirm(String msg, String token) {
        VerifyPopupActivity.startPopup(this, 3, msg, token, 1);
    }

    @Override
    public final void showTitle(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            verifyCodeInput.setText(phone);
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        if (PrivacyUtils.isPrivacyAgreed()) {
            AccountConfig.getInstance().updateConfigByRemote(null);
        }
        if (BBKAccountManager.getInstance().isLogin()) {
            BBKAccountManager.getInstance().checkAndSaveAccountIntoDb2();
            finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtils.logByMode("PadMsgLoginActivity", "requestCode" + requestCode + "resultCode" + resultCode);
        String resultAccount;
        String regionPhoneCode;
        SecureIntent secureIntent = null;
        if (intent != null) {
            secureIntent = new SecureIntent(intent);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Needs a token, a constId and a non-empty phone number before a new code is
                // requested. The region code goes through stripPlusPrefix first.
                case 1:
                    if (secureIntent == null) {
                        return;
                    }
                    String token = secureIntent.getStringExtra("token");
                    String key = secureIntent.getStringExtra("constId");
                        resultAccount = accountInput.getText();
                        regionPhoneCode = regionCodeText.getText().toString();
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(resultAccount) && !TextUtils.isEmpty(key)) {
                        setAccountName(null);
                        presenter.requestVerifyCode(resultAccount, apk.zip.CommonUtils.stripPlusPrefix(regionPhoneCode), token, key);
                    }
                    break;
                // The region picker's result replaces the shown code only when non-empty, and the
                // phone field is checked again because the 11-digit rule depends on the region.
                case 2:
                    if (secureIntent != null) {
                        regionPhoneCode = secureIntent.getStringExtra("regionPhoneCode");
                        VLog.i("PadMsgLoginActivity", "regPhoneCode=" + regionPhoneCode);
                        if (!TextUtils.isEmpty(regionPhoneCode)) {
                            regionCodeText.setText(regionPhoneCode);
                        }
                        checkInputValid(accountInput.getText());
                    }
                    break;
                // Fast login after the replay screen or the identity web screen. Spaces are
                // removed from the phone, for example "138 0000 0000" becomes "13800000000", and
                // an empty string is passed as the third argument.
                case 1001:
                    if (intent != null) {
                        String resultRandomNum = intent.getStringExtra("randomNum");
                        presenter.requestFastLogin(accountInput.getText().replace(" ", ""), apk.zip.CommonUtils.stripPlusPrefix(regionCodeText.getText().toString()),
                                "", resultRandomNum);
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == 3 && resultCode == 5) {
            mLoginJumpState = 4;
            setResult(5);
            finish();
        }
    }

    /**
     * Only the "+86" region is checked; for any other code the button state is left as it is.
     * Under 11 characters disables the button. Longer input is cut back to 11, so "123456789012"
     * becomes "12345678901". With 11 or more, the button is enabled only when the code has exactly
     * 6 characters.
     */
    public final void checkInputValid(String str) {
        if ("+86".equals(regionCodeText.getText().toString())) {
            if (str.length() < 11) {
                loginButton.setEnabled(false);
            } else {
                if (str.length() > 11) {
                    accountInput.setText(str.substring(0, 11));
                }
                String verifyCode = verifyCodeInput.getText();
                if (verifyCode.length() == 6) {
                    loginButton.setEnabled(true);
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        LogUtils.logByMode("PadMsgLoginActivity", "---------onBackPressed-----");
        mLoginJumpState = 3;
        VLog.i("PadMsgLoginActivity", "mLoginJumpType=" + loginType4);
        if (TextUtils.isEmpty(loginType4)) {
            LoginStateManager.getInstance().postLoginEvent(0, fromContext);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VLog.i("PadMsgLoginActivity", "onConfigurationChanged");
        LayoutUtils.setMarginTop(loginContent,
                getResources().getDimensionPixelSize(R.dimen.pad_login_middle_top));
        LayoutUtils.setMarginHorizontal(privacyLayout,
                getResources().getDimensionPixelSize(R.dimen.page_horizontal));
        LayoutUtils.setTopBottomMargin(privacyLayout,
                getResources().getDimensionPixelSize(R.dimen.login_privacy_top), getResources().getDimensionPixelSize(R.dimen.login_privacy_bottom));
        LayoutUtils.setMarginTop(loginButton,
                getResources().getDimensionPixelSize(R.dimen.pad_login_middle_top));
        if (accountInput != null) {
            accountInput.dismissPopup();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (getCodeTimer != null) {
            getCodeTimer.resetCountdown();
        }
        presenter.initViewIfPresent(this);
        if (mLoginJumpState == 0) {
            VLog.i("PadMsgLoginActivity", "mLoginJumpType=" + loginType4);
            if (TextUtils.isEmpty(loginType4)) {
                LoginStateManager.getInstance().postLoginEvent(0, fromContext);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        hideSoftInput();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils.logByMode("PadMsgLoginActivity", "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        String phone = savedInstanceState.getString("phone");
        String code = savedInstanceState.getString("code");
        String num = savedInstanceState.getString("randomNum");
        smsRandomNum = savedInstanceState.getString("smsRandomNum");
        if (!TextUtils.isEmpty(phone)) {
            accountInput.setTextWithOutFocus(phone);
        } else {
            accountInput.setTextWithOutFocus("");
        }
        if (!TextUtils.isEmpty(code)) {
            verifyCodeInput.setTextWithOutFocus(code);
        } else {
            verifyCodeInput.setTextWithOutFocus("");
        }
        countTime = savedInstanceState.getLong("countTime");
        if (!TextUtils.isEmpty(num)) {
            randomNum = num;
        }
        // countTime comes from getCurTime at save time, so the timer resumes with the remaining
        // time and not from the start.
        if (countTime > 0) {
            getCodeTimer.setTotalTime(countTime);
            getCodeTimer.startCountdown();
        }
        if (savedInstanceState.getBoolean("historyToggleCheck")) {
            accountInput.clearFocus();
            verifyCodeInput.clearFocus();
            hideSoftInput();
        }
    }

    @Override
    public final void onResume() {
        LogUtils.logByMode("PadMsgLoginActivity", "onResume");
        super.onResume();
        if (isLandscape()) {
            accountInput.clearFocus();
            hideSoftInput();
        } else {
            accountInput.postDelayed(new MultiTaskRunnable(this, 2), 200L);
        }
        policyCheckbox.setChecked(SingletonFlagHolder.getInstance().flag);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        LogUtils.logByMode("PadMsgLoginActivity", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putString("regionCode", regionCodeText.getText().toString());
        outState.putString("phone", accountInput.getText());
        outState.putString("code", verifyCodeInput.getText());
        outState.putLong("countTime", getCodeTimer.getCurTime());
        outState.putString("randomNum", randomNum);
        outState.putString("smsRandomNum", smsRandomNum);
        if (presenter != null) {
            outState.putString("lastRandomNum", presenter.randomNum);
        }
        outState.putBoolean("historyToggleCheck", historyToggleCheck);
        outState.putBoolean("is_show_tips_dialog", privacyAgreed);
        outState.putString("tips_msg", extraValue);
    }

    @Override
    public final void onLoginRequest(String pkgName, String requestToken, HashMap params) {
        showLogoutCoolingOffDialog(pkgName, "message", params, this.presenter);
    }

    @Override
    public final void showProgress(int code) {
        switch (code) {
            case 10117:
                getCodeTimer.restartCountdown();
                break;
            case 0:
                getCodeTimer.startCountdown();
                break;
            default: break;
        }
    }

    @Override
    public final void showTip3(String randomNum) {
        Intent intent = new Intent(this, SetPwdMsgRegisterActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("account", accountInput.getText());
        intent.putExtra("code", verifyCodeInput.getText());
        intent.putExtra("regionPhoneCode", regionCodeText.getText().toString());
        intent.putExtra("pageFrom", "PadMsgLoginActivity");
        startActivity(intent);
    }

    @Override
    public final void setInputEnabled(String randomNum, boolean isTransform) {
        this.randomNum = randomNum;
    }

    @Override
    public final void onCommonPositiveClick(String tag) {
        VLog.i("PadMsgLoginActivity", "onCommonPositiveClick,tag:" + tag);
        if ("PadMsgLoginActivity_ConfirmDialog".equals(tag)) {
            MsgVerifyLoginPresenter loginPresenter = this.presenter;
            if (loginPresenter != null) {
                HashMap<String, String> params = loginPresenter.newReportParams();
                ReportSingleton.getInstance();
                app.report.ReportHelper.reportTraceEvent(true,
                        ReportConstants.LOGIN_NEW_DEVICE_VERIFY_DIALOG_CLICK, params);
            }
            AuthenticationWebActivity.startForResult(this, 1001, smsRandomNum);
        } else if ("logoutCoolingOffDialog".equals(tag)) {
            this.presenter.loginByType(logoutSource, bindType, extraParams);
        }
    }

    @Override
    public final void onLoginError(int pageType, String code, String msg) {
    }

    @Override
    public final void onCommonNegativeClick(String tag) {
        if ("logoutCoolingOffDialog".equals(tag)) {
            this.presenter.loginWithCoolingOff(logoutSource, bindType, extraParams);
        }
    }

    // 10152：需要确认重放账号；10153：需要新设备验证
    @Override
    public final void showDetailedResult(int showCode, String extra1, String extra2,
        boolean isOldAccount, String extra3, String extra4, String loginType, String phoneArea,
        String extra5) {
        // smsRandomNum is stored before the switch, so a later positive click on the new-device
        // dialog can use it. Codes other than the two handled ones only update it.
        VLog.i("PadMsgLoginActivity", "login stat = " + extra2 + ", showAccountValueType = "
                + extra3 + extra4 + loginType + phoneArea);
        smsRandomNum = extra1;
        switch (showCode) {
            // The replay screen is started with request 1001, so its OK result leads to the fast
            // login branch in onActivityResult.
            case 10152:
                int pageType = 1;
                LoginReplayAccountActivity.startForResult(this, pageType, accountInput.getText(), extra1,
                    extra3, extra4, loginType, phoneArea, isOldAccount, 1001, extra5);
                break;
            case 10153:
                hideSoftInput();
                LogUtils.logByMode("PadMsgLoginActivity", "showConfirmDialog");
                String title = getResources().getString(R.string.identify_title);
                String message = String.format(
                        getResources().getString(R.string.new_device_verify_tips),
                        DeviceInfo.brand);
                String positiveText = getResources().getString(R.string.new_device_verify_positive_tips);
                String negativeText = getResources().getString(R.string.cancle);
                // The tag must match the one checked in onCommonPositiveClick, and setting
                // callback to this is what routes the button clicks back here.
                DialogHelper.showAlertDialog(this,
                        getSupportFragmentManager(), "PadMsgLoginActivity_ConfirmDialog",
                        title, message, positiveText, negativeText, true).callback = this;
                MsgVerifyLoginPresenter loginPresenter = this.presenter;
                if (loginPresenter != null) {
                    HashMap<String, String> params = loginPresenter.newReportParams();
                    ReportSingleton.getInstance();
                    app.report.ReportHelper.reportTraceEvent(true,
                            ReportConstants.LOGIN_NEW_DEVICE_VERIFY_DIALOG_SHOW, params);
                }
                break;
            default: break;
        }
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
    }

    @Override
    public final void onAccountInfoLoaded(int code, AccountInfo accountInfo) {
        if (code == -1) {
            mLoginJumpState = 1;
        } else if (code == -3) {
            mLoginJumpState = 2;
        }
    }

    @Override
    public final void onLoginStatusChanged(String from, int code, int result, String openid) {
    }
}
