/*
 * Base screen for signing in with a phone number and an SMS code: the user picks a region code,
 * types a number and a code, and the input is checked both when a field loses focus and when the
 * next button is pressed. Setup runs in two steps. initContent inflates the layout and looks up
 * views, then applyNavigationIcon creates the LoginMsgVerifyPresenter in initListeners, so the
 * presenter is null until that second step. The presenter's results come back through the
 * LoginVerifyView callbacks, and a successful login saves the token and account info, reports the
 * result and then checks the user's profile. A KeyboardHelper is registered shortly after onStart
 * and unregistered in onStop, and a handler repeats the keyboard check after the window moves to
 * another display. A cancel notice is sent on back or on destroy unless a result was already
 * recorded.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.application.App;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.bean.AccountInfo;
import com.evmerel.account.base.network.NetworkPermissionHelper;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.session.AccountSessionManager;
import com.evmerel.account.manager.AccountManagerHelper;
import com.evmerel.account.contract.BindPhonePresenter;
import com.evmerel.account.contract.LoginVerifyView;
import com.evmerel.account.presenter.LoginMsgVerifyPresenter;
import com.evmerel.account.utils.AccountInfoUtils;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.utils.KeyboardHelper;
import com.evmerel.account.widget.CustomEditView;
import com.evmerel.account.widget.ErrorTipsLayout;
import com.evmerel.account.widget.VdividerLineView;
import com.evmerel.account.widget.VerifyCodeTimerTextView;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

/**
 * Subclasses supply the layout through getLayoutId and can override the hooks isNetworkReady,
 * onPageInactive, onKeyboardVisible and onLoginFinished, whose defaults here do nothing or return
 * true.
 */
public abstract class LoginMsgVerifyBaseActivity extends BaseLoginActivity implements LoginVerifyView, KeyboardHelper.CountDownListener {
    private static final String TAG = "LoginMsgVerifyBaseActivity";
    private Intent intent;
    private KeyboardHelper keyboardHelper;
    /**
     * True while the keyboard is treated as shown; it stops onKeyboardShow from calling
     * onKeyboardVisible twice, and onKeyboardHidden and resetPageState clear it.
     */
    private boolean keyboardFlag = false;
    /**
     * Kept so that onStop can remove the registration task if it has not yet run within its 200 ms
     * delay.
     */
    private Runnable keyboardRegisterRunnable;

    /**
     * Set when a field gains focus and in resetPageState; onKeyboardHidden ignores hide events
     * that arrive within 500 ms of it.
     */
    protected long lastInteractionTime;
    /**
     * An empty value (null counts as empty for TextUtils) or "10001" lets back and destroy send
     * the cancel notice; any other value stops it.
     */
    protected String loginType = "";
    /**
     * 0 means no outcome yet, 1 a result with code -1, 2 a result with code -3, and 3 a back
     * press; only 0 lets onDestroy send the cancel notice.
     */
    public int callbackState = 0;

    protected TextView tipText;
    protected TextView regionCodeText;
    protected TextView maskedPhoneText;
    protected CustomEditView codeEdit;
    protected CustomEditView accountEdit;
    protected ViewGroup regionSelectLayout;
    protected VerifyCodeTimerTextView verifyCodeTimer;
    protected VButton nextButton;
    protected BindPhonePresenter presenter;
    protected Handler handler;
    /**
     * Depending on the layout these are either ErrorTipsLayout and VdividerLineView or a plain
     * TextView with a divider; the error helpers handle both kinds, and they do nothing when the
     * layout has no tip view.
     */
    protected View codeErrorTips, accountErrorTips, codeDivider, accountDivider;

    /**
     * Passed to loginByVerifyCode, and it selects mode 11 rather than 3 for the verify popup.
     */
    protected boolean isRegisterFlow = false;
    /**
     * Read in findViews; onConfigurationChanged finishes the screen when the system night mode no
     * longer matches it.
     */
    protected boolean nightMode;

    /**
     * The layout must contain the ids that findViews uses without a null check, such as the
     * account and code edits, the timer, the next button and the region row.
     */
    public abstract int getLayoutId();

    /**
     * Gates the region picker and the code request; for the next button it only decides whether
     * markNetworkAllowed runs, and the login still goes ahead.
     */
    public boolean isNetworkReady(){
        return true;
    }

    public void onPageInactive(){}

    public void onKeyboardVisible() {}

