/*
 * Submits phone registration on tap, passing the activity's randomNum and the password field's
 * current text to the presenter. This listener makes no validity or rapid-click check.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.SetPwdLoginOneKeyRegisterActivity;

/** 提交按钮点击事件 */
public final class PwdLoginSubmitClickListener implements View.OnClickListener {

  public final SetPwdLoginOneKeyRegisterActivity activity;

  public PwdLoginSubmitClickListener(SetPwdLoginOneKeyRegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {

    SetPwdLoginOneKeyRegisterActivity activity1 = this.activity;
    String password = activity1.passwordEdit.getText();
    activity1.presenter.registerByPhone(activity1.randomNum, password);
  }
}
