/*
 * Runnable that looks up the pending OAuth session stored under the given key in
 * OauthService.authSessions and passes result code 5, with the held bundle, to that session's
 * callback.
 */
package com.evmerel.account.feature.oauth.activity;

import android.os.Bundle;

import com.evmerel.account.feature.oauth.OauthService;
import com.evmerel.account.feature.oauth.PendingOauthSession;
import com.vivo.ic.VLog;

public final class WebViewSucceedOperationTask implements Runnable {
  public final String key;
  public final Bundle bundle2;

  public WebViewSucceedOperationTask(Bundle bundle, String requestKey) {
    this.key = requestKey;
    this.bundle2 = bundle;
  }

  @Override
  public void run() {
      // A key with no stored session gives null, so no callback is made and the task only logs.
      PendingOauthSession session = OauthService.authSessions.get(key);
      VLog.i("AuthorizeWebViewActivity", "succeed operation begin");
      if (session != null) {
        // Any Throwable from the callback is caught and logged, so run still reaches its end log.
        try {
          session.callback.callback.onResult(5, bundle2);
        } catch (Throwable e) {
          VLog.e("AuthorizeWebViewActivity", "succeed operation error, e = ", e);
        }
        VLog.i("AuthorizeWebViewActivity",
                "callback onresult succeed");
      }
      VLog.i("AuthorizeWebViewActivity", "succeed operation end");
  }
}
