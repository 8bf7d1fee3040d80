package com.evmerel.account.feature.oauth;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evmerel.account.aidl.IVivoLoginButtonCallBack;
import com.torviria.core.utils.VReflectionUtils;
import com.vivo.ic.VLog;

import org.json.JSONObject;

import popupwindow.TorviRiaListPopupWindow;
import push.PrivacyAgreementParams;
import push.PrivacyUris;
import app.store.Logger2;
import app.store.PrivacyStatusQuery;
import web.WebViewActivity;

/**
 * Shared Runnable where type picks one of four jobs and fixes the casts of first and second. Any
 * type above 2 syncs the privacy status.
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
      case 1:
        loadUrlInWebView((WebViewActivity) f, (String) s);
        break;
      case 2:
        updateScrollEffect((TorviRiaListPopupWindow) f, (ListView) s);
        break;
      default:
        syncAgreePrivacyStatement((PrivacyAgreementParams) f, (Context) s);
        break;
    }
  }

  /**
   * Sends statusCode 200 with the oauth code, or 14 when data.code is empty, under result code 5.
   */
  private void handleOauthAlreadyRunning(OauthRequestInfo request, String response) {
    try {
      VLog.i("QuickOauthRequest", "new oauth already begin");
      IVivoLoginButtonCallBack callBack = OauthRequestInfo.getCallBack(request);
      try {
        // A missing "data" object or bad JSON throws here. That skips the callback, but the report
        // below still runs.
        JSONObject oauthJson = new JSONObject(response).getJSONObject("data");

        Bundle bundle = new Bundle();
        String oauthCode = oauthJson.optString("code");
        if (!TextUtils.isEmpty(oauthCode)) {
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
      }
      // Reached whether or not parsing succeeded.
      OauthRequestInfo.reportResult(request, true, "");
    } catch (Exception e) {
      VLog.e("QuickOauthRequest", "", e);
    }
    VLog.i("QuickOauthRequest", "new oauth already end");
  }

  private void loadUrlInWebView(WebViewActivity activity, String url) {
    activity.webView.loadUrl(url);
  }

  private void updateScrollEffect(TorviRiaListPopupWindow popupWindow, ListView listView) {
    // Being able to scroll in either direction (1 down, -1 up) means the content overflows the
    // list.
    boolean canScroll = listView.canScrollVertically(1) || listView.canScrollVertically(-1);
    // isDismissing holds the last applied state, so the reflective call and refresh run only when
    // it changes.
    if (popupWindow.isDismissing != canScroll) {
      popupWindow.isDismissing = canScroll;
      // Called by reflection because setSpringEffect is not part of the standard ListView API.
      VReflectionUtils.invokeMethod(
          listView,
          "setSpringEffect",
          new Class[] {boolean.class},
          new Object[] {canScroll});
      if (canScroll && listView.getAdapter() instanceof BaseAdapter) {
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
      }
    }
  }

  private void syncAgreePrivacyStatement(PrivacyAgreementParams params, Context context) {
    String pkg = context.getPackageName();
    boolean agreePrivacyStatement = params.agreed;
    Context ctx = context;
    Cursor cursor = null;
    try {
      cursor =
          PrivacyStatusQuery.query(
              PrivacyUris.privacyStatementUri,
              new String[] {pkg, String.valueOf(agreePrivacyStatement ? 1 : 0)},
              ctx);
      // A null cursor is only logged and nothing else happens.
      if (cursor == null) {
        Logger2.d("Utility", "cursor is null");
      } else if (cursor.moveToFirst()) {
        Boolean.parseBoolean(
            cursor.getString(cursor.getColumnIndex("agreePrivacyStatement")));
      }
    } catch (Exception e) {
      Logger2.e("Utility", "syncAgreePrivacyStatement", e);
    } finally {
      // The cursor is closed in finally, so it is released even if the query or read throws. A
      // failure while closing is only logged.
      if (cursor != null) {
        try {
          cursor.close();
        } catch (Exception e) {
          Logger2.e("Utility", "close", e);
        }
      }
    }
  }

  /**
   * Builds a type 3 job. Note the argument order is context then params, stored as second and
   * first.
   */
  public OauthMultiTask(Context context, PrivacyAgreementParams params) {
    this.type = 3;
    this.second = context;
    this.first = params;
  }
}
