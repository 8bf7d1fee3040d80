/*
 * Builds the intent that opens the account app's authorization screen and hands it, inside a
 * Bundle, to the caller's registered callback with result code 3 rather than starting it here. The
 * auth type picks a dialog-style or full-page screen, and useNewFlow picks the newer or older
 * action for each, giving four possible actions. The callback is looked up by the request's unique
 * index, so the session must still be registered when run() executes. Any failure, including one
 * thrown by the remote callback, is logged and swallowed.
 */
package com.evmerel.account.feature.oauth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.aidl.IOauthCallBack;
import com.vivo.ic.VLog;

public final class LaunchOauthActivityTask implements Runnable {
  public final OauthRequest request;
  public final String authType;
  public final boolean useNewFlow;
  public final String switchAccount;
  public final String packageName;
  public final String signList;

  public LaunchOauthActivityTask(
      OauthRequest request,
      String authType,
      boolean useNewFlow,
      String switchAccount,
      String packageName,
      String signList) {
    this.request = request;
    this.authType = authType;
    this.useNewFlow = useNewFlow;
    this.switchAccount = switchAccount;
    this.packageName = packageName;
    this.signList = signList;
  }

  @Override
  public final void run() {
    VLog.i("OauthStatusRequest", "nonoauth begin");
    try {
      Bundle result = new Bundle();
      Intent intent = new Intent();
      intent.setPackage("com.evmerel.account");
      // Only the exact string "2" selects the dialog screen; null or any other value falls through
      // to the full-page actions.
      boolean isMiniMode = "2".equals(authType);
      if (isMiniMode) {
        if (useNewFlow) {
          intent.setAction("com.evmerel.account.action.newsmalloauth");
        } else {
          intent.setAction("com.evmerel.account.action.smalloauth");
        }
        // The dialog flag is set only for the two dialog-style actions.
        intent.putExtra("dialog_oauth", true);
      } else {
        if (useNewFlow) {
          intent.setAction("com.evmerel.account.action.newWebviewoauth");
        } else {
          intent.setAction("com.evmerel.account.action.oauth");
        }
      }
      intent.putExtra("switch_account", switchAccount);
      // The unique index travels with the intent so the launched screen can refer back to the same
      // pending session.
      intent.putExtra("unique_index", request.uniqueIndex);
      result.putParcelable("oauth_activity_intent", intent);

      // Caller identity is added only when both package name and signature list are non-empty; if
      // either is missing, neither key is written.
      if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(signList)) {
        result.putString("packageName", packageName);
        result.putString("signList", signList);
      }
      IOauthCallBack callback = OauthRequest.findCallBack(request);
      // A null callback means no session is registered for this index, so the result is dropped
      // silently.
      if (callback != null) {
        callback.onResult(3, result);
      }
    } catch (Exception e) {
      VLog.e("OauthStatusRequest", "", e);
    }
    VLog.i("OauthStatusRequest", "nonoauth end");
  }
}
