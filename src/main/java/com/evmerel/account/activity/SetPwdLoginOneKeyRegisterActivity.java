/*
 * Runs the set-login-password step of a one-key register or login flow. initContent inflates the
 * layout and finds the views; applyNavigationIcon then calls initData, which reads the launch
 * extras, creates the presenter and wires the listeners, so the presenter is null until that call.
 * Typing is checked per character as it changes, and the confirm button re-checks length and
 * format before passing the password and randomNum to the presenter. Skip and back both send an
 * empty password and call finishWithImprove, which either requests an account guide or goes
 * straight to onAccountGuideResult, where all session activities are finished.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.AccountInfoGuideBean;
import com.evmerel.account.contract.SetPwdLoginPresenter;
import com.evmerel.account.contract.SetPwdLoginView;
import com.evmerel.account.presenter.SetPwdLoginOneKeyRegisterPresenter;
import com.evmerel.account.session.AccountSessionManager;
import com.evmerel.account.widget.CustomEditView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.divider.VDivider;
import com.vivo.ic.VLog;

/**
 * 设置登录密码页面
 */
public class SetPwdLoginOneKeyRegisterActivity extends BaseWhiteActivity implements SetPwdLoginView {
    private static final String TAG = "SetPwdLoginOneKeyRegisterActivity";
    /**
     * Gates the confirm button; checkPasswordValid compares against a literal 8, so both must
     * change together.
     */
    private static int MIN_PASSWORD_LENGTH = 8;
    private SetPwdLoginPresenter presenter;
    private VButton confirmButton;
    private String randomNum;
    private String account;
    /**
     * Together with the "improveuserinfo" preference, decides whether finishWithImprove requests
     * an account guide.
     */
    private boolean isRegister;
    private TextView hintTitleView;

    private CustomEditView passwordEditView;
    private VDivider dividerView;
    private TextView errorTextView;
    private TextView tipView;
    private boolean isReplayNum;

    private String degrade;
    private String messageId;
    private TextView titleView;

