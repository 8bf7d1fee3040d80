/*
 * Runs a tablet login screen where the user signs in with a phone number, a region code and an SMS
 * verification code. A PadLoginPresenter does the network work and reports back through the
 * PadLoginView callbacks implemented here. Watchers on the phone and code fields enable the login
 * button once the lengths fit. Other pages return through onActivityResult under request codes 1,
 * 2, 1001 and the 3/5 pair. loginJumpType records how the page ends, so that onBackPressed and
 * onDestroy report a cancel to the caller at most in the right cases, and saved state carries the
 * inputs, the countdown and the random numbers across recreation.
 */
package com.evmerel.account.pad.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.activity.AccountBindPhoneActivity;
import com.evmerel.account.activity.AuthenticationWebActivity;
import com.evmerel.account.function.web.BannerWebActivity;
import com.evmerel.account.activity.ChoseRegionActivity;
import com.evmerel.account.activity.LoginReplayAccountActivity;
import com.evmerel.account.activity.QuestionForLoginActivity;
import com.evmerel.account.activity.SetPwdMsgRegisterActivity;
import com.evmerel.account.activity.VerifyPopupActivity;
import com.evmerel.account.application.App;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.base.manager.AccountManager2;
import com.evmerel.account.base.manager.data.AccountHistoryManager;
import com.evmerel.account.base.manager.data.ConfigManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.network.NetworkPermissionHelper;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.PrivacyAgreementManager;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.RegionUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.helper.AccountManagerHelper;
import com.evmerel.account.manager.AccountSyncHelper;
import com.evmerel.account.manager.AccountSessionManager;
import com.evmerel.account.pad.common.BasePadLoginActivity;
import com.evmerel.account.pad.common.contract.PadLoginPresenter;
import com.evmerel.account.pad.common.contract.PadLoginView;
import com.evmerel.account.pad.common.presenter.PadLoginPresenterImpl;
import com.evmerel.account.utils.AccountInfoUtils;
import com.evmerel.account.utils.KeyboardHelper;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.widget.CustomEditView;
import com.evmerel.account.widget.SpinnerEditView;
import com.evmerel.account.widget.VerifyCodeTimerTextView;
import com.torviria.widget.button.VButton;
import com.vivo.frameworksupport.widget.CompatCheckBox;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.List;

/**
 * Implements PadLoginView so the presenter created in initViews can push results into this page,
 * and KeyboardHelper.CountDownListener so the helper created in onStart can call back into it.
 */
