/*
 * Handles the OAuth login tap on the password login screen. After the rapid-click guard and
 * privacy consent, it starts OAuth login when the required app is installed, or shows the
 * app_not_exists layout otherwise. In both cases it reports the click when the presenter has a
 * view.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.feature.login.presenter.LoginPresenter;
import com.evmerel.account.feature.login.ui.LoginActivityNewVersion;

import app.account.view.AccountView;
import auth.wrapper.OAuthUtils;
import app.report.ReportHelper;

import java.util.HashMap;

/** OAuth登录点击事件，并上报点击 */
public final class ReportingOAuthClickListener implements View.OnClickListener {

  public final LoginActivityNewVersion activity;

  public ReportingOAuthClickListener(LoginActivityNewVersion activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {

    if (FunctionUtils.isNotRapidClick()) {

      boolean privacyAgreed = PrivacyUtils.isPrivacyAgreed();
      LoginActivityNewVersion activity1 = this.activity;
      if (!privacyAgreed) {
        // Records pending action 4 before the consent dialog; WeChatLoginClickListener uses 3.
        activity1.pendingAction = 4;
        activity1.showPrivacyPolicyDialog(true);
        return;
      }

      int defaultFlag = LoginActivityNewVersion.DEFAULT_FLAG;
      // skipHistory and markRequestAllowed are set before either branch, so they also hold when
      // the required app is missing.
      activity1.skipHistory = true;
      activity1.markRequestAllowed();
      if (OAuthUtils.isRequiredAppInstalled(18)) {
        activity1.presenter.startAuthLogin(activity1);
      } else {
        activity1.setLayoutMode(R.string.app_not_exists, 0);
      }
      /* 点击OAuth登录上报 */
      LoginPresenter presenter = activity1.presenter;
      Object view = presenter.view;
      // The report needs the view's common parameters, so it is skipped while the presenter has no
      // view. The view is cast to AccountView.
      if (view != null) {
        ReportConstants constants = ReportConstants.PWD_LOGIN_NET_ID_OAUTH_CLICK;
        HashMap<String, String> params = ((AccountView) view).getCommonParams();
        presenter.reporter.getClass();
        ReportHelper.reportTraceEvent(true, constants, params);
      }
    }
  }
}
