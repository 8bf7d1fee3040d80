package app.ui.listeners;

import android.view.View;

import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.feature.login.ui.LoginMsgCommonActivity;

/** 登录按钮点击事件 */
public final class LoginMsgSubmitClickListener implements View.OnClickListener {

  public final LoginMsgCommonActivity activity;

  public LoginMsgSubmitClickListener(LoginMsgCommonActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {

    // Rapid repeat clicks are ignored.
    if (FunctionUtils.isNotRapidClick()) {

      boolean privacyAgreed = PrivacyUtils.isPrivacyAgreed();
      LoginMsgCommonActivity activity1 = this.activity;
      if (!privacyAgreed) {
        // Without consent, mPendingAction becomes 1 and the consent dialog is shown instead of
        // verifying.
        activity1.mPendingAction = 1;
        activity1.showPrivacyPolicyDialog(true);
        return;
      }
      boolean redirectState = activity1.mShowOneKeyRegPrivacyDialog;
      // When mShowOneKeyRegPrivacyDialog is set, the register privacy dialog replaces one-key
      // verification.
      if (redirectState) {
        activity1.showRegisterPrivacyDialog(activity1);
      } else {
        activity1.startOneKeyVerifyIfAllowed();
      }
    }
  }
}