public class PadMsgLoginActivity extends BasePadLoginActivity implements PadLoginView,
        KeyboardHelper.CountDownListener {
    private static final String TAG = "LoginMsgPadActivity";
    private TextView titleView;

    private Button scanLoginButton;

    /**
     * 登录按钮
     */
    private VButton loginButton;

    /**
     * 手机号输入框
     */
    private SpinnerEditView phoneEditView;
    /**
     * 验证码输入框
     */
    private CustomEditView codeEditView;
    /**
     * 地区代码
     */
    private TextView regionCodeView;

    /**
     * 切换到账号密码登录页面
     */
    private TextView passwordLoginView;

    /**
     * 验证码计时器
     */
    private VerifyCodeTimerTextView verifyCodeTimer;

    private ViewGroup regionSelectLayout;

    private ViewGroup loadingLayout;
    private CompatCheckBox agreeCheckBox;
    private TextView privacyTextView;
    private ViewGroup privacyLayout;
    private TextView cloudTextView;
    private KeyboardHelper permissionHelper;
    private Intent loginIntent;
    /**
     * onDestroy reports a cancel only while this is still 0, so every path that ends the page on
     * purpose must set a non-zero value before finish.
     */
    public int loginJumpType = 0;//0代表流程中断 1澈底成功登录 2流程没成功，结束接入SDK流程 3 back key，结束接入SDK流程 4 转到扫码登录
    /**
     * Filled from the "login_type" extra; while it is empty or null, both onBackPressed and
     * onDestroy may call notifyLoginCancel.
     */
    private String loginType = "";

    /**
     * Holds the response of the last onLoginVerifyResult and is handed to
     * AuthenticationWebActivity when the confirm dialog is accepted; it is kept across recreation.
     */
    private String smsRandomNum = "";
    /**
     * Remaining countdown read back in onRestoreInstanceState; a positive value resumes the timer
     * there and makes the send-code click call restartCountdown first.
     */
    private long countTime;
    private PadLoginPresenter loginPresenter;
    /**
     * Set by onRandomNumReceived and sent with loginBySmsCode; null or stale until the presenter
     * supplies one.
     */
    private String randomNum;
    private CommonDialog confirmDialog;
    /**
     * Mirrors whether the history dropdown is open, so that after recreation the keyboard is kept
     * hidden instead of covering the list.
     */
    private boolean historyToggleChecked;
    /**
     * Both this and lastRandomNum are read only from saved state in initContent, before initViews
     * and initRegionAndHistory consume them.
     */
    private String lastRegionCode;
    private String lastRandomNum;

    /**
     * Order matters here: the intent extras and saved values are read before initViews, because
     * initViews builds the presenter with lastRandomNum and initRegionAndHistory later prefers
     * lastRegionCode. The inherited dialogCancelable and cachedAccountName are restored so
     * applyNavigationIcon can show the tips dialog again.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(2131493034);
        getDataFromIntent6();
        if (savedInstanceState != null) {
            lastRegionCode = savedInstanceState.getString("regionCode");
            historyToggleChecked = savedInstanceState.getBoolean("historyToggleCheck");
            lastRandomNum = savedInstanceState.getString("lastRandomNum");
            dialogCancelable = savedInstanceState.getBoolean("is_show_tips_dialog");
            cachedAccountName = savedInstanceState.getString("tips_msg");
        }
        initViews();
    }

    /**
     * Runs once the views exist. Region and history are filled first. Config loading and
     * page-shown reporting start only when privacy is agreed and all permissions are granted. The
     * tips dialog comes back if it was showing before recreation.
     */
    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        initRegionAndHistory();
        if (isPrivacyAgreed() && isAllPermissionGranted()) {
            onAllPermissionGranted2();
            initLoginState();
        }
        if (dialogCancelable) {
            showTipsDialog(cachedAccountName);
        }
    }

    /**
     * The toolbar's right button is blocked with a toast until privacy is agreed; otherwise the
     * click is reported and the help page opens with the literal source "3".
     */
    @Override
    protected void onRightButtonClick2() {
        if (!isPrivacyAgreed()) {
            showToast(getString(2131821824), Toast.LENGTH_SHORT);
            return;
        }
        loginPresenter.reportQuestionClick();
        QuestionForLoginActivity.startFromActivity(this, "3");
    }

    /**
     * Applies only when the region field reads "+86": fewer than 11 characters disables login, and
     * more than 11 is cut back to the first 11. For example, typing "138001380001" sets the field
     * to "13800138000". Other regions leave the button untouched here, and their phone is checked
     * by PasswordUtils.isValidPhone on click.
     */
    private void validatePhoneInput(String str) {
        String regionCode = regionCodeView.getText().toString();
        if ("+86".equals(regionCode)) {
            //中国地区
            int length = str.length();
            if (length < 11) {
                loginButton.setEnabled(false);
            } else if (length > 11) {
                phoneEditView.setText(str.substring(0, 11));
                // The button is enabled only when the code field also holds exactly 6 characters,
                // matching validateCodeInput.
                if (codeEditView.getText().length() == 6) {
                    loginButton.setEnabled(true);
                }
            } else {
                if (codeEditView.getText().length() == 6) {
                    loginButton.setEnabled(true);
                }
            }
        }

    }

    /**
     * The code must be exactly 6 characters, and a longer paste is cut to the first 6. The phone
     * length is only checked when the region is "+86", so for other regions a 6-character code
     * alone enables login.
     */
    private void validateCodeInput(String str) {
        String regionCode = regionCodeView.getText().toString();
        int length = str.length();
        if (length < 6) {
            loginButton.setEnabled(false);
        } else if (length > 6) {
            codeEditView.setText(str.substring(0, 6));
            if (!"+86".equals(regionCode) || phoneEditView.getText().length() == 11) {
                loginButton.setEnabled(true);
            }
        } else {
            if (!"+86".equals(regionCode) || phoneEditView.getText().length() == 11) {
                loginButton.setEnabled(true);
            }
        }

    }

    /**
     * Any exception while reading the intent is logged and swallowed, leaving loginType as "" so
     * page setup continues.
     */
    private void getDataFromIntent6() {
        try {
            loginIntent = getIntent();
            if (loginIntent == null) {
                return;
            }
            loginType = loginIntent.getStringExtra("login_type");
        } catch (Exception e) {
            VLog.e("LoginMsgPadActivity", "getDataFromIntent()", e);
        }
    }

    /**
     * Creates the presenter before any listener is bound, because every listener forwards to it;
     * the login button starts disabled until the validators enable it.
     */
    private void initViews() {
        // ADJUST_PAN shifts the window instead of resizing it when the keyboard opens, and
        // STATE_VISIBLE asks for the keyboard on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        loginPresenter = new PadLoginPresenterImpl(this);
        // Gives the new presenter the random number it held before recreation, so a login in
        // progress keeps its value.
        if (!TextUtils.isEmpty(lastRandomNum)) {
            loginPresenter.setLastRandomNum(lastRandomNum);
        }
        loginButton = findViewById(R.id.account_login_by_msg);
        phoneEditView = findViewById(R.id.login_msg_phone_spin);
        phoneEditView.setPopWindowAnchorView(findViewById(R.id.phone_number_value_rl));
        phoneEditView.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEditView = findViewById(R.id.account_code_edit);
        regionCodeView = findViewById(R.id.phone_number_value);
        passwordLoginView = findViewById(R.id.login_password);
        verifyCodeTimer = findViewById(R.id.verify_code_countdown_timer);
        regionSelectLayout = findViewById(R.id.login_region);
        loginButton.setEnabled(false);
        loadingLayout = findViewById(R.id.loading_layout);
        codeEditView.setInputType(InputType.TYPE_CLASS_NUMBER);

        ViewGroup textLayout = (ViewGroup) findViewById(R.id.use_password_pad_rl);
        agreeCheckBox = (CompatCheckBox) findViewById(R.id.privacy_checkbox_view_pad);
        privacyTextView = findViewById(R.id.privacy_policy_text_pad);
        // The format fills the first two slots with page addresses and the last two with the
        // tokens "permission" and "cloud". onLinkClick routes those two tokens to dialogs instead
        // of web pages.
        FunctionUtils.setHtmlLinkText(
                Html.fromHtml(String.format(getString(2131821726),
                        "https://accounts.example/terms",
                        "https://accounts.example/privacy",
                        "permission",
                        "cloud") + "\u200b"),
                privacyTextView, BaseLib.getContext(), null,
                new LinkClickListener() {
                    @Override
                    public void onLinkClick(String url) {
                        if ("permission".equals(url)) {
                            showPermissionDialog(true);
                            return;
                        }
                        if ("cloud".equals(url)) {
                            showCloudSyncDialog(true);
                            return;
                        }
                        // Every other link opens in a web page, passing the current agreement
                        // state from PrivacyAgreementManager.
                        BannerWebActivity.startWithUrlAndFrom(PadMsgLoginActivity.this,
                                url,
                                "from_setup",
                                PrivacyAgreementManager.getInstance().isAgreed());
                    }
                });
        // A transparent highlight keeps a tapped link from leaving a coloured background on the
        // text.
        privacyTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        privacyLayout = findViewById(R.id.privacy_layout_pad);

        cloudTextView = findViewById(R.id.cloud_policy_text_pad);
        Spanned cloudEndHtml = Html.fromHtml(getString(2131821594));
        FunctionUtils.setHtmlLinkText(cloudEndHtml, cloudTextView, BaseLib.getContext(), null,
                new LinkClickListener() {
                    @Override
                    public void onLinkClick(String url) {
                        BannerWebActivity.startWithUrlAndCheckbox(PadMsgLoginActivity.this,
                                url, true);
                    }
                });
        cloudTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));

        scanLoginButton = findViewById(R.id.scan_login_button);
        // The scan-login entry is hidden when the caller is one of the two listed packages;
        // callerPackage comes from the base class.
        if ("com.vivo.familycare.local".equals(callerPackage)
                || "com.vivo.familycare".equals(callerPackage)) {
            scanLoginButton.setVisibility(View.GONE);
        }
        titleView = findViewById(R.id.title_textview);
        RegionUtils.setTextWeight(titleView, 75);

        bindListeners();
        // When the base-class check passes but the manager's flag is off, only the cloud notice is
        // shown. In every other case the checkbox layout is shown and the cloud notice is hidden.
        if (isPrivacyAgreed() && !PrivacyAgreementManager.getInstance().isAgreed()) {
            cloudTextView.setVisibility(View.VISIBLE);
            privacyLayout.setVisibility(View.GONE);
        } else {
            privacyLayout.setVisibility(View.VISIBLE);
            cloudTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the network-allowed flag before initialising NetworkPermissionHelper, then tells the
     * presenter whether the phone field was already filled from history or pre-input.
     */
    private void initLoginState() {
        //App放开网络权限
        PreferenceUtils.putBoolean(this, "sp_allow_use_network", true);
        //初始化网络权限
        NetworkPermissionHelper.init(App.getInstance());
        loginPresenter.onPageShown(!TextUtils.isEmpty(phoneEditView.getText()));
    }

    /**
     * 绑定手机号
     */
    private void onBindPhoneEmail2(AccountInfoEx accountInfo) {
        VLog.i(TAG, "onBindPhoneEmail() enter");
        if (accountInfo == null) {
            VLog.e(TAG, "onBindPhoneEmail() , mAccountInfo is null......");
            return;
        }
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        String phoneNum = accountInfo.getPhoneNum();
        String email = accountInfo.getEmail();
        String randomNum = accountInfo.getRandomNum();
        intent.putExtra("phonenum", phoneNum);
        intent.putExtra("email", email);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", false);
        intent.putExtra("regionCode", accountInfo.getRegionCode());
        startActivity(intent);
    }

    /**
     * The region code is chosen in this order: the saved lastRegionCode, then the first type-2
     * history entry's area code, then a network lookup only if privacy is agreed. Type 2 is the
     * same history list that onLoginSuccess writes to.
     */
    private void initRegionAndHistory() {
        if (toolbar != null) {
            hideTitleDivider();
            setTitleText(getString(2131821274), 0);
        }
        phoneEditView.setHintText(getString(2131821786));
        codeEditView.setHintText(getString(2131821899));
        List<AccountHistoryBean> accountHistoryBeans =
                AccountHistoryManager.getInstance().getHistory(2);
        VLog.i(TAG, "----------mLastRegionCode, ----------" + lastRegionCode);
        if (!TextUtils.isEmpty(lastRegionCode)) {
            regionCodeView.setText(lastRegionCode);
        } else if (accountHistoryBeans != null && accountHistoryBeans.size() > 0) {
            regionCodeView.setText((accountHistoryBeans.get(0)).getPhoneAreaCode());
        } else if (isPrivacyAgreed()) {
            requestRegionCode();
        }
        if (accountHistoryBeans != null && accountHistoryBeans.size() > 0) {
            for (AccountHistoryBean bean : accountHistoryBeans) {
                // Entries without an area code default to "+86", so selecting them in the dropdown
                // sets a region the validators understand.
                if (TextUtils.isEmpty(bean.getPhoneAreaCode())) {
                    bean.setPhoneAreaCode("+86");
                }
            }
            phoneEditView.setViewItemBeans(accountHistoryBeans);
            // The send-code timer is enabled only when there is history or a pre-filled phone to
            // send to.
            verifyCodeTimer.setEnabled(true);
        } else {
            String preInputPhone = FunctionUtils.getPreInputPhone(getApplicationContext());
            if (!TextUtils.isEmpty(preInputPhone)) {
                phoneEditView.setText(preInputPhone);
                verifyCodeTimer.setEnabled(true);
            }
        }
    }

    /**
     * The callback is asynchronous: it is ignored when the page is finishing or the mode is null,
     * and the field changes only once ConfigManager reports the region ready.
     */
    private void requestRegionCode() {
        ConfigManager.getInstance().requestRegion(new ConfigManager.RegionCallback() {
            @Override
            public void onRegionResult(RegionMode regionMode) {
                if (isFinishing()) {
                    return;
                }
                if (regionMode == null) {
                    VLog.e(TAG, "regionMode is null");
                    return;
                }
                if (ConfigManager.getInstance().isRegionReady()) {
                    regionCodeView.setText(regionMode.getRegionPhoneCode());
                }
            }
        });
    }

    private void bindListeners() {
        scanLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP with SINGLE_TOP brings back an existing scan page in the task instead
                // of stacking a new one.
                Intent intent = new Intent(PadMsgLoginActivity.this, PadScanLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                // Result 5 is the same code this page forwards when the password page returns it.
                // State 4 leaves the cancel to the scan login page.
                loginJumpType = 4;
                PadMsgLoginActivity.this.setResult(5);
                PadMsgLoginActivity.this.finish();
            }
        });

        regionSelectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isPrivacyAgreed()) {
                    showToast(getString(2131821824), Toast.LENGTH_SHORT);
                    return;
                }
                // Request code 2 pairs with case 2 in onActivityResult, which applies the chosen
                // region.
                ChoseRegionActivity.start(PadMsgLoginActivity.this, 1, 2);
            }
        });

        phoneEditView.setOnItemClickListener(new SpinnerEditView.DropdownListener() {

            @Override
            public void onToggle(boolean showing) {
                // Opening the list hides the keyboard so it does not cover the dropdown; the state
                // is saved in onSaveInstanceState.
                historyToggleChecked = showing;
                if (showing) {
                    hideSoftInput();
                    loginPresenter.reportHistoryShow();
                }
            }

            @Override
            public void onItemRemoved(int position, AccountHistoryBean item) {
                loginPresenter.reportHistoryDelete();
                // Removal goes to the same type-2 history that initRegionAndHistory loads, so the
                // deleted number stays gone on the next visit.
                AccountHistoryManager.getInstance().removeHistory(2, item);
            }

            @Override
            public void onItemSelected(int position, AccountHistoryBean item) {
                // Selecting an entry switches the region to that entry's area code, which changes
                // the length rules in validatePhoneInput.
                regionCodeView.setText(item.getPhoneAreaCode());
                loginPresenter.reportHistorySelect();
            }
        });
        phoneEditView.addTextChangeListener(new SpinnerEditView.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validatePhoneInput(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onAfterText(String s) {

            }
        });

        codeEditView.setTextChangeListener(new CustomEditView.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateCodeInput(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onAfterText(String s) {

            }
        });
        verifyCodeTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped. A restored countdown (countTime > 0) is restarted
                // before the phone is validated.
                if (FunctionUtils.isNotRapidClick()) {
                    if (!isPrivacyAgreed()) {
                        showToast(getString(2131821824),
                                Toast.LENGTH_SHORT);
                        return;
                    }
                    if (countTime > 0) {
                        verifyCodeTimer.restartCountdown();
                    }
                    String phoneStr = phoneEditView.getText();
                    String regionCode = regionCodeView.getText().toString();
                    if (!PasswordUtils.isValidPhone(phoneStr, regionCode)) {
                        showToastRes(2131821390, Toast.LENGTH_SHORT);
                        return;
                    }
                    // The first send passes a null token and an empty constId. When request code 1
                    // later returns a token and constId, case 1 sends again with them.
                    loginPresenter.sendVerifyCode(phoneStr, AreaCodeUtils.formatAreaCode(regionCode), null, "");
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: privacy, a non-empty code, then a valid phone for the
                // region. Only then is the loading view shown and the SMS login started with the
                // randomNum from onRandomNumReceived.
                if (!isPrivacyAgreed()) {
                    showToast(getString(2131821824),
                            Toast.LENGTH_SHORT);
                    return;
                }
                String code = codeEditView.getText();
                if (TextUtils.isEmpty(code)) {
                    showToastRes(2131821899, Toast.LENGTH_SHORT);
                    return;
                }
                if (!PasswordUtils.isValidPhone(
                        phoneEditView.getText(), regionCodeView.getText().toString())) {
                    showToastRes(2131821390, Toast.LENGTH_SHORT);
                    return;
                }
                showLoading(null);
                loginPresenter.loginBySmsCode(phoneEditView.getText(),
                        AreaCodeUtils.formatAreaCode(regionCodeView.getText().toString()), code, randomNum);
            }
        });

        passwordLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FunctionUtils.isNotRapidClick()) {
                    loginPresenter.reportPasswordLoginClick();
                    // Started for request 3 with login_type "10003" and the authenticator
                    // response; if that page returns result 5, onActivityResult forwards 5 and
                    // closes this page too.
                    Intent intent = new Intent(PadMsgLoginActivity.this, PadPasswordLoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("login_type", "10003");
                    intent.putExtra("accountAuthenticatorResponse", authenticatorResponse);
                    startActivityForResult(intent, 3);
                }
            }
        });

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The choice is written to PrivacyAgreementManager first. Checking then runs
                // onPrivacyAgreed2, and unchecking clears the login state. onResume sets the box
                // back from that same flag.
                PrivacyAgreementManager.getInstance().setAgreed(b);
                if (b) {
                    onPrivacyAgreed2();
                    loginPresenter.reportPrivacyCheck(true);
                } else {
                    loginPresenter.reportPrivacyCheck(false);
                    clearLoginState();
                }
            }
        });
    }

    private void focusPhoneInput() {
        // In landscape the phone field loses focus and the keyboard is hidden. Otherwise focus and
        // the keypad are requested after a 200 ms delay; onResume calls this on each return.
        if (isLandscape()) {
            phoneEditView.clearFocus();
            hideSoftInput();
        } else {
            phoneEditView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    phoneEditView.requestFocus();
                    showInputKeypad(phoneEditView.getEditText());
                }
            }, 200);
        }
    }

    @Override
    public void onAccountNumber(String number, int loginType) {

    }

    @Override
    public void onFirstLogin(boolean isFirst) {

    }

    @Override
    public String getLoginAccount() {
        return null;
    }

    @Override
    public void onLoginStat(int loginStat, boolean isVerifyEmailPhone) {

    }

    @Override
    public void onAccountInfoReceived(AccountInfoEx accountInfo) {

    }

    @Override
    public void onLoginFailed(String message, int code, String detail) {

    }

    @Override
    public void fillSmsCode(String smsCode) {
        // Empty or null codes are ignored, so an empty fill cannot wipe what the user typed.
        if (!TextUtils.isEmpty(smsCode)) {
            codeEditView.setText(smsCode);
        }
    }

    @Override
    public void onAccountResult(int what, AccountInfo accountInfo) {
        super.onAccountResult(what, accountInfo);
        // -1 marks a full success (1) and -3 a failed end of the flow (2); either value keeps
        // onDestroy from reporting a cancel, and other values leave the state as it was.
        if (what == -1) {
            loginJumpType = 1;
            accountInfo.getAuthtoken();
            accountInfo.getId();
        } else if (what == -3) {
            loginJumpType = 2;
        }
    }

    @Override
    public void onLoginSuccessAndBind(int loginSource, String fromPackage, AccountInfoEx accountInfoEx) {
        VLog.i(TAG, "loginSuccAndBind() , code = " + loginSource + " , msg = ");
        // A null account returns before any reporting. Otherwise the login is reported for the
        // caller, the normal success path runs, and then the optional bind page opens.
        if (accountInfoEx == null) {
            return;
        }
        AccountSyncHelper.reportLogin(callerPackage, callerExtra);
        onLoginSuccess(accountInfoEx);
        onBindPhoneEmail2(accountInfoEx);
    }

    @Override
    public void toVerifyPopup(String npdToken, String phoneNum) {
        VerifyPopupActivity.start(this, 3, npdToken, phoneNum, 1);
    }

    @Override
    public void onLoginSuccess(AccountInfoEx accountInfo) {
        // Resets the agreement flag so the next visit asks again. It then saves the account and
        // token and notifies the caller with result -1.
        PrivacyAgreementManager.getInstance().setAgreed(false);
        AccountInfoUtils.saveAccountInfo(accountInfo);
        if (accountInfo != null) {
            AccountManagerHelper.getInstance().saveToken("", accountInfo.getVivotoken());
        }
        AccountManagerHelper.getInstance().notifyLoginResult(PadMsgLoginActivity.class.getSimpleName(),
                -1, accountInfo, callbackKey, callerPackage, callerExtra, false);
        // The phone and region are stored in both the type-2 and type-3 histories only when the
        // code field is non-empty.
        if (!TextUtils.isEmpty(codeEditView.getText())) {
            String phoneStr = phoneEditView.getText();
            String regionCode = regionCodeView.getText().toString();
            AccountHistoryManager.getInstance().addHistory(2,
                    new AccountHistoryBean(phoneStr, regionCode));
            AccountHistoryManager.getInstance().addHistory(3,
                    new AccountHistoryBean(phoneStr, regionCode));
        }
        loginPresenter.reportLoginResult(true, null);
        if (null != accountInfo) {
            accountInfo.getAuthtoken();
            accountInfo.getId();
        }
        AccountSessionManager.getInstance().refresh();
    }

    /**
     * Forced bind is started for request code 4; userName travels under the "randomNum" key, and
     * "openid" is added only for a non-empty token.
     */
    @Override
    public void toForceBindPhone(String userName, String tempToken) {
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        intent.putExtra("randomNum", userName);
        intent.putExtra("forcebind", true);
        if (!TextUtils.isEmpty(tempToken)) {
            intent.putExtra("openid", tempToken);
        }
        startActivityForResult(intent, 4);
    }

    @Override
    public void onRandomNumReceived(String response, boolean isRegister) {
        // Kept for the next loginBySmsCode and saved in onSaveInstanceState; isRegister does not
        // affect it.
        randomNum = response;
    }

    @Override
    public void finish() {
        super.finish();
        // The close transition is applied right after super.finish so it replaces the default exit
        // animation for every finish path.
        FunctionUtils.overrideCloseTransition(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.d(TAG, "requestCode" + requestCode + "resultCode" + resultCode);
        // Cases 1 and 2 read through the SecureIntent wrapper, while case 1001 reads the raw data.
        SecureIntent intent = null;
        if (data != null) {
            intent = new SecureIntent(data);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (intent == null) {
                        return;
                    }
                    String token = intent.getStringExtra("token");
                    String constId = intent.getStringExtra("constId");
                    String phoneStr = phoneEditView.getText();
                    String regionCode = regionCodeView.getText().toString();
                    // The code is sent again only when token, phone and constId are all non-empty,
                    // and the loading view is shown first.
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phoneStr)
                            && !TextUtils.isEmpty(constId)) {
                        showLoading(null);
                        loginPresenter.sendVerifyCode(phoneStr, AreaCodeUtils.formatAreaCode(regionCode),
                                token, constId);
                    }
                    break;
                case 2:
                    if (intent != null) {
                        String regPhoneCode = intent.getStringExtra("regionPhoneCode");
                        VLog.i(TAG, "regPhoneCode=" + regPhoneCode);
                        if (!TextUtils.isEmpty(regPhoneCode)) {
                            regionCodeView.setText(regPhoneCode);
                        }
                        String number = phoneEditView.getText();
                        // The phone is validated again because the "+86" length rule depends on
                        // the region just chosen.
                        validatePhoneInput(number);
                    }
                    break;
                case 1001:
                    if (data != null) {
                        // Both LoginReplayAccountActivity and AuthenticationWebActivity are
                        // started with 1001, so either one returns here. The phone's spaces are
                        // stripped before logging in with the returned random number.
                        String randomNumTemp = data.getStringExtra("randomNum");
                        loginPresenter.loginByRandomNum(phoneEditView.getText().replace(" ", ""),
                                AreaCodeUtils.formatAreaCode(regionCodeView.getText().toString()),
                                "", randomNumTemp);
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == 3 && resultCode == 5) {
            loginJumpType = 4;
            setResult(5);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VLog.d(TAG, "---------onBackPressed-----");
        // State 3 makes onDestroy skip its cancel, so with no login_type the cancel is sent once,
        // here.
        loginJumpType = 3;
        VLog.d(TAG, "mLoginJumpType=" + loginType);
        if (TextUtils.isEmpty(loginType)) {
            AccountManagerHelper.getInstance().notifyLoginCancel(0, callbackKey);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is stopped and the presenter detached so no callback reaches a destroyed
        // page, and the keyboard helper from onStart is released.
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancelCountdown();
        }

        loginPresenter.detachView(this);
        if (null != permissionHelper) {
            permissionHelper.release();
        }
        // A 0 here means no success, failure, back press or scan hand-off was recorded, such as a
        // system finish, so the caller is told the login was cancelled.
        if (loginJumpType == 0) {
            VLog.d(TAG, "mLoginJumpType=" + loginType);
            if (TextUtils.isEmpty(loginType)) {
                AccountManagerHelper.getInstance().notifyLoginCancel(0, callbackKey);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSoftInput();
    }

    /**
     * Runs after initContent has built the views, which is why the region code and lastRandomNum
     * are read there instead. The text is restored without focus, a positive countTime resumes the
     * timer with the time left, and an open dropdown keeps the keyboard hidden.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        VLog.d(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        String phoneNumber = savedInstanceState.getString("phone");
        String code = savedInstanceState.getString("code");
        String loginRandomNum = savedInstanceState.getString("randomNum");
        smsRandomNum = savedInstanceState.getString("smsRandomNum");
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneEditView.setTextWithOutFocus(phoneNumber);
        } else {
            phoneEditView.setTextWithOutFocus("");
        }
        if (!TextUtils.isEmpty(code)) {
            codeEditView.setTextWithOutFocus(code);
        } else {
            codeEditView.setTextWithOutFocus("");
        }
        countTime = savedInstanceState.getLong("countTime");
        if (!TextUtils.isEmpty(loginRandomNum)) {
            randomNum = loginRandomNum;
        }
        if (countTime > 0) {
            // 恢复计时开始
            verifyCodeTimer.setTotalTime(countTime);
            verifyCodeTimer.startCountdown();
        }
        if (savedInstanceState.getBoolean("historyToggleCheck")) {
            phoneEditView.clearFocus();
            codeEditView.clearFocus();
            hideSoftInput();
        }
    }

    @Override
    protected void onResume() {
        VLog.d(TAG, "onResume");
        super.onResume();
        // Syncing the checkbox from PrivacyAgreementManager picks up any change made while another
        // page was open, for example a web page opened with the agreement state.
        focusPhoneInput();
        agreeCheckBox.setChecked(PrivacyAgreementManager.getInstance().isAgreed());
    }

    /**
     * Each key pairs with a read in initContent or onRestoreInstanceState. countTime is the
     * timer's current value, and lastRandomNum is saved only once the presenter exists.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        VLog.d(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putString("regionCode", regionCodeView.getText().toString());
        outState.putString("phone", phoneEditView.getText());
        outState.putString("code", codeEditView.getText());
        outState.putLong("countTime", verifyCodeTimer.getCurTime());
        outState.putString("randomNum", randomNum);
        outState.putString("smsRandomNum", smsRandomNum);
        if (null != loginPresenter) {
            outState.putString("lastRandomNum", loginPresenter.getLastRandomNum());
        }
        outState.putBoolean("historyToggleCheck", historyToggleChecked);
        outState.putBoolean("is_show_tips_dialog", dialogCancelable);
        outState.putString("tips_msg", cachedAccountName);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After 200 ms the keyboard helper is created and registered on the first start; later
        // starts register it again and refresh it. onDestroy releases it.
        MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == permissionHelper) {
                    permissionHelper = KeyboardHelper.create(
                            PadMsgLoginActivity.this, PadMsgLoginActivity.this);
                    permissionHelper.register();
                } else {
                    permissionHelper.register();
                    permissionHelper.refresh();
                }
            }
        }, 200);
    }

    protected void showConfirmDialog() {
        VLog.d(TAG, "showConfirmDialog");
        String title = getResources().getString(2131821292);
        String tipsNotifyInfo = getResources().getString(2131821590);
        String notifyInfo = String.format(tipsNotifyInfo, DeviceUtils.getDeviceModel());
        String confirmButtonText = getResources().getString(2131821589);
        String cancelButtonText = getResources().getString(2131820817);
        // This tag is how onCommonPositiveClick recognises the dialog, so both places must use the
        // same string; the message is formatted with the device model.
        String dialogTag = "PadMsgLoginActivity_ConfirmDialog";
        confirmDialog = DialogFactory.createCommonDialog(this,
                getDialogFragmentManager(), dialogTag, title, notifyInfo,
                confirmButtonText, cancelButtonText);
        confirmDialog.showWithListener(this);
    }

    @Override
    public void onLoginVerifyResult(int loginResult, String response, String loginMode,
                   boolean containOldSupport, String last0, String last1,
                   String last2, String buttonColorHex) {
        VLog.i(TAG, "login stat = "
                + loginMode + ", showAccountValueType = " + last0
                + last1 + last2 + buttonColorHex);
        // The response is stored for every result. 10152 opens the replay-account page and 10153
        // shows the confirm dialog, and both routes return with request code 1001. Any other
        // result only stores the value.
        smsRandomNum = response;
        if (loginResult == 10152) {
            LoginReplayAccountActivity.start(this, 1,
                    phoneEditView.getText(), response, last0, last1, last2,
                    buttonColorHex, containOldSupport, 1001);
        } else if (loginResult == 10153) {
            hideSoftInput();
            showConfirmDialog();
            if (loginPresenter != null) {
                loginPresenter.reportConfirmDialogShow();
            }
        }
    }

    @Override
    public void onCommonPositiveClick(String tag) {
        VLog.d(TAG, "onCommonPositiveClick,tag:" + tag);
        // Only this page's confirm dialog reacts; confirming opens the authentication page with
        // the stored smsRandomNum.
        if ("PadMsgLoginActivity_ConfirmDialog".equals(tag)) {
            if (loginPresenter != null) {
                loginPresenter.reportConfirmDialogConfirm();
            }
            AuthenticationWebActivity.start(this, 1001, smsRandomNum);
        }
    }

    @Override
    public void onShowHold(String tag) {
        showHoldDialog();
    }

    @Override
    public void onSendCodeResult(int result) {
        // 0 starts the countdown and 10117 restarts it; any other result leaves the timer as it
        // is.
        switch (result) {
            case 0:
                verifyCodeTimer.startCountdown();
                break;
            case 10117:
                verifyCodeTimer.restartCountdown();
                break;
            default:
        }
    }

    @Override
    public void toSetPasswordRegister(String loginRandomNum) {
        // Passes the current phone, code and region, plus the random number, to the registration
        // page with this page's tag as its source.
        Intent intent = new Intent(this, SetPwdMsgRegisterActivity.class);
        intent.putExtra("randomNum", loginRandomNum);
        intent.putExtra("account", phoneEditView.getText());
        intent.putExtra("code", codeEditView.getText());
        intent.putExtra("regionPhoneCode",
                regionCodeView.getText().toString());
        intent.putExtra("pageFrom", "LoginMsgPadActivity");
        startActivity(intent);
    }

    @Override
    public void showLoadingMask(int maskState) {
        // The mask is shown only in landscape, and maskState is not used.
        if (isLandscape()) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoadingMask(int maskState) {
        if (isLandscape()) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAllPermissionGranted2() {
        // Basic config is fetched only when the network flag is stored as true. In
        // applyNavigationIcon this runs before initLoginState writes that flag, so on that path it
        // reads the value stored earlier.
        super.onAllPermissionGranted2();
        // 允许联网时拉取基础配置
        if (PreferenceUtils.getBoolean(BaseLib.getContext(), "sp_allow_use_network")) {
            ConfigManager.getInstance().requestBasicConfig(null);
        }
        // An existing login is reset and the page finishes; loginJumpType is still 0 at this
        // point, so onDestroy may report a cancel.
        if (AccountManager2.getInstance().hasLoggedIn()) {
            AccountManager2.getInstance().resetLoginState();
            finish();
        }
    }
}
