/*
 * Watches the password field on the message-register screen. Each new secret enables or disables
 * the register button according to the tips layout's validity check, and a valid secret is stored
 * in accountType. A separate space and illegal-character comparison shows or clears an error tip
 * and a red divider. onTextChanged does nothing; all the work happens in onTextSecret.
 */
package app.ui.listeners;

import android.content.res.Resources;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.login.ui.SetPwdMsgRegisterActivity;


/** 密码框输入监听 */
public final class MsgRegisterPasswordWatcher implements CustomEditView.TextChangeListener {

  public final SetPwdMsgRegisterActivity activity;

  public MsgRegisterPasswordWatcher(SetPwdMsgRegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public final void onTextSecret(String secret) {

    SetPwdMsgRegisterActivity activity1 = this.activity;
    // The register button follows isPasswordValid alone; the character check below only drives the
    // error tip.
    boolean validity = activity1.mCheckPasswordTipsLayout.isPasswordValid(secret);
    activity1.mRegisterButton.setEnabled(validity);
    if(validity){
      // An invalid secret leaves the last valid value in accountType unchanged.
      activity1.accountType = secret;
    }
    // A negative result means spaces and a positive one means illegal characters; zero means
    // neither. A null secret is checked as empty.
    int compareResult = apk.zip.CommonUtils.compareSpaceAndIllegalChar(secret != null ? secret : "");
    Resources resources;
    int login_psw_format_err;
    if(compareResult < 0){
      resources = activity1.getResources();
      login_psw_format_err = R.string.password_cannot_contain_spaces;
    } else if (compareResult > 0) {
      resources = activity1.getResources();
      login_psw_format_err = R.string.password_cannot_contain_illegal_characters;
    } else {
      // With no problem found, the tip text is emptied and hidden, the divider leaves red, and the
      // method returns before the shared error path below.
      activity1.mPwdInputErrorTips.setErrorTipsText("");
      activity1.mPwdInputErrorTips.setErrorTipsVisible(false);
      activity1.mPwdInputDivider.setColorWhiteToRed(false);
      return;
    }
    // Both error branches meet here, differing only in the string resource chosen.
    String str = resources.getString(login_psw_format_err);
    activity1.mPwdInputErrorTips.setErrorTipsText(str);
    activity1.mPwdInputErrorTips.setErrorTipsVisible(true);
    activity1.mPwdInputDivider.setColorWhiteToRed(true);
  }
}
