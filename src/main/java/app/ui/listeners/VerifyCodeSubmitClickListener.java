/*
 * Submits the verification code on the bind-phone screen. After the rapid-click guard and phone
 * validation, an empty trimmed code shows the empty-code error. A code that fails the six-digit
 * check shows the check-code error. A passing code goes to the presenter with the region code, and
 * then the keyboard is hidden.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evmerel.account.R;
import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;


/**
 * 提交验证码点击事件 */
public final class VerifyCodeSubmitClickListener implements View.OnClickListener {

  public final AccountBindPhoneActivity activity;

  public VerifyCodeSubmitClickListener(AccountBindPhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {

    AccountBindPhoneActivity activity1 = this.activity;
    if (!com.evmerel.account.base.utils.FunctionUtils.isNotRapidClick()) {
      return;
    }
    if (!AccountBindPhoneActivity.validatePhoneInput(activity1)) {
      return;
    }

    // Trimmed, so a code typed as " 123456 " is checked as 123456.
    String input = activity1.verifyCodeInput.getText().trim();

    if (TextUtils.isEmpty(input)) {
      /* 验证码为空 */
      activity1.showVerifyCodeError(activity1.getString(R.string.account_vsb_verify_code_empty_toast), true);
    } else {
      boolean isMatch = apk.zip.CommonUtils.isSixDigitCode(input);
      if (isMatch) {

        // The field is read and trimmed again; it matches input unless the field changes in
        // between.
        String verifyCode = activity1.verifyCodeInput.getText().trim();
        activity1.presenter.requestVerifyCode(verifyCode, activity1.regionCode);
        Object systemService = activity1.getSystemService("input_method");
        InputMethodManager inputMethodManager = (InputMethodManager) systemService;
        // The keyboard is hidden only after a submit; both error cases leave it open.
        if (inputMethodManager != null) {
          inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 1);
        }
      } else {
        /* 请检查验证码 */
        activity1.showVerifyCodeError(activity1.getString(R.string.account_vsb_verify_code_toast), true);
      }
    }
  }
}
