/*
 * Runs the phone-number registration screen: it builds the form in initContent and findViews, then
 * fills region, area code, agreement text and prefilled numbers in applyNavigationIcon through
 * initAgreementAndListeners. Until the agreement is accepted, the Next button stays disabled and
 * region refresh and region pickers are blocked; on the small-screen setup-wizard path the
 * agreement counts as accepted. Tapping Next validates the number, then either registers directly
 * or asks for confirmation in a dialog, based on regionCode and the area code. Picker and
 * verification results come back through onActivityResult. The region, area code, phone number,
 * account and region code survive recreation through onSaveInstanceState and restoreState.
 */
package com.evmerel.account.activity;

import com.evmerel.account.function.web.BannerWebActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.base.manager.config.ConfigManager;
import com.evmerel.account.base.permission.callback.PermissionCallback;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.ClickableSpanTextView;
import com.evmerel.account.base.widget.dialog.DialogFactory;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import com.evmerel.account.contract.PhoneRegisterPresenter;
import com.evmerel.account.contract.PhoneRegisterView;
import com.evmerel.account.presenter.PhoneRegisterPresenterImpl;
import com.evmerel.account.sms.SmsObserver;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.widget.CustomEditView;
import com.evmerel.account.widget.ErrorTipsLayout;
import com.evmerel.account.widget.VdividerLineView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

/**
 * 手机号注册页
 */
@Route(path = "/app/PhoneRegisterActivity")
public class PhoneRegisterActivity extends BaseWhiteActivity implements PhoneRegisterView, View.OnClickListener, CommonDialog.CommonDialogListener {
    private static final String TAG = "PhoneRegisterActivity";
    private static final String DEV_PHONE_TO_OVERSEA_DIALOG_TAG = "DevPhoneToOverseaDialog";
    private static final String OVERSEA_PHONE_TO_OVERSEA_DIALOG_TAG = "OverseaPhoneToOverseaDialog";
    /**
     * This URL and the next one are formatted into both agreement strings and opened in
     * BannerWebActivity when a link is tapped.
     */
    private static final String USER_AGREEMENT_URL = "https://account-service.example/usrprd/v5/pro/regpro";
    private static final String PRIVACY_POLICY_URL = "https://account-service.example/protocal/v5/privacy";
    /**
     * isSmallScreen compares this threshold with FunctionUtils.getScreenSize() using an inclusive
     * test, so a screen size of exactly 11.0 counts as small.
     */
    private static final float SMALL_SCREEN_SIZE = 11.0F;
    /**
     * Result code for the verification popup, read in onActivityResult to take the token and
     * constId and retry registration.
     */
    private static final int VERIFY_REQUEST_CODE = 1;
    /**
     * Request code for the region-name picker (mode 2). Its result sets both regionName and
     * regionCode.
     */
    private static final int CHOOSE_REGIONREQUEST_CODE = 10000;
    /**
     * Request code for the area-code picker (mode 1). Its result sets regionPhoneCode.
     */
    private static final int CHOOSE_REGIONCODE_REQUEST_CODE = 10001;

