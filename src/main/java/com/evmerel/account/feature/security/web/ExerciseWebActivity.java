/*
 * Shows a web page listing privacy items, either the app list or the cloud list, inside the shared
 * web activity. initData reads the page type and title height from the launching intent and then
 * starts the page load. getUrl turns those fields, plus device, locale, night-mode and lock-screen
 * capability, into query parameters on the chosen address. initView registers two script
 * callbacks: one saves an exercise time that the page reports into user preferences, and the other
 * opens password recovery.
 */
package com.evmerel.account.feature.security.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import tracker.PageTracker;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.helper.LockScreenCheckHelper;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FontSizeUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.ScrollListenWebView;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;
import com.vivo.ic.webview.HtmlWebViewClient;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ExerciseWebActivity extends BaseWebActivity {
   public int pageType;
   public float titleHeight;
   public static final int DEFAULT_CODE = 0;

   @Override
   public final String getUrl() {
      HashMap<String, String> params = new HashMap<>();
      LockScreenCheckHelper helper = new LockScreenCheckHelper();
      boolean isNeedCheck = false;
      params.put("country", "CN");
      params.put("deviceType", "app");
      params.put("lang", Locale.getDefault().toString());
      params.put("verCode", DeviceInfo.romVersion);
      params.put("from", "com.evmerel.account");
      // deviceVerify is "1" when either a fingerprint or a system lock password can be used, so
      // the page can offer a local device check. With neither available it is "0".
      if (helper.fingerprintAvailable || helper.supportSystemPwd) {
         isNeedCheck = true;
      }

      params.put("deviceVerify", isNeedCheck ? "1" : "0");
      params.put("night", FunctionUtils.isNightModeUsed() ? "1" : "0");
      params.put("barHeight", String.valueOf(DeviceInfo.statusBarHeight));
      // titleHeight is a float, so the default 0 is sent as "0.0" and, for example, 56.5 is sent
      // as "56.5".
      params.put("titleHeight", String.valueOf(titleHeight));
      // Only pageType 1 picks the app list. A pageType of 0 (the default when the extra is absent)
      // or any other value picks the cloud list.
      String oldUrl = this.pageType == 1 ? "https://account.example/#/privacyAppList" : "https://account.example/#/privacyCloudList";
      String url = UrlHelpers.buildUrl(oldUrl, params);
      VLog.i("ExerciseWebActivity", "url=" + url);
      return url;
   }

   @Override
   public final HtmlWebViewClient createWebViewClient() {
      com.evmerel.account.base.widget.ImmersionWebView webView = this.webView;
      HtmlWebViewClient client = new BaseWebActivity.AccountWebViewClient(this, webView, webView);
      client.setFontMultiple(true, FontSizeUtils.getFontScale(this), 1.0F);
      return client;
   }

   @Override
   public final void initData(Bundle savedInstanceState) {
      super.initData(savedInstanceState);
      VLog.i("ExerciseWebActivity", "----------ExerciseWebActivity onCreate---------");

      try {
         Intent intent = this.getIntent();
         this.pageType = intent.getIntExtra("type", 0);
         this.titleHeight = intent.getFloatExtra("titleHeight", 0.0F);
      } catch (Exception e) {
         VLog.e("ExerciseWebActivity", "", e);
      }

      // The counter is bumped and the page load is started only after the extras are read, so
      // pageType and titleHeight are already set. If reading fails, they keep 0 and 0.0F.
      PageTracker.openCount++;
      this.loadPage();
   }

   @Override
   public final int getLayoutId() {
      return R.layout.exercise_web_layout;
   }

   @Override
   public final void initView() {
      super.initView();
      this.addJsCallback("updateExerciseTime", new CallBack() {
         @Override
         public final void onCallBack(String params, final String callbackId) {
            VLog.i("ExerciseWebActivity", "updateExerciseTime start");
            if (TextUtils.isEmpty(params)) {
               VLog.i("ExerciseWebActivity", "updateExerciseTime json null!!");
            } else {
               try {
                  JSONObject jsonObject = new JSONObject(params);
                  // optLong yields 0 when the key is missing or not numeric, so such a payload
                  // stores 0 rather than failing.
                  long exerciseTime = jsonObject.optLong("exerciseTime");
                  AccountPreferencesHelper.putUserLong(exerciseTime, "exerciseTimeTypeVivo");
               } catch (Exception e) {
                  VLog.e("ExerciseWebActivity", "", e);
               }
            }

         }
      });
      this.addJsCallback("findPassword", new CallBack() {
         @Override
         public final void onCallBack(String params, final String callbackId) {
            Intent findPwdIntent = new Intent(ExerciseWebActivity.this, FindPasswordActivity.class);
            // pageFrom "2" is one of the values that FindPasswordActivity.getUrl keeps unchanged
            // during setup wizard.
            findPwdIntent.putExtra("pageFrom", "2");
            ExerciseWebActivity.this.startActivity(findPwdIntent);
         }
      });
   }
}
