/*
 * Wraps an edit text together with a clear button and a password-visibility toggle, and turns
 * their events into a few listener callbacks. The constructor reads formatType, inflates the
 * layout and wires the listeners, so the setters that use editText, cleanButton or switchPwdButton
 * without a null check rely on that inflation having found those children. Typed text passes
 * through a text watcher, which shows or hides the clear button and forwards the text, trimmed
 * unless the view is in password mode. getText shapes its result by password mode and by the edit
 * text's formatting state. Password mode (isPwdMode) and plain-text display (isPwdShown) are
 * independent flags.
 */
package com.evmerel.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.widget.textview.BBKAccountEditTextView;
import com.vivo.ic.VLog;

public class CustomEditView extends LinearLayout {

  private RelativeLayout editLayout;
  private BBKAccountEditTextView editText;
  private ImageView cleanButton;
  private ImageView switchPwdButton;
  /**
   * Whether the password is currently displayed in plain text; only the toggle button and
   * setShowPwd change it.
   */
  private boolean isPwdShown = false;
  /**
   * Set by setPwdEditView; in this mode the forwarded and returned text keeps its leading and
   * trailing spaces.
   */
  private boolean isPwdMode = false;
  private OnPwdVisibilityListener pwdVisibilityListener;
  private OnCleanListener cleanListener;
  private FocusChangeListener focusChangeListener;
  private TextChangeListener textChangeListener;
  private int formatType;
  private Context context;

