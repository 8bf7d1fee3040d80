/*
 * Collects the account for the first register step, either a phone number with a dialing code or
 * an email address, and hands it to the presenter for checking. The register type arrives as an
 * intent extra set by start. initViews reads it, and setupPage reads it again along with any
 * prefilled account and country code and fills the screen. setupPage also asks AccountConfig for
 * the region mode, whose answer arrives through a callback, while country and dialing code picks
 * come back through onActivityResult under request codes 10000 and 10001. The next button
 * validates the input, may show a region tips dialog, then calls checkAccount. The presenter
 * answers through showVerifyPopup, whose result re-sends the check with a token, or through
 * openRegisterSet, which passes account, regionCode and regionPhoneCode on.
 */
package com.evmerel.account.activity;

import com.evmerel.account.function.web.BannerWebActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.RegionMode;
import com.evmerel.account.contract.RegisterContract;
import com.evmerel.account.base.data.config.AccountConfig;
import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.presenter.RegisterPresenter;
import com.evmerel.account.report.ReportEventIds;
import com.evmerel.account.report.ReportManager;
import com.evmerel.account.utils.AccountFormatUtils;
import com.evmerel.account.utils.InputUtils;
import com.evmerel.account.utils.SpUtils;
import com.evmerel.account.base.widget.BBKAccountButton;
import com.evmerel.account.base.widget.CustomEditView;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import com.evmerel.account.base.activity.BaseDialogActivity;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.feature.login.web.UserAgreementActivity;
import com.evmerel.account.function.captcha.VerifyPopupActivity;
import com.evmerel.account.function.web.ChoseRegionActivity;

/**
 * @Description 注册页面第一步
 * 1、选择国家区号、输入账号
 * 2、验证中心校验账号是否可信
 * 3、不可信，输入验证码，并调接口校验验证码解锁
 * 4、可信，直接进入继续注册流程
 */
