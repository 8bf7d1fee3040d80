/*
 * Registration page started with extras such as guide, user and login codes. Setup reads the
 * extras, leaves when in setup wizard, binds views, prefills the phone number and wires listeners.
 * It then stays open only for an allowed caller with no existing account. Verify-code requests and
 * login go through VSnowballRegisterPresenter, which gets this activity as its view, and
 * showRegisterResult reports the outcome and either opens VSnowballRegisterSuccessActivity or
 * shows the error. Every report starts from getCommonParams.
 */
package com.evmerel.account.feature.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SecurityWrapHelpers;


import account.login.BaseLoginActivity;
import app.ui.listeners.InputTextWatcher;
import app.ui.listeners.PasswordTextWatcher;
import app.switchui.CommonUtils;
import logging.LogUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.helper.CallingPkgWhiteListManager;
import com.evmerel.account.base.utils.ActivityUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SecureIntent;
import com.evmerel.account.base.utils.StringUtils;
import com.evmerel.account.base.widget.BBKAccountButton;
import com.evmerel.account.feature.login.presenter.VSnowballRegisterPresenter;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.security.SecurityCipher;

import java.util.HashMap;

public class VSnowballRegisterActivity extends BaseLoginActivity implements View.OnClickListener, View.OnFocusChangeListener {
    public VSnowballRegisterPresenter presenter;
    public EditText phoneEditText;
    public EditText verifyCodeEditText;
    public BBKAccountButton commitButton;
    public TextView verifyCodeButton;
    public TextView guiderNameView;
    public TextView guiderMobileView;
    public TextView phoneLabel;
    public TextView verifyCodeLabel;
    public ReportHelper reporter;

    /**
     * These start empty but become null when an extra is missing, since Bundle.getString returns
     * null for absent keys; the checks below use TextUtils.isEmpty, which treats both the same.
     */
    public String sellId = "";
    public String source = "";
    public String verifyCode = "";
    public String wChatId = "";
    public String loginCode = "";
    public String vuuid = "";
    public String stoken = "";
    public String phoneNum = "";
    public String agentName = "";
    public String fromDetail = "";
    public String loginPkgName = "";
    /**
     * Set false when setup decides to close the page, which stops onCancel2 from sending the
     * page-in report.
     */
    public boolean reportPageIn = true;
    /**
     * True when the starting intent carried FLAG_ACTIVITY_NO_HISTORY; passed on to the success
     * page.
     */
    public boolean noHistory;

    public static final int FLAG_NONE = 0;