  public CustomEditView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CustomEditView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomEditView);
    // Reads the first CustomEditView attribute with a default of 0, a value that getText treats as
    // unformatted.
    formatType = typedArray.getInt(0, 0);
    typedArray.recycle();
    initView();
  }

  private void initView() {
    inflateViews();
    bindListeners();
  }

  private void inflateViews() {
    LayoutInflater.from(context).inflate(R.layout.layout_custom_edit, this, true);
    editText = findViewById(R.id.custom_edit_text);
    editText.setFormatType(formatType);
    editLayout = findViewById(R.id.edit_layout);
    cleanButton = findViewById(R.id.custom_edit_clean);
    switchPwdButton = findViewById(R.id.custom_edit_switch_pwd);
  }

  private void bindListeners() {
    editText.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (focusChangeListener != null) {
          focusChangeListener.onFocusChange(v, hasFocus);
        }
      }
    });

    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textChangeListener != null) {
          textChangeListener.beforeTextChanged(s, start, count, after);
        }
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textChangeListener != null) {
          textChangeListener.onTextChanged(s, start, before, count);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Outside password mode, whitespace-only input counts as empty and hides the clear button,
        // and the listener receives the trimmed string instead of the Editable.
        String str = s.toString();
        if(!isPwdMode) {
          str = str.trim();
        }
        if (TextUtils.isEmpty(str)) {
          cleanButton.setVisibility(View.GONE);
        } else {
          cleanButton.setVisibility(View.VISIBLE);
        }
        if (textChangeListener != null) {
          textChangeListener.afterTextChanged(str);
        }
      }
    });

    cleanButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clears through the formatting path of the edit text rather than plain setText.
        editText.setTextWithFormat("");
        // When accessibility is enabled, reports a focus event on the now-empty field.
        if(FunctionUtils.isAccessibilityEnabled()) {
          editText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
        if (cleanListener != null) {
          cleanListener.onClean();
        }
      }
    });

    switchPwdButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // The listener receives the new state before the transformation and the icon change.
        isPwdShown = !isPwdShown;
        if(pwdVisibilityListener != null){
          pwdVisibilityListener.onPwdVisibilityChanged(isPwdShown);
        }
        if(isPwdShown) {
          editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          switchPwdButton.setBackgroundResource(R.drawable.eye_open_light);
          switchPwdButton.announceForAccessibility(context.getResources().getString(R.string.show_pwd));
        } else {
          editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
          switchPwdButton.setBackgroundResource(R.drawable.eye_close_light);
          switchPwdButton.announceForAccessibility(context.getResources().getString(R.string.hide_pwd));
        }
        // Puts the cursor at the length of getText(), which in password mode is the raw length.
        editText.setSelection(getText().length());
      }
    });
  }


  public BBKAccountEditTextView getEditText() {
    return editText;
  }

  /**
   * Returns an empty string for a missing or empty edit text and the raw text in password mode.
   * With formatting off or formatType 0 it returns the trimmed text, and otherwise the text with
   * every space removed. Example: formatted "12 34 56" comes back as "123456".
   */
  public String getText() {

    if (editText == null) {
      return "";
    }

    if (TextUtils.isEmpty(editText.getText())) {
      return "";
    }

    if (isPwdMode) {
      return editText.getText().toString();
    }

    if (!editText.isFormatEnabled() || formatType == 0) {
      return editText.getText().toString().trim();
    }

    return editText.getText().toString().replace(" ","");
  }

  public void setFocusChangeListener(FocusChangeListener focusChangeListener) {
    this.focusChangeListener = focusChangeListener;
  }

  public void setPwdVisibilityListener(OnPwdVisibilityListener pwdVisibilityListener) {
    this.pwdVisibilityListener = pwdVisibilityListener;
  }

  public void setTextChangeListener(TextChangeListener textChangeListener) {
    this.textChangeListener = textChangeListener;
  }

  public boolean isShowPwd() {
    return isPwdShown;
  }

  /**
   * Returns the edit text so callers can use it as the focused view.
   */
  public View requestEditFocus(){
    editText.requestFocus();
    return editText;
  }

  /**
   * getText's format check later reads this state back through isFormatEnabled.
   */
  public void setEditBoxState(boolean state, boolean invoke) {
    if(editText != null) {
      editText.setFormatEnabled(state, invoke);
    }
  }

  public void setCleanBtnBackground(int id) {
    cleanButton.setBackgroundResource(id);
  }

  public void setCleanBtnMaginEnd(int end) {
    LayoutParams layoutParams = (LayoutParams) cleanButton.getLayoutParams();
    if (layoutParams != null) {
      layoutParams.setMarginEnd(end);
      cleanButton.setLayoutParams(layoutParams);
    }
  }

  public void setCleanBtnVisibility(boolean visibility) {
    if (visibility){
      cleanButton.setVisibility(VISIBLE);
    } else {
      cleanButton.setVisibility(GONE);
    }
  }

  public void setEditLayoutMarginEnd(int end) {
    if(editLayout != null) {
      LayoutParams layoutParams = (LayoutParams) editLayout.getLayoutParams();
      layoutParams.setMarginEnd(end);
      editLayout.setLayoutParams(layoutParams);
    }
  }

  public void setEditTextAccessibilityDelegate(AccessibilityDelegate accessibilityDelegate) {
    if (editText != null) {
      editText.setAccessibilityDelegate(accessibilityDelegate);
    }
  }

  public void setEditTextDescription(String description) {
    if(editText != null) {
      editText.setContentDescription(description);
    }
  }

  public void setEnable(boolean enable) {
    editText.setEnabled(enable);
  }

  public void setFormatSwitch(boolean enable) {
    if(editText != null) {
      editText.setFormatSwitch(enable);
    }
  }

  public void setFormatType(int formatType) {
     this.formatType = formatType;
     editText.setFormatType(formatType);
  }

  public void setFromSetupWizard(boolean isFromSetWizard) {
  }

  public void setHintText(String text) {
    editText.setHint(text);
  }

  public void setInputType(int type) {
    editText.setInputType(type);
  }

  /**
   * Replaces the whole filter array with a single length filter, so earlier filters are dropped;
   * exceptions are logged, not thrown.
   */
  public void setMaxLength(int length) {
    try {
      editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    } catch (Exception e) {
      VLog.e("CustomEditView", "setMaxLength Exception, " + e);
    }
  }

  public void setOnCleanListener(OnCleanListener onCleanListener) {
    cleanListener = onCleanListener;
  }

  /**
   * Switching on sets a password input type, start alignment, the default typeface and masking.
   * Switching off only clears isPwdMode and keeps those settings.
   */
  public void setPwdEditView(boolean isPwd) {
    isPwdMode = isPwd;
    if(isPwd) {
      editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      editText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
      editText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
      editText.setTypeface(Typeface.DEFAULT);
      editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
  }

  public void setSelection(int index) {

    try {
      editText.setSelection(index);
    } catch (Exception e) {
      VLog.e("CustomEditView", "setSelection Exception, " + e);
    }
  }

  /**
   * Changes only the flag, not the masking or the toggle icon, so the next toggle click starts
   * from this value.
   */
  public void setShowPwd(boolean isPwd) {
    isPwdShown = isPwd;
  }

  public void setSwitchPwdBtnBackground(int id) {
    switchPwdButton.setBackgroundResource(id);
  }

  public void setSwitchPwdBtnMaginEnd(int end) {
    LayoutParams layoutParams = (LayoutParams) switchPwdButton.getLayoutParams();
    if (layoutParams != null) {
      layoutParams.setMarginEnd(end);
      switchPwdButton.setLayoutParams(layoutParams);
    }
  }

  /**
   * Requests focus before setting the text; setTextWithOutFocus does the same without the focus
   * request. A null string is logged and ignored.
   */
  public void setText(String str) {
    if (str == null) {
      VLog.e("CustomEditView", "setText check null.");
      return;
    }
    try {
      editText.requestFocus();
      editText.setTextWithFormat(str);
    } catch (Exception e) {
      VLog.e("CustomEditView", "setText Exception, " + e);
    }
  }

  public void setTextSize(float size) {
    try {
      editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    } catch (Exception e) {
      VLog.e("CustomEditView", "setTextSize Exception, " + e);
    }
  }

  public void setTextWithFormat(CharSequence text) {
    setTextWithFormatFocus(text, true);
  }

  // 需要设置文本但不需要获取焦点时使用
  public void setTextWithOutFocus(String str) {
    if (str == null) {
      VLog.e("CustomEditView", "setText check null.");
      return;
    }
    try {
      editText.setTextWithFormat(str);
    } catch (Exception e) {
      VLog.e("CustomEditView", "setText Exception, " + e);
    }
  }

  /**
   * Checks editText for null, which setText does not.
   */
  public void setTextWithFormatFocus(CharSequence text, boolean isFocus) {
    if (editText != null) {
      if(isFocus) {
        editText.requestFocus();
      }
      editText.setTextWithFormat(text);
    }
  }

  public void setSwitchPwdVisible(boolean visibility){
    if(visibility){
      switchPwdButton.setVisibility(VISIBLE);
    } else {
      switchPwdButton.setVisibility(GONE);
    }
  }

  /**
   * Changes only masking and the cursor; isPwdShown and the toggle icon stay as they were.
   */
  public void setPwdVisible(boolean visibility){
    if(visibility){
      editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    } else {
      editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
    editText.setSelection(getText().length());
  }

  public void setTipText(String text) {
    editText.setRegionCode(text);
  }

  /**
   * Forwards both the text and its validity to the edit text's region-code formatting.
   */
  public void setTipTextWithState(String text, boolean valid) {
    editText.setRegionCodeWithFormat(text, valid);
  }

  public interface FocusChangeListener {
    void onFocusChange(View v, boolean hasFocus);
  }

  /**
   * The first two callbacks receive the watcher's arguments unchanged.
   */
  public interface TextChangeListener {
    void beforeTextChanged(CharSequence s, int start, int count, int after);
    void onTextChanged(CharSequence s, int start, int before, int count);
    /**
     * Receives the string after trimming outside password mode.
     */
    void afterTextChanged(String str);
  }

  public interface OnPwdVisibilityListener{
    void onPwdVisibilityChanged(boolean isShow);
  }

  public interface OnCleanListener {
    void onClean();
  }
}
