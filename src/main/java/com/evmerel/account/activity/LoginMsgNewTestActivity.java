/*
 * Lets a user type a phone number with a region code and ask for an SMS verification code; network
 * work goes to a LoginMsgPresenterImpl, which reports back through the LoginMsgView methods.
 * onBeforeToolbarSetup inflates the layout, reads the intent and binds views, and only then does
 * applyStatusBarStyle attach listeners and, once permissions and privacy consent are present,
 * check login state. Results from child screens come back in onActivityResult, keyed by request
 * code. callbackState is set by onBackPressed and onAccountInfoLoaded, and onDestroy reads it to
 * choose which result, if any, to send to authenticatorResponse.
 */
package com.evmerel.account.activity;

import android.accounts.AccountManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.RegionMode;
import account.login2.LoginStateManager;
import com.evmerel.account.manager.LoginEventManager;
import com.evmerel.account.manager.AccountStateManager;
import com.evmerel.account.contract.LoginMsgContract;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.utils.RegionPhoneUtils;
import com.evmerel.account.function.web.ChoseRegionActivity;
import app.callback3.AccountInfoListener;
import auth.wrapper.OAuthUtils;
import com.evmerel.account.base.libwrapper.CrashCollectorWrapper;
import app.helper.SystemUtils2;
import com.evmerel.account.presenter.LoginMsgPresenterImpl;
import com.torviria.widget.button.VButton;
import com.evmerel.account.base.widget.SpinnerEditView;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.io.Serializable;
import java.util.List;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.feature.login.ui.OAuthLoginMsgActivity;
import com.evmerel.account.feature.login.ui.OauthBindPhoneActivity;
import com.evmerel.account.feature.login.web.QuestionForLoginActivity;
import com.evmerel.account.function.captcha.VerifyPopupActivity;

/**
 * 短信登录界面
 */
public class LoginMsgNewTestActivity extends BaseWhiteActivity implements LoginMsgContract.LoginMsgView, AccountInfoListener {
    /**
     * Digit count for "+86" numbers: updateVerifyButton enables the button only at this length and
     * cuts longer input down to it. It is static and not final, so all instances share one value.
     */
    private static int phoneMaxLength = 11;
    private SpinnerEditView phoneInputView;
    private VButton getVerifyCodeButton;
    private TextView registerTipsView;
    private TextView oauthLoginView;
    private ViewGroup oauthIconLayout;
    /**
     * Stays null until findViews runs, so setupListeners, checkLoginState and every click handler
     * rely on onBeforeToolbarSetup having run first.
     */
    protected LoginMsgContract.LoginMsgPresenter loginMsgPresenter = null;
    private TextView regionPhoneCodeView;
    protected ViewGroup regionPhoneLayout;
    private View phoneStyleTipsView;
    private Intent intent;
    // 如果是一键登录拉起的此界面，则此变量保留值
    protected String oneKeyLoginJumpType = "";
    /**
     * Night mode as it was when the views were bound; onConfigurationChanged compares it with the
     * current mode.
     */
    protected boolean isNightMode = false;
    // 该Activity销毁时的回调状态
    // 0默认状态, 1登录成功, 2登录失败, 3按下返回键
    public int callbackState = 0;
    /**
     * Filled by onAccountInfoLoaded or handleLoginSuccess, and sent by notifyResponseSuccess only
     * when onDestroy finds callbackState equal to 1.
     */
    private String authToken;
    private String accountId;

    @Override
    public void onBeforeToolbarSetup(Bundle savedInstanceState) {
        super.onBeforeToolbarSetup(savedInstanceState);
        // The layout must be set before findViews looks up view ids, and parseIntent runs first so
        // oneKeyLoginJumpType is ready before any handler reads it.
        setContentView(R.layout.activity_login_msg_phonenum_test);
        parseIntent();
        findViews();
    }

