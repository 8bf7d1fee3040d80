/*
 * Native screen that binds a phone number to the account using an SMS verification code.
 * initContent reads the extras, builds the views and wires the listeners. BindPhonePresenter2 does
 * the requests and answers through the BindPhoneView2 callbacks onSendCodeResult and onBindResult.
 * The chosen region prefix arrives either from the ConfigManager region callback or from the
 * ChoseRegionActivity result (request 10000). It is kept in currentRegionCode and the prefix text,
 * and phone format is checked strictly only when that text reads "+86". forceBind decides three
 * things: whether skipping is offered, whether a successful bind is returned to the caller or
 * stored locally, and whether onDestroy stops sync and clears the cache.
 */
package com.evmerel.account.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.evmerel.account.R;
import com.evmerel.account.base.manager.AccountManager2;
import com.evmerel.account.base.manager.region.ConfigManager;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.permission.PermissionManager;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.helper.AccountCacheHelper;
import com.evmerel.account.helper.AccountSyncHelper;
import com.evmerel.account.contract.BindPhoneView2;
import com.evmerel.account.sms.AccountInputCallback;
import com.evmerel.account.sms.BindChannel;
import com.evmerel.account.sms.SmsObserver;
import com.evmerel.account.presenter.BindPhonePresenter2;
import com.evmerel.account.widget.CustomEditView;
import com.evmerel.account.widget.VerifyCodeTimerTextView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.divider.VDivider;
import com.vivo.ic.VLog;

import java.util.HashMap;

public class AccountBindPhoneActivity extends BaseWhiteActivity implements BindPhoneView2 {

    private static final String TAG = "AccountBindPhoneActivity";

    private CustomEditView codeEditView = null;
    private CustomEditView phoneEditView = null;
    private VerifyCodeTimerTextView verifyCodeTimer = null;
    private TextView regionCodeText;
    private ImageView regionArrow;
    private VDivider phoneDivider;
    private TextView phoneErrorText;
    private VDivider codeDivider;
    private TextView codeErrorText;
    private LinearLayout rootLayout;
    /**
     * Phone prefix chosen by the user. It stays null until the region callback or the picker
     * result sets it, and it is sent with every code request.
     */
    private String currentRegionCode;
    private VButton bindButton;
    private VButton skipButton;
    /**
     * Created lazily by initSmsHelper and reused. Observation stops after the first delivered code
     * and in onDestroy.
     */
    private SmsObserver smsHelper;
    private BindPhonePresenter2 presenter;
    private String phoneNum;
    /**
     * Values read from the launching intent. They are passed unchanged to the presenter's send and
     * bind calls.
     */
    private String randomNum;
    /**
     * When true, the skip button is hidden, the bind result goes back to the caller, and onDestroy
     * leaves sync and cache alone.
     */
    private boolean forceBind = false;
    /**
     * Region code supplied by the caller, separate from currentRegionCode. Both are sent with a
     * code request, but only this one is passed to bindPhone.
     */
    private String regionCode;
    private String openId;

    /**
     * Empty input shows the empty-phone error and fails. With a "+86" prefix, spaces are removed
     * before PasswordUtils.isValidPhone, so "138 0000 0000" is checked as "13800000000", and the
     * error's visibility follows the result. Any other prefix accepts any non-empty text and hides
     * the error.
     */
    private boolean checkPhoneValid() {
        Editable phoneNum = phoneEditView.getEditText().getText();
        String phone = phoneNum == null ? "" : phoneNum.toString();

        if (TextUtils.isEmpty(phone)) {
            showPhoneError(true, getString(R.string.vivoAccountPhoneEmpty));
            return false;
        } else {
            if ("+86".contentEquals(regionCodeText.getText())) {
                boolean phoneNumValid = PasswordUtils.isValidPhone(phone.replace(" ", ""));
                showPhoneError(!phoneNumValid, getString(R.string.vivoAccountPhoneFormat));
                return phoneNumValid;
            } else {
                showPhoneError(false, null);
                return true;
            }
        }
    }

