/*
 * Verification-code step of phone registration: it shows the masked number, sends a code and
 * checks what the user types. onBeforeToolbarSetup builds the presenter with an SmsObserverNew
 * bound to it and binds the views. applyStatusBarStyle reads the number, region code and phone
 * code from the intent, shows the masked number with a spoken description, and calls onCancel2
 * when all permissions are granted. onCancel2 starts the countdown, sends the code, reports the
 * page show and registers the SMS observer. A finished code is checked after a 300 ms delay, and
 * the cooling-off dialog either requests the code again or finishes with result 1.
 */
package com.evmerel.account.feature.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers;

import app.account.ui.BaseDialogActivity;
import app.account.ui.BaseLoginActivity;

import app.switchui.CommonUtils;

import app.ui.listeners.LayoutAdjustRunnable;
import app.ui.listeners.MsgNotGetClickListener;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.widget.VerificationCodeInputEditView;
import com.evmerel.account.base.widget.VerifyCodeTimerTextView;
import com.evmerel.account.feature.login.presenter.PhoneRegisterCheckCodePresenter;
import com.vivo.ic.VLog;

import datamatrix.VerifyHelper;

import sms2.SmsObserverNew;

import java.util.HashMap;
import java.util.Locale;

public class PhoneRegisterCheckCodeActivity extends BaseLoginActivity implements VerificationCodeInputEditView.OnCodeFinishListener {
    private static final String TAG = "PhoneRegisterCheckCodeActivity";

    public TextView accountPhoneInfo;
    public VerificationCodeInputEditView verificationCodeInput;
    public VerifyCodeTimerTextView getCodeButton;
    public TextView errorTips;
    public String accountPhoneNum;
    public String regionCode;
    public String account;
    public String regionPhoneCode;
    public PhoneRegisterCheckCodePresenter presenter;
    public LinearLayout bottomLayout;

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        setContentView(R.layout.account_phone_register_check_code_activity);
        // 1. 使用new创建并初始化Presenter
        presenter = new PhoneRegisterCheckCodePresenter();
        presenter.activity = this;

