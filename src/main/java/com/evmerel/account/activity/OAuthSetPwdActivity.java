/*
 * Collects the password for a newly created third-party account. startForResult passes the account
 * name and a random number, and SetPwdPresenter later sends the password together with that
 * number. Each change to the secret text re-runs checkPasswordRules, which sets the message under
 * the field and switches the divider and message between the hint style and the red error style.
 * When the presenter reports success through onPasswordSet, the AccountInfoEx goes back to the
 * caller under "accountinfo" with RESULT_OK. The presenter is created in initViews, started from
 * applyNavigationIcon once permissions are granted, and detached in onDestroy.
 */
package com.evmerel.account.activity;

import com.evmerel.account.function.web.BannerWebActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.base.utils.CountryHelper;
import com.evmerel.account.base.utils.DeviceUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.contract.OAuthSetPwdView;
import com.evmerel.account.presenter.SetPwdPresenter;
import com.evmerel.account.base.widget.CustomEditView;
import com.torviria.widget.components.divider.VDivider;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class OAuthSetPwdActivity extends BaseWhiteActivity implements OAuthSetPwdView {
    /**
     * Shown in accountText only when non-empty, and null if the extra is absent.
     */
    private String accountName;
    private String password;
    private Button nextButton;
    private CustomEditView pwdEdit;
    private TextView accountText;
    private TextView hintLabel;
    private TextView tipSubtitle;
    private TextView privacyText;
    private TextView errorText;
    private VDivider divider;
    /**
     * The caller's random number, which is sent to the presenter together with the password.
     */
    private String randomNum;

    private SetPwdPresenter presenter;

    /** Opens the password step of a new third-party account; the account comes back under requestCode. */
    public static void startForResult(Activity activity, int requestCode, String accountName, String randomNum) {
        Intent intent = new Intent(activity, OAuthSetPwdActivity.class);
        intent.putExtra("accountName", accountName);
        intent.putExtra("randomNum", randomNum);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A missing intent or extra leaves accountName and randomNum null. Errors are logged under the
     * "RegisterSetActivity" tag and the screen carries on.
     */
    private void readExtras() {
        try {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            accountName = intent.getStringExtra("accountName");
            randomNum = intent.getStringExtra("randomNum");
        } catch (Exception e) {
            VLog.e("RegisterSetActivity", "", e);
        }
    }

    private void initViews() {
        privacyText = findViewById(R.id.privacy_text);
        // Both link targets are formatted into the privacy message, and any tapped link opens in
        // BannerWebActivity.
        FunctionUtils.setLinkText(Html.fromHtml(
                String.format(getString(R.string.account_privacy_message_new), "https://usrsys.example/usrprd/v5/pro/regpro",
                        "https://usrsys.example/protocal/v5/privacy")), privacyText, BaseLib.getContext(), new LinkClickListener() {
            @Override
            public void onLinkClick(String url) {
                BannerWebActivity.startWithUrl(OAuthSetPwdActivity.this, url);
            }
        });
        // A transparent highlight stops a tapped link from flashing a coloured background.
        privacyText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        accountText = findViewById(R.id.account_edit);
        hintLabel = findViewById(R.id.email_hint_lable);
        pwdEdit = findViewById(R.id.pwd_edit);
        nextButton = findViewById(R.id.next);
        // When CountryHelper reports overseas, the password field gets its own hint text.
        if (CountryHelper.getInstance().isOverseas()) {
            pwdEdit.setHintText(getString(R.string.password_hint_new));
        }
        divider = findViewById(R.id.divider);
        errorText = findViewById(R.id.error_text_view);
        // Input stops at 16 chars, whatever PasswordUtils would otherwise accept.
        pwdEdit.setMaxLength(16);
        tipSubtitle = findViewById(2131298125);
        tipSubtitle.setText(String.format(getResources().getString(R.string.sub_title_hint_set_pwd), DeviceUtils.getDeviceName()));
        pwdEdit.setPwdEditView(true);
        pwdEdit.setSwitchPwdBtnLayoutVisibility(true);
        // The presenter is created here, so initViews must run before onAllPermissionGranted2 or
        // onDestroy use it.
        presenter = new SetPwdPresenter(this);

        if (!TextUtils.isEmpty(accountName)){
            accountText.setText(accountName);
        }

        pwdEdit.focusListener = new CustomEditView.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Highlights the hint label while the password field has focus.
                hintLabel.setSelected(hasFocus);
            }
        };

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two gates: the network check first, then PasswordUtils.checkPassword. A request is sent
                // only if both pass.
                if (!checkNetworkShowDialog()) {
                    return;
                }
                // The text is read at tap time and kept in password. The randomNum from the launch
                // is sent with it.
                password = pwdEdit.getText();
                if (PasswordUtils.checkPassword(OAuthSetPwdActivity.this, password)) {
                    showLoadingDialog(null);
                    presenter.setPassword(password, randomNum);
                }
            }
        });

        pwdEdit.textChangeListener = new CustomEditView.TextChangeListener() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextSecret(String text) {
                // Every onTextSecret callback re-checks the full text, so the message under the
                // field follows each change.
                checkPasswordRules(text);
            }
        };
    }

    /**
    * @Desc: 密码验证
    */
    private void checkPasswordRules(CharSequence s) {
        // isHint selects the hint style and stays false only when an invalid char is found.
        boolean isHint = false;
        String errorString = "";
        String pwdText = "";
        if (s != null) {
            pwdText = s.toString();
        }
        Resources resources = getResources();

        if (TextUtils.isEmpty(pwdText)) {
            isHint = true;
            errorString = resources.getString(R.string.nick_and_pwd_is_empty2);
        }
        else if (pwdText.length() > 0) {
            boolean hasInvalidChar = false;
            // Scans left to right and stops at the first bad char, checking for a space before
            // isIllegalChar at each position. For "ab c" it stops at index 2 and shows the
            // trim_blank message in red. Text with no flagged char keeps the rule hint.
            for (int i = 0; i < pwdText.length(); i++) {
                char c = pwdText.charAt(i);
                if (String.valueOf(c).equals(" ")) {
                    errorString = resources.getString(R.string.trim_blank);
                    hasInvalidChar = true;
                    break;
                }
                else if (PasswordUtils.isIllegalChar(String.valueOf(c))) {
                    errorString = resources.getString(R.string.password_error_tip2);
                    hasInvalidChar = true;
                    break;
                }
            }
            // Without an invalid character the rule hint is shown in the normal style
            if (!hasInvalidChar) {
                isHint = true;
                errorString = resources.getString(R.string.nick_and_pwd_is_empty2);
            }
        }

        // The message is written in both cases; only the divider drawable and the text colour
        // differ between hint and error.
        errorText.setText(errorString);
        if (isHint) {
            divider.setBackground(resources.getDrawable(2131231611));
            errorText.setTextColor(resources.getColor(2131099686));
        }
        else {
            divider.setBackground(resources.getDrawable(2131231612));
            errorText.setTextColor(resources.getColor(R.color.red_text));
        }
    }

    @Override
    public void onPasswordSet(AccountInfoEx accountInfo) {
        // A null account leaves the screen open with no result set.
        if (accountInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("accountinfo", accountInfo);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(getLayoutId());
        readExtras();
        initViews();
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // The presenter starts here only if permissions are already granted. Otherwise it is
        // started only by a later onAllPermissionGranted2 call.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VLog.i("RegisterSetActivity", "-----------onRestoreInstanceState----------------");
        if (savedInstanceState != null) {
            // A saved "pwd" would be written back 100 ms after the base restore rather than
            // immediately; onSaveInstanceState saves none, so the null is ignored.
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pwdEdit.setText(savedInstanceState.getString("pwd"));
                }
            }, 100);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.i("RegisterSetActivity", "-----------onSaveInstanceState----------------");
        // The typed password stays out of the saved state; a recreated activity asks for it again.
    }

    /** Starts the presenter once every permission is granted. */
    public void onAllPermissionGranted2() {
        presenter.start();
    }

    private int getLayoutId() {
        return R.layout.activity_set_pwd;
    }
}