    protected void onLoginFinished() {}

    /**
     * Used after a display move, when no keyboard callback may arrive: it measures once, reports
     * show or hide, and resets the helper after either outcome.
     */
    private void checkKeyboardState() {
        int visibleHeight;
        if (this.keyboardHelper != null) {
            visibleHeight = this.keyboardHelper.getVisibleHeight();
            int realScreenHeight = DeviceUtils.getScreenHeight(this);
            // A screen height of zero or less skips the check, which avoids dividing by zero.
            if (realScreenHeight > 0) {
                int navigationBarHeight = DeviceUtils.getNavigationBarHeight();
                VLog.e(TAG, "visible Height is : " + visibleHeight + "\tscreenHeight: " + realScreenHeight);
                // the keyboard counts as hidden when the visible area covers more than 75% of the screen
                boolean isShow = ((float) (visibleHeight + navigationBarHeight)) * 1.0f / ((float) realScreenHeight) > 0.75f;
                // Example: a visible height of 1500 plus a 100 bar, over a 2400 screen, gives
                // about 0.67, which reports show; 2200 plus 100 gives about 0.96, which reports
                // hidden.
                if (!isShow) {
                    VLog.w(TAG, "keyboard is show");
                    onKeyboardShow(0);
                    this.keyboardHelper.reset();
                } else if (isShow) {
                    VLog.w(TAG, "keyboard is hide");
                    onKeyboardHidden(0);
                    this.keyboardHelper.reset();
                }
            }
        }
    }
    
    /**
     * The old helper is unregistered before a new one is created, so two helpers never report at
     * the same time.
     */
    private void resetKeyboardHelper() {
        if (this.keyboardHelper != null) {
            this.keyboardHelper.unregister();
        }
        this.keyboardHelper = KeyboardHelper.create(this, this);
        this.keyboardHelper.reset();
    }

    private void showAccountErrorTip(boolean isShow, int resId) {
        setAccountError(isShow, resId, "");
    }

    /**
     * resId wins over errorMsg; when both are absent the old text stays and only the visibility
     * and divider colour change, which is how the focus listener hides the tip.
     */
    private void setAccountError(boolean isShow, int resId, String errorMsg) {
        if (this.accountErrorTips == null) {
            return;
        }

        if (this.accountErrorTips instanceof ErrorTipsLayout && this.accountDivider instanceof VdividerLineView) {
            ErrorTipsLayout accountErrorTipsLayout = (ErrorTipsLayout) this.accountErrorTips;
            VdividerLineView vdividerLineView = (VdividerLineView) this.accountDivider;

            if (resId != 0) {
                accountErrorTipsLayout.setErrorTipsText(resId);
            } else if (!TextUtils.isEmpty(errorMsg)) {
                accountErrorTipsLayout.setErrorTipsText(errorMsg);
            }

            accountErrorTipsLayout.setFadeVisible(isShow);
            vdividerLineView.setColorWhiteToRed(isShow);

        } else if (this.accountErrorTips instanceof TextView) {

            TextView accountErrorTipsTextView = (TextView) this.accountErrorTips;
            Resources resources = getResources();

            if (resId != 0) {
                accountErrorTipsTextView.setText(resId);
            } else if (!TextUtils.isEmpty(errorMsg)) {
                accountErrorTipsTextView.setText(errorMsg);
            }

            accountErrorTipsTextView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            // The divider turns red while the tip is shown and white while it is hidden.
            this.accountDivider.setBackground(resources.getDrawable(isShow ? R.drawable.torviria_divinding_red_line_full_rom14 : R.drawable.torviria_dividing_white_line_full_rom14));
        }
    }

    /**
     * The text is replaced only by a non-empty message, so a null or empty message just toggles
     * the tip and the divider.
     */
    private void setCodeError(boolean isShow, String errorMsg) {
        if (this.codeErrorTips == null) {
            return;
        }

        if (this.codeErrorTips instanceof ErrorTipsLayout && this.codeDivider instanceof VdividerLineView) {
            ErrorTipsLayout codeErrorTipsLayout = (ErrorTipsLayout) this.codeErrorTips;
            VdividerLineView vdividerLineView = (VdividerLineView) this.codeDivider;

            if (!TextUtils.isEmpty(errorMsg)) {
                codeErrorTipsLayout.setErrorTipsText(errorMsg);
            }

            codeErrorTipsLayout.setFadeVisible(isShow);
            vdividerLineView.setColorWhiteToRed(isShow);

        } else if (this.codeErrorTips instanceof TextView) {

            TextView codeErrorTipsTextView = (TextView) this.codeErrorTips;
            Resources resources = getResources();

            if (!TextUtils.isEmpty(errorMsg)) {
                codeErrorTipsTextView.setText(errorMsg);
            }

            codeErrorTipsTextView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            this.codeDivider.setBackground(resources.getDrawable(isShow ? R.drawable.torviria_divinding_red_line_full_rom14 : R.drawable.torviria_dividing_white_line_full_rom14));
        }
    }

