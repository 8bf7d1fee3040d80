/*
 * Runs a screen where the user enters a phone number and an SMS code to bind that phone during an
 * authorization flow. readIntentExtras stores the scope values and client id, initViews hands
 * those scope values to a new AuthorizePresenter along with the activity itself, and
 * setClickListeners validates input before asking the presenter to send a code or bind. The
 * activity implements AuthorizeCallback, so outcomes arrive in onSmsCodeResult and
 * onBindPhoneResult, which update the UI and may start the region picker, a verification popup or
 * the rebind screen. Their results come back through onActivityResult, keyed by request code. Back
 * navigation always goes through the exit dialog.
 */
package com.evmerel.account.oauth.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.activity.ChoseRegionActivity;
import com.evmerel.account.activity.RebindPhoneActivity;
import com.evmerel.account.activity.VerifyPopupActivity;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.data.region.ConfigManager;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.JsonUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.oauth.presenter.AuthorizePresenter;
import com.evmerel.account.oauth.view.AuthorizeCallback;
import com.evmerel.account.sms.SmsCodeHelper;
import com.evmerel.account.sms.AccountInputCallback;
import com.evmerel.account.sms.BindChannel;
import com.evmerel.account.widget.CustomEditView;
import com.evmerel.account.widget.VerifyCodeTimerTextView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.i;
import com.vivo.ic.VLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class AuthorizeBindPhoneActivity extends BaseWhiteActivity implements AuthorizeCallback {
    private static final String TAG = "AuthorizeBindPhoneActivity";

    /**
     * Edit for user's account (phone number)
     */
    private CustomEditView accountInput = null;
    private TextView accountLabel;
    private VButton nextButton;
    /**
     * Edit for user's validation code
     */
    private CustomEditView codeInput = null;
    /**
     * 获取短信验证码
     */
    private VerifyCodeTimerTextView getCodeButton = null;

    /**
     * Dial prefix sent with every SMS request; stays null until the ConfigManager callback or the
     * region picker result (request 10000) sets it.
     */
    private String regionPhoneCode;

    private TextView regionCodeView;

    private ImageView regionArrowIcon;

    private LinearLayout rootLayout;

    /**
     * Replaced on each successful SMS request; its own callback stops it after the first code it
     * delivers.
     */
    private SmsCodeHelper smsCodeHelper;

    private AuthorizePresenter authorizePresenter;

    /**
     * Rebuilt on every showExitDialog call; only the latest instance is kept.
     */
    private Dialog exitDialog;

    /**
     * These five scope values come from the launching intent and are passed unchanged to the
     * presenter constructor.
     */
    private String scope;
    private String scopeType1;
    private String scopeType2;
    private String scopeId1;
    private String scopeId2;

    /**
     * Used only when reporting the bind result to the presenter.
     */
    private String clientId;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        VLog.i(TAG, "------------------onCreate-------------------");
        setContentView(R.layout.vivo_authorize_bind_phone_layout);
        readIntentExtras();
        initViews();
        setClickListeners();
        // When every permission is already held, the grant handler is called directly, which
        // forwards onPermissionsGranted to the presenter.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // The focus listener on the code field is attached here rather than in initViews.
        setFocusListeners();
    }

    @Override
    protected void onNavigateBack() {
        // Toolbar back behaves like the hardware back key: it opens the exit dialog instead of
        // finishing.
        showExitDialog();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // A failure part-way leaves the fields read so far set and the rest null; the error is
        // only logged.
        try {
            scope = intent.getStringExtra("scope");
            scopeType1 = intent.getStringExtra("scopeType1");
            scopeType2 = intent.getStringExtra("scopeType2");
            scopeId1 = intent.getStringExtra("scopeId1");
            scopeId2 = intent.getStringExtra("scopeId2");
            clientId = intent.getStringExtra("client_id");
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    private void initViews() {
        // Needs the scope fields filled by readIntentExtras, otherwise the presenter receives
        // nulls.
        authorizePresenter = new AuthorizePresenter(this, scope, scopeType1, scopeType2, scopeId1, scopeId2);
        accountInput = findViewById(R.id.account);
        accountInput.setHintText(getResources().getString(R.string.hint_account));
        codeInput = findViewById(R.id.verify_code);
        codeInput.setHintText(getResources().getString(R.string.hint_user_sms_code));
        getCodeButton = findViewById(R.id.get_code);
        accountLabel = findViewById(R.id.accountlabel);
        regionCodeView = findViewById(R.id.area_code_text_view);
        regionArrowIcon = findViewById(R.id.region_arrow_icon);
        nextButton = findViewById(R.id.btn_login);
        rootLayout = findViewById(R.id.verify_main_layout);
        ((TextView)findViewById(R.id.user_rule)).setText(String.format(getString(R.string.phone_register_protocol_tip), DeviceUtils.getBrandName()));
        // Both views go to ViewUtils.limitFontLevel with the limit 6 so their text scaling is
        // capped there.
        ViewUtils.limitFontLevel(this, new ArrayList<View>() {{
            add(getCodeButton);
            add(regionCodeView);
        }}, 6);

    }

    private void setFocusListeners() {
        codeInput.setFocusChangeListener(new CustomEditView.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                accountLabel.setSelected(hasFocus);
            }
        });
    }

    private void setClickListeners() {
        // The region arrives asynchronously; the callback skips the UI update once the activity is
        // finishing and only logs a null model, leaving the current prefix in place.
        ConfigManager.getInstance().getRegion(new ConfigManager.RegionCallback() {
            @Override
            public void onRegionLoaded(RegionMode regionModel) {
                if (!isFinishing()) {
                    if (regionModel != null) {
                        regionPhoneCode=regionModel.getRegionPhoneCode();
                        regionCodeView.setText(regionPhoneCode);
                    } else {
                        VLog.e(TAG, "regionMode is null");
                    }
                }

            }
        });
        regionCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 10000 matches the onActivityResult branch that reads the chosen
                // "regionPhoneCode"; the arrow icon below starts the same picker.
                ChoseRegionActivity.start(AuthorizeBindPhoneActivity.this, 1, 10000);
            }
        });
        regionArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoseRegionActivity.start(AuthorizeBindPhoneActivity.this, 1, 10000);
            }
        });


        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the action gate and the phone-number check must pass before a request is
                // made.
                if (!canPerformAction()) {
                    return;
                }
                if (!isAccountValid()) {
                    return;
                }
                String account = accountInput.getText().trim();
                // First request carries no token or constId; the request-code-1 branch of
                // onActivityResult repeats it with both filled in.
                authorizePresenter.requestSmsCode(account, regionPhoneCode, null, null);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canPerformAction()) {
                    return;
                }
                // The && short-circuits, so the code is checked (and its toast shown) only after
                // the phone number passes.
                if (isAccountValid() && isCodeValid()) {
                    String verifyCode = codeInput.getText().toString().trim();
                    authorizePresenter.bindPhone(verifyCode);
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        // toggleSoftInput flips the keyboard's current state rather than forcing
                        // it shown or hidden.
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                }
            }
        });
    }

    /**
     * Checks whether the entered phone number is acceptable.
     */
    private boolean isAccountValid() {
        final String phoneNumber = accountInput.getText().toString().trim();
        return PasswordUtils.isPhoneNumberValid(this, phoneNumber);
    }

    /**
     * Empty input shows the "no code" toast; non-empty input rejected by PasswordUtils shows the
     * "code error" toast; either way false is returned.
     */
    public boolean isCodeValid() {
        final String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToastById(R.string.vivo_none_code_error, Toast.LENGTH_SHORT);
            return false;
        } else if (!PasswordUtils.isVerifyCodeValid(code)) {
            showToastById(R.string.vivo_code_error, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    public void showExitDialog() {
        // A fresh dialog is built on every call, so repeated back presses create a new one each
        // time.
        i builder = new i(this, -2);
        builder.q(R.string.dialog_exit_bind_phone_message);
        builder.x(R.string.dialog_bind_phone_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                // Choosing to continue only reports the click; the screen stays open.
                authorizePresenter.reportContinueBindClick();
            }
        });
        builder.s(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                 // User selected to exit
                setResult(RESULT_CANCELED);
                // Cancelling reports RESULT_CANCELED to the caller before closing.
                finish();
            }
        });

        exitDialog = builder.m();
        // Outside touches cannot dismiss it, so the user must pick one of the two actions.
        exitDialog.setCanceledOnTouchOutside(false);
        try {
            // Showing is skipped while finishing, and any exception from show is swallowed.
            if (!isFinishing()) {
                exitDialog.show();
            }
        } catch (Exception ex) {
            // don't care
        }
        // Reported even when the dialog was not shown because the activity was finishing or show
        // threw.
        authorizePresenter.reportExitDialogShown();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-null intent is handled; every other result is ignored.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            switch (requestCode) {
                case 10000:
                    regionPhoneCode = data.getStringExtra("regionPhoneCode");
                    VLog.d(TAG, "onActivityResult() , mAreaCode=" + regionPhoneCode);
                    regionCodeView.setText(regionPhoneCode);
                    break;
                // Result of RebindPhoneActivity started from onBindPhoneResult: type 1 clears both
                // fields and restarts the countdown, type 2 closes this screen with RESULT_OK, and
                // a missing or other value does nothing.
                case 17:
                    int resultCodeType = data.getIntExtra("resultCodeType", 0);
                    if (1 == resultCodeType) {
                        accountInput.setText("");
                        codeInput.setText("");
                        getCodeButton.restartCountdown();
                    } else if (2 == resultCodeType) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                case 1:
                    // The token and constId from this result are passed with the current account
                    // and region to request the SMS code again.
                    String strToken = data.getStringExtra("token");
                    String strConstid = data.getStringExtra("constId");
                    authorizePresenter.requestSmsCode(accountInput.getText().trim(), regionPhoneCode, strToken, strConstid);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Null before initViews has run, in which case no padding is applied.
        if (rootLayout == null) {
            return;
        }
        // Portrait and landscape each use one dimension for both padding values passed to
        // setLayoutPadding.
        if (FunctionUtils.isPortrait(getBaseContext())) {
            FunctionUtils.setLayoutPadding(getBaseContext(), rootLayout,
                    R.dimen.vivo_account_activity_layout_padding_bottom,
                    R.dimen.vivo_account_activity_layout_padding_bottom);
        } else {
            FunctionUtils.setLayoutPadding(getBaseContext(), rootLayout,
                    R.dimen.vivo_account_activity_layout_padding_bottom_landscape,
                    R.dimen.vivo_account_activity_layout_padding_bottom_landscape);
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VLog.i(TAG, "-----------onRestoreInstanceState----------------");
        if (savedInstanceState != null) {
            // The saved field values are applied on the main handler 100 ms later rather than
            // immediately.
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    accountInput.setText(savedInstanceState.getString("account"));
                    codeInput.setText(savedInstanceState.getString("code"));
                }
            }, 100);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.i(TAG, "-----------onSaveInstanceState----------------");
        // Keys "account" and "code" must match those read back in onRestoreInstanceState.
        outState.putString("account", accountInput.getText().toString());
        outState.putString("code", codeInput.getText().toString());
    }

    @Override
    public void onBindPhoneResult(int retCode, String retMsg, AccountInfoEx accountInfo) {
        VLog.d(TAG, "code=" + retCode + ",msg=" + retMsg);
        dismissLoadingDialog();
        // Reported before branching; success means retCode 0, and the code goes as text, so 10136
        // is sent as "10136".
        authorizePresenter.reportBindResult( retCode == 0,  String.valueOf(retCode), clientId);
        if (retCode == 0) {
            showToast(retMsg, 0);
            setResult(RESULT_OK);
            finish();
        } else if (10136 == retCode) {
            // Request code 17 routes the rebind outcome to the matching branch of
            // onActivityResult.
            RebindPhoneActivity.start(this, 17, accountInfo, 2);
        } else {
            showToast(retMsg, 0);
        }
    }

    @Override
    public void onSmsCodeResult(int code, String msg, JSONObject extraInfo) {
        dismissLoadingDialog();
        // Every branch shows the message except 10110, which instead may open the verification
        // popup.
        switch (code) {
            case 0:
                showToast(msg, 0);
                getCodeButton.startCountdown();
                // The helper fills the code field with any non-empty received text, moves the
                // cursor to its end and stops listening, so only the first delivered code is used.
                smsCodeHelper = new SmsCodeHelper(new AccountInputCallback() {
                    @Override
                    public void onCodeReceived(String inputText) {
                        if (!TextUtils.isEmpty(inputText)) {
                            codeInput.setText(inputText);
                            codeInput.getEditText().setSelection(inputText.length());
                        }
                        if (smsCodeHelper != null) {
                            smsCodeHelper.stopListening();
                        }
                    }
                }, new BindChannel("vivo"));
                smsCodeHelper.startListening(this);
                break;
            case 10104:
                showToast(msg, 0);
                finish();
                break;
            // The "picUrl" value is itself a JSON string whose "sdkUrl" and "sdkParams" go to
            // VerifyPopupActivity under request 12; a missing or empty value opens nothing, and
            // parse errors are logged.
            case 10110:
                if (null != extraInfo) {
                    String picUrlOrigin = extraInfo.optString("picUrl");
                    VLog.d(TAG, "picUrl=" + picUrlOrigin);
                    if (!TextUtils.isEmpty(picUrlOrigin)) {
                        try {
                            String picUrl = JsonUtils.getString(new JSONObject(picUrlOrigin), "sdkUrl");
                            String params = JsonUtils.getString(new JSONObject(picUrlOrigin), "sdkParams");
                            VLog.d(TAG, "sdkUrl=" + picUrl);
                            VLog.d(TAG, "sdkParams=" + params);
                            VerifyPopupActivity.start(this, 12, picUrl, params, 1);
                        } catch (Exception e) {
                            VLog.e(TAG, "", e);
                        }
                    }
                }
                break;
            case 10117:
                showToast(msg, 0);
                // Unlike code 0, this restarts the countdown instead of starting it, and no SMS
                // listener is created.
                getCodeButton.restartCountdown();
                break;
            default:
                showToast(msg, 0);
                break;
        }
        // Runs for every code after the UI handling, with only code 0 counted as success.
        authorizePresenter.reportSmsCodeResult(code == 0, String.valueOf(code));
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // Guards the case where this runs before initViews has created the presenter.
        if (authorizePresenter != null) {
            authorizePresenter.onPermissionsGranted();
        }
    }

}
