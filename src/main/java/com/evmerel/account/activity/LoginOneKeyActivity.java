/*
 * Presents the one-key (SIM) sign-in page. initViews builds the views and a LoginOneKeyPresenter,
 * and account info is requested once every permission is granted. Login starts from the button, or
 * automatically for one caller and detail combination. The presenter answers through the
 * LoginContract.LoginView callbacks (countdown, token, success, timeout, error), each of which
 * sets callbackState and finishes the page. onDestroy then reads callbackState to send the
 * caller's authenticatorResponse a result or an error, and to tell LoginEventManager when nothing
 * was handled.
 */
package com.evmerel.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.contract.LoginContract;
import com.evmerel.account.manager.AccountStateManager;
import com.evmerel.account.manager.LoginEventManager;
import com.evmerel.account.base.helper.SdkInitUtil;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.SimInfoHelper;
import com.evmerel.account.login.LoginOneKeyPresenter;
import com.evmerel.account.utils.LoginConfigManager;
import com.evmerel.account.utils.SpUtils;
import com.evmerel.account.utils.TitleBarUtils;
import com.evmerel.account.base.widget.BBKAccountButton;
import com.vivo.ic.VLog;

import java.io.Serializable;
import account.login.BaseLoginActivity;
import account.login.helper.LoginUtils;

/**
 * 一键登录界面
 */
public class LoginOneKeyActivity extends BaseLoginActivity implements LoginContract.LoginView {
    private static final String TAG = "LoginOneKeyActivity";
    /*是否是夜间模式*/
    private boolean nightMode = false;
    /*返回方式，1为返回键，0为标题栏左侧按钮*/
    private int backMode = 1;
    /*回调状态，0未处理，1登录成功，2跳过，3取消，4转其他方式登录*/
    private int callbackState = 0;
    /*启动本界面的登录类型*/
    private String loginType = "";

    /**
     * Created in initViews. Every click, report and login step goes through it, and onDestroy
     * detaches it.
     */
    protected LoginOneKeyPresenter presenter;
    private ViewGroup rootLayout;
    private LinearLayout tipsLayout;
    /**
     * Written by showSimTips; its value decides whether the stored SIM number or the generic text
     * is shown.
     */
    private int simCount;
    /**
     * Filled by onTokenResult or turnLoginSuccess, and read by onResponseSuccess when the page is
     * destroyed.
     */
    protected AccountInfoEx accountInfo;
    protected BBKAccountButton loginButton;
    protected TextView otherLoginText;

    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        VLog.i(TAG, "--------onActivityCreate---------");
        // setContentView must run before initViews, because every findViewById there depends on
        // this layout. Subclasses choose the layout by overriding getLayoutId.
        setContentView(getLayoutId());
        initViews();
        // onCancel2 is called directly here only when every permission is already granted at
        // creation.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    /** Runs once every permission is granted. */
    @Override
    public void onCancel2() {
        super.onCancel2();
        VLog.i(TAG, "--------onAllPermissionGranted---------");
        // checkEwarrantyAutoLogin runs presenter.onPageStart and may start login before the
        // account-info request below is made.
        checkEwarrantyAutoLogin();
        presenter.requestAccountInfo("", "");
        // A finish flag left in AccountStateManager closes this page at once. The flag is cleared
        // first, so it is consumed only once.
        if (AccountStateManager.getInstance().needFinish()) {
            AccountStateManager.getInstance().clearFinishFlag();
            finish();
        }
    }

