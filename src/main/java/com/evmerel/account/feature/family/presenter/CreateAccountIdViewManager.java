/*
 * Holds the views and validation state of the form that creates a child account with an account
 * ID. checkAccountIdInput and checkPasswordInput set the per-field valid flags and show either a
 * label-color hint or a warning-color error under the field. updateSubmitState enables submit from
 * those flags. submit re-checks the password, reads the birthday from arguments and hands
 * everything to CreateChildGuidePresenter.createChildWithTicket. The fields are public, and
 * listeners such as CreateAccountIdFocusListener write them directly.
 */
package com.evmerel.account.feature.family.presenter;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.ClickableSpanTextView;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.family.ui.CreateChildGuideActivity;
import com.torviria.widget.button.VButton;
import com.torviria.widget.selection.VCheckBox;
import compat.ContextHelper;
import app.switchui.CommonUtils;
import viewmanager.BaseViewManager;

public final class CreateAccountIdViewManager extends BaseViewManager {

    public Vibrator vibrator;

    public CustomEditView accountEdit;
    public CustomEditView passwordEdit;
    public CustomEditView confirmPasswordEdit;
    public ClickableSpanTextView agreementView;
    public ClickableSpanTextView privacyView;
    public VCheckBox agreeCheckBox;
    public TextView titleView;
    public TextView tipView;
    public TextView accountIdTipView;
    public TextView passwordHintView;
    public TextView nameHintView;
    public VButton submitButton;
    public ViewGroup container;
    public ViewGroup passwordLayout;
    public ScrollView scrollView;

    public String name;
    public String phone;
    public String nationCode;
    public String email;
    public String countryCode;
    public String regionCode;
    public boolean checkedFlag;
    public boolean needsVerify;
    public boolean emailValid;
    /**
     * Set by checkPasswordInput and CreateAccountIdFocusListener; it is one of the flags
     * updateSubmitState requires.
     */
    public boolean passwordValid;
    /**
     * Set only by checkAccountIdInput; true needs 6 to 20 characters from letters, digits, '-' and
     * '_', not starting with a digit.
     */
    public boolean accountIdValid;
    public boolean nicknameValid;
    public boolean phoneValid;
    /**
     * Carries birthday, birthdayLunar and isLunar. submit returns at once while it is null, and
     * updateSubmitState keeps submit disabled while it is null.
     */
    public Bundle arguments;
    public boolean isInputType;
    /**
     * Compared with the confirm-password text in submit. When it is null, equals is false and
     * isRegist is sent as true.
     */
    public String firstPassword;

    public CreateChildGuidePresenter presenter;
    /**
     * hideKeyboard, the show methods and submit use activity without a null check, so it must be
     * set before any of them runs.
     */
    public CreateChildGuideActivity activity;
    /** The caller's choices, kept for the switch to creation by phone number. */
    public boolean mIsLaunchFamilyListAfterSuccess;
    public boolean mFromExternalApp;
    public String mDeviceInfo;

    public final void hideKeyboard() {
        FunctionUtils.hideKeyboard(activity);
        // getCurrentFocus is null when no view has focus; otherwise the focused field is also
        // cleared so it stops receiving input.
        if (activity.getCurrentFocus() != null) {
            activity.getCurrentFocus().clearFocus();
        }
    }

