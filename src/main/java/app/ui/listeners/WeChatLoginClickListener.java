/*
 * Starts the WeChat login from the new login page, but only on a tap that isn't a rapid repeat.
 * Without privacy consent, it stores pending action 3 and shows the privacy dialog instead. With
 * consent, it logs in through the presenter when the required-app check passes, else shows the
 * app-not-exists layout.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.feature.login.ui.LoginActivityNewVersion;

import auth.wrapper.OAuthUtils;

/** OAuth登录点击事件 */
public final class WeChatLoginClickListener implements View.OnClickListener {

  public final LoginActivityNewVersion activity;

  public WeChatLoginClickListener(LoginActivityNewVersion activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {

    if (FunctionUtils.isNotRapidClick()) {

      boolean privacyAgreed = PrivacyUtils.isPrivacyAgreed();
      LoginActivityNewVersion activity1 = this.activity;
      if (!privacyAgreed) {
        activity1.pendingAction = 3;
        activity1.showPrivacyPolicyDialog(true);
        return;
      }
      int defaultFlag = LoginActivityNewVersion.DEFAULT_FLAG;
      // skipHistory and markRequestAllowed are set before the install check, so they stay set even
      // when the app is missing.
      activity1.skipHistory = true;
      activity1.markRequestAllowed();
      if (OAuthUtils.isRequiredAppInstalled(15)) {
        activity1.presenter.loginWithWeChat("");
      } else {
        /* 提示应用未安装 */
        activity1.setLayoutMode(R.string.app_not_exists, 0);
      }
    }
  }
}
