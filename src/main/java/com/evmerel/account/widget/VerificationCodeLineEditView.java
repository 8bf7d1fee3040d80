/*
 * Builds a verification-code entry that either spreads the code over a row of one-character
 * EditText boxes or uses a single CustomEditView. It reports to an OnCodeFinishListener when the
 * code is complete, and when the boxes are focused again after an error. The outer view holds the
 * listener, the activity, the box container, the box count and the error flag, and the inner
 * implementations read and write these fields directly. In the box style, one object acts as text
 * watcher, key listener and focus listener for every box. Typing moves focus to the first empty
 * box, delete clears the last filled box, and a paste is spread over the boxes by setText2.
 */
package com.evmerel.account.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.VLog;

/**
 * Hosts one of two code-entry styles, chosen once at construction by FunctionUtils.isNewStyle();
 * every public call is forwarded to mInput, so a configuration change never switches styles.
 */
public class VerificationCodeLineEditView extends ConstraintLayout {
    /**
     * Child count of the box container, set only by MultiBoxInput.initView; it stays 0 in the
     * single-box style.
     */
    private int mCodeCount;
    private OnCodeFinishListener mOnCodeFinishListener;
    /**
     * Set only when the constructing context is an Activity; otherwise it stays null and is passed
     * to hideSoftInput as it is in showError.
     */
    private Activity mActivity;
    private CodeInput mInput;
    /**
     * Set by MultiBoxInput.showError and cleared by the next focus gain on a box; while it is
     * true, focusFirstEmpty does nothing, so the error look stays until a box is focused.
     */
    private boolean mErrorShown = false;

    private static final String TAG = "VerificationCodeLineEditView";
    /**
     * Parent of the digit boxes; the MultiBoxInput loops cast its children to EditText by index,
     * from 0 up to mCodeCount.
     */
    private ConstraintLayout mCodeContainer;

    public VerificationCodeLineEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VerificationCodeLineEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Both constructors end here, so mInput is non-null after construction and its layout is
     * already inflated into this view.
     */
    private void init(Context context) {
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        mInput = FunctionUtils.isNewStyle() ? new SingleBoxInput() : new MultiBoxInput();
        mInput.initView();
    }

    public void requestFirstFocus() {
        mInput.requestFirstFocus();
    }

    public void showError() {
        mInput.showError();
    }