    public final void updateSubmitState() {
        // Submit is enabled only when the four field flags are true and a birthday is chosen.
        if (phoneValid && arguments != null && nicknameValid && passwordValid && accountIdValid) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * Rules run in order and the first failing one decides the message: empty, starts with a
     * digit, a character outside letters, digits, '-' and '_', longer than 20, shorter than 6.
     * Example: "abc12" passes the character rules but has length 5, so it gets only the neutral
     * hint and stays invalid; "abc123" becomes valid.
     */
    public static void checkAccountIdInput(CreateAccountIdViewManager manager, String userName) {
        if (TextUtils.isEmpty(userName)) {
            manager.accountIdValid = false;
            manager.showAccountIdHint();
            // The hint is shown and then the tip view is hidden again, so an empty field ends with
            // no tip visible.
            manager.accountIdTipView.setVisibility(View.GONE);
        } else if (apk.zip.CommonUtils.startsWithDigit(userName)) {
            manager.accountIdValid = false;
            manager.showAccountIdError(manager.activity.getString(R.string.vivo_id_error_tips_one));
        } else if (TextUtils.isEmpty(userName) ? true : !userName.matches("[a-z0-9A-Z-_]*")) {
            manager.accountIdValid = false;
            manager.showAccountIdError(manager.activity.getString(R.string.vivo_id_error_tips_two));
        } else if (userName.length() > 20) {
            manager.accountIdValid = false;
            manager.showAccountIdError(manager.activity.getString(R.string.vivo_id_error_tips_three));
        } else if (userName.length() < 6) {
            manager.accountIdValid = false;
            manager.showAccountIdHint();
        } else {
            manager.showAccountIdHint();
            manager.accountIdValid = true;
            // A valid ID ends with the tip hidden, even though the hint text was just set.
            manager.accountIdTipView.setVisibility(View.GONE);
        }

    }

    public final void showAccountIdHint() {
        accountIdTipView.setVisibility(View.VISIBLE);
        accountIdTipView.setTextColor(ContextHelper.ColorResolver.getColor(activity, R.color.common_label_light_text_color));
        accountIdTipView.setText(R.string.vivo_id_set_tips);
    }

    /**
     * Unlike the hint, the error takes its text from the caller and uses the warning color.
     */
    public final void showAccountIdError(String tips) {
        accountIdTipView.setVisibility(View.VISIBLE);
        accountIdTipView.setText(tips);
        accountIdTipView.setTextColor(ContextHelper.ColorResolver.getColor(activity, R.color.warning_text_color));
    }

    /**
     * Scans characters one at a time and stops at the first bad one, so only one error shows.
     * Length is not checked here, so a short password of legal characters sets passwordValid true
     * until focus loss or submit applies the length rule.
     */
    public static void checkPasswordInput(CreateAccountIdViewManager manager, String password) {
        if (TextUtils.isEmpty(password)) {
            manager.passwordValid = false;
            manager.showPasswordHint();
        } else if (password.length() > 0) {
            // the first space or illegal character decides the error shown
            boolean invalid = false;
            for (int i = 0; i < password.length(); i++) {
                char temp = password.charAt(i);
                String charItem = String.valueOf(temp);
                if (charItem.equals(" ")) {
                    manager.showPasswordError(manager.activity.getString(R.string.password_cannot_contain_spaces));
                    invalid = true;
                    break;
                }
                // The pattern matches only a character that is neither a letter, a digit nor one
                // of the listed symbols. Example: "é" matches and is reported as illegal, while
                // "#" does not.
                if (!TextUtils.isEmpty(charItem) && androidx.emoji2.text.InflateTextHelpers.matchesRegex("^[^a-zA-Z0-9(~!@#$%^&*_\\.?\\\\/:;()\\\"\\[\\]\\{}=+\\-\\'‘`,\\|<>)]+$", charItem)) {
                    manager.showPasswordError(manager.activity.getString(R.string.password_cannot_contain_illegal_characters));
                    invalid = true;
                    break;
                }
            }
            if (!invalid) {
                manager.showPasswordHint();
                manager.passwordValid = true;
                return;
            }
            // Reached only after the loop broke on a bad character, whose error text is already on
            // screen.
            manager.passwordValid = false;
        }
    }

    /**
     * Resets the password hint to the fixed label-color text, replacing any earlier error.
     */
    public final void showPasswordHint() {
        passwordHintView.setTextColor(ContextHelper.ColorResolver.getColor(activity, R.color.common_label_light_text_color));
        passwordHintView.setText(R.string.login_one_key_set_pwd_hint);
    }

    public final void showPasswordError(String realpr) {
        passwordHintView.setText(realpr);
        passwordHintView.setTextColor(ContextHelper.ColorResolver.getColor(activity, R.color.warning_text_color));
    }

    /**
     * Returns silently when there is no birthday bundle or checkNetworkShowDialog returns false.
     * Otherwise it needs both account and password to be non-empty, and it re-validates the
     * password before calling createChildWithTicket. Any exception is logged and swallowed, so a
     * failed submit leaves the form as it was.
     */
    public final void submit() {
        try {
            if (arguments == null) {
                return;
            }
            if (activity.checkNetworkShowDialog()) {
                String account = accountEdit.getText();
                String password = passwordEdit.getText();
                String confirmPassword = confirmPasswordEdit.getText();
                // isRegist is true when the confirm text differs from firstPassword.
                boolean isRegist = !confirmPassword.equals(this.firstPassword);
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                    Resources res = activity.getResources();
                    String inputPassword = passwordEdit.getText();
                    String prstr;
                    boolean prValid = true;
                    // Example: "1234567" has length 7 and stops here with the too-short error. An
                    // 8-character password that passes isValidPassword shows the normal hint and
                    // goes on to creation.
                    if (inputPassword.length() < 8) {
                        prstr = res.getString(R.string.password_to_short);
                        prValid = false;
                    } else if (apk.zip.CommonUtils.isValidPassword(inputPassword)) {
                        prstr = res.getString(R.string.password_correct_hint);
                    } else {
                        prstr = res.getString(R.string.password_cannot_contain_illegal_characters);
                        prValid = false;
                    }

                    if (prValid) {
                        showPasswordHint();
                    } else {
                        showPasswordError(prstr);
                    }
                    if (!prValid) {
                        return;
                    }

                    // getString returns null for an absent key and getBoolean returns false, so a
                    // partly filled bundle still reaches the presenter.
                    String birthday = arguments.getString("birthday");
                    String birthdayLunar = arguments.getString("birthdayLunar");
                    boolean isLunar = arguments.getBoolean("isLunar");
                    presenter.createChildWithTicket(account, password, nationCode, countryCode, regionCode, confirmPassword, isRegist, birthday, birthdayLunar, isLunar);
                } else {
                    // An empty account or password shows the empty-login message instead of
                    // submitting.
                    activity.setLayoutMode(R.string.account_loginempty_wrong, 0);
                }
            }
        } catch (Exception e) {
            Log.e("CreateAccountIdViewManager", "submit failed", e);
        }
    }
}
