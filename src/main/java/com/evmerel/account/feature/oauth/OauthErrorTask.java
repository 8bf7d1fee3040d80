/*
 * Reports an OAuth error to the request's callback as an OauthResult under result code 6, passing
 * the code and message through unchanged; unlike OauthErrorNewTask it neither maps codes nor
 * replaces an empty message. Exceptions are logged and swallowed.
 */
package com.evmerel.account.feature.oauth;

import android.os.Bundle;

import com.evmerel.account.aidl.IOauthCallBack;
import com.evmerel.account.oauth.OauthResult;
import com.vivo.ic.VLog;

public final class OauthErrorTask implements Runnable {
  public final OauthRequest request;
  public final int errorCode;
  public final String errorMessage;

  public OauthErrorTask(OauthRequest request, int errorCode, String errorMessage) {
    this.request = request;
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  @Override
  public final void run() {
    VLog.i("OauthStatusRequest", "oauth error begin");
    try {
      OauthResult oauthResult = new OauthResult();
      oauthResult.resultCode = errorCode;
      // A null or empty message is stored exactly as given.
      oauthResult.resultMsg = errorMessage;

      Bundle result = new Bundle();
      result.putParcelable("oauth_result", oauthResult);

      IOauthCallBack callback = OauthRequest.findCallBack(request);
      // With no registered session there is no callback, and nothing is sent.
      if (callback != null) {
        callback.onResult(6, result);
      }
    } catch (Exception e) {
      VLog.e("OauthStatusRequest", "", e);
    }
    VLog.i("OauthStatusRequest", "oauth error end");
  }
}
