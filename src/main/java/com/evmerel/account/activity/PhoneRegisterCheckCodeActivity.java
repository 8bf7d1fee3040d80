/*
 * Drives the SMS-code step of phone registration, taking the phone number and region codes from
 * the launching intent. Once permissions are granted it starts the resend countdown, asks the
 * presenter to send a code and may start an SMS listener whose result comes back through fillCode.
 * The next button stays disabled until the code reaches the required length, and a tap hands the
 * code to the presenter for verification. The presenter answers through the CheckCodeView
 * callbacks, which either show an error, restart or reset the timer, or open the password,
 * fast-login or replay-account page with the stored phone data.
 */
package com.evmerel.account.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.permission.PermissionManager;
import com.evmerel.account.base.utils.ToolbarUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.contract.CheckCodePresenter;
import com.evmerel.account.contract.CheckCodeView;
import com.evmerel.account.presenter.CheckCodePresenterImpl;
import com.evmerel.account.sms.SmsObserver;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.widget.CustomEditView;
import com.evmerel.account.widget.ErrorTipsLayout;
import com.evmerel.account.widget.VdividerLineView;
import com.evmerel.account.widget.VerifyCodeTimerTextView;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

public class PhoneRegisterCheckCodeActivity extends BaseWhiteActivity implements CheckCodeView {

    private static final String TAG = "PhoneRegisterCheckCodeActivity";

    /**
     * Code length that gates the next button; longer input is trimmed to this length.
     */
    private static int maxCodeLength = 6;

    private CheckCodePresenter presenter;
    private LinearLayout rootLayout;
    private VdividerLineView dividerLine;
    private ErrorTipsLayout errorTips;
    private TextView phoneHintText;
    private CustomEditView codeEdit;
    private VerifyCodeTimerTextView resendTimer;
    private VButton nextButton;

    private String accountPhoneNum;
    private String regionCode;
    private String regionPhoneCode;

