/*
 * Turns a row of single-character EditText boxes, held as the children of codeContainer, into one
 * verification-code input. The TextWatcher, key, focus and touch callbacks all act on the same
 * first codeLength children: they spread pasted text across the boxes, move focus to the first
 * empty box, clear the last filled box on delete, and show the soft keyboard. When the last box
 * holds text, the listener gets the joined code. When pendingClear is set, the next focus gain
 * wipes every box and reports onCodeCleared instead. Every box method reads
 * codeContainer.getChildAt(i) and casts the result to EditText.
 */
package com.evmerel.account.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.airbnb.lottie.DebugLogHelpers;
import com.evmerel.account.R;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.FunctionUtils;

public class VerificationCodeEditView extends LinearLayout implements View.OnKeyListener, TextWatcher,
        View.OnFocusChangeListener, View.OnTouchListener {

    private static final String TAG = "VerificationCodeEditView";
    /**
     * When set, the next focus gain clears all boxes and notifies the listener.
     */
    public boolean pendingClear = false;
    /**
     * Set only when the view is built with an Activity context. onConfigurationChanged reads it to
     * choose the box spacing.
     */
    public Activity activity;
    public LinearLayout codeContainer;
    /**
     * The text of the edited box just before the change. afterTextChanged compares the new text
     * with it to find what was appended.
     */
    public String lastText;
    /**
     * How many leading children of codeContainer are treated as code boxes; every loop here runs
     * over indexes 0 to codeLength-1.
     */
    public int codeLength;
    public CodeFinishListener codeFinishListener;

    public VerificationCodeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        DebugLogHelpers.logDebug(TAG, "initView: ");
        // Inflates the box layout and attaches it directly to this view.
        LayoutInflater.from(context).inflate(R.layout.account_verification_code_view, this, true);
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        DebugLogHelpers.logDebug(TAG, "onKey: ");
        // Reacts only on key down, so one delete press clears one box. Returning false still lets
        // the EditText run its own delete handling.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            backFocus();
            return false;
        }
        return false;
    }

    /**
     * Method for the TextWatcher
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        DebugLogHelpers.logDebug(TAG, "beforeTextChanged");
        if (s != null) {
            // A null sequence leaves the previous snapshot in place.
            lastText = s.toString();
        }
    }

    /**
     * Method for the TextWatcher
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Method for the TextWatcher
     */
    @Override
    public final void afterTextChanged(Editable s) {
        DebugLogHelpers.logDebug(TAG, "afterTextChanged");
        if (s == null) {
            return;
        }

        String newString = s.toString();
        if (TextUtils.isEmpty(newString)) {
            return;
        }

        // Example: a box holding "1" becomes "15", so "5" goes to setText, which clears filled
        // boxes and writes from the first box. A paste of "123456" into an empty box skips this
        // branch and takes the next one, spreading all six characters.
        if (!TextUtils.isEmpty(lastText) && newString.length() > lastText.length()) {
            setText(newString.substring(lastText.length()));
            return;
        } else if (newString.length() > 1) {
            setText(newString);
            return;
        } else if (newString.length() != 0) {
            // A single typed character only moves focus on. Control then falls through to the
            // completion check below.
            focusEmptyBox();
        }

        if (codeFinishListener != null) {
            // The code counts as complete only when the last box holds text. Earlier boxes are not
            // checked before their joined text is reported.
            EditText editText = (EditText) codeContainer.getChildAt(codeLength - 1);
            if (editText != null
                    && editText.getText() != null
                    && editText.getText().length() > 0) {
                codeFinishListener.onCodeComplete(getText());
            }
        }
    }

    public void setText(String value) {
        DebugLogHelpers.logDebug(TAG, "setText:");
        if (TextUtils.isEmpty(value) || codeContainer == null) {
            return;
        }

        // Old content is cleared first so the new characters always start at box 0.
        if (!TextUtils.isEmpty(getText())) {
            clearCodeInputs();
        }

        int textLength = value.length();
        // Extra characters are dropped; for example, "12345678" with codeLength 6 fills six boxes
        // and ignores "78".
        int edSize = Math.min(textLength, codeLength);
        EditText child;
        for (int i = 0; i < edSize; i++) {
            try {
                if (!((child = (EditText) codeContainer.getChildAt(i)) != null)) {
                    continue;
                }
                CharSequence s = String.valueOf(value.charAt(i));
                child.setText(s);
            } catch (Exception e) {
                // Any failure stops filling the rest of the boxes but leaves those already
                // written.
                return;
            }
        }
    }

    public final void focusEmptyBox() {
        DebugLogHelpers.logDebug(TAG, "focus: ");

        // Does nothing while a clear is pending, so onFocusChange can wipe the boxes first.
        if (pendingClear) {
            return;
        } else {
            // Scans left to right. Each filled box gets its caret at the end, a hidden cursor and
            // the filled background. The scan stops at the first empty box and focuses it.
            for (int i = 0; i < codeLength; i++) {
                EditText editText = (EditText) codeContainer.getChildAt(i);
                if (editText != null
                        && editText.getText() != null) {
                    if (editText.getText().length() < 1) {
                        editText.setCursorVisible(true);
                        if (!editText.hasFocus()) {
                            editText.requestFocus();
                        }
                        return;
                    } else {
                        editText.setSelection(editText.getText().length());
                        editText.setCursorVisible(false);
                        editText.setBackgroundResource(R.drawable.et_code_input_right);
                    }
                }
            }
        }
    }

    /**
     * Clears the last filled box and moves the focus to it.
     */
    private void backFocus() {
        DebugLogHelpers.logDebug(TAG, "backFocus: ");
        // Scans right to left, so only the last filled box is cleared and refocused; if no box has
        // text, nothing changes.
        for (int i = codeLength - 1; i >= 0; i--) {
            EditText editText = (EditText) codeContainer.getChildAt(i);
            if (editText != null) {
                if (editText.getText() != null) {
                    if (editText.getText().length() >= 1) {
                        editText.setText("");
                        editText.setCursorVisible(true);
                        editText.requestFocus();
                        editText.setBackgroundResource(R.drawable.et_verification_code);
                        return;
                    }
                }
            }
        }
    }

    public String getText() {
        DebugLogHelpers.logDebug(TAG, "getText");
        StringBuilder codeText = new StringBuilder();
        // Joins the boxes in order, so the result is at most codeLength characters.
        for (int i = 0; i < codeLength; i++) {
            EditText editText = (EditText) codeContainer.getChildAt(i);
            codeText.append(editText.getText());
        }

        return codeText.toString();
    }

    /**
     * Method for the OnFocusChangeListener
     */
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        DebugLogHelpers.logDebug(TAG, "onFocusChange: " + hasFocus + ", View is:" + v);
        if (hasFocus) {
            if (pendingClear) {
                // Clearing runs before the flag is reset. clearCodeInputs moves focus to box 0,
                // which fires this listener again while the flag is still true.
                clearCodeInputs();
                if (codeFinishListener != null) {
                    getText();
                    codeFinishListener.onCodeCleared();
                }
                pendingClear = false;
            } else {
                focusEmptyBox();
            }
        }
    }

    public final void clearCodeInputs() {
        DebugLogHelpers.logDebug(TAG, "clearText: ");
        // Clears from the last box to the first so that box 0, handled last, keeps the focus and
        // brings up the keyboard.
        for (int i = codeLength - 1; i >= 0; i--) {
            EditText editText = (EditText) codeContainer.getChildAt(i);
            if (editText != null) {
                editText.setText("");
                editText.setBackgroundResource(R.drawable.et_verification_code);
                if (i == 0) {
                    editText.setCursorVisible(true);
                    editText.requestFocus();
                    FunctionUtils.showSoftKeyboard(editText);
                }
            }
        }
    }

    public CodeFinishListener getOnCodeFinishListener() {
        return codeFinishListener;
    }

    public void setOnCodeFinishListener(CodeFinishListener onCodeFinishListener) {
        this.codeFinishListener = onCodeFinishListener;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (codeContainer == null) {
            return;
        }
        // Wide spacing applies only on a large screen outside multi-window mode.
        if (FunctionUtils.isLargeScreen(activity.getBaseContext()) && !activity.isInMultiWindowMode()) {
            // Only boxes before the last get a right margin, so no gap is added after the final
            // box.
            for (int i = 0; i < codeLength - 1; i++) {
                EditText editText = (EditText) codeContainer.getChildAt(i);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) editText.getLayoutParams();
                lp.rightMargin = (int) FunctionUtils.getDimension2(activity.getBaseContext(), R.dimen.verify_code_view_interval_big);
            }
        } else {
            for (int i = 0; i < codeLength - 1; i++) {
                EditText editText = (EditText) codeContainer.getChildAt(i);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) editText.getLayoutParams();
                lp.rightMargin = (int) FunctionUtils.getDimension2(activity.getBaseContext(), R.dimen.verify_code_view_interval_normal);
            }
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Shows the keyboard 200 ms after the finger lifts, for whichever view holds focus by
            // then. Returning false leaves the touch to the normal handling that moves focus.
            postDelayed(new SafeRunnable() {
                @Override
                public final void safeRun() {
                    getContext().getSystemService(InputMethodManager.class)
                            .showSoftInput(findFocus(), 0);
                }
            }, 200);
        }
        return false;
    }

    public interface CodeFinishListener {

        void onCodeComplete(String value);

        void onCodeCleared();

    }
}
