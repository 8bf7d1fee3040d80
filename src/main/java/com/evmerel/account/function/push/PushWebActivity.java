/*
 * Web screen opened from a push, whose address is built from two intent extras.
 * onBeforeToolbarSetup stores loadUrl and pageType. getUrl turns them into the final URL with
 * query parameters, so the extras must be read before the page loads. applyStatusBarStyle sets up
 * the web view and loads the page. After a successful password change the screen is replaced by
 * the security center.
 */
package com.evmerel.account.function.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;

import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import cloudutil.CloudAccountHelper;
import app.switchui.CommonUtils;
import com.vivo.ic.VLog;

import java.util.HashMap;

public class PushWebActivity extends BaseWebActivity {
  public String loadUrl;
  public static final int DEFAULT_PAGE_TYPE = 0;
  /**
   * Any value other than 1, including the default 0, gets only the common parameters and uses
   * loadUrl unchanged.
   */
  public int pageType = DEFAULT_PAGE_TYPE;

  @Override
  public final void onBeforeToolbarSetup(Bundle bundle) {
    super.onBeforeToolbarSetup(bundle);
    try {
      Intent intent = getIntent();
      if (intent != null) {
        loadUrl = intent.getStringExtra("loadUrl");
        // If reading the extras throws, loadUrl stays null and pageType stays at its default.
        pageType = intent.getIntExtra("pageType", 0);
      }
    } catch (Exception e) {
      VLog.e("PushWebActivity", "onActivityCreate()", e);
    }
  }

  /**
   * Adds parameters common to every page to a per-type set and joins them through
   * UrlHelpers.buildUrl. For pageType 1 the phone and email are added only when they are
   * non-empty. If loadUrl is empty, a fallback page is chosen: phone verification first, then
   * email verification, then the password page. For example, an empty phone with a set email picks
   * the email-verification page.
   */
  @Override
  public final String getUrl() {
    HashMap<String, String> params = new HashMap<>();
    String baseUrl = loadUrl;
    if (pageType == 1) {
      String phone = BBKAccountManager.getInstance().getPhoneForDisplay();
      String email = BBKAccountManager.getInstance().getEmailForDisplay();
      if (!TextUtils.isEmpty(phone)) {
        params.put("phone", phone);
      }
      if (!TextUtils.isEmpty(email)) {
        params.put("email", email);
      }
      // Added for pageType 1 whether or not loadUrl was supplied.
      params.put("fromAppPage", "20");
      if (TextUtils.isEmpty(baseUrl)) {
        if (!TextUtils.isEmpty(phone)) {
          baseUrl = "https://user-center.example/#/personalModifyPhoneVerify";
        } else if (!TextUtils.isEmpty(email)) {
          baseUrl = "https://user-center.example/#/personalModifyEmailVerify";
        } else {
          baseUrl = "https://user-center.example/#/personalModifyPwd";
        }
      }
    }
    params.put("country", "CN");
    params.put("deviceType", "app");
    params.put("verCode", DeviceInfo.romVersion);
    params.put("from", "com.evmerel.account");
    params.put("lang", CloudAccountHelper.getMatchLanguage());
    // Sent as the string "1".
    params.put("isNeedClose", String.valueOf(1));
    String url = UrlHelpers.buildUrl(baseUrl, params);
    AuthInfoTextHelpers.logValue("url=", url, "PushWebActivity");
    return url;
  }

  @Override
  public final void applyStatusBarStyle() {
    super.applyStatusBarStyle();
    // The web view is set up only after the base status-bar styling, and the page loads after
    // that.
    initWebView();
    loadPage();
  }

  /**
   * Once the page changed the password, the security center opens and this activity finishes, so
   * back does not return to the web page.
   */
  @Override
  public final void onUpdatePasswordSuccess(String callbackId) {
    ARouterWrapper.buildPostcard(this, "/feature_security/SecurityCenterActivity")
        .navigation(this);
    finish();
  }

  @Override
  public final void onResume() {
    super.onResume();
    CommonUtils.logByMode("PushWebActivity", "onResume()");
  }

  @Override
  public final void onReceivedTitle(String title) {
    // The page's own title becomes the toolbar title.
    setTitleText(title);
  }
}
