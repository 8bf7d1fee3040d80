/*
 * Runs the screen where a user enters an SMS verification code to log in with a phone number.
 * launch packs the phone number, random number, region code, a sent flag and a caller tag into the
 * intent, and initContent reads them back, builds the login view and creates a
 * LoginMsgVerifyPresenter. onAllPermissionGranted starts the countdown, may register an SMS
 * observer, and then tells the presenter the view is ready. Typed or auto-filled codes go to
 * loginByVerifyCode, and the presenter answers through the LoginVerifyView callbacks, which save
 * the account, open follow-up screens or show tips. A KeyboardHelper and a two-message handler
 * track the soft keyboard and pass its shown or hidden state to the view.
 */
package com.evmerel.account.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.manager.AccountManager2;
import com.evmerel.account.base.manager.data.ConfigManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.permission.PermissionManager;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.contract.BindPhonePresenter;
import com.evmerel.account.contract.LoginVerifyView;
import com.evmerel.account.helper.AccountManagerHelper;
import com.evmerel.account.presenter.LoginMsgVerifyPresenter;
import com.evmerel.account.session.AccountSessionManager;
import com.evmerel.account.session.AccountSyncHelper;
import com.evmerel.account.sms.SmsObserver;
import com.evmerel.account.utils.AccountInfoUtils;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.utils.KeyboardHelper;
import com.evmerel.account.widget.VerificationCodeLineEditView;
import com.evmerel.account.widget.login.LoginView;
import com.evmerel.account.widget.login.LoginViewBinder;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

/**
 * Most methods are callbacks. The presenter calls them through LoginVerifyView, the keyboard
 * helper through CountDownListener, the login view through LoginView.Listener, and the code field
 * through OnCodeFinishListener.
 */
