/*
 * Opens the personal description page in bind-email mode and closes with RESULT_OK when the page
 * calls finishOauthBindEmail. The caller's appId is read from the intent and passed on to the page
 * only when non-empty.
 */
package com.evmerel.account.feature.security.web;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.DeviceProperties;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@Route(
   path = "/feature_security/OauthBindEmailActivity"
)
public class OauthBindEmailActivity extends AccountSecurityItemActivity {
   public String appId;

   @Override
   public final void initData(Bundle savedInstanceState) {
      // appId is read before super.initData, so it is already set for anything the base
      // initialization does.
      this.appId = this.getIntent().getStringExtra("appId");
      super.initData(savedInstanceState);
   }

   @Override
   public final String getUrl() {
      HashMap<String, String> params = new HashMap<>();
      DeviceProperties.getInstance();
      params.put("country", "CN");
      params.put("deviceType", "app");
      params.put("lang", Locale.getDefault().toString());
      params.put("verCode", DeviceInfo.romVersion);
      params.put("from", "com.evmerel.account");
      params.put("fromAppPage", this.fromAppPage);
      // isNeedClose is fixed at "1" and operateType at "3"; fromAppPage comes from the inherited
      // field.
      params.put("isNeedClose", String.valueOf(1));
      params.put("operateType", "3");
      if (!TextUtils.isEmpty(this.appId)) {
         params.put("appId", this.appId);
      }

      String url = "https://account.example/#/personalDescription";
      String newUrl = UrlHelpers.buildUrl(url, params);
      return newUrl;
   }

   @Override
   public final void initView() {
      super.initView();
      this.addJsCallback("finishOauthBindEmail", new CallBack() {
         @Override
         public final void onCallBack(String params, String callbackId) {
            // The page's params and callback id are ignored; finishing with RESULT_OK is the only
            // effect.
            OauthBindEmailActivity.this.setResult(RESULT_OK);
            OauthBindEmailActivity.this.finish();
         }
      });
   }
}
