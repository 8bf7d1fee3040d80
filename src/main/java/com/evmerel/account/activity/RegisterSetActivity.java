/*
 * Second register step: sends a verification code to the account from the first step, then
 * registers it with the entered code and password. Account, region code and dialing code arrive as
 * extras set by start. initData reads them and builds the presenter, and it runs from
 * applyNavigationIcon before onPageReady or any click can use the presenter. The presenter answers
 * through the view callbacks: fillVerifyCode, the fast, password and replay login pages, forced or
 * optional binding, and onLoginSuccess, which saves the account and then either requests guide
 * info or finishes. Activity results for request codes 2 and 1 also end in onLoginSuccess when
 * they carry account info.
 */
package com.evmerel.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.AccountInfoGuideBean;
import com.evmerel.account.contract.RegisterSetContract;
import com.evmerel.account.helper.GuideRouter;
import com.evmerel.account.helper.LoginStatUtils;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.manager.LoginEventManager;
import com.evmerel.account.presenter.RegisterSetPresenter;
import com.evmerel.account.utils.AccountFormatUtils;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.utils.InputUtils;
import com.evmerel.account.utils.SpUtils;
import com.evmerel.account.base.widget.BBKAccountButton;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.VerifyCodeTimerTextView;
import com.vivo.frameworksupport.widget.LoadingDialog;
import com.vivo.ic.VLog;

import java.io.Serializable;
import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;
import com.evmerel.account.base.activity.BaseDialogActivity;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.feature.info.ui.PersonalInfoGuideActivity;
import com.evmerel.account.feature.login.ui.RegisterFastLoginActivity;
import com.evmerel.account.feature.login.ui.RegisterPwdLoginActivity;
import com.evmerel.account.feature.login.ui.RegisterReplayAccountActivity;

/**
 * @Description 注册第二步
 * 输入验证码与密码
 */
public class RegisterSetActivity extends BaseWhiteActivity implements RegisterSetContract.IView {
    private static final String TAG = "RegisterSetActivity";

    /**
     * 获取验证码
     */
    private VerifyCodeTimerTextView verifyCodeButton;
    /**
     * 注册按钮
     */
    private BBKAccountButton registerButton;
    /**
     * 验证码输入框
     */
    private CustomEditView verifyCodeEdit;
    /**
     * 密码输入框
     */
    private CustomEditView passwordEdit;
    /**
     * Created in initData, not initViews, because it needs the account name and register type from
     * the extras. onDestroy detaches it.
     */
    private RegisterSetContract.Presenter presenter;
    /**
     * A missing extra gives 1. The value is passed unchanged to the presenter and to the login
     * pages.
     */
    private int registerType;
    /**
     * 帐号，手机号码或者邮箱地址
     */
    private String accountName;
    /**
     * Both are kept as received from the first step. regionPhoneCode is run through
     * formatPhoneCode for presenter requests but passed raw to the other pages.
     */
    private String regionCode, regionPhoneCode;
    private TextView accountNameText;
    private TextView verifyCodeLabel;
    private TextView passwordLabel;
    /**
     * Null until a register press gets past the empty-code and network checks. The login success,
     * history and replay paths read it.
     */
    private String password;
    private LoadingDialog tipsDialog;

    /**
     * Takes any Activity, so the first step can pass itself. Every value travels as an extra that
     * initData reads back.
     */
    public static void start(android.app.Activity srcActivity, int registerType,
                             String accountName, String regionCode, String regionPhoneCode) {
        Intent intent = new Intent(srcActivity, RegisterSetActivity.class);
        intent.putExtra("registerType", registerType);
        intent.putExtra("accountName", accountName);
        intent.putExtra("regionCode", regionCode);
        intent.putExtra("regionPhoneCode", regionPhoneCode);
        srcActivity.startActivity(intent);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // The layout depends on the overseas check, and initViews looks up the same ids in
        // whichever layout is set.
        setContentView(getLayoutId());
        initViews();
    }

