/*
 * Lets the user pick a new account ID, checking each edit as it happens and submitting only after
 * a confirmation dialog. A text listener strips spaces, then checks in order for empty input, a
 * leading digit, characters outside the allowed set, more than 20 and fewer than 6 characters. It
 * sets the tip line, divider colour and submit button to match. The submit button opens a dialog
 * whose message carries the day limit from the launching intent, and its positive button hands the
 * stored text to the presenter. The presenter answers through the view callbacks: success closes
 * the screen with RESULT_OK, and an invalid token opens account verification, whose OK result
 * reopens the dialog.
 */
package com.evmerel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWhiteActivity;
import com.evmerel.account.base.utils.ToolbarUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.base.widget.dialog.content.ContentTextDialog;
import com.evmerel.account.contract.IVivoIdChangePresenter;
import com.evmerel.account.contract.IVivoIdChangeView;
import com.evmerel.account.presenter.VivoIdChangePresenter;
import com.evmerel.account.widget.CustomEditView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.divider.VDivider;
import com.vivo.ic.VLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VivoIdChangeActivity extends BaseWhiteActivity implements IVivoIdChangeView,
        ContentTextDialog.OnContentTextClickListener {
    private static final String TAG = "VivoIdChangeActivity";

    private CustomEditView editView;
    private ContentTextDialog confirmDialog;
    private VButton submitButton;
    private TextView tipText;
    private VDivider divider;
    /**
     * Text the confirmation dialog was opened with, which is what the positive button submits; it
     * is also the value saved and restored across recreation.
     */
    private String inputText;
    private IVivoIdChangePresenter presenter;
    /**
     * Day count shown in the confirmation message; read from the "limitDays" extra and 0 when the
     * extra is missing.
     */
    private int limitDays;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_vivo_id_change);
        // initViews runs first so the presenter exists before onAllPermissionGranted2 reports the
        // page view.
        initViews();
        readIntentExtras();
        if (isAllPermissionGranted()) {
            onAllPermissionGranted2();
        }
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            limitDays = getIntent().getIntExtra("limitDays", 0);
            VLog.i(TAG, "mLimitDays=" + limitDays);
        }
    }

    private void initViews() {
        presenter = new VivoIdChangePresenter(this);
        // Pans rather than resizes when the keyboard opens, and keeps the keyboard shown for the
        // single input field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        editView = (CustomEditView) findViewById(R.id.change_id_edit);
        submitButton = (VButton) findViewById(R.id.change_id_btn);
        tipText = (TextView) findViewById(R.id.change_id_error_text);
        divider = (VDivider) findViewById(R.id.vdivider);
        // The button starts disabled and only the text listener enables it, once the input passes
        // every check.
        submitButton.setEnabled(false);
        editView.setCleanBtnMaginEnd(0);
        editView.requestFocus();
        editView.setFocusable(true);
        editView.setFocusableInTouchMode(true);
        showInputKeypad(editView);
        // With TalkBack on, the field reports its content description as its text; onAfterText
        // keeps that description set to a speakable form of the input.
        if (FunctionUtils.isTalkBackOn()) {
            editView.setHintText(getString(R.string.vivo_number_change_title));
            editView.setEditTextAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setText(editView.getContentDescription());
                }
            });
        }
        if (FunctionUtils.shouldAdjustRootView()) {
            FunctionUtils.adjustRootView(findViewById(R.id.rootview));
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // Click and text listeners are wired in this hook, not in initViews.
        setListeners();
    }

    private void setListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before the dialog opens, and the dialog gets the field's
                // current text.
                presenter.reportSubmitClick();
                showConfirmDialog(editView.getText());
            }
        });

        editView.setTextChangeListener(new CustomEditView.TextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces are removed by splitting on a single space and joining the pieces, so "ab
                // c d" becomes "abcd", and the cleaned text is written back into the field.
                if (s.toString().contains(" ")) {
                    String[] strArray = s.toString().split(" ");
                    StringBuilder sb = new StringBuilder();
                    for (String str : strArray) {
                        sb.append(str);
                    }
                    editView.setText(sb.toString());
                }
            }
            @Override
            public void onAfterText(String s) {
                if (FunctionUtils.isTalkBackOn()) {
                    editView.setEditTextDescription(ToolbarUtils.getInstance().toSpeakableText(s));
                }
                // Checks run in a fixed order and the first match wins, so "1abc" shows the
                // leading-digit error even though it is also shorter than 6. Empty and too-short
                // input are not errors: they restore the neutral tip and only keep the button
                // disabled.
                if (TextUtils.isEmpty(s)) {
                    VLog.i(TAG, "string is empty");
                    resetHint();
                    submitButton.setEnabled(false);
                } else if (startsWithDigit(s)) {
                    showError(getString(R.string.vivo_number_error_tip_start_with_num));
                    submitButton.setEnabled(false);
                } else if (!isValidChars(s)) {
                    showError(getString(R.string.vivo_number_error_tip_include_invalid_char));
                    submitButton.setEnabled(false);
                } else if (s.length() > 20) {
                    showError(getString(R.string.vivo_number_error_tip_beyond_max_length));
                    submitButton.setEnabled(false);
                } else if (s.length() < 6) {
                    VLog.i(TAG, "string less than min length");
                    resetHint();
                    submitButton.setEnabled(false);
                } else {
                    resetHint();
                    submitButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * The whole string must consist of characters from the class; empty returns false, though the
     * caller already handles empty input before this check.
     */
    private boolean isValidChars(String temp) {
        if (TextUtils.isEmpty(temp)) {
            return false;
        }
        return temp.matches("[a-z0-9A-Z-_]*");
    }

    /**
     * Tests only the first character: "[0-9]*" matched against a one-character substring is true
     * exactly when that character is an ASCII digit. Empty input returns before substring could
     * throw.
     */
    private boolean startsWithDigit(String temp) {
        if (TextUtils.isEmpty(temp)) {
            return false;
        }
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(temp.substring(0,1));
        VLog.i(TAG, "isCharStartNum():" + isNum.matches());
        return isNum.matches();
    }

    /**
     * Neutral state: restores the default tip text and colours after an error.
     */
    private void resetHint() {
        tipText.setTextColor(ContextCompat.getColor(this, R.color.vivo_number_change_hint_color));
        tipText.setText(R.string.vivo_number_tip);
        divider.setBackgroundColor(ContextCompat.getColor(this, R.color.KlightSoldColor));
    }

    /**
     * Error state: the message replaces the tip, and both the tip and the divider take the error
     * colour.
     */
    private void showError(String hint) {
        tipText.setText(hint);
        tipText.setTextColor(ContextCompat.getColor(this,
                R.color.errorColor));
        divider.setBackgroundColor(ContextCompat.getColor(this,
                R.color.errorColor));
    }

    private void showConfirmDialog(String newId) {
        VLog.d(TAG, "showConfirmDialog");
        // Stores newId first, so a later positive click submits this value rather than re-reading
        // the field.
        inputText = newId;
        // The day limit fills the message's placeholder, so a limit of 30 puts "30" in the text.
        String msgContent = String.format(getString(R.string.vivo_number_confirm_layout_content),
                String.valueOf(limitDays));
        String btnSure = getResources().getString(R.string.vivo_number_confirm);
        String btnCancel = getResources().getString(R.string.bbk_account_cancel);
        confirmDialog = DialogHelper.showContentTextDialog(
                this, getDialogFragmentManager(),
                "ConfirmDialog", newId,
                getString(R.string.vivo_number_title), msgContent,
                btnSure, btnCancel, 0);
        // This activity becomes the dialog's click listener, so onContentTextPositiveClick runs on
        // confirm.
        confirmDialog.setOnContentTextClickListener(this);
        presenter.reportConfirmDialogShow();
    }

    @Override
    public void onAllPermissionGranted2() {
        super.onAllPermissionGranted2();
        presenter.reportPageShow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results count. Request code 1 is the one onTokenInvalid uses, so after
        // verification the dialog reopens with the field's current text for another try.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 1: back from account verification after an invalid token
                case 1:
                    showConfirmDialog(editView.getText());
                    break;
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        VLog.i(TAG, "onRestoreInstanceState()");
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            inputText = savedInstanceState.getString("input");
        }
        // The saved text is put back only when non-empty, leaving an empty field untouched.
        if (!TextUtils.isEmpty(inputText)) {
            editView.setText(inputText);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        VLog.i(TAG, "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
        // Reads the field again rather than reusing inputText, which only changes when the dialog
        // opens.
        inputText = editView.getText();
        outState.putString("input", inputText);
    }

    @Override
    public void onSubmitSuccess() {
        VLog.i(TAG, "onSubmitSuccess()");
        // Tells the caller of start that the change succeeded.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSubmitFailMessage(String msg) {
    }

    @Override
    public void onTokenInvalid() {
        // Request code 1 ties the verification result back to onActivityResult.
        AccountVerifyActivity.showTokenInvalidActivity(VivoIdChangeActivity.this, 1);
    }

    @Override
    public void onSubmitFail() {
        VLog.i(TAG, "onSubmitFail()");
    }

    @Override
    public void onSubmitTip(String msg) {
    }

    @Override
    public void onContentTextPositiveClick(String tag) {
        VLog.d(TAG, "onContentTextPositiveClick,tag: " + tag);
        // Submits inputText, the value captured when the dialog was shown.
        if (presenter != null) {
            presenter.submitVivoId(inputText);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground, since initViews forces it
        // visible.
        hideInputKeypad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases this view from the presenter once the screen is destroyed.
        presenter.detachView(this);
    }

    /**
     * Launches for a result: limitDays ends up in the confirmation message, and RESULT_OK comes
     * back only through onSubmitSuccess.
     */
    public static void start(Activity activity, int requestCode, int limitDays) {
        Intent intent = new Intent(activity, VivoIdChangeActivity.class);
        intent.putExtra("limitDays", limitDays);
        activity.startActivityForResult(intent, requestCode);
    }
}
