/*
 * Either answers a quick OAuth request from the server's JSON response or toggles a popup list's
 * spring scroll effect, depending on type. For type 0 it parses the response's "data" object,
 * sends the callback result code 5 with either status 200 and the auth code or status 14, and then
 * reports the result. A parse failure instead runs OauthErrorReportTask inline. Any other type
 * does nothing.
 */
package com.evmerel.account.feature.oauth;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evmerel.account.aidl.IVivoLoginButtonCallBack;
import com.torviria.core.utils.VReflectionUtils;
import com.vivo.ic.VLog;

import org.json.JSONObject;

import popupwindow.TorviRiaListPopupWindow;

/**
 * Shared Runnable where type picks the job and fixes the casts of first and second: 0 answers an
 * oauth that is already running, 2 updates a popup list's scroll effect.
 */
public final class OauthMultiTask implements Runnable {
  public final int type;
  public final Object first;
  public final Object second;

  public OauthMultiTask(int type, Object first, Object second) {
    this.type = type;
    this.first = first;
    this.second = second;
  }

  @Override
  public final void run() {
    Object f = first;
    Object s = second;
    switch (type) {
      case 0:
        handleOauthAlreadyRunning((OauthRequestInfo) f, (String) s);
        break;
      case 2:
        updateScrollEffect((TorviRiaListPopupWindow) f, (ListView) s);
        break;
      default:
        break;
    }
  }

  private void handleOauthAlreadyRunning(OauthRequestInfo request, String response) {
    try {
      VLog.i("QuickOauthRequest", "new oauth already begin");
      IVivoLoginButtonCallBack callBack = OauthRequestInfo.getCallBack(request);
      try {
        // A missing "data" object or bad JSON throws here; the catch reports it as error 14.
        JSONObject oauthJson = new JSONObject(response).getJSONObject("data");

        Bundle bundle = new Bundle();
        String oauthCode = oauthJson.optString("code");
        if (!TextUtils.isEmpty(oauthCode)) {
          // For example, {"data":{"code":"abc"}} gives statusCode 200 and oauthCode "abc", while
          // {"data":{}} gives 14 with "oauthCode is empty".
          bundle.putInt("statusCode", 200);
          bundle.putString("oauthCode", oauthCode);
          bundle.putString("statusMsg", "quick oauth success");
        } else {
          bundle.putInt("statusCode", 14);
          bundle.putString("statusMsg", "oauthCode is empty");
        }
        if (callBack != null) {
          callBack.onResult(5, bundle);
        }
      } catch (Exception e) {
        VLog.e("QuickOauthRequest", "parse oauth result error, e = ", e);
        // The error task runs on this thread, and the early return keeps the result report below
        // from running after a parse failure.
        new OauthErrorReportTask(request, 14, "server error").run();
        return;
      }
      // Reached whenever the JSON parsed, including the empty-code case that sent status 14.
      OauthRequestInfo.reportResult(request, true, "");
    } catch (Exception e) {
      VLog.e("QuickOauthRequest", "", e);
    }
    VLog.i("QuickOauthRequest", "new oauth already end");
  }

  private void updateScrollEffect(TorviRiaListPopupWindow popupWindow, ListView listView) {
    // The list counts as scrollable if it can move either down (1) or up (-1).
    boolean canScroll = listView.canScrollVertically(1) || listView.canScrollVertically(-1);
    // isDismissing holds the last applied scroll state here; the reflective call and the refresh
    // run only when that state changes.
    if (popupWindow.isDismissing != canScroll) {
      popupWindow.isDismissing = canScroll;
      // Called by name through reflection with a single boolean argument.
      VReflectionUtils.invokeMethod(
          listView,
          "setSpringEffect",
          new Class[] {boolean.class},
          new Object[] {canScroll});
      // The adapter is refreshed only when the list turns scrollable and the adapter is a
      // BaseAdapter.
      if (canScroll && listView.getAdapter() instanceof BaseAdapter) {
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
      }
    }
  }
}
