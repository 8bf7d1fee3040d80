/*
 * Runs a phone and SMS-code login screen. The user ticks an agreement box, picks a region, types a
 * number, requests a verification code and signs in with it. Each user action is passed to a
 * PadLoginPresenter, which answers through the PadLoginView callbacks implemented here, for
 * example by starting the countdown, reporting login success, or asking for a forced phone bind or
 * an identity check. Region picking, code requests and login are refused until the agreement box
 * is ticked, and ticking it turns on network use. Results from child pages come back through
 * onActivityResult and lead to further presenter calls. Region, inputs, remaining countdown and
 * random numbers are kept across recreation in the saved-instance bundle.
 */
package com.evmerel.account.pad.setup;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.activity.AccountBindPhoneActivity;
import com.evmerel.account.activity.AuthenticationWebActivity;
import com.evmerel.account.function.web.BannerWebActivity;
import com.evmerel.account.activity.ChoseRegionActivity;
import com.evmerel.account.activity.LoginReplayAccountActivity;
import com.evmerel.account.activity.SetPwdMsgRegisterActivity;
import com.evmerel.account.activity.VerifyPopupActivity;
import com.evmerel.account.application.App;
import com.evmerel.account.base.manager.AccountManager2;
import com.evmerel.account.base.manager.storage.AccountHistoryManager;
import com.evmerel.account.base.manager.storage.ConfigManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.net.NetworkPermissionHelper;
import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.sync.AccountSyncHelper;
import com.evmerel.account.manager.AccountManagerHelper;
import com.evmerel.account.pad.common.BasePadLoginActivity;
import com.evmerel.account.pad.common.contract.PadLoginPresenter;
import com.evmerel.account.pad.common.contract.PadLoginView;
import com.evmerel.account.pad.common.presenter.PadLoginPresenterImpl;
import com.evmerel.account.utils.AccountInfoUtils;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.utils.KeyboardHelper;
import com.evmerel.account.widget.CustomEditView;
import com.evmerel.account.widget.VerifyCodeTimerTextView;
import com.torviria.widget.button.VButton;
import com.vivo.frameworksupport.widget.CompatCheckBox;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.io.Serializable;

/**
 * Also receives keyboard show and hide callbacks once bindListeners registers this activity with
 * KeyboardHelper.
 */