    private String regionName; // 当前选择的国家/地区名
    private String account; // 当前输入的手机号
    private String regionCode; // 当前选择的地区码
    private String regionPhoneCode; // 当前选择的电话区号
    private TextView regionNameView;
    private TextView regionCodeView;
    private CustomEditView phoneEditView;
    private ClickableSpanTextView agreementText;
    private ViewGroup regionCodeContainer;
    private ViewGroup regionNameContainer;
    private VButton nextButton;
    private String savedRegionName; // 系统级别的内存回收
    private String savedPhoneNumber; // 系统级别的内存回收
    private PhoneRegisterPresenter presenter;
    /**
     * Each dialog is rebuilt on every show. Taps are routed back by tag through
     * onDialogPositiveClick and onDialogNegativeClick.
     */
    private CommonDialog devPhoneToOverseaDialog, overseaPhoneToOverseaDialog;
    private ViewGroup agreementRow;  // 勾选协议布局
    private ClickableSpanTextView checkboxAgreementText;  // 勾选协议布局-文案
    private VCheckBox agreementCheckBox; // 勾选协议布局-勾选框
    private VdividerLineView dividerLine;
    /**
     * Set only by the checkbox listener. isAgreementAccepted ignores it on small setup-wizard
     * screens.
     */
    private boolean agreementChecked = false; // 是否勾选了隐私协议的选择框
    /**
     * Read from the "accountCountryCode" extra. A value without a leading "+" gets one added
     * before display, for example "852" becomes "+852".
     */
    private String initialCountryCode; // 外部传入的国家码
    private float screenSize; // 屏幕尺寸
    /**
     * Read from the "accountNumber" extra. It overrides the phone number prefilled from the
     * device, but a number restored from saved state overrides it in turn.
     */
    private String initialAccountNumber; // 外部传入的账号
    private ErrorTipsLayout errorTipsLayout; // 错误提示

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PhoneRegisterActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 检查是否填写了手机号，区号为+86时去除空格后校验手机号格式，其他区号不进行校验
     *
     * @return 是否填写了正确的手机号
     */
    private boolean checkPhoneValid() {
        // A null Editable is treated as an empty string, so a missing text gives the "please
        // input" error rather than a NullPointerException.
        Editable text = phoneEditView.getEditText().getText();
        String phone = text == null ? "" : text.toString();
        boolean isValid;
        // 判断手机号是否为空
        if (TextUtils.isEmpty(phone)) {
            // 输入手机号为空
            showPhoneError(true, R.string.account_acc_please_input_phone_number);
            return false;
        }
        // The exact text "+86" in the area-code view selects strict validation. Any other text,
        // including "86" without the plus, skips validation.
        boolean chinaRegionCode = "+86".contentEquals(regionCodeView.getText());
        // 判断是否为中国区域码
        if (chinaRegionCode) {
            // 判断是否是手机号合法
            isValid = PasswordUtils.isPhoneNumberValid(phone.replace(" ", ""));
            // 输入中国手机号不正确
            showPhoneError(!isValid, R.string.account_acc_vivopass_phone_number_3);
        } else {
            // 国外手机号验证
            isValid = true;
            // Error id 0 gives empty tips, so this only hides the error and leaves the previous
            // tips text in the layout.
            showPhoneError(false, 0);
        }
        return isValid;
    }

