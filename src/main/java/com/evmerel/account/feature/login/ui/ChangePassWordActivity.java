/*
 * Lets the user enter a new password twice and checks both entries before the presenter submits
 * them. onBeforeToolbarSetup reads randomNum and change_pwd_from from the intent, configures both
 * CustomEditView fields as password inputs, and attaches focus and text listeners plus a commit
 * click listener. updateSubmitState only enables the commit button; the full length and complexity
 * rules are in validateNewPassword and validateConfirmPassword. Each validator drives its own
 * divider and tip text through showNewPwdError or showConfirmPwdError. Both entries are kept
 * across recreation through the instance-state bundle.
 */
package com.evmerel.account.feature.login.ui;


import com.evmerel.account.base.data.MapUtils;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.account.ui.BaseLoginActivity;
import mvp.BaseView;
import app.report.ReportHelper;
import app.switchui.CommonUtils;
import app.ui.listeners.ChangePassWordClickListener;
import app.ui.listeners.ChangePassWordFocusListener;
import app.ui.listeners.PasswordFocusListener;
import app.ui.listeners.PasswordInputWatcher;
import app.ui.listeners.ChangePwdNewPasswordWatcher;


import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.utils.FontFamilyUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.login.presenter.ChangePassWordPresenter;
import com.torviria.widget.button.VButton;
import com.vivo.ic.VLog;

import java.util.HashMap;

public class ChangePassWordActivity extends BaseLoginActivity {

    public static final int DEFAULT_RESULT = 0;
    public CustomEditView newPwdInput;
    public CustomEditView confirmPwdInput;
    public VButton commitButton;
    public String randomNum;
    public ChangePassWordPresenter presenter;
    public View newPwdDivider;
    public TextView newPwdErrorTips;
    public View confirmPwdDivider;
    public TextView confirmPwdErrorTips;
    public String savedText;
    /**
     * Starts as an empty string, but getStringExtra below replaces it with null when
     * change_pwd_from is missing. It is reported as change_type.
     */
    public String changeFrom = "";

