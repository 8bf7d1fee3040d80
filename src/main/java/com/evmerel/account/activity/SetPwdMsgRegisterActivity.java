/*
 * Lets a user who is registering by SMS code set a password and finish registration. setupContent
 * reads the account, code, random number, region code and source page from the launch intent, then
 * wires the page. Each accepted text change in the password field runs checkPasswordRules, which
 * enables the next button only for text with no spaces or special characters. Tapping next runs
 * validatePassword and a second password check, then passes normalized values to the presenter's
 * register call. The presenter answers through onRegisterSuccess and onGuideSwitchResult, which
 * save the token, history and account info, then either open the guide page or close the session.
 */
package com.evmerel.account.activity;

import com.evmerel.account.function.web.BannerWebActivity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.account.data.AccountHistoryManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.ClickableSpanTextView;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.bean.AccountInfoGuideBean;
import com.evmerel.account.contract.SetPwdPresenter;
import com.evmerel.account.contract.SetPwdView;
import com.evmerel.account.helper.AccountManagerHelper;
import com.evmerel.account.manager.AccountSessionManager;
import com.evmerel.account.presenter.SetPwdMsgRegisterPresenter;
import com.evmerel.account.utils.AreaCodeUtils;
import com.evmerel.account.widget.CustomEditView;
import com.evmerel.account.widget.ErrorTipsLayout;
import com.evmerel.account.widget.VdividerLineView;
import com.torviria.widget.button.VButton;
import com.vivo.ic.BaseLib;

/**
 * 短信注册-设置密码页
 */
