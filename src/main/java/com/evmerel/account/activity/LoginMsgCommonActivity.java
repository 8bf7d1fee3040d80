/*
 * Runs the phone-number SMS login screen: the user picks a region code and enters a number, the
 * presenter sends a login code, and its callbacks either open the code-entry page or complete the
 * login. initContent builds the views and creates the presenter, and applyNavigationIcon then
 * wires the listeners, which use that presenter. Any action taken before privacy agreement is
 * parked in pendingAction and replayed after onPrivacyAgreed leads into onAllPermissionGranted2.
 * callbackState is shared by onUserLogin, onBackPressed and onDestroy to decide whether a cancel
 * result still has to be sent to the caller.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.application.App;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.manager.AccountManager2;
import com.evmerel.account.base.manager.local.AccountHistoryManager;
import com.evmerel.account.base.manager.local.ConfigManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.network.NetworkPermissionHelper;
import com.evmerel.account.base.permission.PermissionManager;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.contract.BindPhonePresenter;
import com.evmerel.account.contract.LoginVerifyView;
import com.evmerel.account.feature.config.LoginFeatureUtils;
import com.evmerel.account.helper.AccountManagerHelper;
import com.evmerel.account.presenter.LoginMsgVerifyPresenter;
import com.evmerel.account.session.AccountSessionManager;
import com.evmerel.account.sms.SmsObserver;
import com.evmerel.account.utils.AccountInfoUtils;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.widget.ErrorTipsLayout;
import com.evmerel.account.widget.SpinnerEditView;
import com.evmerel.account.widget.VdividerLineView;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.io.Serializable;
import java.util.List;

/**
 * 短信登录界面
 */
public class LoginMsgCommonActivity extends BaseLoginActivity implements LoginVerifyView {
    private static final String TAG = "LoginMsgCommonActivity";
    /**
     * Used only when the displayed region is "+86": the next button stays disabled at 12
     * characters and enables at 13 or more.
     */
    private static int phoneLengthLimit = 13;

    /**
     * 账号输入控件
     */
    private SpinnerEditView accountEdit;
    /**
     * 获取验证码
     */
    private TextView verifyCodeText;

    /**
     * 登录
     */
    private VButton nextButton;

    /**
     * Holds the current region code. The history list, the region chooser result, the remote
     * region callback and restored input all overwrite it. Submit, button state, SMS launch and
     * history saving read its text.
     */
    private TextView regionCodeText;
    private TextView tipText;
    /**
     * 错误提示
     */
    private ErrorTipsLayout errorTips;
    /**
     * 账户栏下面的的分割线
     */
    private VdividerLineView accountDivider;
    private LinearLayout rootLayout;

    /**
     * 地区选择栏
     */
    protected ViewGroup regionSelectLayout;

    /**
     * 接口请求等待框
     */
    private ViewGroup loadingLayout;

    /**
     * 一键登录跳转方式
     */
    protected String loginType = "";
    /**
     * Assigned in initViews, so it is null until initContent has run; initListeners and every view
     * callback dereference it.
     */
    protected BindPhonePresenter presenter;
    /**
     * Captured once in initViews; onConfigurationChanged compares it with the current mode and
     * closes the page when they differ.
     */
    protected boolean isNightMode = false;
    private Intent intent;
    /**
     * 回调状态：默认值0为无回调，
     * 结果码为-1时设置为1，
     * 结果码为-3时设置为2，
     * 用户点击back键时设置为3
     */
    public int callbackState = 0;
    /**
     * pendingAction remembers which button was pressed before privacy agreement. EVENT_LOGIN is
     * replayed by checkPendingAction, EVENT_CODELOGIN by setResendVisible once item 15 is shown,
     * and onPrivacyDismissed clears either.
     */
    private static final int EVENT_NONE = 0;
    private static final int EVENT_LOGIN = 1;
    private static final int EVENT_CODELOGIN = 2;
    private int pendingAction = EVENT_NONE;

