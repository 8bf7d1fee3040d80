/*
 * Opens the region chooser from the message login screen, but only after privacy consent. Without
 * consent, the privacy dialog is shown with false and no pending action is recorded, unlike the
 * submit and OAuth taps.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.feature.login.ui.LoginMsgCommonActivity;
import com.evmerel.account.function.web.ChoseRegionActivity;
import account.login.BaseLoginActivity;

/** 区域选择点击事件 */
public final class RegionChooseMsgClickListener implements View.OnClickListener {

  public final LoginMsgCommonActivity activity;

  public RegionChooseMsgClickListener(LoginMsgCommonActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {

    boolean privacyAgreed = PrivacyUtils.isPrivacyAgreed();
    BaseLoginActivity activity1 = this.activity;
    if (!privacyAgreed) {
      activity1.showPrivacyPolicyDialog(false);
    } else {
      ChoseRegionActivity.startForResult(activity1, 1, 6);
    }
  }
}
