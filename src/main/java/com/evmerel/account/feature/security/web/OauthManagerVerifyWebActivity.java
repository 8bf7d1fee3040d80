/*
 * Runs a web verification step for an account and hands its result back to the activity that
 * started it. startVerifyForResult packs the target address and verification fields into extras,
 * and initData reads them back. getUrl appends them, together with locale and device fields, to
 * that caller-supplied address. When the base class reports a verification result, it is returned
 * in the result extra with RESULT_OK and the activity closes.
 */
package com.evmerel.account.feature.security.web;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.DeviceProperties;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OauthManagerVerifyWebActivity extends BaseWebActivity {
   /**
    * Caller-supplied base address; getUrl adds the query parameters to it rather than to a fixed
    * address.
    */
   public String loadUrl;
   public String verifyAccountName;
   public String businessCode;
   public String bindType;
   public String operateType;
   public static final int DEFAULT_CODE = 0;

   public static void startVerifyForResult(FragmentActivity fragment, String loadUrl, int requestCode, String verifyAccountName, String businessCode, String bindType, String operateType) {
      // A launch failure is only logged, so the caller gets neither a result nor an exception.
      try {
         Intent intent = new Intent(fragment, OauthManagerVerifyWebActivity.class);
         intent.putExtra("load_url", loadUrl);
         intent.putExtra("verifyAccountName", verifyAccountName);
         intent.putExtra("businessCode", businessCode);
         intent.putExtra("bindType", bindType);
         intent.putExtra("operateType", operateType);
         fragment.startActivityForResult(intent, requestCode);
      } catch (Exception e) {
         VLog.e("OauthManagerVerifyWebActivity", "startActivityForResult()", e);
      }

   }

   @Override
   public final void onVerifyResult(String result) {
      super.onVerifyResult(result);
      Intent intent = new Intent();
      // The result string is passed on unchanged under the "result" key.
      intent.putExtra("result", result);
      this.setResult(RESULT_OK, intent);
      this.finish();
   }

   @Override
   public final String getUrl() {
      HashMap<String, String> params = new HashMap<>();
      params.put("country", "CN");
      params.put("deviceType", "app");
      params.put("lang", Locale.getDefault().toString());
      params.put("verCode", DeviceInfo.romVersion);
      params.put("from", "com.evmerel.account");
      // Each extra missing at launch is null here and goes into the map as a null value.
      params.put("accountName", this.verifyAccountName);
      DeviceProperties.getInstance();
      params.put("businessCode", this.businessCode);
      params.put("bindType", this.bindType);
      params.put("operateType", this.operateType);
      String url = UrlHelpers.buildUrl(this.loadUrl, params);
      VLog.i("OauthManagerVerifyWebActivity", "url=" + url);
      return url;
   }

   @Override
   public final void initData(Bundle savedInstanceState) {
      super.initData(savedInstanceState);

      try {
         Intent intent = this.getIntent();
         if (intent != null) {
            this.loadUrl = intent.getStringExtra("load_url");
            this.verifyAccountName = intent.getStringExtra("verifyAccountName");
            DeviceProperties.getInstance();
            this.businessCode = intent.getStringExtra("businessCode");
            this.bindType = intent.getStringExtra("bindType");
            this.operateType = intent.getStringExtra("operateType");
         }
      } catch (Exception e) {
         VLog.e("OauthManagerVerifyWebActivity", "", e);
      }

      // Logs only the address and the account name; the other extras are not logged.
      VLog.i("OauthManagerVerifyWebActivity", "mLoadUrl=" + this.loadUrl + " \tmVerifyAccountName=" + this.verifyAccountName);
   }

   @Override
   public final void initView() {
      super.initView();
      this.setupTitleBar();
      this.setTitleResId(R.string.account_and_safe);
   }

   @Override
   public final void handleBack() {
      // No result is set, so the caller receives RESULT_CANCELED with no data.
      this.finish();
   }
}
