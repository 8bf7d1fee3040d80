/*
 * Collects a new password and its confirmation, checks them locally and submits them through
 * ChangePasswordPresenter together with the random number passed to launch. Field listeners drive
 * the checks: losing focus validates a field, typing clears that field's error and recomputes
 * whether submit is enabled, and submit re-runs both checks after a network check. The presenter
 * answers in onChangePwdResult. On success it reports the outcome, stores the returned tokens when
 * the source is 1, saves the password, and returns the account info, result code and confirmed
 * password to the caller. Typed text is kept across recreation through the instance-state bundle.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.PasswordUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.bean.AccountInfoEx;
import com.evmerel.account.contract.ChangePwdView;
import com.evmerel.account.manager.AccountManagerHelper;
import com.evmerel.account.presenter.ChangePasswordPresenter;
import com.evmerel.account.widget.CustomEditView;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import java.util.HashMap;

public class ChangePassWordActivity extends BaseWhiteActivity implements ChangePwdView {
    private CustomEditView newPwdEdit;
    private CustomEditView confirmPwdEdit;
    private View newPwdErrorBg;
    private TextView newPwdErrorText;
    private View confirmErrorBg;
    private TextView confirmErrorText;
    private VButton submitButton;
    private ChangePasswordPresenter presenter;

    /**
     * Read from the first field on submit and sent to the presenter.
     */
    private String newPassword;
    /**
     * Forwarded unchanged to changePassword; it is null when the extra is absent.
     */
    private String randomNum;

    //修改密码入口来源
    private String changeFrom = "";

    /**
     * changeFrom starts empty but becomes null when its extra is absent. It is passed to every
     * report call, and here only the value 1 leads to writing tokens.
     */
    private void saveAccountInfo(AccountInfoEx accountInfo) {
        VLog.i("ChangePassWordActivity", "checkAndSaveAccountInfo() enter ");
        // Only source 1 with a non-null result writes tokens. For example, source 2 or a null
        // accountInfo leaves the stored account unchanged.
        if ("1".equals(changeFrom) && accountInfo != null) {
            String authtoken = accountInfo.getAuthtoken();
            String vivotoken = accountInfo.getVivotoken();
            HashMap<String, String> map = new HashMap<String, String>();
            // A non-empty auth token fills two map keys and is also written as a separate account
            // value. If both tokens are empty the map stays empty, but the update and the change
            // notification still run.
            if (!TextUtils.isEmpty(authtoken)) {
                map.put("vivoToken", authtoken);
                map.put("authtoken", authtoken);
                AccountManager2.getInstance().setAccountData("BBKOnLineServiceAuthToken", authtoken);
            }
            if (!TextUtils.isEmpty(vivotoken)) {
                map.put("vivotoken", vivotoken);
            }
            AccountManager2.getInstance().updateAccountData(map);
            AccountManager2.getInstance().notifyAccountChanged();
        }
    }

    /**
     * An empty confirmation reports the null message before any comparison. A mismatch is then
     * detected with contentEquals against the first field's current text. Passing both checks
     * hides the confirm error.
     */
    private boolean checkConfirmPassword() {
        boolean ret = true;
        String pwd = newPwdEdit.getText();
        String confirPwd = confirmPwdEdit.getText();
        if (TextUtils.isEmpty(confirPwd)) {
            ret = false;
            showConfirmError(true, getString(R.string.confirm_password_null));
        } else if (!confirPwd.contentEquals(pwd)) {
            ret = false;
            showConfirmError(true, getString(R.string.password_not_match));
        } else {
            ret = true;
            showConfirmError(false, null);
        }
        return ret;
    }

    /**
     * Checks run in the order empty, shorter than 8, longer than 16, then pattern, and only the
     * first failure is shown. For example, a 5-character entry gets the too-short message without
     * any pattern check, while 8 and 16 characters are both accepted. On success the helper text
     * is reset to the hint and hidden.
     */
    private boolean checkNewPassword() {
        boolean ret = true;
        String pwd = newPwdEdit.getText();
        if (TextUtils.isEmpty(pwd)) {
            ret = false;
            showNewPwdError(true, getString(R.string.account_find_done_pwd_content_text1));
        } else if (pwd.length() < 8) {
            ret = false;
            showNewPwdError(true, getString(R.string.password_short));
        } else if (pwd.length() > 16) {
            ret = false;
            showNewPwdError(true, getString(R.string.password_long));
        } else if (!PasswordUtils.isValidPassword(pwd)) {
            ret = false;
            showNewPwdError(true, getString(R.string.password_pattern_error));
        } else {
            ret = true;
            showNewPwdError(false, getString(R.string.account_find_done_pwd_hint));
        }
        return ret;
    }

    /**
     * Enables submit once both fields are non-empty and the new password has at least 8
     * characters. The upper limit, the pattern and the match are left to the checks that run on
     * click.
     */
    private void updateSubmitEnabled() {
        String newpwd = newPwdEdit.getText();
        String confPwd = confirmPwdEdit.getText();
        boolean enable = true;
        if (TextUtils.isEmpty(newpwd) || TextUtils.isEmpty(confPwd)) {
            enable = false;
        } else if (newpwd.length() < 8) {
            enable = false;
        }
        submitButton.setEnabled(enable);
    }

    /**
     * Any exception is logged and keeps whatever was read before it. A null intent leaves
     * randomNum null and changeFrom at its empty default.
     */
    private void readIntentExtras4() {
        try {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            randomNum = intent.getStringExtra("randomNum");
            changeFrom = intent.getStringExtra("change_pwd_from");
        } catch (Exception e) {
            VLog.e("ChangePassWordActivity", "", e);
        }
    }

    private void initViews() {
        newPwdEdit = (CustomEditView) findViewById(R.id.new_pwd);
        newPwdEdit.setPwdEditView(true);
        newPwdEdit.setSwitchPwdVisible(true);
        newPwdEdit.setHintText(getString(R.string.account_find_done_pwd_content_text1));
        confirmPwdEdit = (CustomEditView) findViewById(R.id.confirm_pwd);
        confirmPwdEdit.setSwitchPwdVisible(true);
        confirmPwdEdit.setPwdEditView(true);
        confirmPwdEdit.setHintText(getString(R.string.account_find_done_pwd_content_text1));

        newPwdErrorBg = (View) findViewById(R.id.layout_new_pwd);
        newPwdErrorText = (TextView) findViewById(R.id.input_new_pwd_error_text);
        confirmErrorBg = (View) findViewById(R.id.layout_confirm_pwd);
        confirmErrorText = (TextView) findViewById(R.id.input_confirm_pwd_error_text);
        this.presenter = new ChangePasswordPresenter(this);
        submitButton = (VButton) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmitClick();
            }
        });
        TextView privacyDeclart = (TextView) findViewById(R.id.change_pass_word_privacy_declare);
        FunctionUtils.setTextSizeLimit(privacyDeclart, 60);


        newPwdEdit.setFocusChangeListener(new CustomEditView.FocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Validation runs when a field loses focus, not on each keystroke.
                if (!hasFocus) {
                    checkNewPassword();
                }
            }
        });
        confirmPwdEdit.setFocusChangeListener(new CustomEditView.FocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    checkConfirmPassword();
                }
            }
        });

        newPwdEdit.setTextChangeListener(new CustomEditView.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onAfterText(String var) {
                // Typing hides a shown error at once; the field is checked again on the next focus
                // loss or on submit.
                if (newPwdErrorText.getVisibility() == View.VISIBLE) {
                    showNewPwdError(false, null);
                }
                updateSubmitEnabled();
            }
        });
        confirmPwdEdit.setTextChangeListener(new CustomEditView.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onAfterText(String var) {
                if (confirmErrorText.getVisibility() == View.VISIBLE) {
                    showConfirmError(false, null);
                }
                updateSubmitEnabled();
            }
        });
    }

    private void onSubmitClick() {
        // Nothing is validated or sent while checkNetworkConnected fails.
        if (!checkNetworkConnected()) {
            return;
        }
        newPassword = newPwdEdit.getText().toString();
        String confirmPassword = confirmPwdEdit.getText().toString();
        // The new password is checked before the confirmation, so if the first field fails, the
        // confirmation's error state is left as it was.
        if (!checkNewPassword()) {
            return;
        }
        if (!checkConfirmPassword()) {
            return;
        }
        presenter.changePassword(newPassword, randomNum);
    }

    /**
     * Started for a result. On success the caller reads resultData, resultCode and resultPWD from
     * the returned intent.
     */
    public static void launch(Activity activity, String randomNum, int requestCode, String changeFrom) {
        Intent intent = new Intent(activity, ChangePassWordActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("change_pwd_from", changeFrom);
        activity.startActivityForResult(intent, requestCode);
    }

    private void showConfirmError(boolean show, String msg) {
        // An empty message keeps the previous text, so hiding with null leaves the old text in
        // place but invisible. A non-empty message is also announced for accessibility.
        if (!TextUtils.isEmpty(msg)) {
            confirmErrorText.setText(msg);
            confirmErrorText.announceForAccessibility(msg);
        }

        Resources res = getResources();
        confirmErrorBg.setBackground(res.getDrawable(show ? R.drawable.shape_bg_change_pass_word_button_error : R.drawable.shape_bg_change_pass_word_button_input));
        confirmErrorText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showNewPwdError(boolean show, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            newPwdErrorText.setText(msg);
        }

        Resources res = getResources();
        newPwdErrorBg.setBackground(res.getDrawable(show ? R.drawable.shape_bg_change_pass_word_button_error : R.drawable.shape_bg_change_pass_word_button_input));
        // The text turns red for an error and uses the hint color otherwise; when show is false
        // the text is hidden either way.
        newPwdErrorText.setTextColor(res.getColor(show ? R.color.emui_color_functional_red : R.color.plase_hint_color));
        newPwdErrorText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initContent(Bundle bundle) {
        super.initContent(bundle);
        // The soft keyboard is requested visible before the layout is set.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_change_pass_word);
        // Extras are read before initViews, and both happen before the permission hook, because
        // that hook reports the page as shown using changeFrom.
        readIntentExtras4();
        initViews();
        if (isAllPermissionGranted()) onAllPermissionGranted2();
    }

    @Override
    public void onChangePwdResult(int resultCode, String message, AccountInfoEx accountInfo) {
        showToast(message, Toast.LENGTH_SHORT);
        // Codes 0 and 10232 both count as success. Code 10104 is reported as a failure and closes
        // the screen without a result. Any other code is reported as a failure and keeps the
        // screen open for another try.
        if (resultCode == 0 || resultCode == 10232) {
            presenter.reportChangeResult(true, null, changeFrom);
            saveAccountInfo(accountInfo);
            Intent intent = new Intent();
            intent.putExtra("resultData", accountInfo);
            intent.putExtra("resultCode", resultCode);
            String confPwd = "";
            try {
                // If reading the confirmation throws, an empty string is saved and returned
                // instead.
                confPwd = confirmPwdEdit.getText().toString();
            } catch (Exception e) {
                VLog.e("ChangePassWordActivity", "", e);
            }
            // The confirmed password is stored with the token from the response, then returned to
            // the caller under resultPWD.
            AccountManagerHelper.getInstance().savePassword(confPwd, accountInfo.getVivotoken());
            intent.putExtra("resultPWD", confPwd);
            setResult(RESULT_OK, intent);
            finish();
        } else if (resultCode == 10104) {
            presenter.reportChangeResult(false, String.valueOf(resultCode), changeFrom);
            finish();
        } else {
            presenter.reportChangeResult(false, String.valueOf(resultCode), changeFrom);
        }

    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView(this);
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VLog.e("ChangePassWordActivity", "-----------onRestoreInstanceState----------------");
        if (null != savedInstanceState) {
            // restore the typed passwords after a short delay
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The keys match those written in onSaveInstanceState; a missing key gives
                    // null.
                    newPwdEdit.setText(savedInstanceState.getString("newpwd"));
                    confirmPwdEdit.setText(savedInstanceState.getString("confpwd"));
                }
            }, 100);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.e("ChangePassWordActivity", "-----------onSaveInstanceState----------------");
        // Both fields are written under newpwd and confpwd, which onRestoreInstanceState reads
        // back after recreation.
        outState.putString("newpwd", newPwdEdit.getText().toString());
        outState.putString("confpwd", confirmPwdEdit.getText().toString());
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        // The page-shown report runs after the base hook, which initContent calls only when every
        // permission is already granted.
        presenter.reportPageShown(changeFrom);
    }
}
