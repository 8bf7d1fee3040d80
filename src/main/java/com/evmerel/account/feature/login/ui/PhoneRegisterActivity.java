/*
 * Collects a phone number and region for account registration, then starts the verification-code
 * request through PhoneRegisterPresenter. onBeforeToolbarSetup restores saved state, binds views,
 * builds the presenter and sets up the policy area. applyStatusBarStyle then fills in the hint,
 * the intent extras, the default region, the policy links and any prefilled numbers, applying
 * restored values last so they win. A click on the get-code button validates the number and either
 * shows an overseas dialog, when the chosen region is not "CN", or calls requestVerifyCode; a
 * positive click on that dialog leads to the same call. The region pickers answer through
 * onActivityResult with request codes 10000 and 10001, and onSaveInstanceState writes back the
 * keys read at creation.
 */
package com.evmerel.account.feature.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import app.account.ui.BaseDialogActivity;
import app.account.ui.BaseLoginActivity;

import app.switchui.CommonUtils;

import androidx.activity.result.contract.ActivityResultContracts;

import app.ui.listeners.DispatchCallback;
import app.ui.listeners.MultiEventDispatcher;
import app.ui.listeners.MultiTaskRunnable;
import app.ui.listeners.PhoneRegionModeListener;
import app.ui.listeners.PhoneRegisterCheckClickListener;
import app.ui.listeners.PhoneRegisterFocusListener;
import app.ui.listeners.PhoneRegisterTextWatcher;
import app.ui.listeners.PolicyCheckListener;
import app.ui.listeners.RunnableCallback;

import logging.LogUtils;


import app.report.ReportHelper;
import app.report.ReportSingleton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.DataUtils;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.DeviceProperties;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.widget.ClickableSpanTextView;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.ErrorTipsLayout;
import com.evmerel.account.base.widget.VdividerLineView;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.base.widget.textview.BBKAccountEditTextView;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdInputHelper;
import com.evmerel.account.feature.login.presenter.PhoneRegisterPresenter;
import com.evmerel.account.function.web.ChoseRegionActivity;
import com.torviria.widget.button.VButton;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import sms2.SmsObserverNew;

import java.util.HashMap;