    private void updateConfirmButtonState(String str) {
        // With the 16-character limit set in initView, the button is enabled only for 8 to 16
        // characters.
        if (str.length() < MIN_PASSWORD_LENGTH) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    private boolean checkPasswordValid() {
        Resources res = getResources();
        String password = passwordEditView.getText();
        String error;
        boolean flag;
        // Length is checked before format, so a short password reports length even when its format
        // is also rejected.
        if (password.length() < 8) {
            error = res.getString(R.string.pwd_count_less_eight);
            flag = false;
        } else if (!PasswordUtils.isValidFormat(password)) {
            error = res.getString(R.string.model_update_error_can_not_all_digital);
            flag = false;
        } else {
            error = res.getString(R.string.verifytoken_check_passed);
            flag = true;
        }

        if (flag) {
            // Success restores the normal divider and black text through showPasswordError.
            showPasswordError();
        } else {
            dividerView.setBackground(getDrawable(R.drawable.vigour_divide_item_error));
            errorTextView.setTextColor(res.getColor(R.color.explain_text_color));
            errorTextView.setText(error);
        }
        return flag;
    }

    private SpannableStringBuilder buildHintSpannable() {
        // A missing account yields null, which leaves the title empty.
        if (account == null) {
            return null;
        }
        // The offsets assume the formatted text puts three leading characters and one separator
        // before the account and one character after it: for an account "abcde", black covers 0–3,
        // blue covers 4–9, and black resumes at 10 up to one before the end.
        int customerInfoSize = 3;
        int accountIndex = customerInfoSize + 1;
        int accountEnd = accountIndex + account.length();
        String text = getString(R.string.pwd_login_register_title, account);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.more_black)),
            0, customerInfoSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vigour_blue_color)),
            accountIndex, accountEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.more_black)),
            accountEnd + 1, builder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_register_login);
        initView();
    }

    @Override
    protected void applyNavigationIcon() {
        VLog.d(TAG, "----- onCreateEnd -----");
        super.applyNavigationIcon();
        if (null != toolbar) {
            toolbar.setEditMode(true);
            toolbar.setRightButtonText(getString(R.string.negatve_button));
            toolbar.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.setPassword(randomNum, "");
                    presenter.reportSkip();
                    finishWithImprove();
                }
            });
        }
        initData();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    private void initData() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                account = intent.getStringExtra("account");
                randomNum = intent.getStringExtra("randomNum");
                isRegister = intent.getBooleanExtra("isRegister", false);
                isReplayNum = intent.getBooleanExtra("isReplayNum", false);
                // The int extra becomes a string, so a missing value is passed on as "0".
                degrade = String.valueOf(intent.getIntExtra("degrade", 0));
                messageId = intent.getStringExtra("messageId");
            }
        } catch (Exception e) {
            VLog.e(TAG, "Exception is: " + e);
        }
        // Built after the try block so it exists even when reading extras fails, in which case the
        // strings may be null.
        presenter = new SetPwdLoginOneKeyRegisterPresenter(this, degrade, messageId, isReplayNum);
        passwordEditView.setPwdEditView(true);
        passwordEditView.setSwitchPwdVisible(true);
        passwordEditView.setHintText(getString(R.string.vigour_edit_hint));
        titleView.setText(buildHintSpannable());

        passwordEditView.setFocusChangeListener(new CustomEditView.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hintTitleView != null) {
                    hintTitleView.setSelected(hasFocus);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Format is checked here first, then PasswordUtils.checkPassword; either failing
                // keeps the password unsent.
                if (!checkPasswordValid()) {
                    return;
                }
                String newPassword = passwordEditView.getText();
                if (!PasswordUtils.checkPassword(SetPwdLoginOneKeyRegisterActivity.this, newPassword)) {
                    return;
                }
                presenter.setPassword(randomNum, newPassword);
            }
        });

        passwordEditView.setTextChangeListener(new CustomEditView.TextChangeListener() {
            @Override
            public void onAfterText(String s) {
                checkPasswordInput(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides a tip shown by showTip and re-evaluates the button from the
                // length alone.
                tipView.setVisibility(View.GONE);
                updateConfirmButtonState(s.toString());
            }
        });
    }

    private void showPasswordError() {
        errorTextView.setText(getResources().getString(R.string.verifytoken_check_passed));
        dividerView.setBackground(getDrawable(R.drawable.vigour_divide_item_normal));
        errorTextView.setTextColor(getResources().getColor(R.color.more_black));
    }

    public static void startSetPwdLoginOneKeyRegister(Activity activity, String account, String randomNum,
        boolean isReg, boolean isReplayNum, int degrade, String messageId) {
        // Extra keys must match those read in initData; the activity is only the intent's context,
        // and the session manager launches it.
        Intent intent = new Intent(activity, SetPwdLoginOneKeyRegisterActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("account", account);
        intent.putExtra("isRegister", isReg);
        intent.putExtra("isReplayNum", isReplayNum);
        intent.putExtra("degrade", degrade);
        intent.putExtra("messageId", messageId);
        AccountSessionManager.getInstance().launch(intent);
    }

    private void checkPasswordInput(CharSequence s) {
        // The button is disabled first and re-enabled only when every character passes and the
        // minimum length is reached. Empty input shows no error but leaves the button disabled.
        confirmButton.setEnabled(false);
        String pwd = s == null ? "" : s.toString();
        boolean isPass;
        String error = "";
        Resources res = getResources();
        if (!TextUtils.isEmpty(pwd) && pwd.length() > 0) {
            isPass = true;
            int index = 0;
            while (index < pwd.length()) {
                char p = pwd.charAt(index);
                String pc = String.valueOf(p);
                // Spaces are tested before unsupported characters, so "ab c" stops at index 2 with
                // the space message.
                if (pc.equals(" ")) {
                    error = res.getString(R.string.model_update_contain_null);
                    isPass = false;
                    break;
                }
                // The loop stops at the first bad character; only a full pass reaches
                // updateConfirmButtonState.
                if (!PasswordUtils.isUnsupportedChar(pc)) {
                    index++;
                } else {
                    error = res.getString(R.string.model_update_unsupport_specify_accessory_code);
                    isPass = false;
                    break;
                }
            }
            if (isPass) {
                error = res.getString(R.string.verifytoken_check_passed);
                updateConfirmButtonState(pwd);
            }
        } else {
            error = res.getString(R.string.verifytoken_check_passed);
            isPass = true;
        }

        errorTextView.setText(error);
        if (isPass) {
            dividerView.setBackground(res.getDrawable(R.drawable.vigour_divide_item_normal));
            errorTextView.setTextColor(res.getColor(R.color.more_black));
        } else {
            dividerView.setBackground(res.getDrawable(R.drawable.vigour_divide_item_error));
            errorTextView.setTextColor(res.getColor(R.color.explain_text_color));
        }
    }

    private void initView() {
        titleView = findViewById(R.id.title);
        passwordEditView = findViewById(R.id.password_edit);
        confirmButton = findViewById(R.id.confirm_button);
        tipView = findViewById(R.id.tip_tv);
        confirmButton.setEnabled(false);
        dividerView = findViewById(R.id.divider);
        errorTextView = findViewById(R.id.password_error_tv);
        hintTitleView = findViewById(R.id.hint_title);
        // Caps input at 16 characters.
        passwordEditView.setMaxLength(16);
        FunctionUtils.adjustView(findViewById(R.id.divider), 0);
        FunctionUtils.applyTextWeight((TextView) findViewById(R.id.title_tips), 60);
    }

    @Override
    public void showTip(String msg) {
        // Empty messages are ignored and the tip keeps its current state.
        if (!TextUtils.isEmpty(msg)) {
            tipView.setText(msg);
            tipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like skip without the skip report, and the screen ends through
        // finishWithImprove instead of the default back handling.
        presenter.setPassword(randomNum, "");
        finishWithImprove();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }

    @Override
    public void onAccountGuideResult(AccountInfoGuideBean accountGuideRsp) {
        VLog.d(TAG, "------ startRegisterLoginActivity -------");
        // The guide page opens only for a non-null response with its switch on; the session
        // activities are finished in every case.
        if (accountGuideRsp != null && accountGuideRsp.getBizSwitch()) {
            PersonalInfoGuideActivity.launch(this, accountGuideRsp, callerPackage, callerSource);
        }
        AccountSessionManager.getInstance().finishAll();
    }

    @Override
    public void onAllPermissionGranted2() {
        VLog.d(TAG, "----- onAllPermissionGranted -----");
        super.onAllPermissionGranted2();
        // Tells the presenter the page is shown, with the isReplayNum flag from the launch extras.
        presenter.onPageShown(isReplayNum);
    }

    /**
     * 注册且需要完善信息时请求账号引导，否则直接结束流程
     */
    @Override
    public void finishWithImprove() {
        VLog.d(TAG, "RSP_IMPROVE_USER_INFO is: " + PreferenceUtils.getBoolean(this, "improveuserinfo"));
        if (isRegister && PreferenceUtils.getBoolean(this, "improveuserinfo")) {
            // The loading dialog covers the guide request; the flow ends when onAccountGuideResult
            // is called.
            showLoadingDialog(null);
            presenter.requestAccountGuide();
        } else {
            onAccountGuideResult(null);
        }
    }
}
