/*
 * Drives a tablet password-login screen that signs the user in with either a phone number plus
 * region code or an email address, and a tab switches between the two modes. Field isPhoneLogin
 * holds the mode and steers input validation, keypad type, which history list is used and the page
 * type sent in reports. Input flows from the views through doPasswordLogin to
 * PasswordLoginPresenter, whose callbacks (verification, binding, lock, high-risk, cooling-off)
 * either start follow-up screens, whose results return through onActivityResult, or end in
 * finishLoginSuccess. Transient state written in onSaveInstanceState is read back in
 * onBeforeToolbarSetup, onRestoreInstanceState and onResume, so a recreated screen resumes where
 * it was. callbackState records how the screen ended, so onDestroy posts a cancel event only when
 * no outcome was set.
 */
package com.evmerel.account.feature.login.pad.login;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import account.base.activity.BaseAccountActivity;
import mvp.BaseView;
import account.identify.IdentifyEvent;
import account.login.view.VerifyView;
import account.login2.LoginStateManager;
import account.ui.dialog.AccountFreezeDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.account.broadcast.LoginNotifyHelper;
import app.helper.SystemUtils2;
import app.navigation.FindPasswordNavigator;
import app.navigation.IdentifyVerifyNavigator;
import app.pad.login.PasswordLoginActionClickListener;
import app.pad.login.PasswordLoginBannerListener;
import app.pad.login.PasswordLoginChooseRegionClickListener;
import app.pad.login.PasswordLoginCheckedChangeListener;
import app.pad.login.PasswordLoginHistoryListener;
import app.pad.login.PasswordLoginRegionListener;
import app.pad.login.PasswordLoginSubmitClickListener;
import app.pad.login.PasswordLoginTabListener;
import app.pad.login.PasswordLoginToggleClickListener;
import app.pad.login.PasswordTextWatcher;
import app.pad.login.PasswordToMsgLoginClickListener;
import app.pad.login.PasswordToScanClickListener;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;
import app.ui.listeners.LoginPresenterCallback;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.feature.login.mvp.ExtendedLoginView;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.libwrapper.CrashCollectorWrapper;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.SingletonFlagHolder;
import com.evmerel.account.base.utils.StringUtils;
import com.evmerel.account.base.widget.ClickableSpanTextView;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.SpinnerEditView;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.helper.NotificationHelper;
import com.evmerel.account.feature.login.pad.common.presenter.PasswordLoginPresenter;
import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;
import com.evmerel.account.feature.login.web.AuthenticationForPwdHighRiskActivity;
import com.evmerel.account.feature.login.web.QuestionForLoginActivity;
import com.evmerel.account.function.captcha.VerifyPopupActivity;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.k_2;
import com.torviria.widget.tabs.VTabLayout;
import com.vivo.frameworksupport.widget.CompatCheckBox;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class PadPasswordLoginActivity extends BaseAccountActivity implements VerifyView {

    /**
     * Value of the "login_type" intent extra. When it is empty, pressing back or being destroyed
     * without an outcome posts a login-cancel event through LoginStateManager.
     */
    public String loginType5 = "";
    /**
     * Account returned by the latest login or follow-up step. finishLoginSuccess and
     * handleSimVerifyResult stop early while it is null.
     */
    public AccountInfoEx accountInfo;
    /**
     * True on the phone tab and false on the email tab. It decides validation, keypad type, which
     * history type is read and written, and the "1"/"2" page type in reports.
     */
    public boolean isPhoneLogin = true;
    /**
     * randomNum, token and constId are sent with every doLoginRequest2 call. randomNum comes from
     * showFormError or saved state, and token and constId come from a request-code-1 result. All
     * three are reset to empty after any code 1 result.
     */
    public String randomNum = "";
    public String token = "";
    public String constId = "";
    /**
     * Message of the account-locked dialog. It is saved across recreation so onResume can show the
     * dialog again with the same text.
     */
    public String lockedMsg;
    /**
     * Saved and restored with the instance. When the restored value is true,
     * onRestoreInstanceState clears focus from both inputs and hides the keyboard, as it does in
     * landscape.
     */
    public boolean historyToggleCheck;
    public RelativeLayout privacyLayout;
    public ClickableSpanTextView privacyText;
    public CompatCheckBox policyCheckBox;
    public TextView policyText;
    public LinearLayout loginLayout;
    public TextView titleText;
    public ViewGroup privacyDisagreeLayout;
    /**
     * 页面结束类型： 0:初始，1:登录成功，2:未登录，3:点击返回键，4:转到扫码登录
     */
    public int callbackState = 0;
    /**
     * phoneNum and areaCode are optional prefill values from the "phone_num" and "areaCode"
     * extras. showPhoneLoginView uses them only when both are non-empty.
     */
    public String phoneNum;
    public String areaCode;
    public Intent loginIntent;
    public SpinnerEditView accountInput;
    public CustomEditView passwordInput;
    public VButton loginButton;
    public TextView msgLoginText;
    public TextView findPasswordText;
    public PasswordLoginPresenter presenter;
    public TextView regionPhoneText;
    public ViewGroup regionPhoneLayout;
    public TextView scanLoginText;
    public VTabLayout loginTypeTab;
    /**
     * Restored mode marker, "1" for phone and "2" for email, as written by onSaveInstanceState. It
     * is null on a fresh start, and the mode is then taken from AccountConfig.
     */
    public String isPhoneLoginParam; // 模式参数
    /**
     * Password of the last submitted request, passed to LoginStateManager on success. A
     * password-change result (request code 4) with a non-empty "resultPWD" replaces it.
     */
    public String password;
    /**
     * True from the moment the locked dialog is shown until one of its buttons is pressed. It is
     * saved so a recreated screen can show the dialog again.
     */
    public boolean showLockedDialog;
    /**
     * Always saved as true, so it is only true in an instance rebuilt from saved state. onResume
     * reads it once to re-show dialogs, then clears it.
     */
    public boolean switchScreen;
    public String tokenValue;
    /** Phone-mode account, kept while the email tab is shown. */
    public String loginSource;
    public String jumpPage;
    /**
     * Region text saved by the previous instance. When the intent gives no prefill,
     * showPhoneLoginView prefers it over the history entry.
     */
    public String regionCode;
    public String constIdValue;

    /**
     * 根据输入内容刷新登录按钮状态
     */
    public static void refreshLoginButton(PadPasswordLoginActivity act, String phoneNum, String email, String pwd, String emailPwd) {
        // Enables login only when the active mode has both of its fields filled, and ignores the
        // other pair. For example, in phone mode with phoneNum "123" and pwd "" the button stays
        // disabled even if both email values are filled.
        if (act.isPhoneLogin) {
            //手机登录状态下，检测手机号和密码是否有效
            if ((!TextUtils.isEmpty(phoneNum)) && !TextUtils.isEmpty(pwd)) {
                act.setLoginEnabled(true);
            } else {
                act.setLoginEnabled(false);
            }
        } else {
            //邮箱登录状态下，检测邮箱和密码是否有效
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(emailPwd)) {
                act.setLoginEnabled(true);
            } else {
                act.setLoginEnabled(false);
            }
        }
    }

    /**
     * 账号输入框聚焦，显示软键盘
     */
    public static void focusAccountInput(PadPasswordLoginActivity act) {
        //横屏时清除输入框焦点
        if (act.isLandscape()) {
            // In landscape, focus is dropped from both inputs and the keyboard is hidden instead
            // of being raised.
            act.accountInput.clearFocus();
            act.passwordInput.clearFocus();
            act.hideSoftInput();
        } else {
            // In portrait the account field takes focus and the keypad is shown for it. onResume
            // runs this 200 ms after resuming.
            act.accountInput.getEditText().requestFocus();
            act.accountInput.setFocusable(true);
            act.accountInput.setFocusableInTouchMode(true);
            //pad上自动弹起键盘
            act.showInputKeypad(act.accountInput.getEditText());
        }
    }

    /**
     * Opens identity verification only when extra1 is non-empty and the screen is not finishing,
     * and passes 2, the same number that onActivityResult handles as request code 2. The current
     * mode is passed along as isPhoneLogin.
     */
    @Override
    public final void showCredentialsDialog(String extra1, String extra2, String extra3, String extra4) {
        VLog.i("LoginActivityNewVersion", "------verifyAccount()------------ ");
        if (isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(extra1)) {
            IdentifyVerifyNavigator.openIdentifyVerifyForLogin(this, extra1, extra2, extra3, extra4, isPhoneLogin, 2);
        }
    }

    /**
     * 设置键盘弹出形式
     */
    public final void setKeypadInputType() {
        // Phone mode accepts digits only and email mode accepts free text. It must run after
        // isPhoneLogin changes, which is why onBeforeToolbarSetup calls it again after choosing
        // the mode.
        CommonUtils.logByMode("LoginActivityNewVersion", "----setKeypadPullState----");
        if (isPhoneLogin) {
            accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Maps the load result to callbackState: -1 (already logged in) becomes 1, -3 (not logged in)
     * becomes 2, and any other code leaves the state unchanged. The getter calls on account use
     * their return values nowhere.
     */
    @Override
    public final void onAccountInfoLoaded(int retCode, AccountInfo account) {
        if (retCode == -1) { //已登录
            callbackState = 1;
            account.getAuthtoken();
            account.getId();
        } else if (retCode == -3) { //未登录
            callbackState = 2;
        }
    }

    /**
     * Logs when it disables the button, so each empty-input refresh leaves a trace.
     */
    public final void setLoginEnabled(boolean enable) {
        if (enable) {
            loginButton.setEnabled(true);
        } else {
            CommonUtils.logByMode("LoginActivityNewVersion", "input is null");
            loginButton.setEnabled(false);
        }
    }

    /**
     * 显示邮箱登录
     */
    public final void showEmailLoginView() {
        // Clears the field, then loads email history (type 1, the type finishLoginSuccess writes
        // for email logins) into the dropdown. The most recent entry, beans.get(0), is prefilled
        // without taking focus, and the region selector is hidden.
        CommonUtils.logByMode("LoginActivityNewVersion", "showEmailNameLoginView");
        accountInput.setText("");
        List<AccountHistoryBean> beans = LoginHistoryManager.getInstance().getHistoryByType(1);
        accountInput.refreshHistory(beans);
        accountInput.setHintText(getResources().getString(R.string.email_vivoid_login_hint));
        regionPhoneLayout.setVisibility(View.GONE);
        if (beans != null && !beans.isEmpty()) {
            String userName = beans.get(0).getDisplayAccount();
            accountInput.setTextWithOutFocus(userName);
        }
    }

    /**
     * 显示手机号登录
     */
    public final void showPhoneLoginView() {
        // Chooses the phone prefill in priority order: intent phone and area code, then the saved
        // regionCode, then the newest phone history entry (type 0), and finally a remote region
        // lookup.
        accountInput.setText("");
        List<AccountHistoryBean> beans = LoginHistoryManager.getInstance().getHistoryByType(0);

        // Both intent extras must be present. With only phoneNum set, this branch is skipped.
        if (StringUtils.isNotEmpty(phoneNum) && StringUtils.isNotEmpty(areaCode)) {
            accountInput.setTextWithFormat(areaCode);
            accountInput.setText(phoneNum);
            regionPhoneText.setText(areaCode);
            accountInput.refreshHistory(beans);
        } else {
            accountInput.refreshHistory(beans);
            // A saved region sets only the region text. The account field stays empty apart from
            // the history list.
            if (!TextUtils.isEmpty(regionCode)) {
                regionPhoneText.setText(regionCode);
            } else if (beans != null && beans.size() > 0) {
                // Without a saved region, the newest history entry supplies both the region text
                // and the displayed account.
                regionPhoneText.setText(beans.get(0).getPhoneAreaCode());
                String userName = beans.get(0).getDisplayAccount();
                accountInput.setTextWithOutFocus(userName);
            } else {
                // 输入框增加区域前缀
                accountInput.updateCountryPrefix(String.valueOf(regionPhoneText.getText()));
                // 未登录过
                if (isAllPermissionGranted() && PrivacyUtils.isPrivacyAgreed()) {
                    // 获取区域信息
                    AccountConfig.getInstance().fetchRegionModeWithListener(new PasswordLoginRegionListener(this));
                }
            }
        }

        // In every branch the phone hint is set and the region selector is shown again, undoing
        // what showEmailLoginView hid.
        accountInput.setHintText(getResources().getString(R.string.account_vsb_phone_hint));
        regionPhoneLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 密码登录前的校验
     */
    public final void doPasswordLogin() {
        // The checks run in order: network, then empty input, then phone-number format (phone mode
        // only). Each failure returns before any request is sent.
        if (!checkNetworkShowDialog()) { //网络不可用
            return;
        }
        String account = accountInput.getText();
        //地区
        String phoneAreaCode = "";
        if (isPhoneLogin) {
            phoneAreaCode = regionPhoneText.getText().toString();
        }
        String pwd = passwordInput.getText();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            setLayoutMode(R.string.account_loginempty_wrong, 0);
            return;
        }
        if (isPhoneLogin) {
            // The number format is checked only in phone mode. Email addresses are not validated
            // here; isChecked applies its pattern separately.
            if (!apk.zip.CommonUtils.isMobileNumber(account)) {
                setLayoutMode(R.string.msg_login_phone_error, 0);
                return;
            }
        }
        // The leading plus sign is removed from the region text, so "+44" is sent as "44". In
        // email mode the area code stays "".
        if (!TextUtils.isEmpty(phoneAreaCode)) {
            phoneAreaCode = phoneAreaCode.replace("+", "");
        }
        //记录密码
        password = pwd;
        // The password is stored before the request so that finishLoginSuccess can later hand it
        // to LoginStateManager. randomNum, token and constId carry any pending verification
        // results.
        presenter.doLoginRequest2(account, phoneAreaCode, password, randomNum, token, constId);
    }

    /**
     * Completes a successful login and does nothing while accountInfo is null. It is reached from
     * showAccountInfo, handleSimVerifyResult, password-change results and bindPhoneOrEmail.
     */
    public final void finishLoginSuccess() {
        VLog.i("LoginActivityNewVersion", "turnLoginSuccess() enter");
        if (null == accountInfo) {
            VLog.e("LoginActivityNewVersion", "turnLoginSuccess(), -------mAccountInfoEx is null---");
            return;
        }
        // Clears the shared SingletonFlagHolder flag, which elsewhere decides whether the
        // agreement text is visible and whether the policy checkbox is checked.
        SingletonFlagHolder.getInstance().flag = false;
        // 登录成功
        {
            // Marks the screen as ended by login (callbackState 1), so onDestroy posts no cancel
            // event.
            NotificationHelper.notifyAccountInfo(accountInfo);
            callbackState = 1;

            accountInfo.getId();
            accountInfo.getAuthtoken();
            // The password is stored together with the account's token, and the login is then
            // published with the source code 4001 and the typed account text.
            LoginStateManager.getInstance().updatePassword(password, accountInfo.getVivotoken());
            LoginStateManager.getInstance().onUserLogin(-1, accountInfo, fromContext, loginPkgName, fromDetail, false, 4001, accountInput.getText());

            presenter.reportLoginResult("", true);
            // Phone logins are written to history types 0 and 3, and only when region text exists.
            // Email logins go to type 1. Types 0 and 1 are the lists the two views read back.
            if (isPhoneLogin) {
                String phoneAreaCode = regionPhoneText.getText().toString();
                if (!TextUtils.isEmpty(phoneAreaCode)) {
                    // 手机登录
                    // 将上次登陆的手机号码 和 地区信息 保存到历史登陆中
                    LoginHistoryManager.getInstance().addHistoryByType(0, new AccountHistoryBean(accountInput.getText(), phoneAreaCode));
                    // The same account and region pair is written a second time under history type
                    // 3.
                    LoginHistoryManager.getInstance().addHistoryByType(3, new AccountHistoryBean(accountInput.getText(), phoneAreaCode));
                }
            } else {
                // 邮箱登录
                // 将上次登陆的邮箱账号保存到历史登陆中
                LoginHistoryManager.getInstance().addHistoryByType(1, new AccountHistoryBean(accountInput.getText()));
            }

            // 登陆成功，启动登陆之后需要处理的启动中心
            LoginGuideManager.getInstance().startActivitiesAfterLogin2();
        }
    }


    @Override
    public final boolean isChecked() {
        if (!isPhoneLogin) {
            String input = accountInput.getText();
            if (!TextUtils.isEmpty(input)) {
                if (Pattern.compile("^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z0-9]{2,6}$")
                        .matcher(input).matches()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Builds the screen in order: read intent extras, restore saved state, bind views, wire
     * listeners, then pick the login mode. Mode selection comes last because it needs accountInput
     * and regionPhoneText bound.
     */
    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        setContentView(R.layout.activity_pad_password_login);
        // Reading extras is wrapped so that a malformed intent only logs, and the fields keep
        // their defaults.
        try {
            Intent intent = getIntent();
            loginIntent = intent;
            if (intent != null) {
                loginType5 = intent.getStringExtra("login_type");
                phoneNum = loginIntent.getStringExtra("phone_num");
                areaCode = loginIntent.getStringExtra("areaCode");
            }
        } catch (Exception e) {
            VLog.e("LoginActivityNewVersion", "getDataFromIntent()", e);
        }

        // These keys match those written in onSaveInstanceState. The typed account and password
        // are restored separately in onRestoreInstanceState.
        if (savedInstanceState != null) {
            regionCode = savedInstanceState.getString("regionCode");
            isPhoneLoginParam = savedInstanceState.getString("isPhoneLogin");
            showLockedDialog = savedInstanceState.getBoolean("isShowLockedDialog");
            switchScreen = savedInstanceState.getBoolean("switchScreen");
            lockedMsg = savedInstanceState.getString("lockedMsg");
            historyToggleCheck = savedInstanceState.getBoolean("historyToggleCheck");
            randomNum = savedInstanceState.getString("randomNum");
            privacyAgreed = savedInstanceState.getBoolean("is_show_tips_dialog");
            extraValue = savedInstanceState.getString("tips_msg");
        }

        msgLoginText = findViewById(R.id.account_msglogin);
        findPasswordText = findViewById(R.id.account_findpassword);
        loginButton = findViewById(R.id.account_login);
        // The presenter is created before listeners and the mode views are set up, because later
        // callbacks such as reporting read presenter.view.
        presenter = new PasswordLoginPresenter(this);
        accountInput = findViewById(R.id.account_num_input);
        passwordInput = findViewById(R.id.account_password_input);
        loginButton.setEnabled(false);
        // This first call uses the default phone mode. The call after mode selection sets the
        // final input type.
        setKeypadInputType();

        loginLayout = findViewById(R.id.account_login_layout);
        loginTypeTab = findViewById(R.id.login_type_tab);
        RelativeLayout titleLayout = findViewById(R.id.login_title_layout);

        passwordInput.setPwdEditView(true);
        passwordInput.setHintText(this.getResources().getString(R.string.toast_input_password));
        passwordInput.setSwitchPwdBtnLayoutVisibility(true);

        privacyText = findViewById(R.id.agree_privacy_text);
        regionPhoneLayout = findViewById(R.id.region_phone_layout);
        regionPhoneText = findViewById(R.id.region_phone_text);
        scanLoginText = findViewById(R.id.tv_scan_login);
        titleText = findViewById(R.id.login_title);
        privacyDisagreeLayout = findViewById(R.id.lin_privacy_disagree);
        policyCheckBox = findViewById(R.id.policy_checkbox);
        policyText = findViewById(R.id.policy_text);
        policyText = findViewById(R.id.policy_text);
        privacyLayout = findViewById(R.id.rel_privacy);
        // 切换账号登录
        loginTypeTab.C0(getString(R.string.phone_pwd));
        loginTypeTab.C0(getString(R.string.email_vivoid_login_tab));
        loginTypeTab.setTabTextSize(getResources().getDimensionPixelSize(R.dimen.account_vsb_textsize_15sp));
        loginTypeTab.setDividerAlpha(0);
        // 不使用毛玻璃背景
        loginTypeTab.setBlurEnable(false);
        loginTypeTab.setBackgroundColorResId(R.color.color_F2F2F5);
        FontFamilyUtils.applyVivoFont(titleText, 75);
        accountInput.setPopWindowAnchorView(findViewById(R.id.account_input_container));

        // For the two listed caller package names, the scan-login entry is made invisible but
        // keeps its space in the layout.
        if ("com.vivo.familycare.local".equals(loginPkgName) || "com.vivo.familycare".equals(loginPkgName)) {
            scanLoginText.setVisibility(View.INVISIBLE);
        }
        // 设置前景布局最大宽度
        FunctionUtils.setupViewLayout(loginLayout);
        // 设置按钮最大宽度
        FunctionUtils.setupButtonLayout(this, loginButton);
        // The agreement text shows only when privacy is agreed and the shared flag is false.
        // Otherwise the disagree layout takes its place.
        if (PrivacyUtils.isPrivacyAgreed() && !SingletonFlagHolder.getInstance().flag) {
            privacyText.setVisibility(View.VISIBLE);
            privacyDisagreeLayout.setVisibility(View.GONE);
        } else {
            privacyDisagreeLayout.setVisibility(View.VISIBLE);
            privacyText.setVisibility(View.GONE);
        }
        // The policy string is formatted with two links and a "permission" token, and one extra
        // character is appended. Link clicks are routed to a LoginPresenterCallback with code 4.
        Spanned fromHtml = Html.fromHtml(String.format(getString(R.string.pad_setup_policy_v7),
                "https://account.example/usrprd/v5/pro/regpro", "https://account.example/protocal/v5/privacy",
                "permission") + (char) 8203);
        FunctionUtils.setLinkText(fromHtml, policyText, BaseLib.getContext(), new LoginPresenterCallback(4, this));
        policyText.setHighlightColor(getResources().getColor(android.R.color.transparent));

        FunctionUtils.setTextWeight(privacyText, 50);
        FunctionUtils.setLinkText(Html.fromHtml(String.format(getString(R.string.policy_os4),
                "https://account.example/usrprd/v5/pro/regpro", "https://account.example/protocal/v5/privacy")),
                privacyText, BaseLib.getContext(), new PasswordLoginBannerListener(this));
        privacyText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        privacyText.applyThemeColor();
        // Registers for EventBus so that identifyVerifyResult receives IdentifyEvent. onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        scanLoginText.setOnClickListener(new PasswordToScanClickListener(this));
        accountInput.setOnItemClickListener(new PasswordLoginHistoryListener(this));
        loginButton.setOnClickListener(new PasswordLoginActionClickListener(this));
        loginButton.setEnabled(false);
        // The account field uses a watcher from a different package than the password field, and
        // each watcher gets its own integer argument (1 and 0).
        accountInput.getEditText().addTextChangedListener(new app.ui.listeners.PasswordTextWatcher(this, 1));
        passwordInput.getEditText().addTextChangedListener(new PasswordTextWatcher(this, 0));
        findPasswordText.setOnClickListener(new PasswordLoginSubmitClickListener(this));
        msgLoginText.setOnClickListener(new PasswordToMsgLoginClickListener(this));
        regionPhoneLayout.setOnClickListener(new PasswordLoginChooseRegionClickListener(this));
        loginTypeTab.K(new PasswordLoginTabListener(this));
        policyCheckBox.setOnCheckedChangeListener(new PasswordLoginCheckedChangeListener(this));
        privacyDisagreeLayout.setOnClickListener(new PasswordLoginToggleClickListener(this));

        // A restored "1" selects phone and any other non-empty value selects email. On a fresh
        // start, phone mode is used only if phone binding is enabled in config.
        if (accountInput != null) {
            if (!TextUtils.isEmpty(isPhoneLoginParam)) {
                if ("1".equals(isPhoneLoginParam)) {
                    isPhoneLogin = true;
                    showPhoneLoginView();
                } else {
                    isPhoneLogin = false;
                    showEmailLoginView();
                }
            } else {
                // 判断是否显示手机号登陆
                if (AccountConfig.getInstance().isPhoneBindEnabled()) {
                    isPhoneLogin = true;
                    showPhoneLoginView();
                } else {
                    isPhoneLogin = false;
                    showEmailLoginView();
                }
            }
            // The keypad type is applied again because isPhoneLogin may have changed above.
            setKeypadInputType();
        }
    }

    /**
     * Marks the window as secure through FunctionUtils.setScreenSecure. When privacy is agreed and
     * all permissions are granted, it runs onCancel2 immediately to report page entry and refresh
     * config.
     */
    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        hideTitleDivider();
        if (toolbar != null) {
            hideTitleDivider();
            setTitleWithColor(0, getString(R.string.help));
        }
        FunctionUtils.setScreenSecure(this);
        // Both conditions are required. Otherwise onCancel2 is not run from here, and
        // markRequestAllowed can report page entry instead.
        if (PrivacyUtils.isPrivacyAgreed() && isAllPermissionGranted()) {
            onCancel2();
        }
    }

    /**
     * Opens login help only after the privacy agreement. Otherwise it shows a toast and stops.
     */
    @Override
    public final void onNavigationClick() {
        if (!PrivacyUtils.isPrivacyAgreed()) {
            showResultCode(0, getString(R.string.privacy_toast_tip));
            return;
        }
        //账号登录页点击帮助
        PasswordLoginPresenter loginPresenter = presenter;
        ExtendedLoginView baseView = loginPresenter.view;
        if (baseView != null) {
            HashMap<String, String> params = baseView.getCommonParams();
            // Help clicks from this screen are always reported with page_type "2", whatever the
            // current mode.
            com.evmerel.account.base.data.CommonUtils.putToMap("page_type", "2", params);
            ReportHelper.reportTraceEvent(true, ReportConstants.QUESTION_FOR_LOGIN_CLICK, params);
        }
        // The argument "4" is passed to the help screen unchanged.
        QuestionForLoginActivity.launch(PadPasswordLoginActivity.this, "4");
    }

    /**
     * A null account is ignored. Otherwise the account is stored and the bind-phone-or-email flow
     * starts, which also completes the login first.
     */
    @Override
    public final void onAccountResult(int retCode, AccountInfoEx accountInfo, String retMsg) {
        VLog.i("LoginActivityNewVersion", "loginSuccAndBindPhoneOrEmail() , code = " + retCode + " , msg = ");

        if (accountInfo == null) {
            return;
        }

        this.accountInfo = accountInfo;
        bindPhoneOrEmail();
    }

    /**
     * Starts a forced bind with the given randomNum. The openid extra is added only when it is
     * non-empty. The result comes back as request code 7.
     */
    @Override
    public final void showMessage(String randomNum, String encryptOpenId) {
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", true);
        if (!TextUtils.isEmpty(encryptOpenId)) {
            intent.putExtra("openid", encryptOpenId);
        }
        startActivityForResult(intent, 7);
    }

    /**
     * Shows the account-freeze dialog. The msg argument is not passed to it.
     */
    @Override
    public final void showTip(String msg) {
        AccountFreezeDialog.showFreezeDialog(this);
    }

    /**
     * Switches to SMS login with clear-top and single-top flags. Result code 5 from that screen
     * closes this one too (see request code 8).
     */
    @Override
    public final void onLoginComplete() {
        Intent intent = new Intent(this, PadMsgLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 8);
    }

    /**
     * The close transition is applied after super.finish so that it takes effect for this exit.
     */
    @Override
    public final void finish() {
        super.finish();
        FunctionUtils.overrideCloseTransition(this);
    }

    /**
     * Reports whether phone mode is active. showWarning uses this to pick page_type "1" (phone) or
     * "2" (email).
     */
    @Override
    public final boolean hasPendingAction() {
        return isPhoneLogin;
    }

    /**
     * Builds the account-locked dialog in one of two forms. Without no-password login support, it
     * reports code 10212 as a failure and shows the message with one OK button. Otherwise it
     * reports the dialog and offers two buttons: switch to SMS login, or find password.
     */
    @Override
    public final void showWarning(String message) {
        // An empty message keeps the earlier lockedMsg, so a re-show after recreation with an
        // empty value still has text to save.
        if (!TextUtils.isEmpty(message)) {
            lockedMsg = message;
        }
        final k_2 lockedDialog = new k_2(this, -2);
        lockedDialog.H(R.string.account_locked_tip);
        if (!FunctionUtils.isSupportNoLogin(BaseLib.getContext())) {
            // 账号锁定引导 & 判断是否支持无密登录
            presenter.reportLoginResult(String.valueOf(10212), false);
            // In this branch the server message is set as the dialog body.
            lockedDialog.H(R.string.account_locked_tip);
            lockedDialog.C(message);
            lockedDialog.F(R.string.ok_label, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showLockedDialog = false;
                }
            });
        } else {
            PasswordLoginPresenter loginPresenter = presenter;
            ExtendedLoginView baseView = loginPresenter.view;
            if (baseView != null) {
                HashMap<String, String> params = baseView.getCommonParams();
                // page_type follows the mode. For example, in phone mode hasPendingAction() is
                // true, so "1" is reported.
                com.evmerel.account.base.data.CommonUtils.putToMap("page_type",
                        ((VerifyView) loginPresenter.view).hasPendingAction() ? "1" : "2", params);
                ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_LOCK_DIALOG, params);
            }
            lockedDialog.B(R.string.account_locked_msg);
            lockedDialog.F(R.string.account_msg_login, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PasswordLoginPresenter loginPresenter = presenter;
                    ExtendedLoginView baseView = loginPresenter.view;
                    if (baseView != null) {
                        HashMap<String, String> params = baseView.getCommonParams();
                        ReportSingleton.getInstance();
                        ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_LOCK_DIALOG_MSG, params);
                    }
                    // The SMS-login button reports the click, clears the flag and closes this
                    // screen. The flow then continues on whichever screen is below.
                    showLockedDialog = false;
                    finish();
                }
            });

            lockedDialog.D(R.string.account_findpassword, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PasswordLoginPresenter loginPresenter = presenter;
                    ExtendedLoginView baseView = loginPresenter.view;
                    if (baseView != null) {
                        HashMap<String, String> params = baseView.getCommonParams();
                        ReportSingleton.getInstance();
                        ReportHelper.reportTraceEvent(true, ReportConstants.ACCOUNT_LOCK_DIALOG_FINDPWD, params);
                    }
                    // Opens password recovery with "1". The dialog flag is cleared, but this
                    // screen stays open.
                    FindPasswordNavigator.openFindPassword(PadPasswordLoginActivity.this, "1");
                    showLockedDialog = false;
                }
            });
        }
        // Set before showing, so that a save during display records the dialog as visible and
        // onResume re-shows it after recreation.
        showLockedDialog = true;
        // Showing is skipped while finishing, and any exception from showing is ignored. The flag
        // stays true in both cases.
        try {
            if (!isFinishing()) {
                lockedDialog.M();
            }
        } catch (Exception e) {
        }


    }

    /**
     * Receives identity verification outcomes posted on EventBus while this screen is registered,
     * and reports their code and success flag as the login result.
     */
    @Subscribe
    public void identifyVerifyResult(IdentifyEvent identifyEvent) {
        VLog.i("LoginActivityNewVersion", "identifyVerifyResult(), identifyEvent: " + identifyEvent);
        if (identifyEvent != null) {
            presenter.reportLoginResult(String.valueOf(identifyEvent.mCode), identifyEvent.mIssuc);
        }
    }

    /**
     * Stores randomNum for the retry, then opens the verification popup with request code 7. A
     * code 7 result with resultCodeType 2 calls doPasswordLogin, which sends this randomNum.
     */
    @Override
    public final void showFormError(String randomNum, String url, String encryptOpenid) {
        VLog.i("LoginActivityNewVersion", "showVerifyActivity(), sdkUrl=" + url);
        if (isFinishing()) {
            return;
        }
        this.randomNum = randomNum;
        VerifyPopupActivity.startPopup(this, 7, url, encryptOpenid, 1);

    }

    /**
     * Reports page entry, refreshes config from the server only after the privacy agreement, and
     * closes the screen at once if an account is already logged in, after saving it to the
     * database.
     */
    @Override
    public final void onCancel2() {
        super.onCancel2();

        CommonUtils.logByMode("LoginActivityNewVersion", "mLoginType=" + loginType + ",mFromContext=" + fromContext + ",mLoginPkgName=" + loginPkgName + ",mFromDetail=" + fromDetail + ",mLoginJumpPage=" + loginJumpPage + ",mLoginJumpType=" + loginType5 + ",mResponse=" + authenticatorResponse);
        presenter.reportPageIn2(isPhoneLogin ? "1" : "2", loginPkgName, fromDetail, loginJumpPage, String.valueOf(loginType5));
        if (PrivacyUtils.isPrivacyAgreed()) {
            // 处理后台服务请求
            AccountConfig.getInstance().updateConfigByRemote(null);

        }
        // 如果已登录，则尝试保存
        if (BBKAccountManager.getInstance().isLogin()) {
            // The account is saved before finish so that the stored login survives leaving this
            // screen.
            BBKAccountManager.getInstance().checkAndSaveAccountIntoDb2();
            finish();
        }
    }


    /**
     * The presenter's login result is stored first because finishLoginSuccess returns early while
     * accountInfo is null.
     */
    @Override
    public final void showAccountInfo(AccountInfoEx accountInfo) {
        this.accountInfo = accountInfo;
        finishLoginSuccess();
    }

    /**
     * Request codes match the starters in this class: 2 identity verification, 7 verify popup and
     * forced bind, 8 SMS login, 9 high-risk check. Codes 1, 4 and 6 carry verification tokens,
     * password-change results and region choices. data is wrapped in SecureIntent before any extra
     * is read.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.i("LoginActivityNewVersion", "requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        SecureIntent safeIntent = null;
        if (data != null) {
            safeIntent = new SecureIntent(data);
        }
        switch (requestCode) {
            // A successful result supplies constId and token and retries the login with them. A
            // cancel is reported as code "1". The values are cleared afterwards in every case, so
            // they are used for one request only.
            case 1:
                if (resultCode == RESULT_OK && safeIntent != null) {
                    constId = safeIntent.getStringExtra("constId");
                    token = safeIntent.getStringExtra("token");
                    doPasswordLogin();
                } else if (resultCode == RESULT_CANCELED) {
                    presenter.reportLoginResult("1", false);
                }
                this.token = "";
                this.randomNum = "";
                constId = "";
                break;
            // An identity verification result without a verifyResult account returns immediately.
            // Otherwise the result code decides between success and binding.
            case 2:
                if (resultCode == RESULT_OK && safeIntent != null) {
                    AccountInfoEx simAccountInfo = (AccountInfoEx) safeIntent.getSerializableExtra("verifyResult");
                    int resultCodeResponse = safeIntent.getIntExtra("resultCode", 0);
                    CommonUtils.logByMode("LoginActivityNewVersion", "onActivityResult(),IDENTIFY_VERIFY_REQUEST, simAccountInfo= " + simAccountInfo);
                    if (simAccountInfo == null) {
                        return;
                    }
                    accountInfo = simAccountInfo;
                    handleSimVerifyResult(resultCodeResponse);
                }
                break;
            case 7:
                if (resultCode == RESULT_OK && safeIntent != null) {
                    // resultCodeType 2 means the popup's verification should be followed by a
                    // fresh password request. Any other result is handled as a bind result,
                    // keeping the old account if bindResult is missing.
                    if (safeIntent.getIntExtra("resultCodeType", 0) == 2) {
                        doPasswordLogin();
                        break;
                    }
                    AccountInfoEx simAccountInfo = (AccountInfoEx) safeIntent.getSerializableExtra("bindResult");
                    int resultCodeResponse = safeIntent.getIntExtra("resultCode", 0);
                    if (simAccountInfo != null) {
                        accountInfo = simAccountInfo;
                    }
                    handleSimVerifyResult(resultCodeResponse);
                }
                break;
            // Only result code 5 is handled. It sets callbackState to 4, passes 5 on to the caller
            // and closes this screen.
            case 8:
                if (resultCode == 5) {
                    // 首次登录完善信息直接关闭
                    callbackState = 4;
                    setResult(5);
                    finish();
                }
                break;
            // A non-empty region code chosen elsewhere replaces the displayed region prefix.
            case 6:
                if (resultCode == RESULT_OK && safeIntent != null) {
                    String areaCode = safeIntent.getStringExtra("regionPhoneCode");
                    if (!TextUtils.isEmpty(areaCode)) {
                        regionPhoneText.setText(areaCode);
                    }
                }
                break;
            // A password change can replace the stored password and the account. Code 10232 leads
            // to binding and every other code completes the login. Nothing happens while no
            // account is known.
            case 4:
                if (resultCode == RESULT_OK && safeIntent != null) {
                    AccountInfoEx changePwdAccountInfo = (AccountInfoEx) safeIntent.getSerializableExtra("resultData");
                    String resultPwd = safeIntent.getStringExtra("resultPWD");
                    if (!TextUtils.isEmpty(resultPwd)) {
                        this.password = resultPwd;
                    }
                    if (changePwdAccountInfo != null) {
                        accountInfo = changePwdAccountInfo;
                    }
                    int simCode = safeIntent.getIntExtra("resultCode", 0);
                    DeviceCodeLogUtils.logInfo(simCode, "onChangePwdResult() code=", "LoginActivityNewVersion");
                    // Both the new and the earlier account may be missing, and then the result is
                    // only logged.
                    if (this.accountInfo == null) {
                        VLog.e("LoginActivityNewVersion", "onChangePwdResult() , mAccountInfo or intent is null......");
                        return;
                    }
                    switch (simCode) {
                        case 10232:
                            bindPhoneOrEmail();
                            break;
                        default:
                            finishLoginSuccess();
                            break;
                    }
                }
                break;
            // The high-risk check returns a randomNum that is passed straight to a fast login.
            case 9:
                if (resultCode == RESULT_OK && safeIntent != null) {
                    String randomNum = safeIntent.getStringExtra("randomNum");
                    presenter.doFastLogin(randomNum);
                }
                break;
        }
    }

    /**
     * Sets callbackState to 3 so that the later onDestroy does not post a second cancel event. The
     * cancel is posted here only when no jump type was given.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        CommonUtils.logByMode("LoginActivityNewVersion", "------------onBackPressed---------");
        callbackState = 3;
        CommonUtils.logByMode("LoginActivityNewVersion", "mLoginJumpType=" + loginType5);
        // 未指定跳转类型时通知取消登录
        if (TextUtils.isEmpty(loginType5)) {
            LoginStateManager.getInstance().postLoginEvent(0, fromContext);
        }
    }

    /**
     * Reapplies margins from dimension resources, which may differ by orientation, because the
     * screen handles configuration changes itself. The history popup is dismissed so it does not
     * stay anchored to a moved view.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VLog.i("LoginActivityNewVersion", "-----------onConfigurationChanged()----------");
        // 根据屏幕方向重新设置界面的边距
        LayoutUtils.setHorizontalMargin(loginLayout, getResources().getDimensionPixelSize(R.dimen.page_horizontal));
        LayoutUtils.setTopMargin(loginLayout, getResources().getDimensionPixelSize(R.dimen.pad_login_middle_top));
        LayoutUtils.setHorizontalMargin(privacyLayout, getResources().getDimensionPixelSize(R.dimen.page_horizontal));
        LayoutUtils.setTopBottomMargin(privacyLayout, getResources().getDimensionPixelSize(R.dimen.login_privacy_top), getResources().getDimensionPixelSize(R.dimen.login_privacy_bottom));
        LayoutUtils.setTopMargin(loginButton, getResources().getDimensionPixelSize(R.dimen.pad_login_middle_top));
        if (accountInput != null) {
            accountInput.dismissPopup();
        }
    }

    /**
     * Unregisters from EventBus. A cancel event is posted only when no outcome was recorded
     * (callbackState 0) and no jump type was given. Outcomes 1 to 4 post nothing here.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        CommonUtils.logByMode("LoginActivityNewVersion", "LoginActivityNewVersion" + "-----onDestroy()--------"
                + "mCallbackState=" + callbackState);
        EventBus.getDefault().unregister(this);
        if (callbackState == 0) {
            CommonUtils.logByMode("LoginActivityNewVersion", "mLoginJumpType=" + loginType5);
            // 未指定跳转类型时通知取消登录
            if (TextUtils.isEmpty(loginType5)) {
                LoginStateManager.getInstance().postLoginEvent(0, fromContext);
            }
        }
        // The presenter receives this view once more through initViewIfPresent when the activity
        // is destroyed.
        if (presenter != null) {
            this.presenter.initViewIfPresent(this);
        }
    }


    /**
     * Hides the keyboard when the screen loses focus so that it does not stay over the next
     * screen.
     */
    @Override
    public final void onPause() {
        super.onPause();
        hideSoftInput();
    }

    /**
     * Restores the typed account and password. A saved "isShowPwd" flag makes the password visible
     * again through hideProgress.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VLog.i("LoginActivityNewVersion", "-----------onRestoreInstanceState----------------");
        if (savedInstanceState != null) {
            accountInput.setText(savedInstanceState.getString("account"));
            // An empty or missing saved password explicitly clears the password field.
            if (!TextUtils.isEmpty(savedInstanceState.getString("code"))) {
                passwordInput.setText(savedInstanceState.getString("code"));
                if (savedInstanceState.getBoolean("isShowPwd")) {
                    hideProgress();
                }
            } else {
                passwordInput.setText("");
            }
            // As in focusAccountInput, landscape or a saved history-toggle state clears focus and
            // hides the keyboard.
            if (isLandscape() || savedInstanceState.getBoolean("historyToggleCheck")) {
                accountInput.clearFocus();
                passwordInput.clearFocus();
                hideSoftInput();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Focus is requested 200 ms after resuming. Running it through the account view's queue
        // lets the keyboard request happen once the view is ready.
        accountInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusAccountInput(PadPasswordLoginActivity.this);
            }
        }, 200);
        // Only a rebuilt instance re-shows the locked dialog with the saved message, or the tips
        // content through setNickname.
        if (switchScreen && showLockedDialog) {
            showWarning(lockedMsg);
        }
        if (switchScreen && privacyAgreed) {
            setNickname(extraValue);
        }
        // Cleared so that later resumes of the same instance do not show the dialogs again.
        switchScreen = false;
        // The policy checkbox mirrors the shared flag each time the screen resumes.
        policyCheckBox.setChecked(SingletonFlagHolder.getInstance().flag);
    }

    /**
     * Writes the keys that onBeforeToolbarSetup and onRestoreInstanceState read back. Both typed
     * fields, the mode as "1"/"2", the dialog state and randomNum are kept.
     */
    @Override
    public final void onSaveInstanceState(Bundle temp) {
        super.onSaveInstanceState(temp);
        VLog.i("LoginActivityNewVersion", "-----------onSaveInstanceState----------------");
        temp.putString("account", accountInput.getText());
        temp.putString("code", passwordInput.getText());
        temp.putString("regionCode", regionPhoneText.getText().toString());
        temp.putString("isPhoneLogin", isPhoneLogin ? "1" : "2");
        temp.putBoolean("isShowPwd", passwordInput.showPwd);
        temp.putBoolean("isShowLockedDialog", showLockedDialog);
        // Always true, so only an instance created from this bundle sees switchScreen set.
        temp.putBoolean("switchScreen", true);
        temp.putString("lockedMsg", lockedMsg);
        temp.putBoolean("historyToggleCheck", historyToggleCheck);
        temp.putString("randomNum", randomNum);
        temp.putBoolean("is_show_tips_dialog", privacyAgreed);
        temp.putString("tips_msg", extraValue);
    }

    /**
     * Despite its name, this turns password visibility on. It sets the show flag, the toggle
     * button background and the visible text together so they stay in step.
     */
    @Override
    public final void hideProgress() {
        passwordInput.setShowPwd(true);
        passwordInput.setSwitchPwdBtnBackground(true);
        passwordInput.setPasswordVisible(true);
    }

    /**
     * Shows the cooling-off dialog for a login request from an account being closed, with bind
     * type "password". Its buttons return through onCommonPositiveClick and onCommonNegativeClick.
     */
    @Override
    public final void onLoginRequest(String logoutSource, String bindType, HashMap extraParams) {
        showLogoutCoolingOffDialog(logoutSource, "password", extraParams, presenter);
    }

    /**
     * Starts the high-risk authentication screen. Its result returns as request code 9 and leads
     * to a fast login.
     */
    @Override
    public final void showSummary(String encryptOpenid) {
        AuthenticationForPwdHighRiskActivity.startForResult(this, 9, encryptOpenid);
    }

    /**
     * Acts only when an account is present. Code 0 completes the login, 10232 starts binding, and
     * any other code leaves the screen as it is.
     */
    public final void handleSimVerifyResult(int resultCodeResponse) {
        DeviceCodeLogUtils.logInfo(resultCodeResponse, "checkSimPwdOrTurnLoginSuccess() , code=", "LoginActivityNewVersion");
        if (accountInfo == null) {
            return;
        }

        switch (resultCodeResponse) {
            case 0: // 登录成功
                finishLoginSuccess();
                break;
            case 10232: // 需要绑定手机
                bindPhoneOrEmail();
                break;
        }
    }

    /**
     * The positive button of the cooling-off dialog continues the login through loginByType with
     * the inherited logoutSource, bindType and extraParams fields. Other tags are ignored.
     */
    @Override
    public final void onCommonPositiveClick(String tag) {
        VLog.i("LoginActivityNewVersion", "onCommonPositiveClick,tag:" + tag);
        if ("logoutCoolingOffDialog".equals(tag)) {
            presenter.loginByType(logoutSource, bindType, extraParams);
        }
    }

    /**
     * Initialises crash collection once and reports page entry with the current mode.
     */
    public final void markRequestAllowed() {
        CommonUtils.logByMode("LoginActivityNewVersion", "mark request allowd...");
        CrashCollectorWrapper.initOnce(SystemUtils2.app);
        presenter.reportPageIn2(isPhoneLogin ? "1" : "2", loginPkgName, fromDetail, loginJumpPage, String.valueOf(loginType5));
    }

    /**
     * The negative button of the cooling-off dialog calls loginWithCoolingOff with the same
     * inherited values as the positive path.
     */
    @Override
    public final void onCommonNegativeClick(String tag) {
        if ("logoutCoolingOffDialog".equals(tag)) {
            presenter.loginWithCoolingOff(logoutSource, bindType, extraParams);
        }
    }

    /**
     * 绑定手机号、邮箱
     */
    public final void bindPhoneOrEmail() {
        // Marks the login broadcast to be sent later, then completes the login, and only then
        // queues the bind screen. finishLoginSuccess has already started post-login activities,
        // and they are started again below with the bind intent queued.
        LoginNotifyHelper.markSendBroadcastLater2(loginPkgName, fromDetail);
        finishLoginSuccess();

        VLog.i("LoginActivityNewVersion", "onBindPhoneEmail() enter");
        // With no account, only an error is logged. finishLoginSuccess above has returned early in
        // that case as well.
        if (null == accountInfo) {
            VLog.e("LoginActivityNewVersion", "onBindPhoneEmail() , mAccountInfo is null......");
        } else {
            Intent intent = new Intent(PadPasswordLoginActivity.this, AccountBindPhoneActivity.class);

            String phoneNum = accountInfo.getPhoneNum();
            String email = accountInfo.getEmail();
            String randomNum = accountInfo.getRandomNum();
            intent.putExtra("phonenum", phoneNum);
            intent.putExtra("email", email);
            intent.putExtra("randomNum", randomNum);
            intent.putExtra("forcebind", false);
            intent.putExtra("regionCode", accountInfo.getRegionCode());
            // The bind screen is optional here (forcebind false) and receives the account's phone,
            // email, randomNum and region. It is added to the post-login queue instead of being
            // started directly.
            LoginGuideManager.getInstance().addPendingIntent(intent);

            LoginGuideManager.getInstance().startActivitiesAfterLogin2();
        }
    }
}