    @Override
    public void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        setupWindow();
        setupListeners();
        // Login state is checked only with all permissions granted and privacy agreed, because
        // checkLoginState may start remote config requests.
        if (isAllPermissionGranted() && PrivacyUtils.isPrivacyAgreed()) {
            checkLoginState();
        }
        setTitleText(getString(R.string.have_question_for_login), 0);
        if (PrivacyUtils.isPrivacyAgreed()) {
            // Passes whether the input already holds text, for example a number filled in from
            // history or from the device.
            loginMsgPresenter.reportPageShow(!TextUtils.isEmpty(phoneInputView.getText()));
        }
    }

    /** The title's right button opens the login help page. */
    @Override
    protected void onRightButtonClick2() {
        loginMsgPresenter.reportQuestionClick();
        QuestionForLoginActivity.launch(LoginMsgNewTestActivity.this, "3");
    }

    protected void parseIntent() {
        try {
            intent = getIntent();
            if (intent == null) {
                return;
            }
            // getStringExtra can return null and replace the "" default; later checks use
            // TextUtils.isEmpty, which treats null as empty, so both cases behave alike.
            oneKeyLoginJumpType = intent.getStringExtra("login_type");
        } catch (Exception e) {
            VLog.e("LoginMsgNewTestActivity", "", e);
        }
    }

    private void findViews() {
        // The presenter is created here rather than in setupListeners because checkLoginState and
        // the listeners set up afterwards call it.
        loginMsgPresenter = new LoginMsgPresenterImpl(this);
        isNightMode = FunctionUtils.isNightModeUsed();

        phoneInputView = (SpinnerEditView) findViewById(R.id.cet_login_account_input);
        phoneInputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        oauthLoginView = (TextView) findViewById(R.id.tv_oauth_login);
        oauthIconLayout = (ViewGroup) findViewById(R.id.oauth_icon_layout);

        getVerifyCodeButton = (VButton)findViewById(R.id.get_verify_code_btn);
        // Starts disabled; updateVerifyButton enables it once the typed number is long enough for
        // the selected region.
        getVerifyCodeButton.setEnabled(false);
        registerTipsView = (TextView) findViewById(R.id.login_tips_for_register);
        // Fills the device brand into the unregister_tips format string.
        registerTipsView.setText(String.format(getResources().getString(R.string.unregister_tips),DeviceInfo.brand));
        regionPhoneCodeView = (TextView) findViewById(R.id.tv_region_phone_code);
        phoneStyleTipsView = findViewById(R.id.phone_style_tips);
        regionPhoneLayout = (ViewGroup) findViewById(R.id.region_phone_layout);
        regionPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 进入选择国家或者地区
                ChoseRegionActivity.startForResult(LoginMsgNewTestActivity.this, 1, 6);
            }
        });
    }

    protected void setupWindow() {
        // The status bar is styled by applyStatusBarStyle of the base page.
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VLog.d("LoginMsgNewTestActivity", "---------onBackPressed-----");
        // Setting 3 before notifyResponseError means onDestroy sends nothing more, because it acts
        // only on 0, 1 and 2. The cancel is reported here, and notifyResponseError clears the
        // response so it cannot be sent twice.
        callbackState = 3;
        notifyResponseError();

        VLog.d("LoginMsgNewTestActivity", "mOneKeyLoginJumpType="+oneKeyLoginJumpType);
        // The login event with 0 is posted only when no jump type was passed or it equals "10001";
        // any other jump type skips it. onDestroy uses the same test.
        if (TextUtils.isEmpty(oneKeyLoginJumpType) || "10001".equals(oneKeyLoginJumpType)) {
            LoginStateManager.postLoginEvent(0, fromContext);
        }
    }

    protected void setupListeners() {
        // 获取验证码按钮的处理
        getVerifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every click first sets the network-allowed flag, so checkLoginState may later
                // refresh remote config.
                allowNetworkRequest();
                String phone = phoneInputView.getText();
                if(TextUtils.isEmpty(phone)){
                    Toast.makeText(LoginMsgNewTestActivity.this,R.string.msg_login_phone_hint,Toast.LENGTH_SHORT).show();
                    return;
                }
                // 根据地区号校验手机号
                String phoneAreaCode = regionPhoneCodeView.getText().toString();
                // Checks the number against the chosen area code; on failure the format tip is
                // shown and no request is sent.
                if(!apk.zip.CommonUtils.isValidPhoneFormat(phone, phoneAreaCode)){
                    phoneStyleTipsView.setVisibility(View.VISIBLE);
                    return;
                }
                showLoading();
                loginMsgPresenter.setDirectRequest(true);
                // First attempt, with a null token and an empty id. Case 1 of onActivityResult
                // repeats this call with the token and constId returned by the child screen.
                loginMsgPresenter.requestVerifyCode(phone, RegionPhoneUtils.formatAreaCode(phoneAreaCode), null, "");
            }
        });
        getVerifyCodeButton.setEnabled(false);
        // 输入框字符变化监听
        phoneInputView.textListener = new SpinnerEditView.TextSetListener() {
            @Override
            public void onTextSet(CharSequence text) {
                phoneStyleTipsView.setVisibility(View.GONE);
                updateVerifyButton(text.toString());
            }
        };
        phoneInputView.setHintText(getString(R.string.phone_number_hint));
        // 加载手机号历史记录
        List<AccountHistoryBean> msgList = LoginHistoryManager.getInstance().getHistoryByType(2);
        if(msgList != null && msgList.size() > 0){
            for (AccountHistoryBean bean: msgList) {
                if(TextUtils.isEmpty(bean.getPhoneAreaCode())){
                    bean.resetPhoneAreaCode();
                }
            }
            regionPhoneCodeView.setText(msgList.get(0).getPhoneAreaCode());
            phoneInputView.setViewItemBeans(msgList);
        } else {
            // Without history, the device's own number is filled in, and the region code comes
            // from the fetched region mode, but only while phone binding is enabled.
            String phone = FunctionUtils.getPhoneNumber(getApplicationContext());
            if(!TextUtils.isEmpty(phone)){
                phoneInputView.setText(phone);
            }
            AccountConfig.getInstance().fetchRegionModeWithListener(new AccountConfig.AccountRegionModeListener() {
                @Override
                public void onRegionModeResult(RegionMode regionMode) {
                    // The callback may arrive after the page has started closing, so views are
                    // left untouched then.
                    if(!isFinishing()){
                        if(regionMode == null){
                            VLog.e("LoginMsgNewTestActivity", "regionMode is null");
                            return;
                        }
                        if(AccountConfig.getInstance().isPhoneBindEnabled()){
                            regionPhoneCodeView.setText(regionMode.getRegionPhoneCode());
                        }
                    }
                }
            });
        }
        phoneInputView.setOnItemClickListener(new SpinnerEditView.ItemSelectionListener() {
            @Override
            public void onItemSelected(AccountHistoryBean item) {
                // Choosing a history entry also switches to that entry's area code, so the number
                // and its region stay paired.
                regionPhoneCodeView.setText(item.getPhoneAreaCode());
                loginMsgPresenter.reportHistoryItemClick();
            }

            @Override
            public void onItemDeleted(AccountHistoryBean item) {
                loginMsgPresenter.reportHistoryDelete();
                // 点击删除按钮，删除当前历史记录
                LoginHistoryManager.getInstance().removeHistory(2, item);
            }

            @Override
            public void onPopupVisibilityChanged(boolean isVisible) {
                if (isVisible) {
                    // Hides the keyboard while the history popup is shown so it does not cover the
                    // list.
                    hideSoftInput();
                    loginMsgPresenter.reportHistoryListShow();
                }
            }
        });

        oauthLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allowNetworkRequest();
                // 启动第三方OAuth登录
                if (OAuthUtils.isRequiredAppInstalled(15)) {
                    loginMsgPresenter.oauthLogin(15);
                } else {
                    showToast(R.string.app_not_exists, 0);
                }
            }
        });
        // Loads the OAuth config for loginPkgName while setting up; the presenter then toggles
        // views through setOauthLoginVisible and setOauthIconLayoutVisible.
        loginMsgPresenter.loadOauthConfig(loginPkgName);
    }

    private void updateVerifyButton(String phone) {
        // With "+86": 10 digits leave the button off and 11 turn it on, while 12 digits such as
        // "138001380001" are cut to "13800138000" and the button is turned on. For any other
        // region, any non-empty input turns it on.
        if("+86".equals(regionPhoneCodeView.getText().toString())) {
            if (phone.length() < phoneMaxLength) {
                VLog.d("TAG", "input is null");
                getVerifyCodeButton.setEnabled(false);
            } else {
                if (phone.length() > phoneMaxLength) {
                    phoneInputView.setText(phone.substring(0, phoneMaxLength));
                }
                getVerifyCodeButton.setEnabled(true);
            }
        } else {
            if (phone.length() > 0) {
                getVerifyCodeButton.setEnabled(true);
            } else {
                getVerifyCodeButton.setEnabled(false);
            }
        }
    }


    @Override
    public void checkLoginState() {
        loginMsgPresenter.onPageReady(!TextUtils.isEmpty(phoneInputView.getText()));
        // Remote config and OAuth config are refreshed only after allowNetworkRequest has stored
        // the flag at least once.
        if (AccountPreferencesHelper.getBoolean2(BaseLib.getContext(), "sp_allow_use_network")) {
            // 获取可用地域
            AccountConfig.getInstance().updateConfigByRemote(null);
            loginMsgPresenter.requestOauthConfig(loginPkgName);
        }
        // The finish flag is cleared before finishing, so it closes only one page.
        if(AccountStateManager.getInstance().needFinish()){
            AccountStateManager.getInstance().clearFinishFlag();
            finish();
        }
    }

    @Override
    public void startOAuthLogin(String appName, int requestCode) {
        OAuthLoginMsgActivity.launch(this, appName, OAuthLoginMsgActivity.defaultFromType, requestCode);
    }

    @Override
    public void onAccountInfo(AccountInfoEx accountInfo) {
        handleLoginSuccess(accountInfo);
    }

    @Override
    public void setOauthLoginVisible(int appType, boolean isVisible) {
        // Only app type 15 has a view here; calls for other types do nothing.
        if (appType == 15) {
            oauthLoginView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setOauthIconLayoutVisible(boolean isVisible) {
        oauthIconLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startVerifyPopup(String who, String areaCode) {
        VerifyPopupActivity.startPopup(this, 3,
                who, areaCode, 1);
    }

    @Override
    public void startOauthBindPhone(String oauthToken, int appType, String openId) {
        OauthBindPhoneActivity.launchWithRandomNum(this, oauthToken, appType, openId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        VLog.i("LoginMsgNewTestActivity", "---------onDestroy()---------");
        VLog.d("LoginMsgNewTestActivity", "mCallbackState=" + callbackState);
        // The presenter is detached before any result is reported, so it no longer calls this
        // page.
        loginMsgPresenter.detach(this);
        // 0 means the page closed with neither back press nor login result, and it is handled like
        // a back press. 1 sends the token bundle, 2 sends a cancel error, and 3 sends nothing
        // because onBackPressed already did.
        if (callbackState == 0) {
            notifyResponseError();

            VLog.d("LoginMsgNewTestActivity", "mOneKeyLoginJumpType="+oneKeyLoginJumpType);
            if (TextUtils.isEmpty(oneKeyLoginJumpType) || "10001"
                    .equals(oneKeyLoginJumpType)) {
                LoginStateManager.postLoginEvent(0, fromContext);
            }
        } else if(callbackState == 1) {
            notifyResponseSuccess();
        } else if(callbackState == 2) {
            notifyResponseError();
        }
    }

    private void notifyResponseError() {
        VLog.d("LoginMsgNewTestActivity", "onResponseError enter");
        // The response is used once and set to null, so a second call does nothing.
        if (authenticatorResponse != null) {
            VLog.d("LoginMsgNewTestActivity", "---onResponseError.Response.onError-----");
            authenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, null);
            authenticatorResponse = null;
        }
    }
    private void notifyResponseSuccess() {
        Bundle bundle = new Bundle();
        // Empty values are left out, so the caller can receive an empty bundle when neither token
        // nor id was recorded.
        if (!TextUtils.isEmpty(authToken)) {
            bundle.putString(AccountManager.KEY_AUTHTOKEN, authToken);
        }
        if (!TextUtils.isEmpty(accountId)) {
            bundle.putString("accountId", accountId);
        }
        if (authenticatorResponse != null) {
            VLog.d("LoginMsgNewTestActivity", "---mResponse.onResult-----");
            authenticatorResponse.onResult(bundle);
            authenticatorResponse = null;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        VLog.d("LoginMsgNewTestActivity", "requestCode" + requestCode + "resultCode" + resultCode);
        // Results that are not RESULT_OK are ignored for every request code.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String token = data.getStringExtra("token");
                    String id = data.getStringExtra("constId");

                    String phone = phoneInputView.getText();

                    String phoneAreaCode = regionPhoneCodeView.getText().toString();
                    // The code is requested again only when token, id and phone are all non-empty;
                    // otherwise no loading is shown.
                    if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(id)) {
                        showLoading();
                        loginMsgPresenter.requestVerifyCode(phone, RegionPhoneUtils.formatAreaCode(phoneAreaCode), token, id);
                    }
                    break;
                case 2:
                    // 只处理登录成功事件
                    if (data == null) {
                        break;
                    }
                    Serializable resultData = data.getSerializableExtra(
                            "resultData");
                    // instanceof is false for null, so only an AccountInfoEx result starts the
                    // login-success path.
                    if (resultData != null && resultData instanceof AccountInfoEx) {
                        AccountInfoEx accountInfo = (AccountInfoEx) resultData;
                        this.handleLoginSuccess(accountInfo);
                    }
                    break;
                case 6:
                    if(data != null){
                        String regionPhoneCode = data.getStringExtra("regionPhoneCode");
                        VLog.i("LoginMsgNewTestActivity", "regPhoneCode=" + regionPhoneCode);
                        // An empty code keeps the current region, but the button is rechecked in
                        // either case because the "+86" rule may now apply differently.
                        if(!TextUtils.isEmpty(regionPhoneCode)){
                            regionPhoneCodeView.setText(regionPhoneCode);
                        }
                        updateVerifyButton(phoneInputView.getText());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 记录登录结果，销毁时回调给调用方
     */
    @Override
    public void onAccountInfoLoaded(int type, AccountInfo accountInfo) {
        // -1 records success along with the token and id, -3 records failure, and any other type
        // leaves callbackState unchanged.
        if(type == -1) {
            callbackState = 1;

            authToken = accountInfo.getAuthtoken();
            accountId = accountInfo.getId();
        } else if(type == -3) {
            callbackState = 2;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean curNightMode = FunctionUtils.isNightModeUsed();
        VLog.i("LoginMsgNewTestActivity", "-----------onConfigurationChanged()----------");
        VLog.d("LoginMsgNewTestActivity", "mIsNightMode=" + isNightMode + ",curNightMode=" + curNightMode);
        // A change of night mode closes the page instead of re-theming it, since the views were
        // set up for the old mode.
        if (isNightMode != curNightMode) {
            finish();
        }
    }


    @Override
    public String getPageType() {
        return "1";
    }

    @Override
    public void onThirdPartyLogin(AccountInfoEx accountInfoEx, String openId, String thirdToken, String bbkToken) {

    }

    @Override
    public void onResultCode(int resultCode) {

    }

    @Override
    public void onLoginComplete(boolean isSuccess, AccountInfoEx accountInfoEx) {

    }

    @Override
    public void onRegionComplete(boolean isSuccess, AccountInfoEx accountInfoEx) {

    }

    @Override
    public void handleLoginSuccess(AccountInfoEx accountInfo) {
        // This page is added to the listeners before onUserLogin is called, so a callback from
        // that call can reach onAccountInfoLoaded.
        LoginStateManager.getInstance().listeners.add(this);
        LoginStateManager.getInstance().onUserLogin(-1, accountInfo, fromContext, loginPkgName,
                fromDetail, false, loginType, null);
        LoginEventManager.getInstance().notifyLoginResult(getClass().getSimpleName(),
                -1, accountInfo, fromContext, loginPkgName,
                fromDetail, false);
        // 保存手机号到历史记录
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getPhoneNum())) {
            // The number is saved with the fixed area code "86" under history type 3.
            AccountHistoryBean userName = new AccountHistoryBean(
                    accountInfo.getPhoneNum(), "86");
            LoginHistoryManager.getInstance().addHistoryByType(3, userName);
        }
        loginMsgPresenter.onLoginFinished(true, null);

        if (accountInfo != null) {
            // Token and id are kept here too; finish leads to onDestroy, which sends them only if
            // callbackState is by then 1.
            authToken = accountInfo.getAuthtoken();
            accountId = accountInfo.getId();
        }
        finish();
    }

    @Override
    public void startLoginCode(String loginName, boolean isNewAccount) {

        // Passes the jump type, the typed phone, the login name, the region code and the
        // new-account flag to the code-entry page.
        LoginMsgCodeNewTestActivity.start(this, oneKeyLoginJumpType, phoneInputView.getText(), loginName,
                regionPhoneCodeView.getText().toString(), isNewAccount);
    }

    public void allowNetworkRequest() {
        // 标记允许使用网络
        VLog.d("LoginMsgNewTestActivity", "mark request allowd...");
        // Persists the flag that checkLoginState reads before making remote requests.
        AccountPreferencesHelper.putBoolean(this, "sp_allow_use_network", true);
        // Sets up crash collection once network use is allowed.
        CrashCollectorWrapper.initOnce(SystemUtils2.app);
        loginMsgPresenter.onPageReady(!TextUtils.isEmpty(phoneInputView.getText()));
    }

    @Override
    public void onSmsSent(String phone) {

    }

    @Override
    public void onMessage(String msg) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.i("LoginMsgNewTestActivity", "-----------onSaveInstanceState----------------");
        // The typed phone is saved under "account" and read back in onRestoreInstanceState.
        outState.putString("account", phoneInputView.getText().toString());
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VLog.i("LoginMsgNewTestActivity", "-----------onRestoreInstanceState----------------");
        if (savedInstanceState != null) {
            // The number is set 100 ms later on the main handler instead of at once, so the saved
            // value is applied after this call returns.
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 页面被系统回收后恢复数据
                    phoneInputView.setText(savedInstanceState.getString("account"));
                }
            }, 100L);
        }
    }

}
