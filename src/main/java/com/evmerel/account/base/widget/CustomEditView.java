/*
 * A compound input field inflated from a layout: a formatting edit text, a clear button and a
 * show/hide password button, each wired to a listener object that receives this view. Callers
 * switch it between plain, formatted-number and password modes through the setters. They read the
 * value through getText, which removes format spaces, trims, or returns the raw text depending on
 * the mode. setSecretAccount switches it to secret mode, where the field shows a masked number and
 * getText returns the unmasked one.
 */
package com.evmerel.account.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.AccessibilityUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.textview.BBKAccountEditTextView;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import styleable.StyleableAttrs;
import tint.ColorTintUtils;

/**
 * 自定义View，TextView + ImageView 实现手机号码格式化
 */
public class CustomEditView extends LinearLayout {

    private static final String TAG = "CustomEditView";

    public final Context context;
    public final BBKAccountEditTextView editText;
    public final ViewGroup cleanBtnLayout;
    public final RelativeLayout editLayout;
    public final ImageView switchPwdBtn;
    public final ViewGroup switchPwdBtnLayout;

    /**
     * Read from styleable index 0, default 0. getText removes spaces only when this is non-zero
     * and formatting is enabled on the edit text.
     */
    public int formatType;
    public FocusChangeListener focusListener;
    public TextChangeListener textChangeListener;
    public OnCleanListener cleanListener;
    public ShowPwdListener showPwdListener;