        // 2. 创建并注入依赖 (Dependencies)
        presenter.reportHelper = new ReportHelper();
        // Unlike the observer on the number page, this one is given the presenter and a
        // VerifyHelper.
        presenter.smsObserver = new SmsObserverNew(presenter, new VerifyHelper());
        accountPhoneInfo = findViewById(R.id.account_phone_info);
        verificationCodeInput = findViewById(R.id.verification_code);
        // This activity receives onCodeComplete and onEditAfterError from the code input.
        verificationCodeInput.setOnCodeFinishListener(this);
        getCodeButton = findViewById(R.id.get_code_btn);
        errorTips = findViewById(R.id.error_tips);
        bottomLayout = findViewById(R.id.lin_bottom);
        FontFamilyUtils.applyDefaultTextStyle(findViewById(R.id.check_code_title));
        FunctionUtils.setNightMode(0, findViewById(R.id.verify_input_divider));
        TextView msgNotGetButton = findViewById(R.id.msg_not_get);
        FontSizeUtils.limitFontSize(this, msgNotGetButton, 6);
        msgNotGetButton.setOnClickListener(new MsgNotGetClickListener(this));
        FunctionUtils.setupViewLayout(findViewById(R.id.content_container));
        FunctionUtils.setupViewLayout(findViewById(R.id.content_container_bottom));
    }

    @Override
    public final void applyStatusBarStyle() {
        super.applyStatusBarStyle();

        // A failure while reading the extras is logged, and the fields are left null.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                accountPhoneNum = intent.getStringExtra("accountPhoneNum");
                regionCode = intent.getStringExtra("regionCode");
                regionPhoneCode = intent.getStringExtra("regionPhoneCode");
            }
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        // 无 Intent 时跳过号码展示和按钮监听
        if (getIntent() != null) {
            if (!TextUtils.isEmpty(accountPhoneNum)) {
                // The wrapped number is masked for display, but the colour span below searches for
                // the mask of the unwrapped number.
                String wrapPhoneNumber = FunctionUtils.wrapBidiText(this, accountPhoneNum);
                String secretPhoneNumber = FunctionUtils.getSecretPhone(wrapPhoneNumber);
                String text = getString(R.string.login_msg_verify_code_tips, secretPhoneNumber);
                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                try {
                    // If the masked number is not found, indexOf returns -1 and setSpan throws;
                    // the catch logs it and the text is shown without the colour.
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")),
                            text.indexOf(FunctionUtils.getSecretPhone(accountPhoneNum)),
                            text.indexOf(FunctionUtils.getSecretPhone(accountPhoneNum)) + FunctionUtils.getSecretPhone(accountPhoneNum).length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    VLog.e(TAG, "", e);
                }
                accountPhoneInfo.setText(ssb);
                String accessibilitySpeakNumber = FunctionUtils.getSecretPhone(accountPhoneNum);
                if (!TextUtils.isEmpty(accessibilitySpeakNumber)) {
                    String telephoneNumberEn = "n3";
                    String telephoneNumberCh = "n1";
                    // The marker depends on whether the system language is English.
                    String telephoneNumber =
                            Locale.ENGLISH.getLanguage().equals(androidx.recyclerview.widget.ConfigLogHelpers.systemConfiguration().locale.getLanguage())
                            ? telephoneNumberEn : telephoneNumberCh;
                    String telephoneNumberPattern = "\\[" + telephoneNumber + "\\]$1";
                    try {
                        // Runs of two or more letters get an "[h1]" prefix and runs of two or more
                        // digits get the locale marker, e.g. "138****0000" becomes
                        // "[n1]138****[n1]0000" for a non-English locale.
                        accessibilitySpeakNumber = accessibilitySpeakNumber.
                                replaceAll("([a-zA-Z]{2,})", "[h1]$1");
                        accessibilitySpeakNumber = accessibilitySpeakNumber.
                                replaceAll("([0-9]{2,})", telephoneNumberPattern);
                    } catch (Exception ignored) {
                    }
                }
                // Set whenever the number is non-empty, even if the masked form came back empty.
                accountPhoneInfo.setContentDescription(getString(R.string.login_msg_verify_code_tips, accessibilitySpeakNumber));
            }
            getCodeButton.setOnClickListener(new PhoneRegisterCheckClickListener(this));
        }
        // Without all permissions granted, nothing is sent or reported here.
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        // The countdown starts before the send, whatever the send's outcome.
        getCodeButton.startCountdown();
        //发送验证码
        presenter.sendVerifyCode(accountPhoneNum, apk.zip.CommonUtils.stripPlusPrefix(regionPhoneCode), regionCode);
        if (presenter.activity != null) {
            ReportSingleton.getInstance();
            presenter.reportHelper.reportTraceEvent(
                    true,
                    ReportConstants.REGISTER_CHECK_CODE_PAGE_SHOW,
                    presenter.activity.getCommonParams()
            );
        }
        // The SMS observer is registered only with a usable SIM and READ_SMS granted.
        if (FunctionUtils.hasSimAndEnable(this)
                && PermissionsHelper.isPermissionGranted(android.Manifest.permission.READ_SMS)) {
            PhoneRegisterCheckCodeActivity view = presenter.activity;
            if (view != null) {
                presenter.smsObserver.register(view);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling request 1 closes this screen as well; any other result is ignored.
        if (resultCode == Activity.RESULT_CANCELED && requestCode == 1) {
            finish();
        }
    }

    @Override
    public final void onEditAfterError(String code) {
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("onClearText, content is :", code, TAG);
        // Any edit after an error hides the error tip.
        errorTips.setVisibility(View.GONE);
    }

    @Override
    public final void onCodeComplete(final String code) {
        // An empty code shows a prompt and sends nothing.
        if (TextUtils.isEmpty(code)) {
            setLayoutMode(R.string.register_account_verify_input, 0);
            return;
        }

        showTip(null);

        // Verification runs 300 ms later on the main handler; code is captured as final for the
        // runnable.
        MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
                    @Override
                    public final void safeRun() {
                        presenter.doVerifyCode(accountPhoneNum, regionCode, apk.zip.CommonUtils.stripPlusPrefix(regionPhoneCode), code);
                    }
                },
                300);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posted to the bottom layout's queue so the adjustment runs after the pending layout for
        // the new configuration.
        bottomLayout.post(new LayoutAdjustRunnable(0, this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        presenter.initViewIfPresent(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The same adjustment runs on each resume.
        bottomLayout.post(new LayoutAdjustRunnable(0, this));
    }

    @Override
    public final void onCommonPositiveClick(String tag) {
        if (InterpolationLogHelpers.logValueAndEquals("onCommonPositiveClick,tag:", tag, TAG, "logoutCoolingOffDialog", tag)) {
            // The register request is resent with the cooling-off random number before the
            // null-view check, so it happens even when the report is skipped.
            presenter.getVerifyCode(account);
            // 3. 上报用户点击确认的埋点
            BaseDialogActivity activity = presenter.activity;
            if (activity == null) {
                return;
            }
            HashMap<String, String> map = activity.getCommonParams();
            // "1" marks the confirm button in the REGISTER_COOLING_OFF_DIALOG_CLICK report.
            map.put("button_name", "1");
            presenter.reportHelper.reportTraceEvent(true, ReportConstants.REGISTER_COOLING_OFF_DIALOG_CLICK, map);
        }
    }

    @Override
    public final void onCommonNegativeClick(String tag) {

        // Any other tag is ignored. For this one the click is reported with "2" when an activity
        // is bound, then result 1 is set and the screen closes either way.
        if ("logoutCoolingOffDialog".equals(tag)) {
            // 3. 上报用户点击返回的埋点
            BaseDialogActivity activity = presenter.activity;
            if (activity != null) {
                HashMap<String, String> map = activity.getCommonParams();
                map.put("button_name", "2");
                presenter.reportHelper.reportTraceEvent(true, ReportConstants.REGISTER_COOLING_OFF_DIALOG_CLICK, map);
            }
            setResult(1);
            finish();
        }
    }
}
