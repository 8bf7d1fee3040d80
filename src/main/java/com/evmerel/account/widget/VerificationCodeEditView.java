/*
 * Treats the EditText children of edit_container as one verification-code input with one character
 * per box. The view is the key, text and focus listener of every box. Typing moves focus to the
 * first empty box, Delete clears the last filled box, and multi-character input is spread across
 * the boxes by setText. When the last box holds a character, onCodeChanged gets the joined text.
 * showError marks all boxes and sets errorShown, which stops focus moves until the next focus gain
 * clears everything and reports onCodeCompleted.
 */
package com.evmerel.account.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.ViewUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class VerificationCodeEditView extends LinearLayout implements View.OnKeyListener, TextWatcher,
        View.OnFocusChangeListener {
    private static final String TAG = "VerificationCodeEditView";
    private OnCodeFinishListener codeFinishListener;

    private LinearLayout editContainer;
    /**
     * Text of the box being edited, saved in beforeTextChanged so afterTextChanged can tell how
     * many characters were just added. All boxes share this watcher, and so share this field.
     */
    private String lastText;

    /**
     * Fixed at inflation. Every loop casts each child to EditText, so the container must hold only
     * EditText children.
     */
    private int codeCount;

    /**
     * Stays null unless the context is an Activity. showError and onConfigurationChanged use it.
     */
    private Activity activity;
    /**
     * Set by showError and cleared in onFocusChange; while it is true, focusNextEmpty returns at
     * once.
     */
    private boolean errorShown = false;

    public VerificationCodeEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }


    /**
     * Scans from the last box backward, then empties and focuses only the first filled box it
     * meets. Example: with "12" in four boxes, box 1 is cleared and focused and box 0 keeps "1".
     * If all boxes are empty, nothing changes.
     */
    private void moveToPrevious() {
        VLog.d(TAG, "backFocus: ");
        for (int position = codeCount - 1; position >= 0; position--) {
            EditText currentEdit = (EditText) editContainer.getChildAt(position);
            if (currentEdit != null && currentEdit.getText() != null) {
                if (currentEdit.getText().length() >= 1) {
                    // This re-enters afterTextChanged, which returns at once for empty text.
                    currentEdit.setText("");
                    currentEdit.setCursorVisible(true);
                    currentEdit.requestFocus();
                    currentEdit.setBackgroundResource(R.drawable.bg_verification_code_edittext_focused);
                    return;
                }
            }
        }
    }

    /**
     * Walks from box 0 and shows each filled box as done (cursor hidden, plain background,
     * selection at its end) until the first empty box, which gets the cursor and focus. If every
     * box is filled, no box is focused.
     */
    private void focusNextEmpty() {
        VLog.d(TAG, "focus: ");
        if (errorShown) {
            return;
        }
        for (int position = 0; position < codeCount; position++) {
            EditText currentEdit = (EditText) editContainer.getChildAt(position);
            if (currentEdit != null && currentEdit.getText() != null) {
                if (currentEdit.getText().length() < 1) {
                    currentEdit.setCursorVisible(true);
                    currentEdit.requestFocus();
                    return;
                } else {
                    currentEdit.setSelection(currentEdit.getText().length());
                    currentEdit.setCursorVisible(false);
                    currentEdit.setBackgroundResource(R.drawable.bg_verification_code_edittext);
                }
            }
        }
    }

    private void initContext(Context context) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        initViews();
        bindListeners();
    }

    private void initViews() {
        VLog.d(TAG, "initView: ");
        LayoutInflater.from(getContext()).inflate(R.layout.twi_rom13view_edittext_verification_code_layout, this, true);
        editContainer = findViewById(R.id.edit_container);
        codeCount = editContainer.getChildCount();
        VLog.d(TAG, "initView: mEtNum is," + codeCount);
        for (int i = 0; i < codeCount; i++) {
            EditText currentEdit = (EditText) editContainer.getChildAt(i);
            if (currentEdit != null) {
                FunctionUtils.applyViewStyle(currentEdit, 0);
                ViewUtils.adjustTextSize(BaseLib.getContext(), currentEdit, 6);
                // Only the first box starts with focus, the focused background and the soft
                // keyboard.
                if (i == 0) {
                    currentEdit.setCursorVisible(true);
                    currentEdit.requestFocus();
                    currentEdit.setBackgroundResource(R.drawable.bg_verification_code_edittext_focused);
                    FunctionUtils.showSoftInput(currentEdit);
                }
            }
        }
    }

    /**
     * Every box gets the same listeners, so the handlers find which box to change by scanning the
     * container, not from the view passed in.
     */
    private void bindListeners() {
        for (int i = 0; i < codeCount; i++) {
            EditText currentEdit = (EditText) editContainer.getChildAt(i);
            if (currentEdit != null) {
                currentEdit.setOnKeyListener(this);
                currentEdit.addTextChangedListener(this);
                currentEdit.setOnFocusChangeListener(this);
            }
        }

    }

    public void afterTextChanged(Editable s) {
        VLog.d(TAG, "afterTextChanged");
        if (s == null) return;
        String text = s.toString();
        if (TextUtils.isEmpty(text)) return;
        //判断用户是否直接粘贴，粘贴时直接赋值新增的文本
        if (!TextUtils.isEmpty(lastText) && s.toString().length() > lastText.length()) {
            String lastStr = text.substring(lastText.length());
            // Each box write inside setText comes back here with one character. That path moves
            // focus on and reports onCodeChanged once the last box fills.
            setText(lastStr);
            return;
        } else if (s.toString().length() > 1) {
            setText(s.toString());
            return;
        } else if (s.toString().length() != 0) {
            focusNextEmpty();
        }
        // Reached only for single-character input. It reports the joined text every time the last
        // box is non-empty, not just the first time.
        if (codeFinishListener != null) {
            EditText currentEdit = (EditText) editContainer.getChildAt(codeCount - 1);
            if (currentEdit != null && currentEdit.getText() != null) {
                if (currentEdit.getText().length() > 0) {
                    codeFinishListener.onCodeChanged(this, getText());
                }
            }
        }
    }

    public void clearAll() {
        VLog.d(TAG, "clearText: ");
        // Clears from the last box to the first, so box 0 ends up focused with the keyboard shown
        // and every box has the focused background.
        for (int position = codeCount - 1; position >= 0; position--) {
            EditText currentEdit = (EditText) editContainer.getChildAt(position);
            if (currentEdit != null) {
                currentEdit.setText("");
                currentEdit.setBackgroundResource(R.drawable.bg_verification_code_edittext_focused);
                if (position == 0) {
                    currentEdit.setCursorVisible(true);
                    currentEdit.requestFocus();
                    FunctionUtils.showSoftInput(currentEdit);
                }
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        VLog.d(TAG, "beforeTextChanged");
        if (s != null) lastText = s.toString();
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Hides the keyboard, gives each box the error background and removes its focus, then sets
     * errorShown.
     */
    public void showError() {
        VLog.d(TAG, "showErrormEtNum is:" + codeCount);
        FunctionUtils.hideSoftInput(activity);
        for (int i = 0; i < codeCount; i++) {
            VLog.d(TAG, "i :" + i);
            EditText currentEdit = (EditText) editContainer.getChildAt(i);
            VLog.d(TAG, "editText is:" + currentEdit + ",i :" + i);
            if (currentEdit != null) {
                currentEdit.setBackgroundResource(R.drawable.bg_verification_edittext_error);
                currentEdit.clearFocus();
            }
        }
        errorShown = true;
    }

    public OnCodeFinishListener getOnCodeFinishListener() {
        return codeFinishListener;
    }

    /**
     * Joins the boxes in child order, and empty boxes add nothing. For example, "1", "", "3" give
     * "13".
     */
    public String getText() {
        VLog.d(TAG, "getText");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < codeCount; i++) {
            EditText currentEdit = (EditText) editContainer.getChildAt(i);
            sb.append(currentEdit.getText());
        }
        return sb.toString();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (editContainer == null) {
            return;
        }
        // Reapplies the right margin of every box except the last, using the LTR or RTL dimension
        // for the current layout direction.
        boolean ltrDirection = FunctionUtils.isLayoutLtr(activity.getBaseContext());

        if (ltrDirection) {
            for (int i = 0; i < codeCount - 1; i++) {
                EditText currentEdit = (EditText) editContainer.getChildAt(i);
                LinearLayout.LayoutParams params = (LayoutParams) currentEdit.getLayoutParams();
                params.rightMargin = (int) FunctionUtils.getDimension(activity.getBaseContext(), R.dimen.verification_code_edit_margin);
            }
        } else {
            for (int i = 0; i < codeCount - 1; i++) {
                EditText currentEdit = (EditText) editContainer.getChildAt(i);
                LinearLayout.LayoutParams params = (LayoutParams) currentEdit.getLayoutParams();
                params.rightMargin = (int) FunctionUtils.getDimension(activity.getBaseContext(), R.dimen.verification_code_edit_margin_rtl);
            }
        }
    }

    public void onFocusChange(View v, boolean hasFocus) {
        VLog.d(TAG, "onFocusChange: " + hasFocus + ", View is:" + v);
        if (hasFocus) {
            // The first focus after an error clears the flag, wipes all boxes and reports the
            // now-empty text through onCodeCompleted.
            if (errorShown) {
                // The flag is cleared before clearAll, because clearAll focuses box 0; any focus
                // callback this causes then goes to focusNextEmpty instead of clearing again.
                errorShown = false;
                clearAll();
                if (codeFinishListener != null) codeFinishListener.onCodeCompleted(this, getText());
            } else {
                // Any other focus gain is sent on to the first empty box, so tapping a later box
                // cannot skip ahead.
                focusNextEmpty();
            }
        }
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        VLog.d(TAG, "onKey: ");
        if (((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN))) {
            moveToPrevious();
            // Returns false, so the box still handles the Delete key itself after moveToPrevious
            // has cleared the last filled box.
            return false;
        }
        return false;
    }

    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListener) {
        this.codeFinishListener = onCodeFinishListener;
    }

    public void setText(String text) {
        VLog.d(TAG, "setText:");
        // Empty input or a missing container is ignored. Existing text is cleared first, then
        // characters go one per box from box 0.
        if (TextUtils.isEmpty(text) || editContainer == null) return;
        if (!TextUtils.isEmpty(getText())) {
            clearAll();
        }
        // Characters past codeCount are dropped. For example, with four boxes, "123456" fills 1,
        // 2, 3, 4.
        int len = Math.min(text.length(), codeCount);
        for (int i = 0; i < len; i++) {
            try {
                EditText currentEdit = (EditText) editContainer.getChildAt(i);
                if (currentEdit != null) {
                    currentEdit.setText(String.valueOf(text.charAt(i)));
                }
            } catch (Exception e) {
                // Any exception stops filling and leaves the boxes already written.
                return;
            }
        }
    }


    public VerificationCodeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public interface OnCodeFinishListener {
        /**
         * In this view onCodeCompleted fires only when a focus gain clears the error state, so its
         * text is then empty; onCodeChanged carries the typed code.
         */
        void onCodeCompleted(View view, String text);

        void onCodeChanged(View view, String text);
    }

}