public class SetPwdMsgRegisterActivity extends BaseWhiteActivity implements SetPwdView,
        CustomEditView.OnPwdVisibilityListener {
    /**
     * Stays true until the first text callback, which clears it after only disabling the button,
     * so the first layout shows no error state.
     */
    private boolean firstLoad = true;
    private ClickableSpanTextView protocolText;
    private LinearLayout rootLayout;
    private TextView accountText;
    private CustomEditView passwordInput;
    private VdividerLineView dividerLine;
    private ErrorTipsLayout errorTips;
    private VButton nextButton;
    /**
     * Set by onPwdVisibilityChanged so the next onAfterText is skipped once and the flag cleared;
     * a visibility toggle then neither runs the rules nor overwrites password.
     */
    private boolean ignoreTextChange;
    /**
     * Last text accepted from the field, at most 16 characters; read by checkPasswordRules and
     * passed to savePwdToken after registration.
     */
    private String password;

    private SetPwdPresenter presenter;
    private String account;
    private String verifyCode;
    private String randomNum;
    private String regionCode;
    private String pageFrom;

    /**
     * Fails under 8 characters with the short tip, or when PasswordUtils.isValidPassword rejects
     * the text with the format tip; otherwise it sets the requirements tip and passes. For
     * example, 'abc123' (6 characters) returns false, turns the divider red and slides the tip in.
     * It also refreshes password from the field.
     */
    private boolean validatePassword() {
        Resources res = getResources();
        boolean isValid = true;
        String tips = null;
        password = passwordInput.getText();
        if (password.length() < 8) {
            tips = res.getString(R.string.short_pwd);
            isValid = false;
        } else if (!PasswordUtils.isValidPassword(password)) {
            tips = res.getString(R.string.pwd_format_error);
            isValid = false;
        } else {
            tips = res.getString(R.string.pwd_requirements);
        }
        if (!TextUtils.isEmpty(tips)) {
            errorTips.setErrorTipsText(tips);
        }
        dividerLine.setColorWhiteToRed(!isValid);
        errorTips.setSlideVisible(!isValid);

        return isValid;
    }

    /**
     * Uses views found in initViews, so that must run first. With no intent, every extra stays
     * null, and any exception while reading them is swallowed.
     */
    private void setupContent() {
        presenter = new SetPwdMsgRegisterPresenter(this);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                account = intent.getStringExtra("account");
                verifyCode = intent.getStringExtra("code");
                randomNum = intent.getStringExtra("randomNum");
                regionCode = intent.getStringExtra("regionPhoneCode");
                pageFrom = intent.getStringExtra("pageFrom");
            }
        } catch (Exception e) {

        }

        passwordInput.setPwdEditView(true);
        passwordInput.setSwitchPwdVisible(true);
        passwordInput.setHintText(getString(R.string.pwd_input));

        // Colors the account's first occurrence in the formatted label; an account of 5 characters
        // found at index 9 is colored from 9 to 14.
        if (!TextUtils.isEmpty(account)) {
            String originValue = getString(R.string.account_is, account);
            int start = originValue.indexOf(account);
            SpannableStringBuilder style = new SpannableStringBuilder(originValue);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorE13B4A)),
                    start, start + account.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            accountText.setText(style);
        }

        String usrAgreement = "https://accounts.example/usrprd/v5/pro/regpro";
        String privacyAgreement = "https://accounts.example/protocal/v5/privacy";
        // The two agreement URLs fill the string resource's format arguments, and the HTML parse
        // turns its anchors into links; a tap opens the link in BannerWebActivity with the
        // checkbox flag set.
        CharSequence content = Html.fromHtml(String.format(getString(R.string.agree_privacy_policy),
                usrAgreement, privacyAgreement));
        FunctionUtils.setLinkText(content, protocolText, BaseLib.getContext(), null, new LinkClickListener() {
            @Override
            public void onLinkClick(String link) {
                BannerWebActivity.startWithUrlAndCheckbox(SetPwdMsgRegisterActivity.this, link, true);
            }
        });
        // A transparent highlight means tapping a link leaves no colored background.
        protocolText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        protocolText.initLinkMovement();

        passwordInput.setFocusChangeListener(new CustomEditView.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration needs validatePassword and PasswordUtils.checkPassword both to pass
                // and a non-null account; otherwise the tap does nothing.
                boolean isValid = validatePassword();
                if (isValid) {
                    String pwd = passwordInput.getText();
                    boolean isPwdValid = PasswordUtils.checkPassword(SetPwdMsgRegisterActivity.this, pwd);
                    if (isPwdValid && account != null) {
                        // Spaces are removed, so '138 0013 8000' becomes '13800138000', and
                        // AreaCodeUtils formats the region code before both go to the presenter.
                        String userName = account.replace(" ", "");
                        String accountRegionCode = AreaCodeUtils.formatRegionCode(regionCode);
                        // 开始注册
                        presenter.register(userName,
                                accountRegionCode, verifyCode, randomNum, pwd);
                    }
                }
            }
        });
    }

    /**
     * The button is disabled first and re-enabled only for a non-empty password with no space and
     * no character that isSpecialChar flags. The first offending character picks the tip. An empty
     * field shows the requirements tip without error styling but leaves the button disabled.
     * Length is not checked here.
     */
    private void checkPasswordRules() {
        // 禁用按钮
        nextButton.setEnabled(false);
        // 第一次进入界面成功布局不走校验规则
        if (firstLoad) {
            firstLoad = false;
            return;
        }

        Resources res = getResources();
        String tips = "";
        boolean success = false;
        // Because the condition is false, break and continue both leave the block at once.
        do {
            String pwd = password;
            if (TextUtils.isEmpty(pwd)) {
                tips = res.getString(R.string.pwd_requirements);
                success = true;
                break;
            }
            if (pwd.length() <= 0) {
                continue;
            }
            char[] pwdc = pwd.toCharArray();
            boolean isIntercept = false;
            for (char c : pwdc) {
                if (String.valueOf(c).equals(" ")) {
                    tips = res.getString(R.string.pwd_no_space);
                    isIntercept = true;
                    break;
                } else if (PasswordUtils.isSpecialChar(String.valueOf(c))) {
                    tips = res.getString(R.string.validator_hint_no_special_chars);
                    isIntercept = true;
                    break;
                }
            }
            if (!isIntercept) {
                tips = res.getString(R.string.pwd_requirements);
                success = true;
                nextButton.setEnabled(true);
            }
        } while (false);


        // 提示密码错误
        if (!TextUtils.isEmpty(tips)) {
            errorTips.setErrorTipsText(tips);
        }
        dividerLine.setColorWhiteToRed(!success);
        errorTips.setSlideVisible(!success);
    }

    private void initViews() {
        rootLayout = findViewById(R.id.root_layout);
        accountText = findViewById(R.id.account_text);
        passwordInput = findViewById(R.id.password_input);
        dividerLine = findViewById(R.id.divider_line);
        errorTips = findViewById(R.id.error_tips_view);

        passwordInput.setMaxLength(16);
        passwordInput.setPwdVisibilityListener(this);

        passwordInput.setTextChangeListener(new CustomEditView.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onAfterText(String password) {
                if (ignoreTextChange) {
                    ignoreTextChange = false;
                    return;
                }
                // Text over 16 characters is replaced by the last accepted password; otherwise it
                // becomes the new password. The rules run in both cases.
                if (password.length() > 16) {
                    passwordInput.setText(SetPwdMsgRegisterActivity.this.password);
                } else {
                    SetPwdMsgRegisterActivity.this.password = password;
                }
                checkPasswordRules();
            }
        });

        nextButton = findViewById(R.id.next_btn);

        // Only for this caller package, the next button gets a different background color.
        if ("com.vivo.setupwizard".equals(callerPackage)) {
            nextButton.setBackgroundColor(getColor(R.color.logout_color));
        }
        protocolText = findViewById(R.id.protocol_text);


    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_setpwd_msgregister);
        initViews();
    }

    /**
     * setupContent runs here rather than in initContent. If every permission is already granted,
     * the page-enter report goes out at once.
     */
    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        setupContent();

        // 应用启动时已拥有所有权限的情况
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Returns when the layout is not yet inflated. Otherwise it reapplies equal side padding
        // with no vertical padding and resets the content panel's margins from dimension
        // resources.
        if (rootLayout == null) {
            return;
        }

        int paddingLeft = (int) FunctionUtils.getDimension(getBaseContext(), R.dimen.md_margin_30);
        int paddingRight = (int) FunctionUtils.getDimension(getBaseContext(), R.dimen.md_margin_30);
        rootLayout.setPadding(paddingLeft, 0, paddingRight, 0);

        FunctionUtils.setMarginRes(SetPwdMsgRegisterActivity.this,
                findViewById(R.id.panel_content_layout), 0, 0, R.dimen.dp_218, 0);
    }

    /**
     * 密码可见性变化监听
     */
    @Override
    public void onPwdVisibilityChanged(boolean visible) {
        ignoreTextChange = true;
    }

    /**
     * 注册成功结果回调
     */
    @Override
    public void onRegisterSuccess(AccountInfoEx response) {
        // The token is saved only when the response has a non-empty token, paired with the last
        // accepted password.
        if (response != null && !TextUtils.isEmpty(response.getVivotoken())) {
            AccountManagerHelper.getInstance().savePwdToken(password, response.getVivotoken());
        }
        // 保存注册成功的账号及对应地区
        if (!TextUtils.isEmpty(regionCode)) {
            // History is written to the lists keyed 2 and 3, and only when the intent supplied a
            // region code.
            AccountHistoryManager.getInstance().addHistory(2, new AccountHistoryBean(account, regionCode));
            AccountHistoryManager.getInstance().addHistory(3, new AccountHistoryBean(account, regionCode));
        }
        // When the improveuserinfo preference is on and the page came from LoginMsgCodeActivity,
        // account info is saved with the final flag true and a loading dialog shows. The session
        // then stays open until onGuideSwitchResult. Otherwise info is saved with false and the
        // session closes now.
        boolean isImproveUserInfoOn = PreferenceUtils.getBoolean(this, "improveuserinfo");
        boolean fromLoginPage = "LoginMsgCodeActivity".equals(pageFrom);
        if (isImproveUserInfoOn && fromLoginPage) {
            AccountManagerHelper.getInstance().saveAccountInfo(SetPwdMsgRegisterActivity.class.getSimpleName(),
                    -1, response, callerType, callerPackage, callerInfo, true);
            showLoadingDialog(null);
            // 获取个人信息展示开关
            presenter.getPersonalInfoGuideSwitch();
        } else {
            AccountManagerHelper.getInstance().saveAccountInfo(SetPwdMsgRegisterActivity.class.getSimpleName(),
                    -1, response, callerType, callerPackage, callerInfo, false);
            // 关闭会话
            AccountSessionManager.getInstance().closeSession();
        }
    }

    /***
     * 获取个人信息展示开关接口返回结果回调
     */
    @Override
    public void onGuideSwitchResult(AccountInfoGuideBean response) {
        // The guide page opens only for a non-null response whose switch is on; the session closes
        // every time, even for a null response.
        if (response != null) {
            if (response.getBizSwitch()) {
                // 启动个人信息展示页面
                PersonalInfoGuideActivity.launch(SetPwdMsgRegisterActivity.this, response, callerPackage, callerInfo);
            }
        }
        // 关闭会话
        AccountSessionManager.getInstance().closeSession();
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        presenter.reportPageEnter();
    }
}
