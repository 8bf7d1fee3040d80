/*
 * Runs a phone-number and SMS-code login screen for the pad setup flow, with one of two layouts
 * picked by FunctionUtils.isRom16OrAbove(). onBeforeToolbarSetup reads the launching intent and
 * any saved state, then initView finds the views and creates the MsgVerifyLoginPresenter.
 * applyStatusBarStyle pushes restored values into the views and presenter and attaches the
 * listener objects. The presenter reports back through the LoginView methods, and several of these
 * start other activities whose results return through onActivityResult by request code. Region
 * code, phone, code, countdown time and random numbers survive recreation through
 * onSaveInstanceState and the restore paths.
 */
package com.evmerel.account.feature.login.pad.setup;

import app.switchui.CommonUtils;
import app.helper.SystemUtils2;
import app.report.ReportHelper;
import app.ui.listeners.LoginPresenterCallback;
import account.login2.LoginStateManager;
import account.base.activity.BaseAccountActivity;
import account.login.view.LoginView;
import pad.setup.listeners.MsgLoginFinishClickListener;
import pad.setup.listeners.MsgLoginTitleBackClickListener;
import pad.setup.listeners.MsgLoginButtonTextWatcher;
import pad.setup.listeners.MsgLoginCloseClickListener;
import pad.setup.listeners.MsgLoginFocusListener;
import pad.setup.listeners.MsgLoginFocusLogListener;
import pad.setup.listeners.MsgLoginNextClickListener;
import pad.setup.listeners.MsgLoginPasswordSwitchClickListener;
import pad.setup.listeners.MsgLoginPhoneTextWatcher;
import pad.setup.listeners.MsgLoginPrivacyCheckListener;
import pad.setup.listeners.MsgLoginRegionClickListener;
import pad.setup.listeners.MsgLoginSubmitClickListener;
import app.account.broadcast.LoginNotifyHelper;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.base.utils.AccessibilityUtils;
import com.evmerel.account.base.libwrapper.CrashCollectorWrapper;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.VerifyCodeTimerTextView;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.login.helper.LoginGuideManager;
import com.evmerel.account.feature.login.helper.NotificationHelper;
import com.evmerel.account.feature.login.pad.common.presenter.MsgVerifyLoginPresenter;
import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;
import com.evmerel.account.feature.login.ui.LoginReplayAccountActivity;
import com.evmerel.account.feature.login.ui.SetPwdMsgRegisterActivity;
import com.evmerel.account.feature.login.web.AuthenticationWebActivity;
import com.evmerel.account.function.captcha.VerifyPopupActivity;
import com.torviria.widget.button.VButton;
import com.vivo.frameworksupport.widget.CompatCheckBox;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.io.Serializable;
import java.util.HashMap;

public class PadSetupMsgLoginActivity extends BaseAccountActivity implements LoginView {

    /**
     * Set to 3 on back press and to 1 or 2 in onAccountInfoLoaded; within this class it is only
     * written and logged in onDestroy.
     */
    public int mCallbackState = 0;
    public Intent mIntent = null;
    public String mRegionCode = null;
    /**
     * Holds the "login_type" extra, which is null when the intent lacks it; it is only logged, in
     * onBackPressed.
     */
    public String mLoginType8 = "";
    /**
     * Read from the intent before initView runs, because initView hands it to the presenter's
     * constructor.
     */
    public String mFromClass = null;
    /**
     * Remaining countdown restored in onRestoreInstanceState; the timer restarts only when this is
     * above zero.
     */
    public long mCountTime = 0;
    /**
     * True when privacy was already agreed at creation; it hides the policy group and, together
     * with granted permissions, makes applyStatusBarStyle call onCancel2 at once.
     */
    public boolean mIsSimpleMode = false;
    /**
     * Random number from the latest showDetailedResult call, later handed to
     * AuthenticationWebActivity when the confirm dialog's positive button is tapped; kept across
     * recreation.
     */
    public String mSmsRandomNum = "";
    /**
     * Presenter random number saved by the previous instance; applyStatusBarStyle copies it into
     * the newly created presenter.
     */
    public String mLastRandomNum;
    /**
     * Passed as the avatar image resource id in the ROM16 branch of initView.
     */
    public static final int DEFAULT_INT = 0;

