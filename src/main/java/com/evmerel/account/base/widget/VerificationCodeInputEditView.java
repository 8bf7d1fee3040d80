/*
 * Provides a verification-code entry widget that picks one EditStrategy at construction. If
 * FunctionUtils.sMIsTalkbackEnable is set, the strategy is a single CustomEditView; otherwise it
 * is one EditText per digit, with one object acting as every box's key, text and focus listener.
 * The outer view only forwards getText, setText and clearText to the strategy, and restyles the
 * boxes on configuration changes. In the per-digit strategy, typing moves focus to the first empty
 * box and pasted text is spread across the boxes. Filling every box locks the last box and calls
 * OnCodeFinishListener.onCodeComplete. showError turns the boxes red and starts a one-second
 * animation, and the next focus gain clears the row and reports onEditAfterError.
 */
package com.evmerel.account.base.widget;


import com.evmerel.account.base.data.DataLog;
import android.animation.ValueAnimator;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmerel.account.R;
import com.evmerel.account.base.data.config.ConfigLogUtils;
import com.evmerel.account.base.utils.DensityUtils;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.vivo.ic.BaseLib;

import app.switchui.CommonUtils;

public class VerificationCodeInputEditView extends ConstraintLayout {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Set by showError and cleared by the next focus gain in onFocusChange; while it is true,
     * focusEmptyBox leaves focus where it is.
     */
    public boolean showingError = false;
    /**
     * Replaced on each showError call; it animates a value from 0 to 1 over 1000 ms.
     */
    public ValueAnimator shakeAnimator;
    /**
     * Holds the per-digit EditTexts. Only TextWatcherEditStrategy.initView sets it, so it stays
     * null under the accessible strategy and applyEditTextStyle then returns at once.
     */
    public ConstraintLayout codeContainer;
    /**
     * Child count of the inflated row; every child below this index is cast to EditText. It stays
     * 0 under the accessible strategy.
     */
    public int codeCount;
    /**
     * Left null when the view is built with a context that is not an Activity.
     */
    public Activity activity;
    public OnCodeFinishListener onCodeFinishListener;
    /**
     * Chosen once from FunctionUtils.sMIsTalkbackEnable. A later change to that flag does not swap
     * the strategy of an existing view.
     */
    public final EditStrategy editStrategy;


