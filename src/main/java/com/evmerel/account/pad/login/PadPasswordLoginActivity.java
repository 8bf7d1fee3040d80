/*
 * Runs a tablet password login screen with a phone tab and an email tab. It keeps a separate
 * account and password for each tab, blocks most actions until privacy is agreed, and passes
 * credentials to PadLoginPresenter, which reports back through the LoginCallback methods here.
 * Verification, identity, bind, region and password-change screens return through
 * onActivityResult, which may rerun doLogin or finish through turnLoginSuccess3. Success saves
 * account info, password and history, notifies AccountManagerHelper and ends the session, and
 * callbackState decides whether onDestroy sends a cancel. Fields, tab, region, locked dialog and
 * the verification random value are saved in onSaveInstanceState and read back in onCreateContent
 * and onRestoreInstanceState.
 */
package com.evmerel.account.pad.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.activity.AccountBindPhoneActivity;
import com.evmerel.account.function.web.BannerWebActivity;
import com.evmerel.account.activity.ChoseRegionActivity;
import com.evmerel.account.activity.FindPasswordActivity;
import com.evmerel.account.activity.IdentifyVerifyActivity;
import com.evmerel.account.activity.QuestionForLoginActivity;
import com.evmerel.account.activity.VerifyPopupActivity;
import com.evmerel.account.application.App;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.core.AccountManager2;
import com.evmerel.account.base.core.data.AccountHistoryManager;
import com.evmerel.account.base.core.data.ConfigManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.base.network.NetworkPermissionHelper;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.PrivacyAgreementManager;
import com.evmerel.account.base.utils.RegionUtils;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.bean.IdentifyEvent;
import com.evmerel.account.manager.AccountManagerHelper;
import com.evmerel.account.pad.common.BasePadLoginActivity;
import com.evmerel.account.pad.common.callback.LoginCallback;
import com.evmerel.account.pad.common.presenter.PadLoginPresenter;
import com.evmerel.account.session.AccountSessionManager;
import com.evmerel.account.session.AccountSyncHelper;
import com.evmerel.account.utils.AccountInfoUtils;
import com.evmerel.account.utils.KeyboardHelper;
import com.evmerel.account.widget.CustomAlertDialog;
import com.evmerel.account.widget.CustomEditView;
import com.evmerel.account.widget.SpinnerEditView;
import com.torviria.widget.button.VButton;
import com.vivo.frameworksupport.widget.CompatCheckBox;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * Implements LoginCallback so the presenter can report login outcomes back to this screen. It also
 * implements KeyboardHelper.CountDownListener so onKeyboardShown and onKeyboardHidden can
 * rearrange the landscape layout when the soft keypad opens or closes.
 */
public class PadPasswordLoginActivity extends BasePadLoginActivity implements LoginCallback, KeyboardHelper.CountDownListener {
    private static final String TAG = "LoginActivityNewVersion";

    /**
     * Holds the night-mode state read in initViews. onConfigurationChanged compares it with the
     * current mode and finishes the screen when they differ.
     */
    protected boolean nightMode = false;
    /**
     * Only state 0 makes onDestroy send a cancel callback. Success (1), a -3 response (2), a
     * back press (3) and a turn to scan login (4) all suppress it. onBackPressed sends its own
     * cancel before setting 3, so this screen sends the caller at most one cancel.
     */
    private int callbackState = 0;//0为默认值; 1为成功; 2为结果码-3; 3为back取消; 4为转到扫码登录
    protected SpinnerEditView accountInput;
    protected CustomEditView passwordInput;
    private CompatCheckBox agreementCheckBox;
    private TextView tipsText;
    private TextView agreementText;
    private TextView forgotPasswordButton;//忘记密码的按钮
    private TextView messageLoginButton;//短信登录
    private VButton loginButton;//登录按钮
    private PadLoginPresenter loginPresenter;
    protected LinearLayout contentLayout;
    protected RelativeLayout headerLayout;
    protected ViewGroup regionSelector;//选择国家地区的布局
    protected TextView regionCodeText;//国家码文本框
    /**
     * Region code read back from saved state. showPhoneLoginView uses it before it tries history
     * or the remote region lookup.
     */
    private String savedRegionCode;//从保存状态中获取的国家码
    private Button scanLoginButton;
    /**
     * These are per-tab copies of the account and password text. The text watchers write into the
     * copies for the active tab, and the tab click handlers put them back into the fields.
     * Switching tabs therefore keeps what was typed on each tab.
     */
    protected String phoneText;//输入的手机号
    protected String emailText;//用户输入的邮箱
    /**
     * Password of the latest login attempt. doLogin sets it, a password-change result in case 4
     * may replace it, and turnLoginSuccess3 saves it through AccountManagerHelper.
     */
    protected String currentPassword;//当前登录使用的密码
    protected String phonePassword;//输入的手机密码
    protected String emailPassword;//输入的邮箱密码
    /**
     * Account returned by login, identity verification, bind or password change.
     * turnLoginSuccess3, startBindPhoneEmail and checkSimPwdOrTurnLoginSuccess2 all return early
     * while it is null.
     */
    protected AccountInfoEx accountInfoEx;
    private TextView phoneTab, emailTab;//选择是手机还是邮箱登录
    private View phoneIndicator, emailIndicator;//手机和邮箱的选中时的指示器
    /**
     * Chooses which branch saveAccountHistory takes. The login button click resets it to false
     * before each manual login.
     */
    private boolean useAccountInfo = false;
    /**
     * initLoginMode treats any non-empty value other than 1 as email mode.
     */
    private String savedPhoneLoginFlag;//手机号登录/邮箱登录标志，1=手机号登录，2=邮箱登录
    /**
     * Set true after a locked dialog is built and set false by that dialog's buttons. It is saved,
     * so a rebuilt screen can show the dialog again in onResume.
     */
    private boolean showLockedDialog; //是否展示锁定弹窗
    private String lockedMessage; //保存锁定提示信息
    /**
     * Stays empty when there is no launch intent, and is null when the extra is absent. A
     * non-empty value stops onBackPressed and onDestroy from sending a cancel callback.
     */
    private String loginJumpType = "";//记录跳转类型
    /**
     * onSaveInstanceState always writes true for this key, so the field is true only on a screen
     * rebuilt from saved state. onResume relies on that to re-show the dialogs.
     */
    private boolean switchScreen;
    /**
     * Created lazily by the delayed task in onStart and released in onDestroy.
     */
    private KeyboardHelper accountMonitor;
    private TextView tipTextView;
    /**
     * onRestoreInstanceState also reads the saved value so the keypad stays hidden while the
     * dropdown was open.
     */
    private boolean historyToggleChecked;//点击历史弹窗的对勾后的状态
    private ViewGroup tipsLayout;


