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
    // Both guards must pass; if either fails, the click does nothing.
    if (!activity1.canHandleClick()) {
      return;
    }
    if (!AccountBindPhoneActivity.checkCanSubmit(activity1)) {
      return;
    }
    if (SmsObserverNew.needsPermissionRequest(this.activity)) {

      // The SMS reader is created once, on first need, and reused on later clicks.
      if (activity1.smsReader == null) {
        activity1.smsReader = new SmsObserverNew(new ScrollHost(0, activity1), new VerifyHelper());
      }
      // While permission is being requested, no bind request is sent on this click.
      activity1.smsReader.requestPermission(activity1, new ListViewDelegate(activity1));
    } else {
      String phoneNumber = activity1.phoneNumberInput.getText();
      activity1.presenter.requestBindPhone(phoneNumber, activity1.randomNum, activity1.regionCode, activity1.regionPhoneCode, activity1.openId);
    }
  }
}
