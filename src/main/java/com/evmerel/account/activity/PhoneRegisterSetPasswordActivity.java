/*
 * Drives the password step that ends a phone registration or sets a password for a replayed
 * account, using the phone, region codes and random number from the launching intent. Each edit is
 * checked for spaces and illegal characters, which controls the error tip and the next button; a
 * tap then checks length and strength before the presenter is called. pageType, set by start from
 * the caller's class, picks between registering and setting a replay password. A successful
 * registration saves the account, password and phone history, notifies the login result, and then
 * either asks the presenter for the account guide or closes the whole session.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.data.local.AccountHistoryManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.bean.AccountInfoGuideBean;
import com.evmerel.account.contract.SetPasswordPresenter;
import com.evmerel.account.contract.SetPasswordView;
import com.evmerel.account.manager.AccountManagerHelper;
import com.evmerel.account.presenter.SetPasswordPresenterImpl;
import com.evmerel.account.session.AccountSessionManager;
import com.evmerel.account.utils.AccountInfoUtils;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.widget.CustomEditView;
import com.evmerel.account.widget.ErrorTipsLayout;
import com.evmerel.account.widget.VdividerLineView;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

/**
 * Also listens for password visibility toggles so the next text callback can skip validation.
 */
public class PhoneRegisterSetPasswordActivity extends BaseWhiteActivity implements SetPasswordView, CustomEditView.OnPwdVisibilityListener {
    private SetPasswordPresenter presenter;
    private LinearLayout rootLayout;
    private VdividerLineView dividerLine;
    private ErrorTipsLayout errorTips;
    private TextView phoneHintText;
    private CustomEditView passwordEdit;
    private VButton nextButton;

    private String accountPhone;
    private String randomNum;
    private String regionCode;
    private String regionPhoneCode;

    private static final String TAG = "PhoneRegisterSetPasswordActivity";
    private int pageType; // 1 从验证码页进入  2 从Replay账号页进入
    /**
     * Set by a visibility toggle and cleared after the next onAfterText call, so exactly one
     * validation is skipped.
     */
    private boolean skipValidation;
    /**
     * Filled when the next button passes validation and read again in onRegisterSuccess to store
     * the password.
     */
    private String password;
    /**
     * True only when launched from LoginReplayAccountActivity; it selects the replay presenter
     * calls.
     */
    private boolean keyPageIsLoginReplay;

    /**
     * 初始化view
     */
    private void initViews() {
        presenter = new SetPasswordPresenterImpl(this);
        rootLayout = findViewById(R.id.root_container);
        dividerLine = findViewById(R.id.set_pwd_divider_line);
        errorTips = findViewById(R.id.set_pwd_error_tips);
        phoneHintText = findViewById(R.id.phone_hint_text);
        passwordEdit = findViewById(R.id.password_edit);
        nextButton = findViewById(R.id.btn_finish);
        passwordEdit.setPwdEditView(true);
        passwordEdit.setPwdToggleEnabled(true);
        // Caps the field at 16 characters; validatePassword requires at least 8.
        passwordEdit.setMaxLength(16);
        passwordEdit.setPwdVisibilityListener(PhoneRegisterSetPasswordActivity.this);
        passwordEdit.addTextChangeListener(new CustomEditView.TextChangeListener() {
            @Override
            public void onAfterText(String s) {
                // The flag is cleared whether or not validation ran, so only the first callback
                // after a toggle is skipped.
                if (!skipValidation) {
                    validateInput(s);
                }
                skipValidation = false;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }
        });
    }