public class RegisterActivity extends BaseWhiteActivity implements
        View.OnClickListener, RegisterContract.IView {

    private static final String TAG = "RegisterActivity";

    //注册方式 1 手机号; 2 邮箱
    private int registerType;
    private TextView regionText;
    private TextView regionPhoneCodeText;
    private CustomEditView phoneNumberEdit;
    private TextView userAgreementText;
    /**
     * RegisterPresenter
     */
    private RegisterContract.Presenter presenter;
    /**
     * Created in initViews. Every report method below sends the shared report parameters plus
     * regtype through it.
     */
    private ReportManager reporter;

    private CustomEditView emailEdit;
    private TextView phoneOrEmailLabel;
    private ViewGroup phoneNumberLayout;
    private ViewGroup emailLayout;
    private ViewGroup regionLayout;
    private BBKAccountButton nextButton;
    private ViewGroup policyGroup;
    private TextView policyText;
    private CheckBox policyCheckBox;
    /**
     * 区号图标
     */
    private ImageView downArrow;
    /**
     * 账号输入框内容
     */
    private String account;
    /**
     * 国内用户默认手机区号（86)  +86
     */
    private String regionPhoneCode;
    /**
     * 国家区号（CN)
     */
    private String regionCode;
    /**
     * 国家名称（中国)
     */
    private String regionName;
    /**
     * 手机账号的国家码
     */
    private String accountCountryCode;
    /**
     * 帐号，手机号码或者邮箱地址
     */
    private String accountNumber;
    /**
     * Built anew on each showAccountTipsDialog call, so the field holds only the latest dialog.
     */
    private com.vivo.frameworksupport.widget.LoadingDialog tipsDialog;
    private LinearLayout explanationLayout;

    /**
     * Only the register type travels in the intent. Any value other than 1 shows the email layout,
     * and on next it runs neither the phone nor the email check before the request.
     */
    public static void start(BaseDialogActivity srcActivity, int registerType) {
        Intent intent = new Intent(srcActivity, RegisterActivity.class);
        intent.putExtra("registerType", registerType);
        srcActivity.startActivity(intent);
    }

    /**
     * The layout must be set before initViews, because every findViewById there reads from it.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.account_register_page_activity);
        initViews();
    }

    /** Runs once the privacy policy is agreed and every permission is granted. */
    public void onPageReady() {
        // The page exposure report is the only effect. It can run more than once: from initViews,
        // and again from each check of the policy box.
        reportPageShown();
    }

    /** Whether the privacy policy is agreed and every permission is granted. */
    private boolean isPageReady() {
        // Evaluated fresh on every call, so agreeing to the policy later changes the result.
        return isPrivacyAgreed() && isAllPermissionGranted();
    }

    @Override
    protected void applyNavigationIcon() {
        // setupPage is tied to this hook rather than to initContent, so texts, the region request
        // and every click listener exist only once the base class has called it.
        super.applyNavigationIcon();
        setupPage();
    }

    private void initViews() {
        regionText = (TextView) findViewById(R.id.tv_region);
        regionPhoneCodeText = (TextView) findViewById(R.id.tv_region_phone_code);
        phoneNumberEdit = (CustomEditView) findViewById(R.id.cet_phone_number);
        userAgreementText = (TextView) findViewById(R.id.tv_user_agreement);
        emailEdit = (CustomEditView) findViewById(R.id.cet_email);
        phoneOrEmailLabel = (TextView) findViewById(R.id.tv_phone_or_email_label);
        phoneNumberLayout = (ViewGroup) findViewById(R.id.layout_phone_number);
        emailLayout = (ViewGroup) findViewById(R.id.layout_email);
        regionLayout = (ViewGroup) findViewById(R.id.layout_region);
        nextButton = (BBKAccountButton) findViewById(R.id.btn_next);
        policyGroup = (ViewGroup) findViewById(R.id.policy_group);
        policyText = (TextView) findViewById(R.id.policy_text);
        policyCheckBox = (CheckBox) findViewById(R.id.policy_checkbox);
        explanationLayout = (LinearLayout) findViewById(R.id.iqoo_explanation_layout);
        // The explanation area is made visible only when both checks hold. Otherwise the
        // visibility from the layout is kept.
        if (SpUtils.isIqoo() && CountryHelper.getInstance().isOverseas()) {
            //显示说明区域
            explanationLayout.setVisibility(View.VISIBLE);
        }
        downArrow = (ImageView) findViewById(R.id.down_arrow);
        // The presenter takes this activity as its view and is detached in onDestroy.
        presenter = new RegisterPresenter(this);
        reporter = new ReportManager();
        if (getIntent() != null) {
            // A missing extra gives 2, the email flow. setupPage reads the same extra again with
            // the same default.
            registerType = getIntent().getIntExtra("registerType", 2);
        }
        // When the calling package is the setup wizard on ROM 11.5 or later, the agreement link is
        // swapped for a policy checkbox and next stays disabled until the box is checked.
        if ("com.vivo.setupwizard".equals(loginPkgName)) {
            //开机向导
            float verCode = SpUtils.getRomVersion();
            // Example: ROM 11.5 takes this branch and sends no report here, leaving it to the
            // checkbox listener. ROM 11.0 falls through and reports at once if the page is ready.
            if (verCode >= 11.5f) {
                userAgreementText.setVisibility(View.GONE);
                policyGroup.setVisibility(View.VISIBLE);
                nextButton.setEnabled(false);
            } else if (isPageReady()) {
                onPageReady();
            }
        } else if (isPageReady()) {
            onPageReady();
        }
    }

    /**
     * Re-reads the intent extras, so accountNumber and accountCountryCode are only ever set here.
     * It then fills hints, the prefilled account and region texts, and wires every click listener.
     */
    private void setupPage() {
        setToolbarTitle(getString(R.string.register_title));
        //本地化调整
        if (CountryHelper.getInstance().isOverseas()) {
            phoneNumberEdit.setHintText(getString(R.string.phone_tips));
            emailEdit.setHintText(getString(R.string.email_address));
        } else {
            phoneNumberEdit.setHintText(getString(R.string.phone_number_hint));
            emailEdit.setHintText(getString(R.string.email_hint));
        }
        // Any exception while reading extras is only logged, and the fields keep their current
        // values.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                registerType = intent.getIntExtra("registerType", 2);
                accountNumber = intent.getStringExtra("accountNumber");
                accountCountryCode = intent.getStringExtra("accountCountryCode");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        // The callback can arrive after this method returns. It does nothing once the activity is
        // finishing, logs and stops on a null mode, and keeps a region already picked.
        AccountConfig.getInstance().fetchRegionModeWithListener(new AccountConfig.AccountRegionModeListener() {
            @Override
            public void onRegionModeResult(RegionMode regionMode) {
                if (!isFinishing()) {
                    if (regionMode == null) {
                        VLog.e(TAG, "regionMode is null");
                        return;
                    }
                    if (registerType == 1) {
                        // The region's default dialing code is shown only while regionPhoneCode is
                        // still empty, that is, before a 10001 pick or a phone next press. A
                        // country code from the intent then overrides it.
                        if (TextUtils.isEmpty(regionPhoneCode)) {
                            regionPhoneCodeText.setText(regionMode.getRegionPhoneCode());
                        }
                        if (!TextUtils.isEmpty(accountCountryCode)) {
                            // Example: extra "44" is shown as "+44", while "+44" is shown as it
                            // is.
                            if (accountCountryCode.startsWith("+")) {
                                regionPhoneCodeText.setText(accountCountryCode);
                            } else {
                                regionPhoneCodeText.setText("+" + accountCountryCode);
                            }
                        }
                    }
                    // A country picked through request 10000 sets regionName first, so that choice
                    // is kept.
                    if (TextUtils.isEmpty(regionName)) {
                        regionName = regionMode.getRegionName();
                        regionText.setText(regionName);
                    }
                }
            }
        });

        // regionCode comes from CountryHelper here, not from the callback. A country picked later
        // replaces it.
        regionCode = CountryHelper.getInstance().getRegionCode();
        // The link colour inside the agreement string is swapped before HTML parsing, so the
        // rendered link takes the new colour.
        userAgreementText.setText(Html.fromHtml(getString(R.string.register_user_agreement)
                .replace("#009bfd", "#579cf8")));
        if ("com.vivo.setupwizard".equals(loginPkgName)) {
            float verCode = SpUtils.getRomVersion();
            if (verCode >= 11.5f) {
                // Each check agrees the privacy policy and may report the page again. Unchecking
                // only disables next.
                policyCheckBox.setOnCheckedChangeListener(new CompoundButton
                        .OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        nextButton.setEnabled(isChecked);
                        if (isChecked) {
                            // Agreeing here is what can make isPageReady true, so the exposure
                            // report may follow on the same check.
                            agreePrivacyFromDialog();
                            if (isPageReady()) {
                                onPageReady();
                            }
                        }
                    }
                });
                Spanned agrStr = Html.fromHtml(getString(R.string.setup_policy_text));
                // Each link tapped in the policy text is opened through BannerWebActivity with
                // that link's value.
                FunctionUtils.setLinkText(agrStr, policyText, BaseLib.getContext(), new LinkClickListener() {
                    @Override
                    public void onLinkClick(String link) {
                        BannerWebActivity.startWithUrl(RegisterActivity.this, link);
                    }
                });
                // A transparent highlight colour hides the tap highlight on the linked text.
                policyText.setHighlightColor(getResources().getColor(android.R.color.transparent));
            }
        }
        if (registerType == 1) {
            phoneOrEmailLabel.setText(R.string.phone_number);
            phoneNumberLayout.setVisibility(View.VISIBLE);
            emailLayout.setVisibility(View.GONE);
            //获取手机号
            String phoneStr = SpUtils.getLocalPhoneNumber(getApplicationContext());
            if (!TextUtils.isEmpty(phoneStr)) {
                phoneNumberEdit.setText(phoneStr);
            }
        } else {
            phoneOrEmailLabel.setText(R.string.email);
            phoneNumberLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.VISIBLE);
        }
        // accountNumber goes into the phone field whatever the register type, replacing any local
        // number put there above.
        if (!TextUtils.isEmpty(accountNumber)) {
            phoneNumberEdit.setText(accountNumber);
        }
        // All five views share onClick, which dispatches on the view id.
        regionPhoneCodeText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
        downArrow.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
    }

    /**
     * Request code 1 ties the popup result to case 1 of onActivityResult, which re-sends the
     * account check with the returned token and constId.
     */
    @Override
    public void showVerifyPopup(String hintTitle, String hintMessage) {
        //启动验证窗口
        VerifyPopupActivity.startPopup(this, 6,
                hintTitle, hintMessage, 1);
    }

    /**
     * Passes the account and the region values from the last next press or pick. In the email flow
     * regionPhoneCode is set only by a 10001 pick, so it may still be null.
     */
    @Override
    public void openRegisterSet() {
        RegisterSetActivity.start(this, registerType, account,
                regionCode, regionPhoneCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_region_phone_code:
            case R.id.down_arrow:
                //选择国家区号
                ChoseRegionActivity.startForResult(this, 1, 10001);
                break;
            case R.id.layout_region:
                //选择国家
                ChoseRegionActivity.startForResult(this, 2, 10000);
                break;
            case R.id.btn_next:
                //点击下一步
                if (registerType == 1) {
                    //根据账号类型进行账号合法性检查
                    regionPhoneCode = regionPhoneCodeText.getText().toString();
                    account = phoneNumberEdit.getText();
                    // A failed phone check returns before any request is sent.
                    if (!InputUtils.checkPhoneNumber(this, account)) {
                        return;
                    }
                } else if (registerType == 2) {
                    account = emailEdit.getText();
                    if (TextUtils.isEmpty(account)) {
                        showToast(R.string.email_hint, Toast.LENGTH_SHORT);
                        return;
                    }
                    if (!AccountFormatUtils.isEmailValid(account)) {
                        showToast(R.string.check_email_error, Toast.LENGTH_SHORT);
                        return;
                    }
                }
                // The tips dialog appears only for a non-CN region on a domestic build. Example:
                // "HK" with isOverseas false shows it, while "cn" goes straight to the request
                // because the compare ignores case.
                if (!"CN".equalsIgnoreCase(regionCode) && !CountryHelper.getInstance().isOverseas()) {
                    showAccountTipsDialog();
                } else {
                    String str = null;
                    // The loading dialog goes up first. The first check is then sent with a null
                    // token and an empty constId, which the verify popup path fills in later.
                    showLoadingDialog(str);
                    //发起校验请求
                    presenter.checkAccount(registerType, account, regionCode,
                            AccountFormatUtils.formatPhoneCode(regionPhoneCode), null, "");
                }
                break;
            case R.id.tv_user_agreement:
                // The agreement page gets the current regionCode, which a country pick may already
                // have replaced.
                Intent intent = new Intent(this, UserAgreementActivity.class);
                //传递国家码
                intent.putExtra("regionCode", regionCode);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    //启动验证的返回页面
                    String constId = data.getStringExtra("constId");
                    String token = data.getStringExtra("token");
                    // The account is re-checked only when both token and constId came back.
                    // Otherwise nothing is sent and the page stays as it is.
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(constId)) {
                        presenter.checkAccount(registerType, account, regionCode,
                                AccountFormatUtils.formatPhoneCode(regionPhoneCode), token, constId);
                    }
                    break;
                case 10000:
                    // A country pick updates both regionCode and regionName. The tips dialog
                    // message reads the name, and setupPage's region callback then keeps it.
                    String regionName = data.getStringExtra("regionName");
                    regionCode = data.getStringExtra("regionCode");
                    this.regionName = regionName;
                    regionText.setText(regionName);
                    break;
                case 10001:
                    //选择区际区号
                    regionPhoneCode = data.getStringExtra("regionPhoneCode");
                    // The picked code is stored as shown; formatPhoneCode adapts it each time a
                    // request is sent.
                    regionPhoneCodeText.setText(regionPhoneCode);
                    break;
            }
        }
    }


    /**
     * The message is formatted with the regionName field, set by a country pick or the region
     * default. Cancel sends nothing, and OK sends the check request.
     */
    public void showAccountTipsDialog() {
        tipsDialog = new com.vivo.frameworksupport.widget.LoadingDialog(this);
        // Example: with a picked country, its name fills the format slot. If regionName is still
        // null, String.format writes "null" in its place.
        String content = String.format(getString(R.string.register_account_tips), regionName);
        tipsDialog.a(R.string.cue);
        tipsDialog.b(content);
        tipsDialog.b(getString(R.string.sdkplugin_cancel_btn),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel reports first and then cancels the dialog; no request is sent.
                        reportTipsCancelled();
                        dialog.cancel();
                    }
                });

        tipsDialog.a(getString(R.string.ok_label),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK reports, shows loading, then sends the same first check as the direct
                        // path in onClick, using the account and region fields as they are at tap
                        // time.
                        reportTipsConfirmed();
                        String str = null;
                        showLoadingDialog(str);
                        //发起校验请求
                        presenter.checkAccount(registerType, account, regionCode,
                                AccountFormatUtils.formatPhoneCode(regionPhoneCode), null, "");
                    }
                });
        tipsDialog.c();
        tipsDialog.d();
        // The exposure report is sent only after the dialog setup calls.
        reportTipsShown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter created in initViews is detached from this view once the activity is
        // destroyed.
        presenter.detachView(this);
    }

    /* 接入埋点 */
    public void reportPageShown() {
        // Every report starts from getReportParams and adds regtype as the decimal register type,
        // for example "1" for phone.
        HashMap<String, String> params = getReportParams();
        params.put("regtype", String.valueOf(registerType));
        // Each event id comes from the ReportEventIds singleton. The four report methods differ
        // only in that id.
        reporter.reportEvent(ReportEventIds.getInstance().getRegisterPageExposureId(), params);
    }

    public void reportTipsShown() {
        HashMap<String, String> params = getReportParams();
        params.put("regtype", String.valueOf(registerType));
        reporter.reportEvent(ReportEventIds.getInstance().getRegisterTipsExposureId(), params);
    }

    public void reportTipsConfirmed() {
        HashMap<String, String> params = getReportParams();
        params.put("regtype", String.valueOf(registerType));
        reporter.reportEvent(ReportEventIds.getInstance().getRegisterTipsConfirmId(), params);
    }

    public void reportTipsCancelled() {
        HashMap<String, String> params = getReportParams();
        params.put("regtype", String.valueOf(registerType));
        reporter.reportEvent(ReportEventIds.getInstance().getRegisterTipsCancelId(), params);
    }
}