    @Override
    public String getLoginTag() {
        return loginFrom;
    }

    @Override
    public void onResultCallback(int resultCode, AccountInfo accountInfo) {
        // Code -1 records a result so that onDestroy skips the cancel notice; code -3 records a
        // result and closes the screen; any other code changes nothing.
        if (resultCode == -1) {
            this.callbackState = 1;
        } else if (resultCode == -3) {
            this.callbackState = 2;
            finish();
        }
    }

    /**
     * This callback and the next few are left empty here for subclasses to fill in.
     */
    @Override
    public void onSmsLoginSuccess(AccountInfoEx reginalResult, String verifyMsgNumber, String verifyMsgContent, String countryCode) {

    }

    @Override
    public void onSmsError(String verifyMsgNumber, String verifyMsgContent) {

    }

    @Override
    public void onSendStateChanged(int dataSendResult, boolean isMobile) {

    }

    @Override
    public void onCheckResult(String account, boolean isMobile) {

    }

    @Override
    public void onRegisterResult(int resultCode, String randomNum, String account, boolean isMobile, String pageFrom, String countryCode, String verifyMsgNumber, String verifyMsgContent) {

    }

    @Override
    public void onLoginResult(int resultCode, String msg, AccountInfoEx accountInfoEx) {

    }

    /**
     * Code 0 starts the resend countdown and 10117 restarts it; any other code leaves the timer as
     * it is.
     */
    @Override
    public void onVerifyCodeResult(int retCode) {
        if (retCode == 0) {
            verifyCodeTimer.startCountdown();
        } else if (retCode == 10117){
            verifyCodeTimer.restartCountdown();
        }
    }

    /**
     * The profile completion page opens only on success, but the session is cleared in both cases.
     */
    @Override
    public void onUserInfoChecked(boolean isSuccess, int userPresetFlag, int belongSpec, int verifyStatus) {
        if (isSuccess) {
            CompleteUserInfoActivity.start(this, userPresetFlag, belongSpec, verifyStatus);
        }
        AccountSessionManager.getInstance().clear();
    }

    /**
     * The loading dialog opened by the code request or by login is dismissed here.
     */
    @Override
    public void onCodeVerified(String countryCode) {
        hideLoadingDialog();
    }