public class LoginMsgSetupCodeActivity extends BaseLoginActivity implements LoginVerifyView,
        KeyboardHelper.CountDownListener, LoginView.Listener,
        VerificationCodeLineEditView.OnCodeFinishListener {
    // 监听软键盘弹出/隐藏
    private KeyboardHelper mKeyboardMonitor;
    /**
     * Comes from the "phone_num" extra, or from "account" on state restore. The login calls strip
     * spaces from it before sending; resendCode sends it as is.
     */
    private String mPhoneNum;
    /**
     * Replaced in readIntentExtras by the "randomNum" extra, which is null when the extra is
     * absent. resendCode and onCodeComplete send it; onRequestCode sends null instead.
     */
    private String mRandomNum = "";
    /**
     * Raw region code from the intent. Every presenter call formats it with
     * AreaCodeUtils.formatRegionCode first, but onNeedSetPassword forwards it unformatted.
     */
    private String mRegCode = "";
    /**
     * When true, onAllPermissionGranted loads the stored total countdown time before starting the
     * countdown.
     */
    private boolean mHasSendMsg = false;
    /**
     * Created in init, so any callback that uses it must arrive after initContent has run.
     */
    protected BindPhonePresenter accountPresenter;


    private Intent mIntent;

    /**
     * Created in init. onMovedToDisplay schedules messages 1 and 2 on it, and onStop posts the
     * view's stop step to it.
     */
    protected Handler handler;
    /**
     * Set to 1 after an OK result and to 2 after result -3; otherwise it is only logged in
     * onDestroy.
     */
    public int mCallbackState = 0;
    /**
     * Makes onKeyboardShow forward to the view once per show. It is cleared on a hide and in
     * refreshInputState.
     */
    private boolean mKeyBoardShow = false;

    /**
     * Night-mode flag captured in init; onConfigurationChanged finishes the screen when the
     * current mode differs.
     */
    protected boolean nightMode = false;

    /**
     * Ticket from the latest onRegisterResult, handed to AuthenticationWebActivity when the
     * confirm dialog's positive button is pressed.
     */
    private String mPreToken = "";

    private LoginView mLoginView;

    private CommonDialog mCommonDialog;
    /**
     * Caller tag read from the intent and passed to the presenter constructor.
     */
    private String mFromClass;


    /**
     * Works out keyboard state from the visible height. Example: with screen 2400, status bar 100
     * and visible 1500, (1500+100)/2400 is about 0.67, which is not above 0.75, so the keyboard
     * counts as shown. With visible 2000 the ratio is 0.875, so it counts as hidden. A screen
     * height of zero or less skips the check. The monitor is reset after either branch.
     */
    private void adjustForKeyboard() {
        if (mKeyboardMonitor != null) {
            int visibleHeight = mKeyboardMonitor.getVisibleHeight();
            int screenHeight = DeviceUtils.getScreenHeight(this);
            if (screenHeight > 0) {
                // 可见高度占屏幕高度的比例超过0.75时认为软键盘已隐藏
                boolean isKeyboardHidden = ((visibleHeight + DeviceUtils.getStatusBarHeight()) * 1.0F / screenHeight) > 0.75F;
                VLog.e("LoginMsgSetupCodeActivity", "visible Height is : " + visibleHeight + "\tscreenHeight: " + screenHeight);
                if (isKeyboardHidden == false) {
                    VLog.w("LoginMsgSetupCodeActivity", "keyboard is show");
                    onKeyboardShow(0);
                    mKeyboardMonitor.reset();
                } else if (isKeyboardHidden != false) {
                    VLog.w("LoginMsgSetupCodeActivity", "keyboard is hide");
                    onKeyboardHidden(0);
                    mKeyboardMonitor.reset();
                }
            }
        }
    }

    /**
     * Sets the countdown to 60000 ms (60 s) and asks the presenter for a new code. The countdown
     * itself starts only when onVerifyCodeResult receives 0. In short-login mode the typed code is
     * also cleared.
     */
    private void resendCode() {
        mLoginView.setCountdownTime(60000L);
        showLoadingDialog(null);
        accountPresenter.sendVerifyCode(mPhoneNum, AreaCodeUtils.formatRegionCode(mRegCode), mRandomNum);
        boolean isShortLogin = FunctionUtils.isShortLogin();
        if (isShortLogin) {
            mLoginView.clearCode();
        }
    }

    /**
     * Opens the non-forced bind screen with the account's phone, email, random number and region
     * code. A null account is logged and nothing opens.
     */
    private void loginBindPhoneEmail(AccountInfoEx accountInfo) {
        VLog.i("LoginMsgSetupCodeActivity", "onBindPhoneEmail() enter");
        if (accountInfo == null) {
            VLog.e("LoginMsgSetupCodeActivity", "onBindPhoneEmail() , mAccountInfo is null......");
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
     * The extra keys written here must match the ones readIntentExtras reads: phone_num,
     * randomNum, phoneRegionCode, hasSendMsg and fromClass.
     */
    public static void launch(Activity activity, String phoneNum, String randomNum,
                              String regCode, boolean hasSendMsg, String fromClass) {
        Intent intent = new Intent(activity, LoginMsgSetupCodeActivity.class);
        intent.putExtra("phone_num", phoneNum);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("phoneRegionCode", regCode);
        intent.putExtra("hasSendMsg", hasSendMsg);
        intent.putExtra("fromClass", fromClass);
        VLog.d("LoginMsgSetupCodeActivity", "hasSendMsg=" + hasSendMsg);
        activity.startActivity(intent);
    }

    /**
     * Releases the old monitor before creating a new one, so only one listens. The reset sets its
     * baseline for the next measurement.
     */
    private void recreateKeyboardMonitor() {
        if (mKeyboardMonitor != null) {
            mKeyboardMonitor.release();
        }
        mKeyboardMonitor = KeyboardHelper.create(this, this);
        mKeyboardMonitor.reset();
    }

    /**
     * Message 1 rebuilds the keyboard monitor and measures again; message 2 hides the keyboard.
     * onMovedToDisplay sends 2 at 300 ms and 1 at 800 ms, so the keyboard is hidden before the new
     * measurement.
     */
    protected class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    recreateKeyboardMonitor();
                    adjustForKeyboard();
                    break;
                }
                case 2: {
                    hideKeyboard();
                    break;
                }
            }
        }
    }

    @Override
    public void onResultCallback(int resultcode, AccountInfo accountInfo) {
        // RESULT_OK (-1) sets state 1, and -3 sets state 2 and finishes the screen; other codes
        // change nothing.
        if (resultcode == Activity.RESULT_OK) {
            mCallbackState = 1;
            accountInfo.getAuthtoken();
            accountInfo.getId();

        } else if (resultcode == -3) {
            mCallbackState = 2;
            finish();

        }
    }

    @Override
    public void onVerifyCodeResult(int errorCode) {
        // 10117 asks the view for extra verification and 0 starts the countdown; any other code is
        // ignored.
        switch (errorCode) {
            case 10117:
                mLoginView.onNeedVerify();
                break;
            case 0:
                mLoginView.startCountdown();
            default:
                break;
        }
    }

    /**
     * Puts the screen into the keyboard-hidden state. It stamps the hide time so onKeyboardHidden
     * ignores events for the next 500 ms, clears the shown flag and hides the keyboard.
     */
    protected void refreshInputState() {
        cancelCountdown();
        mLoginView.setHideTime(System.currentTimeMillis());
        mKeyBoardShow = false;
        hideKeyboard();
    }



    protected void readIntentExtras() {
        // Any exception is logged and swallowed, so fields that were not reached keep their
        // defaults.
        try {
            mIntent = getIntent();
            if (mIntent == null) {
                return;
            }
            mPhoneNum = mIntent.getStringExtra("phone_num");
            mRandomNum = mIntent.getStringExtra("randomNum");
            mRegCode = mIntent.getStringExtra("phoneRegionCode");
            mHasSendMsg = mIntent.getBooleanExtra("hasSendMsg", false);
            mFromClass = mIntent.getStringExtra("fromClass");
        } catch (Exception e) {
            VLog.e("LoginMsgSetupCodeActivity", "", e);
        }
    }


    @Override
    public void onLoginSuccess(AccountInfoEx accountInfo) {
        handleLoginSuccess(accountInfo);
    }


    protected void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so nothing happens when no view has focus.
        if (getCurrentFocus() != null && manager != null)
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }


    /**
     * Forwards the hidden-keyboard state to the view; called from onKeyboardHidden and
     * refreshInputState.
     */
    public void cancelCountdown() {
        mLoginView.onKeyboardHide();
    }

    /**
     * Forwards the shown-keyboard state to the view; called only from onKeyboardShow.
     */
    public void pauseInput() {
        mLoginView.onKeyboardShow();
    }

    /**
     * Reads the keys written by saveState. An empty saved code leaves the code field untouched.
     */
    protected void restoreState(Bundle savedInstanceState) {
        String account = savedInstanceState.getString("account");
        String code = savedInstanceState.getString("code");
        mPhoneNum = account;
        if (!TextUtils.isEmpty(code)) {
            mLoginView.setCode(code);
        }
    }

    /**
     * Saves the phone number and the current code under "account" and "code" for restoreState.
     */
    protected void saveState(Bundle savedInstanceState) {
        savedInstanceState.putString("account", mPhoneNum);
        savedInstanceState.putString("code", mLoginView.getCode());
    }

    /**
     * Opens the set-password screen with the formatted phone, the typed code and the raw region
     * code. It then finishes, so going back from that screen does not return here.
     */
    @Override
    public void onNeedSetPassword(String randomNum) {
        Intent intent = new Intent(this, SetPwdMsgRegisterActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("account", FunctionUtils.formatPhoneNum(mPhoneNum, false));
        intent.putExtra("code", mLoginView.getCode());
        intent.putExtra("regionPhoneCode", mRegCode);
        intent.putExtra("pageFrom", "LoginMsgSetupCodeActivity");
        startActivity(intent);
        finish();
    }

    /**
     * The device name is formatted into the body text. The tag must match the string checked in
     * onDialogPositiveClick, or the positive click is ignored.
     */
    protected void showConfirmDialog() {
        VLog.d("LoginMsgSetupCodeActivity", "showConfirmDialog");
        String title = getResources().getString(R.string.login_service_phone);
        String confirmContent = getResources().getString(R.string.confirm_btn_desc);
        String content = String.format(confirmContent, DeviceUtils.getDeviceName());
        String confirm =
                getResources().getString(R.string.confirm_loginMsgSetupCodeActivity_content);
        String cancel = getResources().getString(R.string.vivo_cancel);
        final String tag = "LoginMsgSetupCodeActivity_ConfirmDialog";
        mCommonDialog = DialogFactory.showCommonDialog(this, getDialogFragmentManager(), tag, title, content,
                confirm, cancel);
        mCommonDialog.setDialogListener(this);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        StatusBarCompatibilityHelper.e(this);
        StatusBarCompatibilityHelper.d(this);

        // The view must exist before readIntentExtras and init, because init calls into mLoginView
        // and passes it mPhoneNum.
        mLoginView = LoginViewBinder.create(this);
        setContentView(mLoginView.getContentView());

        readIntentExtras();
        init();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // When every permission is already granted, the setup in onAllPermissionGranted runs right
        // away here.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    @Override
    public void showCodeErrorTip(String text) {
        mLoginView.showErrorTip(text);
    }

    @Override
    public void onKeyboardHidden(int keyboardHeight) {
        // Drops hide events that come soon after refreshInputState. Example: if the hide time is
        // 1000 and an event arrives at 1300, the difference 300 is under 500, so it is ignored.
        if (System.currentTimeMillis() - mLoginView.getHideTime() < 500L) {
            return;
        }
        mKeyBoardShow = false;
        cancelCountdown();
    }

    @Override
    public String getPageTag() {
        return mPageTag;
    }

    @Override
    public void onBackRequested() {
        onNavigateBack();
    }

    @Override
    public void jumpToOauthBindPhone(String accountName, int type, String openid) {
        OauthBindPhoneActivity.startOauthBindPhone(this, accountName, type, openid);
    }

    /**
     * Opens a forced bind with request code 3. The token is passed as "openid" only when it is
     * non-empty. onActivityResult has no branch for code 3.
     */
    @Override
    public void onSmsError(String randomNum, String vivotoken) {
        Intent intent = new Intent(LoginMsgSetupCodeActivity.this, AccountBindPhoneActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", true);
        if (!TextUtils.isEmpty(vivotoken)) {
            intent.putExtra("openid", vivotoken);
        }
        startActivityForResult(intent, 3);
    }


    @Override
    public void onLoginFailed(int status, String errorInfo, AccountInfoEx accountInfo) {
        VLog.i("LoginMsgSetupCodeActivity", "loginSuccAndBind() , code = " + status + " , msg = ");
        if (accountInfo == null) {
            return;
        }
        AccountSyncHelper.reportLogin(mPageTag, mLoginFrom);

        handleLoginSuccess(accountInfo);
        loginBindPhoneEmail(accountInfo);
    }

    @Override
    public void handleLoginSuccess(AccountInfoEx accountInfo) {
        // Saves the account, broadcasts RESULT_OK with the page and source tags, reports success
        // to the presenter and then notifies the session manager, in that order.
        AccountInfoUtils.saveAccountInfo(accountInfo);
        AccountManagerHelper.getInstance().notifyLoginResult(LoginMsgSetupCodeActivity.class.getSimpleName(), Activity.RESULT_OK, accountInfo,
                mLoginSource, mPageTag, mLoginFrom, false);

        accountPresenter.reportLoginResult(true, null);// 登陆成功
        if (accountInfo != null) {
            accountInfo.getAuthtoken();
            accountInfo.getId();
        }

        AccountSessionManager.getInstance().onLoginSuccess();
    }

    @Override
    public void onRegisterResult(int eventId, String ticket, String vivotoken, boolean isToS,
                                 String vivo_open_id,
                                 String open_id, String union_id, String nickName) {
        // The ticket is stored before the switch so a later confirm-dialog click can send it.
        // Event 10153 shows the confirm dialog and reports it; 10152 opens the replay-account
        // screen with request code 1001; other events only store the ticket.
        this.mPreToken = ticket;
        switch (eventId) {
            case 10153:
                onNavigateBackSafe();

                showConfirmDialog();

                if (accountPresenter != null) {
                    accountPresenter.reportConfirmDialogShow();
                }
                break;
            case 10152: {
                LoginReplayAccountActivity.start(this, 1, mPhoneNum, ticket, vivo_open_id, open_id,
                        union_id, nickName, isToS, 1001);
                break;
            }
        }

    }

    @Override
    public void onResendClick() {
        // When SMS-read permission is needed, the code is resent in the callback whatever the
        // permission outcome, since isAllGranted is not checked.
        boolean isNeedPermission = SmsObserver.needReadSmsPermission(LoginMsgSetupCodeActivity.this);
        if (isNeedPermission) {
            accountPresenter.requestSmsPermission(new PermissionManager.PermissionCallback() {

                @Override
                public void onPermissionResult(boolean isAllGranted) {
                    resendCode();
                }
            });
        } else {
            resendCode();
        }
    }


    /**
     * The listener is set before initView. The window is set to keep the soft keyboard hidden and
     * to pan rather than resize.
     */
    protected void init() {

        VLog.d("LoginMsgSetupCodeActivity", "init");
        mLoginView.setListener(this);
        mLoginView.initView();
        accountPresenter = new LoginMsgVerifyPresenter(this, mFromClass);
        nightMode = FunctionUtils.isNightModeUsed();
        handler = new LoginMsgSetupCodeActivity.MessageHandler();
        mLoginView.setPhoneNum(mPhoneNum);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public String getLoginTag() {
        return mPageTag;
    }


    @Override
    public void onDialogPositiveClick(String tag) {
        VLog.d("LoginMsgSetupCodeActivity", "onCommonPositiveClick,tag:" + tag);
        if ("LoginMsgSetupCodeActivity_ConfirmDialog".equals(tag)) {
            if (accountPresenter != null) {
                accountPresenter.reportConfirmDialogClick();

            }
            AuthenticationWebActivity.start(this, 1001, mPreToken);
        }


    }

    @Override
    public void onCodeVerified(String code) {
        showMessageTip(code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.d("LoginMsgSetupCodeActivity", "requestCode" + requestCode + "resultCode" + resultCode);
        final SecureIntent secureIntent = data != null ? new SecureIntent(data) : null;
        // Only RESULT_OK results are handled. Case 1 logs in with token and constId and returns
        // silently if either, or the phone number, is empty. Case 1001 logs in again with the
        // current code and the random number returned by authentication.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String token = secureIntent.getStringExtra("token");
                    String constId = secureIntent.getStringExtra("constId");
                    String account =
                            mPhoneNum;
                    String region = mRegCode;
                    if (TextUtils.isEmpty(token) || TextUtils.isEmpty(account)
                            || TextUtils.isEmpty(constId)) {
                        return;
                    }
                    showLoadingDialog(null);
                    accountPresenter.loginWithToken(account, AreaCodeUtils.formatRegionCode(region),
                            token,
                            constId);
                    break;

                case 1001:
                    if (mLoginView != null) {
                        String resultRandomNum =
                                secureIntent.getStringExtra("randomNum");
                        String code = mLoginView.getCode();
                        accountPresenter.loginAfterAuthentication(
                                mPhoneNum.replace(" ",
                                        ""),
                                AreaCodeUtils.formatRegionCode(mRegCode),
                                code, resultRandomNum);
                    }

                    break;

                default:
                    break;

            }

        }
    }

    @Override
    public void onBackPressed() {
        // The base class handles back first, then the view is told.
        super.onBackPressed();
        VLog.i("LoginMsgSetupCodeActivity", "--onBackPressed()-----");
        mLoginView.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean curNightMode = FunctionUtils.isNightModeUsed();
        VLog.i("LoginMsgSetupCodeActivity", "-----------onConfigurationChanged()----------");
        VLog.d("LoginMsgSetupCodeActivity", "mIsNightMode=" + nightMode + ",curNightMode=" + curNightMode);
        // A night-mode change finishes the screen, but the view still receives the new
        // configuration.
        if (nightMode != curNightMode) {
            finish();
        }
        mLoginView.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VLog.i("LoginMsgSetupCodeActivity", "---------onDestroy()---------");
        VLog.d("LoginMsgSetupCodeActivity", "mCallbackState=" + mCallbackState);
        // Releases the view and detaches this view from the presenter.
        mLoginView.onDestroy();
        accountPresenter.detachView(this);
    }



    /**
     * After a display move it drops the old monitor, resets the input state and then reschedules
     * the handler steps. Pending messages are removed first so only one of each stays queued.
     */
    @Override
    public void onMovedToDisplay(int displayId, Configuration config) {
        VLog.e("LoginMsgSetupCodeActivity", "onMovedToDisplay");
        if (mKeyboardMonitor != null) {
            mKeyboardMonitor.release();
        }

        refreshInputState();

        if (this.handler != null) {
            this.handler.removeMessages(2);
            this.handler
                    .sendEmptyMessageDelayed(2, 300);
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessageDelayed(1, 800);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        onNavigateBackSafe();
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VLog.i("LoginMsgSetupCodeActivity", "-----------onRestoreInstanceState----------------");
        if ((savedInstanceState == null)) {
            return;
        }

        // Restores 100 ms later on the main handler instead of inline; a null bundle skips
        // restoring.
        MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreState(savedInstanceState);
            }
        }, 100);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.i("LoginMsgSetupCodeActivity", "-----------onSaveInstanceState----------------");
        saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        VLog.i("LoginMsgSetupCodeActivity", "onstart");

        // Runs after 200 ms. If no monitor exists one is created; otherwise the one released in
        // onStop is reset and resumed.
        MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mKeyboardMonitor == null) {
                    mKeyboardMonitor =
                            KeyboardHelper.create(LoginMsgSetupCodeActivity.this,
                                    LoginMsgSetupCodeActivity.this);
                    mKeyboardMonitor.reset();
                } else {
                    mKeyboardMonitor.reset();
                    mKeyboardMonitor.resume();
                }

            }
        }, 200);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // The monitor is released but the reference is kept, so onStart resumes it on return. The
        // view's stop step is posted to the handler instead of being run inline.
        if (mKeyboardMonitor != null) {
            mKeyboardMonitor.release();
        }
        refreshInputState();
        handler.post(new Runnable() {
            @Override
            public void run() {
                mLoginView.onStop();
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mLoginView.onWindowFocusChanged();
    }

    @Override
    public void onRequestCode() {
        // Logs in with whatever code the view holds, a null random number and spaces stripped from
        // the phone.
        String code = mLoginView.getCode();
        showLoadingDialog(null);
        accountPresenter.loginByVerifyCode(mPhoneNum.replace(" ", ""),
                AreaCodeUtils.formatRegionCode(mRegCode),
                code, null, false);
    }

    @Override
    public void onCodeComplete(String code) {
        // An empty code shows a toast. A null phone number sends nothing, and the loading dialog
        // is never shown.
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.input_pld_vrfctn, 0);
        } else {
            if (mPhoneNum != null) {
                showLoadingDialog(null);
                accountPresenter.loginByVerifyCode(mPhoneNum.replace(" ", ""),
                        AreaCodeUtils.formatRegionCode(mRegCode),
                        code, mRandomNum, false);
            }
        }
    }

    @Override
    public void onAllPermissionGranted() {
        VLog.d("LoginMsgSetupCodeActivity", "onAllPermissionGranted");
        super.onAllPermissionGranted();
        // Remote config is requested only when the stored allow-network preference is set.
        if (PreferenceUtils.getBoolean(BaseLib.getContext(), "sp_allow_use_network")) {
            ConfigManager.getInstance().requestConfig(null);
        }
        // When an account is already logged in the page closes and the setup below is skipped.
        if (AccountManager2.getInstance().isAccountLogin()) {
            AccountManager2.getInstance().dispatchLoginResult();
            finish();
            return;
        }

        // When a code was already sent, the stored total countdown time replaces the default
        // before the countdown starts.
        if (mHasSendMsg) {
            long totalTime = PreferenceUtils.getLong(BaseLib.getContext(),
                    "msg_login_total_time");
            VLog.d("LoginMsgSetupCodeActivity", "onAllPermissionGranted(), totalTime=" + totalTime);
            mLoginView.setCountdownTime(totalTime);
        }
        mLoginView.startCountdown();

        // The SMS observer is registered only when auto-fill is supported and READ_SMS is granted.
        // onViewReady runs either way, and it runs last.
        boolean readSmsPer = FunctionUtils.isSmsAutoFillSupported(this)
                && hasPermission(Manifest.permission.READ_SMS);
        if (readSmsPer) {
            accountPresenter.registerSmsObserver();
        }
        accountPresenter.onViewReady();

    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
        // Repeated show events are ignored until a hide or refreshInputState clears the flag.
        if (mKeyBoardShow) {
            return;
        }
        mKeyBoardShow = true;
        pauseInput();
    }

    @Override
    public void jumpToOAuthLogin(String phoneNum, int registerFlag) {
        OAuthLoginMsgActivity.launch(this, phoneNum, registerFlag);
    }

    @Override
    public String getPreToken() {
        return null;
    }

    @Override
    public void fillVerifyCode(String smsCode) {
        // Empty SMS codes are ignored. A filled code is set in the view before the presenter is
        // told of the auto-fill.
        if (!TextUtils.isEmpty(smsCode)) {
            mLoginView.setCode(smsCode);
            accountPresenter.onCodeAutoFilled();
        }
    }

    @Override
    public void showGlobalizationDialog(boolean isCountdown, String msg) {
        VLog.d("LoginMsgSetupCodeActivity", "showGlobalizationDialog() - message:" + msg);
        // An empty message is replaced by a string resource before the tip dialog is shown.
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.cannot_login_by_vivo_hint);
        }
        DialogFactory.showTipDialog(this, getDialogFragmentManager(), "GlobleDialog", msg);
    }

    /**
     * These contract callbacks and those below have empty bodies, so this screen does nothing on
     * those events.
     */
    @Override
    public void onPrivacyDismissed() {
    }

    @Override
    public void onUserInfoChecked(boolean isGone, int level, int authType, int userLevel) {
    }

    @Override
    public void onPageResumed() {
    }

    @Override
    public void showVerifyPopup(String s, String s1) {
    }

    @Override
    public void onPageStopped() {
    }

    @Override
    public void onNetworkChanged(boolean isNetworkValid) {
    }

    @Override
    public void showAccountErrorMsg(String s) {
    }

    @Override
    public void onSmsLoginSuccess(AccountInfoEx accountInfo, String openid, String openId, String userName) {
    }

    @Override
    public void onCodeRequestStart() {
    }

    @Override
    public void onAccountInputChanged(boolean empty) {
    }

    @Override
    public void onSendStateChanged(int status, boolean isRestore) {
    }

    @Override
    public void onCountdownFinish() {
    }

    @Override
    public void onCodeFocused(String code) {
    }

    @Override
    public void onCheckResult(String name, boolean isExist) {
    }

    /**
     * Returns this activity as the host for the contract's callers.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onPageDestroyed() {
    }
}