@Route(path = "/feature_login/PhoneRegisterActivity")
public class PhoneRegisterActivity extends BaseLoginActivity implements View.OnClickListener {
    private static final String TAG = "PhoneRegisterActivity";
    /**
     * Passed as the flag argument to FunctionUtils.setNightMode and to setLayoutMode.
     */
    public static final int defaultFlag = 0;
    public TextView regionText;
    public TextView regionPhoneCodeText;
    public CustomEditView phoneNumberInput;
    public VdividerLineView phoneInputDivider;
    public ClickableSpanTextView userAgreementText;
    public ErrorTipsLayout errorTips;
    /**
     * Restored from the saved bundle in onBeforeToolbarSetup; applyStatusBarStyle applies it to
     * the region label only when it is non-empty.
     */
    public String savedRegion;
    /**
     * Holds the restored phone-code label, then the picker result, and is refreshed from the label
     * on each get-code click; sent without its plus sign with ticket requests.
     */
    public String regionPhoneCode;
    public String savedPhoneNumber;
    /**
     * Phone number with spaces removed, set on each get-code click and saved across recreation so
     * the ticket path (request code 1) can reuse it.
     */
    public String account;
    /**
     * Region code sent with ticket requests; when it differs from "CN", a get-code click shows the
     * overseas dialog instead of requesting directly.
     */
    public String chooseRegionCode;
    public VButton getVerifyCodeButton;
    public PhoneRegisterPresenter presenter;
    public ViewGroup regionPhoneLayout;
    public ViewGroup regionLayout;
    public ViewGroup policyGroupLayout;
    public ClickableSpanTextView policyText;
    public VCheckBox policyCheckBox;
    /**
     * Set from FunctionUtils.getRomVersion(); isPolicyRequired compares it against 11 and 13.
     */
    public float screenSize;
    public String regionName;
    /**
     * Read together with isPolicyRequired to gate the region pickers, the region fetch and the
     * number prefill; it starts as false.
     */
    public boolean policyAgreed;
    /**
     * Both come from intent extras in applyStatusBarStyle; start() passes neither, so they stay
     * null on that path.
     */
    public String accountCountryCode;
    public String accountNumber;
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started; results go to a MultiEventDispatcher bound to this activity.
     */
    public final ActivityResultLauncher resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new MultiEventDispatcher(this));

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PhoneRegisterActivity.class));
    }

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        // The bundle is non-null only on recreation; otherwise these fields stay null, which lets
        // the "CN" default and the intent extras take effect later.
        if (savedInstanceState != null) {
            savedRegion = savedInstanceState.getString("KEY_TVREGION");
            regionPhoneCode = savedInstanceState.getString("KEY_TVREGIONPHONECODE");
            savedPhoneNumber = savedInstanceState.getString("KEY_CETPHONENUMBER");
            account = savedInstanceState.getString("account");
            chooseRegionCode = savedInstanceState.getString("chooseRegionCode");
        }
        VLog.i(TAG, "onActivityCreate");
        // The layout must be set before any findViewById call below, or each lookup returns null.
        setContentView(R.layout.account_phone_register_activity);
        screenSize = FunctionUtils.getRomVersion();
        // 初始化控件
        regionText = findViewById(R.id.tv_region);
        regionPhoneCodeText = findViewById(R.id.tv_region_phone_code);
        phoneNumberInput = findViewById(R.id.cet_phone_number);
        userAgreementText = findViewById(R.id.tv_user_agreement);
        regionPhoneLayout = findViewById(R.id.region_phone_layout);
        regionLayout = findViewById(R.id.layout_region);
        getVerifyCodeButton = findViewById(R.id.get_verify_code);

        // 使用new初始化Presenter和依赖
        presenter = new PhoneRegisterPresenter();
        // presenter.activity is the null check that onCancel2 and requestVerifyCode use before
        // reporting or registering for SMS.
        presenter.activity = this;
        presenter.reportHelper = new ReportHelper();
        presenter.smsObserver = new SmsObserverNew(null, null);

        policyGroupLayout = findViewById(R.id.policy_group_layout);
        // The policy group is announced as one accessibility node whose description starts as not
        // checked; the checkbox is hidden from accessibility below so it is not read as a separate
        // item.
        policyGroupLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        policyGroupLayout.setContentDescription(
                getString(R.string.accessibility_for_not_check)
                        + getString(R.string.setup_policy_text_des));
        policyText = findViewById(R.id.policy_text);
        policyCheckBox = findViewById(R.id.policy_checkbox);
        policyCheckBox.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        phoneInputDivider = findViewById(R.id.phone_input_divider);
        errorTips = findViewById(R.id.phone_input_error_tips);
        FontSizeUtils.limitFontSize(this, regionPhoneCodeText, 6);
        // With the policy required but not yet agreed in setup, the plain agreement text stays and
        // the page-show report runs through onCancel2 once all permissions are granted. Otherwise
        // the text is hidden, the checkbox group is shown and get-code starts disabled.
        if (isPolicyRequired() && !PrivacyUtils.isSetupWizardAgreed(this)) {
            if (isAllPermissionGranted()) {
                onCancel2();
            }
        } else {
            userAgreementText.setVisibility(View.GONE);
            policyGroupLayout.setVisibility(View.VISIBLE);
            getVerifyCodeButton.setEnabled(false);
        }
        BBKAccountEditTextView phoneEdit = phoneNumberInput.getEditText();
        phoneEdit.setOnFocusChangeListener(new PhoneRegisterFocusListener(this));
        phoneEdit.addTextChangedListener(new PhoneRegisterTextWatcher(this));
        // Prefills the label, phone code and input region from the China region mode; when it is
        // null the layout's own texts remain until applyStatusBarStyle.
        RegionMode phoneRegionMode = AccountConfig.getInstance().getChinaRegionMode();
        if (phoneRegionMode != null) {
            regionText.setText(phoneRegionMode.getRegionName());
            regionPhoneCodeText.setText(phoneRegionMode.getRegionPhoneCode());
            phoneNumberInput.setRegionCode(phoneRegionMode.getRegionPhoneCode());
        }
        policyGroupLayout.setOnClickListener(new PhoneRegisterCheckClickListener(this));
        // Run after the phone-code label is set, so the spoken description matches the shown code.
        updateRegionDescription();
        FunctionUtils.setNightMode(defaultFlag, findViewById(R.id.phone_input_divider));
        View topTipLayout = findViewById(R.id.vl_top_tip);
        FunctionUtils.setupViewLayout(topTipLayout);
        FunctionUtils.setupButtonLayout(this, getVerifyCodeButton);
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        phoneNumberInput.setHintText(getString(R.string.phone_number_hint));
        phoneNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Extras are read inside a try block, so a failure is only logged and both fields keep
        // their previous values.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                accountNumber = intent.getStringExtra("accountNumber");
                accountCountryCode = intent.getStringExtra("accountCountryCode");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        // The remote region list is fetched only when the policy is required or already agreed.
        if (isPolicyRequired() || policyAgreed) {
            AccountConfig.getInstance().fetchRegionModeWithCallback(new PhoneRegionModeListener(this));
        }
        AccountConfig.getInstance();
        DeviceProperties.getInstance();
        // "CN" only when nothing was restored in onBeforeToolbarSetup. After this only a 10000
        // result changes it.
        if (TextUtils.isEmpty(chooseRegionCode)) {
            chooseRegionCode = "CN";
        }
        // Builds the agreement text from a formatted HTML resource; link taps go to a
        // DispatchCallback bound to this activity.
        FunctionUtils.setLinkText(Html.fromHtml(String.format(getString(R.string.policy_os4),
                        "https://account.example/usrprd/v5/pro/regpro", "https://account.example/protocal/v5/privacy")),
                userAgreementText, BaseLib.getContext(),
                new DispatchCallback(0, this));
        userAgreementText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        userAgreementText.applyThemeColor();

        // This is the exact inverse of the branch in onBeforeToolbarSetup that shows the plain
        // agreement text, so the checkbox listener and its links are set up only when the checkbox
        // group is visible.
        if (!isPolicyRequired() || PrivacyUtils.isSetupWizardAgreed(this)) {
            policyCheckBox.setOnCheckedChangeListener(new PolicyCheckListener(this));
            FunctionUtils.setLinkText(Html.fromHtml(String.format(getString(R.string.setup_policy_os4),
                            "https://account.example/usrprd/v5/pro/regpro", "https://account.example/protocal/v5/privacy")),
                    policyText, BaseLib.getContext(),
                    new DispatchCallback(0, this));
            policyText.setHighlightColor(getResources().getColor(android.R.color.transparent));
            policyText.applyThemeColor();
        }
        // Prefills the device's own number under the same gate as the region fetch; the intent
        // number below and the restored number at the end overwrite it in that order.
        if (isPolicyRequired() || policyAgreed) {
            String phoneNumber = FunctionUtils.getPhoneNumber(getApplicationContext());
            if (!TextUtils.isEmpty(phoneNumber)) {
                phoneNumberInput.setText(phoneNumber);
            }
        }
        if (!TextUtils.isEmpty(accountNumber)) {
            phoneNumberInput.setText(accountNumber);
        }
        regionPhoneLayout.setOnClickListener(this);
        getVerifyCodeButton.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        if (!TextUtils.isEmpty(savedRegion)) {
            regionText.setText(savedRegion);
        }
        // Normalises the code to a leading plus, e.g. "852" becomes "+852" and "+852" is kept as
        // is.
        if (!TextUtils.isEmpty(accountCountryCode)) {
            if (accountCountryCode.startsWith("+")) {
                regionPhoneCodeText.setText(accountCountryCode);
            } else {
                String countryCodeStr = "+" + accountCountryCode;
                regionPhoneCodeText.setText(countryCodeStr);
            }
        }

        // A restored phone code overrides the intent's country code because it is applied after
        // it.
        if (!TextUtils.isEmpty(this.regionPhoneCode)) {
            regionPhoneCodeText.setText(this.regionPhoneCode);
        }
        // The input's region code and the description are refreshed from the label only when one
        // of the two sources changed it.
        if (!TextUtils.isEmpty(accountCountryCode) || !TextUtils.isEmpty(this.regionPhoneCode)) {
            phoneNumberInput.setRegionCode(regionPhoneCodeText.getText().toString());
            updateRegionDescription();
        }
        if (!TextUtils.isEmpty(savedPhoneNumber)) {
            phoneNumberInput.setText(savedPhoneNumber);
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        // With no bound activity the page-show report is skipped.
        BaseDialogActivity activity = presenter.activity;
        if (activity == null) {
            return;
        }
        // Common report parameters, plus "pathway" when the page was opened from
        // "notify_find_phone", are sent as REGISTER_GET_CODE_PAGE_SHOW.
        HashMap<String, String> map = activity.getCommonParams();
        if (activity != null && TextUtils.equals(activity.fromDetail, "notify_find_phone")) {
            map.put("pathway", activity.pathway);
        }
        ReportSingleton.getInstance();
        presenter.reportHelper.reportTraceEvent(
                true, ReportConstants.REGISTER_GET_CODE_PAGE_SHOW, map);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, and only RESULT_OK is handled below.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // Both a token and a "constId" are needed to re-request the code; it uses the
                    // account, region and phone code from the last get-code click, with the plus
                    // removed.
                    case 1:
                        String token = data.getStringExtra("token");
                        String authAppId = data.getStringExtra("constId");
                        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(authAppId)) {
                            presenter.requestVerifyCodeWithTicket(
                                    account,
                                    chooseRegionCode,
                                    apk.zip.CommonUtils.stripPlusPrefix(regionPhoneCode),
                                    token,
                                    authAppId);
                        }
                        break;
                    // Request code 10000 is the region-name picker started from layout_region; it
                    // changes both the label and chooseRegionCode.
                    case 10000:
                        regionName = data.getStringExtra("regionName");
                        chooseRegionCode = data.getStringExtra("regionCode");
                        regionText.setText(regionName);
                        break;
                    // Request code 10001 is the phone-code picker; the input region code and the
                    // spoken description follow the new code.
                    case 10001:
                        regionPhoneCode = data.getStringExtra("regionPhoneCode");
                        regionPhoneCodeText.setText(regionPhoneCode);
                        phoneNumberInput.setRegionCode(regionPhoneCode);
                        updateRegionDescription();
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.get_verify_code) {
            // The code is read from the label, so the value sent is the one shown.
            regionPhoneCode = regionPhoneCodeText.getText().toString();
            // Spaces are removed, e.g. "123 4567 8901" becomes "12345678901".
            account = phoneNumberInput.getText().replace(" ", "");
            // Invalid input shows its error through checkPhoneInput and stops here.
            if (!checkPhoneInput()) {
                return;
            }
            // For a region other than "CN", a dialog is shown instead and this click returns; the
            // request then depends on the dialog's buttons.
            if (!"CN".equals(chooseRegionCode)) {
                // The plus is stripped before comparing, e.g. "+86" becomes "86".
                String devPhoneCode = apk.zip.CommonUtils.stripPlusPrefix(regionPhoneCode);
                //国内手机号境外注册
                if ("86".equals(devPhoneCode)) {
                    LogUtils.logByMode(TAG, "showDevPhoneToOverseaDialog");
                    String message = String.format(getString(R.string.phone_register_oversea_dialog_text),
                            DeviceInfo.brand);
                    String btnOk = getResources().getString(R.string.oauth_ok);
                    // Setting callback to this sends the dialog's button clicks to
                    // onCommonPositiveClick and onCommonNegativeClick.
                    DialogHelper.showAlertDialogWithStyle(this, getSupportFragmentManager(),
                                    "DevPhoneToOverseaDialog", message, "", btnOk, "", 1)
                            .callback = this;
                    presenter.reportOverseaDialogShow();
                } else {
                    //境外非国内注册
                    LogUtils.logByMode(TAG, "showOverseaPhoneToOverseaDialog");
                    // The message names the region currently shown on the label.
                    String message = String.format(getString(R.string.register_account_tips), regionText.getText().toString());
                    String btnOk = getResources().getString(R.string.ok_label);
                    String btnCancel = getResources().getString(R.string.sdkplugin_cancel_btn);
                    DialogHelper.showAlertDialog(this, getSupportFragmentManager(),
                                    "OverseaPhoneToOverseaDialog", message, "", btnOk, btnCancel, true)
                            .callback = this;
                    presenter.reportOverseaDialogShow();
                }
                return;
            }
            requestVerifyCode();
        } else if (id == R.id.layout_region) {//国家或地区
            // Repeated quick taps are dropped so only one picker opens.
            if (FunctionUtils.isNotRapidClick()) {
                if (isPolicyRequired() || policyAgreed) {
                    // Request code 10000 routes the picker's reply to the region-name case in
                    // onActivityResult.
                    ChoseRegionActivity.startForResult(this, 2, 10000);
                } else {
                    // Until the policy is agreed, a prompt is shown instead of the picker.
                    setLayoutMode(R.string.setup_policy_toast, defaultFlag);
                }
            }
        } else if (id == R.id.region_phone_layout) {
            if (FunctionUtils.isNotRapidClick()) {
                if (isPolicyRequired() || policyAgreed) {
                    // Request code 10001 routes the reply to the phone-code case.
                    ChoseRegionActivity.startForResult(this, 1, 10001);
                } else {
                    setLayoutMode( R.string.setup_policy_toast, defaultFlag);
                }
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        VLog.i(TAG, "onConfigurationChanged");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        presenter.initViewIfPresent(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The keys must match those read in onBeforeToolbarSetup; the number is saved as typed,
        // spaces included.
        super.onSaveInstanceState(outState);
        outState.putString("KEY_TVREGION", regionText.getText().toString());
        outState.putString("KEY_TVREGIONPHONECODE", regionPhoneCodeText.getText().toString());
        outState.putString("KEY_CETPHONENUMBER", phoneNumberInput.getText());
        outState.putString("account", account);
        outState.putString("chooseRegionCode", chooseRegionCode);
    }

    public final void showPhoneError(String message, boolean showError) {
        // An empty message keeps the previous tip text but still toggles the tip and the divider
        // colour.
        if (!TextUtils.isEmpty(message)) {
            errorTips.setErrorTipsText(message);
        }
        getResources();
        errorTips.setErrorTipsVisible(showError);
        phoneInputDivider.setColorWhiteToRed(showError);
        // 如果开启了无障碍模式，且文案不为空且需要显示错误，才触发无障碍播报
        if (FunctionUtils.sMIsTalkbackEnable && !TextUtils.isEmpty(message) && showError) {
            // Focus moves from the input to the tip so the screen reader reads the error.
            phoneNumberInput.clearFocus();
            errorTips.requestFocus();
            errorTips.announceForAccessibility(message);
        }
    }

    // ================= UI辅助方法 =================
    public final boolean checkPhoneInput() {
        // Empty input shows the hint as an error and fails. For the "+86" label the number, with
        // spaces removed, must pass the mobile-number check, and the error is shown only when it
        // fails. Any other code passes and clears the error.
        Editable editText = phoneNumberInput.getEditText().getText();
        String phoneInput = (editText == null) ? "" : editText.toString();
        if (TextUtils.isEmpty(phoneInput)) {
            showPhoneError(getString(R.string.phone_number_hint), true);
            return false;
        }
        if ("+86".contentEquals(regionPhoneCodeText.getText())) {
            boolean phoneValid = apk.zip.CommonUtils.isMobileNumber(phoneInput.replace(" ", ""));
            showPhoneError(getString(R.string.msg_login_phone_error), !phoneValid);
            return phoneValid;
        }
        showPhoneError("", false);
        return true;
    }

    /**
     * If the SMS permission has to be requested, the task runs through the callback after the
     * presenter's request. When presenter.activity is null, the task never runs.
     */
    public final void requestVerifyCode() {
        // 将真正的业务，封装成一个本地任务
        MultiTaskRunnable task = new MultiTaskRunnable(0, this);
        // When no permission is needed, the task runs at once on the calling thread.
        if (SmsObserverNew.needRequestPermission(this)) {
            // 需要申请短信权限时，由 Presenter 申请后再执行任务
            PhoneRegisterPresenter presenter = this.presenter;
            // The task is wrapped so the SMS observer can run it after the permission request.
            RunnableCallback callback = new RunnableCallback(task);
            PhoneRegisterActivity view = presenter.activity;
            if (view != null) {
                presenter.smsObserver.registerWithPermission(view, callback);
            }
        } else {
            task.run();
        }
    }

    public final boolean isPolicyRequired() {
        // True only when the value is at most 11 or at least 13 and the app is in the setup
        // wizard, e.g. 12 gives false whatever the wizard state.
        return (screenSize <= 11f || screenSize >= 13f) && FunctionUtils.isInSetupWizard(loginPkgName);
    }

    public final void updateRegionDescription() {
        // Built from the current label text, so it must be called after each change of the phone
        // code.
        String regionPhoneCode = regionPhoneCodeText.getText().toString();
        StringBuilder description = PwdInputHelper.builderOf(regionPhoneCode);
        description.append(getString(R.string.region_code_down_btn_des));
        regionPhoneLayout.setContentDescription(description.toString());
    }

    @Override
    public final void onCommonPositiveClick(String tag) {
        // Continues only when the helper, given the tag and "OverseaPhoneToOverseaDialog", returns
        // true.
        if (androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.logValueAndEquals("onCommonPositiveClick,tag:", tag, TAG,
                "OverseaPhoneToOverseaDialog", tag)) {
            if (presenter != null) {
                BaseDialogActivity activity = presenter.activity;
                // Without a bound activity the code is still requested, but the click is not
                // reported.
                if (activity == null) {
                    requestVerifyCode();
                    return;
                }
                HashMap<String, String> map = activity.getCommonParams();
                // The YES click is reported with regtype "1" before the request starts.
                DataUtils.putToMap("regtype", "1", map);
                presenter.reportHelper.reportTraceEvent(true, ReportConstants.INNER_REG_OVERSEA_DIALOG_YES_CLICK, map);
                requestVerifyCode();
            }
        }
    }

    @Override
    public final void onCommonNegativeClick(String tag) {
        // Cancel only reports the click with regtype "1"; no code is requested and the user stays
        // on this page.
        LogUtils.logByMode(TAG, "onCommonNegativeClick");
        if (presenter != null) {
            BaseDialogActivity activity = presenter.activity;
            if (activity == null) {
                return;
            }
            HashMap<String, String> map = activity.getCommonParams();
            DataUtils.putToMap("regtype", "1", map);
            presenter.reportHelper.reportTraceEvent(true, ReportConstants.INNER_REG_OVERSEA_DIALOG_CANCEL_CLICK, map);
        }
    }

    @Override
    public final void onAccountNameChanged(String accountName) {
        // To do nothing.
    }
}
