/*
 * Runs the one-key login screen: it reads SIM state through SimInfoHelper, shows a masked number
 * or a slot and operator label, and lets the user log in with the carrier number, pick a slot on a
 * dual-SIM phone, or move to the SMS or account pages. LoginOneKeyPresenter does the login work
 * and calls back through the IView methods for countdown, failure, the bind prompt and success.
 * Each exit path sets callbackState, and onDestroy reads it to decide what, if anything, to send
 * to authenticatorResponse. initContent must build the presenter before initViews, which already
 * calls into it.
 */
package com.evmerel.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.helper.SdkInitUtil;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.SimInfoHelper;
import com.evmerel.account.manager.AccountStateManager;
import com.evmerel.account.manager.LoginEventManager;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.login.LoginOneKeyPresenter;
import com.evmerel.account.contract.LoginOneKeyContract;
import com.evmerel.account.utils.AccountUtils;
import com.evmerel.account.utils.SpUtils;
import com.evmerel.account.utils.TitleBarUtils;
import com.evmerel.account.base.widget.BBKAccountButton;
import com.vivo.frameworksupport.widget.SupportDialog;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.io.Serializable;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.feature.login.ui.LoginActivityNewVersion;
import com.evmerel.account.feature.login.ui.SetPwdLoginOneKeyRegisterActivity;

/**
 * Login by One Key Test Activity
 */
public class LoginOneKeyTestActivity extends BaseWhiteActivity implements LoginOneKeyContract.IView {

    private static final String TAG = "LoginOneKeyTestActivity";

    protected TextView simTipsText;

    protected TextView loginByMsgText;

    protected TextView loginByAccountText;

    protected BBKAccountButton loginOneKeyButton;

    private TextView switchSimButton;

    private LoginOneKeyPresenter presenter;

    private AccountInfoEx accountInfo;

    private boolean isNightMode = false;
    /**
     * onBackPressed turns this into the cancel report code: 1 gives "7", any other value gives
     * "5"; onLeftButtonClick sets 0 just before calling onBackPressed.
     */
    private int backReason = 1;//1：返回键，0：标题栏左侧按钮

    private TextView titleText;

    private RelativeLayout loginOneKeyLayout;

    private RelativeLayout loginBgLayout;

    private int simCount;

    private View switchSimView;

    private SupportDialog switchSimDialog;

    /**
     * Outcome read by onDestroy: 0 means nothing decided yet (error sent on destroy), 1 means
     * success (notifyResult), 2 means an auth result of -3 (error), 3 means cancelLogin2 already
     * answered, and 4 means the SMS page took over the response; onDestroy does nothing more for 3
     * and 4.
     */
    private int callbackState = 0;
    private RelativeLayout sim1Layout;
    private RelativeLayout sim2Layout;
    private TextView sim1InfoText;
    private TextView sim1PhoneText;
    private CheckBox sim1CheckBox;
    private TextView sim2InfoText;
    private TextView sim2PhoneText;
    private CheckBox sim2CheckBox;

    /**
     * Either 0 or 1; it is the slot preselected in the switch dialog and shown first in mode 2,
     * and picking a slot in the dialog does not change it.
     */
    private int defaultSimIndex;
    private String loginType = "";
    /**
     * Stays 0 when no SIM is found because updateSimInfo returns early; it is sent as a string to
     * reportPageShow and loginWithMode.
     */
    private int loginMode = 0;//0：无卡，1：单卡，2：双卡可切换

    /**
     * Kept by onStart and onStop; turnLoginSuccess uses it to choose between opening the
     * set-password page itself and leaving that to the presenter.
     */
    private boolean isStarted;
    private ViewGroup backgroundContainer;//背景容器
    private View minimalView;//极简风格布局
    private Button dialogOkButton;//弹框确定按钮

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.i(TAG, "--------onActivityCreate---------");
        setContentView(R.layout.account_one_key_login_test_activity);

