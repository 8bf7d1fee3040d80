/*
 * Moves from message login to the password login screen. It reports the click and passes
 * login_type 10003 and the authenticator response. The typed phone number and region code are
 * forwarded only when the account field is not empty. The current activity is not finished here.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.evmerel.account.base.utils.CommonUtils;
import com.evmerel.account.feature.login.ui.LoginActivityNewVersion;
import com.evmerel.account.feature.login.ui.LoginMsgCommonActivity;

/** 跳转到 LoginActivityNewVersion 登录 */
public final class SwitchToPwdLoginClickListener implements View.OnClickListener {

  public final LoginMsgCommonActivity activity;

  public SwitchToPwdLoginClickListener(LoginMsgCommonActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {

    LoginMsgCommonActivity activity1 = this.activity;
    activity1.presenter.reportPwdLoginClick();
    Intent intent = new Intent(activity1, LoginActivityNewVersion.class);
    intent.putExtra("login_type", "10003");
    intent.putExtra("accountAuthenticatorResponse", activity1.authenticatorResponse);
    boolean isNotEmpty = CommonUtils.isNotEmpty(activity1.accountInput.getText());
    // areaCode is only sent together with phone_num, so the target receives both or neither.
    if (isNotEmpty) {
      intent.putExtra("phone_num", activity1.accountInput.getText());
      intent.putExtra("areaCode", activity1.regionPhoneCodeText.getText());
    }
    activity1.startActivity(intent);
  }
}
