/*
 * Hosts the password recovery web page and feeds it device state, the account the user typed, and
 * SMS verification codes. initData copies saved login history into another history list once, then
 * reads the launch extras and the SMS read permission. getUrl turns these into query parameters,
 * and addExtraParams adds the typed phone or email to a JSON object. Two script callbacks let the
 * page start SMS observation, with or without a permission request. A received code is sent back
 * to the page under the stored callback id and the observer is released, as it also is in
 * onDestroy.
 */
package com.evmerel.account.feature.security.web;

import app.switchui.CommonUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evmerel.account.R;
import com.evmerel.account.base.activity.BaseWebActivity;
import com.evmerel.account.base.bean.AccountHistoryBean;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.data.config.LoginHistoryManager;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CallBack;

import datamatrix.VerifyHelper;

import json.JsonUtils;

import permission.SmsPermissionCallback;

import sms2.SmsCodeCallback;
import sms2.SmsObserverNew;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

@Route(
   path = "/feature_security/FindPasswordActivity"
)
public class FindPasswordActivity extends BaseWebActivity implements SmsCodeCallback {
   /**
    * Callback id from the latest registerSMSObserver call; onCodeReceived answers the page with
    * it.
    */
   public String smsCallbackId;
   public String permissionCallbackId;
   public SmsObserverNew smsObserver;
   /**
    * Read at the end of initData and reported to the page by getUrl as hasSmsPermission.
    */
   public boolean hasSmsPermission;
   /**
    * Starts as "0", is replaced from the intent in initData, and may be overwritten with "7" by
    * getUrl during setup wizard.
    */
   public String pageFrom = "0";
   public static final int DEFAULT_CODE = 0;

   /** Opens password recovery with the account and region code the user typed. */
   public static void start(Activity activity, String pageFrom, String accountInput, String regionCode) {
       Intent intent = new Intent(activity, FindPasswordActivity.class);
       intent.putExtra("pageFrom", pageFrom);
       intent.putExtra("accountInput", accountInput);
       intent.putExtra("regionCode", regionCode);
       activity.startActivity(intent);
   }
   /**
    * Boxed flag that initData replaces with the intent's boolean extra, which is false when the
    * extra is absent.
    */
   public Boolean isSecretAccount = Boolean.FALSE;
   public String accountInput;
   public String regionCode;

   @Override
   public final void initData(Bundle bundle) {
      super.initData(bundle);
      FunctionUtils.updateTalkBackState();
      List<AccountHistoryBean> list = LoginHistoryManager.getInstance().getHistoryByType(0);
      // The history copy runs only while the updateLoginHistory flag is unset and the type 0 list
      // has entries. The flag is written after the loop, so later launches skip the copy.
      if (list != null && list.size() > 0 && !AccountPreferencesHelper.getBoolean2(BaseLib.getContext(), "updateLoginHistory")) {
         // Walks from the last entry to the first, so entries reach type 3 in reverse list order;
         // null entries are skipped.
         for(int i = list.size() - 1; i >= 0; --i) {
            AccountHistoryBean accountHistoryBean = list.get(i);
            if (accountHistoryBean != null) {
               LoginHistoryManager.getInstance().addHistoryByType(3, new AccountHistoryBean(accountHistoryBean.getAccountHistory(), accountHistoryBean.getPhoneAreaCode()));
            }
         }

         AccountPreferencesHelper.putBoolean(BaseLib.getContext(), "updateLoginHistory", true);
      }

      try {
         Intent intent = this.getIntent();
         if (intent != null) {
            boolean bundleBoolean = intent.getBooleanExtra("findphone", false);
            if (bundleBoolean) {
               // A findphone launch lets this window appear over the lock screen.
               this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }

            this.pageFrom = intent.getStringExtra("pageFrom");
            // A null or empty pageFrom falls back to "0".
            if (TextUtils.isEmpty(this.pageFrom)) {
               this.pageFrom = "0";
            }

            CommonUtils.logByMode("FindPwdWebActivity", "mPageFrom is: " + this.pageFrom);
            this.accountInput = intent.getStringExtra("accountInput");
            this.regionCode = intent.getStringExtra("regionCode");
            this.isSecretAccount = intent.getBooleanExtra("isSecretAccount", false);
         }
      } catch (Exception e) {
         VLog.e("FindPwdWebActivity", "", e);
      }

      this.hasSmsPermission = PermissionsHelper.isPermissionGranted("android.permission.READ_SMS");
   }