        presenter = new LoginOneKeyPresenter(this, fromDetail,
                loginPkgName, loginJumpPage);
        // Loaded before initViews, which asks the presenter for remote config only when the region
        // mode is still null after this load.
        AccountConfig.getInstance().loadAccountConfig();
        // 外部传入的信息提前处理
        readIntentExtras();
        initViews();
        //如果获取到了权限就走正常逻辑
        if (isAllPermissionGranted() && SpUtils.getSpBoolean(this, "sp_allow_use_network")) {
            onAllPermissionGranted();
        }

    }

    /** Runs once every permission is granted and network use is allowed. */
    public void onAllPermissionGranted() {
        VLog.i(TAG, "--------onAllPermissionGranted---------");
        // Always calls prepareLogin first, and may start a login at once without a tap for the
        // marked caller.
        checkWarrantyAutoLogin();
        // markRequestAllowed sends this same report again when the user taps, so the page-show
        // report can go out more than once.
        presenter.reportPageShow(String.valueOf(loginMode), String.valueOf(simCount));
        if (SpUtils.getSpBoolean(BaseLib.getContext(), "sp_allow_use_network")) {
            AccountConfig.getInstance().updateConfigByRemote(null);
        }
        // The flag is cleared before finish so that it closes only one page.
        if (AccountStateManager.getInstance().needFinish()) {
            AccountStateManager.getInstance().clearFinishFlag();
            finish();
        }
    }

    /** The title bar is set up once the toolbar exists. */
    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        initActionBar();
    }

    /** The toolbar's back button acts as the title bar's left button. */
    @Override
    public void onNavigationClick() {
        onLeftButtonClick();
    }

    /**
     * Alpha 255 makes the toolbar fully opaque, and colour 0 is transparent ARGB for both the
     * toolbar and the status bar. FLAG_SECURE keeps the window contents out of screenshots and off
     * non-secure displays.
     */
    protected void initActionBar() {
        initTitleBar();
        setTitleBarAlpha(255);
        setTitleBarBackgroundColor(0);
        TitleBarUtils.setStatusBarColor(this, 0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        //特定应用调用时调整布局并使用白色返回图标
        if (!DeviceUtils.isPad()) {
            // The layout change and white icon need all three: not a tablet, that caller package,
            // and stored network consent.
            if ("com.kaixinkan.ugc.video".equals(loginPkgName) && SpUtils.getSpBoolean(this, "sp_allow_use_network")) {
                adaptContentLayout(loginOneKeyLayout, loginOneKeyButton, null
                        , null);
                setTitleLeftButtonIcon( R.drawable.bbkcloud_btn_bbk_title_back_white);
            }
        }
    }

    /**
     * The button and switch views must be bound before updateSimInfo, which sets their text and
     * visibility, and the SIM index must be picked before it, because showSimInfo reads it.
     */
    public void initViews() {
        // 获取是否夜间模式
        isNightMode = AccountUtils.isNightMode();
        if (AccountConfig.getInstance().getChinaRegionMode() == null) {
            presenter.requestConfig();
        }
        initLoginBackground();
        simTipsText = (TextView) findViewById(R.id.login_tips_small_normal);
        loginOneKeyLayout = (RelativeLayout) findViewById(R.id.login_one_key);
        loginOneKeyButton = (BBKAccountButton) findViewById(R.id.account_sim_login_btn);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) loginOneKeyButton.getLayoutParams();
        // Moves the one-key button below the tips view at runtime, overriding the rule in the
        // layout file.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.logintips_normal);
        loginOneKeyButton.setLayoutParams(layoutParams);
        switchSimButton = (TextView) findViewById(R.id.switch_sim_btn);

        // Only a default message slot of exactly 1 selects slot 1; 0, -1, 2 or any other value
        // falls back to slot 0.
        if (SimInfoHelper.getInstance().getDefaultMsgSlot() != 1) {
            this.defaultSimIndex = 0;
        } else {
            this.defaultSimIndex = 1;
        }
        updateSimInfo();
        loginByMsgText = (TextView) findViewById(R.id.login_by_msg);
        loginByAccountText = (TextView) findViewById(R.id.login_by_account);

        // A missing extra leaves loginType null, which TextUtils.isEmpty treats like "", so cancel
        // and destroy then report login state 0 just as they do for "10001". A failure here is
        // logged and the previous value is kept.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                loginType = intent.getStringExtra("login_type");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

        // -1 asks doLogin for the mode-based login rather than a fixed slot, with consent stored
        // first so the request is allowed.
        loginOneKeyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markRequestAllowed();
                doLogin(-1);
            }
        });
        loginByMsgText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                markRequestAllowed();
                presenter.reportMsgLoginClick();
                Intent intent = new Intent(LoginOneKeyTestActivity.this, LoginMsgNewTestActivity.class);
                // Manual switches pass "10004", while the automatic fallback in jumpToMsgLogin
                // passes "10001". authenticatorResponse is not cleared here, so this page still answers on
                // destroy.
                intent.putExtra("login_type", "10004");
                intent.putExtra("accountAuthenticatorResponse",
                        authenticatorResponse);
                startActivity(intent);
            }
        });

        // Same hand-off as the SMS link: type "10004", and this page keeps its response so
        // onDestroy still answers.
        loginByAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                markRequestAllowed();
                presenter.reportAccountLoginClick();
                Intent intent = new Intent(LoginOneKeyTestActivity.this, LoginActivityNewVersion.class);
                intent.putExtra("login_type", "10004");
                intent.putExtra("accountAuthenticatorResponse",
                        authenticatorResponse);
                startActivity(intent);
            }
        });
        // The button is shown only in mode 2, so the dialog can open only once two slots both
        // report an operator.
        switchSimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reportSwitchSimClick();
                showSwitchSimDialog();
            }
        });
    }


    private void initLoginBackground() {
        loginBgLayout = (RelativeLayout) findViewById(R.id.account_login_bg_test);//获取总体的父容器布局
        initMinimalStyle();
    }

    // 极简风格
    private void initMinimalStyle() {
        // Inflated with attachToRoot false so it takes the parent's layout params, then added
        // explicitly.
        minimalView = LayoutInflater.from(this).inflate(
                R.layout.account_minimalism_style_one, loginBgLayout, false);
        loginBgLayout.addView(minimalView);//极简风格布局添加到父容器中
        // 标题
        titleText = (TextView) findViewById(R.id.login_tips_big_normal);
        // The brand name is put into the title string's format placeholder.
        titleText.setText(String.format(getResources().getString(R.string.login_one_key_title), DeviceUtils.getBrandName()));
        // Night mode swaps the avatar and the title colour; the tips colour changes only if
        // simTipsText is already bound when this runs.
        if (isNightMode) {
            ImageView avatar = (ImageView) findViewById(R.id.iv_login_avatar);
            avatar.setImageResource(R.drawable.minimal_one_avatar_dark);
            titleText.setTextColor(ContextCompat.getColor(this, R.color.minimal_one_dark_color));
            if (simTipsText != null) {
                simTipsText.setTextColor(ContextCompat.getColor(this, R.color.minimal_one_dark_color));
            }
        }
    }

    /**
     * update sim info
     */

    private void updateSimInfo() {
        SpUtils.applyTextStyle(simTipsText);
        simCount = SimInfoHelper.getInstance().getInsertedSimCount();
        VLog.d(TAG, "sim count is: " + String.valueOf(simCount));
        if (simCount == 0) {
            return;
        }
        if (isOneKeyAvailable()) {
            loginMode = 2;
            switchSimButton.setVisibility(View.VISIBLE);
            loginOneKeyButton.setText(R.string.login_one_key_btn_text);
            showSimInfo(defaultSimIndex);
            if (!TextUtils.isEmpty(SimInfoHelper.getInstance().getPhoneNumberForSlot(defaultSimIndex))) {
                presenter.setHasPhoneNumber(true);
            } else {// 默认卡获取不到号码
                presenter.setHasPhoneNumber(false);
            }
        } else {
            loginMode = 1;
            String simPhone = SpUtils.getSimPhoneNumber(getApplicationContext());
            VLog.d(TAG, "simPhone is: " + simPhone);
            if (!TextUtils.isEmpty(simPhone)) {
                simTipsText.setVisibility(View.VISIBLE);
                simTipsText.setText(SpUtils.maskPhoneNumber(simPhone));
            }
        }
    }

    /**
     * 是否可以在两张卡之间切换登录，<br/>
     * 需要有两张卡且两个卡槽都有运营商信息。
     *
     * @return boolean
     */
    private boolean isOneKeyAvailable() {
        // Example: two SIMs but slot 1 has no operator name, so the result is false and
        // updateSimInfo picks mode 1. For the marked caller with "Ewarranty" in fromDetail it is
        // false even with two good slots, matching checkWarrantyAutoLogin, which logs in without
        // the dialog.
        if (simCount != 2) {
            return false;
        } else if (hasNoSimNumber(0) || hasNoSimNumber(1)) {
            return false;
        } else if ("com.vivo.space".equals(loginPkgName) && !TextUtils.isEmpty(fromDetail)) {
            if (fromDetail.contains("Ewarranty")) {
                return false;
            }
        }
        return true;
    }

    /**
     * 卡槽是否没有运营商信息
     *
     * @param slotIndex
     * @return
     */
    public boolean hasNoSimNumber(int slotIndex) {
        // Despite the name, it checks the operator name, not the number: a null or empty operator
        // counts as no SIM info.
        if (TextUtils.isEmpty(SimInfoHelper.getInstance().getOperatorName(slotIndex))) {
            return true;
        }
        return false;
    }

    /**
     * Text is chosen in order: the masked number, else the slot label, a space and the operator,
     * else the slot label alone. Any index other than 1 is labelled as card one.
     */
    public void showSimInfo(int simIndex) {
        String simPhone = SimInfoHelper.getInstance().getPhoneNumberForSlot(simIndex);
        String simOperator = SimInfoHelper.getInstance().getOperatorName(simIndex);
        String defSimInfo = null;
        if (simIndex != 1) {
            defSimInfo = getString(R.string.sim_card_one);
        } else {
            defSimInfo = getString(R.string.sim_card_two);
        }
        if (!TextUtils.isEmpty(simPhone)) {
            simTipsText.setVisibility(View.VISIBLE);
            simTipsText.setText(SpUtils.maskPhoneNumber(simPhone));
        } else if (!TextUtils.isEmpty(simOperator)) {
            simTipsText.setVisibility(View.VISIBLE);
            simTipsText.setText(defSimInfo + " " + simOperator);
        } else {
            simTipsText.setVisibility(View.VISIBLE);
            simTipsText.setText(defSimInfo);
        }
    }

    /**
     * Returns when the dialog view has not been inflated yet, because every lookup below runs on
     * it. Empty operator or number values leave the layout's default text in place.
     */
    public void initSimSwitchView() {
        if (null == switchSimView) {
            return;
        }
        sim1Layout = (RelativeLayout) switchSimView.findViewById(R.id.sim_one_layout);
        sim2Layout = (RelativeLayout) switchSimView.findViewById(R.id.sim_two_layout);
        sim1InfoText = (TextView) switchSimView.findViewById(R.id.sim_one_info);
        sim1PhoneText = (TextView) switchSimView.findViewById(R.id.sim_one_phonenum);
        sim1CheckBox = (CheckBox) switchSimView.findViewById(R.id.sim_one_choose_btn);
        sim2InfoText = (TextView) switchSimView.findViewById(R.id.sim_two_info);
        sim2PhoneText = (TextView) switchSimView.findViewById(R.id.sim_two_phonenum);
        sim2CheckBox = (CheckBox) switchSimView.findViewById(R.id.sim_two_choose_btn);

        String simOperator1 = SimInfoHelper.getInstance().getOperatorName(0);
        if (!TextUtils.isEmpty(simOperator1)) {
            sim1InfoText.setText(getString(R.string.sim_card_one) + " " + simOperator1);
        }
        String simPhone1 = SimInfoHelper.getInstance().getPhoneNumberForSlot(0);
        if (!TextUtils.isEmpty(simPhone1)) {
            sim1PhoneText.setText(SpUtils.maskPhoneNumber(simPhone1));
        }
        String simOperator2 = SimInfoHelper.getInstance().getOperatorName(1);
        if (!TextUtils.isEmpty(simOperator2)) {
            sim2InfoText.setText(getString(R.string.sim_card_two) + " " + simOperator2);
        }
        String simPhone2 = SimInfoHelper.getInstance().getPhoneNumberForSlot(1);
        if (!TextUtils.isEmpty(simPhone2)) {
            sim2PhoneText.setText(SpUtils.maskPhoneNumber(simPhone2));
        }
        // These two listeners keep exactly one box checked, so the OK handler always finds a
        // choice.
        sim1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sim1CheckBox.setChecked(true);
                sim2CheckBox.setChecked(false);
            }
        });
        sim2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sim1CheckBox.setChecked(false);
                sim2CheckBox.setChecked(true);
            }
        });
    }

    /**
     * 标记用户已同意使用网络
     */
    private void markRequestAllowed() {
        VLog.d(TAG, "mark request allowed...");
        // Consent is stored in the preference that onAllPermissionGranted reads, and the page-show
        // report is sent again.
        SpUtils.putBoolean(this, "sp_allow_use_network", true);
        SdkInitUtil.initAfterPrivacyAgree();
        presenter.reportPageShow(String.valueOf(loginMode), String.valueOf(simCount));
    }

    /**
     * 从整机保页面进入时直接进行登录
     */
    private void checkWarrantyAutoLogin() {
        // Because the same condition makes isOneKeyAvailable false, this automatic login never
        // runs in mode 2: loginMode is 0 or 1 here.
        presenter.prepareLogin();
        if ("com.vivo.space".equals(loginPkgName) && !TextUtils.isEmpty(fromDetail)) {
            if (fromDetail.contains("Ewarranty")) {
                markRequestAllowed();
                doLogin(-1);
            }
        }
    }

    /**
     * Nothing is sent when the network check returns false. An index of 0 or 1 logs in with that
     * slot; -1 uses the login mode computed in updateSimInfo.
     */
    private void doLogin(int simIndex) {
        if (!checkNetworkShowDialog()) {
            return;
        }
        if (simIndex != -1) {
            presenter.loginWithSim(simIndex);
        } else {
            presenter.loginWithMode(String.valueOf(loginMode));// 真实登录
        }
    }

    /**
     * 切换SIM卡的弹框，只初始化一次
     */
    public void showSwitchSimDialog() {
        // The dialog and its view are built once and reused. Each show resets the checks to
        // defaultSimIndex, so an earlier choice does not carry over.
        if (isFinishing()) {
            return;
        }
        if (switchSimDialog != null && switchSimDialog.isShowing()) {
            return;
        }
        if (switchSimDialog == null) {
            switchSimDialog = new SupportDialog(this);
            switchSimView = this.getLayoutInflater()
                    .inflate(R.layout.account_switch_sim_layout, null);
            switchSimDialog.setView(switchSimView);

            initSimSwitchView();
            switchSimDialog.setPositiveButton(R.string.ok_label);
            switchSimDialog.setNegativeButton(R.string.cancel_btn);
            switchSimDialog.create();
            // Not cancelable, so only the two buttons close it.
            switchSimDialog.setCancelable(false);
        }
        if (defaultSimIndex == 1) {
            sim1CheckBox.setChecked(false);
            sim2CheckBox.setChecked(true);
        } else {
            sim1CheckBox.setChecked(true);
            sim2CheckBox.setChecked(false);
        }
        switchSimDialog.show();
        presenter.reportSwitchSimDialogShow();
        // The buttons are fetched after show, where the dialog has created them; the listeners set
        // below replace the default ones, so each handler dismisses the dialog itself.
        dialogOkButton = switchSimDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negetiveBtn = switchSimDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (dialogOkButton != null) {
            dialogOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchSimDialog.dismiss();
                    markRequestAllowed();
                    // The label shows the chosen slot before the slot-based login starts;
                    // defaultSimIndex stays unchanged, so the next opening preselects the default
                    // slot again.
                    if (sim1CheckBox.isChecked()) {
                        showSimInfo(0);
                        doLogin(0);
                    } else if (sim2CheckBox.isChecked()) {
                        showSimInfo(1);
                        doLogin(1);
                    }
                }
            });
        }

        if (negetiveBtn != null) {
            negetiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchSimDialog.dismiss();
                }
            });
        }
    }

    protected int getThemeStyle() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        String code = "5";
        if (backReason == 1) {
            code = "7";
        }
        cancelLogin2(code);
    }

    protected void onLeftButtonClick() {
        VLog.d(TAG, "onLeftButtonClick");
        backReason = 0;
        onBackPressed();
    }

    /** The permission check is done: all granted, or the denial dialog was closed. */
    @Override
    public void onCancel2() {
        super.onCancel2();
        SpUtils.putBoolean(this, "sp_allow_use_network", true);
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    /** A refused permission lets the next check ask again. */
    public void onPermissionRefused() {
        // Clearing the helper's requesting flag lets a later permission request go through.
        permissionHelper.requesting = false;
    }

    /**
     * 登录结果，阻塞回调方式
     *
     * @param causeId
     * @param accountInfoEx
     */
    @Override
    public void onAuthResult(int causeId, AccountInfo accountInfoEx) {
        if (accountInfo == null) {
            accountInfo = new AccountInfoEx();
        }

        if (accountInfoEx != null) {
            accountInfo.setAuthtoken(accountInfoEx.getAuthtoken());
            accountInfo.setId(accountInfoEx.getId());
        }
        if (causeId == -1) {
            callbackState = 1;
        } else if (causeId == -3) {
            callbackState = 2;
        }
        finish();
    }

    /**
     * 手机号绑定
     */
    @Override
    public void onNeedBindPhone(boolean isSimOneBtnClick, final AccountInfoEx info) {
        // Close reports failure code "10"; continue resumes registration with the info's random
        // number, and does nothing when info is null.
        showBindPhoneDialog(isSimOneBtnClick, info,
                1, new BindCallback() {
                    @Override
                    public void onCancel() {
                        presenter.reportLoginResult(false, "10");
                    }

                    @Override
                    public void onContinue() {
                        if (info != null) {
                            presenter.continueRegister(info.getRandomNum());
                        }
                    }
                });
    }

    private void updateCountDown(int value) {
        // The "*" in the string is replaced by the count, so a value of 5 puts "5" in its place; 0
        // or below shows the still-waiting text instead.
        final String text = getResources().getString(R.string.login_time_count_down);
        if (value > 0) {
            loginOneKeyButton.setText(text.replace("*", String.valueOf(value)));
        } else {
            String text_still = getResources().getString(R.string.login_still);
            loginOneKeyButton.setText(text_still);
        }
    }

    @Override
    public void onCountDown(int millis) {
        updateCountDown(millis);
        // Every other way in is locked during the wait; restoreLoginState unlocks them again.
        loginOneKeyButton.setEnabled(false);
        loginByAccountText.setEnabled(false);
        loginByMsgText.setEnabled(false);
        switchSimButton.setVisibility(View.GONE);

    }

    @Override
    public void onCountDownFinish() {

        showToast(Toast.LENGTH_SHORT, getResources().getString(R.string.login_one_key_count_down_tips));

        // A countdown that runs out is treated like a failure and falls back to the SMS page.
        jumpToMsgLogin();
    }

    @Override
    public void onLoginFailed(String msg) {

        // 上送错误码
        presenter.reportLoginResult(false, "14");
        jumpToMsgLogin();
    }

    private void jumpToMsgLogin() {
        Intent intent = new Intent(LoginOneKeyTestActivity.this, LoginMsgNewTestActivity.class);
        // The SMS page takes over authenticatorResponse with type "10001". Clearing authenticatorResponse and setting
        // state 4 stop this page's onDestroy from answering the caller a second time.
        intent.putExtra("login_type", "10001");
        // The response goes into the intent before the field is cleared below, so the SMS page
        // receives it.
        intent.putExtra("accountAuthenticatorResponse", authenticatorResponse);
        startActivity(intent);
        authenticatorResponse = null;
        callbackState = 4;
        finish();

    }

    /**
     * 获取token成功
     */
    @Override
    public void turnLoginSuccess(AccountInfoEx info) {
        // A null info is ignored and the page stays open. State 1 makes onDestroy send the token
        // and id, and the phone number, when present, is saved as a type 3 history entry with
        // "86".
        VLog.d(TAG, "turnLoginSuccess() enter ");
        if (null == info) {
            return;
        }
        presenter.reportOneKeyLogin();//一键登录上送log
        presenter.saveLoginInfo(info);
        accountInfo = info;
        callbackState = 1;
        LoginEventManager.getInstance().removeActivity(this);
        // 增加历史账号记录
        if (!TextUtils.isEmpty(info.getPhoneNum())) {
            LoginHistoryManager.getInstance().addHistoryByType(
                    3, new AccountHistoryBean(info.getPhoneNum(), "86"));
        }
        if (info.isNeedSetPwd()) {
            VLog.d(TAG, "------ isNeedSetPwd ------- ");
            LoginEventManager.getInstance().notifyLoginResult(getClass().getSimpleName(),
                    -1, info, fromContext, loginPkgName, fromDetail, true);
            presenter.reportLoginResult(true, null);
            // While the page is stopped, opening the set-password page is left to the presenter.
            if (isStarted) {
                SetPwdLoginOneKeyRegisterActivity.start(this
                        , info.getPhoneNum()
                        , info.getSetPwdRandom()
                        , info.getIsLoginOneKeyRegister());
            } else {
                presenter.startSetPassword(info.getSetPwdRandom(), null);
            }
            finish();
        } else {
            VLog.d(TAG, "------ original process ------- ");
            LoginEventManager.getInstance().notifyLoginResult(getClass().getSimpleName(),
                    -1, info, fromContext, loginPkgName, fromDetail, false);
            presenter.reportLoginResult(true, null);
            finish();
        }
    }

    @Override
    public void restoreLoginState() {
        loginByAccountText.setEnabled(true);
        loginByMsgText.setEnabled(true);
        loginOneKeyButton.setEnabled(true);
        if (isOneKeyAvailable()) {
            loginOneKeyButton.setText(
                    getResources().getString(R.string.login_one_key_btn_text));
            switchSimButton.setVisibility(View.VISIBLE);
        } else {
            loginOneKeyButton.setText(getResources().getString(R.string.login_one_key_login_reg));
        }
    }

    /**
     * State 3 keeps onDestroy from answering again, since the error is sent here. Login state 0 is
     * broadcast only when loginType is empty, null or "10001".
     */
    private void cancelLogin2(String reportCode) {
        VLog.d(TAG, "cancelLogin() enter, reportCode: " + reportCode);
        presenter.reportCancel(false, reportCode);
        callbackState = 3;
        LoginEventManager.getInstance().removeActivity(this);
        notifyResponseError();
        if (TextUtils.isEmpty(loginType)
                || "10001".equals(loginType)) {
            LoginEventManager.getInstance().notifyLoginState(0, fromContext);
        }
        finish();
    }

    private void notifyResponseError() {
        VLog.d(TAG, "onResponseError enter");
        if (authenticatorResponse != null) {
            VLog.d(TAG, "---onResponseError.Response.onError-----");
            // Error code 4 is sent and authenticatorResponse is cleared, so the caller hears at most once.
            authenticatorResponse.onError(4, null);
            authenticatorResponse = null;
        }
    }

    /**
     * Only non-empty values go into the bundle, so it may be empty. Nothing is sent when
     * accountInfo is null or the response was already used.
     */
    private void notifyResult() {
        if (accountInfo != null) {
            Bundle resultBundle = new Bundle();
            if (!TextUtils.isEmpty(accountInfo.getAuthtoken())) {
                resultBundle.putString("authtoken", accountInfo.getAuthtoken());
            }
            if (!TextUtils.isEmpty(accountInfo.getId())) {
                resultBundle.putString("accountId", accountInfo.getId());
            }

            if (authenticatorResponse != null) {
                VLog.d(TAG, "---authenticatorResponse.onResult-----");
                authenticatorResponse.onResult(resultBundle);
                authenticatorResponse = null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                handleChangePwdResult(data);
                finish();
            } else if (resultCode == 20002) {
                finish();
            }
        }
    }

    /**
     * Only an AccountInfoEx under "resultData" counts; a null intent, a missing extra or another
     * type does nothing.
     */
    private void handleChangePwdResult(Intent data) {
        VLog.d(TAG, "onChangePwdResult() intent= " + data);
        if (data == null) {
            return;
        }
        Serializable resultData = data.getSerializableExtra("resultData");
        if (resultData != null && (resultData instanceof AccountInfoEx)) {
            AccountInfoEx info = (AccountInfoEx) resultData;
            turnLoginSuccess(info);
        }
    }

    @Override
    public void onBindResult(boolean isSimOneBtnClick, AccountInfoEx info) {
        turnLoginSuccess(info);
    }

    @Override
    public void reportErrorCode(int code) {
        // The numeric code is sent as a string on the failure report.
        presenter.reportLoginResult(false, String.valueOf(code));
    }

    @Override
    public void onStart() {
        VLog.d(TAG, "------ onStart() ------");
        super.onStart();
        isStarted = true;
        if (backgroundContainer != null) {
            backgroundContainer.getBackground().setAlpha(255);
        }
    }

    @Override
    public void onStop() {
        VLog.d(TAG, "------ onStop() ------");
        super.onStop();
        isStarted = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "-------onDestroy()----------");
        VLog.d(TAG, "mCallbackState=" + callbackState);
        if (callbackState == 0) {
            notifyResponseError();
            if (TextUtils.isEmpty(loginType)
                    || "10001".equals(loginType)) {
                LoginEventManager.getInstance().notifyLoginState(0, fromContext);
            }
        } else if (callbackState == 1) {
            notifyResult();
        } else if (callbackState == 2) {
            notifyResponseError();
        }
        if (presenter != null) {
            presenter.release(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean curNightMode = AccountUtils.isNightMode();
        VLog.i(TAG, "-----------onConfigurationChanged()----------");
        VLog.d(TAG, "mIsNightMode=" + isNightMode + ",curNightMode=" + curNightMode);
        if (isNightMode != curNightMode) {
            finish();
        }
    }


    /** Told whether the user binds the phone or not. */
    protected interface BindCallback {
        void onCancel();

        void onContinue();
    }

    /** Asks the user to bind the phone before signing in; the answer goes to the callback. */
    protected void showBindPhoneDialog(boolean isSimOneBtnClick, AccountInfoEx info, int type,
                                       final BindCallback callback) {
        if (isFinishing()) {
            return;
        }
        new android.app.AlertDialog.Builder(this)
                .setTitle(R.string.account_bind_phone_dialog_title)
                .setMessage(R.string.bind_phone_dialog_message)
                .setPositiveButton(R.string.bind_phone_dialog_positive_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onContinue();
                    }
                })
                .setNegativeButton(R.string.bind_phone_dialog_close_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /** Shows the toolbar. */
    protected void initTitleBar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    /** Sets the toolbar's opacity, 0 to 255. */
    protected void setTitleBarAlpha(int alpha) {
        if (toolbar != null) {
            // Maps 0 to 255 onto 0.0 to 1.0, so 255 gives 1.0 and 128 gives about 0.5.
            toolbar.setAlpha(alpha / 255f);
        }
    }

    /** Sets the toolbar's background colour. */
    protected void setTitleBarBackgroundColor(int color) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
    }

    /** Sets the toolbar's back icon. */
    protected void setTitleLeftButtonIcon(int iconRes) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(iconRes);
        }
    }

    /**
     * Lays the content out below the status bar for callers that draw their own page
     * behind this one; the views after the first are not moved.
     */
    protected void adaptContentLayout(View content, View button, View first, View second) {
        TitleBarUtils.fitStatusBar(content);
    }
}