public class PadSetupMsgLoginActivity extends BasePadLoginActivity implements PadLoginView,
        KeyboardHelper.CountDownListener {
    /**
     * Created in initViews with fromClass. Every code request, login and state reset goes through
     * it, and onDestroy detaches this view from it.
     */
    protected PadLoginPresenter presenter;
    private CustomEditView phoneEdit;
    private CustomEditView codeEdit;

    private TextView passwordLoginText;
    private VerifyCodeTimerTextView verifyCodeTimer;
    private ViewGroup regionLayout;
    private TextView regionCodeText;
    private CompatCheckBox agreeCheckBox;
    private TextView protocolText;

    private VButton loginButton;

    private Button cancelButton;
    /**
     * Holds the msg value from the most recent login status result. It is handed to the
     * identity-check web page when the confirm dialog is accepted, and it is kept across
     * recreation.
     */
    private String smsRandomNum = "";
    private CommonDialog confirmDialog;
    private View backView;


    /**
     * 手机号码的长度
     */
    private static int PHONE_NUMBER_LENGTH = 11;
    /**
     * Captured once in initViews. onConfigurationChanged compares it with the current night mode.
     */
    protected boolean nightMode = false;
    protected String loginType = "";
    /**
     * Set to the current time whenever the phone or code field gains focus.
     */
    protected long lastInputTime;
    /**
     * Remaining countdown read back from the saved bundle. It stays non-zero until the next code
     * request resets it.
     */
    private long countTime;
    /**
     * The presenter's last random number. It is read from the saved bundle in initContent and
     * passed back to the presenter in restoreSavedValues.
     */
    private String lastRandomNum;
    private String regionCode;
    private LinearLayout bottomLayout;
    /**
     * Outcome marker written to the log in onDestroy. It is 0 if nothing happened, 1 after an
     * account result of -1, 2 after -3, and 3 after a back press.
     */
    public int callbackState = 0;
    private String fromClass;
    private Intent intent;

    /**
     * Chooses the mode value passed to VerifyPopupActivity: 11 when true, 3 when false.
     */
    protected boolean isSetupFlow = false;
    /**
     * Mirrors the agreement checkbox. While it is false, region selection, code requests and login
     * only show a tip.
     */
    private boolean agreeChecked = false;


    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Only the region code, last random number and tips-dialog state are read from the bundle
        // here. The phone, code, countdown and SMS random number are restored in
        // onRestoreInstanceState, which the framework calls after onCreate, once the views exist.
        super.initContent(savedInstanceState);
        VLog.i("LoginMsgSetupActivity", "onCreate LoginMsgSetupActivity");
        setContentView(R.layout.vivo_account_pad_setup_msg_login);
        // Must run before initViews, because initViews passes fromClass to the presenter
        // constructor.
        readIntentExtras28();
        if (savedInstanceState != null) {
            regionCode = savedInstanceState.getString("regionCode");
            lastRandomNum = savedInstanceState.getString("lastRandomNum");
            dialogCancelable = savedInstanceState.getBoolean("is_show_tips_dialog");
            cachedAccountName = savedInstanceState.getString("tips_msg");
        }
        initViews();
    }

    @Override
    protected void applyNavigationIcon() {
        // Relies on initViews having run. restoreSavedValues uses regionCodeText and presenter,
        // and bindListeners attaches listeners to views looked up there.
        super.applyNavigationIcon();

        restoreSavedValues();

        bindListeners();

        // If agreement is already given and all permissions are granted, the network-enabled path
        // runs straight away instead of waiting for a checkbox change.
        if (agreeChecked && isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
        FunctionUtils.setupSystemBars(this);
        // Reopens a tips dialog that was showing when state was saved, using the message restored
        // in initContent.
        if (dialogCancelable) {
            showTipsDialog(cachedAccountName);
        }
    }


    /**
     * 获取intent中的值
     */
    private void readIntentExtras28() {
        // An exception while reading extras is logged, and loginType and fromClass keep their
        // current values: "" and null on a first run.
        try {
            intent = getIntent();
            if (intent == null) {
                return;
            }
            loginType = intent.getStringExtra("login_type");
            fromClass = intent.getStringExtra("fromClass");
        } catch (Exception e) {
            VLog.e("LoginMsgSetupActivity", "", e);
        }
    }

    /**
     * 初始化
     */
    private void initViews() {
        VLog.d("LoginMsgSetupActivity", "------ initView() ------");
        // From here on, presenter is non-null. onDestroy and the listeners depend on that.
        presenter = new PadLoginPresenterImpl(this, fromClass);
        getWindow().setSoftInputMode(37);
        nightMode = FunctionUtils.isNightModeUsed();
        bottomLayout = findViewById(R.id.register_way_bottom_layout);

        regionLayout = findViewById(R.id.select_region_layout);
        ViewGroup regionOuterLayout = findViewById(R.id.left_layout);

        regionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!agreeChecked){
                    showTips(getString(R.string.please_agree_privacy), 1);
                    return;
                }
                ChoseRegionActivity.start(PadSetupMsgLoginActivity.this, 1, 6);
            }
        });
        backView = findViewById(R.id.title_back);
        regionCodeText = findViewById(R.id.select_region_text);
        phoneEdit = findViewById(R.id.username);
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEdit = findViewById(R.id.password);
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        verifyCodeTimer = findViewById(R.id.verify_code_tv);
        passwordLoginText = findViewById(R.id.password_login_text);

        ViewGroup agreeCheckBoxLayout = findViewById(R.id.agree_checkbox_layout_with_text);
        protocolText = findViewById(R.id.protocol_text);
        String url1 = "https://account.example/usrprd/v5/pro/regpro";
        String url2 = "https://account.example/protocal/v5/privacy";
        String url3 = "permission";
        String url4 = "cloud";
        // The string resource takes four arguments: two page URLs and two bare keywords. The click
        // listener below tells them apart by exact string match.
        String htmlPre = String.format(getString(R.string.protocol), url1, url2, url3, url4);
        String htmlSuffix = "\u200b";
        FunctionUtils.setHtmlLinkText(Html.fromHtml(htmlPre+htmlSuffix), protocolText,
                BaseLib.getContext(), null, new LinkClickListener() {
                    @Override
                    public void a(String linkUrl) {

                        // The permission and cloud keywords open dialogs on this page. Any other
                        // link, including both URLs, opens BannerWebActivity with the current
                        // agreement state.
                        if (url3.equals(linkUrl)) {
                            showPermissionDialog(true);
                            return;
                        }

                        if (url4.equals(linkUrl)) {
                            showCloudSyncDialog(true);
                            return;
                        }
                        BannerWebActivity.startWithUrlAndFrom(PadSetupMsgLoginActivity.this, linkUrl, "from_setup", agreeChecked);
                    }
                });
        // A transparent highlight stops a tapped link span from showing a colored background.
        protocolText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        agreeCheckBox = findViewById(R.id.agree_checkbox);

        loginButton = findViewById(R.id.login_btn);
        cancelButton = findViewById(R.id.manual_cancle);
        // Starts disabled. Only checkPhoneInput and checkCodeInput ever enable it, once both
        // fields meet the length rules.
        loginButton.setEnabled(false);
    }

    /**
     * 跳转绑定手机号/邮箱页面
     */
    private void goBindPhone(AccountInfoEx bean) {
        VLog.i("LoginMsgSetupActivity", "onBindPhoneEmail() enter");
        if (bean == null) {
            VLog.e("LoginMsgSetupActivity",
                    "onBindPhoneEmail() , mAccountInfo is null......");
            return;
        }

        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        String phoneNum = bean.getPhoneNum();
        String emailBind = bean.getEmail();
        String randomNumBind = bean.getRandomNum();
        intent.putExtra("phonenum", phoneNum);
        intent.putExtra("email", emailBind);
        intent.putExtra("randomNum", randomNumBind);
        intent.putExtra("forcebind", false);
        intent.putExtra("regionCode", bean.getRegionCode());
        startActivity(intent);
    }

    /**
     * Restores the region code and the last random number saved before recreation.
     */
    private void restoreSavedValues() {
        if (!TextUtils.isEmpty(regionCode)) {
            regionCodeText.setText(regionCode);
        }
        // Passing the restored number back lets the presenter carry on with the same random number
        // after recreation.
        if (!TextUtils.isEmpty(lastRandomNum)) {
            presenter.setLastRandomNum(lastRandomNum);
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Registering here is what makes onKeyboardShow and onKeyboardHide fire.
        KeyboardHelper.register(this, this);

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking the box enables network use, tells the presenter, and fills the phone
                // field from the device number when one is available. Unticking clears login
                // state.
                agreeChecked = isChecked;
                if (agreeChecked) {
                    allowNetworkUse();
                    presenter.onPrivacyAgreed();
                    onPrivacyAgreed2();
                    String phone = FunctionUtils.getPhoneNumber(getApplicationContext());
                    if (!TextUtils.isEmpty(phone)) {
                        phoneEdit.setText(phone);
                    }
                }else {
                    clearLoginState();
                }
            }
        });

        codeEdit.setHintText(getString(R.string.register_message_hint));
        phoneEdit.setHintText(getString(R.string.bind_phone_input_hint));

        codeEdit.setFocusChangeListener(new CustomEditView.FocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The timer text's selected state follows the code field's focus, so the two look
                // active together.
                verifyCodeTimer.setSelected(hasFocus);
                if (hasFocus) {
                    lastInputTime = System.currentTimeMillis();
                }
            }
        });

        phoneEdit.setFocusChangeListener(new CustomEditView.FocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lastInputTime = System.currentTimeMillis();
                }
            }
        });

        // Each edit to the phone field re-checks whether the login button may be enabled.
        phoneEdit.setTextChangeListener(new CustomEditView.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkPhoneInput(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onAfterText(String text) {

            }
        });

        codeEdit.setTextChangeListener(new CustomEditView.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkCodeInput(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onAfterText(String text) {

            }
        });

        // Checks agreement and account validity, then shows loading and asks the presenter to send
        // a code. The countdown itself starts only when onVerifyCodeResult reports success.
        verifyCodeTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!agreeChecked){
                    showTips(getString(R.string.please_agree_privacy), 0);
                    return;
                }
                String account = phoneEdit.getText();
                if (!PasswordUtils.checkAccountValid(PadSetupMsgLoginActivity.this, account)) {
                    return;
                }
                // A countdown carried over from saved state is restarted once, on the first tap
                // that sends a request.
                if (countTime > 0) {
                    countTime = 0;
                    verifyCodeTimer.restartCountdown();
                }
                // The visible region text, such as "+86", goes through AreaCodeUtils.getAreaCode
                // before it reaches the presenter.
                String code = regionCodeText.getText().toString();
                showLoadingDialog(null);
                presenter.requestVerifyCode(account,
                        AreaCodeUtils.getAreaCode(code), null, null);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!agreeChecked){
                    showTips(getString(R.string.please_agree_privacy), 0);
                    return;
                }
                String account = phoneEdit.getText();
                String code = codeEdit.getText();
                if (!PasswordUtils.checkAccountValid(PadSetupMsgLoginActivity.this, account)) {
                    return;
                }
                // The account check runs first, so an invalid number is reported before a missing
                // code. An empty code only shows a toast.
                if (TextUtils.isEmpty(code)) {
                    showToast(R.string.register_message_hint, 0);
                    return;

                }
                String region = regionCodeText.getText().toString();
                showLoadingDialog(null);
                presenter.loginByVerifyCode(account,
                        AreaCodeUtils.getAreaCode(region), code, null);

            }
        });


        passwordLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come too close together are dropped before anything else happens.
                if (!FunctionUtils.isNotRapidClick()) {
                    return;
                }
                // The presenter hears about the switch only after agreement, but the password page
                // opens either way.
                if (agreeChecked) {
                    presenter.onSwitchPasswordLogin();
                }
                Intent intent = new Intent(PadSetupMsgLoginActivity.this, PadSetupPasswordLoginActivity.class);
                intent.putExtra("login_type", "10003");
                intent.putExtra("accountAuthenticatorResponse", accountAuthenticatorResponse);
                // Started with request code 3. A result code of 1 for that request closes this
                // page too, in onActivityResult.
                startActivityForResult(intent, 3);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Decides whether the login button may be enabled from the phone side, using the region text.
     * Example: region "+86" and 12345678901234 typed (14 digits) gives 12345678901 after
     * truncation, and the button is enabled if the code field is non-empty.
     */
    private void checkPhoneInput(String text) {
        if ("+86".equals(regionCodeText.getText().toString())) {
            if (text.length() < PHONE_NUMBER_LENGTH) {
                VLog.d("TAG", "input is null");
                loginButton.setEnabled(false);
            } else {
                if (text.length() > PHONE_NUMBER_LENGTH) {
                    phoneEdit.setText(text.substring(0, PHONE_NUMBER_LENGTH));
                }
                // This branch only enables. With an empty code field, the button keeps its current
                // state.
                if (codeEdit.getText().length() > 0) {
                    loginButton.setEnabled(true);
                }
            }
        } else {
            // Other regions need just one phone character plus a non-empty code.
            if (text.length() > 0) {
                if (codeEdit.getText().length() > 0) {
                    loginButton.setEnabled(true);
                }
            }else {
                loginButton.setEnabled(false);
            }
        }
    }

    /**
     * Does the same check from the code side. An empty code always disables the button. Under
     * "+86" the phone must be exactly 11 characters, and in other regions it only needs to be
     * non-empty. Example: region "+44", a 7-character phone and a 6-digit code enable the button.
     */
    private void checkCodeInput(String text) {
        if (text.length()<=0) {
            loginButton.setEnabled(false);
        } else if ("+86".equals(regionCodeText.getText().toString())) {
            if (phoneEdit.getText().length()==PHONE_NUMBER_LENGTH) {
                loginButton.setEnabled(true);
            }
        } else {
            if (phoneEdit.getText().length() > 0) {
                loginButton.setEnabled(true);
            }
        }
    }


    @Override
    public void showVerifyPopup(String w1, String bottomBtnInfo) {
        // Opens VerifyPopupActivity with the presenter's two strings, a mode chosen by
        // isSetupFlow, and a fixed final argument of 1.
        VerifyPopupActivity.start(this, isSetupFlow ? 11 : 3, w1, bottomBtnInfo,1);
    }

    @Override
    public void onAccountResult(int i, AccountInfo accountInfo) {
        // Records the outcome in callbackState before the base class handles the result. Other
        // values of i leave callbackState unchanged.
        if (i == -1) {
            callbackState = 1;
            accountInfo.getAuthtoken();
            accountInfo.getId();
        } else if (i == -3) {
            callbackState = 2;
        }
        super.onAccountResult(i, accountInfo);
    }

    @Override
    public void onVerifyCodeResult(int i) {
        // 0 starts a fresh countdown and 10117 restarts it. Any other value leaves the timer
        // untouched.
        if (i == 0) {
            verifyCodeTimer.startCountdown();
        } else if (i == 10117) {
            verifyCodeTimer.restartCountdown();
        }
    }

    @Override
    public void toSetPwdRegister(String token) {
        // Passes the presenter's token, along with the typed phone, code and region text, to the
        // password-setting register page.
        Intent setPwdIntent = new Intent(this, SetPwdMsgRegisterActivity.class);
        setPwdIntent.putExtra("randomNum", token);
        setPwdIntent.putExtra("account", phoneEdit.getText());
        setPwdIntent.putExtra("code", codeEdit.getText());
        setPwdIntent.putExtra("regionPhoneCode", regionCodeText.getText().toString());
        setPwdIntent.putExtra("pageFrom", "LoginMsgSetupActivity");
        startActivity(setPwdIntent);
    }

    @Override
    public void onProtocolStateChanged(boolean z) {
    }

    @Override
    public void showMessage(String msg, int type) {
    }

    @Override
    public void onKeyboardHide(int scrollY) {
        VLog.i("LoginMsgSetupActivity", " keyBoardHide " + isLandscape());
        // Shows the bottom layout again in any orientation, undoing onKeyboardShow.
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void loginSuccAndBind(int type, String authToken, AccountInfoEx accountInfo) {
        VLog.i("LoginMsgSetupActivity", "loginSuccAndBind() , code = " + type + " , msg = ");
        if (accountInfo == null) {
            return;
        }
        AccountSyncHelper.sync(fromPackage, fromDetail);
        onLoginSuccess(accountInfo);
        goBindPhone(accountInfo);
    }

    @Override
    public void onLoginSuccess(AccountInfoEx infoEx) {
        if (infoEx != null) {
            AccountManagerHelper.getInstance().updateToken("", infoEx.getVivotoken());
        }
        AccountInfoUtils.saveAccountInfo(infoEx);

        if (infoEx != null) {
            AccountManagerHelper.getInstance().updateToken("", infoEx.getVivotoken());
        }
        AccountManagerHelper.getInstance().bindActivity(this);
        AccountManagerHelper.getInstance().notifyLoginResult(PadSetupMsgLoginActivity.class.getSimpleName(),
                -1, infoEx, resultCallback, fromPackage,
                fromDetail, false);
        clearPendingLogin();
        if (infoEx != null) {
            infoEx.getAuthtoken();
            infoEx.getId();
        }
        saveAccountHistory();
        finish();
    }

    @Override
    public String getLoginAccount() {
        return null;
    }

    @Override
    public void onLoginTypeResult(String s, int loginType, String val) {

    }

    @Override
    public void fillVerifyCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            codeEdit.setText(code);
        }
    }

    @Override
    public void onAccountInfoLoaded(AccountInfoEx info) {

    }

    @Override
    public void onNeedRealName(String token, boolean isNeedRealName) {

    }

    @Override
    public void onLoginStatusResult(int retcode, String msg, String status, boolean isAccountNoSecure, String showAccountValueType, String marketMsg, String title, String subTitle) {
        VLog.i("LoginMsgSetupActivity", "login stat = " + status + ", showAccountValueType = " + showAccountValueType + marketMsg + title + subTitle);
        smsRandomNum = msg;
        if (retcode == 10152) {
            LoginReplayAccountActivity.start(this, 1,
                    phoneEdit.getText(), msg, showAccountValueType, marketMsg, title, subTitle, isAccountNoSecure, 1001);
        } else if (retcode == 10153) {
            dismissLoadingDialog();
            showConfirmDialog();
            if (presenter != null) {
                presenter.onConfirmDialogShow();
            }
        }
    }

    @Override
    public void onLoginFailed(int retcode, boolean isHistoryAccount) {

    }

    @Override
    public void showErrorTips(String msg) {
        showTipsDialog(msg);
    }

    @Override
    public void onKeyboardShow(int scrollY) {
        VLog.i("LoginMsgSetupActivity", " keyBoardShow " + isLandscape());
        if (isLandscape()) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.d("LoginMsgSetupActivity", "requestCode" + requestCode + "resultCode" + resultCode);
        SecureIntent secureIntent = null;
        if (data != null) {
            secureIntent = new SecureIntent(data);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A returned token and constId re-send the code request with them attached. If the
                // token, the id or the typed phone is empty, the result is dropped.
                case 1:
                    if (secureIntent == null) {
                        return;
                    }
                    String token = secureIntent.getStringExtra("token");
                    String id = secureIntent.getStringExtra("constId");
                    String phoneNum = phoneEdit.getText();
                    String phoneAreaCode = regionCodeText.getText().toString();
                    if (TextUtils.isEmpty(token) || TextUtils.isEmpty(phoneNum)
                            || TextUtils.isEmpty(id)) {
                        return;
                    }
                    showLoadingDialog(null);
                    presenter.requestVerifyCode(phoneNum,
                            AreaCodeUtils.getAreaCode(phoneAreaCode), token, id);
                    break;
                // Applies the chosen region and re-runs checkPhoneInput, because the length rule
                // depends on whether the region is "+86".
                case 6:
                    if (secureIntent == null) {
                        return;
                    }
                    String regPhoneCode = secureIntent.getStringExtra("regionPhoneCode");
                    VLog.i("LoginMsgSetupActivity", "regPhoneCode=" + regPhoneCode);
                    if (!TextUtils.isEmpty(regPhoneCode)) {
                        regionCodeText.setText(regPhoneCode);
                    }
                    checkPhoneInput(phoneEdit.getText());
                    break;
                // A returned AccountInfoEx completes login, which calls finish. A returned region
                // is applied whether or not that happened.
                case 2:
                    if (secureIntent != null) {
                        Serializable object = secureIntent.getSerializableExtra("resultData");
                        if (object != null) {
                            if (object instanceof AccountInfoEx) {
                                onLoginSuccess((AccountInfoEx) object);
                            }
                        }
                    }
                    if (secureIntent != null) {
                        String regionCode = secureIntent.getStringExtra("regionPhoneCode");
                        VLog.i("LoginMsgSetupActivity", "regPhoneCode=" + regionCode);
                        if (!TextUtils.isEmpty(regionCode)) {
                            regionCodeText.setText(regionCode);
                        }
                        checkPhoneInput(phoneEdit.getText());
                    }
                    break;
                // Results from both the replay-account page and the confirm-dialog web page arrive
                // here. The returned random number is used to log in with the phone stripped of
                // spaces and an empty code argument.
                case 1001:
                    if (secureIntent == null) {
                        return;
                    }
                    String randomNum = secureIntent.getStringExtra("randomNum");
                    String accountName = phoneEdit.getText().replace(" ", "");
                    String accountRegion = regionCodeText.getText().toString();
                    String region = AreaCodeUtils.getAreaCode(accountRegion);
                    presenter.loginByRandomNum(accountName,
                            region, "", randomNum);
                    break;
                default:
                    break;
            }
        } else if (requestCode == 3 && resultCode == 1) {
            finish();
        }
    }

    /**
     * 保存用户历史账号
     */
    protected void saveAccountHistory() {
        // 登录成功后保存历史登录记录
        String region = regionCodeText.getText().toString();
        if (!TextUtils.isEmpty(region)) {
            AccountHistoryManager accountHistoryManager = AccountHistoryManager.getInstance();
            accountHistoryManager.addHistory(2, new AccountHistoryBean(phoneEdit.getText(), region));
            accountHistoryManager.addHistory(3, new AccountHistoryBean(phoneEdit.getText(), region));
        }
    }

    // clear login
    protected void clearPendingLogin() {
        // Asks the presenter to clear login state, with true and no further data.
        presenter.clearLogin(true, null);
    }

    @Override
    public void onForceBindPhone(String random, String loginName) {
        // 强制绑定手机号
        Intent it = new Intent(this, AccountBindPhoneActivity.class);
        it.putExtra("randomNum", random);
        it.putExtra("forcebind", true);
        if (!TextUtils.isEmpty(loginName)) {
            it.putExtra("openid", loginName);
        }
        startActivityForResult(it, 4);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.i("LoginMsgSetupActivity", "-----------onSaveInstanceState----------------");
        outState.putString("regionCode", regionCodeText.getText().toString());
        outState.putString("phone", phoneEdit.getText());
        outState.putString("code", codeEdit.getText());
        // The timer's current remaining time, restored later as countTime.
        outState.putLong("countTime", verifyCodeTimer.getCurTime());
        if (presenter != null) {
            outState.putString("lastRandomNum", presenter.getLastRandomNum());
        }
        outState.putString("smsRandomNum", smsRandomNum);
        outState.putBoolean("is_show_tips_dialog", dialogCancelable);
        outState.putString("tips_msg", cachedAccountName);

    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VLog.i("LoginMsgSetupActivity", "-----------onRestoreInstanceState----------------");
        String savedRegionCode = savedInstanceState.getString("regionCode");
        String phone = savedInstanceState.getString("phone");
        String code = savedInstanceState.getString("code");
        smsRandomNum = savedInstanceState.getString("smsRandomNum");

        if (!TextUtils.isEmpty(savedRegionCode)) {
            regionCodeText.setText(savedRegionCode);
        }
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        } else {
            // An empty saved phone explicitly clears the field rather than leaving earlier text.
            phoneEdit.setText("");
        }
        if (!TextUtils.isEmpty(code)) {
            codeEdit.setText(code);
        }


        countTime = savedInstanceState.getLong("countTime");
        // A positive remaining time restarts the timer from that value, not from its full length.
        // It also makes the next code tap that sends a request restart the countdown.
        if (countTime > 0) {
            verifyCodeTimer.setTotalTime(countTime);
            verifyCodeTimer.startCountdown();
        }
    }

    @Override
    public void onDialogPositiveClick(String tag) {
        VLog.d("LoginMsgSetupActivity", "onCommonPositiveClick,tag:" + tag);
        if ("PadSetupMsgLoginActivity_ConfirmDialog".equals(tag)) {
            if (presenter != null) {
                presenter.onConfirmDialogConfirm();
            }
            AuthenticationWebActivity.start(this, 1001,
                    smsRandomNum);
        }
    }

    @Override
    protected void onResume() {
        VLog.d("LoginMsgSetupActivity", "onResume");
        super.onResume();
        // Focus and the soft keypad are requested 200 ms after resume, through a runnable posted
        // on the phone field.
        phoneEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                phoneEdit.requestEditFocus();
                showInputKeypad(phoneEdit.getEditText());
            }
        }, 200);
    }

    /**
     * 显示需要身份验证的确认弹窗
     */
    protected void showConfirmDialog() {
        VLog.d("LoginMsgSetupActivity", "showConfirmDialog");
        // The details text is formatted with the device name. The tag passed below must stay equal
        // to the one onDialogPositiveClick compares against.
        String title = getResources().getString(R.string.authation_need);
        String tips = String.format(getResources().getString(R.string.authation_need_details),
                DeviceUtils.getDeviceName());
        String confirm = getResources().getString(R.string.authation_need_confirm);
        String cancel = getResources().getString(R.string.cancel);
        confirmDialog = DialogFactory.createConfirmDialog(this, getDialogFragmentManager(),
                "PadSetupMsgLoginActivity_ConfirmDialog", title, tips, confirm, cancel);
        confirmDialog.setDialogListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VLog.d("LoginMsgSetupActivity", "---------onBackPressed-----");
        // Logged later in onDestroy as the back-press outcome.
        callbackState = 3;
        VLog.d("LoginMsgSetupActivity", "mOneKeyLoginJumpType=" + loginType);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean curNightMode = FunctionUtils.isNightModeUsed();
        VLog.i("LoginMsgSetupActivity", "-----------onConfigurationChanged()----------");
        VLog.d("LoginMsgSetupActivity", "mIsNightMode=" + nightMode + ",curNightMode=" + curNightMode);

        // A change from the night mode captured in initViews closes the page instead of re-theming
        // it.
        if (nightMode != curNightMode) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        VLog.d("LoginMsgSetupActivity", "onPause");
        super.onPause();
        // Any loading dialog is dismissed whenever the page leaves the foreground.
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VLog.i("LoginMsgSetupActivity", "---------onDestroy()---------");
        VLog.d("LoginMsgSetupActivity", "mCallbackState=" + callbackState);
        // The timer is null-checked here, but presenter is not, so this path expects initViews to
        // have run.
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancelCountdown();
        }
        presenter.detachView(this);
    }

    /**
     * Allow use network
     */
    public void allowNetworkUse() {
        VLog.d("LoginMsgSetupActivity", "mark request allowd...");
        PreferenceUtils.putBoolean(this, "sp_allow_use_network", true);
        //initNet
        NetworkPermissionHelper.initNet(App.getInstance());
        presenter.onNetworkAllowed(!TextUtils.isEmpty(phoneEdit.getText()));

    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        allowNetworkUse();
        presenter.onNetworkAllowed(!TextUtils.isEmpty(phoneEdit.getText()));
        if (!CountryHelper.getInstance().isOverseas()) {
            presenter.onDomesticNetworkAllowed(!TextUtils.isEmpty(phoneEdit.getText()));
        }
        if (PreferenceUtils.getBoolean(BaseLib.getContext(), "sp_allow_use_network")) {
            ConfigManager.getInstance().requestConfig(null);
        }

        if (AccountManager2.getInstance().shouldFinish()) {
            AccountManager2.getInstance().resetFinishFlag();
            finish();
        }
    }
}