    /**
     * 读取Intent传递的参数
     */
    protected void readIntentExtras() {
        try {
            // getStringExtra returns null when the extra is absent, replacing the "" default; the
            // isEmpty checks in onBackPressed and onDestroy treat null and "" alike.
            intent = getIntent();
            if (null == intent) {
                return;
            }
            loginType = intent.getStringExtra("login_type");
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }

    }

    public void markNetworkAllowed() {
        // Does nothing until privacy is agreed. Otherwise it persists the network flag that
        // onAllPermissionGranted2 checks, notifies the helper, and tells the presenter whether the
        // account field has text. submitLogin and startCodeLogin call it first.
        VLog.d(TAG, "mark request allowd...");
        if (!isPrivacyAgreed()) {
            return;
        }
        PreferenceUtils.putBoolean(this, "sp_allow_use_network", true);
        NetworkPermissionHelper.onNetworkAllowed(App.getContext());
        presenter.updateAccountInput(!TextUtils.isEmpty(accountEdit.getText()));
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // The layout must be set before readIntentExtras and initViews, because initViews looks up
        // every view with findViewById.
        setContentView(R.layout.activity_login_msg_common);
        readIntentExtras();
        initBaseViews();
        initViews();
        // Keeps the keyboard hidden on entry and pans the window instead of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // When permission and privacy were already granted, the granted path runs here. It may
        // replay a pending login through checkPendingAction, and it depends on the presenter and
        // views from initContent.
        if (isPermissionGranted() && isPrivacyAgreed()) {
            onAllPermissionGranted2();
        }
        initListeners();
        setTitleText(getString(R.string.login_time_model), 0);
        presenter.reportPageExposure();
    }

    @Override
    protected void onRightButtonClick2() {
        // The help entry is blocked until privacy is agreed, like the region selector.
        if (!isPrivacyAgreed()) {
            showPrivacyTips();
            return;
        }
        presenter.reportHelpClick();
        QuestionForLoginActivity.startFromActivity(this, "3");
    }

