/*
 * Reports bind click type 3, then opens the OAuth message login screen for the activity's fromType
 * and passes along its authRandomNum4 value.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.OAuthLoginMsgActivity;
import com.evmerel.account.feature.login.ui.OneKeyBindActivity;

public final class OneKeyOAuthClickListener implements View.OnClickListener {

  public final OneKeyBindActivity activity;

  public OneKeyOAuthClickListener(OneKeyBindActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {

    OneKeyBindActivity activity1 = this.activity;
    activity1.presenter.reportBindClick(3);
    String str = activity1.authRandomNum4;
    OAuthLoginMsgActivity.startFromType(activity1.fromType, activity1, str);
  }
}