    /**
     * Returns the trimmed text, or an empty string for a null field, null text or empty text, so
     * callers never get null.
     */
    public static String getTrimmedText(EditText editText) {
        if (editText == null || editText.getText() == null ||
                TextUtils.isEmpty(editText.getText().toString())) {
            return "";
        }
        return editText.getText().toString().trim();
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        LogUtils.logByMode("VSBRegisterActivity", "onActivityCreate");

        // Without intent extras the parameter log below is skipped
        readIntent:
        {
            // An exception while reading extras is logged, and the parameter log below still runs
            // with whatever fields were set before it.
            try {
                Intent intent = getIntent();
                if (intent == null || intent.getExtras() == null) {
                    break readIntent;
                }
                // Masking keeps other flags on the intent from affecting the check.
                noHistory = (intent.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) == Intent.FLAG_ACTIVITY_NO_HISTORY;
                LogUtils.logByMode("VSBRegisterActivity", "no history: " + noHistory);
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    sellId = bundle.getString("guideid");
                    wChatId = bundle.getString("userid");
                    vuuid = bundle.getString("vuuid");
                    phoneNum = bundle.getString("phoneNum");
                    verifyCode = bundle.getString("verifycode");
                    loginCode = bundle.getString("logincode");
                    stoken = bundle.getString("stoken");
                    loginPkgName = bundle.getString("loginpkgName");
                    fromDetail = bundle.getString("fromDetail");
                    agentName = bundle.getString("agentname");
                    source = bundle.getString("source");
                }
            } catch (Exception e) {
                VLog.e("VSBRegisterActivity", "", e);
            }
            StringBuilder builder = new StringBuilder();
            builder.append("mSellId").append(sellId)
                    .append("\tmWChatId").append(wChatId)
                    .append("\tmVuuid").append(vuuid)
                    .append("\tmLoginPkgName=").append(loginPkgName)
                    .append(",\tmFromDetail=").append(fromDetail)
                    .append("\tmSource=");
            androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(source, "VSBRegisterActivity", builder);
        }
        // This runs before setContentView, so on this path no views, reporter or presenter are
        // created.
        if (FunctionUtils.isInSetupWizard(loginPkgName)) {
            setLayoutMode(R.string.app_cannot_user, 0);
            finish();
            return;
        }
        setContentView(R.layout.account_vsnowball_register_layout);
        reporter = new ReportHelper();
        presenter = new VSnowballRegisterPresenter();
        // The presenter calls back through view, so it is set before any request can start.
        presenter.view = this;
        commitButton = findViewById(R.id.account_vsb_commit_btn);
        verifyCodeButton = findViewById(R.id.account_vsb_verify_code_btn);
        phoneEditText = findViewById(R.id.account_vsb_phone_text);
        verifyCodeEditText = findViewById(R.id.account_vsb_verify_code_text);
        guiderMobileView = findViewById(R.id.account_vsb_guider_mobile);
        LinearLayout guiderLayout = findViewById(R.id.account_vsb_guider_layout);
        // The guider block starts hidden; no code in this class makes it visible.
        guiderLayout.setVisibility(View.INVISIBLE);
        guiderNameView = findViewById(R.id.account_vsb_guider_name);
        phoneLabel = findViewById(R.id.phoneLabel);
        verifyCodeLabel = findViewById(R.id.verifycodeLabel);
        TextView title = findViewById(R.id.account_vsb_reg_title);
        if (title != null) {
            String sTitle = getResources().getString(R.string.account_vsb_buy_title);
            // The title resource is a format string filled with DeviceInfo.brand.
            sTitle = String.format(sTitle, DeviceInfo.brand);
            title.setText(sTitle);
        }
        // A phoneNum extra takes priority; otherwise the SIM line number is tried. getLine1Number
        // can throw, for example without phone permission, and that case is treated as no number.
        String phone = null;
        if (!TextUtils.isEmpty(phoneNum)) {
            phone = phoneNum;
        } else {
            TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
            String line1Number;
            try {
                line1Number = telephonyManager.getLine1Number();
            } catch (Exception e) {
                VLog.e("FunctionUtils", "", e);
                line1Number = null;
            }
            if (StringUtils.isEmpty(line1Number)) {
                phone = null;
            } else {
                // Example: "+8613800000000" becomes "13800000000"; a number without "+86" is kept
                // as is.
                phone = line1Number.contains("+86") ? line1Number.replace("+86", "") : line1Number;
            }
        }
        // The prefilled value is used only if it passes isMobileNumber.
        if (apk.zip.CommonUtils.isMobileNumber(phone)) {
            if (phoneEditText != null) {
                phoneEditText.setText(phone);
            }
            if (!TextUtils.isEmpty(phone) && phoneEditText != null) {
                phoneEditText.setSelection(phone.length());//光标移到最后
            }
        }
        // Sets the starting enabled state for any prefilled text, since no text change has fired
        // yet.
        updateCommitButton();
        if (isPhoneFilled()) {
            verifyCodeButton.setEnabled(true);
        } else {
            verifyCodeButton.setEnabled(false);
        }
        commitButton.setOnClickListener(this);
        verifyCodeButton.setOnClickListener(this);
        phoneEditText.setOnFocusChangeListener(this);
        verifyCodeEditText.setOnFocusChangeListener(this);
        phoneEditText.addTextChangedListener(new InputTextWatcher(this, 1));
        verifyCodeEditText.addTextChangedListener(new PasswordTextWatcher(this, 0));