    public TextView mRegionCodeText;
    public CustomEditView mAccountInputView;
    public CustomEditView mVerifyInputView;
    public VerifyCodeTimerTextView mGetCodeTimerView;
    public CompatCheckBox mPolicyCheckBox;
    public VButton mLoginButton;

    public MsgVerifyLoginPresenter mPresenter;
    public TextView mPolicyText;
    public TextView mPwdLoginText;
    public Button mScanLoginButton;
    public View mTitleLeftButton;
    public ViewGroup mRegionPhoneLayout;
    public ViewGroup mPolicyGroupLayout;
    public ViewGroup mLoginContentLayout;
    public TextView mBigTitleText;
    public TextView mScanLoginText;

    /**
     * The layout is set before initView because every findViewById there depends on ids that exist
     * only in the chosen layout.
     */
    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        VLog.i("LoginMsgSetupActivity", "onCreate LoginMsgSetupActivity");
        if (FunctionUtils.isRom16OrAbove()) {
            setContentView(R.layout.activity_pad_setup_msg_login_rom16);
        } else {
            setContentView(R.layout.activity_pad_setup_msg_login_rom15);
        }
        mIsSimpleMode = PrivacyUtils.isPrivacyAgreed();

        // Any exception while reading the intent is logged and swallowed, leaving mLoginType8 at
        // "" and mFromClass at null.
        try {
            mIntent = getIntent();
            if (mIntent != null) {
                mLoginType8 = mIntent.getStringExtra("login_type");
                mFromClass = mIntent.getStringExtra("fromClass");
            }
        } catch (Exception e) {
            VLog.e("LoginMsgSetupActivity", "", e);
        }
        // privacyAgreed and extraValue are inherited fields; restoring them here lets
        // applyStatusBarStyle call setNickname again after recreation.
        if (savedInstanceState != null) {
            mRegionCode = savedInstanceState.getString("regionCode");
            mLastRandomNum = savedInstanceState.getString("lastRandomNum");
            privacyAgreed = savedInstanceState.getBoolean("is_show_tips_dialog");
            extraValue = savedInstanceState.getString("tips_msg");
        }
        // Must come after the intent is read so the presenter receives mFromClass.
        initView();
    }

    /**
     * Finds the views, creates the presenter, sets the orientation layout and builds the policy
     * text; listeners are attached later in applyStatusBarStyle, which relies on the fields set
     * here.
     */
    private void initView() {
        CommonUtils.logByMode("LoginMsgSetupActivity", "------ initView() ------");

        mPresenter = new MsgVerifyLoginPresenter(this, mFromClass);

        mRegionPhoneLayout = findViewById(R.id.region_phone_layout);
        mLoginContentLayout = findViewById(R.id.login_content);
        mPolicyGroupLayout = findViewById(R.id.policy_group_layout);
        mPolicyText = findViewById(R.id.policy_text);
        mTitleLeftButton = findViewById(R.id.titleLeftBtntextview);
        mRegionCodeText = findViewById(R.id.tv_region_phone_code);
        mAccountInputView = findViewById(R.id.cet_login_account_input);
        mVerifyInputView = findViewById(R.id.cet_login_verify_input);
        mGetCodeTimerView = findViewById(R.id.tv_get_verification_code);
        mPwdLoginText = findViewById(R.id.tv_pwd_login);
        mPolicyCheckBox = findViewById(R.id.policy_checkbox);
        mLoginButton = findViewById(R.id.account_login);

        // Both fields take digits only, so checkInputValid can work on the length of the account
        // text.
        mVerifyInputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        mAccountInputView.setInputType(InputType.TYPE_CLASS_NUMBER);

        // ROM16 uses a TextView for scan login and a title coloured transparent; older layouts use
        // a Button. Only one of mScanLoginText and mScanLoginButton is set, and
        // applyStatusBarStyle uses the same check to pick which one gets a listener.
        if (FunctionUtils.isRom16OrAbove()) {
            mScanLoginText = findViewById(R.id.tv_scan_login);
            mBigTitleText = findViewById(R.id.bigTitle_jos);
            mBigTitleText.setText(getString(R.string.register_account_title));
            FontFamilyUtils.applyVivoFont(mBigTitleText, 60);
            mTitleLeftButton.setBackground(null);
            ImageView mLogin_avatarImage = findViewById(R.id.iv_login_avatar_above_os10_5);
            mLogin_avatarImage.setImageResource(DEFAULT_INT);
            mBigTitleText.setTextColor(BaseLib.getContext().getColor(R.color.transparent));
        } else {
            mScanLoginButton = findViewById(R.id.btn_scan_login);
        }

        // With TalkBack on, the title back view gets a button role and takes focus first.
        if (FunctionUtils.sMIsTalkbackEnable) {
            if (mTitleLeftButton != null) {
                // 更改左上角标题为button
                AccessibilityUtils.setButtonRole(mTitleLeftButton);
            }
            // This focus request is not guarded by the null check above, so the layout must
            // contain titleLeftBtntextview.
            mTitleLeftButton.requestFocus();
        }

        updateLayoutForOrientation();

        // The privacy policy row is shown only when privacy has not been agreed yet.
        if (mIsSimpleMode) {
            mPolicyGroupLayout.setVisibility(View.GONE);
        } else {
            mPolicyGroupLayout.setVisibility(View.VISIBLE);
        }

        // The format string takes two link targets and a third argument; the HTML result becomes
        // clickable text through setLinkText with a LoginPresenterCallback built from 5 and this
        // activity.
        String strContent = getString(R.string.pad_setup_policy_v7);
        String iContent = String.format(strContent, "https://usrsys.example/usrprd/v5/pro/regpro",
                "https://usrsys.example/protocal/v5/privacy", "permission");
        // 末尾追加零宽字符
        iContent += "\u200b";
        Spanned spanned = Html.fromHtml(iContent);
        LoginPresenterCallback operateCallback = new LoginPresenterCallback(5, this);
        FunctionUtils.setLinkText(spanned, mPolicyText, BaseLib.getContext(), operateCallback);
        // A transparent highlight keeps a tapped link from leaving a coloured background behind.
        mPolicyText.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    public final void applyTheme() {
        // pad ROM16 不设置主题
        if (!FunctionUtils.isRom16OrAbove()) {
            super.applyTheme();
        }
    }

    /**
     * Besides the base call, restores region code and presenter random number, wires every
     * listener, and may end the flow early; it needs mPresenter and the views from initView.
     */
    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        if (!TextUtils.isEmpty(mRegionCode)) {
            mRegionCodeText.setText(mRegionCode);
        }
        if (!TextUtils.isEmpty(mLastRandomNum)) {
            // The presenter is new on each creation, so its randomNum is refilled from the saved
            // copy.
            mPresenter.randomNum = mLastRandomNum;
        }

        mRegionPhoneLayout.setOnClickListener(new MsgLoginRegionClickListener(this));

        mTitleLeftButton.setOnClickListener(new MsgLoginTitleBackClickListener(this));

        mPolicyCheckBox.setOnCheckedChangeListener(new MsgLoginPrivacyCheckListener(this));

        mVerifyInputView.setHintText(getString(R.string.register_account_verify_input));
        mAccountInputView.setHintText(getString(R.string.phone_number_hint));

        // These CustomEditView hooks are public fields rather than setters; the phone watcher and
        // the code watcher differ.
        mVerifyInputView.focusListener = new MsgLoginFocusListener(this);
        mAccountInputView.focusListener = new MsgLoginFocusLogListener(this);

        mAccountInputView.textChangeListener = new MsgLoginPhoneTextWatcher(this);

        mVerifyInputView.textChangeListener = new MsgLoginButtonTextWatcher(this);

        mGetCodeTimerView.setOnClickListener(new MsgLoginNextClickListener(this));
        mLoginButton.setOnClickListener(new MsgLoginSubmitClickListener(this));
        mPwdLoginText.setOnClickListener(new MsgLoginPasswordSwitchClickListener(this));

        // Must use the same branch test as initView, because the scan-login view of the other
        // branch is null.
        if (FunctionUtils.isRom16OrAbove()) {
            mScanLoginText.setOnClickListener(new MsgLoginCloseClickListener(this));
        } else {
            mScanLoginButton.setOnClickListener(new MsgLoginFinishClickListener(this));
        }

        // When privacy is already agreed and all permissions are granted, onCancel2 runs right
        // away and finishes the activity if an account is already logged in.
        if (mIsSimpleMode && isAllPermissionGranted()) {
            onCancel2();
        }

        FunctionUtils.setScreenSecure(this);
        // Re-applies the nickname saved in onSaveInstanceState when the restored flag is true.
        if (privacyAgreed) {
            setNickname(extraValue);
        }
    }

    /**
     * Calls the base, reports page entry through markRequestAllowed, refreshes the remote config
     * only when privacy is agreed, and when an account is already logged in it notifies login
     * success and closes this screen.
     */
    @Override
    public final void onCancel2() {
        super.onCancel2();
        markRequestAllowed();
        if (PrivacyUtils.isPrivacyAgreed()) {
            AccountConfig.getInstance().updateConfigByRemote(null);
        }
        if (BBKAccountManager.getInstance().isLogin()) {
            BBKAccountManager.getInstance().notifyLoginSuccess();
            finish();
        }
    }

    /**
     * Below ROM16 only list padding is set. On ROM16 margins follow orientation: in landscape the
     * top layout gets 282, the content 144 and the login-type row 246; in portrait they get 600,
     * 237 and 354, with the button width and bottom margin taken from dimension resources. Runs
     * from initView and on each configuration change.
     */
    public final void updateLayoutForOrientation() {
        if (!FunctionUtils.isRom16OrAbove()) {
            FunctionUtils.setListContentPadding(this, mLoginContentLayout, 0);
            FunctionUtils.setListContentPadding(this, mPwdLoginText, 0);
            return;
        }
        FunctionUtils.setupViewLayout(mLoginContentLayout);
        if (FunctionUtils.isWidthGreaterThanHeight(this)) {
            LayoutUtils.setTopMargin(findViewById(R.id.top_layout),
                    282);
            LayoutUtils.setTopMargin(mLoginContentLayout,
                    144);
            LayoutUtils.setBottomMargin(mLoginButton,
                    getResources()
                            .getDimensionPixelSize(R.dimen.pad_page_button_bottom_landscape));
            LayoutUtils.setMarginTop(findViewById(R.id.lin_login_type), 246);
            LayoutUtils.setWidth(mLoginButton,
                    getResources()
                            .getDimensionPixelSize(R.dimen.pad_page_button_width_landscape));
        } else {
            LayoutUtils.setTopMargin(findViewById(R.id.top_layout),
                    600);
            LayoutUtils.setTopMargin(mLoginContentLayout,
                    237);
            LayoutUtils.setMarginTop(findViewById(R.id.lin_login_type), 354);
            LayoutUtils.setBottomMargin(mLoginButton,
                    getResources()
                            .getDimensionPixelSize(R.dimen.pad_page_button_bottom_portrait));
            LayoutUtils.setWidth(mLoginButton,
                    getResources()
                            .getDimensionPixelSize(R.dimen.pad_page_button_width_portrait));
        }
    }

    @Override
    public final void onResume() {
        CommonUtils
                .logByMode("LoginMsgSetupActivity", "onResume");
        super.onResume();
        // 编辑框获取焦点，并显示软键盘
        mAccountInputView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (FunctionUtils.sMIsTalkbackEnable || isLandscape()) {
                    mAccountInputView.clearFocus();
                    hideSoftInput();
                } else {
                    mAccountInputView.editText.requestFocus();
                    showInputKeypad(mAccountInputView.getEditText());
                }
            }
        }, 200);
        // On ROM16 the content container is visible only between onResume and onPause, which sets
        // it invisible again.
        if (FunctionUtils.isRom16OrAbove()) {
            findViewById(R.id.rel_pad_setup_content).setVisibility(
                    View.VISIBLE);
        }
    }

    @Override
    public final void onPause() {
        CommonUtils
                .logByMode("LoginMsgSetupActivity", "onPause");
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        hideSoftInput();

        if (FunctionUtils.isRom16OrAbove()) {
            findViewById(R.id.rel_pad_setup_content).setVisibility(
                    View.INVISIBLE);
        }
    }

    /**
     * Resets the code countdown, then calls initViewIfPresent on the presenter with this activity
     * as the last step.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        CommonUtils
                .logByMode("LoginMsgSetupActivity", "---------onDestroy()---------");
        CommonUtils
                .logByMode("LoginMsgSetupActivity", "mCallbackState=" + mCallbackState);
        if (mGetCodeTimerView != null) {
            mGetCodeTimerView.resetCountdown();
        }
        mPresenter.initViewIfPresent(this);
    }

    @Override
    public final void onBackPressed() {
        // The base call runs first; mCallbackState is set to 3 only afterwards.
        super.onBackPressed();
        CommonUtils
                .logByMode("LoginMsgSetupActivity", "---------onBackPressed-----");
        mCallbackState = 3;
        CommonUtils
                .logByMode("LoginMsgSetupActivity", "mOneKeyLoginJumpType=" + mLoginType8);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForOrientation();
    }

    /**
     * Restores field contents; values needed during creation (region code, presenter random
     * number, dialog flag) are read in onBeforeToolbarSetup instead.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VLog.i("LoginMsgSetupActivity", "-----------onRestoreInstanceState----------------");

        String regionCode = savedInstanceState.getString("regionCode");
        String phone = savedInstanceState.getString("phone");
        String code = savedInstanceState.getString("code");
        mSmsRandomNum = savedInstanceState.getString("smsRandomNum");

        if (!TextUtils.isEmpty(regionCode)) {
            mRegionCodeText.setText(regionCode);
        }
        // A missing phone clears the field, while a missing code leaves the code field as it is.
        if (!TextUtils.isEmpty(phone)) {
            mAccountInputView.setText(phone);
        } else {
            mAccountInputView.setText("");
        }
        if (!TextUtils.isEmpty(code)) {
            mVerifyInputView.setText(code);
        }

        mCountTime = savedInstanceState.getLong("countTime");
        // A saved remaining time of 0 leaves the timer idle; any positive value becomes the new
        // total and the countdown starts again from it.
        if (mCountTime > 0) {
            mGetCodeTimerView.setTotalTime(mCountTime);
            mGetCodeTimerView.startCountdown();
        }
    }

    /**
     * Each key written here is read back either in onBeforeToolbarSetup or in
     * onRestoreInstanceState; the two key sets must stay in step.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.i("LoginMsgSetupActivity", "-----------onSaveInstanceState----------------");
        // The region code is saved as the displayed text, which checkInputValid compares against
        // "+86".
        outState.putString("regionCode", mRegionCodeText.getText().toString());
        outState.putString("phone", mAccountInputView.getText());
        outState.putString("code", mVerifyInputView.getText());
        outState.putLong("countTime", mGetCodeTimerView.getCurTime());
        // lastRandomNum is written only when a presenter exists; otherwise a restore finds it
        // null.
        if (mPresenter != null) {
            outState.putString("lastRandomNum", mPresenter.randomNum);
        }
        outState.putString("smsRandomNum", mSmsRandomNum);
        outState.putBoolean("is_show_tips_dialog", privacyAgreed);
        outState.putString("tips_msg", extraValue);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonUtils
                .logByMode("LoginMsgSetupActivity",
                        "requestCode" + requestCode + "resultCode" + resultCode);

        // A null result intent leaves this null, and every branch below checks for that before
        // reading extras.
        SecureIntent intent = null;
        if (data != null) {
            intent = new SecureIntent(data);
        }

        // Only RESULT_OK results are dispatched by request code; the single other case handled is
        // request code 3 with result code 1, which finishes the screen.
        if (resultCode == RESULT_OK) {
            String code;
            switch (requestCode) {
                case 1:
                    // 请求获取验证码页面返回
                    if (intent != null) {
                        String token = intent.getStringExtra("token");
                        String constId = intent.getStringExtra("constId");
                        String account = mAccountInputView.getText();
                        String regionCode = mRegionCodeText.getText().toString();
                        // The code request runs only when token, constId and the entered phone are
                        // all non-empty, after clearing the account name; the region code goes
                        // through stripPlusPrefix first.
                        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(account) && !TextUtils
                                .isEmpty(constId)) {
                            setAccountName(null);
                            mPresenter.requestVerifyCode(account, apk.zip.CommonUtils.stripPlusPrefix(regionCode), token, constId);
                        }
                    }
                    break;

                case 2:
                    // A returned AccountInfoEx is shown first; the code then falls into case 6 so
                    // any returned region code is applied as well.
                    if (intent != null) {
                        Serializable resultData = intent.getSerializableExtra("resultData");
                        if (resultData != null && resultData instanceof AccountInfoEx) {
                            showAccountInfo((AccountInfoEx) resultData);
                        }
                    }
                    // fall through
                case 6:
                    // 从选国家界面选完国家后返回
                    if (intent != null) {
                        code = intent.getStringExtra("regionPhoneCode");
                        VLog.i("LoginMsgSetupActivity", "regPhoneCode=" + code);
                        if (!TextUtils.isEmpty(code)) {
                            mRegionCodeText.setText(code);
                        }
                        // Re-checks the phone against the possibly new region code, so the login
                        // button follows the region's rules.
                        checkInputValid(mAccountInputView.getText());
                    }
                    break;

                case 1001:
                    // 命中新设备校验后返回
                    if (intent != null) {
                        String randomNum = intent.getStringExtra("randomNum");
                        mPresenter.requestFastLogin(mAccountInputView.getText().replace(" ", ""),
                                apk.zip.CommonUtils.stripPlusPrefix(mRegionCodeText.getText().toString()), "", randomNum);

                    }
                    break;

                default:
                    break;
            }
        } else if (requestCode == 3 && resultCode == 1) {
            finish();
        }
    }

    /**
     * For "+86" the account needs 11 digits: 10 digits disables the button, 11 digits with a
     * non-empty code enables it, and 12 digits are cut back to 11 through setText. For any other
     * region, any non-empty account with a non-empty code enables it and an empty account disables
     * it. When the code field is empty the button keeps its current state.
     */
    public final void checkInputValid(String account) {
        String regionCode = mRegionCodeText.getText().toString();
        if (("+86").equals(regionCode)) {
            if (account.length() < 11) {
                CommonUtils.logByMode("TAG", "input is null");
                mLoginButton.setEnabled(false);
            } else {
                if (account.length() > 11) {
                    mAccountInputView.setText(account.substring(0, 11));
                }
                if (mVerifyInputView.getText().length() > 0) {
                    mLoginButton.setEnabled(true);
                }
            }
        } else {
            if (account.length() > 0) {
                if (mVerifyInputView.getText().length() > 0) {
                    mLoginButton.setEnabled(true);
                }
            } else {
                mLoginButton.setEnabled(false);
            }
        }
    }

    /**
     * Runs initOnce on the crash collector, then reports page entry with a flag telling whether
     * the phone field already holds text.
     */
    public final void markRequestAllowed() {
        CommonUtils
                .logByMode("LoginMsgSetupActivity", "mark request allowd...");
        CrashCollectorWrapper.initOnce(SystemUtils2.app);
        mPresenter.reportPageIn(!TextUtils.isEmpty(mAccountInputView.getText()));
    }

    /**
     * Opens the password-setting register page with the random number, entered phone, code, region
     * code and a page marker; no result is awaited.
     */
    @Override
    public final void showTip3(String randomNum) {
        Intent intent = new Intent(this, SetPwdMsgRegisterActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("account", mAccountInputView.getText());
        intent.putExtra("code", mVerifyInputView.getText());
        intent.putExtra("regionPhoneCode", mRegionCodeText.getText().toString());
        intent.putExtra("pageFrom", "LoginMsgSetupActivity");
        startActivity(intent);

    }

    @Override
    public final void showProgress(int bit) {
        // 0 starts the code countdown and 10117 restarts it; every other value is ignored.
        switch (bit) {
            case 0:

                mGetCodeTimerView.startCountdown();
                break;
            case 10117:
                mGetCodeTimerView.restartCountdown();
                break;
            default:
                break;
        }
    }

    /**
     * With non-null info it updates the login state, posts a notification, removes this screen as
     * a login-state listener before onUserLogin runs, and reports the login. Login history is then
     * stored under types 2 and 3 whenever a region code is shown, even for null info. Last, it
     * either starts the post-login activities when isCloudInSetupWizard(loginPkgName) is true or
     * finishes this screen.
     */
    @Override
    public final void showAccountInfo(AccountInfoEx info) {
        if (info != null) {
            LoginStateManager.getInstance()
                    .updatePassword("", info.getVivotoken());

            NotificationHelper.notifyAccountInfo(info);
            LoginStateManager.getInstance()
                    .updatePassword("", info.getVivotoken());
            LoginStateManager.getInstance()
                    .removeLoginStateListener(this);
            LoginStateManager.getInstance()
                    .onUserLogin(-1, info, fromContext, loginPkgName, fromDetail, false, 3001, info.getPhoneNum());
            mPresenter.reportLogin(null, true);
            String authtoken = info.getAuthtoken();
            String vivoid = info.getId();
        }

        String regionCode = mRegionCodeText.getText().toString();
        if (!TextUtils.isEmpty(regionCode)) {
            LoginHistoryManager.getInstance().addHistoryByType(2,
                    new AccountHistoryBean(mAccountInputView.getText(), regionCode));
            LoginHistoryManager.getInstance().addHistoryByType(3,
                    new AccountHistoryBean(mAccountInputView.getText(), regionCode));
        }
        if (FunctionUtils.isCloudInSetupWizard(loginPkgName)) {
            LoginGuideManager.getInstance().startActivitiesAfterLogin2();
        } else {
            finish();
        }
    }

    @Override
    public final void showMessage(String randomNum, String openId) {
        //账号没有绑定手机，进绑定页
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", true);
        if (!TextUtils.isEmpty(openId)) {
            intent.putExtra("openid", openId);
        }
        startActivityForResult(intent, 4);
    }

    /**
     * Fills the code field only when a non-empty code is supplied, leaving any typed code
     * otherwise.
     */
    @Override
    public final void showTitle(String verifyCode) {
        if (!TextUtils.isEmpty(verifyCode)) {
            mVerifyInputView.setText(verifyCode);
        }
    }

    /**
     * Delegates to VerifyPopupActivity.startPopup with this activity, the values 3 and 1, the
     * random number and the content.
     */
    @Override
    public final void showConfirm(String randomNum, String content) {
        VerifyPopupActivity.startPopup(this,
                3, randomNum, content,
                1);
    }

    @Override
    public final void showDetailedResult(int resultCode, String randomNum, String account, boolean encodePhone, String showAccountType, String ssoid, String regionCode, String encryToken,
                                   String noEncode) {
        VLog.i("LoginMsgSetupActivity", "login stat = " + account + ", "
                + "showAccountValueType = " + showAccountType + ssoid + regionCode + encryToken);
        // The random number is stored before the switch, so it is saved even for unhandled result
        // codes and is ready for the dialog's positive click.
        mSmsRandomNum = randomNum;
        switch (resultCode) {
            case 10152: {
                // Result 10152 opens the replay-account page with the entered phone, the account
                // details and 1001 among its arguments.
                LoginReplayAccountActivity.startForResult(this,
                        1,
                        mAccountInputView.getText(), randomNum, showAccountType,
                        ssoid, regionCode, encryToken, encodePhone, 1001, noEncode);
            }
            break;
            // Result 10153 hides the keyboard, shows a confirm dialog whose callback is this
            // activity, and reports that the dialog was shown.
            case 10153: {
                hideSoftInput();
                CommonUtils.logByMode("LoginMsgSetupActivity", "showConfirmDialog");
                String title = getResources().getString(R.string.identify_title);
                String content = String.format(getResources()
                        .getString(R.string.new_device_verify_tips), DeviceInfo.brand);
                String positiveText = getResources().getString(R.string.new_device_verify_positive_tips);
                String negativeText = getResources().getString(R.string.cancle);

                // The tag must match the string checked in onCommonPositiveClick, or the positive
                // click does nothing.
                DialogHelper.showAlertDialog(this, getDialogFragmentManager(),
                        "PadSetupMsgLoginActivity_ConfirmDialog",
                        title,
                        content,
                        positiveText,
                        negativeText, true).callback = this;
                if (mPresenter != null) {
                    HashMap<String, String> params = mPresenter.newReportParams();
                    ReportHelper.reportTraceEvent(true, ReportConstants.LOGIN_NEW_DEVICE_VERIFY_DIALOG_SHOW, params);
                }
            }
            break;
            default:
                break;
        }
    }


    /**
     * Builds fresh report parameters from the presenter for each click; skipped when there is no
     * presenter.
     */
    private void reportLoginDialogOkClick() {
        if (mPresenter != null) {
            HashMap<String, String> params = mPresenter.newReportParams();
            ReportHelper.reportTraceEvent(true, ReportConstants.LOGIN_NEW_DEVICE_VERIFY_DIALOG_CLICK, params);
        }
    }

    /**
     * Only the new-device confirm dialog is handled: after the click report, web authentication
     * starts with request code 1001 and the stored SMS random number, and its result triggers
     * requestFastLogin in onActivityResult.
     */
    @Override
    public final void onCommonPositiveClick(String tag) {
        VLog.i("LoginMsgSetupActivity", "onCommonPositiveClick,tag:" + tag);

        if ("PadSetupMsgLoginActivity_ConfirmDialog".equals(tag)) {
            reportLoginDialogOkClick();
            AuthenticationWebActivity
                    .startForResult(this,
                            1001, mSmsRandomNum);
        }
    }

    /**
     * Callbacks with empty bodies here and below do nothing on this screen.
     */
    @Override
    public final void setInputEnabled(String accountType, boolean isCustomEdit) {
    }

    @Override
    public final void onLoadingChanged(boolean show) {
    }

    @Override
    public final void onAccountBound(AccountInfoEx info) {
    }

    /**
     * With non-null info it marks the login broadcast to be sent later, runs showAccountInfo,
     * which may finish this screen, and then opens the optional binding page; null info does
     * nothing.
     */
    @Override
    public final void onAccountResult(int action, AccountInfoEx info, String typeOut) {
        VLog.i("LoginMsgSetupActivity",
                "loginSuccAndBind() , code = " + action + " , msg = " + "");
        if (info != null) {
            LoginNotifyHelper.markSendBroadcastLater2(loginPkgName, fromDetail);
            showAccountInfo(info);
            onBindPhoneEmail(info);
        }
    }

    /**
     * Starts a non-forced binding page filled from the account info without awaiting a result.
     */
    private void onBindPhoneEmail(AccountInfoEx info) {
        VLog.i("LoginMsgSetupActivity", "onBindPhoneEmail() enter");
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        String phonenum = info.getPhoneNum();
        String email = info.getEmail();
        String randomNum = info.getRandomNum();
        intent.putExtra("phonenum", phonenum);
        intent.putExtra("email", email);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", false);
        intent.putExtra("regionCode", info.getRegionCode());
        startActivity(intent);
    }

    @Override
    public final void onLoginTypeChanged(int curLoginType, boolean isChangeNow) {

    }

    @Override
    public final void onLoginStatusChanged(String pkgName, int loginStatus, int loginType, String accountType) {

    }

    /**
     * Status -1 sets mCallbackState to 1 and needs a non-null accountInfo, since it is read;
     * status -3 sets it to 2; any other status leaves it unchanged.
     */
    @Override
    public final void onAccountInfoLoaded(int loginStatus, AccountInfo accountInfo) {
        if (loginStatus == -1) {
            mCallbackState = 1;
            String authtoken = accountInfo.getAuthtoken();
            String vivoid = accountInfo.getId();
        } else if (loginStatus == -3) {
            mCallbackState = 2;
        }
    }

    @Override
    public final void onLoginError(int loginType, String loginInfo, String msg) {

    }


}