    private void submitPhoneRegister(String token, String constId) {
        // Reads the account, regionCode and regionPhoneCode fields when it runs, not when it is
        // created, so onClick must set them before calling this.
        Runnable runnable = () -> {
            showLoading(null);
            presenter.register(account, regionCode, AreaCodeUtils.trimAreaCode(regionPhoneCode), token, constId);
        };

        // When SmsObserver still needs a permission, registration waits for the permission dialog.
        // The callback then registers whatever the granted value is.
        if (SmsObserver.needRequestPermission(this)) {
            presenter.requestPermission(new PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    runnable.run();
                }
            });
        } else {
            runnable.run();
        }
    }

    /**
     * 刷新地区
     */
    private void refreshRegion() {
        // Before the agreement is accepted, no region lookup is made. The checkbox listener calls
        // this method again once the box is ticked.
        if (!isAgreementAccepted()) {
            return;
        }
        ConfigManager.getInstance().requestRegionMode(new ConfigManager.RegionCallback() {
            @Override
            public void onRegionResult(RegionMode regionMode) {
                // The callback can arrive after the screen has begun finishing, so views are left
                // untouched in that case.
                if (isFinishing()) {
                    return;
                }
                if (regionMode == null) {
                    VLog.e(TAG, "regionMode is null");
                    return;
                }
                // A restored or picked area code wins over the default one. The default is applied
                // only while regionPhoneCode is still empty.
                if (TextUtils.isEmpty(regionPhoneCode)) {
                    String phoneCode = regionMode.getRegionPhoneCode();
                    regionCodeView.setText(phoneCode);
                    phoneEditView.setAreaCode(phoneCode);
                }
                // 外部传入的默认国家码
                if (!TextUtils.isEmpty(initialCountryCode)) {
                    if (initialCountryCode.startsWith("+")) {
                        regionCodeView.setText(initialCountryCode);
                        phoneEditView.setAreaCode(initialCountryCode);
                    } else {
                        String realCountryCode = "+" + initialCountryCode;
                        regionCodeView.setText(realCountryCode);
                        phoneEditView.setAreaCode(realCountryCode);
                    }
                }
                // 未选择且未恢复地区名时，回填默认地区名
                if (TextUtils.isEmpty(regionName) && TextUtils.isEmpty(savedRegionName)) {
                    regionNameView.setText(regionMode.getRegionName());
                }
            }
        }, false);
    }

    /**
     * 屏幕尺寸不大于SMALL_SCREEN_SIZE且由开机向导启动
     *
     * @return true:不显示勾选协议布局
     */
    private boolean isSmallScreen() {
        // Both conditions are required. For example, a 6.5-inch screen opened by the setup wizard
        // is small, but the same screen opened from another package is not.
        return SMALL_SCREEN_SIZE >= screenSize && isSetupWizard();
    }

    private void initAgreementAndListeners() {
        phoneEditView.setHintText(getString(R.string.account_acc_please_input_phone_number));
        phoneEditView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Failures while reading extras are only logged, so the screen still opens with no initial
        // account or country code.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                initialAccountNumber = intent.getStringExtra("accountNumber");
                initialCountryCode = intent.getStringExtra("accountCountryCode");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        // On a normal first launch the box is still unticked, so this only has an effect on the
        // small-screen path, where the agreement is already accepted.
        refreshRegion();
        // A region code restored from saved state or picked by the user is kept. Otherwise the
        // configured region code is used, and it later drives the domestic check in onClick.
        if (TextUtils.isEmpty(regionCode)) {
            regionCode = ConfigManager.getInstance().getRegionCode();
        }

        // The plain agreement line is always set up, although findViews hides it unless the screen
        // is small.
        String userServiceUrl = String.format(getString(R.string.account_register_regist_prompt),
                USER_AGREEMENT_URL, PRIVACY_POLICY_URL);
        Spanned agreementString = Html.fromHtml(userServiceUrl);
        FunctionUtils.setLinkText(agreementString, agreementText, BaseLib.getContext(), null, new LinkClickListener() {
            @Override
            public void onLinkClick(String url) {
                BannerWebActivity.startWithUrl(PhoneRegisterActivity.this, url);
            }
        });
        agreementText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        agreementText.enableLinkClick();
        // 协议布局初始化
        if (!isSmallScreen()) {
            // The checkbox drives the Next button. Unticking only disables the button and clears
            // the flag, while ticking also records consent and refreshes the region.
            agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 动态启用/禁用按钮
                    nextButton.setEnabled(isChecked);
                    agreementChecked = isChecked;
                    if (isChecked) {
                        onPrivacyChecked();
                        FunctionUtils.notifyPrivacyAgreed(BaseLib.getContext());
                        // On the small-screen path findViews does this step instead, because the
                        // agreement is already accepted there.
                        if (isAllPermissionGranted()) {
                            onAllPermissionGranted2();
                        }
                        // 勾选后刷新地区
                        refreshRegion();
                    }
                }
            });
            String userServiceUrl2 = String.format(getString(R.string.context_register_regist_prompt2),
                    USER_AGREEMENT_URL, PRIVACY_POLICY_URL);
            Spanned agreementString2 = Html.fromHtml(userServiceUrl2);
            FunctionUtils.setLinkText(agreementString2, checkboxAgreementText, BaseLib.getContext(), null, new LinkClickListener() {
                @Override
                public void onLinkClick(String url) {
                    // The current acceptance state is passed to the web page, which presumably
                    // shows the same checkbox.
                    BannerWebActivity.startWithUrlAndCheckbox(PhoneRegisterActivity.this, url, isAgreementAccepted());
                }
            });
            checkboxAgreementText.setHighlightColor(getResources().getColor(android.R.color.transparent));
            checkboxAgreementText.enableLinkClick();
        }

        // The device phone number is read only after consent. On first launch with the checkbox
        // shown this is false, so nothing is prefilled.
        if (isAgreementAccepted()) {
            // 已同意协议时预填手机号
            String phoneNumber = FunctionUtils.getPhoneNumber(getApplicationContext());
            if (!TextUtils.isEmpty(phoneNumber)) {
                phoneEditView.setText(phoneNumber);
            }
        }
        // This runs after the prefill above, so an account number passed in from outside takes
        // precedence over the device number.
        if (!TextUtils.isEmpty(initialAccountNumber)) {
            phoneEditView.setText(initialAccountNumber);
        }

        regionCodeContainer.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        regionNameContainer.setOnClickListener(this);
        agreementText.setOnClickListener(this);
    }

    /**
     * The keys must match those written in onSaveInstanceState. A null bundle means a fresh start
     * with nothing to restore.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        savedRegionName = savedInstanceState.getString("KEY_TVREGION");
        regionPhoneCode = savedInstanceState.getString("KEY_TVREGIONPHONECODE");
        savedPhoneNumber = savedInstanceState.getString("KEY_CETPHONENUMBER");
        account = savedInstanceState.getString("account");
        regionCode = savedInstanceState.getString("chooseRegionCode");
    }

    private void updateRegionDescription() {
        // This local name hides the regionCode field. It holds the displayed area code, which
        // becomes the container's spoken description.
        String regionCode = regionCodeView.getText().toString();
        ViewGroup viewGroup = regionCodeContainer;
        viewGroup.setContentDescription(regionCode + getString(R.string.account_acc_phone_number_area));
    }

    private void showPhoneError(boolean error, int errorTipsId) {
        String tips = "";
        // A zero id means no message, which setErrorTips treats as "keep the previous text".
        if (errorTipsId != 0) {
            tips = getString(errorTipsId);
        }
        setErrorTips(error, tips);
    }

    private void setErrorTips(boolean error, String tips) {
        // Null or empty tips leave the current message in place, so hiding the error does not
        // blank its text.
        if (!TextUtils.isEmpty(tips)) {
            errorTipsLayout.setErrorTipsText(tips);
        }
        getResources();
        errorTipsLayout.setErrorVisible(error);
        dividerLine.setColorWhiteToRed(error);

        // Focus moves to the message and it is announced only when an error with text is shown.
        // Hiding the error announces nothing.
        if (FunctionUtils.isAccessibilityEnabled()) {
            if (!TextUtils.isEmpty(tips) && error) {
                phoneEditView.clearFocus();
                errorTipsLayout.requestFocus();
                errorTipsLayout.announceForAccessibility(tips);
            }
        }
    }

    private void findViews() {
        // This must run before the isSmallScreen call below, since the check reads screenSize.
        screenSize = FunctionUtils.getScreenSize();
        regionNameView = findViewById(R.id.region_name);
        regionCodeView = findViewById(R.id.region_number_code);
        phoneEditView = findViewById(R.id.et_phone_number);
        phoneEditView.setCleanBtnMaginEnd(0);
        agreementText = findViewById(R.id.agree_text);
        regionCodeContainer = findViewById(R.id.region_container);
        regionNameContainer = findViewById(R.id.region_code_container);
        nextButton = findViewById(R.id.next);
        // The presenter is created here, before any click or permission callback can use it.
        // onDestroy detaches it.
        presenter = new PhoneRegisterPresenterImpl(this);
        agreementRow = findViewById(R.id.agreement_row);
        checkboxAgreementText = findViewById(R.id.checkbox_agree_text);
        agreementCheckBox = findViewById(R.id.agreement_Check_Box);
        dividerLine = findViewById(R.id.divider_line);
        errorTipsLayout = findViewById(R.id.phone_error_tips);
        // 限制最大字体
        ViewUtils.setMaxFontLevel(this, regionCodeView, 6);
        // 非小屏时显示勾选协议布局
        if (!isSmallScreen()) {
            agreementText.setVisibility(View.GONE);
            agreementRow.setVisibility(View.VISIBLE);
            nextButton.setEnabled(false);
        } else {
            if (isAllPermissionGranted()) {
                onAllPermissionGranted2();
            }
        }
        EditText phoneEditContext = phoneEditView.getEditText();
        phoneEditContext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validation runs when the phone field loses focus, so errors show without
                // pressing Next.
                if (!hasFocus && v instanceof EditText) {
                    checkPhoneValid();
                }
            }
        });
        phoneEditContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 如果错误提示已经显示，则移除
                if (errorTipsLayout != null && errorTipsLayout.getVisibility() == View.VISIBLE) {
                    // Any visible error is hidden as soon as the user edits the number. Null tips
                    // keep the old message text.
                    setErrorTips(false, null);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The cached region mode gives the first values to show. refreshRegion may replace them
        // later with a fresh lookup.
        RegionMode regionMode = ConfigManager.getInstance().getRegionMode();
        if (regionMode != null) {
            regionNameView.setText(regionMode.getRegionName());
            regionCodeView.setText(regionMode.getRegionPhoneCode());
            phoneEditView.setAreaCode(regionMode.getRegionPhoneCode());
        }
        agreementRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row toggles the checkbox, which fires the checked-change
                // listener registered in initAgreementAndListeners.
                final boolean checked = agreementCheckBox.isChecked();
                agreementCheckBox.setChecked(!checked);
            }
        });
        updateRegionDescription();
        FunctionUtils.setImportantForAccessibility(findViewById(R.id.divider_line), 0);
    }

    // isSmallScreen时不显示勾选框，默认已同意
    public boolean isAgreementAccepted() {
        if (isSmallScreen()) {
            return true;
        }
        return agreementChecked;
    }

    /**
     * 判断是否由开机向导启动
     *
     * @return 是否由开机向导启动
     */
    public boolean isSetupWizard() {
        return "com.vivo.setupwizard".equals(fromPackageName);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // The state must be restored before findViews and applyNavigationIcon, because they read
        // regionPhoneCode, savedRegionName and savedPhoneNumber.
        restoreState(savedInstanceState);
        VLog.i(TAG, "---" + TAG);
        setContentView(R.layout.phone_register_login_page);
        findViews();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // Later steps overwrite earlier ones. Saved region name, then the passed-in country code,
        // then a restored area code set the final values, and a saved phone number replaces any
        // prefilled number.
        initAgreementAndListeners();
        if (!TextUtils.isEmpty(savedRegionName)) {
            regionNameView.setText(savedRegionName);
        }
        if (!TextUtils.isEmpty(initialCountryCode)) {
            if (initialCountryCode.startsWith("+")) {
                regionCodeView.setText(initialCountryCode);
            } else {
                String realCountryCode = "+" + initialCountryCode;
                regionCodeView.setText(realCountryCode);
            }
        }
        if (!TextUtils.isEmpty(regionPhoneCode)) {
            regionCodeView.setText(regionPhoneCode);
        }
        if (!TextUtils.isEmpty(savedPhoneNumber)) {
            phoneEditView.setText(savedPhoneNumber);
        }
    }

    public void showDevPhoneToOverseaDialog() {
        VLog.d(TAG, "showDevPhoneToOverseaDialog");
        String msg = String.format(
                getString(R.string.account_acc_phone_number_region_no_match), DeviceUtils.getDeviceRegionName());
        String btn1String = getResources().getString(R.string.cancel);
        // The only button is Cancel, so this dialog only stops the flow. Its tag is not handled in
        // onDialogPositiveClick.
        devPhoneToOverseaDialog = DialogFactory.createCommonDialog(this, getDialogFragmentManager(), DEV_PHONE_TO_OVERSEA_DIALOG_TAG, msg, "", btn1String, "", 1);
        devPhoneToOverseaDialog.setDialogListener(this);
        presenter.reportDialogShow();
    }

    public void showOverseaPhoneToOverseaDialog() {
        VLog.d(TAG, "showOverseaPhoneToOverseaDialog");
        String msg = String.format(
                getString(R.string.account_register_region_no_match), regionNameView.getText().toString());
        String btnStringCancel = getResources().getString(R.string.account_bottom_tab_mine);
        String btnStringConfirm = getResources().getString(R.string.account_acc_account_not_exist);
        // Confirming this dialog continues registration with the number as entered, through
        // onDialogPositiveClick.
        overseaPhoneToOverseaDialog = DialogFactory.createTwoButtonDialog(this, getDialogFragmentManager(), OVERSEA_PHONE_TO_OVERSEA_DIALOG_TAG, msg, "", btnStringCancel, btnStringConfirm);
        overseaPhoneToOverseaDialog.setDialogListener(this);
        presenter.reportDialogShow();
    }

    @Override
    public void toCheckCodePage() {
        PhoneRegisterCheckCodeActivity.start(PhoneRegisterActivity.this, account, regionCode, regionPhoneCode);
    }

    @Override
    public void toVerifyPopup(String bizToken, String source) {
        // The verification result comes back through onActivityResult, where both the token and
        // constId must be present before registration is retried.
        VerifyPopupActivity.start(this, 6, bizToken, source, 1);
    }

    @Override
    public void showErrorTips(String tips) {
        setErrorTips(true, tips);
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        presenter.onPermissionGranted();
    }

    @Override
    public void onDialogPositiveClick(String dialogTag) {
        VLog.d(TAG, "onCommonPositiveClick,tag:" + dialogTag);
        // Only the overseas-number dialog continues registration, without a token and with an
        // empty constId, the same as the domestic path.
        if (OVERSEA_PHONE_TO_OVERSEA_DIALOG_TAG.equals(dialogTag)) {
            if (presenter != null) {
                presenter.reportDialogConfirm();
                submitPhoneRegister(null, "");
            }
        }
    }

    @Override
    public void onDialogNegativeClick(String dialogTag) {
        VLog.d(TAG, "onCommonNegativeClick");
        if (presenter != null) {
            presenter.reportDialogCancel();
        }
    }

    @Override
    public void onDialogCancel(String dialogTag) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with no data is ignored for every request, including a cancelled picker, so the
        // current values stay.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case VERIFY_REQUEST_CODE:
                        String bizToken = data.getStringExtra("token");
                        String source = data.getStringExtra("constId");
                        // Registration is retried only when both extras are non-empty. A partial
                        // result is dropped silently.
                        if (!TextUtils.isEmpty(bizToken) && !TextUtils.isEmpty(source)) {
                            presenter.register(account, regionCode, AreaCodeUtils.trimAreaCode(regionPhoneCode), bizToken, source);
                        }
                        break;
                    case CHOOSE_REGIONCODE_REQUEST_CODE:
                        String newRegionCode = data.getStringExtra("regionPhoneCode");
                        // The new code updates the stored field, the shown text, the input's area
                        // code and the spoken description, so they all stay in step.
                        regionPhoneCode = newRegionCode;
                        regionCodeView.setText(regionPhoneCode);
                        phoneEditView.setAreaCode(regionPhoneCode);
                        updateRegionDescription();
                        break;
                    case CHOOSE_REGIONREQUEST_CODE:
                        String region = data.getStringExtra("regionName");
                        String regionCode = data.getStringExtra("regionCode");
                        // regionCode decides the domestic or overseas path on Next. regionName
                        // stops refreshRegion from overwriting the shown name.
                        this.regionCode = regionCode;
                        this.regionName = region;
                        regionNameView.setText(region);
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // The shown area code and the space-stripped number are captured before
                // validation, so the values in use are the ones registration will send.
                regionPhoneCode = regionCodeView.getText().toString();
                account = phoneEditView.getText().replace(" ", "");
                if (!checkPhoneValid()) {
                    return;
                }
                // 非中国地区的调用流程
                boolean domesticRegion = "CN".equals(regionCode);
                if (!domesticRegion) {
                    if ("86".equals(AreaCodeUtils.trimAreaCode(regionPhoneCode))) {
                        // 非中国地区中国手机号二次确认流程
                        showDevPhoneToOverseaDialog();
                    } else {
                        // 非中国地区非中国手机号二次确认流程
                        showOverseaPhoneToOverseaDialog();
                    }
                } else {
                    // 中国地区
                    submitPhoneRegister(null, "");
                }
                break;
            case R.id.region_container:
                // Clicks that FunctionUtils.isNotRapidClick rejects are dropped before the agreement
                // check.
                if (!FunctionUtils.isNotRapidClick()) {
                    return;
                }
                if (isAgreementAccepted()) {
                    // Despite its field name, this container opens the area-code picker in mode 1,
                    // and its result arrives under CHOOSE_REGIONCODE_REQUEST_CODE.
                    ChoseRegionActivity.start(this, 1, CHOOSE_REGIONCODE_REQUEST_CODE);
                } else {
                    showToast(R.string.accept_agreement_tip, 0);
                }
                break;
            case R.id.region_code_container:
                // The same rapid-click filter applies here. This container opens the region-name
                // picker in mode 2, and its result arrives under CHOOSE_REGIONREQUEST_CODE.
                if (!FunctionUtils.isNotRapidClick()) {
                    return;
                }
                if (isAgreementAccepted()) {
                    ChoseRegionActivity.start(this, 2, CHOOSE_REGIONREQUEST_CODE);
                } else {
                    showToast(R.string.accept_agreement_tip, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into a destroyed screen. The presenter
        // is always set in findViews before this runs.
        presenter.detach(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The values shown on screen are saved, not only the fields, so a number typed but never
        // submitted also survives recreation.
        outState.putString("KEY_TVREGION", regionNameView.getText().toString());
        outState.putString("KEY_TVREGIONPHONECODE", regionCodeView.getText().toString());
        outState.putString("KEY_CETPHONENUMBER", phoneEditView.getText().toString());
        outState.putString("account", account);
        outState.putString("chooseRegionCode", regionCode);
    }

}