        boolean isLogin = BBKAccountManager.getInstance().isAccountExist();
        boolean isAppSupport = FunctionUtils.isSupportNoLogin(getApplicationContext());
        boolean isAllow = CallingPkgWhiteListManager.getInstance().isAllowedApp2(ActivityUtils.getCallingPackage(this));
        VLog.i("VSBRegisterActivity", "isLogin=" + isLogin + " isAppSupport: " + isAppSupport);
        // The page stays only when no account exists, the app supports no-login use and the
        // calling package is allowed. Otherwise finish is posted rather than called, so it runs
        // after this method returns.
        if (!isLogin && isAppSupport && isAllow) {
            reportPageIn = true;
        } else {
            reportPageIn = false;
            MainHandlerHolder.getMainHandler().post(this::finish);
            return;
        }
        checkPermissions();
        // With every permission already granted, onCancel2 runs at once, which may auto-login and
        // sends the page-in report.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void applyStatusBarStyle() {
        // The toolbar title is formatted with DeviceInfo.brand like the page title; a null toolbar
        // is left alone.
        super.applyStatusBarStyle();
        if (toolbar != null) {
            String title = getResources().getString(R.string.vsb_app_name);
            title = String.format(title, DeviceInfo.brand);
            toolbar.setTitle(title);
        }
    }

    @Override
    public final HashMap<String, String> getCommonParams() {
        // A new map is built on each call, so callers can add their own keys without affecting
        // other reports; values can be null when an extra was missing.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("agentname", agentName);
        params.put("sellid", sellId);
        params.put("wchatid", wChatId);
        params.put("vuuid", vuuid);
        params.put("source", source);
        return params;
    }

    @Override
    public final void onCancel2() {
        // Auto-login needs both loginCode and phoneNum from the extras and uses codeType "0",
        // while the manual path in onClick uses "1".
        if (!TextUtils.isEmpty(loginCode) && !TextUtils.isEmpty(phoneNum)) {
            String account = phoneNum;
            String code = loginCode;
            VLog.i("VSnowballRegisterPresenter", "autoLogin");
            HashMap<String, String> loginParams = new HashMap<>();
            loginParams.put("account", account);
            // When the security layer is ready, loginCode is decrypted first; if decryption
            // throws, the code is sent as it came in.
            if (SecurityWrapHelpers.securityReady) {
                try {
                    code = new SecurityCipher(BaseLib.getContext()).decryptResponse(code);
                } catch (Throwable e) {
                    VLog.e("SecurityWrap", "", e);
                }
            }
            loginParams.put("verifyCode", code);
            loginParams.put("codeType", "0");
            presenter.login(loginParams);
        }
        // The page-in report goes out only while reportPageIn is true, so not after setup chose to
        // finish the page.
        if (reportPageIn) {
            HashMap<String, String> paramsMap = getCommonParams();
            paramsMap.put("isdone", "1");
            ReportSingleton.getInstance();
            reporter.reportImmediateEvent(ReportConstants.ID_VSNOW_PAGE_IN,
                    String.valueOf(System.currentTimeMillis()), "0", paramsMap, true);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 4 with RESULT_OK is handled: the returned token and constId feed a
        // second requestVerifyCode call, with extras read through SecureIntent.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        SecureIntent intent = new SecureIntent(data);
        if (requestCode == 4
                && resultCode == RESULT_OK) {
            String token = intent.getStringExtra("token");
            String constId = intent.getStringExtra("constId");
            requestVerifyCode(token, constId);
        }
    }

    @Override
    public void onClick(View v) {
        // The commit button sends the typed phone and code with stoken as randomNum; the
        // verify-code button asks for a code only for a valid phone, with empty token and constId.
        int id = v.getId();
        if (id == R.id.account_vsb_commit_btn) {
            String account = getTrimmedText(phoneEditText);
            String inputCode = getTrimmedText(verifyCodeEditText);
            String randomNum = stoken;
            VLog.i("VSnowballRegisterPresenter", "manualLogin");
            HashMap<String, String> loginParams = new HashMap<>();
            loginParams.put("account", account);
            loginParams.put("verifyCode", inputCode);
            loginParams.put("codeType", "1");
            loginParams.put("randomNum", randomNum);
            presenter.login(loginParams);
        } else if (id == R.id.account_vsb_verify_code_btn) {
            if (isPhoneFilled()) {
                requestVerifyCode("", "");
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // No presenter when the setup-wizard check finished the page before it was made.
        if (presenter != null) {
            presenter.initViewIfPresent(this);
        }
    }

    @Override
    public final void onFocusChange(View view, boolean focus) {
        // On losing focus each field shows a message for bad input: the phone field when
        // isPhoneFilled fails, the code field when its state is 0 (empty) or 2 (not accepted by
        // isSixDigitCode). The labels follow focus in both cases.
        int id = view.getId();
        if (id == R.id.account_vsb_phone_text) {
            if (!focus && !isPhoneFilled()) {
                String content = getResources().getString(R.string.account_vsb_phone_toast);
                showResultCode(FLAG_NONE, content);
            }
            phoneLabel.setSelected(focus);
        } else if (id == R.id.account_vsb_verify_code_text) {
            if (!focus && getVerifyCodeState() == 0) {
                String content = getResources().getString(R.string.account_vsb_verify_code_empty_toast);
                showResultCode(FLAG_NONE, content);
            } else if (!focus && getVerifyCodeState() == 2) {
                String content = getResources().getString(R.string.account_vsb_verify_code_toast);
                showResultCode(FLAG_NONE, content);
            }
            verifyCodeLabel.setSelected(focus);
            verifyCodeButton.setSelected(focus);
        }
    }

    public final boolean isPhoneFilled(){
        // Passes the trimmed phone text to isMobileNumber, or null when there is no text.
        return apk.zip.CommonUtils.isMobileNumber((phoneEditText.getText() != null && phoneEditText.getText().toString() != null) ? phoneEditText.getText().toString().trim() : null);
    }

    public final int getVerifyCodeState() {
        // Returns 0 for empty or null text, 1 when isSixDigitCode accepts the trimmed code, and 2
        // otherwise.
        String verCode = (verifyCodeEditText.getText() != null && verifyCodeEditText.getText().toString() != null) ? verifyCodeEditText.getText().toString().trim() : null;
        if (TextUtils.isEmpty(verCode)) {
            return 0;
        } else if (apk.zip.CommonUtils.isSixDigitCode(verCode)) {
            return 1;
        } else {
            return 2;
        }
    }

    public final void requestVerifyCode(String token, String constId) {
        // An invalid phone shows a message and stops. An empty token marks a request from the
        // button, which is reported; the call from onActivityResult carries a token and is not
        // reported. The code field is cleared after each request that goes out.
        if (!isPhoneFilled()) {
            String content = getResources().getString(R.string.account_vsb_phone_toast);
            showResultCode(FLAG_NONE, content);
            return;
        }
        if (TextUtils.isEmpty(token)) {
            HashMap<String, String> paramsMap = getCommonParams();
            paramsMap.put("telephone", phoneEditText.getText() != null && !TextUtils.isEmpty(phoneEditText.getText().toString()) ? phoneEditText.getText().toString().trim() : "");
            ReportSingleton.getInstance();
            reporter.reportImmediateEvent(ReportConstants.ID_VSNOW_GET_VERIFY_CODE,
                    String.valueOf(System.currentTimeMillis()), "0", paramsMap, true);
        }
        presenter.requestVerifyCode(getTrimmedText(phoneEditText), token, constId);
        verifyCodeEditText.setText("");
    }

    public final void showRegisterResult(String showErrorMsg, boolean isSuccess) {
        // Reports checkrlt "1" or "0" and, on failure, the error text as checkrsn. On success it
        // opens VSnowballRegisterSuccessActivity with only non-empty values as extras and finishes
        // this page; on failure it shows showErrorMsg.
        String retTel = phoneEditText.getText() != null && !TextUtils.isEmpty(phoneEditText.getText().toString()) ? phoneEditText.getText().toString().trim() : "";
        String retValue = "1";
        String errorMsg = "";
        if (!isSuccess) {
            retValue = "0";
            errorMsg = showErrorMsg;
        }
        HashMap<String, String> paramsMap = getCommonParams();
        paramsMap.put("checkrlt", retValue);
        paramsMap.put("checkrsn", errorMsg);
        paramsMap.put("telephone", retTel);
        ReportSingleton.getInstance();
        reporter.reportImmediateEvent(ReportConstants.ID_VSNOW_RESULT,
                String.valueOf(System.currentTimeMillis()), "0", paramsMap, true);
        if (isSuccess) {
            Intent intent = new Intent(this, VSnowballRegisterSuccessActivity.class);
            if (guiderNameView.getText() != null && !TextUtils.isEmpty(guiderNameView.getText().toString())) {
                intent.putExtra("guider_name", guiderNameView.getText().toString().trim());//姓名
            }
            if (guiderMobileView.getText() != null && !TextUtils.isEmpty(guiderMobileView.getText().toString())) {
                intent.putExtra("guider_phone_num", guiderMobileView.getText().toString().trim());//手机号
            }
            if (!TextUtils.isEmpty(getTrimmedText(phoneEditText))) {
                intent.putExtra("user_phone_num", getTrimmedText(phoneEditText));//手机号
            }
            String headerUrl = null;
            if (!TextUtils.isEmpty(sellId)) {
                intent.putExtra("sellid", sellId);
            }
            if (!TextUtils.isEmpty(loginPkgName)) {
                intent.putExtra("loginPkgName", loginPkgName);
            }
            if (!TextUtils.isEmpty(fromDetail)) {
                intent.putExtra("fromDetail", fromDetail);
            }
            if (!TextUtils.isEmpty(headerUrl)) {
                intent.putExtra("guiderHeaderUrl", headerUrl);
            }
            // Keeps the no-history behaviour of the incoming intent for the next page.
            if (noHistory) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            }
            startActivity(intent);
            finish();
        } else {
            showResultCode(FLAG_NONE, showErrorMsg);
        }
    }

    public final void updateCommitButton() {
        // Commit is enabled only when isSixDigitCode accepts the code and the phone passes
        // isPhoneFilled.
        if (getVerifyCodeState() == 1 && isPhoneFilled()) {
            commitButton.setEnabled(true);
        } else {
            commitButton.setEnabled(false);
        }
    }
}