   @Override
   public final void initView() {
      super.initView();
      this.setTitleResId(R.string.account_findpassword);
      this.setupTitleBar();
      this.addJsCallback("registerSMSObserver", new CallBack() {
         @Override
         public final void onCallBack(String params, final String callbackId) {
            VLog.i("FindPwdWebActivity", "registerSMSObserver start");
            // The id is saved before registering so onCodeReceived can reply to this call. A
            // repeated call replaces the id and reuses any existing observer.
            FindPasswordActivity.this.smsCallbackId = callbackId;
            if (FindPasswordActivity.this.smsObserver == null) {
               FindPasswordActivity.this.smsObserver = new SmsObserverNew(FindPasswordActivity.this, new VerifyHelper());
            }

            if (FindPasswordActivity.this.smsObserver != null) {
               FindPasswordActivity.this.smsObserver.register(FindPasswordActivity.this);
            }

         }
      });
      this.addJsCallback("requestPermission", new CallBack() {
         @Override
         public final void onCallBack(String params, final String callbackId) {
            VLog.i("FindPwdWebActivity", "requestPermission start");
            // Stored separately from smsCallbackId; here the observer registers through
            // SmsPermissionCallback.
            FindPasswordActivity.this.permissionCallbackId = callbackId;
            if (FindPasswordActivity.this.smsObserver == null) {
               FindPasswordActivity.this.smsObserver = new SmsObserverNew(FindPasswordActivity.this, new VerifyHelper());
            }

            if (FindPasswordActivity.this.smsObserver != null) {
               FindPasswordActivity.this.smsObserver.registerWithPermission(FindPasswordActivity.this, new SmsPermissionCallback(FindPasswordActivity.this));
            }

         }
      });
      VerifyHelper.finishIfDemoDevice(this);
   }

   @Override
   public final String getUrl() {
      boolean hasSimAndEnable = FunctionUtils.hasSimAndEnable(BaseLib.getContext());
      boolean isSetupapp = FunctionUtils.isInSetupWizard(this.loginPkgName);
      HashMap<String, String> params = new HashMap<>();
      params.put("country", "CN");
      params.put("deviceType", "app");
      params.put("lang", Locale.getDefault().toString());
      params.put("verCode", DeviceInfo.romVersion);
      params.put("from", "com.evmerel.account");
      params.put("isSetupwizard", isSetupapp ? "1" : "0");
      params.put("hasSmsPermission", this.hasSmsPermission ? "1" : "0");
      params.put("hasSimAndEnable", hasSimAndEnable ? "1" : "0");
      // In setup wizard, any pageFrom other than "1" or "2" becomes "7". For example, "0" is sent
      // as "7", while "2" from ExerciseWebActivity stays "2". The field itself changes, so later
      // calls also see "7".
      if (isSetupapp && !TextUtils.isEmpty(this.pageFrom) && !this.pageFrom.equals("1") && !this.pageFrom.equals("2")) {
         this.pageFrom = "7";
      }

      params.put("page_from", this.pageFrom);
      String url = UrlHelpers.buildUrl("https://account.example/#/retrievePassword", params);
      return url;
   }

   @Override
   public final void operationBeforeFinishByH5(String url, String params) {
      super.operationBeforeFinishByH5(url, params);
      VLog.i("FindPwdWebActivity", "------------operationBeforeFinishByH5()---------------");

      try {
         // The first argument, named url, is what gets parsed as JSON. Only a true res sets
         // RESULT_OK, and a parse error is logged without setting a result.
         JSONObject json = new JSONObject(url);
         String type = JsonUtils.getJsonString("type", json);
         boolean result = JsonUtils.getJsonBoolean("res", json);
         VLog.i("FindPwdWebActivity", "type=" + type + ",result=" + result);
         if (result) {
            this.setResult(RESULT_OK);
         }
      } catch (Exception e) {
         VLog.e("FindPwdWebActivity", "", e);
      }

   }

   @Override
   public final void onCodeReceived(String code) {
      // After the code reaches the page, the observer is unregistered and cleared, so the next
      // registerSMSObserver call builds a new one.
      this.sendResultToWeb(this.smsCallbackId, code);
      if (this.smsObserver != null) {
         this.smsObserver.unregister();
         this.smsObserver = null;
      }

   }

   @Override
   public void onDestroy() {
      // Releases the observer before the base teardown, in case no code arrived.
      if (this.smsObserver != null) {
         this.smsObserver.unregister();
         this.smsObserver = null;
      }
      super.onDestroy();
   }

   @Override
   public final void handleBack() {
      // Replaces any RESULT_OK set earlier by operationBeforeFinishByH5, so leaving by back always
      // reports a cancel.
      this.setResult(RESULT_CANCELED);
      this.finish();
   }

   @Override
   public final void addExtraParams(JSONObject jsonObject) {
      // Nothing is added when no account was typed. A region code marks the input as a phone
      // number; otherwise the input is treated as an email.
      if (!TextUtils.isEmpty(this.accountInput)) {
         try {
            if (!TextUtils.isEmpty(this.regionCode)) {
               // The plus sign is stripped, so "+86" is sent as "86".
               jsonObject.put("inputAreaCode", this.regionCode.replace("+", ""));
               jsonObject.put("inputPhone", this.accountInput);
               if (this.isSecretAccount) {
                  jsonObject.put("maskInputPhone", FunctionUtils.getSecretPhone(this.accountInput));
               }
            } else {
               if (this.isSecretAccount) {
                  // With no "@", the secret input is passed as maskInputEmail as typed; with one,
                  // it is masked by getSecretEmail.
                  if (!this.accountInput.contains("@")) {
                     jsonObject.put("maskInputEmail", this.accountInput);
                  } else {
                     jsonObject.put("maskInputEmail", FunctionUtils.getSecretEmail(this.accountInput));
                  }
               }

               jsonObject.put("inputEmail", this.accountInput);
            }
         } catch (Exception e) {
            VLog.e("FindPwdWebActivity", "", e);
         }
      }

   }
}
