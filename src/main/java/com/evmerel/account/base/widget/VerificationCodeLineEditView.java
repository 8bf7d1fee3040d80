/*
 * Provides a line-style verification-code entry widget that chooses, at construction, between one
 * EditText per digit and, when FunctionUtils.sMIsTalkbackEnable is set, a single CustomEditView
 * limited to six characters. The outer view forwards getText and setText to the strategy, and on
 * configuration changes resets each box's width from a dimension resource. In the per-digit
 * strategy, beforeTextChanged stores the box's old text in previousText, so afterTextChanged can
 * tell a typed-over box from a paste. Focus is always moved to the first empty box, and
 * onCodeComplete fires once the last box holds text.
 */
package com.evmerel.account.base.widget;


import com.evmerel.account.base.data.DataLog;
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
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;

import app.switchui.CommonUtils;

public class VerificationCodeLineEditView extends ConstraintLayout {

    /**
     * Set only in TextWatcherEditStrategy.initView; it stays null under the accessible strategy,
     * whose adjustItemWidth does nothing.
     */
    public ConstraintLayout codeContainer;
    /**
     * Child count of the inflated row; every child below this index is cast to EditText.
     */
    public int codeCount;
    public Activity activity;
    public OnCodeFinishListener onCodeFinishListener;
    /**
     * 上一次输入框的值
     */
    public String previousText;
    /**
     * One value shared by every box; each box's beforeTextChanged overwrites it, including the
     * calls triggered by setText3 and clearText.
     */
    public final EditStrategy editStrategy;


