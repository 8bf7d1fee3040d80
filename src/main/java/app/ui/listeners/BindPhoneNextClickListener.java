/*
 * Handles the next tap on the bind-phone screen. After a rapid-click guard and phone-number
 * validation, it either registers an SMS observer through the permission flow or asks the
 * presenter directly to send a verification code. The observer is created once and kept on the
 * activity for later taps.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.AccountBindPhoneActivity;

import sms2.SmsObserverNew;
import datamatrix.VerifyHelper;

/** "下一步"点击事件 */
public final class BindPhoneNextClickListener implements View.OnClickListener {

  public final AccountBindPhoneActivity activity;

  public BindPhoneNextClickListener(AccountBindPhoneActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {

    AccountBindPhoneActivity activity1 = this.activity;
    // Repeated taps within the rapid-click window are dropped.
    if (!com.evmerel.account.base.utils.FunctionUtils.isNotRapidClick()) {
      return;
    }
    if (!AccountBindPhoneActivity.validatePhoneInput(activity1)) {
      return;
    }
    // On this branch the tap does not call requestSendCode; the callback given to
    // registerWithPermission receives the outcome.
    if (SmsObserverNew.needRequestPermission(this.activity)) {

      if (activity1.smsObserver == null) {
        activity1.smsObserver = new SmsObserverNew(new LoginPresenterCallback(0, activity1), new VerifyHelper());
      }
      activity1.smsObserver.registerWithPermission(activity1, new AccountBindPhoneCallback(activity1));
    } else {
      String phoneNumber = activity1.phoneNumberInput.getText();
      activity1.presenter.requestSendCode(phoneNumber, activity1.randomNum, activity1.regionCode, activity1.regionPhoneCode, activity1.openId);
    }
  }
}
