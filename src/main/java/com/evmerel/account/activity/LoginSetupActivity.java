/*
 * Runs an account login screen whose view reports each click through listener callbacks. Each
 * click records a pending action and passes two gates, first privacy acceptance and then
 * permissions, so onAllPermissionGranted2 can replay that action later through
 * dispatchPendingAction. Logins go to LoginPresenter, and its callbacks either save the account
 * and notify the caller or open follow-up screens whose results return through onActivityResult.
 * callbackState records how the screen ended, so onDestroy sends a cancel callback only when no
 * other outcome was reported. A LoginHandler and a KeyboardHelper track soft keyboard visibility
 * across start, stop and display moves.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.application.App;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.core.AccountManager2;
import com.evmerel.account.base.core.store.AccountHistoryManager;
import com.evmerel.account.base.core.store.ConfigManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.network.NetworkPermissionHelper;
import com.evmerel.account.base.permission.PermissionManager;
import com.evmerel.account.base.utils.AppManager;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.fragment.GlobalDialogFragment;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.bean.IdentifyEvent;
import com.evmerel.account.helper.AccountManagerHelper;
import com.evmerel.account.manager.AccountCacheManager;
import com.evmerel.account.manager.AccountSessionManager;
import com.evmerel.account.manager.AccountSyncHelper;
import com.evmerel.account.presenter.LoginPresenter;
import com.evmerel.account.utils.AccountInfoUtils;
import com.evmerel.account.utils.KeyboardHelper;
import com.evmerel.account.view.LoginView2;
import com.evmerel.account.widget.CustomAlertDialog;
import com.evmerel.account.widget.login.LoginContentView;
import com.evmerel.account.widget.login.LoginViewBinder;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginSetupActivity extends BaseLoginActivity implements LoginView2,
        KeyboardHelper.CountDownListener, LoginContentView.Listener, GlobalDialogFragment.ChildAccountLoginView {
    private static final String TAG = "LoginSetupActivity";
    /**
     * Request codes matched in onActivityResult. onSmsError starts the bind-phone screen with
     * CODE_RESULT_BIND_PHONE, and openRegionChooser starts the region chooser with
     * CODE_RESULT_REGION.
     */
    final static int CODE_RESULT_LOGIN_QUESTION = 1;
    final static int CODE_RESULT_REGISTER_ACCOUNT = 2;
    final static int CODE_RESULT_REGION = 6;
    final static int CODE_RESULT_BIND_PHONE = 7;
    /**
     * result of callback
     */
    private int callbackState = 0;
    /**
     * Read from the "login_type" extra, and null if that extra is absent, because getStringExtra
     * replaces the "" default. FunctionUtils.needCallbackForLoginType uses it to decide whether
     * back and destroy notify the caller, and page-show reports send it as a string.
     */
    private String loginJumpType = ""; // 登录跳转的类型

    /**
     * phoneNum and regionPhoneCode come from intent extras, and initPresenterAndView uses them to
     * prefill the default account.
     */
    private String phoneNum;
    private String regionPhoneCode;

    /**
     * Taken from the "isComeFromSetupMsg" extra, defaulting to false, and returned unchanged by
     * isComeFromSetupMsg.
     */
    private boolean comeFromSetupMsg;
    /**
     * Passed to LoginPresenter as its source tag; "0" is used when this is null or empty.
     */
    private String fromClass;
    private LoginContentView loginView;
    protected AccountInfoEx accountInfo;
    protected LoginPresenter loginPresenter;
    /**
     * Stops onKeyboardShow from notifying the view twice for one show; onKeyboardHidden and
     * hideKeyboardAndReset set it back to false.
     */
    private boolean keyboardShown = false;
    /**
     * The password from the last submitLogin. handleLoginSuccess saves it together with the
     * returned token, and it is still null if success arrives before any submit.
     */
    protected String pendingCode;
    /**
     * Night mode captured when the presenter is built; onConfigurationChanged finishes the screen
     * when the current mode no longer matches it.
     */
    protected boolean nightMode = false;
    /**
     * verifyKey, token and constId are passed to every presenter login. showVerifyActivity sets
     * verifyKey, the CODE_RESULT_LOGIN_QUESTION result fills token and constId, and that result
     * then clears all three.
     */
    protected String verifyKey = "";
    protected String token = "";
    protected String constId = "";
    protected Handler handler;
    /**
     * ROM version read in initContent. At 11.0 or below, privacy is agreed automatically and
     * isPrivacyAllowed returns true. From 11.5 up, analytics reports wait for privacy. At a value
     * between these, such as 11.2, isPrivacyAllowed returns privacyAccepted but reports are still
     * sent.
     */
    private float systemVersion;
    /**
     * Set from showGlobalizationDialog5's argument; when the global dialog is dismissed, a true
     * value opens phone registration.
     */
    private boolean pendingRegisterJump;
    /**
     * Selects which of two modes, 11 or 7, showVerifyActivity passes to VerifyPopupActivity.
     */
    protected boolean useSecondaryVerify = false;
    /**
     * Local privacy flag. It is set by onPrivacyAgreed and onPrivacyResult, refreshed from
     * isPrivacyAgreed in applyNavigationIcon, and read by isPrivacyAllowed.
     */
    private boolean privacyAccepted;
    /**
     * Assigned only by the four gated click handlers and never reset here. A later
     * onAllPermissionGranted2 therefore replays the most recent click.
     */
    int pendingAction; // 0 initial, 1 login, 2 findpwd, 3 register, 4 chooseRegion
    /**
     * True from the time the privacy dialog is shown until it is dismissed or agreed. While true,
     * onPause dismisses the dialog and onResume shows it again.
     */
    private boolean returningFromSettings = false;

    /**
     * Created in onStart after a delay or by refreshKeyboardHelper. It is released in onStop and
     * onMovedToDisplay, and every creation path releases the old instance first or checks for
     * null.
     */
    private KeyboardHelper keyboardHelper;

    @Override
    protected void showSkipHoldDialog() {
        resetPrivacyState();
        super.showSkipHoldDialog();
    }

    @Override
    public void requestRegionCode() {
        // From ROM 11.5 up, the region lookup waits for agreement, since it uses the network.
        // Older ROMs fetch it at once.
        if (systemVersion >= 11.5f) {
            if (isPrivacyAgreed()) {
                updateRegionCode();
            }
        } else {
            updateRegionCode();
        }
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void showVerifyFailedDialog(String errorMsg, boolean isShowRegionDialog) {
        // Reports a failed login with a fixed code before the dialog appears, whether or not the
        // dialog can actually be shown.
        loginPresenter.reportLoginResult(false, String.valueOf(10212));
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(this);
        customAlertDialog.setTitle(R.string.bbkaccount_verify_failed);
        customAlertDialog.setMessage(errorMsg);
        customAlertDialog.setPositiveButton(R.string.bbkaccount_certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        customAlertDialog.create();
        // Showing a dialog on a finishing or detached window can throw, so the show is skipped
        // when finishing and any exception is swallowed. applyStyle runs only after show succeeds.
        try {
            if (!isFinishing()) {
                customAlertDialog.show();
                customAlertDialog.applyStyle();
            }
        } catch (Exception e) {
            // ignore exception
        }
    }

    @Override
    public void onAccountEdit() {
        // Uses the same ROM gate as requestRegionCode, but checks the local isPrivacyAllowed flag
        // rather than the base isPrivacyAgreed.
        if (systemVersion >= 11.5f) {
            if (isPrivacyAllowed()) {
                loginPresenter.reportAccountEdit();
            }
        } else {
            loginPresenter.reportAccountEdit();
        }
    }
    @Override
    protected boolean isPermissionCheckEnabled() {
        // While the privacy statement still has to be shown, the base permission check is turned
        // off.
        return !FunctionUtils.needShowPrivacyStatement() && super.isPermissionCheckEnabled();
    }
    @Override
    public void applyPermissions() {
        // When a privacy statement applies, permissions are requested with a listener that ignores
        // denial and grant and never asks for a rationale. Otherwise the base flow handles the
        // request.
        if (FunctionUtils.needShowPrivacyStatement()) {
            permissionManager.requestPermissions(getRequiredPermissions(), new PermissionManager.PermissionRationaleListener() {
                @Override
                public void onDenied() {
                }

                @Override
                public boolean shouldShowRationale() {
                    return false;
                }

                @Override
                public void onAllGranted() {
                }
            });
        } else {
            super.applyPermissions();
        }
    }

    @Override
    public void onPrivacyResult(boolean partAccess) {
        // A true result accepts privacy, records the agreement, fills the region when in phone
        // mode, and reports the agreement. A false result stores network use as disallowed, so
        // onAllPermissionGranted2 later skips refreshConfig.
        if(partAccess){
            privacyAccepted= true;
            agreePrivacyFromDialog();
            if (loginView.isPhoneMode()) {
                updateRegionCode();
            }
            loginPresenter.reportPrivacyAgree();
        } else {
            privacyAccepted = false;
            PreferenceUtils.putBoolean(BaseLib.getContext(), "sp_allow_use_network", false);
        }
    }

    /**
     * 检测登录结果
     */
    protected void checkLoginResult(int result) {
        // Does nothing when accountInfo is null. Code 0 only saves the login, while 10232 also
        // syncs, clears the cache and opens bind-phone through finishLoginFlow. Any other code is
        // ignored.
        VLog.i(TAG, "checkLoginSuccess() , code=" + result);
        if (accountInfo == null) {
            return;
        }
        if (result == 0) {
            handleLoginSuccess();
        } else if (result == 10232) {
            finishLoginFlow();
        }
    }

    @Override
    public void onAccountVerified(AccountInfoEx info) {
        onLoginSuccess(info);
    }

    /**
     * Returns early if the network is not ready. The region is passed only when the argument is
     * true; otherwise an empty string is sent with the account.
     */
    public void startFindPassword(boolean isItComeFromWithUserName) {
        if(!checkNetworkReady()){
            return;
        }
        loginPresenter.reportFindPasswordClick();
        FindPasswordActivity.startWithAccount(this, "1", loginView.getAccount(),
                (isItComeFromWithUserName) ? loginView.getRegionCode() : "");
    }

    /**
     * hide the soft-keyboard
     */
    protected void hideKeyboardAndReset() {
        // Stamps the reset time before hiding the keyboard. The hide this causes then reaches
        // onKeyboardHidden within 500 ms and is ignored, instead of clearing the input a second
        // time.
        clearLoginInput();
        loginView.setLastResetTime(System.currentTimeMillis());
        keyboardShown = false;
        hideSoftInput();
    }

    protected void hideSoftInput(){
        // Hiding needs the focused view's window token, so nothing happens when no view has focus.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(getCurrentFocus() != null && im != null) {
            im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void clearLoginInput() {
        loginView.onKeyboardHidden();
    }

    /**
     * 更新国家码
     */
    private void updateRegionCode() {
        // The region is fetched asynchronously. The callback does nothing if the screen is
        // finishing, logs a null result, and fills the field only when auto-fill is enabled.
        ConfigManager.getInstance().requestRegion(new ConfigManager.RegionCallback() {
            @Override
            public void onRegionLoaded(RegionMode regionMode) {
                if(!isFinishing()){
                    if (regionMode == null) {
                        VLog.e(TAG, "regionMode is null");
                    } else {
                        if (ConfigManager.getInstance().isRegionAutoFill()) {
                            loginView.setRegionPhoneCode(regionMode.getRegionPhoneCode());
                        }
                    }
                }
            }
        });
    }

    private void handleLoginSuccess() {
        // Runs in order: persist the account, set callbackState to 1 so onDestroy sends no cancel,
        // save the credential, notify the caller with code -1, report, record history, and clear
        // the wrong-password retry count.
        VLog.i(TAG, "turnLoginSuccess() enter");
        if (accountInfo == null) {
            VLog.e(TAG, "turnLoginSuccess(), -------mAccountInfoEx is null---");
            return;
        }
        AccountInfoUtils.save(accountInfo);

        callbackState = 1;
        accountInfo.getId();
        accountInfo.getAuthtoken();
        AccountManagerHelper.getInstance().saveCredential(pendingCode, accountInfo.getVivotoken());
        AccountManagerHelper.getInstance().notifyLoginResult(LoginSetupActivity.class.getSimpleName(),
                -1,
                accountInfo,callerPackage,packageName, signature, false);
        // report account history when account login success
        loginPresenter.reportLoginResult(true, "");
        // In phone mode with a non-empty region, for example account "138..." with "+86", one
        // entry holding both is added to history lists 0 and 3. An empty region adds nothing. In
        // the other mode, list 1 gets the account alone.
        if (loginView.isPhoneMode()) {
            // login by phone or email
            String saveAccount = loginView.getRegionCode();
            if (!TextUtils.isEmpty(saveAccount)) {
                AccountHistoryManager.getInstance().addHistory(0, new AccountHistoryBean(loginView.getAccount(), saveAccount));
                AccountHistoryManager.getInstance().addHistory(3, new AccountHistoryBean(loginView.getAccount(), saveAccount));
            }
        } else {
            // login by fastId
            AccountHistoryManager.getInstance().addHistory(1, new AccountHistoryBean(loginView.getAccount()));
        }
        //清除错误密码缓存
        AccountSessionManager.getInstance().clearRetryCount();
    }

    private void finishLoginFlow() {
        // Syncs and clears the cached account before the shared success path, and only then opens
        // bind-phone. Both onLoginFailed and result 10232 come through here.
        AccountSyncHelper.sync(packageName, signature);
        AccountCacheManager.clear();
        handleLoginSuccess();
        startBindPhoneActivity();
    }

    private void startBindPhoneActivity() {
        VLog.i(TAG, "onBindPhoneEmail() enter");
        if (accountInfo == null) {
            VLog.e(TAG, "onBindPhoneEmail() , mAccountInfo is null......");
            return;
        }
        // Unlike onSmsError, this sends forcebind false and starts through AccountSessionManager
        // rather than startActivityForResult. It carries the phone, email, random number and
        // region from accountInfo.
        Intent intent = new Intent(this,
                AccountBindPhoneActivity.class);
        String phonenum = accountInfo.getPhoneNum();
        String email = accountInfo.getEmail();
        String dates = accountInfo.getRandomNum();

        intent.putExtra("phonenum", phonenum);
        intent.putExtra("email", email);
        intent.putExtra("randomNum", dates);
        intent.putExtra("forcebind", false);
        intent.putExtra("regionCode", accountInfo.getRegionCode());
        AccountSessionManager.getInstance().startActivity(intent);
    }

    /**
     * get the result of verify activity
     */
    @Override
    public void onResultCallback(int resultCode, AccountInfo info) {
        // Code -1 marks success; code -3 marks a skip and closes the screen. Any other code leaves
        // callbackState unchanged, so onDestroy may still send the cancel callback.
        if (resultCode == -1) {
            callbackState = 1;
            info.getAuthtoken();
            info.getId();
        } else if (resultCode == -3) {
            callbackState = 2;
            finish();
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Reads the ROM version before anything compares it. It also creates the view and sets it
        // as content before extras are read and the presenter is bound, since initPresenterAndView
        // needs both.
        VLog.i(TAG, "onCreate LoginSetupActivity");
        super.initContent(savedInstanceState);
        systemVersion = FunctionUtils.getRomVersion();
        StatusBarCompatibilityHelper.applyStatusBar(this);
        StatusBarCompatibilityHelper.applyNavigationBar(this);
        loginView = LoginViewBinder.create(this);
        setContentView(loginView.getRootView());
        readIntentExtras17();
        initPresenterAndView();

        // When both permissions and agreement were granted earlier, the screen goes straight to
        // the granted path, which may replay an action or finish if already logged in.
        if (isAllPermissionGranted() && isPrivacyAgreed()) { //已经显示过后，后续再登录直接初始化。
            onAllPermissionGranted2();
        }
        // Created last; onStop and the delayed restore in onRestoreInstanceState both post to it.
        handler = new LoginHandler();
    }

    private void  readIntentExtras17(){
        // Any absent extra leaves its field null. An exception while reading extras is logged and
        // leaves the remaining fields unset.
        try {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            loginJumpType = intent.getStringExtra("login_type");
            phoneNum = intent.getStringExtra("phone_num");
            regionPhoneCode = intent.getStringExtra("regionPhoneCode");
            comeFromSetupMsg = intent.getBooleanExtra("isComeFromSetupMsg", false);
            fromClass = intent.getStringExtra("fromClass");
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131822324;
    }

    @Override
    protected void applyNavigationIcon() {
        // Pulls the saved agreement into privacyAccepted when a statement applies. On ROM 11.0 or
        // below, agreement is recorded without any dialog.
        super.applyNavigationIcon();
        if (FunctionUtils.needAdjustStatusBar()) {
            StatusBarCompatibilityHelper.applyTopPadding(findViewById(R.id.title_layout));
            StatusBarCompatibilityHelper.applyStatusBar(LoginSetupActivity.this);
            StatusBarCompatibilityHelper.applyNavigationBar(LoginSetupActivity.this);
        }
        //检测隐私协议
        if (FunctionUtils.needShowPrivacyStatement()) { //检查是否已经显示隐私协议
            privacyAccepted = isPrivacyAgreed();
        }
        //隐私协议检查

        if (systemVersion <= 11.0f){ // 不显示
            agreePrivacyFromDialog();
        }
        FunctionUtils.adaptActivity(this);
    }

    public void initPresenterAndView() {
        nightMode = FunctionUtils.isNightModeUsed();
        // The presenter takes this as its view along with the client source and the source tag.
        loginPresenter = new LoginPresenter(
                this, clientSource, TextUtils.isEmpty(fromClass) ? "0" : fromClass);
        loginView.setListener(this);
        loginView.init();
        loginView.setDefaultAccount(regionPhoneCode, phoneNum);

        // Registration allows identifyVerifyResult to receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Keeps the soft keyboard hidden when the window opens, and pans rather than resizes when
        // it does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


    public void notifyKeyboardShown() {
        loginView.onKeyboardShown();
    }

    /**
     * Message 1 rebuilds the keyboard helper and re-measures; message 2 hides the soft input.
     * onMovedToDisplay posts both with delays.
     */
    protected class LoginHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    refreshKeyboardHelper();
                    adjustForKeyboard();
                    break;
                case 2:
                    hideSoftInput();
                    break;

                default:
                    break;
            }
        }
    }

    private void refreshKeyboardHelper() {
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
        keyboardHelper = KeyboardHelper.create(this, this);
        keyboardHelper.update();
    }

    /**
     * adjust for keyboard
     */
    private void adjustForKeyboard() {
        // The keyboard counts as open when visible height plus status bar height is at most 75% of
        // the screen. Example: screen 2400, visible 1500, bar 80 gives 1580/2400 ≈ 0.66, so shown;
        // visible 2300 gives 0.99, so hidden. A screen height of zero or less returns first,
        // avoiding a division by zero.
        if (keyboardHelper != null) {
            int visibleHeight = keyboardHelper.getVisibleHeight();
            int screenHeight = DeviceUtils.getScreenHeight(this);
            if (screenHeight <= 0) {
                return;
            }
            VLog.e(TAG, "visible Height is : " + visibleHeight + "\tscreenHeight: " + screenHeight);
            boolean open = ((visibleHeight + DeviceUtils.getStatusBarHeight()) * 1.0f / screenHeight) > 0.75f;
            if (!open) {
                VLog.w(TAG, "keyboard is show");
                onKeyboardShow(0);
                keyboardHelper.update();
            } else if (open) {
                VLog.w(TAG, "keyboard is hide");
                onKeyboardHidden(0);
                keyboardHelper.update();
            }
        }
    }

    @Override
    public void onKeyboardShow(int height) {
        // The height argument is ignored; only the first show after a hide reaches the view.
        if (keyboardShown) {
            return;
        }
        keyboardShown = true;
        notifyKeyboardShown();
    }

    @Override
    public void onKeyboardHidden(int height) {
        // Hides within 500 ms of hideKeyboardAndReset are dropped, because that method has already
        // cleared the input.
        if (System.currentTimeMillis() - loginView.getLastResetTime() < 500) {
            return;
        }
        keyboardShown = false;
        clearLoginInput();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.i(TAG, "requestCode=" + requestCode + ",resultCode=" + resultCode);

        SecureIntent secIntent = null;
        if (data != null) {
            secIntent= new SecureIntent(data);
        }
        switch (requestCode) {
            case CODE_RESULT_LOGIN_QUESTION:
                // A successful verification resubmits the login with the returned constId and
                // token. A cancel, code 0, reports failure with reason "1".
                if (resultCode == RESULT_OK && secIntent != null) {
                    constId = secIntent.getStringExtra("constId");
                    token = secIntent.getStringExtra("token");
                    submitLogin();
                } else if (resultCode == 0) {
                    loginPresenter.reportLoginResult(false, "1");  //1 验证取消
                }
                // Cleared after every result. The resubmit above has already read the values, so a
                // later login never reuses them.
                verifyKey = "";
                token = "";
                constId = "";
                break;
            case CODE_RESULT_BIND_PHONE:
                if (resultCode == RESULT_OK && secIntent != null) {
                    // resultCodeType 2 resubmits the login. Otherwise, a non-null bindResult
                    // replaces accountInfo, and its resultCode decides the outcome through
                    // checkLoginResult.
                    int isSetPassword = secIntent.getIntExtra("resultCodeType", 0);
                    if (isSetPassword == 2) {
                        submitLogin();
                    } else {
                        AccountInfoEx saccountInfo = (AccountInfoEx) secIntent.getSerializableExtra("bindResult");
                        int resultcode = secIntent.getIntExtra("resultCode", 0);
                        //登录回调函数
                        VLog.d(TAG, "onActivityResult(),code=" + resultcode);
                        if (saccountInfo != null) {
                            accountInfo = saccountInfo;
                        }
                        checkLoginResult(resultcode);
                    }
                }
                break;
            case CODE_RESULT_REGISTER_ACCOUNT:
                if (resultCode == RESULT_OK && secIntent != null) {
                    // A missing verifyResult returns at once, leaving accountInfo and the flow
                    // unchanged.
                    AccountInfoEx verifyResult = (AccountInfoEx) secIntent.getSerializableExtra("verifyResult");
                    int resultCode2 = secIntent.getIntExtra("resultCode", 0);
                    if(verifyResult == null) {
                        return;
                    }

                    accountInfo = verifyResult;
                    checkLoginResult(resultCode2);
                }
                break;
            case CODE_RESULT_REGION:
                if (resultCode == RESULT_OK && secIntent != null) {
                    // A non-empty region code from the chooser replaces the field; an empty one
                    // keeps the current value.
                    String regionPhoneCode = secIntent.getStringExtra("regionPhoneCode");
                    if (!TextUtils.isEmpty(regionPhoneCode)) {
                        loginView.setRegionPhoneCode(regionPhoneCode);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void skipLogin() {
        // Notifies the caller with code -3 and no account, and sets callbackState to 2 so
        // onDestroy stays silent. It then finishes every tracked activity before exiting.
        VLog.i(TAG, "-------login skip -------");
        AccountManagerHelper.getInstance().onLoginSkipped(this);
        AccountManagerHelper.getInstance().notifyLoginResult(LoginSetupActivity.class.getSimpleName(),
                -3,
                null,callerPackage,packageName, signature, false);
        callbackState = 2;
        AppManager.getInstance().finishAll();
        FunctionUtils.exitLogin(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.i(TAG, "-----------onSaveInstanceState----------------");
        // Stores the typed account and password under "account" and "code" so they survive
        // recreation.
        saveLoginState(outState);
    }

    protected void saveLoginState(Bundle bundle) {
        bundle.putString("account", loginView.getAccount());
        bundle.putString("code", loginView.getPassword());
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VLog.i(TAG, "-----------onRestoreInstanceState----------------");
        if (savedInstanceState != null) {
            // Restoring is posted to the handler with a 100 ms delay rather than applied directly.
            // A null bundle restores nothing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    restoreLoginState(savedInstanceState);
                }
            }, 100);
        }
    }

    protected void restoreLoginState(Bundle bundle) {
        loginView.setAccount(bundle.getString("account"));
        loginView.setPassword(bundle.getString("code"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Locks to portrait only when the device is portrait-only and the caller package is not
        // exempt.
        if (!FunctionUtils.isOrientationFree(packageName)
            && FunctionUtils.isPortraitOnly()) { // 只允许竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Shows the privacy dialog again when the screen returns while that dialog was up.
        if (FunctionUtils.needShowPrivacyStatement() && returningFromSettings) {
            showPrivacyPolicyDialogNow();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the dialog while away, and onResume shows it again.
        if (FunctionUtils.needShowPrivacyStatement() && returningFromSettings) {
            dismissPrivacyPolicyDialog();
        }
    }

    @Override
    protected void showPrivacyPolicyDialogNow() {
        // Marks the dialog as showing, so pause and resume keep re-creating it until it is agreed
        // or dismissed.
        resetPrivacyState();
        returningFromSettings = true;
        super.showPrivacyPolicyDialogNow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        loginView.onWindowFocusChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Delayed 200 ms on the main handler. It creates the helper the first time and refreshes
        // and resumes the existing one on later starts.
        MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (keyboardHelper == null) {
                    keyboardHelper = KeyboardHelper.create(LoginSetupActivity.this,
                            LoginSetupActivity.this);
                    keyboardHelper.update();
                } else {
                    keyboardHelper.update();
                    keyboardHelper.resume();
                }
            }
        }, 200);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases keyboard tracking and clears input, then posts the view's stop so it runs after
        // the current callback.
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
        hideKeyboardAndReset();
        handler.post(new Runnable() {
            @Override
            public void run() {
                loginView.onStop();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Sets callbackState to 3 so onDestroy does not send the cancel again. Code 0 goes to the
        // caller only for login types that need it.
        super.onBackPressed();
        VLog.d(TAG, "------------onBackPressed---------");
        callbackState = 3;
        VLog.d(TAG, "mLoginJumpType=" + loginJumpType);
        if (FunctionUtils.needCallbackForLoginType(loginJumpType)) {
            AccountManagerHelper.getInstance().notifyCallback(0, callerPackage);
        }
    }

    @Override
    public void onAllowNetwork() {
        markNetworkAllowed();
    }

    /**
     * Stores network use as allowed, initialises the network helper, and reports a page show with
     * "1" for phone mode and "2" otherwise.
     */
    protected void markNetworkAllowed() {
        VLog.d(TAG, "mark request allowd...");
        PreferenceUtils.putBoolean(this, "sp_allow_use_network", true);
        NetworkPermissionHelper.init(App.getInstance());
        loginPresenter.reportPageShow(loginView.isPhoneMode() ? "1" : "2",  packageName, signature, sourceName, String.valueOf(loginJumpType));
    }

    public boolean isPrivacyAllowed() {
        // ROMs at 11.0 or below skip the statement, so they always count as allowed.
        if (systemVersion <= 11.0f) {
            return true;
        }
        return privacyAccepted;
    }

    @Override
    public void onCloseClick() {
        loginPresenter.reportCloseClick();
        finish();
    }

    /**
     * Returns early when the network is not ready. On ROM below 13, an empty account or password
     * and a bad phone-mode account are rejected with a toast.
     */
    private void submitLogin() {
        if (!checkNetworkReady()) {
            return;
        }
        String username = loginView.getAccount();
        String region = (loginView.isPhoneMode()) ? loginView.getRegionCode() : "";
        String code = loginView.getPassword();
        if (FunctionUtils.getRomVersion() < 13) {
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(code)) {
                showToast(R.string.bbkaccount_pwd_is_null, 0);
                return;
            } else if (loginView.isPhoneMode() && !PasswordUtils.isValidAccount(username)) {
                showToast(R.string.bbkaccount_username_tip, 0);
                return;
            }
        }
        // Removes every "+" from the region, so "+86" is sent as "86". Outside phone mode the
        // region stays "".
        if (!TextUtils.isEmpty(region)) {
            region = region.replace("+", "");
        }
        // Saves the password so a later success can store it as a credential.
        pendingCode = code;
        loginPresenter.login(username, region, code, verifyKey, token, constId);
    }

    @Override
    public void onDialogShow() {
        super.onDialogShow();
        skipLogin();
    }

    @Override
    public void onRegionClick() {
        pendingAction = 4;
        if (isPrivacyAllowed()) {
            if (isAllPermissionGranted()) {
                openRegionChooser();
            } else {
                applyPermissions();
            }
        } else {
            if (FunctionUtils.needShowPrivacyStatement()) {
                showPrivacyPolicyDialogNow();
            } else {
                showToast(R.string.bbkaccount_privacy_policy_notice, Toast.LENGTH_SHORT);
            }
        }
    }
    public void openRegionChooser() {
        // Starts the region chooser with mode 1; the result returns under CODE_RESULT_REGION.
        ChoseRegionActivity.start(this, 1, CODE_RESULT_REGION);
    }

    @Override
    public void onRegisterClick() {
        pendingAction = 3;
        if (isPrivacyAllowed()) {
            if (isAllPermissionGranted()) {
                markNetworkAllowed();
                loginPresenter.reportRegisterClick();
                PhoneRegisterActivity.start(this);
            } else {
                applyPermissions();
            }
        } else {
            if (FunctionUtils.needShowPrivacyStatement()) {
                showPrivacyPolicyDialogNow();
            } else {
                showToast(R.string.bbkaccount_privacy_policy_notice, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onGlobalDialogDismiss() {
        VLog.d(TAG, "onGlobleDialogDismiss");
        if (pendingRegisterJump) {
            PhoneRegisterActivity.start(this);
        }
    }

    /**
     * 获取登录标签
     */
    @Override
    public String getLoginTag() {
        // Returns the caller's package name as the tag.
        return packageName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "-----onDestroy()--------");
        VLog.d(TAG, "mCallbackState=" + this.callbackState);
        EventBus.getDefault().unregister(this);
        if (callbackState == 0) {
            VLog.d(TAG, "mLoginJumpType=" + loginJumpType);
            if (FunctionUtils.needCallbackForLoginType(loginJumpType)) {
                AccountManagerHelper.getInstance().notifyCallback(0, callerPackage);
            }
        }
        if (loginPresenter != null) {
            loginPresenter.detachView(this);
        }
    }

    @Override
    public void updatePhoneCode(String phoneCode) {
        loginView.setPhoneCode(phoneCode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        boolean curNightMode = FunctionUtils.isNightModeUsed();
        VLog.i(TAG, "-----------onConfigurationChanged()----------");
        VLog.d(TAG, "mIsNightMode=" + nightMode + ",curNightMode=" + curNightMode);
        if (nightMode != curNightMode) {
            finish();
        }
        loginView.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLoginClick() {
        pendingAction = 1;
        if (isPrivacyAllowed()) {
            if (isAllPermissionGranted()) {
                markNetworkAllowed();
                submitLogin();
            } else {
                applyPermissions();
            }
        } else {
            if (FunctionUtils.needShowPrivacyStatement()) {
                showPrivacyPolicyDialogNow();
            } else {
                showToast(R.string.bbkaccount_privacy_policy_notice, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public boolean isPhoneLogin() {
        return loginView.isPhoneMode();
    }

    @Override
    public void onFindPasswordClick(boolean partAccess) {
        pendingAction = 2;
        if (isPrivacyAllowed()) {
            if (isAllPermissionGranted()) {
                startFindPassword(partAccess);
            } else {
                applyPermissions();
            }
        } else {
            if (FunctionUtils.needShowPrivacyStatement()) {
                showPrivacyPolicyDialogNow();
            } else {
                showToast(R.string.bbkaccount_privacy_policy_notice, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onSkipClick() {
        if (systemVersion >= 11.5f) {
            if (isPrivacyAllowed()) {
                loginPresenter.reportSkipClick();
            }
        } else {
            loginPresenter.reportSkipClick();
        }
        showSkipHoldDialog();
    }

    /**
     * Rebuilds the keyboard listener and hides the soft input after the window moves to another display.
     */
    @Override
    public void onMovedToDisplay(int id, Configuration config) {
        // Hides the keyboard after 300 ms and rebuilds the helper after 800 ms. Removing pending
        // messages first means repeated moves keep only the latest schedule.
        VLog.e(TAG, "onMovedToDisplay");
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
        hideKeyboardAndReset();
        if (handler != null) {
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 300);
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 800);
        }
    }

    @Subscribe
    public void identifyVerifyResult(IdentifyEvent identifyEvent) {
        VLog.i(TAG, "identifyVerifyResult(), identifyEvent: " + identifyEvent);
        if (identifyEvent != null) {
            loginPresenter.reportLoginResult(identifyEvent.isIssuc(), String.valueOf(identifyEvent.getCode()));
        }
    }

    @Override
    public void verifyAccount(int typeLegalAccount, String userId, String dates, String accountForCfcOrRss, String public_key, String constId) {
        VLog.i(TAG, "------verifyAccount()------------ ");
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        IdentifyVerifyActivity.startWithFrom(this, userId, dates,
                accountForCfcOrRss, constId, 2, loginView.isPhoneMode());
    }

    @Override
    public void showVerifyActivity(String verifyKey, String token, String constId) {
        VLog.d(TAG, "showVerifyActivity(), sdkUrl=" + token + ",sdkParams=" + constId);
        if (isFinishing()) {
            return;
        }
        this.verifyKey = verifyKey;
        VerifyPopupActivity.start(this, (useSecondaryVerify) ? 11 : 7, token, constId, 1);
    }

    @Override
    public boolean isComeFromSetupMsg() {
        return comeFromSetupMsg;
    }

    @Override
    public void toOauthBindPhone(String accountId, int regionCode, String openid) {
        OauthBindPhoneActivity.startOauthBindPhone(this, accountId, regionCode, openid);
    }

    @Override
    public void showOauthLoginMsg(String username, int loginResult) {
        OAuthLoginMsgActivity.start(this, username, loginResult);
    }

    @Override
    public void onCodeVerified(String authCode) {
        // Passes the received string straight to showErrorMessage.
        showErrorMessage(authCode);
    }

    @Override
    public void onRefreshView() {
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onSendStateChanged(int retcode, boolean isBbkAccount) {
    }

    @Override
    public void onLoginSuccess(AccountInfoEx accountInfo) {
        this.accountInfo = accountInfo;
        handleLoginSuccess();
    }

    @Override
    public void onQuestionLoginClick() {
        if (isPrivacyAllowed()) {
            loginPresenter.reportQuestionLoginClick();
            QuestionForLoginActivity.start(this);
        } else {
            showToast(R.string.bbkaccount_privacy_policy_notice, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSmsError(String randomNum, String openid) {
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", true);
        if (!TextUtils.isEmpty(openid)) {
            intent.putExtra("openid", openid);
        }
        startActivityForResult(intent, CODE_RESULT_BIND_PHONE);
    }


    @Override
    public void onPrivacyDismissed() {
        returningFromSettings = false;
    }

    @Override
    public void onPrivacyAgreed() {
        VLog.i(TAG, "onPrivacyDialogAgree");
        privacyAccepted = true;
        super.onPrivacyAgreed();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
        returningFromSettings = false;
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        VLog.i(TAG, "onAllPermissionGranted");
        loginPresenter.reportPageShow(loginView.isPhoneMode() ? "1" : "2",  packageName, signature, sourceName, String.valueOf(loginJumpType));
        if (PreferenceUtils.getBoolean(BaseLib.getContext(), "sp_allow_use_network")) {
            ConfigManager.getInstance().refreshConfig(null);
        }
        // When an account is already logged in, the screen finishes and dispatchPendingAction
        // below is not run.
        if (AccountManager2.getInstance().isLoggedIn()) {//已登录情况下不显示
            AccountManager2.getInstance().notifyAlreadyLoggedIn();
            finish();
            return;
        }
        dispatchPendingAction();
    }

    @Override
    public void onLoginFailed(int code, String method, AccountInfoEx info) {
        if (info == null) {
            return;
        }
        this.accountInfo = info;
        finishLoginFlow();
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {
    }

    @Override
    public void onUserInfoChecked(boolean success, int resultCode, int childType, int subType) {

    }

    @Override
    public void showGlobalizationDialog5(boolean needJumpAfter, String phoneText) {
        VLog.d(TAG, "showGlobalizationDialog() - message:" + phoneText);
        pendingRegisterJump = needJumpAfter;
        String message;
        if (TextUtils.isEmpty(phoneText)) {
            message = getString(R.string.bbkaccount_not_support_area);
        } else {
            message = phoneText;
        }
        DialogFactory.showGlobalDialog(this, getDialogContainer(), "GlobleDialog", message);
    }

    /**
     * dispatch pending login after user grants permission
     */
    private void dispatchPendingAction() {
        // Replays the last click. Action 1 runs directly, and actions 2 to 4 run inside
        // DialogFactory.runSafely. Action 2 passes isPhoneMode as its flag, and action 4 records
        // the privacy agreement before opening the chooser. Action 0 does nothing.
        switch (pendingAction) {
            case 1:
                markNetworkAllowed();
                submitLogin();
                break;
            case 2:
                DialogFactory.runSafely(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        startFindPassword(loginView.isPhoneMode());
                    }
                });
                break;
            case 3:
                DialogFactory.runSafely(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        markNetworkAllowed();
                        loginPresenter.reportRegisterClick();
                        PhoneRegisterActivity.start(LoginSetupActivity.this);
                    }
                });
                break;
            case 4:
                DialogFactory.runSafely(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        handlePrivacyAgreement();
                        openRegionChooser();
                    }
                });
                break;
            default:
                break;
        }
    }
}