    /** The title is set up once the toolbar exists. */
    @Override
    public void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        initTitle();
    }

    /** The toolbar's back arrow acts as the title bar's left button. */
    @Override
    public void onCancelClicked() {
        onLeftButtonClick();
    }

    /**
     * 设置标题
     */
    protected void initTitle() {
        // Only callers whose package name ends with the setup-wizard package get the skip text on
        // the toolbar.
        if (!TextUtils.isEmpty(loginPkgName) && loginPkgName.endsWith("com.vivo.setupwizard")) {
            setRightButtonText(R.string.login_title_skip);
        }
        initTitleBar();
        // The title format has one placeholder, filled with the brand name.
        setTitleText(String.format(getResources().getString(R.string.login_one_key_title), DeviceUtils.getBrandName()));
        setTitleAlpha(255);
        TitleBarUtils.applyStatusBar(this);
        // FLAG_SECURE keeps the window contents out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * The page layout comes from getLayoutId() in onBeforeToolbarSetup, which subclasses override, so
     * no base layout is used.
     */
    protected int getBaseLayoutId() {
        return 0;
    }

    public void initViews() {
        // The presenter takes fromDetail, loginPkgName and extraParams from the base activity, so
        // these must be set before initViews runs.
        presenter = new LoginOneKeyPresenter(this, fromDetail, loginPkgName, extraParams);
        // Captured once here; onConfigurationChanged compares the current mode against it and
        // finishes the page on a change.
        nightMode = SpUtils.isNightMode();

        if (!LoginConfigManager.getInstance().isEnabled()) {
            presenter.updateLoginMode();
        }
        //1、sim卡个数获取
        showSimTips();
        //2、初始化控件
        tipsLayout = findViewById(R.id.logintips_normal);
        rootLayout = findViewById(R.id.layout_page_root);
        loginButton = findViewById(R.id.account_sim_login_btn);
        otherLoginText = findViewById(R.id.login_one_key_other_way);
        TextView accountLoginTips = findViewById(R.id.login_tips_big_normal);
        if (accountLoginTips != null) {
            accountLoginTips.setText(String.format(getResources().getString(R.string.vivo_account_login), DeviceUtils.getBrandName()));
        }
        //3、获取启动Activity类型
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // The extra may be missing, so loginType can be null. cancelLogin2 and onDestroy
                // test it with TextUtils.isEmpty, so null and empty both mean no type.
                loginType = intent.getStringExtra("login_type");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        // Only the dark background is set here; day mode keeps the background from the layout.
        if (nightMode && rootLayout != null) {
            rootLayout.setBackgroundResource(R.drawable.login_background_black_bg);
        }
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network consent and the account-info request happen before login starts.
                markNetworkAllowed();
                //4、调用sim卡一键登录
                startLogin();
            }
        });
        otherLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markNetworkAllowed();
                // After reporting, the other sign-in page opens with type 10002. This page does
                // not finish here.
                presenter.reportOtherWayClick();
                //标识手动跳转界面
                launchLoginActivity("10002");
            }
        });
    }

    private void showSimTips() {
        TextView simTipsView = findViewById(R.id.login_tips_small_normal);
        if (simTipsView != null) {
            SpUtils.applyTextStyle(simTipsView);
            //1.1、获取sim卡个数
            simCount = SimInfoHelper.getInstance().getInsertedSimCount();//获取sim卡的张数
            VLog.d(TAG, "sim count is: " + String.valueOf(simCount));
            //1.2、无sim卡或双卡时显示默认文案，否则显示sim卡手机号
            if (simCount == 0 || simCount == 2) {
                simTipsView.setText(R.string.unlock_more_function);
            } else {
                //1.3、 获取sim卡手机号
                String simPhone = SpUtils.getSimPhoneNumber(getApplicationContext());// 获取sim卡绑定手机号
                VLog.d(TAG, "simPhone is: " + simPhone);
                if (!TextUtils.isEmpty(simPhone)) {
                    simTipsView.setText(SpUtils.maskPhoneNumber(simPhone));
                } else {
                    simTipsView.setText(R.string.unlock_more_function);
                }
            }

        }
    }

    private void markNetworkAllowed() {
        VLog.d(TAG, "mark request allowed...");
        // Stores consent under sp_allow_use_network, runs the SDK init that follows consent, then
        // re-requests account info. Both click handlers and the auto-login call this first.
        SpUtils.putBoolean(this, "sp_allow_use_network", true);
        SdkInitUtil.initAfterPrivacyAgree();
        presenter.requestAccountInfo("", "");
    }

    private void checkEwarrantyAutoLogin() {
        presenter.onPageStart();
        // Auto-login happens only for one specific caller package, and only when fromDetail
        // contains Ewarranty. A null or empty fromDetail skips it.
        if ("com.vivo.space".equals(loginPkgName) && !TextUtils.isEmpty(fromDetail) && fromDetail.contains("Ewarranty")) {
            markNetworkAllowed();
            startLogin();
        }
    }

    private void startLogin() {
        // When the network check fails, one-key login is not started and the page stays as it is.
        if (!checkNetworkShowDialog()) {
            return;
        }
        presenter.startOneKeyLogin("");
    }

    /**
     * 打开其他方式登录界面
     *
     * @param type 登录类型
     */
    private void launchLoginActivity(String type) {
        // The activity class is chosen from loginPkgName. The same authenticatorResponse object is
        // handed to the new page through the intent.
        Intent intent = new Intent(this, LoginUtils.getLoginActivityClass(loginPkgName));
        intent.putExtra("login_type", type);
        intent.putExtra("accountAuthenticatorResponse", authenticatorResponse);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super runs first, then cancelLogin2 reports and finishes. backMode 0, set by
        // onLeftButtonClick, selects code 5; any other value selects 7.
        super.onBackPressed();
        //7：返回键退出，5：点击关闭按钮退出
        cancelLogin2(backMode != 1 ? "5" : "7");
    }

    protected void onLeftButtonClick() {
        VLog.d(TAG, "onLeftButtonClick");
        // backMode is set before onBackPressed so cancelLogin2 picks the close-button code. It is
        // never set back to 1, so a later back key press would also report as a close.
        backMode = 0;
        onBackPressed();
    }

    protected void onRightButtonClick() {
        //系统开机向导拉起时才处理右上角"跳过"
        if ("com.vivo.setupwizard".equals(loginPkgName)) {
            // Unlike the suffix test in initTitle, this requires an exact package match.
            presenter.reportSkipClick();
            //显示跳过弹窗
            showSkipDialog();
        }
    }

    public void showSkipDialog() {
        final com.vivo.frameworksupport.widget.LoadingDialog dialog = new com.vivo.frameworksupport.widget.LoadingDialog(this);
        // Both the title and the text take the brand name; the text format takes it twice.
        dialog.a(String.format(getResources().getString(R.string.account_skip_title_os_10_5), DeviceUtils.getBrandName()));
        dialog.b(
            String.format(getResources().getString(R.string.account_skip_text_os_10_5), DeviceUtils.getBrandName(), DeviceUtils.getBrandName()));
        dialog.c(getResources().getString(R.string.login_skip_dialog_cancel));
        dialog.d(getResources().getString(R.string.login_title_skip));
        dialog.a(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The cancel choice only reports the cancel; the page stays open.
                presenter.reportSkipCancel();
                dialog.f();
            }
        });
        dialog.b(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The confirm choice skips with report code 6, which finishes the page.
                skipLogin("6");
            }
        });
        dialog.c();
        dialog.d();
    }

    /**
     * 一键登录token结果回调
     *
     * @param authErrorResult 结果码
     */
    @Override
    public void onTokenResult(int authErrorResult, AccountInfo accountInfo) {
        // Created on first use so onResponseSuccess has an object to read. Only the token and the
        // id are copied from the argument.
        if (this.accountInfo == null) {
            this.accountInfo = new AccountInfoEx();
        }
        if (accountInfo != null) {
            this.accountInfo.setAuthtoken(accountInfo.getAuthtoken());
            this.accountInfo.setId(accountInfo.getId());
        }
        // -1 marks success and -3 marks skip, the same codes turnLoginSuccess and skipLogin send
        // to notifyLoginResult. Any other code leaves callbackState as it was, so if it was 0,
        // onDestroy takes its unhandled branch.
        if (authErrorResult == -1) {
            callbackState = 1;
        } else if (authErrorResult == -3) {
            callbackState = 2;
        }
        finish();
    }

    /**
     * 一键登录获取token成功
     *
     * @param succ       是否成功
     * @param accountVip 帐号信息
     */
    @Override
    public void onTokenSuccess(boolean succ, final AccountInfoEx accountVip) {
        // A failure reports code 10. A success with an account continues with that account's
        // random number. A success without an account does nothing further.
        processLoginResult(succ, accountVip, 1, new LoginResultCallback() {

            @Override
            public void onFailure() {
                presenter.reportLoginResult(false, "10");
            }

            @Override
            public void onSuccess() {
                if (accountVip != null) {
                    presenter.loginWithRandomNum(accountVip.getRandomNum());
                }
            }
        });
    }

    /**
     * 更新获取token倒计时
     *
     * @param millisUntilFinished 剩余时间
     */
    private void updateCountDown(int millisUntilFinished) {
        String countdown = getResources().getString(R.string.login_time_count_down);
        // The '*' in the template is replaced by the remaining value, so 5 puts 5 in its place.
        // Zero or less shows the login_still text instead.
        if (millisUntilFinished > 0) {
            loginButton.setText(countdown.replace("*", String.valueOf(millisUntilFinished)));
        } else {
            String buttonText = getResources().getString(R.string.login_still);
            loginButton.setText(buttonText);
        }
    }

    /**
     * 更新获取token倒计时
     *
     * @param remainCountdown 剩余时间
     */
    @Override
    public void showCountDown(int remainCountdown) {
        updateCountDown(remainCountdown);
        // Both controls stay disabled until resetLoginButton enables them again.
        loginButton.setEnabled(false);
        otherLoginText.setEnabled(false);
    }

    @Override
    public void onLoginTimeout() {
        showToast(0, getResources().getString(R.string.login_one_key_out_time));
        finishAsNotLoggedIn();
    }

    /**
     * 一键登录报错
     *
     * @param error 错误信息
     */
    @Override
    public void onLoginError(String error) {
        finishAsNotLoggedIn();
    }

    private void finishAsNotLoggedIn() {
        //转到其他方式登录
        launchLoginActivity("10001");
        // The response is nulled after launchLoginActivity has already put it into the intent.
        // State 4 has no branch in onDestroy, so the caller is not answered from this page.
        authenticatorResponse = null;
        callbackState = 4;
        finish();
    }

    /**
     * 登录成功处理
     */
    @Override
    public void turnLoginSuccess(AccountInfoEx accountInfo) {
        VLog.d(TAG, "turnLoginSuccess() enter ");
        // A null account returns without setting any state or finishing the page.
        if (accountInfo == null) {
            return;
        }

        // Order matters. The presenter records and saves the account, the account is kept for
        // onResponseSuccess, and state 1 is set before finish so onDestroy returns the token and
        // id.
        presenter.onLoginSuccess();
        presenter.saveAccountInfo(accountInfo);
        this.accountInfo = accountInfo;

        callbackState = 1;
        // The page leaves LoginEventManager before listeners are notified with result -1 and the
        // account.
        LoginEventManager.getInstance().removeActivity(this);

        LoginEventManager.getInstance().notifyLoginResult(getClass().getSimpleName(), -1, accountInfo,
            loginChainId, loginPkgName, fromDetail, false);
        // Does nothing here. Subclasses extend it, and it runs before the success report and
        // finish.
        onPostLogin();

        presenter.reportLoginResult(true, null);
        finish();
    }

    /**
     * 一键登录按钮
     */
    @Override
    public void resetLoginButton() {
        //点击"登录"时文案显示回，按钮恢复可用
        otherLoginText.setEnabled(true);
        loginButton.setText(getResources().getString(R.string.login_one_key_login));
        loginButton.setEnabled(true);
    }

    /**
     * 取消登录，callbackState状态为3，表示用户点击了返回键或者一键登录界面的x按钮
     *
     * @param reportCode reportCode
     */
    private void cancelLogin2(String reportCode) {
        VLog.d(TAG, "cancelLogin() enter, reportCode: " + reportCode);
        // onResponseError answers the caller with error 4 before finish. With callbackState 3,
        // onDestroy then does nothing more.
        presenter.reportLoginCancel(false, reportCode);
        callbackState = 3;
        LoginEventManager.getInstance().removeActivity(this);
        onResponseError();
        // Login state 0 is broadcast only when the page was opened with no type or with type
        // 10001, the same rule as onDestroy's unhandled branch.
        if (TextUtils.isEmpty(loginType) || "10001".equals(loginType)) {
            LoginEventManager.getInstance().notifyLoginState(0, loginChainId);
        }
        finish();
    }

    private void skipLogin(String reportCode) {
        VLog.d(TAG, "skipLogin, reportCode: " + reportCode);
        presenter.reportLoginResult(false, reportCode);
        // State 2 makes onDestroy send the caller an error. Listeners are told result -3 with no
        // account.
        callbackState = 2;
        presenter.onSkipLogin();
        LoginEventManager.getInstance().removeActivity(this);
        LoginEventManager.getInstance().notifyLoginResult(getClass().getSimpleName(), -3, null,
            loginChainId, loginPkgName, fromDetail, false);
        finish();
    }

    /**
     * 通知调用方登录失败
     */
    private void onResponseError() {
        VLog.d(TAG, "onResponseError enter");
        if (authenticatorResponse != null) {
            VLog.d(TAG, "---onResponseError.Response.onError-----");
            // Sends error 4 with no message. Nulling the response means the caller is answered at
            // most once.
            authenticatorResponse.onError(4, null);
            authenticatorResponse = null;
        }
    }

    /**
     * 通知调用方登录结果
     */
    private void onResponseSuccess() {
        if (accountInfo != null) {
            Bundle resultBundle = new Bundle();
            // Each key is added only when non-empty, so the bundle can be empty. Nothing is sent
            // when the response is null.
            if (!TextUtils.isEmpty(accountInfo.getAuthtoken())) {
                resultBundle.putString("authtoken", accountInfo.getAuthtoken());
            }
            if (!TextUtils.isEmpty(accountInfo.getId())) {
                resultBundle.putString("accountId", accountInfo.getId());
            }
            if (authenticatorResponse != null) {
                VLog.d(TAG, "---mResponse.onResult-----");
                authenticatorResponse.onResult(resultBundle);
                authenticatorResponse = null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 1, RESULT_OK hands the data to onChangePwdResult2 and then finishes even
        // when no account is found. 20002 only finishes, and any other result keeps the page open.
        if (requestCode == 1) {
            // 修改密码
            if (resultCode == RESULT_OK) {
                onChangePwdResult2(data);
                // 结束登录界面
                finish();
            } else if (resultCode == 20002) {
                finish();
            }
        }
    }

    /**
     * 修改密码界面的回调数据
     */
    private void onChangePwdResult2(Intent intent) {
        VLog.d(TAG, "onChangePwdResult() intent= " + intent);
        if (intent == null) {
            return;
        }
        Serializable obj = intent.getSerializableExtra("resultData");
        // resultData must be an AccountInfoEx; anything else returns without signing in.
        if (obj == null || !(obj instanceof AccountInfoEx)) {
            return;
        }
        turnLoginSuccess((AccountInfoEx) obj);
    }

    @Override
    public void onLoginResult(boolean succ, AccountInfoEx userInfoEx) {
        // succ is ignored; turnLoginSuccess returns early for a null account.
        turnLoginSuccess(userInfoEx);
    }

    /**
     * 上报一键登录回调msg
     *
     * @param msg 回调msg
     */
    @Override
    public void reportCallbackMsg(int msg) {
        // The message number is reported as the reason for a failed login.
        presenter.reportLoginResult(false, String.valueOf(msg));
    }

    /**
     * 登录成功后的扩展处理
     */
    protected void onPostLogin() {
    }

    @Override
    public void onStart() {
        super.onStart();
        if (rootLayout != null) {
            // Alpha 255 makes the background fully opaque each time the page starts.
            rootLayout.getBackground().setAlpha(255);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "-------onDestroy()----------");
        VLog.d(TAG, "mCallbackState=" + callbackState);
        // callbackState decides the caller's answer. 0 sends an error plus the login-state notice,
        // 1 sends the success bundle, and 2 sends an error. States 3 and 4 were answered or handed
        // off before finish.
        if (callbackState == 0) {
            // 0 未处理
            onResponseError();
            if (TextUtils.isEmpty(loginType) || "10001".equals(loginType)) {
                LoginEventManager.getInstance().notifyLoginState(0, loginChainId);
            }
        } else if (callbackState == 1) {
            // 1 登录成功，返回数据
            onResponseSuccess();
        } else if (callbackState == 2) {
            // 2 跳过
            onResponseError();
        }
        // presenter is null if the page is destroyed before initViews ran.
        if (presenter != null) {
            presenter.detach(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean curNightMode = SpUtils.isNightMode();
        VLog.i(TAG, "-----------onConfigurationChanged()----------");
        VLog.d(TAG, "mIsNightMode=" + nightMode + ",curNightMode=" + curNightMode);
        // A day/night switch closes the page rather than re-theming it, because the dark
        // background is applied only in initViews.
        if (nightMode != curNightMode) {
            finish();
        }
    }

    /**
     * 当activity所在的屏幕态变化时会回调
     *
     * @param displayId           displayId
     * @param newDisplayConfig    newDisplayConfig
     */
    @Override
    public void onMovedToDisplay(int displayId, Configuration newDisplayConfig) {
        super.onMovedToDisplay(displayId, newDisplayConfig);
        VLog.e(TAG, "-------------------onMovedToDisplay----------------------");
        try {
            // The tips margins are re-read from dimensions for the new display. Any exception,
            // including a failed cast, is only printed.
            int titleTopM = (int) SpUtils.getDimension(this, R.dimen.logintips_marginTop);
            int contentTopM = (int) SpUtils.getDimension(this, R.dimen.logintips_marginBottom);
            if (tipsLayout != null) {
                // The cast requires tipsLayout's parent to be a LinearLayout; otherwise it throws
                // and is caught below.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tipsLayout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.setMargins(layoutParams.getMarginStart(), titleTopM, layoutParams.getMarginEnd(),
                        contentTopM);
                    tipsLayout.setLayoutParams(layoutParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestError(String error, String description) {
    }

    @Override
    public void showTips(String tips) {
    }

    public int getLayoutId() {
        // The returned layout must contain every id that initViews looks up.
        return R.layout.account_one_key_login_activity;
    }

    /** Told whether the token step gave a result to sign in with. */
    protected interface LoginResultCallback {
        void onFailure();

        void onSuccess();
    }

    /** Success with an account goes on to sign in; a failure is reported; no account does nothing. */
    protected void processLoginResult(boolean succ, AccountInfoEx accountInfo, int type, LoginResultCallback callback) {
        if (!succ) {
            callback.onFailure();
        } else if (accountInfo != null) {
            callback.onSuccess();
        }
    }

    /** Shows the toolbar; its right button runs onRightButtonClick. */
    protected void initTitleBar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightButtonClick();
                }
            });
        }
    }

    /** Shows the toolbar's right button with the text. */
    protected void setRightButtonText(int textRes) {
        if (toolbar != null) {
            toolbar.setRightButtonText(getString(textRes));
        }
    }

    /** Sets the toolbar's title. */
    protected void setTitleText(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /** Sets the toolbar's opacity, 0 to 255. */
    protected void setTitleAlpha(int alpha) {
        if (toolbar != null) {
            // The alpha is mapped onto 0 to 1: 255 gives 1.0, and 128 gives about 0.5.
            toolbar.setAlpha(alpha / 255f);
        }
    }
}