    /**
     * The listener may be set after construction; until then each call site skips its callbacks
     * because it checks for null.
     */
    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListener) {
        this.mOnCodeFinishListener = onCodeFinishListener;
    }

    /**
     * In the box style this joins all boxes, so boxes holding "1", "" and "4" give "14"; in the
     * single-box style it is the CustomEditView text.
     */
    public String getText() {
        return mInput.getText2();
    }

    public OnCodeFinishListener getOnCodeFinishListener() {
        return mOnCodeFinishListener;
    }

    public void setText(String s) {
        mInput.setText2(s);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mInput.onConfigurationChanged(newConfig);
    }

    /** One EditText per code digit. */
    private class MultiBoxInput implements CodeInput, View.OnKeyListener, TextWatcher, View.OnFocusChangeListener {
        private String mLastText;

        @Override
        public void initView() {
            VLog.d(TAG, "initView: ");
            // Inflated with attachToRoot true, so the boxes become children of this view and
            // findViewById below can find the container.
            LayoutInflater.from(getContext()).inflate(2131492967, VerificationCodeLineEditView.this, true);
            mCodeContainer = findViewById(R.id.text_container);

            // The box count comes from the inflated layout, not from a constant; every later loop
            // in this class uses it.
            mCodeCount = mCodeContainer.getChildCount();
            VLog.d(TAG, "initView: " + ("mEtNum is," + mCodeCount));
            for (int i = 0; i < mCodeCount; i++) {
                final EditText editText = (EditText) mCodeContainer.getChildAt(i);
                if (editText == null) {
                    continue;
                }
                FunctionUtils.applyEditTextStyle(editText, 0);
                // Only the first box starts with focus, a visible cursor, the highlighted
                // background and the soft keyboard; the other boxes hide their cursor.
                if (i == 0) {
                    editText.setCursorVisible(true);
                    editText.requestFocus();
                    editText.setBackgroundResource(2131231680);
                    FunctionUtils.showSoftInput(editText);
                } else {
                    editText.setCursorVisible(false);
                }
            }
            // Listeners are attached after the first box has requested focus, so that initial
            // focus never reaches onFocusChange.
            bindListeners();
        }

        /**
         * The same object serves every box, so its callbacks work from the state of the boxes
         * rather than from the view that fired.
         */
        private void bindListeners() {
            for (int i = 0; i < mCodeCount; i++) {
                EditText editText = (EditText) mCodeContainer.getChildAt(i);
                if (editText == null) {
                    continue;
                }
                editText.setOnKeyListener(this);
                editText.addTextChangedListener(this);
                editText.setOnFocusChangeListener(this);
            }
        }

        @Override
        public void showError() {
            VLog.d(TAG, "showErrormEtNum is:" + mCodeCount);
            FunctionUtils.hideSoftInput(mActivity);
            for (int i = 0; i < mCodeCount; i++) {
                VLog.d(TAG, "i :" + i);
                EditText editText = (EditText) mCodeContainer.getChildAt(i);
                VLog.d(TAG, "editText is:" + editText + ",i :" + i);
                if (editText != null) {
                    editText.setBackgroundResource(2131231679);
                    editText.clearFocus();

                }
            }
            mErrorShown = true;

        }

        @Override
        public void requestFirstFocus() {
            // Guards an empty container, where getChildAt(0) would return null.
            if (mCodeCount > 0) {
                mCodeContainer.getChildAt(0).requestFocus();
            }
        }

        /**
         * Gives focus to the leftmost box with no text. When all boxes are filled it changes
         * nothing, and after an error it returns at once.
         */
        private void focusFirstEmpty() {
            VLog.d(TAG, "focus: ");
            if (mErrorShown) {
                return;
            }
            for (int i = 0; i < mCodeCount; i++) {
                EditText editText = (EditText) mCodeContainer.getChildAt(i);
                if (editText == null) {
                    continue;
                }
                if (editText.getText() != null && editText.getText().length() < 1) {
                    editText.setCursorVisible(true);
                    editText.requestFocus();
                    editText.setBackgroundResource(2131231680);
                    break;
                }
            }
        }

        /**
         * Walks from the last box toward the first and clears the first filled box it meets, which
         * is the rightmost filled one. Empty boxes passed on the way, except box 0, lose their
         * cursor and get the plain background. For example, four boxes holding "12": boxes 3 and 2
         * are reset, then box 1 is cleared and focused, leaving "1".
         */
        private void moveFocusBack() {
            VLog.d(TAG, "backFocus: ");
            for (int i = mCodeCount - 1; i >= 0; i--) {
                EditText editText = (EditText) mCodeContainer.getChildAt(i);
                if (editText == null) {
                    // Here a missing child stops the walk, where the other loops skip it.
                    break;
                }
                if (editText.getText() != null && editText.getText().length() >= 1) {
                    editText.setText("");
                    editText.setCursorVisible(true);
                    editText.requestFocus();
                    break;
                }
                if (i != 0) {
                    editText.setCursorVisible(false);
                    editText.setBackgroundResource(2131231678);
                }
            }
        }

        @Override
        public void setText2(String s) {
            VLog.d(TAG, "setText:");
            if (TextUtils.isEmpty(s)) {
                return;
            }
            if (mCodeContainer == null) {
                return;
            }
            String currText = getText2();
            if (!TextUtils.isEmpty(currText)) {
                clearText();
            }
            int end = Math.min(s.length(), mCodeCount);
            try {
                for (int i = 0; i < end; i++) {
                    EditText child = (EditText) mCodeContainer.getChildAt(i);
                    if (child != null) {
                        // Each setText fires afterTextChanged for that box, which moves focus to
                        // the next empty box and calls onCodeComplete once the last box holds
                        // text.
                        child.setText(String.valueOf(s.charAt(i)));
                        if (i == end - 1) {
                            // Puts the cursor after the single character of the last box written.
                            child.setSelection(1);
                        }
                    }
                }
            } catch (Exception e) {
                return;
            }
        }

        /**
         * Empties the boxes from last to first, so box 0 is handled last and ends with focus, the
         * keyboard and the highlighted background. Clearing fires afterTextChanged, which returns
         * early on empty text.
         */
        public void clearText() {
            VLog.d(TAG, "clearText: ");
            for (int i = mCodeCount - 1; i >= 0; i--) {
                EditText editText = (EditText) mCodeContainer.getChildAt(i);
                if (editText != null) {
                    editText.setText("");
                    if (i == 0) {
                        editText.setCursorVisible(true);
                        editText.requestFocus();
                        FunctionUtils.showSoftInput(editText);
                        editText.setBackgroundResource(2131231680);
                    } else {
                        editText.setBackgroundResource(2131231678);
                    }
                }
            }
        }

        @Override
        public String getText2() {
            VLog.d(TAG, "getText");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mCodeCount; i++) {
                // Each box adds its whole text; in normal use that is one character or nothing.
                sb.append(((EditText) mCodeContainer.getChildAt(i)).getText());
            }
            return sb.toString();
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            if (mCodeContainer == null) {
                return;
            }
            for (int i = 0; i < mCodeCount; i++) {
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ((EditText) mCodeContainer.getChildAt(i)).getLayoutParams();
                // Each box width is read again from a dimension resource, so it follows the new
                // configuration.
                lp.width = (int) FunctionUtils.getDimension(2131166808);
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            VLog.d(TAG, "onFocusChange: " + hasFocus + ", View is:" + v);
            if (hasFocus) {
                // After an error, the first focus gain wipes all boxes and reports the now-empty
                // text to onCodeFocused. The flag is reset first.
                if (mErrorShown) {
                    mErrorShown = false;
                    clearText();
                    if (mOnCodeFinishListener != null) {
                        mOnCodeFinishListener.onCodeFocused(getText2());
                    }
                } else {
                    // Any other focus gain is sent on to the leftmost empty box, so tapping a
                    // later box while earlier ones are empty lands on the earliest gap.
                    focusFirstEmpty();
                }
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            VLog.d(TAG, "onKey: ");
            // Only the key press acts, not the release, so one keystroke clears one box; returning
            // false still lets the EditText handle the key.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                moveFocusBack();
            }
            return false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            VLog.d(TAG, "beforeTextChanged");
            if (s != null) {
                // Keeps the box's previous text so afterTextChanged can tell which part was added.
                mLastText = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            VLog.d(TAG, "afterTextChanged");
            if (s == null) {
                return;
            }
            String text = s.toString();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // More than one character landed in a box (e.g. a paste): spread it over all boxes
            if (!TextUtils.isEmpty(mLastText) && text.length() > mLastText.length()) {
                // Only the added part is spread. A box holding "1" that becomes "1234" passes
                // "234" to setText2, which clears all boxes and writes "234" from box 0.
                setText2(text.substring(mLastText.length()));
                return;
            }
            // A box that was empty and now holds several characters is spread whole.
            if (text.length() > 1) {
                setText2(text);
                return;
            }
            if (text.length() != 0) {
                focusFirstEmpty();
            }
            if (mOnCodeFinishListener == null) {
                return;
            }
            // Completion is judged only by the last box holding text; the listener then gets the
            // joined text of all boxes.
            EditText child = (EditText) mCodeContainer.getChildAt(mCodeCount - 1);
            if (child != null && child.getText() != null) {
                if (child.getText().length() > 0) {
                    mOnCodeFinishListener.onCodeComplete(getText2());
                }

            }
        }
    }

    /** A single CustomEditView holding the whole code. */
    private class SingleBoxInput implements CodeInput, CustomEditView.TextChangeListener {
        CustomEditView editView;

        @Override
        public void initView() {
            VLog.d(TAG, "initView: ");
            LayoutInflater.from(getContext()).inflate(2131492968, VerificationCodeLineEditView.this, true);
            editView = (CustomEditView) findViewById(R.id.et_code);
            editView.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The single field accepts digits only, at most six of them.
            editView.setMaxLength(6);
            editView.setTextChangeListener(this);
        }

        @Override
        public void showError() {
        }

        @Override
        public void requestFirstFocus() {
            editView.requestFocus();
        }

        @Override
        public String getText2() {
            return editView.getText();
        }

        @Override
        public void setText2(String s) {
            editView.setText(s);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onAfterText(String s) {
            if (!TextUtils.isEmpty(s)) {
                // Only a code of exactly six characters, matching the maximum length set in
                // initView, reports completion; shorter text is ignored.
                if (s.length() == 6) {
                    if (mOnCodeFinishListener != null) {
                        mOnCodeFinishListener.onCodeComplete(s);
                    }
                }
            }
        }
    }

    /**
     * Shared contract of the two styles; the outer view calls only these methods.
     */
    private interface CodeInput {
        void initView();

        void showError();

        void requestFirstFocus();

        String getText2();

        void setText2(String s);

        void onConfigurationChanged(Configuration newConfig);

    }

    /**
     * onCodeComplete receives the whole code once it is entered. onCodeFocused is called only by
     * the box style after showError, and it gets the text left after clearing, which is empty.
     */
    public interface OnCodeFinishListener {

        void onCodeComplete(String text);

        void onCodeFocused(String text);
    }

}