    public boolean showPwd = false;
    public boolean pwdEditView = false;
    /**
     * Once setSecretAccount sets it, getText returns secretText no matter what the field shows.
     */
    public boolean secretMode = false;
    public String secretText;

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CUSTOM_EDIT_VIEW);
        formatType = typedArray.getInt(0, 0);
        typedArray.recycle();
        // Inflating with attachToRoot true adds the layout as children of this view, which the
        // findViewById calls that follow depend on.
        LayoutInflater.from(context).inflate(R.layout.account_custom_editview, this, true);

        editText = findViewById(R.id.custom_edit_Text);
        // The format type read from attributes reaches the edit text before any text is set.
        editText.setFormatType(formatType);
        editText.setPadding(0, 0, 0, 0);
        editLayout = findViewById(R.id.edit_layout);
        cleanBtnLayout = findViewById(R.id.layout_delete);
        AccessibilityUtils.setButtonAccessibility(cleanBtnLayout,
                BaseLib.getContext().getString(R.string.clean_btn_des));
        switchPwdBtn = findViewById(R.id.custom_switch_pwd_btn);
        switchPwdBtnLayout = findViewById(R.id.layout_custom_switch_pwd_btn);

        // Starts with the hidden-password icon.
        setSwitchPwdBtnSymbolIcon(false);

        // Every listener object gets this view, so it can reach the fields and the callbacks that
        // callers assign later.
        editText.setOnClickListener(new EditViewClickListener(this));
        editText.setOnFocusChangeListener(new CustomEditViewFocusListener(this));
        editText.addTextChangedListener(new CustomEditViewTextWatcher(this));

        cleanBtnLayout.setOnClickListener(new CustomEditViewClearClickListener(this));
        switchPwdBtn.setOnClickListener(new PasswordToggleClickListener(this));
        editText.setOnKeyListener(new CustomEditViewKeyListener(this));
    }

    /**
     * Forwards to the edit text, which decides whether formatting is on; isNeedDelay is passed
     * through unchanged.
     */
    public final void setEditTextState(boolean hasFocus, boolean isNeedDelay) {
        if (editText != null) {
            editText.updateFormatSwitch(hasFocus, isNeedDelay);
        }
    }

    public final void setSwitchPwdBtnLayoutVisibility(boolean visible) {
        if (visible) {
            switchPwdBtnLayout.setVisibility(View.VISIBLE);
        } else {
            switchPwdBtnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * HideReturnsTransformationMethod shows the characters and PasswordTransformationMethod masks
     * them. The cursor is then placed at the length of the value this class's getText returns.
     */
    public final void setPasswordVisible(boolean visible) {
        if (visible) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editText.setSelection(getText().length());
    }

    public final void setRegionCode(String regionCode) {
        // Formatting is switched on only when the code equals "+86"; any other code, including
        // null, switches it off. The delay flag is always true here.
        editText.updateFormatSwitch("+86".equals(regionCode), true);
    }

    public BBKAccountEditTextView getEditText() {
        return editText;
    }

    public void setCleanBtnVisibility(boolean visible) {
        if (visible) {
            cleanBtnLayout.setVisibility(View.VISIBLE);
        } else {
            cleanBtnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * @param edwithViewDescription 内容描述
     * */
    public void setEditTextDescription(String edwithViewDescription) {
        if (editText != null) {
            editText.setContentDescription(edwithViewDescription);
        }
    }

    public void setEnable(boolean enable) {
        editText.setEnabled(enable);
    }

    public void setFormatSwitch(boolean formatSwitch) {
        if (editText != null) {
            editText.setFormatSwitch(formatSwitch);
        }
    }

    public void setFormatType(int formatType) {
        this.formatType = formatType;
        editText.setFormatType(formatType);
    }

    public void setHintText(String hintText) {
        editText.setHint(hintText);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    /**
     * Replaces every existing input filter with a single length filter. Any exception is logged
     * rather than thrown.
     */
    public void setMaxLength(int maxlenght) {
        try {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlenght)});
        } catch (Exception e) {
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("setMaxLength Exception, ", TAG, e);
        }
    }

    public void setOnCleanListener(OnCleanListener onCleanListener) {
        this.cleanListener = onCleanListener;
    }

    public void setPwdEditView(boolean pwdEditView) {
        this.pwdEditView = pwdEditView;
        if (pwdEditView) {
            // Password mode forces text input with the password variation, start alignment with
            // vertical centering, the default typeface and masked characters. Passing false only
            // records the flag and leaves the edit text as it is.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
            editText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            editText.setTypeface(Typeface.DEFAULT);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Set privacy number for editText.
     *
     * @param phoneNumber phoneNumber
     */
    public void setSecretAccount(CharSequence phoneNumber) {
        // phoneNumber must not be null. The unmasked value is kept in secretText, and the field
        // shows the FunctionUtils.getSecretPhone version. While secretMode is set, getText returns
        // the kept value, not the displayed one.
        secretMode = true;
        secretText = phoneNumber.toString();
        editText.requestFocus();
        // This local shadows the field: the field keeps the raw number for getText, while the
        // local holds the masked form that is displayed.
        String secretText = FunctionUtils.getSecretPhone(phoneNumber.toString());
        editText.setTextWithFormat(secretText);
    }

    public void setSelection(int index) {
        try {
            editText.setSelection(index);
        } catch (Exception e) {
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("setSelection Exception, ", TAG, e);
        }
    }

    public void setShowPwd(boolean showPwd) {
        this.showPwd = showPwd;
    }

    public void setSwitchPwdBtnBackground(boolean showPwd) {
        setSwitchPwdBtnSymbolIcon(showPwd);
    }

    public void setSwitchPwdBtnSymbolIcon(boolean showPwd) {
        // Without symbol-font support the plain drawables are used. Otherwise a tinted icon is
        // requested from ColorTintUtils with the same drawable as its source, and the plain
        // drawable is used when none comes back.
        if (!SymbolIconUtils.isFontVersionSupported()) {
            if (showPwd) {
                switchPwdBtn.setImageResource(R.drawable.new_pwd_show);
            } else {
                switchPwdBtn.setImageResource(R.drawable.new_pwd_hid);
            }
        } else {
            if (showPwd) {
                ImageView imageView = switchPwdBtn;
                Context context = getContext();
                ColorTintUtils tintUtils = ColorTintUtils.getInstance();
                ColorTintUtils.IconParams params = new ColorTintUtils.IconParams();
                // The shown and hidden branches differ only in flags and iconRes; size and
                // autoTint are the same.
                params.flags = 1048648;
                params.size = 400;
                params.autoTint = true;
                params.iconRes = R.drawable.new_pwd_show;
                Drawable drawable = (Drawable) tintUtils.getIconDrawable(context, params, false, true);
                if (drawable == null) {
                    drawable = context.getDrawable(R.drawable.new_pwd_show);
                }
                imageView.setImageDrawable(drawable);
            } else {
                ImageView imageView = switchPwdBtn;
                Context context = getContext();
                ColorTintUtils tintUtils = ColorTintUtils.getInstance();
                ColorTintUtils.IconParams params = new ColorTintUtils.IconParams();
                params.flags = 1049146;
                params.size = 400;
                params.autoTint = true;
                params.iconRes = R.drawable.new_pwd_hid;
                Drawable drawable = (Drawable) tintUtils.getIconDrawable(context, params, false, true);
                if (drawable == null) {
                    drawable = context.getDrawable(R.drawable.new_pwd_hid);
                }
                imageView.setImageDrawable(drawable);
            }
        }
    }

    public void setEditTextAccessibilityDelegate(View.AccessibilityDelegate delegate) {
        if (editText != null) {
            editText.setAccessibilityDelegate(delegate);
        }
    }

    /**
     * Checks run in this order: secret mode wins; then a null or empty field gives an empty
     * string; then password fields return the text exactly as typed, untrimmed; then unformatted
     * text is trimmed. Otherwise every space is removed. Example: "138 0013 8000" with formatting
     * on and a non-zero formatType gives "13800138000".
     */
    public String getText() {
        if (secretMode) {
            return secretText;
        }
        if (editText != null && !TextUtils.isEmpty(editText.getText())) {
            if (pwdEditView) {
                return editText.getText().toString();
            }
            if (!editText.mFormatEnabled || formatType == 0) {
                return editText.getText().toString().trim();
            }
            return editText.getText().toString().replace(" ", "");
        }
        return "";
    }

    /**
     * Request focus and set formatted text for editText.
     *
     * @param text text
     */
    public void setText(String text) {
        // Null text is logged and ignored. This variant requests focus first, while
        // setTextWithOutFocus below leaves focus alone.
        if (text == null) {
            VLog.e(TAG, "setText check null.");
            return;
        }
        try {
            editText.requestFocus();
            editText.setTextWithFormat(text);
        } catch (Exception e) {
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("setText Exception, ", TAG, e);
        }
    }

    /**
     * Set formatted text for editText without requesting focus.
     *
     * @param text text
     */
    public void setTextWithOutFocus(String text) {
        if (text == null) {
            VLog.e(TAG, "setText check null.");
            return;
        }
        try {
            editText.setTextWithFormat(text);
        } catch (Exception e) {
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("setText Exception, ", TAG, e);
        }
    }

    public void setTextSize(float newTextSize) {
        try {
            // The size is taken in sp.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, newTextSize);
        } catch (Exception e) {
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logError("setTextSize Exception, ", TAG, e);
        }
    }

    /**
     * @param text 内容
     * */
    public void setTextWithFormat(CharSequence text) {
        // Unlike setText, this method takes any CharSequence and has no try block, so exceptions
        // from formatting propagate to the caller.
        if (editText != null) {
            editText.requestFocus();
            editText.setTextWithFormat(text);
        }
    }

    public void setEditLayoutMarginEnd(int marginEnd) {
        if (editLayout != null) {
            // The cast requires editLayout's layout params to be LinearLayout params; any other
            // type throws ClassCastException.
            LinearLayout.LayoutParams lp = (LayoutParams) editLayout.getLayoutParams();
            lp.setMarginEnd(marginEnd);
            editLayout.setLayoutParams(lp);
        }
    }

    public void setFromSetupWizard(boolean isSetupWizard) {
    }

    /**
     * Callback types that callers implement and assign to the public listener fields.
     */
    public interface FocusChangeListener {
        void onFocusChange(View view, boolean hasFocus);
    }

    public interface OnCleanListener {
        void onClean();
    }

    public interface ShowPwdListener {
        void onShowPwdChanged(boolean showPwd);
    }

    public interface TextChangeListener {
        void onTextChanged(CharSequence s, int start, int before, int count);

        void onTextSecret(String secretText);
    }
}
