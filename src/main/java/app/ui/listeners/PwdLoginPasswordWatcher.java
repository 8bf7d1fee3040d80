package app.ui.listeners;

import android.content.res.Resources;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.feature.login.ui.SetPwdLoginOneKeyRegisterActivity;


/** 密码框输入监听 */
public final class PwdLoginPasswordWatcher implements CustomEditView.TextChangeListener {

  public final SetPwdLoginOneKeyRegisterActivity activity;

  public PwdLoginPasswordWatcher(SetPwdLoginOneKeyRegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public final void onTextSecret(String secret) {

    SetPwdLoginOneKeyRegisterActivity activity1 = this.activity;
    // The button state comes from isPasswordValid alone; the space and illegal-character check below
    // only drives the error tip.
    activity1.submitButton.setEnabled(activity1.passwordTips.isPasswordValid(secret));
    // A null secret is treated as empty for this check only. isPasswordValid above still gets the
    // raw value.
    int compareResult = apk.zip.CommonUtils.compareSpaceAndIllegalChar(secret != null ? secret : "");
    Resources resources;
    int login_psw_format_err;
    // The sign picks the message: negative means spaces, positive means illegal characters, and
    // zero clears the tip and the red divider.
    if(compareResult < 0){
      resources = activity1.getResources();
      login_psw_format_err = R.string.password_cannot_contain_spaces;
    } else if (compareResult > 0) {
      resources = activity1.getResources();
      login_psw_format_err = R.string.password_cannot_contain_illegal_characters;
    } else {
      activity1.pwdLengthTips.setErrorTipsText("");
      activity1.pwdLengthTips.setErrorTipsVisible(false);
      activity1.dividerView.setColorWhiteToRed(false);
      return;
    }
    String str = resources.getString(login_psw_format_err);
    activity1.pwdLengthTips.setErrorTipsText(str);
    activity1.pwdLengthTips.setErrorTipsVisible(true);
    activity1.dividerView.setColorWhiteToRed(true);
  }
}