    public VerificationCodeLineEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (FunctionUtils.sMIsTalkbackEnable) {
            editStrategy = new AccessibleEditStrategy();
        } else {
            editStrategy = new TextWatcherEditStrategy();
        }
        // initView inflates the layout and sets codeContainer and codeCount before any other
        // strategy call.
        editStrategy.initView();
    }

    public OnCodeFinishListener getOnCodeFinishListener() {
        return onCodeFinishListener;
    }

    public String getText() {
        return editStrategy.getText3();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Widths are read from resources again, so a configuration change picks up the dimension
        // that now applies.
        editStrategy.adjustItemWidth();
    }

    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListenerVal) {
        this.onCodeFinishListener = onCodeFinishListenerVal;
    }

    public void setText(String text) {
        editStrategy.setText3(text);
    }

    public interface EditStrategy {

        String getText3();

        void setText3(String text);

        void initView();

        void adjustItemWidth();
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
        public String getText3() {
            CommonUtils.logByMode("VerificationCodeLineEditView", "getText");
            final StringBuilder stringBuilder = new StringBuilder();
            // Joins boxes 0 to codeCount-1 in order; empty boxes add nothing.
            for (int i = 0; i < VerificationCodeLineEditView.this.codeCount; i++) {
                stringBuilder.append(((EditText) VerificationCodeLineEditView.this.codeContainer.getChildAt(i)).getText());
            }
            return stringBuilder.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            CommonUtils.logByMode("VerificationCodeLineEditView", "beforeTextChanged");
            if (s != null) {
                String text = s.toString();
                VerificationCodeLineEditView.this.previousText = text;
            }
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
            // If the box had text and now has more, only the appended part is kept. For example,
            // box 0 holding 3 that receives 7 reads 37 with previousText 3, so setText3(7) clears
            // every box and puts 7 in box 0, starting the code over.
            if (!TextUtils.isEmpty(VerificationCodeLineEditView.this.previousText)
                    && text.length() > VerificationCodeLineEditView.this.previousText.length()) {
                setText3(text.substring(VerificationCodeLineEditView.this.previousText.length()));
                return;
            }

            // A box that was empty and now holds several characters received them at once;
            // setText3 spreads them from box 0.
            if (text.length() > 1) {
                setText3(text);
                return;
            }

            if (text.length() != 0) {
                focusEmptyBox();
            }

            // Completion is judged by the last box alone; getText3 then returns whatever all the
            // boxes hold.
            if (VerificationCodeLineEditView.this.onCodeFinishListener != null) {
                EditText editText = (EditText) VerificationCodeLineEditView.this.codeContainer.getChildAt(
                        VerificationCodeLineEditView.this.codeCount - 1
                );
                if (editText != null && editText.getText() != null && editText.getText().length() > 0) {
                    VerificationCodeLineEditView.this.onCodeFinishListener.onCodeComplete(
                            getText3());
                }
            }
        }

        /**
         * 设置验证码
         *
         * @param code 验证码
         */
        @Override
        public void setText3(String code) {
            CommonUtils.logByMode("VerificationCodeLineEditView", "setText:");
            // Empty input is ignored instead of clearing the row; a null container means initView
            // has not run yet.
            if (TextUtils.isEmpty(code) || VerificationCodeLineEditView.this.codeContainer == null) {
                return;
            }
            // Old digits are wiped first so that a shorter code leaves no stale characters behind.
            if (!TextUtils.isEmpty(getText3())) {
                clearText();
            }
            // Extra characters are dropped: with 6 boxes, 1234567 fills the boxes with 1 to 6.
            int count = Math.min(code.length(), VerificationCodeLineEditView.this.codeCount);
            for (int i = 0; i < count; i++) {
                try {
                    EditText editText = (EditText) VerificationCodeLineEditView.this.codeContainer.getChildAt(i);
                    if (editText != null) {
                        editText.setText(String.valueOf(code.charAt(i)));
                        if (i == count - 1) {
                            // Puts the caret after the single character in the last box filled.
                            editText.setSelection(1);
                        }
                    }
                } catch (Exception e) {
                    // Any failure stops the fill and leaves the later boxes empty.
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
            LayoutInflater.from(VerificationCodeLineEditView.this.getContext()).inflate(R.layout.account_verification_line_code_view, VerificationCodeLineEditView.this, true);
            VerificationCodeLineEditView.this.codeContainer = VerificationCodeLineEditView.this.findViewById(R.id.ll_root);
            // Every child of ll_root counts as one digit box and is cast to EditText.
            VerificationCodeLineEditView.this.codeCount = VerificationCodeLineEditView.this.codeContainer.getChildCount();

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("initView: mEtNum is,");
            DataLog.logWithIndex(VerificationCodeLineEditView.this.codeCount, "VerificationCodeLineEditView", stringBuilder);

            // 初始化各输入框样式
            for (int i = 0; i < VerificationCodeLineEditView.this.codeCount; i++) {
                EditText et = (EditText) VerificationCodeLineEditView.this.codeContainer.getChildAt(i);
                if (et != null) {
                    FunctionUtils.setNightMode(0, et);
                    // 第一个输入框默认显示光标
                    if (i == 0) {
                        et.setCursorVisible(true);
                        et.requestFocus();
                        et.setBackgroundResource(R.drawable.account_verify_line_select_bg);
                        FunctionUtils.showSoftKeyboard(et);
                    } else {
                        et.setCursorVisible(false);
                    }
                }
            }

            // One strategy instance listens on every box, so the handlers scan the row instead of
            // using the view that fired.
            for (int index = 0; index < VerificationCodeLineEditView.this.codeCount; index++) {
                EditText editText = (EditText) VerificationCodeLineEditView.this.codeContainer.getChildAt(index);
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
            // The first empty box from the left gets the cursor, focus and the selected
            // background. Filled boxes are left alone, and a full row keeps its current focus.
            for (int i = 0; i < VerificationCodeLineEditView.this.codeCount; i++) {
                EditText editText = (EditText) VerificationCodeLineEditView.this.codeContainer.getChildAt(i);
                if (editText == null || editText.getText() == null) {
                    continue;
                }
                if (editText.getText().length() < 1) {
                    editText.setCursorVisible(true);
                    editText.requestFocus();
                    editText.setBackgroundResource(R.drawable.account_verify_line_select_bg);
                    return;
                }
            }

        }

        /**
         * 清除所有的edittext 内容
         */
        private void clearText() {
            CommonUtils.logByMode("VerificationCodeLineEditView", "clearText: ");
            int count = VerificationCodeLineEditView.this.codeCount;
            // Runs from the last box down, so box 0 is handled last and gets the cursor, selected
            // background, focus and keyboard. Every other box goes back to the plain line
            // background. Each setText("") re-enters afterTextChanged, which ignores empty text.
            for (int i = count - 1; i >= 0; i--) {
                EditText editText = (EditText) VerificationCodeLineEditView.this.codeContainer.getChildAt(i);
                if (editText != null) {
                    editText.setText("");
                    if (i == 0) {
                        editText.setCursorVisible(true);
                        editText.requestFocus();
                        FunctionUtils.showSoftKeyboard(editText);
                        editText.setBackgroundResource(R.drawable.account_verify_line_select_bg);
                    } else {
                        editText.setBackgroundResource(R.drawable.account_verify_line_bg);
                    }
                }
            }
        }

        /**
         * 按资源尺寸重设每个输入框的宽度
         */
        @Override
        public void adjustItemWidth() {
            if (VerificationCodeLineEditView.this.codeContainer == null) {
                return;
            }
            for (int i = 0; i < VerificationCodeLineEditView.this.codeCount; i++) {
                // Each box's layout params are cast to ConstraintLayout.LayoutParams, so every box
                // must sit in a ConstraintLayout; only the width is changed.
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((EditText) VerificationCodeLineEditView.this.codeContainer.getChildAt(i))
                        .getLayoutParams();
                layoutParams.width = (int) BaseLib.getContext().getResources()
                        .getDimension(R.dimen.verification_ling_width);
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            CommonUtils.logByMode("VerificationCodeLineEditView", "onKey: ");
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                CommonUtils.logByMode("VerificationCodeLineEditView", "backFocus: ");
                // 删除动作
                for (int i = VerificationCodeLineEditView.this.codeCount - 1; i >= 0; i--) {
                    EditText editText = (EditText) VerificationCodeLineEditView.this.codeContainer.getChildAt(i);
                    if (editText == null) {
                        break;
                    } else if (editText.getText() == null || editText.getText().length() < 1) {
                        // 空输入框隐藏光标
                        if (i != 0) {
                            editText.setCursorVisible(false);
                            editText.setBackgroundResource(R.drawable.account_verify_line_bg);
                        }
                    } else {
                        editText.setText("");
                        editText.setCursorVisible(true);
                        editText.requestFocus();
                        break;
                    }

                }
            }
            // Returning false leaves the key to the EditText's default handling as well.
            return false;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            CommonUtils.logByMode("VerificationCodeLineEditView", "onFocusChange: " + hasFocus + ", View is:" + v);
            if (hasFocus) {
                // Any box that gains focus hands it on to the first empty box, so digits are
                // always entered in order.
                focusEmptyBox();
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
        public String getText3() {
            return editView.getText();
        }

        @Override
        public void adjustItemWidth() {

        }

        @Override
        public void initView() {
            CommonUtils.logByMode("VerificationCodeLineEditView", "initView: ");
            LayoutInflater.from(VerificationCodeLineEditView.this.getContext()).inflate(R.layout.account_verification_line_code_view_accessbility, VerificationCodeLineEditView.this, true);
            editView = findViewById(R.id.verification_input);
            editView.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Capped at 6 characters, the exact length onTextSecret waits for.
            editView.setMaxLength(6);
            editView.textChangeListener = this;
        }

        @Override
        public void setText3(String text) {
            editView.setText(text);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextSecret(String text) {
            // Completion fires only for text of exactly 6 characters; shorter or empty text is
            // ignored.
            if (!TextUtils.isEmpty(text) && text.length() == 6) {
                if (VerificationCodeLineEditView.this.onCodeFinishListener != null) {
                    VerificationCodeLineEditView.this.onCodeFinishListener.onCodeComplete(text);
                }
            }
        }

    }

    public interface OnCodeFinishListener {

        /**
         * 验证码输入完成回调
         *
         * @param code 验证码
         */
        void onCodeComplete(String code);
    }
}