    private void initViews() {
        rootLayout = findViewById(2131296706);

        TextView forgetPwdText = findViewById(R.id.sdk_account_info);
        FunctionUtils.setMaxFontSize(forgetPwdText, 60);
        // The presenter is created before any listener that calls it is attached.
        presenter = new LoginMsgVerifyPresenter(this);
        isNightMode = FunctionUtils.isNightModeUsed();
        accountEdit = findViewById(R.id.account_edt);
        accountEdit.setPopWindowAnchorView(findViewById(R.id.root_layout));
        // Numeric input only, since the field takes a phone number.
        accountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        accountEdit.setHintText(getString(R.string.input_mobile_hint));
        verifyCodeText = findViewById(R.id.show_psd_btn);
        loadingLayout = findViewById(R.id.loading_layout);
        nextButton = findViewById(R.id.next_btn);
        // Starts disabled; only updateNextButtonState enables it.
        nextButton.setEnabled(false);

        tipText = findViewById(R.id.tip_msg_text);
        tipText.setText(String.format(getResources().getString(R.string.input_mobile_tip), DeviceUtils.getDisplayName()));

        // 设置区号
        regionCodeText = findViewById(R.id.region_code_text);
        ViewUtils.limitFontScale(this, regionCodeText, 6);
        errorTips = findViewById(R.id.error_tips_layout);

        /* 账户栏下面的的分割线 */
        accountDivider = findViewById(R.id.account_divider);

        regionSelectLayout = findViewById(R.id.region_layout);
        // Opening the chooser is gated on privacy. A successful result with request code 6 is
        // applied in onActivityResult.
        regionSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPrivacyAgreed()) {
                    showPrivacyTips();
                    return;
                }
                ChoseRegionActivity.start(LoginMsgCommonActivity.this, 1, 6);
            }
        });

        if (!isPrivacyAgreed()) {
            // Without agreement, the edit field gets whatever region text the layout currently
            // shows.
            accountEdit.setTextValue(regionCodeText.getText().toString());
        }
        // 输入变化时刷新错误提示和登录按钮状态
        accountEdit.addTextChangedListener(new SpinnerEditView.OnTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit clears the error tip and resets the divider color, then re-evaluates
                // whether login may be pressed.
                errorTips.setFadeVisible(false);
                accountDivider.setColorWhiteToRed(false);
                updateNextButtonState(s.toString());
            }

            @Override
            public void onAfterText(String s) {}
        });

        // isInMultiWindowMode exists only from API 24, hence the version check. In multi-window
        // mode the loading layout gets extra padding and the verify-code text has its font scale
        // limited.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
            // 设置获取验证码边距
            FunctionUtils.setPaddingDimen(getBaseContext(), loadingLayout, 0, 0, 0,
                    R.dimen.verify_code_host_padding);
            ViewUtils.limitFontScale(this, verifyCodeText, 5);
        }
    }

    /**
     * Depends on regionCodeText being set first, because the rule is chosen from the displayed
     * code. Example: "+86" with 12 characters disables the button and with 13 enables it. "+852"
     * enables it with one character and disables it when the text is empty.
     */
    private void updateNextButtonState(String s) {
        // +86 号码需达到长度上限才可点击，其他区号非空即可点击
        if ("+86".equals(regionCodeText.getText().toString())) {
            if (s.length() < phoneLengthLimit) {
                nextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
            }
        } else {
            if (s.length() > 0) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    }

    protected void initListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops clicks that isNotRapidClick rejects.
                if (!FunctionUtils.isNotRapidClick()) {
                    return;
                }
                if (!isPrivacyAgreed()) {
                    // Login is queued, and the privacy dialog is shown instead of submitting.
                    pendingAction = EVENT_LOGIN;
                    showPrivacyDialog(true);
                    return;
                }
                submitLogin();
            }
        });

        // Loads history of type 2. Entries without an area code are given "+86" in place, and the
        // first entry's code becomes the displayed region and the field's region value.
        List<AccountHistoryBean> list = AccountHistoryManager.getInstance().getHistory(2);
        if (list != null && list.size() > 0) {

            for (AccountHistoryBean bean : list) {
                if (TextUtils.isEmpty(bean.getPhoneAreaCode())) {
                    bean.setPhoneAreaCode("+86");
                }
            }

            String regionCode = list.get(0).getPhoneAreaCode();
            regionCodeText.setText(regionCode);
            accountEdit.setTextValue(regionCode);
            accountEdit.setViewItemBeans(list);
        }

        accountEdit.setOnItemClickListener(new SpinnerEditView.OnItemClickListener() {

            @Override
            public void onToggle(boolean isShown) {
                // Opening the history popup hides the keyboard; closing it does nothing.
                if (isShown) {
                    hideSoftInput();
                    presenter.reportHistoryShown();
                }
            }

            @Override
            public void onItemRemoved(int position, AccountHistoryBean bean) {
                presenter.reportHistoryRemoved();
                // Removal also deletes the entry from the stored type 2 history, not just from the
                // popup.
                AccountHistoryManager.getInstance().removeHistory(2, bean);
            }

            @Override
            public void onItemSelected(int position, AccountHistoryBean bean) {
                // Selecting an entry updates only the region code here. The displayed code and the
                // field's region value are kept in step, as everywhere else.
                String regionCode = bean.getPhoneAreaCode();
                regionCodeText.setText(regionCode);
                accountEdit.setTextValue(regionCode);
                presenter.reportHistorySelected();
            }
        });

        // 验证码登录入口
        verifyCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FunctionUtils.isNotRapidClick()) {
                    return;
                }
                if (!isPrivacyAgreed()) {
                    // Code login is queued the same way. It is replayed from setResendVisible, not
                    // from checkPendingAction.
                    pendingAction = EVENT_CODELOGIN;
                    showPrivacyDialog(true);
                    return;
                }
                startCodeLogin();
            }
        });

        // Called after the listeners are in place. A field already holding text, such as a history
        // value, then gets its button state refreshed, because no text-change event fired for it.
        presenter.prepare(source);
        String account = accountEdit.getText();
        if (!TextUtils.isEmpty(account)) {
            updateNextButtonState(account);
        }
    }

    private void startCodeLogin() {
        // Feature 15 gates this path. When enabled, the presenter is asked about item 15 and
        // answers through setResendVisible. Otherwise a toast is shown and nothing is sent.
        markNetworkAllowed();
        if (LoginFeatureUtils.isEnabled(15)) {
            presenter.checkItemAvailable(15);
        } else {
            showToast(R.string.sdk_oauth_login_recommand_toast_text, 0);
        }
    }

    @Override
    public void setResendVisible(int item, boolean visible) {
        // Only item 15 is handled. It shows or hides the verify-code entry, and when it becomes
        // visible after a queued code-login click, that click is replayed once and the queue
        // cleared.
        if (item == 15) {
            verifyCodeText.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible && pendingAction == EVENT_CODELOGIN) {
                startCodeLogin();
                pendingAction = EVENT_NONE;
            }
        }
    }

    @Override
    public void onSmsSent(String areaCode, boolean needCaptcha) {
        // Opens code entry with the raw account text, the area code the presenter reports, and the
        // displayed region text.
        LoginMsgCodeActivity.launch(this, loginType, accountEdit.getText(), areaCode, regionCodeText.getText().toString(), needCaptcha);
    }

    @Override
    public void onPrivacyAgreed() {
        super.onPrivacyAgreed();
        // markNetworkAllowed runs first, so the "sp_allow_use_network" value read inside
        // onAllPermissionGranted2 is already stored on the first agreement.
        markNetworkAllowed();
        if (isPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    public void onPrivacyDismissed() {
        // Clearing the queue keeps a later agreement from replaying an action the user abandoned.
        super.onPrivacyDismissed();
        pendingAction = EVENT_NONE;
    }

    @Override
    public void showVerifyPopup(String extParam, String webViewLink) {
        VerifyPopupActivity.start(this, 3, extParam, webViewLink, 1);
    }

    @Override
    public void onLoginSuccess(AccountInfoEx accountInfo) {
        handleLoginSuccess(accountInfo);
    }

    @Override
    public void openOauthBindPhone(String token, int type, String accountId) {
        OauthBindPhoneActivity.startOauthBindPhone(this, token, type, accountId);
    }

    @Override
    public void openBindPhone(String phone, String territory) {

    }

    @Override
    public void onLoginAndBind(int type, String phone, AccountInfoEx account) {

    }

    @Override
    public void onLoginStatus(int status, String title, String action, boolean callbackEnd, String packageName, String className, String accountId,
                              String extInfo) {

    }

    @Override
    public void handleLoginSuccess(AccountInfoEx accountInfo) {
        // The token is updated and the account persisted before RESULT_OK goes to the caller,
        // using accountResponse, source and extraInfo held by the base class. onActivityResult
        // case 2 also reaches this method with an account returned by another page.
        AccountManagerHelper.getInstance().updateToken("", accountInfo.getVivotoken());
        AccountInfoUtils.saveAccountInfo(accountInfo);
        AccountManagerHelper.getInstance().sendLoginResult(LoginMsgCommonActivity.class.getSimpleName(), Activity.RESULT_OK, accountInfo, accountResponse,
                source, extraInfo, false);
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getPhoneNum())) {
            // Saved only when the account has a non-empty phone number, under history type 3 with
            // the selected region code.
            AccountHistoryManager.getInstance().addHistory(3, new AccountHistoryBean(
                    accountInfo.getPhoneNum(), regionCodeText.getText().toString()));
        }
        // Success is reported, and the presenter's onLoginFinished runs after the history entry is
        // written.
        presenter.reportLoginResult(true, null);
        if (accountInfo != null) {
            accountInfo.getAuthtoken();
            accountInfo.getId();
        }
        presenter.onLoginFinished();
    }

    @Override
    public void onCompleteInfo(boolean isCompelete, int verifyfrom, int authResult, int backgroundState) {
        // The completion page opens only when isCompelete is true, but the session is reset in
        // both cases.
        VLog.i(TAG, "showPersonInfoGuideActivity() enter,"
                + isCompelete + "," + verifyfrom + "," + authResult + "," + backgroundState);
        if (isCompelete) {
            CompleteUserInfoActivity.start(this, verifyfrom, authResult, backgroundState);
        }
        AccountSessionManager.getInstance().reset();
    }

    @Override
    public void onCodeSendResult(int resultCode) {

    }

    @Override
    public void fillVerificationCode(String resultCode) {

    }

    @Override
    public void onAccountVerified(AccountInfoEx accountInfo, String authToken, String accountId, String phoneNum) {

    }

    @Override
    public void onAllPermissionGranted2() {
        // The remote region and config requests start only after markNetworkAllowed has stored the
        // network flag, which needs privacy agreement.
        presenter.updateAccountInput(!TextUtils.isEmpty(accountEdit.getText()));
        if (PreferenceUtils.getBoolean(BaseLib.getContext(), "sp_allow_use_network")) {
            registerRegionCallback();
            presenter.loadRemoteConfig(source);
        }
        // Checked after the config requests are started, so a pending finish still closes the
        // page. checkPendingAction below is skipped after finish().
        if (AccountManager2.getInstance().needFinish()) {
            AccountManager2.getInstance().resetFinishFlag();
            finish();
            return;
        }
        checkPendingAction();
    }

    private void registerRegionCallback() {
        // The result is dropped when the page is finishing or the mode is null, and applied only
        // when shouldApplyRegion allows. It then replaces the region code, even one taken from
        // history, and fills the device phone number when one can be read.
        ConfigManager.getInstance().requestRegionMode(new ConfigManager.RegionCallback() {
            @Override
            public void onRegionMode(RegionMode mode) {
                if (isFinishing()) {
                    return;
                }
                if (mode == null) {
                    VLog.e(TAG, "regionMode is null");
                    return;
                }
                if (ConfigManager.getInstance().shouldApplyRegion()) {
                    String regionPhoneCode = mode.getRegionPhoneCode();
                    regionCodeText.setText(regionPhoneCode);
                    accountEdit.setTextValue(regionPhoneCode);
                    String phoneNumber = FunctionUtils.getPhoneNumber(getApplicationContext());
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        accountEdit.setTextWithFormat(phoneNumber);
                    }
                }
            }
        });
    }

    private void checkPendingAction() {
        // Only a queued login is replayed here, and the queue is cleared after submitLogin
        // returns.
        if (EVENT_LOGIN == pendingAction) {
            submitLogin();
            pendingAction = EVENT_NONE;
        }
    }

    private void submitLogin() {
        // The checks run in order. Empty input shows wrong_account_pattern and stops. Otherwise
        // the tip shows wrong_phone_pattern when isValidPhone fails and is hidden when it passes,
        // and only a valid number proceeds.
        markNetworkAllowed();
        final String account = accountEdit.getText();
        if (TextUtils.isEmpty(account)) {
            showErrorTip(true, R.string.wrong_account_pattern);
            return;
        }
        final String regionCode = regionCodeText.getText().toString();
        boolean isAccount = PasswordUtils.isValidPhone(account, regionCode);
        showErrorTip(!isAccount, R.string.wrong_phone_pattern);
        if (isAccount) {
            // 可读取短信时先申请短信监听，回调后再发起登录
            if (SmsObserver.canReadSms(this)) {
                // The callback ignores hasPermission, so login proceeds whether or not the SMS
                // permission was granted.
                presenter.requestSmsPermission(new PermissionManager.PermissionCallback() {
                    @Override
                    public void onResult(boolean hasPermission) {
                        doLogin(account, regionCode);
                    }
                });
            } else {
                doLogin(account, regionCode);
            }
        }
    }

    private void doLogin(String account, String regionCode) {
        // Shows loading, enables auto-reading of the code, and sends with the formatted area code,
        // a null token and an empty id; the request code 1 result instead passes a token and
        // constId.
        showLoadingDialog(null);
        presenter.setAutoReadEnabled(true);
        presenter.sendLoginCode(account, AreaCodeUtils.formatAreaCode(regionCode), null, "");
    }

    @Override
    public void onAccountChanged(String inputAccount) {

    }

    @Override
    public void onUserLogin(int resultCode, AccountInfo account) {
        // RESULT_OK sets state 1 and -3 sets state 2; any other code leaves it unchanged before
        // the base class handles the login.
        if (resultCode == Activity.RESULT_OK) {
            callbackState = 1;
            account.getAuthtoken();
            account.getId();
        } else if (resultCode == -3) {
            callbackState = 2;
        }
        super.onUserLogin(resultCode, account);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.d(TAG, "requestCode" + requestCode + "resultCode" + resultCode);
        // Only RESULT_OK results are handled. Request code 6 applies a chosen region, 2 completes
        // a login with the returned account, and 1 resends the code with the returned token and
        // constId.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 6:
                if (null != data) {
                    String regCode = data.getStringExtra("regionPhoneCode");
                    VLog.i(TAG, "regCode=");
                    if (!TextUtils.isEmpty(regCode)) {
                        regionCodeText.setText(regCode);
                        accountEdit.setTextValue(regCode);
                    }
                }
                break;
            case 2:
                if (data != null) {
                    Serializable obj = data.getSerializableExtra("resultData");
                    if (obj != null && obj instanceof AccountInfoEx) {
                        handleLoginSuccess((AccountInfoEx) obj);
                    }
                }
                break;
            case 1:
                String token = data.getStringExtra("token");
                String gid = data.getStringExtra("constId");
                String inputAccount = accountEdit.getText();
                String region = regionCodeText.getText().toString();
                // The resend happens only when the token, the current account text and constId are
                // all non-empty; otherwise the result is ignored.
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(inputAccount)
                        && !TextUtils.isEmpty(gid)) {
                    showLoadingDialog(null);
                    presenter.sendLoginCode(inputAccount, AreaCodeUtils.formatAreaCode(region), token, gid);
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VLog.d(TAG, "---------onBackPressed-----");
        // Setting state 3 stops onDestroy from sending a second cancel. The cancel goes out here
        // only when loginType is empty or "10001".
        callbackState = 3;
        VLog.d(TAG, "mOneKeyLoginJumpType=" + loginType);
        if (TextUtils.isEmpty(loginType) || "10001".equals(loginType)) {
            AccountManagerHelper.getInstance().sendResult(Activity.RESULT_CANCELED, accountResponse);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean newNightMode = FunctionUtils.isNightModeUsed();
        VLog.i(TAG, "-----------onConfigurationChanged()----------");
        VLog.d(TAG, "mIsNightMode=" + isNightMode + ",curNightMode=" + newNightMode);
        // A change of night mode closes the page. The padding below is then recomputed from the
        // current window mode.
        if (isNightMode != newNightMode) {
            finish();
        }

        if (rootLayout == null) {
            return;
        }
        // Multi-window uses the multi-window margin on both sides and returns. Otherwise landscape
        // uses the land interval on both sides, and portrait falls back to the multi-window
        // margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
            rootLayout.setPadding((int) FunctionUtils.getDimension(getBaseContext(),
                    R.dimen.login_layout_basic_margin_for_multiwinmode), 0,
                    (int) FunctionUtils.getDimension(getBaseContext(), R.dimen.login_layout_basic_margin_for_multiwinmode), 0);
            return;
        }
        int startPadding;
        float endPadding;
        if (FunctionUtils.isLandscape(getBaseContext())) {
            startPadding = (int) FunctionUtils.getDimension(getBaseContext(), R.dimen.login_layout_interval_land);
            endPadding = FunctionUtils.getDimension(getBaseContext(), R.dimen.login_layout_interval_land);
        } else {
            startPadding = (int) FunctionUtils.getDimension(getBaseContext(), R.dimen.login_layout_basic_margin_for_multiwinmode);
            endPadding = FunctionUtils.getDimension(getBaseContext(), R.dimen.login_layout_basic_margin_for_multiwinmode);
        }
        rootLayout.setPadding(startPadding, 0, (int) endPadding, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "---------onDestroy()---------");
        VLog.d(TAG, "mCallbackState=" + callbackState);
        // The presenter is detached. A cancel is sent only if no callback was recorded (state 0),
        // under the same loginType rule as onBackPressed.
        presenter.detachView(this);
        if (callbackState == 0) {
            VLog.d(TAG, "mOneKeyLoginJumpType=" + loginType);
            if (TextUtils.isEmpty(loginType) || "10001".equals(loginType)) {
                AccountManagerHelper.getInstance().sendResult(Activity.RESULT_CANCELED, accountResponse);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VLog.i(TAG, "-----------onRestoreInstanceState----------------");
        if (null != savedInstanceState) {
            // The saved account text is reapplied with formatting 100 ms later on the main handler
            // rather than immediately.
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    accountEdit.setTextWithFormat(savedInstanceState.getString("account"));
                }
            }, 100);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        VLog.i(TAG, "-----------onSaveInstanceState----------------");
        // Stores the account text under "account", the key that onRestoreInstanceState reads.
        savedInstanceState.putString("account", accountEdit.getText().toString());
    }

    @Override
    public void onAuthTokenReceived(String message) {
        // The received message is shown through the error tip, which also turns the divider red.
        setErrorTip(true, message);
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public void openOAuthLogin(String oauthType, int putPwd) {
        OAuthLoginMsgActivity.start(this, oauthType, putPwd);
    }

    private void showErrorTip(boolean show, int resId) {
        // A zero resId passes an empty message, so setErrorTip keeps the previous tip text and
        // only changes visibility and divider color.
        setErrorTip(show, resId == 0 ? "" : getResources().getString(resId));
    }

    private void setErrorTip(boolean show, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            errorTips.setErrorTipsText(msg);
        }
        errorTips.setFadeVisible(show);
        accountDivider.setColorWhiteToRed(show);
    }

    @Override
    public void setLoadingVisible(boolean isVisible) {
        // Toggles the in-page loading layout, which is separate from the loading dialog shown by
        // doLogin.
        loadingLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(String s) {

    }

    @Override
    public void showGlobalizationDialog4(boolean isAccountRegister, String msg) {
        VLog.d(TAG, "showGlobalizationDialog() - message:" + msg);
        // An empty message falls back to the default unsupported-region text before the dialog is
        // shown under the tag "GlobleDialog".
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.globeziation_dialog_unsupport_global_msg);
        }
        DialogFactory.showDialog(this, getDialogManager(), "GlobleDialog", msg);
    }

    @Override
    public String getAccountName() {
        // Returns source, the same value getSource returns.
        return source;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onRetryRequested(String extParam) {
        // Only hides the loading dialog opened by doLogin or the request code 1 resend.
        hideLoadingDialog();
    }

    @Override
    public String getFromType() {
        // Always reports "1" as this page's from-type.
        return "1";
    }
}
