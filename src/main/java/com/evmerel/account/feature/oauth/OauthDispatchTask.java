/*
 * A Runnable whose type chooses one of three jobs and fixes the cast of target: 0 tells an OAuth
 * request's callback that its token is invalid, 1 refreshes a security settings screen's
 * double-check switch, and any other value reopens the phone or email login view on a pad setup
 * login screen. A target that does not match its type fails with ClassCastException in run(),
 * which nothing here catches.
 */
package com.evmerel.account.feature.oauth;

import android.os.Bundle;

import com.evmerel.account.aidl.IOauthCallBack;
import com.evmerel.account.feature.login.pad.setup.PadSetupPasswordLoginActivity;
import com.evmerel.account.feature.security.presenter.MoreSecuritySettingPresenter;
import com.evmerel.account.feature.security.ui.MoreSecuritySettingActivity;
import com.vivo.ic.VLog;

public final class OauthDispatchTask implements Runnable {
  public final int type;
  public final Object target;

  public OauthDispatchTask(int type, Object target) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (type) {
      case 0:
        dispatchTokenInvalid((OauthRequest) target);
        break;
      case 1:
        {
          // The presenter's view may already be gone, so a null view is skipped.
          MoreSecuritySettingActivity activity = ((MoreSecuritySettingPresenter) target).view;
          if (activity != null) {
            activity.refreshDoubleCheckSwitch(true, true);
          }
          break;
        }
      // Every type other than 0 and 1 lands here, so an unexpected type casts target to the login
      // activity.
      default:
        reopenLoginPage((PadSetupPasswordLoginActivity) target);
        break;
    }
  }

  private static void dispatchTokenInvalid(OauthRequest request) {
    VLog.i("OauthStatusRequest", "TokenInvalid begin");
    try {
      IOauthCallBack callback = OauthRequest.findCallBack(request);
      if (callback != null) {
        // Result code 1 with an empty Bundle carries the token-invalid signal.
        callback.onResult(1, new Bundle());
      }
    } catch (Exception e) {
      VLog.e("OauthStatusRequest", "", e);
    }
    VLog.i("OauthStatusRequest", "TokenInvalid end");
  }

  private static void reopenLoginPage(PadSetupPasswordLoginActivity activity) {
    // The current mode flag decides which login view is redrawn.
    if (activity.isPhoneLoginMode) {
      PadSetupPasswordLoginActivity.showPhoneLoginView(activity);
    } else {
      PadSetupPasswordLoginActivity.showEmailLoginView(activity);
    }
  }
}