    public VerificationCodeInputEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (FunctionUtils.sMIsTalkbackEnable) {
            editStrategy = new AccessibleEditStrategy();
        } else {
            editStrategy = new TextWatcherEditStrategy();
        }
        // initView inflates the layout and sets codeContainer and codeCount, so it must run before
        // refreshLayout styles those boxes.
        editStrategy.initView();
        refreshLayout();
    }

    public OnCodeFinishListener getOnCodeFinishListener() {
        return onCodeFinishListener;
    }

    public String getText() {
        return editStrategy.getText2();
    }

    public final void clearText() {
        editStrategy.clearText();
    }

    public final void applyEditTextStyle(float fontSize, int textMarginLeftAndRight) {
        if (codeContainer == null) {
            return;
        }
        final int childCount = codeContainer.getChildCount();
        // Bounded by the real child count so the loop never indexes past the container's last
        // child.
        final int count = Math.min(codeCount, childCount);
        for (int i = 0; i < count; i++) {
            final EditText editText = (EditText) codeContainer.getChildAt(i);
            editText.setTextSize(fontSize);
            LayoutUtils.setHorizontalMargin(editText, textMarginLeftAndRight);
        }
    }

    public final void refreshLayout() {
        // The clear is deferred with post instead of running inline; under the accessible strategy
        // clearText is the interface's empty default, so nothing happens.
        post(() -> editStrategy.clearText());
        // Narrow screens get smaller digits and margins. The check runs again on every
        // configuration change, so a rotation or resize restyles the boxes.
        boolean isNarrowScreen = FunctionUtils.isNarrowScreen(activity);
        if (isNarrowScreen) {
            applyEditTextStyle(25f, FunctionUtils.dp2px(30f));
        } else {
            applyEditTextStyle(33f, FunctionUtils.dp2px(40f));
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLayout();
    }

    public void setText(String text) {
        editStrategy.setText2(text);
    }

    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListenerVal) {
        this.onCodeFinishListener = onCodeFinishListenerVal;
    }

    public static void applyShakeOffset(VerificationCodeInputEditView view, float animationProgress) {
        // Progress is scaled to t in [0, 0.65], and the horizontal offset is a sine damped by
        // e^(7t). For example, progress 0 gives 0, while progress 1 gives t = 0.65 and
        // 10·sin(26)/e^4.55 ≈ 7.6/94.6 ≈ 0.08, so the motion has nearly died out by the end.
        float t = animationProgress * 0.65f;
        view.codeContainer.setTranslationX(
                (float) ((10 * Math.sin(t * 40)) / Math.pow(Math.E, 7 * t))
        );
        // Only a six-box row gets per-box vertical offsets. Each box has its own frequency and a
        // slower e^(6t) decay, so the digits move out of step; rows of any other size move only
        // horizontally.
        if (view.codeCount == 6) {
            view.codeContainer.getChildAt(0).setTranslationY((float) ((10 * Math.sin(t * 33)) / Math.pow(Math.E, 6 * t)));
            view.codeContainer.getChildAt(1).setTranslationY((float) ((10 * Math.sin(t * 40)) / Math.pow(Math.E, 6 * t)));
            view.codeContainer.getChildAt(2).setTranslationY((float) ((10 * Math.sin(t * 30)) / Math.pow(Math.E, 6 * t)));
            view.codeContainer.getChildAt(3).setTranslationY((float) ((10 * Math.sin(t * 35)) / Math.pow(Math.E, 6 * t)));
            view.codeContainer.getChildAt(4).setTranslationY((float) ((10 * Math.sin(t * 25)) / Math.pow(Math.E, 6 * t)));
            view.codeContainer.getChildAt(5).setTranslationY((float) ((10 * Math.sin(t * 28)) / Math.pow(Math.E, 6 * t)));
        }
    }

    /**
     * Each implementation builds its own child views in initView and reports the entered code
     * through getText2.
     */
    public interface EditStrategy {

        /**
         * Empty by default, so a strategy that does not override it, such as the accessible one,
         * ignores clearText calls, including the one refreshLayout posts.
         */
        default void clearText() {
        }

        String getText2();

        void setText2(String text);

        void initView();

        void showError();

        void requestFocusFirst();
    }

    /**
     * 本策略为每一位验证码使用一个独立的EditText
     */
    public final class TextWatcherEditStrategy implements EditStrategy, View.OnKeyListener, TextWatcher, View.OnFocusChangeListener {

        /**
         * 拼接所有输入框的文本
         *
         * @return 所有输入框的text
         */
        @Override
        public String getText2() {
            CommonUtils.logByMode("VerificationCodeLineEditView", "getText");
            // Joins boxes 0 to codeCount-1 in order; empty boxes add nothing, so a partly filled
            // row yields a shorter string.
            final StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < VerificationCodeInputEditView.this.codeCount; i++) {
                stringBuilder.append(((EditText) VerificationCodeInputEditView.this.codeContainer.getChildAt(i)).getText());
            }
            return stringBuilder.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            CommonUtils.logByMode("VerificationCodeLineEditView", "afterTextChanged");
            if (editable == null) {
                return;
            }
            String text = editable.toString();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // More than one character in a box means several characters arrived at once. setText2
            // clears the row and spreads them from box 0, and each of its per-box setText calls
            // re-enters this watcher with one character.
            if (text.length() > 1) {
                setText2(text);
                return;
            }
            if (text.length() != 0) {
                // A single new character moves focus on to the first box that is still empty.
                focusEmptyBox();
            }

            // Completion is checked only when a listener is set, so without one the last box is
            // never switched to TYPE_NULL.
            if (VerificationCodeInputEditView.this.onCodeFinishListener != null) {
                int count = 0;
                // The scan runs from the last box down, so the count reaches codeCount only at
                // index 0 when every box is filled. The last box, which then holds focus, is
                // switched to TYPE_NULL.
                for (int i = VerificationCodeInputEditView.this.codeCount - 1; i >= 0; i--) {
                    EditText editText = (EditText) VerificationCodeInputEditView.this.codeContainer.getChildAt(i);
                    if (editText != null && editText.getText() != null && editText.getText().length() > 0) {
                        count++;
                        if (count == VerificationCodeInputEditView.this.codeCount) {
                            // 输入完成后禁止继续输入
                            ((EditText) VerificationCodeInputEditView.this.codeContainer.getChildAt(
                                    VerificationCodeInputEditView.this.codeCount - 1)
                            ).setInputType(InputType.TYPE_NULL);
                            // Fires on every one-character change that leaves all boxes filled,
                            // including the last box set by setText2.
                            VerificationCodeInputEditView.this.onCodeFinishListener.onCodeComplete(getText2());
                        }
                    }
                }
            }
        }

        /**
         * 设置验证码
         *
         * @param code 验证码
         */
        @Override
        public void setText2(String code) {
            CommonUtils.logByMode("VerificationCodeLineEditView", "setText:");
            // Empty input is ignored instead of clearing the row; a null container means initView
            // has not run yet.
            if (TextUtils.isEmpty(code) || VerificationCodeInputEditView.this.codeContainer == null) {
                return;
            }
            // Old digits are wiped first so that a shorter code does not leave stale characters in
            // later boxes.
            if (!TextUtils.isEmpty(getText2())) {
                clearText();
            }
            // Extra characters are dropped: with 6 boxes, 1234567 fills the boxes with 1 to 6.
            int count = Math.min(code.length(), VerificationCodeInputEditView.this.codeCount);
            for (int i = 0; i < count; i++) {
                try {
                    EditText editText = (EditText) VerificationCodeInputEditView.this.codeContainer.getChildAt(i);
                    if (editText != null) {
                        editText.setText(String.valueOf(code.charAt(i)));
                        editText.setBackgroundResource(R.drawable.account_verify_line_new_bg);
                        if (i == count - 1) {
                            // Puts the caret after the single character in the last box filled.
                            editText.setSelection(1);
                        }
                    }
                } catch (Exception e) {
                    // Any failure stops the fill, so later boxes stay empty from the earlier
                    // clear.
                    return;

                }
            }
        }

        /**
         * 初始化当前view
         * 设置输入DEL的监听器
         * 设置对应EditText的监听器
         * 设置对应EditText的text变化监听器
         * 设置对应EditText的焦点监听器
         */
        @Override
        public void initView() {
            CommonUtils.logByMode("VerificationCodeLineEditView", "initView: ");
            // 填充布局
            LayoutInflater.from(VerificationCodeInputEditView.this.getContext()).inflate(R.layout.account_verification_code_input_view, VerificationCodeInputEditView.this, true);
            VerificationCodeInputEditView.this.codeContainer = VerificationCodeInputEditView.this.findViewById(R.id.ll_root);
            // Every child of ll_root counts as one digit box and is cast to EditText, so the
            // layout must contain only EditTexts.
            VerificationCodeInputEditView.this.codeCount = VerificationCodeInputEditView.this.codeContainer.getChildCount();

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("initView: mEtNum is,");
            DataLog.logWithIndex(VerificationCodeInputEditView.this.codeCount, "VerificationCodeLineEditView", stringBuilder);

            // 初始化各输入框样式
            for (int i = 0; i < VerificationCodeInputEditView.this.codeCount; i++) {
                EditText et = (EditText) VerificationCodeInputEditView.this.codeContainer.getChildAt(i);
                // 设置字体缩放大小
                FontSizeUtils.limitFontSize(VerificationCodeInputEditView.this.getContext(), et, 6);
                DensityUtils.scaleViewLayout(et, activity);
                FunctionUtils.setTextWeight(et, 70);
                // 设置 contentDescription
                et.setContentDescription(String.format(BaseLib.getContext().getResources().getString(R.string.talkback_verfication_code_input_et), String.valueOf(i + 1)));
                FunctionUtils.setNightMode(0, et);
                // 光标默认不可见
                et.setCursorVisible(false);
                // 第一个默认选中
                if (i == 0) {
                    // Box 0 takes focus and the keyboard at start, so entry begins at the first
                    // digit.
                    et.requestFocus();
                    FunctionUtils.showSoftKeyboard(et);
                }
            }

            // One strategy instance is the listener for every box, so the handlers find the box to
            // change by scanning the row, not by which view fired.
            for (int index = DEFAULT_INDEX; index < VerificationCodeInputEditView.this.codeCount; index++) {
                EditText editText = (EditText) VerificationCodeInputEditView.this.codeContainer.getChildAt(index);
                if (editText != null) {
                    // 设置删除键监听器
                    editText.setOnKeyListener(this);
                    // 设置EditText的TextWatcher
                    editText.addTextChangedListener(this);
                    // 设置EditText的焦点监听器
                    editText.setOnFocusChangeListener(this);

                }
            }
        }


        /**
         * 将焦点设置到正确的输入框上
         */
        public void focusEmptyBox() {
            CommonUtils.logByMode("VerificationCodeLineEditView", "focus: ");
            if (VerificationCodeInputEditView.this.showingError) {
                // 错误时不自动获取焦点
                return;
            }

            // Scans from box 0, giving each filled box the filled background. The first empty box
            // takes focus and the keyboard; if every box is filled, focus is not moved.
            for (int i = 0; i < VerificationCodeInputEditView.this.codeCount; i++) {
                EditText editText = (EditText) VerificationCodeInputEditView.this.codeContainer.getChildAt(i);
                if (editText == null || editText.getText() == null) {
                    continue;
                }
                if (editText.getText().length() > 0) {
                    editText.setBackgroundResource(R.drawable.account_verify_line_new_bg);
                }
                if (editText.getText().length() < 1) {
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) editText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // If showSoftInput reports that it did not show the keyboard, a
                    // ShowKeyboardRunnable retry is posted 40 ms later.
                    if (imm != null && !imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)) {
                        editText.postDelayed(new ShowKeyboardRunnable(imm, editText), 40);
                    }
                    return;
                }
            }

        }

        /**
         * 清除所有的edittext 内容
         */
        @Override
        public void clearText() {
            // Works from the last box to box 0, so box 0 is focused only after every other box is
            // empty. Resets the error colour and background, and restores TYPE_CLASS_NUMBER on box
            // 0 and on the last box, undoing the TYPE_NULL set on completion. Every child up to
            // codeCount must exist.
            CommonUtils.logByMode("VerificationCodeLineEditView", "clearText: ");
            int count = VerificationCodeInputEditView.this.codeCount;
            for (int i = count - 1; i >= 0; i--) {
                EditText editText = (EditText) VerificationCodeInputEditView.this.codeContainer.getChildAt(i);
                editText.setTextColor(VerificationCodeInputEditView.this.getResources().getColor(
                        FunctionUtils.getThemeAttrResId(VerificationCodeInputEditView.this.getContext(),
                                R.attr.accountPrimaryTextColor)));
                editText.setBackgroundResource(R.drawable.account_verify_code_no_input_bg);
                editText.setText("");
                if (i == count - 1) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                if (i == 0) {
                    editText.requestFocus();
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    FunctionUtils.showSoftKeyboard(editText);
                }
            }

        }

        @Override
        public void showError() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("showError");
            stringBuilder.append("mEtNum is:");
            DataLog.logWithIndex(VerificationCodeInputEditView.this.codeCount, "VerificationCodeLineEditView", stringBuilder);
            // Hiding the keyboard and clearing focus from every box keep the error on screen until
            // the user touches a box. The last box gets TYPE_CLASS_NUMBER back so it can accept
            // input again.
            FunctionUtils.hideKeyboard(VerificationCodeInputEditView.this.activity);
            ((EditText) VerificationCodeInputEditView.this.codeContainer.getChildAt(
                    VerificationCodeInputEditView.this.codeCount - 1)
            ).setInputType(InputType.TYPE_CLASS_NUMBER);
            for (int i = 0; i < VerificationCodeInputEditView.this.codeCount; i++) {
                ConfigLogUtils.logInt(i, "i :", "VerificationCodeLineEditView");
                EditText editText = (EditText) VerificationCodeInputEditView.this.codeContainer.getChildAt(i);
                CommonUtils.logByMode("VerificationCodeLineEditView", "editText is:" + editText + ",i :" + i);
                if (editText != null) {
                    editText.setTextColor(VerificationCodeInputEditView.this.getResources().getColor(
                            R.color.text_color_FF3636));
                    editText.setBackgroundResource(R.drawable.account_verify_line_error_bg);
                    editText.clearFocus();
                }
            }

            VerificationCodeInputEditView.this.shakeAnimator = ValueAnimator.ofFloat(0f, 1f);
            VerificationCodeInputEditView.this.shakeAnimator.setDuration(1000);
            // A null interpolator makes ValueAnimator run linearly, so the animated value rises
            // evenly from 0 to 1 over the second.
            VerificationCodeInputEditView.this.shakeAnimator.setInterpolator(null);
            VerificationCodeInputEditView.this.shakeAnimator
                    .addUpdateListener(new VerifyCodeAlphaListener(VerificationCodeInputEditView.this));
            VerificationCodeInputEditView.this.shakeAnimator.addListener(new AnimatorEndAdapter(0, VerificationCodeInputEditView.this));
            VerificationCodeInputEditView.this.shakeAnimator.start();
            // The flag is raised last; from now on, the next box to gain focus clears the row
            // instead of having focus redirected.
            VerificationCodeInputEditView.this.showingError = true;

        }

        @Override
        public void requestFocusFirst() {
            // Guards against a row with no boxes.
            if (VerificationCodeInputEditView.this.codeCount > 0) {
                VerificationCodeInputEditView.this.codeContainer.getChildAt(
                        DEFAULT_INDEX).requestFocus();
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            CommonUtils.logByMode("VerificationCodeLineEditView", "onKey: ");
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                CommonUtils.logByMode("VerificationCodeLineEditView", "backFocus: ");
                // 删除动作
                if (VerificationCodeInputEditView.this.codeCount - 1 >= 0) {
                    for (int i = VerificationCodeInputEditView.this.codeCount - 1; i >= 0; i--) {
                        EditText editText = (EditText) VerificationCodeInputEditView.this.codeContainer.getChildAt(i);
                        if (editText == null) {
                            break;
                        } else if (editText.getText() != null && editText.getText().length() >= 1) {
                            editText.setText("");
                            editText.requestFocus();
                            editText.setBackgroundResource(R.drawable.account_verify_code_no_input_bg);
                            break;
                        }
                    }
                }
            }
            // Returning false leaves the key to the EditText's default handling as well.
            return false;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            CommonUtils.logByMode(
                    "VerificationCodeLineEditView",
                    "onFocusChange: " + hasFocus + ", View is:" + v
            );
            if (hasFocus) {
                if (VerificationCodeInputEditView.this.showingError) {
                    // The flag is cleared before clearText because clearText focuses box 0, which
                    // re-enters this method. With the flag already false, that second call takes
                    // the focusEmptyBox branch instead of clearing again.
                    VerificationCodeInputEditView.this.showingError = false;
                    this.clearText();
                    if (VerificationCodeInputEditView.this.onCodeFinishListener != null) {
                        // Reports the row's content just after the clear.
                        VerificationCodeInputEditView.this.onCodeFinishListener.onEditAfterError(getText2());
                    }
                } else {
                    // Focus on any box is moved to the first empty box, so digits are always
                    // entered in order.
                    this.focusEmptyBox();
                }

            }
        }

    }

    /**
     * 本策略使用单个输入框承载整串验证码
     */
    public final class AccessibleEditStrategy implements EditStrategy, CustomEditView.TextChangeListener {

        /**
         * Set in initView; it is the only input under this strategy.
         */
        public CustomEditView editView;

        @Override
        public String getText2() {
            return editView.getText();
        }

        @Override
        public void initView() {
            CommonUtils.logByMode("VerificationCodeLineEditView", "initView: ");
            LayoutInflater.from(VerificationCodeInputEditView.this.getContext()).inflate(R.layout.account_verification_line_code_view_accessbility, VerificationCodeInputEditView.this, true);
            editView = findViewById(R.id.verification_input);
            editView.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Input is capped at 6 characters, the exact length onTextSecret waits for.
            editView.setMaxLength(6);
            editView.textChangeListener = this;
        }

        @Override
        public void setText2(String text) {
            editView.setText(text);
        }

        @Override
        public void showError() {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextSecret(String text) {
            // Completion fires only for text of exactly 6 characters; shorter or empty text is
            // ignored.
            if (!TextUtils.isEmpty(text) && text.length() == 6) {
                if (VerificationCodeInputEditView.this.onCodeFinishListener != null) {
                    VerificationCodeInputEditView.this.onCodeFinishListener.onCodeComplete(text);
                }
            }
        }

        @Override
        public void requestFocusFirst() {
            editView.requestFocus();
        }
    }

    public interface OnCodeFinishListener {

        /**
         * 验证码输入完成回调
         *
         * @param code 验证码
         */
        void onCodeComplete(String code);

        /**
         * Called by the per-digit strategy when a box gains focus after showError, once the row
         * has been cleared.
         */
        void onEditAfterError(String code);
    }
}
