/*
 * Reports an OAuth error to the request's callback as an OauthResult under result code 6, after
 * translating four long error codes into short ones and giving an empty message a default text.
 * Codes outside those four pass through unchanged. Failures are logged and not rethrown.
 */
package com.evmerel.account.feature.oauth;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.aidl.IOauthCallBack;
import com.evmerel.account.oauth.OauthResult;
import com.vivo.ic.VLog;

public final class OauthErrorNewTask implements Runnable {
  public final OauthRequest request;
  public final int errorCode;
  public final String errorMessage;

  public OauthErrorNewTask(OauthRequest request, int errorCode, String errorMessage) {
    this.request = request;
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  @Override
  public final void run() {
    VLog.i("OauthStatusRequest", "oauth error begin new");
    try {
      OauthResult oauthResult = new OauthResult();
      // Map the new error codes onto the older short codes
      switch (errorCode) {
        // For example, 2002003 becomes 23, while an unlisted code such as 500 is sent as 500.
        case 2001001:
          oauthResult.resultCode = 21;
          break;
        case 2002002:
          oauthResult.resultCode = 22;
          break;
        case 2002003:
          oauthResult.resultCode = 23;
          break;
        case 2002004:
          oauthResult.resultCode = 24;
          break;
        default:
          oauthResult.resultCode = errorCode;
      }

      // A null or empty message becomes "other err", so the caller always receives some text.
      if (!TextUtils.isEmpty(errorMessage)) {
        oauthResult.resultMsg = errorMessage;
      } else {
        oauthResult.resultMsg = "other err";
      }

      Bundle result = new Bundle();
      result.putParcelable("oauth_result", oauthResult);
      IOauthCallBack callback = OauthRequest.findCallBack(request);
      if (callback != null) {
        // OauthErrorTask uses the same code 6, so the callback sees both error paths under one
        // result code.
        callback.onResult(6, result);
      }
    } catch (Exception e) {
      VLog.e("OauthStatusRequest", "", e);
    }
    VLog.i("OauthStatusRequest", "oauth error end new");
  }
}