    @Override
    public final void onBeforeToolbarSetup(Bundle savedInstanceState) {
        VLog.i("ChangePassWordActivity", "onActivityCreate");
        setContentView(R.layout.activity_change_password);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                randomNum = intent.getStringExtra("randomNum");
                changeFrom = intent.getStringExtra("change_pwd_from");
            }
        } catch (Exception e) {
            VLog.e("ChangePassWordActivity", "", e);
        }
        newPwdInput = findViewById(R.id.new_password_input);
        // Both inputs are password fields with a visibility toggle, and both use the same
        // new-password hint.
        newPwdInput.setPwdEditView(true);
        newPwdInput.setSwitchPwdBtnLayoutVisibility(true);
        newPwdInput.setHintText(getString(R.string.please_enter_new_password));
        confirmPwdInput = findViewById(R.id.confirm_password_input);
        confirmPwdInput.setSwitchPwdBtnLayoutVisibility(true);
        confirmPwdInput.setPwdEditView(true);
        confirmPwdInput.setHintText(getString(R.string.please_enter_new_password));

        newPwdDivider = findViewById(R.id.new_pwd_input_divider);
        newPwdErrorTips = findViewById(R.id.new_pwd_error_tips);
        confirmPwdDivider = findViewById(R.id.confirm_pwd_input_divider);
        confirmPwdErrorTips = findViewById(R.id.confirm_pwd_error_tips);

        // The presenter holds a back-reference to this activity and the shared BBKAccountManager
        // instance.
        presenter = new ChangePassWordPresenter();
        presenter.activity = this;
        presenter.accountManager = BBKAccountManager.getInstance();
        presenter.reporter = new ReportHelper();
        commitButton = findViewById(R.id.commit_pwd_btn);
        commitButton.setOnClickListener(new ChangePassWordClickListener(this));

        TextView setPwdTitle = findViewById(R.id.set_pwd_title);
        FontFamilyUtils.applyDefaultTextStyle(setPwdTitle);

        // The listeners are assigned as fields on the CustomEditView instances rather than through
        // setters.
        newPwdInput.focusListener = new ChangePassWordFocusListener(this);
        confirmPwdInput.focusListener = new PasswordFocusListener(this);
        newPwdInput.textChangeListener = new ChangePwdNewPasswordWatcher(this);
        confirmPwdInput.textChangeListener = new PasswordInputWatcher(this);
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    @Override
    public final void onCancel2() {
        super.onCancel2();
        CommonUtils.logByMode("ChangePassWordPresenter", "reportChangePwdPageIn");
        BaseView view = presenter.activity;
        if (view != null) {
            HashMap<String, String> map = view.getCommonParams();
            // Adds change_type to a copy of the common parameters obtained from getCommonParams
            // before reporting CHANGE_PWD_PAGE_IN.
            MapUtils.put("change_type", changeFrom, map);
            ReportHelper.reportTraceEvent(true, ReportConstants.CHANGE_PWD_PAGE_IN, map);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.initViewIfPresent(this);
        }
    }

    @Override
    public final void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VLog.e("ChangePassWordActivity", "-----------onRestoreInstanceState----------------");
        if (savedInstanceState != null) {
            // The saved texts are applied 100 ms later on the main handler rather than inside this
            // callback. The keys match those written by onSaveInstanceState.
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    newPwdInput.setText(savedInstanceState.getString("newpwd"));
                    confirmPwdInput.setText(savedInstanceState.getString("confpwd"));
                }
            }, 100);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VLog.e("ChangePassWordActivity", "-----------onSaveInstanceState----------------");
        // Both entered passwords are stored under "newpwd" and "confpwd" for
        // onRestoreInstanceState.
        outState.putString("newpwd", newPwdInput.getText());
        outState.putString("confpwd", confirmPwdInput.getText());
    }

    /**
     * Enables the button when both fields are non-empty and the new password has at least 8
     * characters. It does not check matching or the 16-character limit, so "abcdefgh" with "x"
     * enables it while "abc" does not.
     */
    public static void updateSubmitState(ChangePassWordActivity activity) {
        String newPwd = activity.newPwdInput.getText();
        String confirmPwd = activity.confirmPwdInput.getText();
        boolean enable = false;
        if (!TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd) && newPwd.length() >= 8) {
            enable = true;
        }
        activity.commitButton.setEnabled(enable);
    }

    /**
     * The checks run in order: empty, fewer than 8, more than 16, then complexity. The first
     * failure shows its message in red and returns false, so a valid length is 8 to 16 inclusive.
     * For example, 17 characters gives password_to_long.
     */
    public final boolean validateNewPassword() {
        String newPwd = newPwdInput.getText();
        if (TextUtils.isEmpty(newPwd)) {
            showNewPwdError(getString(R.string.please_enter_new_password), true);
            return false;
        } else if (newPwd.length() < 8) {
            showNewPwdError(getString(R.string.password_to_short), true);
            return false;
        } else if (newPwd.length() > 16) {
            showNewPwdError(getString(R.string.password_to_long), true);
            return false;
        } else if (!apk.zip.CommonUtils.isValidPassword(newPwd)) {
            showNewPwdError(getString(R.string.password_complex_condition), true);
            return false;
        }
        // On success the tip text is set to set_pwd_tips, but isRed false hides it and restores
        // the normal divider.
        showNewPwdError(getString(R.string.set_pwd_tips), false);
        return true;
    }

    public final boolean validateConfirmPassword() {
        String newPwd = newPwdInput.getText();
        String confirmPwd = confirmPwdInput.getText();
        if (TextUtils.isEmpty(confirmPwd)) {
            showConfirmPwdError(getString(R.string.confim_pwd_is_null), true);
            return false;
        } else if (!confirmPwd.contentEquals(newPwd)) {
            showConfirmPwdError(getString(R.string.pwd_is_not_same), true);
            return false;
        }
        // A null message leaves the previous error text in place, but the tip is hidden.
        showConfirmPwdError(null, false);
        return true;
    }

    public final void showNewPwdError(String message, boolean isRed) {
        // An empty or null message keeps the old text, and only the colors and visibility change.
        if (!TextUtils.isEmpty(message)) {
            newPwdErrorTips.setText(message);
        }
        final Resources res = getResources();
        newPwdDivider.setBackground(res.getDrawable(isRed ? R.drawable.account_line_error_bg : R.drawable.account_line_bg));
        newPwdErrorTips.setTextColor(isRed ? res.getColor(R.color.warning_text_color) : res.getColor(R.color.text_color_08000000));
        newPwdErrorTips.setVisibility(isRed ? View.VISIBLE : View.GONE);
    }

    public final void showConfirmPwdError(String message, boolean isRed) {
        // Unlike the new-password tip, this one announces the message for accessibility and does
        // not change its text color.
        if (!TextUtils.isEmpty(message)) {
            confirmPwdErrorTips.setText(message);
            confirmPwdErrorTips.announceForAccessibility(message);
        }
        final Resources res = getResources();
        confirmPwdDivider.setBackground(res.getDrawable(isRed ? R.drawable.account_line_error_bg : R.drawable.account_line_bg));
        confirmPwdErrorTips.setVisibility(isRed ? View.VISIBLE : View.GONE);
    }
}