    private void initViews() {
        setTitle(R.string.set_password_label);
        accountNameText = (TextView) findViewById(R.id.tv_account_name);
        verifyCodeLabel = (TextView) findViewById(R.id.tv_verification_code_label);
        passwordLabel = (TextView) findViewById(R.id.tv_password_label);
        verifyCodeButton = (VerifyCodeTimerTextView) findViewById(R.id.tv_get_verification_code);
        verifyCodeEdit = (CustomEditView) findViewById(R.id.cet_verification_code);
        passwordEdit = (CustomEditView) findViewById(R.id.cet_password);
        registerButton = (BBKAccountButton) findViewById(R.id.btn_register);
    }

    /**
     * Starts the countdown and requests a code at once, then starts listening for the SMS. The
     * presenter must already exist here.
     */
    public void onPageReady() {
        verifyCodeButton.startCountdown();
        //获取验证码
        presenter.requestVerifyCode(accountName, AccountFormatUtils.formatPhoneCode(regionPhoneCode), regionCode);
        presenter.listenVerifyCodeSms();
    }

    /** Whether the privacy policy is agreed and every permission is granted. */
    private boolean isPageReady() {
        return isPrivacyAgreed() && isAllPermissionGranted();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // initData runs before the readiness check, so the presenter exists when onPageReady uses
        // it. If the page is not ready, no code is sent until the user taps the code button.
        initData();
        if (isPageReady()) {
            onPageReady();
        }
    }

    /**
     * 获取布局文件
     */
    private int getLayoutId() {
        // Example: isOverseas false gives account_register_set_activity, and true gives the _ovs
        // variant.
        return !CountryHelper.getInstance().isOverseas() ? R.layout.account_register_set_activity :
                R.layout.account_register_set_activity_ovs;
    }