    /**
     * Hands the typed number, the code, the region code and the presenter's random number to the
     * password setup page for registration.
     */
    @Override
    public void openRegisterPage(String randomNum) {
        Intent intent = new Intent(LoginMsgVerifyBaseActivity.this, SetPwdMsgRegisterActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("account", accountEdit.getText());
        intent.putExtra("code", codeEdit.getText());
        intent.putExtra("regionPhoneCode", regionCodeText.getText().toString());
        intent.putExtra("pageFrom", "LoginMsgVerifyBaseActivity");
        startActivity(intent);
    }

    @Override
    public void jumpToOauthBindPhone(String accessToken, int oauthType, String regionP) {
        OauthBindPhoneActivity.startOauthBindPhone(this, accessToken, oauthType, regionP);
    }

    @Override
    public void jumpToOAuthLogin(String accessToken, int oauthType) {
        OAuthLoginMsgActivity.start(this, accessToken, oauthType);
    }

    /**
     * The mode is 11 during registration and 3 otherwise; the word and times values are passed
     * through unchanged.
     */
    @Override
    public void showVerifyPopup(String nVCodeWord, String VCodeTimes) {
        VerifyPopupActivity.start(this,
                isRegisterFlow ? 11 : 3, nVCodeWord, VCodeTimes, 1);
    }

    /**
     * Null or empty codes are ignored so that the user's current input is not wiped.
     */
    @Override
    public void fillVerifyCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            codeEdit.setText(code);
        }
    }

    /**
     * An empty number shows the hint as an error. For +86 the spaces added by the formatting edit
     * are removed before the check, so "138 0013 8000" is checked as "13800138000". Other regions
     * are accepted without a format check, and their tip is hidden.
     */
    protected boolean checkAccountInput() {
        Editable accountEditable = accountEdit.getEditText().getText();
        String account = accountEditable == null ? "" : accountEditable.toString();
        if (TextUtils.isEmpty(account)) {
            showAccountErrorTip(true, R.string.register_phone_hint);
            return false;
        } else {
            if ("+86".contentEquals(regionCodeText.getText())) {
                boolean isAccountLegal = PasswordUtils.isMobileNumber(account.replace(" ", ""));
                showAccountErrorTip(!isAccountLegal, R.string.correction_mobile);
                return isAccountLegal;
            } else {
                showAccountErrorTip(false, 0);
                return true;
            }
        }
    }

    @Override
    public void showAccountErrorMsg(String errorMsg) {
        setAccountError(true, 0, errorMsg);
    }

    /**
     * Only checks that a code was entered; its format is left to the server.
     */
    protected boolean checkCodeInput() {
        Editable codeEditable = codeEdit.getEditText().getText();
        String authCode = codeEditable == null ? "" : codeEditable.toString();

        if (TextUtils.isEmpty(authCode)) {
            setCodeErrorRes(true, R.string.register_phone_auth_code_null);
            return false;
        } else {
            setCodeErrorRes(false, 0);
            return true;
        }
    }

    @Override
    public void showCodeErrorTip(String errorMsg) {
        setCodeError(true, errorMsg);
    }

    /**
     * An empty message falls back to a string resource.
     */
    @Override
    public void showGlobalizationDialog5(boolean isEmailMode, String warm) {
        VLog.d(TAG, "showGlobalizationDialog() - message:" + warm);
        String message = TextUtils.isEmpty(warm) ? getString(2131821245) : warm;
        DialogFactory.showGlobalizationDialog(this, getDialogFragmentManager(), "GlobleDialog", message);
    }

    @Override
    public void onLoginSuccess(AccountInfoEx accountInfoEx) {
        handleLoginSuccess(accountInfoEx);
    }

    /**
     * Order matters: the token and account info are saved first, then the result is reported with
     * code -1, then refreshAfterLogin asks for the profile check, and last the subclass hook and
     * the success report run.
     */
    @Override
    public void handleLoginSuccess(AccountInfoEx infoEx) {
        AccountManagerHelper.getInstance().saveToken("", infoEx.getVivotoken());
        AccountInfoUtils.saveAccountInfo(infoEx);
        AccountManagerHelper.getInstance().notifyLoginResult(getClass().getSimpleName(), -1, infoEx, callerPackage, loginFrom, callerSource, false);
        refreshAfterLogin();
        onLoginFinished();
        presenter.reportLoginSuccess();
    }

    /**
     * A resId of 0 becomes an empty message, which leaves the current tip text in place.
     */
    protected void setCodeErrorRes(boolean isShow, int resId) {
        String errorMsg = (resId == 0) ? "" : getResources().getString(resId);
        setCodeError(isShow, errorMsg);
    }

    /**
     * The page is reset right away, then the keyboard is hidden after 300 ms and the helper is
     * rebuilt and checked after 800 ms. Pending messages are removed first, so quick repeated
     * moves produce only one of each step.
     */
    @Override
    public void onMovedToDisplay(int displayId, Configuration config) {
        VLog.e(TAG, "onMovedToDisplay");
        if (this.keyboardHelper != null) {
            this.keyboardHelper.unregister();
        }
        resetPageState();
        if (handler != null) {
            handler.removeMessages(MSG_HIDE_KEYBOARD);
            handler.sendEmptyMessageDelayed(MSG_HIDE_KEYBOARD, 300L);
            handler.removeMessages(MSG_ON_MOVED_TO_DISPLAY);
            handler.sendEmptyMessageDelayed(MSG_ON_MOVED_TO_DISPLAY, 800L);
        }
    }

    /**
     * Treated as a fresh interaction, so hide events in the next 500 ms are ignored; clearing
     * keyboardFlag lets the next show event call onKeyboardVisible again.
     */
    protected void resetPageState() {
        onPageInactive();
        lastInteractionTime = System.currentTimeMillis();
        keyboardFlag = false;
        hideKeyboard();
    }

    private static final int MSG_ON_MOVED_TO_DISPLAY = 1;
    private static final int MSG_HIDE_KEYBOARD = 2;

    /**
     * Any exception is logged and loginType keeps its previous value; a missing extra sets it to
     * null, which later checks treat as empty.
     */
    protected void readIntentExtras15() {
        try {
            Intent intent = getIntent();
            this.intent = intent;
            if (intent == null) {
                return;
            }
            loginType = intent.getStringExtra("login_type");
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * Network use is allowed first, even if the number then fails the check. A number that fails
     * returns without showing the loading dialog. The area code is turned into a region code, and
     * no token is sent; the variant with a token runs in onActivityResult.
     */
    public void requestVerifyCode() {
        markNetworkAllowed();

        String account = accountEdit.getText();
        if (!PasswordUtils.checkMobileNumber(this, account)) {
            return;
        }

        showLoadingDialog(null);

        String areaCode = regionCodeText.getText().toString();
        String regCode = AreaCodeUtils.getRegionCode(areaCode);
        presenter.getVerifyCode(account, regCode, null, null);
    }

    /**
     * A successful check leads to onUserInfoChecked through the view interface.
     */
    protected void refreshAfterLogin() {
        presenter.checkUserInfo(true, null);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Only RESULT_OK results are handled; cancelled results change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        VLog.d(TAG, "requestCode" + requestCode + "resultCode" + resultCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Requests the code again with the token and id returned by the verify popup; if
                // the token, the id or the typed number is empty, nothing is sent and no dialog is
                // shown.
                case 1:
                    String token = data.getStringExtra("token");
                    String num = data.getStringExtra("constId");
                    String phone = accountEdit.getText();
                    String code = regionCodeText.getText().toString();

                    if  (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phone) &&
                            !TextUtils.isEmpty(num)) {
                        showLoadingDialog(null);
                        String regCode = AreaCodeUtils.getRegionCode(code);
                        presenter.getVerifyCode(phone, regCode, token, num);
                    }
                    break;
                // Case 6 is the region picker result, matching the number that chooseRegion
                // passes; the new code updates both the label and the account edit's tip text.
                case 6:
                    if (data == null) {
                        return;
                    }
                    String regionPhoneCode = data.getStringExtra("regionPhoneCode");
                    VLog.i(TAG, "regCode=");
                    if (!TextUtils.isEmpty(regionPhoneCode)) {
                        this.regionCodeText.setText(regionPhoneCode);
                        accountEdit.setTipText(regionPhoneCode);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String getPreToken() {
        return null;
    }


    @Override
    public String getPageTag() {
        return loginFrom;
    }

    /**
     * Setting state 3 stops onDestroy from sending a second cancel notice; the notice here is sent
     * only when loginType is empty or "10001".
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VLog.d(TAG, "---------onBackPressed-----");
        callbackState = 3;
        VLog.d(TAG, "mOneKeyLoginJumpType=" + loginType);
        if (!TextUtils.isEmpty(loginType) &&
                !"10001".equals(loginType)) {
            return;
        }
        AccountManagerHelper.getInstance().notifyLoginCanceled(0, callerPackage);
    }

    /**
     * The layout must be set before findViews, and the extras are read before the title view is
     * built.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(getLayoutId());
        readIntentExtras15();
        initTitleView();
        findViews();
    }

    /**
     * initListeners creates the presenter, so onAllPermissionGranted2, which calls it, must run
     * after it.
     */
    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        initListeners();

        if (isAllPermissionGranted() && isPrivacyAgreed()) {
            onAllPermissionGranted2();
        }
    }

    /**
     * The masked number text is optional; it is filled with the device model through the string's
     * format argument.
     */
    protected void findViews() {
        nightMode = FunctionUtils.isNightModeUsed();

        regionCodeText = findViewById(R.id.bind_phone_region_code_tv);
        accountEdit = findViewById(R.id.bind_phone_account_edit);
        accountEdit.setFormatSwitch(true);
        codeEdit = findViewById(R.id.bind_phone_code_edit);
        verifyCodeTimer = findViewById(R.id.bind_phone_get_verify_code_tv);
        nextButton = findViewById(R.id.bind_phone_next_btn);

        regionSelectLayout = findViewById(R.id.login_region_code_selected_ll);
        // Opening the region picker needs the network to be ready; otherwise a toast is shown.
        regionSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkReady()) {
                    chooseRegion();
                } else {
                    showToast(R.string.network_failed_tips, 0);
                }
            }
        });
        ImageView backIV = findViewById(R.id.bind_phone_back_iv);
        ViewGroup topLayout = findViewById(R.id.bind_phone_top_tips_parent_rl);
        maskedPhoneText = findViewById(R.id.masked_phone_num);
        if (null != maskedPhoneText) {
            String resMsg = getResources().getString(R.string.test_phone_number_msg);
            maskedPhoneText.setText(String.format(resMsg, new Object[]{DeviceUtils.getPhoneModel()}));
        }

        tipText = findViewById(R.id.bind_guide_tv);
        LinearLayout rootLayout = findViewById(R.id.all_parent_ll);
        TextView contactKefuTV = findViewById(R.id.bind_phone_contacts_kefu);
        TextView forgeAccountTV = findViewById(R.id.btn_forget_account);
        this.accountDivider = findViewById(R.id.account_edit_divider);
        this.accountErrorTips = findViewById(R.id.bind_phone_account_error_tips);
        this.codeDivider = findViewById(R.id.code_edit_divider);
        this.codeErrorTips = findViewById(R.id.bind_phone_code_error_tips);

        // Built here on the main thread; its no-argument constructor binds it to that thread's
        // looper.
        handler = new VerifyMsgHandler();
    }

    /**
     * The 6 here is the same number that onActivityResult checks for the chosen region.
     */
    public void chooseRegion() {
        ChoseRegionActivity.start(this, 1, 6);
    }

    /**
     * The presenter is created before any listener that calls it.
     */
    protected void initListeners() {
        presenter = new LoginMsgVerifyPresenter(this);
        codeEdit.setHintText(getString(R.string.account_register_auth_code_tips));
        accountEdit.setHintText(getString(R.string.register_phone_hint));
        // While the code field has focus the timer view is marked selected; gaining focus clears
        // the error, and losing it checks the input.
        codeEdit.setFocusChangeListener(new CustomEditView.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                verifyCodeTimer.setSelected(hasFocus);
                if (hasFocus) {
                    lastInteractionTime = System.currentTimeMillis();
                    setCodeError(false, null);
                } else {
                    checkCodeInput();
                }
            }
        });

        accountEdit.setFocusChangeListener(new CustomEditView.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lastInteractionTime = System.currentTimeMillis();
                    setAccountError(false, 0, "");
                } else {
                    checkAccountInput();
                }
            }
        });

        verifyCodeTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkReady()) {
                    requestVerifyCode();
                } else {
                    showToast(R.string.network_failed_tips, 0);
                }
            }
        });

        // The number is checked before the code, and the first failure stops the press, so only
        // one of the two errors appears at a time.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkReady()) {
                    markNetworkAllowed();
                }

                String account = accountEdit.getText();
                String authCode = codeEdit.getText();
                if (!checkAccountInput()) {
                    return;
                }
                if (!checkCodeInput()) {
                    return;
                }
                String areaCode = regionCodeText.getText().toString();
                String regCode = AreaCodeUtils.getRegionCode(areaCode);
                showLoadingDialog(null);
                presenter.loginByVerifyCode(account, regCode, authCode, null, isRegisterFlow);
            }
        });
    }

    /**
     * The presenter is told whether a number has already been typed.
     */
    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        presenter.onPermissionReady(!TextUtils.isEmpty(accountEdit.getText()));
    }

    /**
     * Saved under the keys "account" and "code", which restoreInputs reads back.
     */
    protected void saveInputs(final Bundle savedInstanceState) {
        savedInstanceState.putString("account", accountEdit.getText().toString());
        savedInstanceState.putString("code", codeEdit.getText().toString());
    }

    protected void restoreInputs(final Bundle savedInstanceState) {
        String account = savedInstanceState.getString("account");
        String authcode = savedInstanceState.getString("code");
        if (!TextUtils.isEmpty(account)) {
            accountEdit.setText(account);
        }
        if (!TextUtils.isEmpty(authcode)) {
            codeEdit.setText(authcode);
        }
    }

    /**
     * The restore is posted 100 ms later on the main handler, so the fields are filled after this
     * callback has returned; empty saved values leave the fields as they are.
     */
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VLog.i(TAG, "-----------onRestoreInstanceState----------------");
        if (savedInstanceState != null) {
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    restoreInputs(savedInstanceState);
                }
            }, 100L);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.i(TAG, "-----------onSaveInstanceState----------------");
        saveInputs(outState);
    }

    /**
     * A night mode change closes the screen instead of updating colours in place.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        boolean currentNightMode = FunctionUtils.isNightModeUsed();
        VLog.i(TAG, "-----------onConfigurationChanged()----------");
        VLog.d(TAG, "mIsNightMode=" + this.nightMode + ",curNightMode=" + currentNightMode);
        if (this.nightMode != currentNightMode) {
            finish();
        }
    }

    /**
     * 200 ms after start the helper is either created or, when onStop unregistered it, reset and
     * registered again; the runnable is kept so onStop can cancel it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        VLog.i(TAG, "onstart");
        MainHandlerHolder.getMainHandler().postDelayed(keyboardRegisterRunnable = new Runnable() {
            @Override
            public void run() {
                if (keyboardHelper == null) {
                    keyboardHelper = KeyboardHelper.create(LoginMsgVerifyBaseActivity.this, LoginMsgVerifyBaseActivity.this);
                    keyboardHelper.reset();
                } else {
                    keyboardHelper.reset();
                    keyboardHelper.register();
                }
            }
        }, 200L);
    }

    /**
     * The presenter is assumed to exist here, since it is created during setup. The cancel notice
     * is sent only when no result or back press was recorded and loginType is empty or "10001".
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "---------onDestroy()---------");
        VLog.d(TAG, "mCallbackState=" + callbackState);

        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancelCountdown();
        }

        presenter.detachView(LoginMsgVerifyBaseActivity.this);
        if (callbackState != 0) {
            return;
        }

        VLog.d(TAG, "mOneKeyLoginJumpType=" + loginType);
        if (!TextUtils.isEmpty(loginType) &&
                !"10001".equals(loginType)) {
            return;
        }

        AccountManagerHelper.getInstance().notifyLoginCanceled(0, callerPackage);
    }

    /**
     * The pending registration is removed before unregistering, so the helper is not registered
     * again while the screen is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        MainHandlerHolder.getMainHandler().removeCallbacks(keyboardRegisterRunnable);
        if (keyboardHelper != null) {
            keyboardHelper.unregister();
        }
        resetPageState();
    }

    @Override
    public void onNetworkChanged(boolean networkAvailable) {
    }

    /**
     * Example: focus at 1000 ms and a hide event at 1300 ms gives a gap of 300, below 500, so the
     * event is ignored as noise from the focus change.
     */
    @Override
    public void onKeyboardHidden(int keyboardHeight) {
        long now = System.currentTimeMillis();
        if (now - lastInteractionTime < 500) {
            return;
        }

        keyboardFlag = false;
        onPageInactive();
    }

    /**
     * Repeated show events are dropped until a hide clears keyboardFlag.
     */
    @Override
    public void onKeyboardShow(int keyboardHeight) {
        if (keyboardFlag) {
            return;
        }

        keyboardFlag = true;
        onKeyboardVisible();
    }

    /**
     * Uses the account field's window token, which belongs to the whole window, so the keyboard is
     * hidden whichever field has focus.
     */
    protected void hideKeyboard() {
        InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        final LinearLayout accountInputLayout = (LinearLayout)accountEdit;
        if (null != accountInputLayout
                && null != keyboard) {
            keyboard.hideSoftInputFromWindow(accountInputLayout.getWindowToken(), 0);
        }
    }

    /**
     * Runs on each code request and on each ready next press: it stores the allow flag in
     * preferences, enables network use for the app and then tells the presenter whether a number
     * is present.
     */
    public void markNetworkAllowed() {
        VLog.d(TAG, "mark request allowd...");
        PreferenceUtils.putBoolean(this, "sp_allow_use_network", true);
        NetworkPermissionHelper.allowNetwork(App.getInstance());
        presenter.onPermissionReady(!TextUtils.isEmpty(accountEdit.getText()));
    }

    /**
     * Runs the delayed steps scheduled by onMovedToDisplay on the main thread; unknown message
     * codes are ignored.
     */
    protected class VerifyMsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ON_MOVED_TO_DISPLAY:
                    resetKeyboardHelper();
                    checkKeyboardState();
                    break;
                case MSG_HIDE_KEYBOARD:
                    hideKeyboard();
                    break;
                default:
                    break;
            }
        }
    }

}