    @Override
    public void onPwdVisibilityChanged(boolean isVisible) {
        skipValidation = true;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.f_v_activity_register_set_password);
        initViews();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // initData runs first so pageType, randomNum and keyPageIsLoginReplay are read before
        // onAllPermissionGranted2 uses them.
        initData();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    /**
     * 根据intent和view交互初始化data
     */
    private void initData() {
        passwordEdit.setHintText(getString(R.string.account_set_new_pwd_hint));
        try {
            if (getIntent() == null) {
                return;
            }
            accountPhone = getIntent().getStringExtra("accountPhone");
            randomNum = getIntent().getStringExtra("randomNum");
            regionCode = getIntent().getStringExtra("regionCode");
            regionPhoneCode = getIntent().getStringExtra("regionPhoneCode");
            pageType = getIntent().getIntExtra("pageType", 0);
            // The extra key spelling must match the one written in start.
            keyPageIsLoginReplay = getIntent().getBooleanExtra("keyPageIsloginReplay", false);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
        if (!TextUtils.isEmpty(accountPhone)) {
            phoneHintText.setText(getString(R.string.account_verificationcode_with_spacing) + " " + accountPhone);
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two checks run: this activity's length and strength check, then
                // PasswordUtils.checkPassword, which can also stop the request.
                if (validatePassword()) {
                    // 密码校验通过才继续
                    password = passwordEdit.getText();
                    if (!PasswordUtils.checkPassword(PhoneRegisterSetPasswordActivity.this, password)) {
                        return;
                    }
                    showLoadingDialog(null);
                    // pageType 2 sets the password for a replayed account; 1, or 0 when the caller
                    // was none of the three known classes, registers a new account.
                    if (pageType == 2) {
                        presenter.setPasswordForReplay(accountPhone, AreaCodeUtils.normalizePhoneCode(regionPhoneCode), regionCode, password, randomNum, keyPageIsLoginReplay);
                    } else {
                        presenter.register(accountPhone, randomNum, password, regionCode, AreaCodeUtils.normalizePhoneCode(regionPhoneCode));
                    }
                }
            }
        });
    }

    public static void start(Activity activity, String randomNum, String accountPhone,
                             String regionCode, String regionPhoneCode) {
        Intent intent = new Intent(activity, PhoneRegisterSetPasswordActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("accountPhone", accountPhone);
        intent.putExtra("regionCode", regionCode);
        intent.putExtra("regionPhoneCode", regionPhoneCode);
        // The caller's class picks the flow: the check-code page gives 1, either replay page gives
        // 2, and only the login replay page sets the extra flag.
        if (activity instanceof PhoneRegisterCheckCodeActivity) {
            intent.putExtra("pageType", 1);
        } else if (activity instanceof RegisterReplayAccountActivity) {
            intent.putExtra("pageType", 2);
        } else if (activity instanceof LoginReplayAccountActivity) {
            intent.putExtra("pageType", 2);
            intent.putExtra("keyPageIsloginReplay", true);
        }

        activity.startActivity(intent);
    }

    private boolean validatePassword() {
        Resources resources = getResources();
        String pwd = passwordEdit.getText();
        String hintMsg;
        boolean showTip = true;
        boolean isOK = false;
        // Example: "abc123" (6 chars) fails on length; "abcdefgh" reaches isValidPassword, and
        // only a valid password hides the tip and returns true.
        if (pwd.length() < 8) {
            hintMsg = resources.getString(R.string.account_password_length_error);
            showTip = true;
        } else {
            boolean isValid = PasswordUtils.isValidPassword(pwd);
            if (!isValid) {
                hintMsg = resources.getString(R.string.account_retrieve_password_two_tip);
                isOK = false;
                showTip = true;
            } else {
                hintMsg = resources.getString(R.string.account_password_input_tip);
                isOK = true;
                showTip = false;
            }
        }
        if (!TextUtils.isEmpty(hintMsg)) {
            errorTips.setErrorTipsText(hintMsg);
        }
        if (!isOK) {
            // Accessibility users hear the error before the button label, such as the tip text
            // followed by a comma and "next".
            nextButton.setContentDescription(hintMsg + "," + getString(R.string.account_next));
        } else {
            nextButton.setContentDescription(getString(R.string.account_next));
        }
        // 如果通过校验隐藏提示布局，否则显示提示布局
        dividerLine.setColorWhiteToRed(showTip);
        errorTips.setTipsVisible(showTip);
        return isOK;
    }

    private void validateInput(CharSequence text) {
        // The button starts disabled on every edit and is enabled only when non-empty text passes
        // the character scan.
        nextButton.setEnabled(false);
        Resources resources = getResources();
        boolean isUseful;
        String hintMsg = "";
        if (text == null) {
            text = "";
        }
        String textStr = text.toString();
        if (!TextUtils.isEmpty(textStr)) {
            boolean spaceError = false;
            boolean letterNumPunElse = false;
            if (textStr.length() > 0) {
                // The scan stops at the first offending character, so the first problem in the
                // string sets the message: "ab c#" reports the space, "a#b c" reports the illegal
                // character.
                for (int i = 0; i < textStr.length(); i++) {
                    String ch = textStr.charAt(i) + "";
                    if (ch.equals(" ")) {//空格
                        spaceError = true;
                        hintMsg = resources.getString(R.string.account_contains_spaces);
                    } else {
                        isUseful = PasswordUtils.isIllegalChar(ch);//非法字符
                        if (isUseful) {
                            letterNumPunElse = true;
                            hintMsg = resources.getString(R.string.account_set_new_pwd_invalid_char_error);
                        }
                    }
                    //空格优先，其次letterNumPunElse
                    if (spaceError || letterNumPunElse) {
                        break;
                    }
                }
                if (spaceError || letterNumPunElse) {
                    isUseful = false;
                } else {
                    hintMsg = resources.getString(R.string.account_password_input_tip);
                    isUseful = true;
                    nextButton.setEnabled(true);
                }
            } else {
                isUseful = false;
            }
        } else {
            // Empty text shows the neutral tip with the error layout hidden, while the button
            // stays disabled from the first step.
            hintMsg = resources.getString(R.string.account_password_input_tip);
            isUseful = true;
        }
        if (!TextUtils.isEmpty(hintMsg)) {
            errorTips.setErrorTipsText(hintMsg);
        }
        if (!isUseful) {
            nextButton.setContentDescription(hintMsg + "," + getString(R.string.account_next));
        } else {
            nextButton.setContentDescription(getString(R.string.account_next));
        }
        // 如果通过校验隐藏提示布局，否则显示提示布局
        dividerLine.setColorWhiteToRed(!isUseful);
        errorTips.setTipsVisible(!isUseful);
    }

    @Override
    public void onRegisterSuccess(AccountInfoEx accountInfoEx) {
        AccountInfoUtils.saveAccountInfo(accountInfoEx);
        // The password saved here is the one read from the field on the last next-button tap.
        AccountManagerHelper.getInstance().savePassword(password, accountInfoEx.getVivotoken());

        if (!TextUtils.isEmpty(accountPhone)) {
            //保存手机号码到手机号历史
            AccountHistoryManager.getInstance().addHistory(3,
                    new AccountHistoryBean(accountPhone, regionPhoneCode));
        }

        // With the improveuserinfo preference set, the result is notified with the last argument
        // true and the guide is requested; onAccountGuide then closes the session.
        if (PreferenceUtils.getBoolean(this, "improveuserinfo")) {
            AccountManagerHelper.getInstance().notifyLoginResult(PhoneRegisterSetPasswordActivity.class.getSimpleName(), -1,
                    accountInfoEx, loginFrom, callerPackage, callerDetail, true);
            showLoadingDialog(null);
            presenter.requestAccountGuide();
        } else {
            AccountManagerHelper.getInstance().notifyLoginResult(PhoneRegisterSetPasswordActivity.class.getSimpleName(), -1,
                    accountInfoEx, loginFrom, callerPackage, callerDetail, false);
            // Without the guide step, every page of the account session is closed straight after
            // notifying.
            AccountSessionManager.getInstance().finishAll();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (rootLayout == null) {
            return;
        }
        int paddingTop = 0;
        int paddingStart = 0;
        int paddingEnd = 0;
        int paddingBottom = 0;
        // Only the side padding changes with width; top and bottom padding are reset to 0.
        if (FunctionUtils.isWideLayout(getBaseContext())) {
            paddingStart = (int) FunctionUtils.getDimension(getBaseContext(), R.dimen.dimen_60);
            paddingEnd = (int) FunctionUtils.getDimension(getBaseContext(), R.dimen.dimen_60);
        } else {
            paddingStart = (int) FunctionUtils.getDimension(getBaseContext(), R.dimen.dimen_16);
            paddingEnd = (int) FunctionUtils.getDimension(getBaseContext(), R.dimen.dimen_16);
        }
        rootLayout.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(PhoneRegisterSetPasswordActivity.this);
    }

    @Override
    public void onAccountGuide(AccountInfoGuideBean accountInfoGuideBean) {
        // The guide page opens only for a non-null bean whose bizSwitch is on, but the session is
        // closed in every case.
        if (accountInfoGuideBean != null && accountInfoGuideBean.getBizSwitch()) {
            PersonalInfoGuideActivity.launch(this,  accountInfoGuideBean,
                    callerPackage, callerDetail);
        }
        AccountSessionManager.getInstance().finishAll();
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // The login-replay page reports with the random number; all other flows report with their
        // pageType.
        if (keyPageIsLoginReplay) {
            presenter.onLoginReplayPageShown(randomNum);
        } else {
            presenter.onPageShown(pageType);
        }
    }
}