    /**
     * 初始化view
     */
    private void initViews() {
        // The presenter is created here, before any listener that uses it is attached in initData.
        presenter = new CheckCodePresenterImpl(this);
        dividerLine = findViewById(R.id.divider_line);
        errorTips = findViewById(R.id.error_tips);
        phoneHintText = findViewById(R.id.phone_hint_text);
        codeEdit = findViewById(R.id.code_edit);
        resendTimer = findViewById(R.id.resend_timer);
        nextButton = findViewById(R.id.btn_next);
        rootLayout = findViewById(R.id.root_container);

        FunctionUtils.setTextWeight((TextView) findViewById(R.id.resend_text), 60);
        FunctionUtils.setNightMode(findViewById(R.id.divider_line), 0);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.f_v_activity_register_checkcode);
        initViews();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // initData must run first so the phone and region fields are filled before
        // onAllPermissionGranted2 sends the first code with them.
        initData();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    /**
     * 根据intent和view交互等初始化data
     */
    private void initData() {
        try {
            // If there is no intent the method returns here, before the hint text and the
            // listeners below are set.
            if (getIntent() == null) {
                return;
            }
            accountPhoneNum = getIntent().getStringExtra("accountPhoneNum");
            regionCode = getIntent().getStringExtra("regionCode");
            regionPhoneCode = getIntent().getStringExtra("regionPhoneCode");
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        if (!TextUtils.isEmpty(accountPhoneNum)) {
            // The hint is only built when a phone number was passed, because buildPhoneHintSpan
            // searches the message for that number.
            phoneHintText.setText(buildPhoneHintSpan());
            phoneHintText.setContentDescription(getString(R.string.account_sms_send, ToolbarUtils.getInstance().toSpeakableText(FunctionUtils.formatDisplayText(accountPhoneNum))));
        }
        codeEdit.setHintText(getString(R.string.account_please_enter_verification_code));
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEdit.addTextChangeListener(new CustomEditView.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Every edit re-checks the length and clears any earlier error state.
                updateNextButtonState(s.toString());
                showCodeError(false, null);
            }

            @Override
            public void onAfterText(String s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }
        });
        codeEdit.setFocusChangeListener(new CustomEditView.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        if (FunctionUtils.isAccessibilityEnabled()) {
            codeEdit.requestFocus();
        }
        resendTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // canSendRequest can veto the resend; nothing is sent and the timer is not
                // touched.
                if (!canSendRequest()) {
                    return;
                }
                if (SmsObserver.needCheckPermission(PhoneRegisterCheckCodeActivity.this)) {
                    presenter.requestSmsPermission(new PermissionManager.PermissionCallback() {
                        @Override
                        public void onResult(boolean hasPermission) {
                            // The code is sent once the permission request returns, whatever its
                            // result, so a refused SMS permission only loses auto-fill.
                            presenter.sendVerifyCode(accountPhoneNum,
                                    AreaCodeUtils.normalizePhoneCode(regionPhoneCode), regionCode);
                        }
                    });
                } else {
                    presenter.sendVerifyCode(accountPhoneNum,
                            AreaCodeUtils.normalizePhoneCode(regionPhoneCode), regionCode);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = codeEdit.getText();
                if (TextUtils.isEmpty(code)) {
                    showToast(R.string.account_please_enter_verification_code, 0);
                    return;
                }
                if (!canSendRequest()) {
                    return;
                }
                // The order of the region arguments differs from sendVerifyCode: region code comes
                // before the normalized phone code here.
                presenter.verifyCode(accountPhoneNum, regionCode, AreaCodeUtils.normalizePhoneCode(regionPhoneCode), code);
            }
        });
    }

    /**
     * Example: "12345" (5 chars) disables the button, "123456" enables it, and "1234567" is cut to
     * "123456" before enabling.
     */
    private void updateNextButtonState(String text) {
        if (text == null) {
            return;
        }
        if (text.length() < maxCodeLength) {
            nextButton.setEnabled(false);
        } else {
            if (text.length() > maxCodeLength) {
                codeEdit.setText(text.substring(0, maxCodeLength));
            }
            nextButton.setEnabled(true);
        }
    }

    public static void start(Activity activity, String accountPhoneNum,
                             String regionCode, String regionPhoneCode) {
        Intent intent = new Intent(activity, PhoneRegisterCheckCodeActivity.class);
        intent.putExtra("accountPhoneNum", accountPhoneNum);
        intent.putExtra("regionCode", regionCode);
        intent.putExtra("regionPhoneCode", regionPhoneCode);
        activity.startActivity(intent);
    }

    /**
     * A null or empty tip leaves the previous tip text in place and only switches the error state
     * and divider colour.
     */
    private void showCodeError(boolean isError, String tip) {
        if (!TextUtils.isEmpty(tip)) {
            errorTips.setErrorTipsText(tip);
        }
        errorTips.setErrorState(isError);
        if (FunctionUtils.isAccessibilityEnabled()) {
            errorTips.announceForAccessibility(tip);
        }
        getResources();
        dividerLine.setColorWhiteToRed(isError);
    }

    @Override
    public void onCodeError(String tips) {
        showCodeError(true,tips);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result for request code 1 also closes this page.
        if (resultCode == RESULT_CANCELED && requestCode == 1) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (rootLayout == null) {
            return;
        }
        // Wide layouts get 60dp-resource side padding, others 16dp.
        if (FunctionUtils.isWideLayout(getBaseContext())) {
            FunctionUtils.setHorizontalPaddingRes(getBaseContext(), rootLayout, R.dimen.dimen_60, R.dimen.dimen_60);
        } else {
            FunctionUtils.setHorizontalPaddingRes(getBaseContext(), rootLayout, R.dimen.dimen_16, R.dimen.dimen_16);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // The countdown is started before the send so the resend link is locked while the first
        // request is in flight.
        resendTimer.startTimer();
        presenter.sendVerifyCode(accountPhoneNum, AreaCodeUtils.normalizePhoneCode(regionPhoneCode), regionCode);
        presenter.onPageShown();
        // The listener only starts when the device supports SMS reading and READ_SMS is already
        // held.
        if (FunctionUtils.isSmsReadSupported(this) && hasPermission(Manifest.permission.READ_SMS)) {
            presenter.startSmsListener();
        }
    }

    /**
     * 回填sms监听到的验证码
     */
    @Override
    public void fillCode(String verificationCode) {
        if (!TextUtils.isEmpty(verificationCode)) {
            // Setting the text runs the text-change listener, which re-checks the length for the
            // filled code.
            codeEdit.setText(verificationCode);
        }
    }

    @Override
    public void goToPwdLogin(String preAccount, String uniqueMsg, String rsaPublicKey, String vivoToken) {
        RegisterPwdLoginActivity.start(this, 1, accountPhoneNum,
                regionPhoneCode, preAccount, uniqueMsg, rsaPublicKey, vivoToken, 1, true);
    }

    @Override
    public void onVerifyResult(int count) {
        // A count of 0 restarts the SMS listener and countdown; 10117 resets the timer; any other
        // value leaves both as they are.
        if (count == 0) {
            presenter.startSmsListener();
            resendTimer.startTimer();
        } else if (count == 10117) {
            resendTimer.resetTimer();
        }
    }

    @Override
    public void goToFastLogin(String accountId, String remainTimes, String compulsoryTimes, String preAccount) {
        // The code currently in the field is passed on to the fast-login page.
        RegisterFastLoginActivity.start(this, 1, accountPhoneNum, regionPhoneCode, codeEdit.getText(), accountId, remainTimes, compulsoryTimes, preAccount);
    }

    @Override
    public void goToReplayAccount(String address, String headUrl, String accountId, String nickname, String remainTimes, String compulsoryTimes) {
        RegisterReplayAccountActivity.start(this,
                accountPhoneNum, "",
                regionPhoneCode, regionCode, address, headUrl, accountId, 1,
                nickname, remainTimes, compulsoryTimes);
    }

    @Override
    public void goToSetPassword(String randomNum) {
        PhoneRegisterSetPasswordActivity.start(this, randomNum, accountPhoneNum, regionCode, regionPhoneCode);
    }

    private SpannableStringBuilder buildPhoneHintSpan() {
        String text = getString(R.string.account_sms_send, FunctionUtils.formatDisplayText(FunctionUtils.formatPhone(this, accountPhoneNum)));
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        try {
            // If the formatted number is not found in the message, indexOf gives -1, setSpan
            // throws, and the unstyled text is returned.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")),
                    text.indexOf(FunctionUtils.formatDisplayText(accountPhoneNum)),
                    text.indexOf(FunctionUtils.formatDisplayText(accountPhoneNum)) + FunctionUtils.formatDisplayText(accountPhoneNum).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        return builder;
    }
}