    /**
     * Exceptions while reading extras are logged and leave the fields at whatever they were set to
     * so far, with forceBind defaulting to false.
     */
    private void readIntentExtras29() {
        try {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            phoneNum = intent.getStringExtra("phonenum");
            randomNum = intent.getStringExtra("randomNum");
            regionCode = intent.getStringExtra("regionCode");
            openId = intent.getStringExtra("openid");
            forceBind = intent.getBooleanExtra("forcebind", false);

            // A launch from the setup wizard package without forceBind closes the screen. finish()
            // only schedules the close, so initContent still goes on to build views and listeners.
            if ("com.vivo.setupwizard".equals(callingPackage) && !forceBind) {
                VLog.e(TAG, "is not force bind and  from setupwizard ,finish  activity!!!");
                finish();
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    /**
     * Asks the presenter to send a verification code to the text currently in the phone field,
     * using the extras and the chosen prefix.
     */
    private void sendBindRequest() {
        String phoneText = phoneEditView.getText();
        presenter.sendVerifyCode(phoneText, randomNum, regionCode, currentRegionCode, openId);
    }

    /**
     * Builds the SMS observer only once. Its callback puts the received code into the code field,
     * moves the cursor to the end, and then stops observing, so later messages are ignored.
     */
    private void initSmsHelper() {
        if (smsHelper == null) {
            smsHelper = new SmsObserver(new AccountInputCallback() {
                @Override
                public void onInputResult(String code) {
                    // An empty code leaves the field untouched, but observation still stops below.
                    if (!TextUtils.isEmpty(code)) {
                        codeEditView.setText(code);
                        codeEditView.getEditText().setSelection(code.length());
                    }
                    if (smsHelper != null) {
                        smsHelper.stopObserve();
                    }
                }
            }, new BindChannel("vivo"));
        }
    }

    /**
     * The presenter is created first because the listeners and onAllPermissionGranted2 call it.
     * The phone field is prefilled from the "phonenum" extra with the cursor at the end.
     */
    private void initViews() {
        presenter = new BindPhonePresenter2(this);
        phoneEditView = findViewById(R.id.phoneEditView);
        phoneEditView.setHintText(getResources().getString(R.string.vivoAccountPhone));
        codeEditView = findViewById(R.id.codeEditView);
        codeEditView.setHintText(getResources().getString(R.string.vivoAccountVerification));
        verifyCodeTimer = findViewById(R.id.verifyCodeTimer);
        regionCodeText = findViewById(R. id.regionCode);
        phoneDivider = findViewById(R.id.phone_divider);
        phoneErrorText = findViewById(R.id.bind_phone_error);
        codeDivider = findViewById(R.id.code_divider);
        codeErrorText = findViewById(R.id.bind_code_error);
        ViewUtils.applyFontStyle(this, regionCodeText, 6);
        regionArrow = findViewById(R. id.regionArrow);
        bindButton = findViewById(R.id.btn_bind);
        skipButton = findViewById(R.id.btn_skip);
        rootLayout = findViewById(R.id.rootView);

        if (!TextUtils.isEmpty(phoneNum)) {
            phoneEditView.setText(phoneNum);
            phoneEditView.getEditText().setSelection(phoneNum.length());
        }

        // With forceBind the skip button is hidden, so the only way forward on this screen is to
        // complete the bind.
        if (forceBind) {
            skipButton.setVisibility(View.GONE);
        } else {
            skipButton.setVisibility(View.VISIBLE);
        }

        if (FunctionUtils.isDarkTheme()) {
            skipButton.setBackgroundResource(R.drawable.account_common_dark_button_bg);
            skipButton.setTextColor(ContextCompat.getColor(this, R.color.common_tertiary_button_font_color));
        }

        TextView tipText = findViewById(R.id.tv_modify_model);
        tipText.setText(String.format(getString(R.string.vivoAccountMessageRandomTip3), DeviceUtils.getDeviceModel()));

        FunctionUtils.limitLength((TextView) findViewById(R.id.randomNumText), 60);

        // When the phone field loses focus, it is validated only under the "+86" prefix. The
        // message is chosen first (empty or wrong format) and is shown, with the error underline,
        // only if isValidPhone rejects the text.
        phoneEditView.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if ("+86".contentEquals(regionCodeText.getText())) {
                        String accountName = phoneEditView.getText();
                        if (TextUtils.isEmpty(accountName)) {
                            phoneErrorText.setText(R.string.vivoAccountPhoneEmpty);
                        } else {
                            phoneErrorText.setText(R.string.vivoAccountPhoneFormat);
                        }
                        boolean phoneNumValid = PasswordUtils.isValidPhone(accountName);
                        phoneErrorText.setVisibility(phoneNumValid ? View.GONE : View.VISIBLE);
                        phoneDivider.setBackground(getResources().getDrawable(
                                phoneNumValid ? R.drawable.ic_input_text_underline : R.drawable.ic_input_text_error_underline));
                    }
                }
            }
        });
        // Losing focus on the code field only flags an empty code. The format check waits until
        // checkCodeValid runs on the bind click.
        codeEditView.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (v instanceof EditText) {
                        Editable codeText = ((EditText) v).getText();
                        String code = codeText == null ? "" : codeText.toString();
                        if (TextUtils.isEmpty(code)) {
                            showCodeError(true, getString(R.string.vivoAccountCheckCodeEmpty));
                        } else {
                            showCodeError(false, "");
                        }
                    }
                }
            }
        });

        codeEditView.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Any edit to the code hides its error, even if the new text is still invalid.
            @Override
            public void afterTextChanged(Editable s) {
                showCodeError(false, "");
            }
        });
    }

    /**
     * When SmsObserver.hasReadSmsPermission returns true, the send goes through
     * smsHelper.requestPermission and runs from its callback whatever the result. Otherwise the
     * code is sent at once. Either way exactly one send happens per call.
     */
    private void requestVerifyCode() {
        if (SmsObserver.hasReadSmsPermission(this)) {
            initSmsHelper();
            smsHelper.requestPermission(AccountBindPhoneActivity.this, new PermissionManager.PermissionCallback() {
                @Override
                public void onPermissionResult(boolean result) {
                    sendBindRequest();
                }
            });
        } else {
            sendBindRequest();
        }
    }

    private void setListeners() {
        // Updates the prefix from region changes unless the screen is finishing. A null region is
        // only logged, and the previous prefix is kept.
        ConfigManager.getInstance().setRegionCallback(new ConfigManager.RegionCallback() {
            @Override
            public void onRegionChanged(RegionMode regionMode) {
                if (isFinishing()) {
                    return;
                }
                if (regionMode == null) {
                    VLog.e(TAG, "regionMode is null");
                } else {
                    currentRegionCode = regionMode.getRegionPhoneCode();
                    regionCodeText.setText(currentRegionCode);
                    phoneEditView.setTipText(currentRegionCode);
                }
            }
        });

        // The prefix text and the arrow both open the region picker with request code 10000, and
        // onActivityResult matches on that code.
        regionCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ChoseRegionActivity.start(AccountBindPhoneActivity.this, 1, 10000);
            }
        });

        regionArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoseRegionActivity.start(AccountBindPhoneActivity.this, 1, 10000);
            }
        });

        // A code is requested only when the base class reports its permissions ready and the phone
        // passes checkPhoneValid.
        verifyCodeTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isPermissionReady()) {
                    return;
                }

                if (!checkPhoneValid()) {
                    return;
                }

                requestVerifyCode();
            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPermissionReady()) {
                    return;
                }

                // The && short-circuits, so the code error appears only after the phone is valid.
                // After bindPhone is called, the soft keyboard is hidden; the bind outcome arrives
                // later in onBindResult.
                if (checkPhoneValid() && checkCodeValid()) {
                    String validationCode = codeEditView.getText().toString().trim(); // 验证码
                    presenter.bindPhone(forceBind, validationCode, regionCode);

                    InputMethodManager imm = (InputMethodManager) AccountBindPhoneActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    }
                }
            }
        });

        // Skip is shown only when forceBind is false, so closing here also makes onDestroy stop
        // sync and clear the cache.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSkip(AccountManager2.getInstance().getValue("openid"));
                InputMethodManager imm = (InputMethodManager) AccountBindPhoneActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                }
                finish();
            }
        });
    }

    /**
     * An empty text falls back to the format message. The text is set even when hidden, and the
     * underline switches between error and normal drawables with show.
     */
    private void showPhoneError(boolean show, String text) {
        if (TextUtils.isEmpty(text)) {
            phoneErrorText.setText(R.string.vivoAccountPhoneFormat);
        } else {
            phoneErrorText.setText(text);
        }
        phoneErrorText.setVisibility(show ? View.VISIBLE : View.GONE);
        phoneDivider.setBackground(getResources().getDrawable(
                show ? R.drawable.ic_input_text_error_underline : R.drawable.ic_input_text_underline));
    }

    /**
     * Callers hide the error by passing "", which sets the text to the verification hint string
     * before the view is hidden.
     */
    private void showCodeError(boolean show, String text) {
        if (TextUtils.isEmpty(text)) {
            codeErrorText.setText(R.string.vivoAccountVerification);
        } else {
            codeErrorText.setText(text);
        }
        codeErrorText.setVisibility(show ? View.VISIBLE : View.GONE);
        codeDivider.setBackground(getResources().getDrawable(
                show ? R.drawable.ic_input_text_error_underline : R.drawable.ic_input_text_underline));
    }

    /**
     * The code is trimmed before checking. An empty code gives the empty-code error, and a code
     * rejected by PasswordUtils.isValidCode gives the format error.
     */
    public boolean checkCodeValid() {
        String validationCode = codeEditView.getText().toString().trim(); // 验证码
        if (TextUtils.isEmpty(validationCode)) {
            showCodeError(true, getString(R.string.vivoAccountCheckCodeEmpty));
            return false;
        }
        if (!PasswordUtils.isValidCode(validationCode)) {
            showCodeError(true, getString(R.string.vivoAccountCheckCodeFormat));
            return false;
        }
        return true;
    }

    /**
     * Only code 0 starts the countdown, and SMS observation starts only if the phone field has no
     * "@", SMS auto-fill is enabled and READ_SMS is granted. 10104 closes the screen, 10117
     * restarts the countdown, 10123 marks the phone field, and any other code just shows the
     * message.
     */
    @Override
    public void onSendCodeResult(int code, String message) {

        switch (code) {
            case 0:// 验证码发送成功
                if (!phoneEditView.getText().toString().contains("@") && FunctionUtils.isSmsAutoFillEnabled(this)
                        && checkPermission(Manifest.permission.READ_SMS)) {
                    initSmsHelper();
                    smsHelper.startObserve(AccountBindPhoneActivity.this);
                }
                showToast(message, Toast.LENGTH_SHORT);
                verifyCodeTimer.startCountdown();
                break;
            case 10104:
                showToast(message, Toast.LENGTH_SHORT);
                finish();
                break;
            case 10117:
                verifyCodeTimer.restartCountdown();
                showToast(message, Toast.LENGTH_SHORT);
                break;

            case 10123:
                showPhoneError(true, message);
                break;
            default:
                showToast(message, Toast.LENGTH_SHORT);
                break;
        }
        // The report prefers the openid stored by AccountManager2 and falls back to the "openid"
        // extra when the stored one is empty.
        String openId = AccountManager2.getInstance().getValue("openid");
        if (TextUtils.isEmpty(openId)) {
            openId = this.openId;
        }
        presenter.reportSendResult(code == 0, String.valueOf(code), openId);
    }

    /**
     * Order matters here: the layout must exist before findViewById, the extras must be read
     * before initViews uses phoneNum and forceBind, and the listeners need the views.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.i(TAG, "***********************onCreate");
        setContentView(R.layout.activity_account_bind_phone);
        readIntentExtras29();
        initViews();// 初始化View
        setListeners();
        if (hasAllPermissions()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
    }

    /**
     * Only RESULT_OK results with data are handled. Request 10000 is the region picker. Request 17
     * is the RebindPhoneActivity started from onBindResult: type 1 clears both fields and restarts
     * the countdown, type 2 passes the type up to the caller and closes, and other types are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            if (requestCode == 10000) {
                currentRegionCode = data.getStringExtra("regionPhoneCode");
                regionCodeText.setText(currentRegionCode);
                phoneEditView.setTipText(currentRegionCode);
            } else if (requestCode == 17) {
                int resultCodeType = data.getIntExtra("resultCodeType", 0);
                if (1 == resultCodeType) {
                    phoneEditView.setText("");
                    codeEditView.setText("");
                    verifyCodeTimer.restartCountdown();
                } else if (2 == resultCodeType) {
                    Intent intent = new Intent();
                    intent.putExtra("resultCodeType", resultCodeType);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    /**
     * rootLayout is null until initViews runs, so padding is adjusted only once the views exist.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (rootLayout == null) {
            return;
        }
        FunctionUtils.adjustPadding(getBaseContext(), rootLayout, R.dimen.text_screen_width_three_quarter_no_immersive,
                R.dimen.text_screen_width_three_quarter_no_immersive);
    }

    /**
     * Releases the presenter link, the countdown and the SMS observer. When forceBind is false,
     * sync is stopped and the cache for the caller is cleared on every destroy, including after a
     * successful bind.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView(this);
        }
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancelCountdown();
        }
        if (smsHelper != null) {
            smsHelper.stopObserve();
        }
        if (!forceBind) {
            AccountSyncHelper.stopSync();
            AccountCacheHelper.clearCache(callingPackage, userId);
        }
    }

    /**
     * The fields are restored 100 ms later on the main handler, using the "account" and "code"
     * keys written by onSaveInstanceState.
     */
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VLog.i(TAG, "-----------onRestoreInstanceState----------------");
        if (savedInstanceState != null) {
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    phoneEditView.setText(savedInstanceState.getString("account"));
                    codeEditView.setText(savedInstanceState.getString("code"));
                }
            }, 100);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.i(TAG, "-----------onSaveInstanceState----------------");

        outState.putString("account", phoneEditView.getText().toString());
        outState.putString("code", codeEditView.getText().toString());
    }

    /**
     * Codes 0 and 10111 both count as success, both here and in the report. With forceBind, the
     * account info and code go back to the caller. Otherwise the account is stored locally: an
     * account containing "@" is saved as email with upemail "1", anything else as a phone number.
     * Storing needs both the plain and the encrypted account to be non-empty. 10136 opens the
     * rebind flow (request 17), 10202 goes to handleSpecialError, and 10124, 10100 and 10112 mark
     * the code field.
     */
    @Override
    public void onBindResult(int code, String message, AccountInfoEx accountInfo) {
        VLog.d(TAG, "mForceBind=" + forceBind + ",code=" + code + ",msg=" + message);
        switch (code) {
            case 0:
            case 10111:
                showToast(message, Toast.LENGTH_SHORT);
                if (forceBind) {
                    Intent intent = new Intent();
                    intent.putExtra("bindResult", accountInfo);
                    intent.putExtra("resultCode", code);
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    if (accountInfo == null) {
                        finish();
                        // With no account info, the screen closes without storing anything. The
                        // break skips the finish() below, so it is not called a second time.
                        break;
                    }
                    // 存储账号信息
                    String fullAccount = accountInfo.getAccount();
                    String encryptAccount = accountInfo.getEncryptAccount();
                    if (!TextUtils.isEmpty(fullAccount) && !TextUtils.isEmpty(encryptAccount)) {
                        HashMap<String, String> values = new HashMap<>();
                        if (fullAccount.contains("@")) {
                            values.put("email", fullAccount);
                            values.put("encryptEmail", encryptAccount);
                            values.put("upemail", "1");
                        } else {
                            values.put("phonenum", fullAccount);
                            values.put("encryptPhone", encryptAccount);
                        }
                        AccountManager2.getInstance().saveMap(values);
                        AccountManager2.getInstance().updateUserInfo(null);
                    }

                    // The bio random number is stored separately, even when the account fields
                    // were empty and not saved.
                    String bioRandomNum = accountInfo.getBioRandomNum();
                    if (!TextUtils.isEmpty(bioRandomNum)) {
                        AccountManager2.getInstance().putValue("bioRandomNum", bioRandomNum);
                    }
                }
                finish();
                break;
            case 10104:
                showToast(message, Toast.LENGTH_SHORT);
                finish();
                break;
            case 10136:
                RebindPhoneActivity.start(this, 17, accountInfo, 1);
                break;
            case 10202:
                handleSpecialError(message);
                break;
            case 10124:
            case 10100:
            case 10112:
                showCodeError(true, message);
                break;
            case 10123:
                showPhoneError(true, message);
                break;
            default:
                showToast(message, Toast.LENGTH_SHORT);
                break;
        }
        presenter.reportBindResult(code == 0 || code == 10111,
                String.valueOf(code), accountInfo == null ? null : accountInfo.getOpenid());
    }

    /**
     * presenter is null until initViews runs, so a grant that arrives earlier is passed only to
     * the base class.
     */
    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        if (presenter != null) {
            presenter.onPermissionGranted();
        }
    }
}