    /**
     * The active tab. Text watchers, validation, region handling, reporting and history all branch
     * on it. Tab clicks must set it before they refill the fields, so the watchers store the text
     * under the right tab.
     */
    protected boolean phoneLoginMode = true;//是手机号登录还是邮箱登录
    /**
     * Random value from showVerifyActivity or from saved state, sent with every login request.
     * Case 1 of onActivityResult clears it together with token and constId.
     */
    protected String randomNumber = "";
    protected String token = "";//验证码校验成功后得到的token
    protected String constId = "";//验证码校验成功后得到的constId


    private Intent launchIntent;

    /**
     * Enables login only when the active tab has both an account and a password; the other tab's
     * values are ignored. For example, on the phone tab an account of 123 with an empty phone
     * password leaves the button disabled.
     */
    private void updateLoginButton(String phone, String email, String phonePassword, String emailPassword) {

        if (phoneLoginMode) {
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phonePassword)) {
                setLoginButtonEnabled(false);
            } else {
                setLoginButtonEnabled(true);
            }
        } else {
            if (TextUtils.isEmpty(email) || TextUtils.isEmpty(emailPassword)) {
                setLoginButtonEnabled(false);
            } else {
                setLoginButtonEnabled(true);
            }
        }
    }

    /**
     * Reads only the login_type extra into loginJumpType. An exception is logged and leaves the
     * default empty value in place.
     */
    private void readIntentData() {
        try {
            launchIntent = getIntent();

            if (launchIntent == null) {
                return;
            }

            loginJumpType = launchIntent.getStringExtra("login_type");

        } catch (Exception e) {
            VLog.e(TAG, "getDataFromIntent()", e);
        }
    }

    /**
     * 跳转到绑定手机号/邮箱页面
     */
    private void startBindPhoneEmail() {
        VLog.i(TAG, "onBindPhoneEmail() enter");
        if (accountInfoEx == null) {
            VLog.e(TAG, "onBindPhoneEmail() , mAccountInfo is null......");
            return;
        }
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        String phonenum = accountInfoEx.getPhoneNum();
        String email = accountInfoEx.getEmail();
        String randomNum = accountInfoEx.getRandomNum();
        intent.putExtra("phonenum", phonenum);
        intent.putExtra("email", email);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", false);//不强制绑定
        intent.putExtra("regionCode", accountInfoEx.getRegionCode());
        // The bind screen is not started here. The intent is handed to AccountSessionManager as
        // pending, and only then does the login session finish, carrying the phone number, email,
        // random value and region code of the current account.
        AccountSessionManager.getInstance().setPendingIntent(intent);
        AccountSessionManager.getInstance().finishLogin();
    }


    //更新键盘类型
    private void updateKeypadType() {
        // Passes 2 to the widget in phone mode and 1 in email mode. initViews and both tab clicks
        // call this after phoneLoginMode is set.
        VLog.d(TAG, "----setKeypadPullState----");
        if (phoneLoginMode) {
            accountInput.setInputType(2);
        } else {
            accountInput.setInputType(1);
        }
    }

    private void setLoginButtonEnabled(boolean enabled) {
        if (enabled) {
            loginButton.setEnabled(true);
        } else {
            VLog.d(TAG, "input is null");
            loginButton.setEnabled(false);
        }
    }

    //切换到邮箱登录界面
    private void showEmailLoginView() {
        VLog.d(TAG, "showEmailNameLoginView");
        phoneTab.setTextColor(getResources().getColor(R.color.pad_login_in_account_color));
        phoneIndicator.setVisibility(View.GONE);
        emailTab.setTextColor(getResources().getColor(R.color.pad_login_selected_green_color));
        emailIndicator.setVisibility(View.VISIBLE);
        // The dropdown shows history list 1 in email mode and list 0 in phone mode.
        // saveAccountHistory writes to these same lists.
        List<AccountHistoryBean> accounts = AccountHistoryManager.getInstance().getHistory(1);
        accountInput.setHistoryData(accounts, false);
        //设置邮箱登录时hint内容
        accountInput.setHintText(getResources().getString(R.string.account_email_hint_cloud));
        // The region picker is hidden because doLogin sends an empty region code in email mode.
        regionSelector.setVisibility(View.GONE);
        // Re-applies the current text without taking focus after the history list and hint have
        // changed.
        String originData = accountInput.getText();
        accountInput.setTextWithOutFocus(originData);
    }

    //自动将焦点放到账号或密码输入框，并呼出键盘
    private void focusInput() {
        // In landscape, neither field keeps focus and the keypad stays hidden. Otherwise the
        // account field gets focus and the keypad opens. onResume calls this after a 200 ms delay;
        // tab clicks call it directly.
        if (isLandscape()) {
            accountInput.clearFocus();
            passwordInput.clearFocus();
            hideKeypad();
            return;
        }

        accountInput.getEditText().requestFocus();
        accountInput.setFocusable(true);
        accountInput.setFocusableInTouchMode(true);
        showInputKeypad(accountInput.getEditText());
    }

    //手机号登录
    private void showPhoneLoginView() {
        phoneTab.setTextColor(getResources().getColor(R.color.pad_login_selected_green_color));
        phoneIndicator.setVisibility(View.VISIBLE);
        emailTab.setTextColor(getResources().getColor(R.color.pad_login_in_account_color));
        emailIndicator.setVisibility(View.GONE);
        List<AccountHistoryBean> accounts = AccountHistoryManager.getInstance().getHistory(0);
        accountInput.setHistoryData(accounts, false);

        //保存过国家码
        if (!TextUtils.isEmpty(savedRegionCode)) {
            regionCodeText.setText(savedRegionCode);
        }
        //有历史记录
        else if ((accounts != null) && accounts.size() > 0) {
            regionCodeText.setText(accounts.get(0).getPhoneAreaCode());
        }
        // 获取国家码
        else {
            ConfigManager.getInstance().requestRegion(new ConfigManager.RegionCallback() {
                @Override
                public void onRegionResult(RegionMode regionMode) {
                    // The lookup can finish after the screen has closed, so a finishing activity
                    // is left alone. The code is written only when the config reports a phone
                    // region; a null result is only logged.
                    if (isFinishing()) {
                        return;
                    }
                    if (regionMode == null) {
                        VLog.e(TAG, "regionMode is null");
                        return;
                    }
                    if (ConfigManager.getInstance().isPhoneRegion()) {
                        regionCodeText.setText(regionMode.getRegionPhoneCode());
                    }
                }
            });
        }
        //设置手机号登录时hint内容
        accountInput.setHintText(getResources().getString(R.string.account_hint_cloud));
        regionSelector.setVisibility(View.VISIBLE);
        String originData = accountInput.getText();
        accountInput.setTextWithOutFocus(originData);
    }

    private void initLoginMode() {
        // Guards against being called before initViews has found the views.
        if (accountInput == null) {
            return;
        }
        // A saved tab choice takes priority over config. Without one, ConfigManager's phone-region
        // flag picks the phone tab and anything else picks email.
        if (!TextUtils.isEmpty(savedPhoneLoginFlag)) {
            if ("1".equals(savedPhoneLoginFlag)) {
                phoneLoginMode = true;
                showPhoneLoginView();
            } else {
                phoneLoginMode = false;
                showEmailLoginView();
            }
        } else {
            if (ConfigManager.getInstance().isPhoneRegion()) {
                phoneLoginMode = true;
                showPhoneLoginView();
            } else {
                phoneLoginMode = false;
                showEmailLoginView();
            }
        }
    }

    /**
     * 执行登录操作（打包数据并提交数据到服务器）
     */
    private void doLogin() {
        // Checks run in this order: canRequest, then both fields non-empty, then phone format on
        // the phone tab only. Any failure shows a toast or returns before the presenter is called.
        if (!canRequest()) {
            return;
        }
        String accountInputText = accountInput.getText();
        // Stays empty in email mode, so the presenter gets no region code.
        String regionCode = "";
        if (phoneLoginMode) {
            regionCode = regionCodeText.getText().toString();
        }
        String passwordInputText = passwordInput.getText();
        if (TextUtils.isEmpty(accountInputText) || TextUtils.isEmpty(passwordInputText)) {
            showToastRes(R.string.input_account_hint_cloud, 0);
            return;
        }
        if (phoneLoginMode) {
            if (!PasswordUtils.isPhoneValid(accountInputText)) {
                showToastRes(R.string.phone_format_err, 0);
                return;
            }
        }

        // A region code shown as +86 is sent as 86.
        if (!TextUtils.isEmpty(regionCode)) {
            regionCode = regionCode.replace("+", "");
        }
        // Kept so turnLoginSuccess3 saves the password that actually succeeded.
        currentPassword = passwordInputText;
        // randomNumber, token and constId stay empty unless a verification step filled them.
        loginPresenter.login(accountInputText, regionCode, passwordInputText, randomNumber, token, constId);
    }

    /**
     * 根据结果码完成登录或跳转绑定页面
     */
    protected void checkSimPwdOrTurnLoginSuccess2(int resultCode) {
        VLog.i(TAG, "checkSimPwdOrTurnLoginSuccess() , code=" + resultCode);
        if (accountInfoEx == null) {
            return;
        }
        // Code 0 completes the login and 10232 goes to the bind path. Any other code does nothing
        // and leaves the screen open.
        if (resultCode == 0) {
            turnLoginSuccess3();
        } else if (resultCode == 10232) {//需绑定手机/邮箱后才能登录
            handleBindRequired();
        }
    }

    private void handleBindRequired() {
        // Login is completed and reported to the caller first. Only then is the bind intent queued
        // through startBindPhoneEmail.
        AccountSyncHelper.saveBindSource(loginPkgName, fromDetail);
        this.turnLoginSuccess3();
        startBindPhoneEmail();
    }

    private void turnLoginSuccess3() {
        VLog.i(TAG, "turnLoginSuccess() enter");
        if (accountInfoEx == null) {
            VLog.e(TAG, "turnLoginSuccess(), -------mAccountInfoEx is null---");
            return;
        }
        // Resets the agreement flag for the next login.
        PrivacyAgreementManager.getInstance().setAgreed(false);
        // Steps run in this order: save account info, mark success, save password, notify the
        // caller, report, record history, end the session.
        AccountInfoUtils.saveAccountInfo(accountInfoEx);
        // Set before the caller is notified and the session finishes, so a later onDestroy does
        // not send a cancel.
        callbackState = 1;
        String openid = accountInfoEx.getId();
        String token = accountInfoEx.getAuthtoken();
        // The password is saved with the account's own token, read from getVivotoken, not with the
        // auth token read above.
        AccountManagerHelper.getInstance().savePassword(currentPassword, accountInfoEx.getVivotoken());

        AccountManagerHelper.getInstance().callbackLoginSuccess(PadPasswordLoginActivity.class.getSimpleName(), -1, accountInfoEx, fromContext,
                loginPkgName, fromDetail, false);
        loginPresenter.reportLoginResult(true, "");
        saveAccountHistory();
        AccountSessionManager.getInstance().finishLogin();
    }

    @Override
    public void onLoginCallback(int mResponse, AccountInfo result) {
        // A response of -1 marks success and -3 sets state 2; both stop onDestroy from cancelling.
        // Other values leave the state unchanged before the base class handles the response.
        if (mResponse == -1) {
            callbackState = 1;
            String token = result.getAuthtoken();
            String openid = result.getId();

        } else if (mResponse == -3) {
            callbackState = 2;
        }
        super.onLoginCallback(mResponse, result);
    }

    @Override
    public void showPassword() {
        // Called from onRestoreInstanceState when the password was visible at save time.
        passwordInput.setShowPwd(true);
        passwordInput.setSwitchPwdBtnBackground(R.drawable.password_visible);
        passwordInput.setPwdVisible(true);
    }

    @Override
    public boolean isPhoneLikeInEmailMode() {
        // Returns true only on the email tab, and only when the text is non-empty and
        // PasswordUtils judges it phone-like.
        if (!phoneLoginMode) {
            String text = accountInput.getText();
            if (!TextUtils.isEmpty(text) && PasswordUtils.isPhoneLike(text)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Order matters here. Intent extras and saved values are read before initViews,
        // setListeners and initLoginMode use them, and initLoginMode needs the views that
        // initViews finds.
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.pad_login);
        readIntentData();
        if (savedInstanceState != null) {
            savedRegionCode = savedInstanceState.getString("regionCode");
            savedPhoneLoginFlag = savedInstanceState.getString("isPhoneLogin");
            showLockedDialog = savedInstanceState.getBoolean("isShowLockedDialog");
            switchScreen = savedInstanceState.getBoolean("switchScreen");
            lockedMessage = savedInstanceState.getString("lockedMsg");
            historyToggleChecked = savedInstanceState.getBoolean("historyToggleCheck");
            randomNumber = savedInstanceState.getString("randomNum");
            // dialogCancelable and cachedAccountName carry the tips dialog state that onResume
            // shows again after recreation.
            dialogCancelable = savedInstanceState.getBoolean("is_show_tips_dialog");
            cachedAccountName = savedInstanceState.getString("tips_msg");
        }
        initViews();
        setListeners();
        initLoginMode();
    }

    @Override
    protected void onContentCreated() {
        super.onContentCreated();
        refreshState();
        if (sdkError != null) {
            refreshState();
            showTip(getString(R.string.login_get_data_from_sdk_failed), 0);
        }
        FunctionUtils.applyWindowStyle(this);

        // The first page report and config refresh run only when privacy is agreed and the
        // permission check passes.
        if (isPrivacyAgreed() && checkPermissions()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void onQuestionClick() {
        // Uses the same privacy gate as the login, forgot-password and region buttons: a toast,
        // and no action until the user agrees.
        if (!isPrivacyAgreed()) {
            showToast(getString(R.string.check_policy_login_hint_new), 0);
            return;
        }
        loginPresenter.reportQuestionClick();
        QuestionForLoginActivity.start(this, "4");
    }

    @Override
    public void verifyAccount(int errorCode, String authName, String accountType, String sapi, String certNo, String openid) {
        VLog.i(TAG, "------verifyAccount()------------ ");
        // Does nothing when the screen is closing or no auth name came back. Case 2 of
        // onActivityResult handles the identity verification result.
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(authName)) {
            return;
        }
        IdentifyVerifyActivity.start(this, authName, accountType, sapi, openid, 2, phoneLoginMode);
    }

    @Override
    public void onKeyboardHidden(int length) {
        // Reverses onKeyboardShown in landscape: the header comes back and the top padding returns
        // to 40 dp from 16 dp.
        if (isLandscape()) {
            headerLayout.setVisibility(View.VISIBLE);
            int rootPadding = (int) FunctionUtils.getDimension(this, R.dimen.pad_login_root_padding_top);
            FunctionUtils.setPadding(contentLayout, rootPadding, FunctionUtils.dp2px(40), rootPadding, 0);
        }
    }

    public void initViews() {
        // Stored here for the comparison in onConfigurationChanged.
        nightMode = FunctionUtils.isNightModeUsed();
        // Adjust-pan moves the window instead of resizing it when the keypad opens, and
        // state-always-visible asks for the keypad when the screen is entered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        forgotPasswordButton = findViewById(R.id.forget_password);
        messageLoginButton = findViewById(R.id.sms_login);
        loginButton = findViewById(R.id.login_button);
        // Created here, before setListeners and the report methods that call it.
        loginPresenter = new PadLoginPresenter(this, loginType);
        accountInput = findViewById(R.id.account_input);
        passwordInput = findViewById(R.id.password_input);
        // Stays disabled until the text watchers see both fields filled for the active tab.
        loginButton.setEnabled(false);
        updateKeypadType();

        LinearLayout bottomContentLayout = findViewById(R.id.ll_bottom_content);
        contentLayout = findViewById(R.id.ll_pad_login);
        headerLayout = findViewById(R.id.rl_page_header);
        passwordInput.setPwdEditView(true);
        //设置密码输入框hint内容
        passwordInput.setHintText(getResources().getString(R.string.login_pwd_hint_cloud));
        passwordInput.setSwitchPwdVisible(true);
        phoneTab = findViewById(R.id.phone_login_tv);
        emailTab = findViewById(R.id.email_login_tv);
        phoneIndicator = findViewById(R.id.phone_login_indicator);
        emailIndicator = findViewById(R.id.email_login_indicator);
        FunctionUtils.bindTabIndicator(phoneTab, phoneIndicator, 510);
        FunctionUtils.bindTabIndicator(emailTab, emailIndicator, 510);
        regionSelector = findViewById(R.id.region_selector_layout);
        regionCodeText = findViewById(R.id.region_code_txt);
        scanLoginButton = findViewById(R.id.qr_login);
        tipTextView = findViewById(R.id.s_alert);
        RegionUtils.setFontWeight(tipTextView, 75);
        accountInput.setPopWindowAnchorView(findViewById(R.id.login_layout));
        // 扫码登陆，不开放给家长Care
        if ("com.vivo.familycare.local".equals(loginPkgName)
                || "com.vivo.familycare".equals(loginPkgName)) {
            scanLoginButton.setVisibility(View.GONE);
        }

        ViewGroup privacyLayout = findViewById(R.id.layout_privacy);
        agreementCheckBox = findViewById(R.id.check_privacy);
        agreementText = findViewById(R.id.login_top_privacy);
        agreementText = findViewById(R.id.login_top_privacy);
        // The format arguments are two web pages plus the words permission and cloud. The link
        // listener below matches those two words and opens dialogs for them instead of web pages.
        String toolString = String.format(getString(R.string.lab_account_privacy_permission),
                "https://usrsys.example/usrprd/v5/pro/regpro",
                "https://usrsys.example/protocal/v5/privacy", "permission", "cloud") +
                "\u200b";

        Spanned toolText = Html.fromHtml(toolString);
        FunctionUtils.setLinkText(toolText, agreementText, BaseLib.getContext(), null, new LinkClickListener() {
            @Override
            public void onLinkClick(String url) {
                if ("permission".equals(url)) {
                    showPermissionDialog(true);
                } else if ("cloud".equals(url)) {
                    showCloudSyncDialog(true);
                } else {
                    BannerWebActivity.launch(PadPasswordLoginActivity.this, url, "from_setup",
                            PrivacyAgreementManager.getInstance().isAgreed());
                }
            }
        });
        // A transparent highlight hides the tap color on the links.
        agreementText.setHighlightColor(getResources().getColor(
                android.R.color.transparent));

        tipsLayout = (ViewGroup) findViewById(R.id.layout_login_tips);
        tipsText = findViewById(R.id.login_top_tips);
        String tips_string = getString(R.string.lab_account_privacy_tips);
        Spanned tips_text = Html.fromHtml(tips_string);
        FunctionUtils.setLinkText(tips_text, tipsText, BaseLib.getContext(), null, new LinkClickListener() {
            @Override
            public void onLinkClick(String url) {
                BannerWebActivity.launchPage(PadPasswordLoginActivity.this, url, true);
            }
        });
        tipsText.setHighlightColor(getResources().getColor(
                android.R.color.transparent));

        // The plain tips text is shown only when the base privacy check passes while the agreement
        // manager is not agreed. In every other case the tips layout is shown instead.
        if (isPrivacyAgreed() && !PrivacyAgreementManager.getInstance().isAgreed()) {
            tipsText.setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.GONE);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.GONE);
        }

    }

    /**
     * Runs before network actions such as login, forgot password, region pick and tab clicks. The
     * stored flag also lets onAllPermissionGranted2 refresh config on later starts.
     */
    protected void reportLoginRequest() {
        VLog.d(TAG, "mark request allowd...");
        // 置标志位，标记已允许使用网络
        PreferenceUtils.putBoolean(this, "sp_allow_use_network",
                true);
        NetworkPermissionHelper.init(App.getInstance());
        loginPresenter.reportLoginPage(phoneLoginMode ? "1" : "2", loginPkgName, fromDetail, loginJumpPage, String.valueOf(loginJumpType));
    }

    /**
     * Unlike checkSimPwdOrTurnLoginSuccess2, any code other than 10232, including 0 and error
     * codes, completes the login.
     */
    protected void onChangePwdResult3(int resultCode) {
        VLog.i(TAG, "onChangePwdResult() code=" + resultCode);
        if (accountInfoEx == null) {
            VLog.e(TAG, "onChangePwdResult() , mAccountInfo or intent is null......");
            return;
        }
        if (resultCode == 10232) {//需绑定手机/邮箱后才能登录
            handleBindRequired();
        } else {
            turnLoginSuccess3();
        }
    }


    @Override
    public void forceBindPhone(String randomNum, String openid) {
        // The result comes back in case 7 of onActivityResult. openid is added only when it is
        // non-empty.
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", true);//强制绑定
        if (!TextUtils.isEmpty(openid)) {
            intent.putExtra("openid", openid);
        }
        startActivityForResult(intent, 7);
    }

    protected void saveAccountHistory() {
        // A manual login records what is on screen. The phone tab writes to lists 0 and 3, but
        // only when a region code is shown, and the email tab writes to list 1. Otherwise the
        // account's phone number goes to list 3 with region 86.
        if (!useAccountInfo) {
            if (phoneLoginMode) {
                String regionCode = regionCodeText.getText().toString();
                if (!TextUtils.isEmpty(regionCode)) {
                    AccountHistoryManager.getInstance().addHistory(0,
                            new AccountHistoryBean(accountInput.getText(), regionCode));
                    AccountHistoryManager.getInstance().addHistory(3, new AccountHistoryBean(accountInput.getText(), regionCode));
                }
            } else {
                AccountHistoryManager.getInstance().addHistory(1, new AccountHistoryBean(accountInput.getText()));
            }
        } else {
            if (accountInfoEx != null && !TextUtils.isEmpty(accountInfoEx.getPhoneNum())) {
                AccountHistoryManager.getInstance().addHistory(3, new AccountHistoryBean(accountInfoEx.getPhoneNum(), "86"));
            }
        }
    }

    @Override
    public void loginSuccAndBindPhoneOrEmail(int code, String msg, AccountInfoEx accountInfoEx) {
        VLog.i(TAG, "loginSuccAndBindPhoneOrEmail() , code = " + code + " , msg = ");
        // Ignores a null account; otherwise stores it in the field before the bind path reads it.
        if (accountInfoEx == null) {
            return;
        }
        this.accountInfoEx = accountInfoEx;
        handleBindRequired();
    }

    public void setListeners() {
        // Paired with the unregister in onDestroy. It lets identifyVerifyResult receive events.
        EventBus.getDefault().register(this);

        scanLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PadPasswordLoginActivity.this, PadScanLoginActivity.class);
                // The flags reuse an existing scan screen. State 4 and result 5 stop the cancel
                // callback as this screen closes.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                callbackState = 4;
                setResult(5);
                finish();
            }
        });

        accountInput.setOnItemClickListener(new SpinnerEditView.DropdownListener() {
            @Override
            public void onToggle(boolean isCheck) {
                // Stored for saved state, so a restored screen keeps the keypad hidden while the
                // dropdown was open.
                historyToggleChecked = isCheck;
                if (isCheck) {
                    VLog.d(TAG, "HistoryToggleButtonClick, isCheck "
                            + isCheck);
                    hideKeypad();
                    loginPresenter.reportHistoryToggle(phoneLoginMode);
                }
            }

            @Override
            public void onItemRemoved(int position, AccountHistoryBean selectedItem) {
                loginPresenter.reportHistoryDelete(phoneLoginMode);
                // Removes the entry from the active tab's list, which is the list the dropdown is
                // showing.
                if (phoneLoginMode) {
                    AccountHistoryManager.getInstance().removeHistory(0, selectedItem);
                } else {
                    AccountHistoryManager.getInstance().removeHistory(1, selectedItem);
                }
            }

            @Override
            public void onItemSelected(int position, AccountHistoryBean selectedItem) {
                if (phoneLoginMode) {
                    // Picking a phone entry also restores that entry's area code.
                    regionCodeText.setText(selectedItem.getPhoneAreaCode());
                }
                loginPresenter.reportHistorySelect(phoneLoginMode);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isPrivacyAgreed()) {
                    showToast(getString(R.string.check_policy_login_hint_new), 0);
                    return;
                }
                // Marks a manual login, so saveAccountHistory records the typed account rather
                // than the account object.
                useAccountInfo = false;
                reportLoginRequest();
                doLogin();
            }
        });
        loginButton.setEnabled(false);

        accountInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes into the active tab's copy, then re-checks the button using the latest
                // values of all four copies.
                if (phoneLoginMode) {
                    phoneText = s.toString();
                } else {
                    emailText = s.toString();
                }
                updateLoginButton(phoneText, emailText, phonePassword, emailPassword);
            }
        });

        passwordInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (phoneLoginMode) {
                    phonePassword = s.toString();
                } else {
                    emailPassword = s.toString();
                }
                updateLoginButton(phoneText, emailText, phonePassword, emailPassword);
            }
        });

        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPrivacyAgreed()) {
                    showToast(getString(R.string.check_policy_login_hint_new), 0);
                    return;
                }
                reportLoginRequest();
                // The report and the network flag are written even when canRequest then stops the
                // action.
                if (!canRequest()) {
                    return;
                }
                loginPresenter.reportForgetPwdClick();
                FindPasswordActivity.start(PadPasswordLoginActivity.this, "1");
            }
        });

        messageLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginPresenter.reportSmsLoginClick();
                Intent intent = new Intent(PadPasswordLoginActivity.this, PadMsgLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Case 8 of onActivityResult also closes this screen when the message login screen
                // returns 5.
                startActivityForResult(intent, 8);
            }
        });

        regionSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPrivacyAgreed()) {
                    showToast(getString(R.string.check_policy_login_hint_new), 0);
                    return;
                }
                reportLoginRequest();
                // The chosen code comes back in case 6 as regionPhoneCode.
                ChoseRegionActivity.startForResult(PadPasswordLoginActivity.this, 1, 6);
            }
        });

        phoneTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is set before setText, so the text watchers store the restored text in
                // the phone copies and not in the email ones.
                phoneLoginMode = true;
                updateKeypadType();
                VLog.i(TAG, "last is mPhoneLogin=" + (!phoneLoginMode));
                reportLoginRequest();
                loginPresenter.reportPhoneTabClick();
                // An empty copy clears the field, so the email tab's text does not carry over.
                if (!TextUtils.isEmpty(phoneText)) {
                    accountInput.setText(phoneText);
                } else {
                    accountInput.setText("");
                }
                if (!TextUtils.isEmpty(phonePassword)) {
                    passwordInput.setText(phonePassword);
                } else {
                    passwordInput.setText("");
                }
                showPhoneLoginView();
                focusInput();
            }
        });

        emailTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is set before setText so the watchers write into the email copies.
                phoneLoginMode = false;
                updateKeypadType();
                VLog.i(TAG, "last is mPhoneLogin=" + (!phoneLoginMode));
                reportLoginRequest();
                loginPresenter.reportEmailTabClick();
                if (!TextUtils.isEmpty(emailText)) {
                    VLog.i(TAG, "mHisEmail =" + emailText);
                    accountInput.setText(emailText);
                } else {
                    VLog.i(TAG, "mHisEmail is empty");
                    accountInput.setText("");
                }
                if (!TextUtils.isEmpty(emailPassword)) {
                    passwordInput.setText(emailPassword);
                } else {
                    passwordInput.setText("");
                }
                showEmailLoginView();
                focusInput();
            }
        });

        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box runs onPrivacyAgreed2; unchecking it calls clearLoginState.
                // onResume sets the box from the manager, which fires this listener only when the
                // checked state actually changes.
                PrivacyAgreementManager.getInstance().setAgreed(isChecked);
                if (isChecked) {
                    onPrivacyAgreed2();
                    loginPresenter.reportPrivacyCheck(true);
                } else {
                    loginPresenter.reportPrivacyCheck(false);
                    clearLoginState();
                }
            }
        });

    }

    @Override
    public void finish() {
        super.finish();
        FunctionUtils.applyExitTransition(this);
    }


    @Subscribe
    public void identifyVerifyResult(IdentifyEvent identifyEvent) {
        VLog.i(TAG, "identifyVerifyResult(), identifyEvent: " + identifyEvent);
        if (identifyEvent != null) {
            loginPresenter.reportLoginResult(identifyEvent.isIssuc(), String.valueOf(identifyEvent.getCode()));
        }
    }


    @Override
    public void showVerifyActivity(String randomNum, String sdkUrl, String sdkUrlToken) {
        // 保留当前random值，登录时一并提交
        VLog.i(TAG, "showVerifyActivity(), sdkUrl=" + sdkUrl);
        if (isFinishing()) {
            return;
        }
        // Kept so the next doLogin sends it. It is also saved across recreation.
        randomNumber = randomNum;
        VerifyPopupActivity.startForResult(this, 7, sdkUrl, sdkUrlToken, 1);
    }

    @Override
    public boolean isPhoneLogin() {
        return phoneLoginMode;
    }


    @Override
    public void onAccountLocked(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            lockedMessage = msg;
        }
        // Without reset support, the dialog has one OK button over the server message and the
        // result is reported as 10212. With reset support, the exit button finishes the screen and
        // the reset button opens FindPasswordActivity.
        if (!FunctionUtils.canResetPassword(BaseLib.getContext())) {
            loginPresenter.reportLoginResult(false, String.valueOf(10212));
            CustomAlertDialog mDialog = new CustomAlertDialog(this);
            mDialog.setTitle(R.string.login_locked_title);
            mDialog.setMessage(msg);
            mDialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                    showLockedDialog = false;
                }
            });
            mDialog.createDialog();
            // The dialog is shown only while the screen is not finishing, and any error from
            // showing it is swallowed.
            try {
                if (!isFinishing()) {
                    mDialog.showDialog();
                    mDialog.adjustButtons();
                }
            } catch (Exception err) {
            }
        } else {
            loginPresenter.reportLockedDialogShow();
            CustomAlertDialog mDialog = new CustomAlertDialog(this);
            mDialog.setTitle(R.string.login_locked_title);
            mDialog.setMessageRes(R.string.login_locked_message);
            mDialog.setPositiveButton(R.string.care_alive_btn_exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    loginPresenter.reportLockedExitClick();
                    mDialog.dismissDialog();
                    showLockedDialog = false;
                    PadPasswordLoginActivity.this.finish();
                }
            });
            mDialog.setNegativeButton(R.string.login_locked_reset_password, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    loginPresenter.reportLockedResetClick();
                    FindPasswordActivity.start(PadPasswordLoginActivity.this, "1");
                    showLockedDialog = false;
                }
            });
            mDialog.createDialog();
            try {
                if (!isFinishing()) {
                    mDialog.showDialog();
                    mDialog.adjustButtons();
                }
            } catch (Exception e) {
            }
        }
        // Set after either dialog is built and cleared by its buttons, so saved state records
        // whether it is still open.
        showLockedDialog = true;
    }

    @Override
    public void onLoginError(String msg) {
        handleError();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.i(TAG, "requestCode=" + requestCode + ",resultCode="
                + resultCode + ",data=" + data);
        // Wraps the result extras when data is present. Each case checks for null before reading
        // them.
        SecureIntent secureIntent = null;
        if (data != null) {
            secureIntent = new SecureIntent(data);
        }
        switch (requestCode) {
            case 1: {
                // Verification succeeded, so constId and token are set and doLogin runs right
                // away. It passes them to the presenter before the fields are cleared below.
                if ((resultCode == Activity.RESULT_OK) && secureIntent != null) {
                    constId = secureIntent.getStringExtra("constId");
                    token = secureIntent.getStringExtra("token");
                    doLogin();
                } else if (resultCode == 0) {
                    loginPresenter.reportLoginResult(false, "1");
                }
                //清空上次验证码返回的数据
                token = "";
                randomNumber = "";
                constId = "";
                break;
            }
            case 4: {
                //用户更换了登录密码，则刷新密码
                if (resultCode == RESULT_OK && secureIntent != null) {
                    // A new password or account replaces the stored one only when present.
                    // resultCode defaults to 0 when the extra is missing.
                    AccountInfoEx accountInfoEx1 = (AccountInfoEx) secureIntent.getSerializableExtra("resultData");
                    String resultPWD = secureIntent.getStringExtra("resultPWD");
                    if (!TextUtils.isEmpty(resultPWD)) {
                        currentPassword = resultPWD;
                    }
                    if (accountInfoEx1 != null) {
                        this.accountInfoEx = accountInfoEx1;
                    }
                    int resultCode1 = secureIntent.getIntExtra("resultCode", 0);
                    this.onChangePwdResult3(resultCode1);
                }
                break;
            }
            case 2: {
                // 身份认证返回
                if ((resultCode == RESULT_OK) && secureIntent != null) {
                    AccountInfoEx simAccountInfo = (AccountInfoEx) secureIntent.getSerializableExtra("verifyResult");
                    int resultCode2 = secureIntent.getIntExtra("resultCode", 0);
                    VLog.d(TAG, "onActivityResult(),IDENTIFY_VERIFY_REQUEST, simAccountInfo= "
                            + simAccountInfo);
                    // With no account returned, the method returns without going further.
                    if (simAccountInfo == null) {
                        return;
                    }
                    this.accountInfoEx = simAccountInfo;
                    checkSimPwdOrTurnLoginSuccess2(resultCode2);
                }
                break;
            }
            case 6:
                if ((resultCode == Activity.RESULT_OK) && secureIntent != null) {
                    String phoneCode = secureIntent.getStringExtra("regionPhoneCode");
                    if (!TextUtils.isEmpty(phoneCode)) {
                        regionCodeText.setText(phoneCode);
                    }
                }
                break;
            case 7:
                if ((resultCode == Activity.RESULT_OK) && secureIntent != null) {
                    // Request 7 is used both by forceBindPhone and by VerifyPopupActivity. Type 2
                    // reruns doLogin with the stored randomNumber; any other type treats the
                    // extras as a bind result.
                    if (secureIntent.getIntExtra("resultCodeType", 0) == 2) {
                        doLogin();
                    } else {
                        AccountInfoEx simAccountInfo = (AccountInfoEx) secureIntent.getSerializableExtra("bindResult");
                        int resultCode2 = secureIntent.getIntExtra("resultCode", 0);
                        if (simAccountInfo != null) {
                            accountInfoEx = simAccountInfo;
                        }
                        checkSimPwdOrTurnLoginSuccess2(resultCode2);
                    }
                }
                break;
            case 8:
                // The message login returned 5, so this screen also sets state 4, returns 5 and
                // closes, and onDestroy does not cancel.
                if (resultCode == 5) {
                    callbackState = 4;
                    setResult(5);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VLog.d(TAG, "------------onBackPressed---------");
        callbackState = 3;
        VLog.d(TAG, "mLoginJumpType=" + loginJumpType);
        // The cancel here is sent only when no jump type came with the intent.
        if (TextUtils.isEmpty(loginJumpType)) {
            AccountManagerHelper.getInstance().callbackCancel(0, fromContext);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        boolean ifDark = FunctionUtils.isNightModeUsed();

        VLog.i(TAG, "-----------onConfigurationChanged()----------");
        VLog.d(TAG, "mIsNightMode=" + nightMode + ",curNightMode=" + ifDark);
        // A switch between night and day mode finishes the screen instead of updating it in place.
        if (nightMode != ifDark) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "-----onDestroy()--------");
        VLog.d(TAG, "mCallbackState=" + callbackState);

        EventBus.getDefault().unregister(this);

        // The helper is still null if the screen closed before the 200 ms delayed task in onStart
        // ran.
        if (accountMonitor != null) {
            accountMonitor.release();
        }
        // This cancel covers closes that set no state, such as a night-mode finish, the
        // locked-dialog exit or the logged-in finish. It is skipped when a jump type is present.
        if (callbackState == 0) {
            VLog.d(TAG, "mLoginJumpType=" + loginJumpType);
            if (TextUtils.isEmpty(loginJumpType)) {
                AccountManagerHelper.getInstance().callbackCancel(0, fromContext);
            }
        }
        // The presenter is null if initViews never ran.
        if (loginPresenter != null) {
            loginPresenter.detach(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeypad();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreateContent and onStart, so the views exist. The password is read from
        // the code key, and its visible state is restored only when that text is non-empty.
        super.onRestoreInstanceState(savedInstanceState);
        VLog.i(TAG, "-----------onRestoreInstanceState----------------");
        if (savedInstanceState != null) {
            accountInput.setText(savedInstanceState.getString("account"));
            if (!TextUtils.isEmpty(savedInstanceState.getString("code"))) {
                passwordInput.setText(savedInstanceState.getString("code"));
                if (savedInstanceState.getBoolean("isShowPwd")) {
                    showPassword();
                }
            } else {
                passwordInput.setText("");
            }
            // The keypad stays hidden in landscape, or when the history dropdown was open at save
            // time.
            if (isLandscape()
                    || savedInstanceState.getBoolean("historyToggleCheck")) {
                accountInput.clearFocus();
                passwordInput.clearFocus();
                hideKeypad();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The delay lets layout and state restore finish before focus is set and the keypad opens.
        accountInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusInput();
            }
        }, 200);
        // 从保存状态恢复时，重新显示锁定提示框和提示弹窗
        if (switchScreen) {
            if (showLockedDialog) {
                onAccountLocked(lockedMessage);
            }
            if (dialogCancelable) {
                showTipsDialog(cachedAccountName);
            }
        }
        agreementCheckBox.setChecked(PrivacyAgreementManager.getInstance().isAgreed());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys match the ones read in onCreateContent and onRestoreInstanceState.
        // isPhoneLogin is stored as 1 or 2.
        super.onSaveInstanceState(outState);
        VLog.i(TAG, "-----------onSaveInstanceState----------------");
        outState.putString("account", accountInput.getText());
        outState.putString("code", passwordInput.getText());
        outState.putString("regionCode", regionCodeText.getText().toString());
        outState.putString("isPhoneLogin", phoneLoginMode ? "1" : "2");
        outState.putBoolean("isShowPwd", passwordInput.isShowPwd());
        outState.putBoolean("isShowLockedDialog", showLockedDialog);
        outState.putBoolean("switchScreen", true);
        outState.putString("lockedMsg", lockedMessage);
        outState.putBoolean("historyToggleCheck", historyToggleChecked);
        outState.putString("randomNum", randomNumber);
        outState.putBoolean("is_show_tips_dialog", dialogCancelable);
        outState.putString("tips_msg", cachedAccountName);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 延迟初始化监视类
        MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (accountMonitor == null) {
                    accountMonitor = KeyboardHelper.create(PadPasswordLoginActivity.this, PadPasswordLoginActivity.this);
                    accountMonitor.register();
                } else {
                    accountMonitor.register();
                    accountMonitor.reset();
                }
            }
        }, 200);
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        VLog.d(TAG, "mLoginType=" + loginType + ",mFromContext=" + fromContext
                + ",mLoginPkgName=" + loginPkgName + ",mFromDetail=" + fromDetail
                + ",mLoginJumpPage=" + loginJumpPage
                + ",mLoginJumpType=" + loginJumpType + ",mResponse=" + response);
        // Sends the same page report that reportLoginRequest sends, with the same arguments.
        loginPresenter.reportLoginPage(phoneLoginMode ? "1" : "2", loginPkgName, fromDetail, loginJumpPage, String.valueOf(loginJumpType));
        // 已允许使用网络时，刷新配置信息
        if (PreferenceUtils.getBoolean(BaseLib.getContext(), "sp_allow_use_network")) {
            ConfigManager.getInstance().refreshConfig(null);
        }
        // An existing login state is cleared and this screen closes.
        if (AccountManager2.getInstance().isLoggedIn()) {
            AccountManager2.getInstance().clearLoggedIn();
            finish();
        }
    }

    @Override
    public void onKeyboardShown(int length) {
        // In landscape with the keypad open, the header is hidden and the top padding shrinks from
        // 40 dp to 16 dp to make room.
        if (isLandscape()) {
            headerLayout.setVisibility(View.GONE);
            int rootPadding = (int) FunctionUtils.getDimension(this, R.dimen.pad_login_root_padding_top);
            FunctionUtils.setPadding(contentLayout, rootPadding, FunctionUtils.dp2px(16), rootPadding, 0);
        }
    }

    @Override
    public void onLoginSuccess(AccountInfoEx account) {
        // The account is stored first because turnLoginSuccess3 returns early while it is null.
        this.accountInfoEx = account;
        turnLoginSuccess3();
    }

    /**
     * These LoginCallback methods have empty bodies, so their events cause no action on this
     * screen.
     */
    @Override
    public void onRecommendScanLogin(boolean recLastFlag) {
    }

    @Override
    public void onHistoryDeleted(String account, int hisId) {

    }

    @Override
    public void onScanCodeResult(String scanCode, int flag, String type) {

    }

    @Override
    public void onScanStatus(int statusCode, boolean fromReuest) {

    }

    @Override
    public void onAccountInfoUpdated(AccountInfoEx accountInfoEx) {
    }
}