    private void initData() {
        setToolbarTitle(getString(R.string.set_password_label));
        try {
            Intent intent = getIntent();
            if (intent != null) {
                registerType = intent.getIntExtra("registerType", 1);
                accountName = intent.getStringExtra("accountName");
                regionCode = intent.getStringExtra("regionCode");
                regionPhoneCode = intent.getStringExtra("regionPhoneCode");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        //本地化调整
        if (CountryHelper.getInstance().isOverseas()) {
            verifyCodeEdit.setHintText(getString(R.string.account_vsb_verify_code));
            passwordEdit.setHintText(getString(R.string.account_password_label));
        } else {
            verifyCodeEdit.setHintText(getString(R.string.register_account_verify_input));
            passwordEdit.setHintText(getString(R.string.toast_input_password));
        }
        //支持可见性
        passwordEdit.setPwdEditView(true);
        passwordEdit.setSwitchPwdBtnLayoutVisibility(true);
        // Built only after the extras are read, since it takes accountName and registerType.
        presenter = new RegisterSetPresenter(accountName, this, registerType);
        // An empty or null account leaves the layout's own text in place.
        if (!TextUtils.isEmpty(accountName)) {
            accountNameText.setText(accountName);
        }
        verifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the network check fails, nothing is sent and the countdown does not start.
                if (!checkNetworkShowDialog()) {
                    return;
                }
                //获取验证码
                verifyCodeButton.startCountdown();
                presenter.requestVerifyCode(accountName, AccountFormatUtils.formatPhoneCode(regionPhoneCode),
                        regionCode);
            }
        });
        // focusListener is a field set directly on CustomEditView. Each label is selected while
        // its field has focus, so the label styling follows the cursor.
        verifyCodeEdit.focusListener = new CustomEditView.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                verifyCodeLabel.setSelected(hasFocus);
            }
        };
        passwordEdit.focusListener = new CustomEditView.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                passwordLabel.setSelected(hasFocus);
            }
        };
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: empty code, the network check, then the password rules. The
                // password is kept in a field for the login, history and replay paths.
                String code = verifyCodeEdit.getText();
                if (TextUtils.isEmpty(code)) {
                    showToast(R.string.register_account_verify_input, Toast.LENGTH_SHORT);
                    return;
                }
                if (!checkNetworkShowDialog()) {
                    return;
                }
                password = passwordEdit.getText();
                if (!InputUtils.checkPassword(RegisterSetActivity.this, password)) {
                    return;
                }
                // The register request formats the dialing code the same way as the code requests
                // do.
                showLoadingDialog(null);
                presenter.register(accountName, regionCode, AccountFormatUtils.formatPhoneCode(regionPhoneCode),
                        code, password);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown is reset when the page is destroyed. The null checks guard the button and
        // the dialog.
        if (verifyCodeButton != null) {
            verifyCodeButton.resetCountdown();
        }
        if (tipsDialog != null && tipsDialog.e()) {
            tipsDialog.f();
        }
        tipsDialog = null;
        presenter.detachView(this);
    }

    @Override
    public void fillVerifyCode(String verifyCode) {
        // An empty code leaves whatever the user has typed.
        if (!TextUtils.isEmpty(verifyCode)) {
            verifyCodeEdit.setText(verifyCode);
        }
    }

    @Override
    public void navigateToGuide(AccountInfoGuideBean accountInfoGuideBean) {
        // GuideRouter picks the page from the bean's bizSwitch, or from false when there is no
        // bean. PersonalInfoGuideActivity gets the bean itself, while any other page gets only the
        // package name and fromDetail.
        Class cls;
        //引导
        if (accountInfoGuideBean != null) {
            cls = GuideRouter.getGuideClass(accountInfoGuideBean.getBizSwitch(), loginPkgName, fromDetail);
            if (cls != null) {
                if (cls == PersonalInfoGuideActivity.class) {
                    PersonalInfoGuideActivity.start(this,
                            accountInfoGuideBean, loginPkgName, fromDetail);
                } else {
                    Intent intent = new Intent(this, cls);
                    // NEW_TASK is added on the generic guide pages only. PersonalInfoGuideActivity
                    // is started through its own start method.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("loginpkgName", loginPkgName);
                    intent.putExtra("fromDetail", fromDetail);
                    startActivity(intent);
                }
            }
        } else {
            cls = GuideRouter.getGuideClass(false, loginPkgName, fromDetail);
            if (cls != null) {
                Intent intent = new Intent(this, cls);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("loginpkgName", loginPkgName);
                intent.putExtra("fromDetail", fromDetail);
                startActivity(intent);
            }
        }
        // This page finishes in every case, including when no guide class is returned and nothing
        // is started.
        finish();
    }

    /**
     * The verification code is read from the field at call time and handed to the fast login page
     * with the raw dialing code.
     */
    @Override
    public void openFastLogin(String randomNum, String photoUrl, String accountShowName) {
        //进入快速登录页面
        RegisterFastLoginActivity.start(this,
                registerType, accountName, regionPhoneCode,
                verifyCodeEdit.getText(), randomNum, photoUrl, accountShowName);
    }

    /**
     * The trailing 1 is passed as it is to the password login page.
     */
    @Override
    public void openPwdLogin(String randomNum, String photoUrl, String accountShowName) {
        //进入密码登录
        RegisterPwdLoginActivity.start(this, registerType, accountName,
                regionPhoneCode, randomNum, photoUrl, accountShowName, 1);
    }

    /**
     * Carries the password kept from the last register press, with the region values as received.
     */
    @Override
    public void openReplayAccount(String randomNum, String photoUrl, String accountShowName,
                                  String nickName, String realName, String registerDate) {
        //请求关联老账号  进入绑定历史账户页面
        RegisterReplayAccountActivity.start(this,
                accountName, password, regionPhoneCode, regionCode, randomNum, photoUrl, accountShowName,
                nickName, realName, registerDate);
    }

    /**
     * Saves the account first, then registers this activity and the kept password with
     * LoginEventManager before notifying any result.
     */
    @Override
    public void onLoginSuccess(AccountInfoEx simAccountInfo) {
        //需要将平台获取到的账户信息 解析存到SP中
        BBKAccountManager.getInstance().saveAccount(simAccountInfo, getClass().getSimpleName(), 0, null);
        LoginEventManager.getInstance().setLoginActivity(this);
        LoginEventManager.getInstance().setPassword(password);
        // History of type 3 is added only for a non-empty account name, stored with its raw
        // dialing code.
        if (!TextUtils.isEmpty(accountName)) {
            //记录本地保存的账号
            LoginHistoryManager.getInstance().addHistoryByType(3,
                    new AccountHistoryBean(accountName, regionPhoneCode));
        }
        //判断是否需要引导
        if (SpUtils.isSwitchOn(RegisterSetActivity.this, "improveuserinfo")) {
            // With the improveuserinfo switch on, the result is notified with true and the page
            // stays open while guide info is requested. The answer reaches navigateToGuide, which
            // finishes the page.
            LoginEventManager.getInstance().notifyLoginResult(getClass().getSimpleName(), -1,
                    simAccountInfo, fromContext, loginPkgName, fromDetail, true);
            showLoadingDialog(null);
            presenter.requestGuideInfo();
        } else {
            //关闭页面
            LoginEventManager.getInstance().notifyLoginResult(getClass().getSimpleName(), -1,
                    simAccountInfo, fromContext, loginPkgName, fromDetail, false);
            // With the switch off, the result is notified with false and the page finishes at
            // once.
            finish();
        }
    }

    @Override
    public void openBindPhone(String randNumber, String openId) {
        //进入绑定手机号或邮箱
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        // Forced bind uses request code 2, so its result re-enters onLoginSuccess through case 2
        // of onActivityResult.
        intent.putExtra("randomNum", randNumber);
        intent.putExtra("forcebind", true);
        // openid is added only when it is non-empty.
        if (!TextUtils.isEmpty(openId)) {
            intent.putExtra("openid", openId);
        }
        startActivityForResult(intent, 2);
    }

    @Override
    public void onLoginSuccAndBind(int resultCode, String unusual, AccountInfoEx accountInfo) {
        VLog.i(TAG, "loginSuccAndBindPhoneOrEmail() , code = " + resultCode + " , msg = " +
                unusual + ",simAccountInfo =" + accountInfo);
        // Records the login, runs the full success path, then opens the optional bind page, even
        // though onLoginSuccess may already have called finish.
        LoginStatUtils.recordLogin(loginPkgName, fromDetail);
        onLoginSuccess(accountInfo);
        //绑定手机号或邮箱
        openBindPhoneWithInfo(accountInfo);
    }

    /**
     * 进入绑定手机号或者邮箱页面
     */
    private void openBindPhoneWithInfo(AccountInfoEx accountInfo) {
        VLog.i(TAG, "onBindPhoneEmail() enter");
        // With no account info, the call only logs and no bind page opens.
        if (accountInfo == null) {
            VLog.e(TAG, "onBindPhoneEmail() , mAccountInfo is null......");
            return;
        }
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        String phone = accountInfo.getPhoneNum();
        String email = accountInfo.getEmail();
        String randomNum = accountInfo.getRandomNum();
        intent.putExtra("phonenum", phone);
        intent.putExtra("email", email);
        intent.putExtra("randomNum", randomNum);
        // forcebind false and a plain startActivity mean no result comes back from this bind page.
        intent.putExtra("forcebind", false);
        intent.putExtra("regionCode", accountInfo.getRegionCode());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.d(TAG, "requestCode" + requestCode + "resultCode" + resultCode);
        // Non-OK results are dropped for both request codes.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 2:
                //强制绑定页面回调
                AccountInfoEx simAccountInfo = (AccountInfoEx) data.getSerializableExtra("bindResult");
                int code = data.getIntExtra("resultCode", 0);
                VLog.d(TAG, "onActivityResult(),REQUEST_BIND_PHONE_EMAIL_FORCE,code=" + code +
                        ", simAccountInfo= " + simAccountInfo);
                // Without bindResult, the forced-bind result is only logged; the result code
                // itself is used for logging only.
                if (simAccountInfo != null) {
                    onLoginSuccess(simAccountInfo);
                }
                break;
            case 1:
                // Only an AccountInfoEx stored under resultData counts. Other types or a missing
                // extra are ignored.
                if (data != null) {
                    Serializable resultData = data.getSerializableExtra("resultData");
                    if (resultData instanceof AccountInfoEx) {
                        onLoginSuccess((AccountInfoEx) resultData);
                    }
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.i(TAG, "-----------onSaveInstanceState----------------");
        //状态存储
        outState.putString("code", verifyCodeEdit.getText().toString());
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VLog.i(TAG, "-----------onRestoreInstanceState----------------");
        if (savedInstanceState != null) {
            // Restoring is posted 100 ms later, so the saved code replaces whatever its field
            // holds at that moment; no password is saved, and the null read for it is ignored.
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //状态恢复
                    verifyCodeEdit.setText(savedInstanceState.getString("code"));
                    passwordEdit.setText(savedInstanceState.getString("pwd"));
                }
            }, 100);
        }
    }
}
