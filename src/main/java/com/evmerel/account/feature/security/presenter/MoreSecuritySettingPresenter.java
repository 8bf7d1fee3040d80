/*
 * Drives a security settings screen: turning fingerprint login on and off, opening the double
 * check, and loading the security list, the associated contact and the option URLs, with results
 * pushed back to the attached activity. Enabling starts in startBioChallenge with a password; on
 * Android 12 and later a sensor pass follows, and its onSuccess registers with the bio manager and
 * calls bindFingerPrint. A sensor success while useBioChallenge is false instead verifies and
 * calls closeFingerPrintLogin2. The useBioChallenge flag is what lets the shared sensor callbacks
 * tell those two flows apart. Most network callbacks re-read the view field, which detachView sets
 * to null, so late responses then do nothing. Switch state is put back through the delayed
 * turnSwitch helpers.
 */
package com.evmerel.account.feature.security.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import app.switchui.CommonUtils;
import app.factory.AccountVerifyDialogFactory;
import fingerprint.FingerprintAccountManager;
import fingerprint.AvatarConfig;
import app.ui.listeners.BasePresenter;
import app.navigation.AccountVerifyNavigator;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.account.view.AccountView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.bean.FingerprintInfoBean;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.data.db.fingerprintlogin.FingerprintLoginOperator;
import com.evmerel.account.base.helper.FingerprintHelper;
import com.evmerel.account.base.helper.NavigateHelper;
import com.evmerel.account.base.libwrapper.attest.AccountBioManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.net.UrlHelpers;
import com.evmerel.account.base.utils.CommonParamsPassWordImpl;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;
import com.evmerel.account.feature.oauth.OauthDispatchTask;
import com.evmerel.account.feature.security.bean.AccountSecurityUrlBean;
import com.evmerel.account.feature.security.bean.MoreSecuritySetRspBean;
import com.evmerel.account.feature.security.data.MoreSecuritySettingData;
import com.evmerel.account.feature.security.ui.FingerCommonPwdVerifyActivity;
import com.evmerel.account.feature.security.ui.MoreSecuritySettingActivity;
import com.evmerel.account.feature.security.ui.OpenDoubleCheckActivity;
import com.evmerel.account.feature.security.web.BindPhoneActivity;
import com.vivo.bio.auth.BioAuthException;
import com.vivo.bio.auth.BioConstantDef;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class MoreSecuritySettingPresenter
  extends BasePresenter
  implements FingerprintAccountManager.AuthListener, NavigateHelper.NavigateCallback
{
  /**
   * Supplies the display account for the double check page, plus the stored bioKey that
   * closeFingerPrintLogin2 falls back on.
   */
  public BBKAccountManager accountManager;
  /**
   * One handle shared by the bind and close requests, so only the most recent of the two is
   * cancelled by detachView.
   */
  public Future<Call> bioCall;
  public AccountBioManager bioManager;
  /**
   * Challenge id and token sent to bioManager.register in the enable path of onSuccess; this class
   * only reads them.
   */
  public long bioChallengeId;
  public String bioChallengeToken;
  public MoreSecuritySettingData data;
  /**
   * Sensor wrapper whose AuthListener callbacks land in onSuccess, onFailed and onError; it also
   * reports hardware, enrollment, lockout and finger ids.
   */
  public FingerprintAccountManager fingerVerifier;
  /**
   * When it is non-null and its bioKey is non-empty, that key is sent by closeFingerPrintLogin2 in
   * preference to the account's stored one.
   */
  public FingerprintInfoBean fingerprintInfo;
  public NavigateHelper helper;
  /**
   * Set by startBioChallenge and read by bindFingerPrint; if it is empty, no bind request is sent.
   */
  public String password;
  public ReportHelper reporter;
  /**
   * Cleared in both callbacks of requestSecuritySetList, so detachView only cancels a request that
   * is still pending.
   */
  public Future<Call> securityListCall;
  /**
   * True once startBioChallenge has run on Android 12 or later; onSuccess, onFailed and onError
   * then treat sensor results as part of enabling rather than closing.
   */
  public boolean useBioChallenge;
  /**
   * Set to true when enabling starts and set back to false by either callback of the bind request.
   */
  public boolean verifying;
  /**
   * Activity the presenter is attached to; every UI step checks it for null, because detachView
   * clears it while requests may still be running.
   */
  public MoreSecuritySettingActivity view;
  
  /**
   * Deletes the stored fingerprint record for the current openid first. MoreSecuritySettingFingerprintDeleteListener,
   * built from this bioKey and these bioIds, is handed to that delete. Exceptions are logged and
   * swallowed, so the caller still shows the success toast.
   */
  public static void saveFingerprintLogin(MoreSecuritySettingPresenter presenter, String bioKey, String bioIds)
  {
    try
    {
      VLog.i("MoreSecuritySettingPresenter", "----openFingerPrintSuccess-------");
      Context context = (Context)presenter.target;
      new FingerprintLoginOperator(context).deleteFingerprintInfo(BBKAccountManager.getInstance().getUserData("openid"), new MoreSecuritySettingFingerprintDeleteListener(presenter, bioKey, bioIds));
      return;
    }
    catch (Exception e)
    {
      VLog.e("MoreSecuritySettingPresenter", "", e);
    }
  }
  
  /**
   * Posts to the main handler with a 400 ms delay and reads the view only when the task runs, so a
   * detach within that window turns the refresh into a no-op.
   */
  public final void turnDoubleCheckOff()
  {
    CommonUtils.logByMode("MoreSecuritySettingPresenter", "----------setDoubleCheckSwitchOff------------");
    MainHandlerHolder.getMainHandler().postDelayed(new Runnable()
    {
      @Override
      public final void run()
      {
        MoreSecuritySettingActivity activity = MoreSecuritySettingPresenter.this.view;
        if (activity != null) {
          activity.refreshDoubleCheckSwitch(true, false);
        }
      }
    }, 400L);
  }
  
  /**
   * Like turnDoubleCheckOff, but sets the fingerprint switch to off after the same 400 ms
   * main-thread delay.
   */
  public final void turnSwitchOff()
  {
    CommonUtils.logByMode("MoreSecuritySettingPresenter", "----------setSwitchOff------------");
    MainHandlerHolder.getMainHandler().postDelayed(new Runnable()
    {
      @Override
      public final void run()
      {
        MoreSecuritySettingActivity activity = MoreSecuritySettingPresenter.this.view;
        if (activity != null) {
          activity.refreshFingerSwitch(true, false);
        }
      }
    }, 400L);
  }
  
  /**
   * Sets the fingerprint switch back to on; the close paths use it when disabling fails, so the UI
   * still shows the feature as enabled.
   */
  public final void turnSwitchOn()
  {
    CommonUtils.logByMode("MoreSecuritySettingPresenter", "----------setSwitchOn------------");
    MainHandlerHolder.getMainHandler().postDelayed(new Runnable()
    {
      @Override
      public final void run()
      {
        MoreSecuritySettingActivity activity = MoreSecuritySettingPresenter.this.view;
        if (activity != null) {
          activity.refreshFingerSwitch(true, true);
        }
      }
    }, 400L);
  }
  
  /**
   * Maps the tfa status onto the double check switch: a null bean or status 2 gives (false,
   * false), status 1 gives (true, true), and any other value, for example 0, gives (true, false).
   */
  public final void updateTfaStatus(MoreSecuritySetRspBean bean)
  {
    if ((bean == null) || (bean.getTfaStatus() == 2))
    {
      MoreSecuritySettingActivity activity = this.view;
      if (activity != null) {
        activity.refreshDoubleCheckSwitch(false, false);
      }
    }
    else
    {
      MoreSecuritySettingActivity activity = this.view;
      if (activity != null) {
        activity.refreshDoubleCheckSwitch(true, bean.getTfaStatus() == 1);
      }
    }
  }
  
  /**
   * Sensor success. On Android 12 and later it either registers (enable path) or verifies (close
   * path) through the bio manager, and each path continues asynchronously in its callback.
   */
  @Override
  public final void onSuccess(int fingerId)
  {
    VLog.i("MoreSecuritySettingPresenter", "onFingerVerifySucceeded()=");
    if (this.view == null) {
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      if (this.useBioChallenge)
      {
        // The operation id of the finished sensor pass ties the bio service request to that
        // authentication.
        long operationId = this.fingerVerifier.fingerprintImpl.getOpId();
        long challengeId = this.bioChallengeId;
        String token = this.bioChallengeToken;
        AccountBioManager.RegisterCallback registerCallback = new AccountBioManager.RegisterCallback()
        {
          @Override
          public final void onResult(String respBuf)
          {
            androidx.viewpager2.adapter.LogHelpers.logValue("respBuf=", respBuf, "MoreSecuritySettingPresenter");
            // The register response becomes the sdkResp field of the bind request.
            MoreSecuritySettingPresenter.this.bindFingerPrint(respBuf);
          }
        };
        this.bioManager.register(challengeId, token, operationId, registerCallback);
      }
      else
      {
        long operationId = this.fingerVerifier.fingerprintImpl.getOpId();
        // The close path depends on the token and challenge stored in user preferences; if either
        // one is empty, it returns silently and no close request is sent.
        String token = AccountPreferencesHelper.getUserString("sdk_token");
        String challenge = AccountPreferencesHelper.getUserString("sdk_challenge");
        if (!TextUtils.isEmpty(token))
        {
          if (TextUtils.isEmpty(challenge)) {
            return;
          }
          // The stored challenge must be a decimal number; any other text makes parseLong throw
          // here.
          long challengeId = Long.parseLong(challenge);
          AccountBioManager.VerifyCallback verifyCallback = new AccountBioManager.VerifyCallback()
          {
            @Override
            public final void onResult(int bioId, String respBuf)
            {
              VLog.i("MoreSecuritySettingPresenter", "bioID=" + bioId + ",respBuf=" + respBuf);
              String bioIdText = String.valueOf(bioId);
              // A non-empty bio id makes closeFingerPrintLogin2 use closeType 1, so no password is
              // needed; the verify response goes along as sdkResp.
              MoreSecuritySettingPresenter.this.closeFingerPrintLogin2(bioIdText, null, respBuf);
            }
          };
          this.bioManager.verifyFingerprint(challengeId, token, operationId, verifyCallback);
        }
      }
    } else if (!this.useBioChallenge) {
      closeFingerPrintLogin2(String.valueOf(fingerId), null, null);
    }
  }
  
  /**
   * On Android 12 and later, a failed sensor pass puts the switch back to where it was before: off
   * for an enable attempt and on for a close attempt. Older versions change nothing.
   */
  @Override
  public final void onFailed()
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      if (this.useBioChallenge) {
        turnSwitchOff();
      } else {
        turnSwitchOn();
      }
    }
  }
  
  /**
   * Treated like onFailed, except that while closing, error ids 7 and 9 open the password verify
   * screen with 1001 and 3 instead of restoring the switch.
   */
  @Override
  public final void onError(int errMsgId, CharSequence errString)
  {
    CommonUtils.logByMode("MoreSecuritySettingPresenter", "onAuthenticationError(),errMsgId=" + errMsgId + ",errString=" + errString);
    MoreSecuritySettingActivity activity = this.view;
    if (activity == null) {
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      if (this.useBioChallenge) {
        turnSwitchOff();
      } else if ((errMsgId != 7) && (errMsgId != 9)) {
        turnSwitchOn();
      } else {
        FingerCommonPwdVerifyActivity.startVerifyActivity(activity, 1001, 3);
      }
    }
  }
  
  /**
   * Called by the navigate helper; any running sensor authentication is cancelled, and an
   * exception from that is only logged.
   */
  @Override
  public final void onNavigate()
  {
    try
    {
      this.fingerVerifier.cancelAuthenticate();
    }
    catch (Exception e)
    {
      VLog.e("MoreSecuritySettingPresenter", "", e);
    }
  }
  
  
  /**
   * After this, view is null, so pending callbacks that check it do nothing. The double check,
   * contact and URL requests are not cancelled here.
   */
  public final void detachView(AccountView accountView)
  {
    super.initViewIfPresent(accountView);
    this.view = null;
    this.helper.unregisterNavigateReceiver();
    app.ui.listeners.BasePresenter.cancelFuture(this.bioCall);
    app.ui.listeners.BasePresenter.cancelFuture(this.securityListCall);
  }
  
  /**
   * The password is saved before anything else, because bindFingerPrint reads it later, whether it
   * runs right away below Android 12 or after the sensor and register steps.
   */
  public final void startBioChallenge(String password)
  {
    this.password = password;
    this.verifying = true;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
    {
      FingerprintAccountManager fingerprintAccountManager = this.fingerVerifier;
      // Shows the sensor dialog and starts listening before the challenge token is requested; the
      // token is only fetched while a view is attached.
      fingerprintAccountManager.showDialog(new AvatarConfig.FingerVerifyConfig());
      fingerprintAccountManager.startAuthenticate();
      VLog.i("MoreSecuritySettingPresenter", "getBioChallengeToken() ");
      if (this.view != null) {
        this.bioManager.getBioChallengeToken(new BioResultListener(this));
      }
      this.useBioChallenge = true;
    }
    else
    {
      // Below Android 12, binding starts at once with no sdkResp and without showing the sensor
      // dialog.
      bindFingerPrint(null);
    }
  }
  
  /**
   * Fingerprint login needs all of these to pass, in this order: region code CN, sensor hardware,
   * no-password login support, bio support on API 31 and later, and the isShowAndroid12Finger
   * check. For example, CN on API 30 with hardware and no-login support skips the bio check and
   * depends only on the last check.
   */
  public final boolean isFingerLoginSupported()
  {
    String regionCode = BBKAccountManager.getInstance().getUserData("regionCode");
    if ((!TextUtils.isEmpty(regionCode)) && ("CN".equals(regionCode)))
    {
      int sdkInt = Build.VERSION.SDK_INT;
      if (!this.fingerVerifier.isHardwareDetected())
      {
        VLog.i("MoreSecuritySettingPresenter", "rom not supprt finger login!!!");
        return false;
      }
      if (!FunctionUtils.isSupportNoLogin(BaseLib.getContext()))
      {
        VLog.i("MoreSecuritySettingPresenter", "not support no pwd login!!!");
        return false;
      }
      // The manager is created on every API level, but its support check only counts when sdkInt
      // is 31 or higher.
      AccountBioManager accountBioManager = new AccountBioManager();
      if ((sdkInt >= 31) && (!accountBioManager.checkBioSupport()))
      {
        VLog.i("MoreSecuritySettingPresenter", ">=android 12 and not bioSupported false !!!");
        return false;
      }
      if (!FingerprintHelper.isShowAndroid12Finger())
      {
        VLog.i("MoreSecuritySettingPresenter", ">=android 12 and not show finger !!!");
        return false;
      }
      return true;
    }
    androidx.viewpager2.adapter.LogHelpers.logValue("account is not CN !!!  ", regionCode, "MoreSecuritySettingPresenter");
    return false;
  }
  
  /**
   * Asks the server to open the double check. The response decides whether the open page, the
   * phone binding page or account verification comes next; every failure branch turns the switch
   * back off.
   */
  public final void openDoubleCheck2()
  {
    VLog.i("MoreSecuritySettingPresenter", "-----------openDoubleCheck()------");
    if (this.view == null) {
      return;
    }
    // The request carries bizCode BC0058 and is wrapped by the view's buildRequest.
    HashMap params = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("bizCode", "BC0058");
    HashMap request = (HashMap)this.view.buildRequest(params);
    CallBack<DataRsp<AccountInfoEx>> callBack = new CallBack<DataRsp<AccountInfoEx>>()
    {
      @Override
      public final void onFailure(Call call, Exception e)
      {
        CommonUtils.logByModeWithThrowable("MoreSecuritySettingPresenter", "getVerifyCode onFailure : ", e);
        MoreSecuritySettingPresenter presenter = MoreSecuritySettingPresenter.this;
        MoreSecuritySettingActivity activity = presenter.view;
        if (activity != null)
        {
          activity.showDialog();
          presenter.turnDoubleCheckOff();
          presenter.view.dismissLoading();
        }
      }
      
      @Override
      public final void onResponse(Response response, String origin, DataRsp<AccountInfoEx> rsp)
      {
        StringBuilder message = new StringBuilder();
        message.append("getVerifyCode onResponse code : ");
        message.append(response.code());
        message.append(", origin : ");
        message.append(origin);
        CommonUtils.logByMode("MoreSecuritySettingPresenter", message.toString());
        MoreSecuritySettingPresenter presenter = MoreSecuritySettingPresenter.this;
        MoreSecuritySettingActivity activity = presenter.view;
        if (activity == null) {
          return;
        }
        // A null parsed response turns the switch off without showing the dialog or sending a
        // report.
        if (rsp == null)
        {
          presenter.turnDoubleCheckOff();
          return;
        }
        activity.showDialog();
        int code = rsp.getCode();
        boolean success = false;
        if (code == 0) {
          success = true;
        }
        // Because the reason comes from an int it is never empty, so a failure reports the code
        // itself. For example, code 15051 reports issuc 2 with reason 15051, and success reports
        // issuc 1 with reason null.
        String reason = String.valueOf(code);
        MoreSecuritySettingActivity reportView = presenter.view;
        if (reportView != null)
        {
          HashMap<String, String> reportParams = reportView.getCommonParams();
          String result = "2";
          if (success) {
            result = "1";
          }
          reportParams.put("issuc", result);
          if ((!success) && (!TextUtils.isEmpty(reason))) {
            reportParams.put("reason", reason);
          } else {
            reportParams.put("reason", "null");
          }
          ReportSingleton.getInstance().getClass();
          ReportConstants event = ReportConstants.DC_OPEN_BTN_CLICK;
          presenter.reporter.getClass();
          ReportHelper.reportTraceEvent(true, event, reportParams);
        }
        if (code != 0) {
          // Codes 10139 and 15040 open phone binding; 15051 posts an OauthDispatchTask after 400
          // ms (logged as switching on); 20002 opens account verification with 101; any other
          // non-zero code turns the switch off and shows the server message.
          if ((code != 10139) && (code != 15040))
          {
            if (code != 15051)
            {
              if (code != 20002)
              {
                if (presenter.view != null)
                {
                  presenter.turnDoubleCheckOff();
                  presenter.view.showResultCode(0, rsp.getMsg());
                }
              }
              else
              {
                MoreSecuritySettingActivity verifyView = presenter.view;
                verifyView.getClass();
                AccountVerifyNavigator.openAccountVerify(verifyView, 101);
                presenter.turnDoubleCheckOff();
              }
            }
            else
            {
              CommonUtils.logByMode("MoreSecuritySettingPresenter", "----------setDoubleCheckSwitchOn------------");
              MainHandlerHolder.getMainHandler().postDelayed(new OauthDispatchTask(1, presenter), 400L);
            }
          }
          else
          {
            // If the response has no data, the bind page gets an empty random number.
            AccountInfoEx accountInfo = rsp.mData;
            String randomNum;
            if (accountInfo != null) {
              randomNum = accountInfo.getRandomNum();
            } else {
              randomNum = "";
            }
            MoreSecuritySettingActivity bindView = presenter.view;
            bindView.getClass();
            BindPhoneActivity.startBindPage(bindView, "", 0, "4", randomNum);
          }
        } else {
          // Code 0 opens the double check page and passes the display account as an extra.
          MoreSecuritySettingActivity openView = presenter.view;
          String account = presenter.accountManager.getDisplayAccount();
          Intent intent = new Intent(openView, OpenDoubleCheckActivity.class);
          intent.putExtra("account", account);
          openView.startActivity(intent);
        }
      }
    };
    OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.vivo.com.cn/usrprd/v5/tfa/open", request, callBack, false);
  }
  
  /**
   * Posts with no parameters. The associated contact item changes only when the code is 0, data is
   * present and associatePhone is non-empty; otherwise the item keeps its current state.
   */
  public final void queryAssociatedContact2()
  {
    VLog.i("MoreSecuritySettingPresenter", " queryAssociatedContact() ");
    OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.vivo.com.cn/usrprd/v5/associatecontact/query", null, new CallBack<String>()
    {
      @Override
      public final void onFailure(Call call, Exception e)
      {
        VLog.e("MoreSecuritySettingPresenter", "", e);
      }
      
      @Override
      public final void onResponse(Response response, String origin, String body)
      {
        MoreSecuritySettingActivity activity = MoreSecuritySettingPresenter.this.view;
        if ((activity != null) && (body != null)) {
          try
          {
            JSONObject json = new JSONObject(body);
            int code = AccountVerifyDialogFactory.getJsonInt("code", json);
            AccountVerifyDialogFactory.getJsonString("msg", json);
            JSONObject data = AccountVerifyDialogFactory.getJsonObject("data", json);
            if ((code == 0) && (data != null))
            {
              String associatePhone = AccountVerifyDialogFactory.getJsonString("associatePhone", data);
              if (!TextUtils.isEmpty(associatePhone))
              {
                // The view is read again here, since it may have been detached while the JSON was
                // being parsed.
                MoreSecuritySettingActivity current = MoreSecuritySettingPresenter.this.view;
                if (current != null)
                {
                  if (TextUtils.isEmpty(associatePhone)) {
                    current.mSecurityBoundItem.setVisibility(View.GONE);
                  } else {
                    current.mSecurityBoundItem.setVisibility(View.VISIBLE);
                    current.mSecurityBoundItem.setSummary(associatePhone);
                  }
                  current.refreshSecurityList();
                }
              }
            }
          }
          catch (JSONException e)
          {
            VLog.e("MoreSecuritySettingPresenter", "queryAssociatedContact onResponse error, e = ", e);
          }
        }
      }
    }, false);
  }
  
  /**
   * Widget name 1 marks an open attempt and 2 a close attempt. For example, ("1", "20002", false)
   * reports issuc 2 with reason 20002, and a success always reports reason null.
   */
  public final void reportFingerLoginClick(String widgetName, String reason, boolean success)
  {
    MoreSecuritySettingActivity activity = this.view;
    if (activity != null)
    {
      HashMap<String, String> params = activity.getCommonParams();
      params.put("widget_bsnm", widgetName);
      String result = "2";
      if (success) {
        result = "1";
      }
      params.put("issuc", result);
      if ((!success) && (!TextUtils.isEmpty(reason))) {
        params.put("reason", reason);
      } else {
        params.put("reason", "null");
      }
      ReportSingleton.getInstance().getClass();
      ReportConstants event = ReportConstants.SECURITY_CENTER_FINGER_LOGIN_CLICK;
      this.reporter.getClass();
      ReportHelper.reportTraceEvent(true, event, params);
    }
  }
  
  /**
   * Loads the security list with type 0. Code 0 refreshes the double check switch, 20002 opens
   * account verification with 101, and other codes are ignored.
   */
  public final void requestSecuritySetList()
  {
    HashMap params = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("type", "0");
    CallBack<DataRsp<MoreSecuritySetRspBean>> callBack = new CallBack<DataRsp<MoreSecuritySetRspBean>>()
    {
      @Override
      public final void onFailure(Call call, Exception e)
      {
        VLog.e("MoreSecuritySettingPresenter", "requestSecuritySetList failure", e);
        MoreSecuritySettingPresenter.this.securityListCall = null;
      }
      
      @Override
      public final void onResponse(Response response, String origin, DataRsp<MoreSecuritySetRspBean> rsp)
      {
        CommonUtils.logByMode("MoreSecuritySettingPresenter", "requestSecuritySetList response");
        MoreSecuritySettingPresenter presenter = MoreSecuritySettingPresenter.this;
        presenter.securityListCall = null;
        if ((presenter.view != null) && (rsp != null)) {
          switch (rsp.getCode())
          {
          default: 
            break;
          case 20002: 
            MoreSecuritySettingActivity activity = presenter.view;
            activity.getClass();
            AccountVerifyNavigator.openAccountVerify(activity, 101);
            break;
          case 0: 
            // mData can be null here, and updateTfaStatus then hides the switch state as (false,
            // false).
            presenter.updateTfaStatus(rsp.mData);
          }
        }
      }
    };
    this.securityListCall = OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.vivo.com.cn/usrprd/v5/securityCenter/tap/show", params, callBack, false);
  }
  
  /**
   * Runs the checks before enabling in this order: sensor usable, device not rooted, fingers
   * enrolled. Only when all three pass does it open the password verify screen with 1000 and 1.
   */
  public final void checkFingerVerify()
  {
    FingerprintAccountManager fingerprintAccountManager = this.fingerVerifier;
    if (!fingerprintAccountManager.canUseFingerprint())
    {
      // The switch is turned off even when no view is attached; the delayed task still checks the
      // view when it runs.
      turnSwitchOff();
      CommonUtils.logByMode("MoreSecuritySettingPresenter", "showFingerVerifyFailDialog");
      if (this.view != null)
      {
        int lockoutState = fingerprintAccountManager.getLockoutState();
        Context context = (Context)this.target;
        int messageId;
        // Lockout state 1 picks the first tip text, and any other state picks the second.
        if (lockoutState == 1) {
          messageId = R.string.finger_verify_error_tips_one;
        } else {
          messageId = R.string.finger_verify_error_tips_two;
        }
        String message = context.getString(messageId);
        String confirm = context.getString(R.string.oauth_ok);
        MoreSecuritySettingActivity activity = this.view;
        CommonDialog dialog = DialogHelper.showAlertDialogWithStyle(activity, activity.getSupportFragmentManager(), "FingerVerifyFailDialog", "", message, confirm, "", 1);
        // The activity receives the dialog's button callbacks.
        dialog.callback = this.view;
      }
    }
    else if (FunctionUtils.isPhoneRoot())
    {
      VLog.i("MoreSecuritySettingPresenter", "system is root !!!");
      if (this.view != null)
      {
        turnSwitchOff();
        this.view.setLayoutMode(R.string.finger_root_tips, 0);
      }
      // A rooted device is reported as a failed open with reason 1, and a device with no enrolled
      // fingers with reason 2.
      reportFingerLoginClick("1", "1", false);
    }
    else if (!fingerprintAccountManager.hasEnrolledFingerprints())
    {
      MoreSecuritySettingActivity activity = this.view;
      if ((activity != null) && (!activity.isFinishing()))
      {
        String title = activity.getString(R.string.finger_input_title);
        String content = String.format(activity.getString(R.string.finger_input_content), DeviceInfo.brand);
        String commit = activity.getString(R.string.finger_input_commit_btn);
        String nextTime = activity.getString(R.string.finger_input_next_time_btn);
        // The guide dialog reports its button presses back to the activity; next the dialog show
        // event is reported through the activity's presenter.
        DialogHelper.showAlertDialog(activity, activity.getSupportFragmentManager(), "FingerInputGuideDialog", title, content, commit, nextTime, true).callback = activity;
        MoreSecuritySettingPresenter presenter = activity.mPresenter;
        MoreSecuritySettingActivity reportView = presenter.view;
        if (reportView != null)
        {
          HashMap<String, String> params = reportView.getCommonParams();
          ReportSingleton.getInstance().getClass();
          ReportConstants event = ReportConstants.SAFE_CENTER_INPUT_GUIDE_DIALOG_SHOW;
          presenter.reporter.getClass();
          ReportHelper.reportTraceEvent(true, event, params);
        }
      }
      reportFingerLoginClick("1", "2", false);
    }
    else
    {
      MoreSecuritySettingActivity activity = this.view;
      if (activity != null) {
        FingerCommonPwdVerifyActivity.startVerifyActivity(activity, 1000, 1);
      }
    }
  }
  
  /**
   * Sends the bind request with the saved password, every enrolled finger id and an optional
   * sdkResp. On success the returned bioKey is saved and the local fingerprint record is
   * rewritten.
   */
  public final void bindFingerPrint(String sdkResp)
  {
    MoreSecuritySettingActivity activity = this.view;
    if (activity != null) {
      activity.setAccountName(null);
    }
    HashMap params = new HashMap();
    if (!TextUtils.isEmpty(this.password))
    {
      params.put("bindType", "2");
      CommonParamsPassWordImpl passWordImpl = CommonParamsPassWordImpl.getInstance();
      String password = this.password;
      passWordImpl.getClass();
      CommonParamsPassWordImpl.addCommonParams(password, params);
      // Declared final so the success callback saves exactly the finger ids that were sent.
      final String bioIds = this.fingerVerifier.getAllFingerIds();
      params.put("bioIds", bioIds);
      params.put("bioType", "0");
      UrlHelpers.putParamIfAbsent("sdkResp", sdkResp, params);
      MoreSecuritySettingActivity requestView = this.view;
      HashMap request = params;
      if (requestView != null) {
        request = (HashMap)requestView.buildRequest(params);
      }
      CallBack<String> callBack = new CallBack<String>()
      {
        @Override
        public final void onFailure(Call call, Exception e)
        {
          CommonUtils.logByMode("MoreSecuritySettingPresenter", "getVerifyCode onFailure : " + e.toString());
          MoreSecuritySettingPresenter presenter = MoreSecuritySettingPresenter.this;
          MoreSecuritySettingActivity failView = presenter.view;
          if (failView != null)
          {
            failView.showDialog();
            presenter.turnSwitchOff();
            presenter.view.dismissLoading();
          }
          presenter.verifying = false;
        }
        
        @Override
        public final void onResponse(Response response, String origin, String body)
        {
          // the raw body carries the bio key, so only the code is logged
          StringBuilder message = new StringBuilder("getVerifyCode onResponse code : ");
          message.append(response.code());
          VLog.i("MoreSecuritySettingPresenter", message.toString());
          MoreSecuritySettingPresenter presenter = MoreSecuritySettingPresenter.this;
          // Cleared before the view check, so the flag resets even after a detach.
          presenter.verifying = false;
          if (presenter.view == null) {
            return;
          }
          if (TextUtils.isEmpty(body))
          {
            presenter.turnSwitchOff();
            return;
          }
          presenter.view.showDialog();
          try
          {
            JSONObject json = new JSONObject(body);
            int code = AccountVerifyDialogFactory.getJsonInt("code", json);
            String msg = AccountVerifyDialogFactory.getJsonString("msg", json);
            String bioKey = AccountVerifyDialogFactory.getJsonString("bioKey", AccountVerifyDialogFactory.getJsonObject("data", json));
            StringBuilder result = new StringBuilder("bioKeyEmpty=");
            result.append(TextUtils.isEmpty(bioKey));
            result.append(",code=");
            result.append(code);
            result.append(",msg=");
            result.append(msg);
            CommonUtils.logByMode("MoreSecuritySettingPresenter", result.toString());
            // The account is updated only when the server actually returned a key; an empty one
            // leaves the stored key as it is.
            if (!TextUtils.isEmpty(bioKey)) {
              BBKAccountManager.getInstance().updateAndNotifyAccountInfo("bioKey", bioKey);
            }
            boolean success = code == 0;
            presenter.reportFingerLoginClick("1", String.valueOf(code), success);
            if (code != 0)
            {
              // Code 20002 sends the user to account verification with mode 1; any other non-zero
              // code turns the switch off and shows the server message.
              if (code != 20002)
              {
                presenter.turnSwitchOff();
                presenter.view.showResultCode(0, msg);
              }
              else
              {
                presenter.view.startAccountVerify(1);
              }
            }
            else
            {
              MoreSecuritySettingPresenter.saveFingerprintLogin(presenter, bioKey, bioIds);
              presenter.view.setLayoutMode(R.string.finger_open_success_toast, 0);
            }
          }
          catch (Exception e)
          {
            VLog.e("MoreSecuritySettingPresenter", "", e);
          }
        }
      };
      this.bioCall = OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.vivo.com.cn/usrprd/v5/biometrics/bind", request, callBack, false);
      return;
    }
    // With no saved password nothing is sent, and verifying is not reset on this path.
    CommonUtils.logByMode("MoreSecuritySettingPresenter", "password  is null!!!");
    MoreSecuritySettingActivity current = this.view;
    if (current != null)
    {
      current.showDialog();
      turnSwitchOff();
    }
  }
  
  /**
   * Builds a close request. With a bio id it uses closeType 1 and sends the id; without one it
   * uses closeType 2 and adds the password parameters, and an empty password is only logged.
   */
  public final void closeFingerPrintLogin2(String bioId, String password, String sdkResp)
  {
    VLog.i("MoreSecuritySettingPresenter", "-----------closeFingerPrintLogin()------");
    if (this.view == null) {
      return;
    }
    HashMap params = new HashMap();
    if (TextUtils.isEmpty(bioId))
    {
      params.put("closeType", "2");
      if (!TextUtils.isEmpty(password))
      {
        CommonParamsPassWordImpl passWordImpl = CommonParamsPassWordImpl.getInstance();
        passWordImpl.getClass();
        CommonParamsPassWordImpl.addCommonParams(password, params);
      }
      else
      {
        VLog.e("MoreSecuritySettingPresenter", "password is empty");
      }
    }
    else
    {
      params.put("closeType", "1");
      params.put("bioId", bioId);
    }
    params.put("bioType", "0");
    UrlHelpers.putParamIfAbsent("sdkResp", sdkResp, params);
    String bioKey;
    // Example: a fingerprintInfo holding key K sends K; a null bean or an empty key falls back to
    // the account's bioKey user data.
    if (this.fingerprintInfo != null) {
      bioKey = this.fingerprintInfo.getBioKey();
    } else {
      bioKey = "";
    }
    if (TextUtils.isEmpty(bioKey)) {
      bioKey = this.accountManager.getUserData("bioKey");
    }
    params.put("bioKey", bioKey);
    HashMap request = (HashMap)this.view.buildRequest(params);
    // On failure or unknown codes the switch goes back on, since fingerprint login is still
    // enabled on the server.
    CallBack<DataRsp<AccountInfoEx>> callBack = new CallBack<DataRsp<AccountInfoEx>>()
    {
      @Override
      public final void onFailure(Call call, Exception e)
      {
        CommonUtils.logByModeWithThrowable("MoreSecuritySettingPresenter", "getVerifyCode onFailure : ", e);
        MoreSecuritySettingPresenter presenter = MoreSecuritySettingPresenter.this;
        MoreSecuritySettingActivity activity = presenter.view;
        if (activity != null)
        {
          activity.showDialog();
          presenter.turnSwitchOn();
          presenter.view.dismissLoading();
        }
      }
      
      @Override
      public final void onResponse(Response response, String origin, DataRsp<AccountInfoEx> rsp)
      {
        StringBuilder message = new StringBuilder();
        message.append("getVerifyCode onResponse code : ");
        message.append(response.code());
        message.append(", origin : ");
        message.append(origin);
        CommonUtils.logByMode("MoreSecuritySettingPresenter", message.toString());
        MoreSecuritySettingPresenter presenter = MoreSecuritySettingPresenter.this;
        MoreSecuritySettingActivity activity = presenter.view;
        if (activity == null) {
          return;
        }
        if (rsp == null)
        {
          presenter.turnSwitchOn();
          return;
        }
        activity.showDialog();
        int code = rsp.getCode();
        boolean success = true;
        if (code != 0) {
          success = false;
        }
        presenter.reportFingerLoginClick("2", String.valueOf(code), success);
        if (code != 0)
        {
          // 20002 starts account verification with mode 2; 14201 opens password verification with
          // 1002 and 2; 14202 opens it with 1003 and 4.
          if (code != 20002)
          {
            if (code != 14201)
            {
              if (code != 14202)
              {
                if (presenter.view != null)
                {
                  presenter.turnSwitchOn();
                  presenter.view.showResultCode(0, rsp.getMsg());
                }
              }
              else
              {
                MoreSecuritySettingActivity verifyView = presenter.view;
                verifyView.getClass();
                FingerCommonPwdVerifyActivity.startVerifyActivity(verifyView, 1003, 4);
              }
            }
            else
            {
              MoreSecuritySettingActivity verifyView = presenter.view;
              verifyView.getClass();
              FingerCommonPwdVerifyActivity.startVerifyActivity(verifyView, 1002, 2);
            }
          }
          else {
            presenter.view.startAccountVerify(2);
          }
        }
        else
        {
          // On success the security list is requested again, and the local fingerprint record is
          // rewritten with switch 2 and the current account fields.
          presenter.requestSecuritySetList();
          VLog.i("MoreSecuritySettingPresenter", "----closeFingerPrintSuccess-------");
          try
          {
            FingerprintInfoBean bean = new FingerprintInfoBean();
            bean.setOpenid(BBKAccountManager.getInstance().getUserData("openid"));
            String phone = BBKAccountManager.getInstance().getUserData("encryptPhone");
            // The encrypted phone and email are preferred; if they are empty, masked forms of the
            // plain values are used.
            if (TextUtils.isEmpty(phone)) {
              phone = FunctionUtils.getSecretPhone(BBKAccountManager.getInstance().getUserData("phonenum"));
            }
            bean.setPhonenum(phone);
            String email = BBKAccountManager.getInstance().getUserData("encryptEmail");
            if (TextUtils.isEmpty(email)) {
              email = FunctionUtils.getSecretEmail(BBKAccountManager.getInstance().getUserData("email"));
            }
            bean.setEmail(email);
            bean.setName(BBKAccountManager.getInstance().getUserData("name"));
            bean.setLastLoginTime(String.valueOf(System.currentTimeMillis()));
            bean.setSwitch("2");
            bean.setBioKey(BBKAccountManager.getInstance().getUserData("bioKey"));
            FingerprintLoginOperator operator = new FingerprintLoginOperator(BaseLib.getContext());
            operator.updateFingerprintInfo(BBKAccountManager.getInstance().getUserData("openid"), bean);
            // The switch is turned off here and again after deregistration, so an exception while
            // saving the record still leaves it off.
            presenter.turnSwitchOff();
          }
          catch (Exception e)
          {
            VLog.e("MoreSecuritySettingPresenter", "", e);
          }
          String token = AccountPreferencesHelper.getUserString("sdk_token");
          AccountBioManager accountBioManager = presenter.bioManager;
          accountBioManager.getClass();
          // deregister the fingerprint from the bio auth service
          if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) && (!TextUtils.isEmpty(token)))
          {
            try
            {
              com.vivo.bio.auth.RequestSpec.Builder builder = new com.vivo.bio.auth.RequestSpec.Builder(BioConstantDef.RequestCmdDef.DEREGISTER);
              BioConstantDef.BioTypeDef bioType = BioConstantDef.BioTypeDef.FP;
              if (bioType == BioConstantDef.BioTypeDef.NONE) {
                throw new BioAuthException(BioConstantDef.ResultCodeDef.ERR_BAD_PARAM);
              }
              builder.bioType = bioType;
              builder.setToken(token);
              com.vivo.bio.auth.RequestSpec deregisterRequest = builder.build();
              StringBuilder result = new StringBuilder("closeFingerPrint()");
              // Only the deregister result code is logged; a failure is caught and does not change
              // the switch.
              result.append(com.vivo.bio.auth.BioAuthResponse.parse(accountBioManager.bioService.sendRequest(accountBioManager.context, deregisterRequest)).resultCode);
              CommonUtils.logByMode("AccountBioManager", result.toString());
            }
            catch (Exception e)
            {
              CommonUtils.logByModeWithThrowable("AccountBioManager", "closeFingerPrintPay error", e);
            }
          }
          presenter.turnSwitchOff();
        }
      }
    };
    this.bioCall = OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.vivo.com.cn/usrprd/v5/biometrics/close", request, callBack, false);
  }
  
  /**
   * Caches the password page URL, the other-options page URL and the three option types in user
   * preferences, but only on code 0 with data. It does not check the view, so it still writes
   * after a detach.
   */
  public final void fetchSecurityUrls()
  {
    OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.vivo.com.cn/usrprd/v5/securityCenter/getMoudelUrl", null, new CallBack<DataRsp<AccountSecurityUrlBean>>()
    {
      @Override
      public final void onFailure(Call call, Exception e)
      {
        VLog.e("MoreSecuritySettingPresenter", "", e);
      }
      
      @Override
      public final void onResponse(Response response, String origin, DataRsp<AccountSecurityUrlBean> rsp)
      {
        if ((rsp != null) && (rsp.mData != null) && (rsp.getCode() == 0))
        {
          AccountSecurityUrlBean urlBean = rsp.mData;
          AccountPreferencesHelper.putUserString("optionUrlOfPwd", urlBean.getSecurityPwdUrl());
          AccountPreferencesHelper.putUserString("optionUrlOfMiddelPage", urlBean.getSecurityOtherUrl());
          AccountPreferencesHelper.putUserString("optionTypeOfPhone", urlBean.getSecurityTypePhone());
          AccountPreferencesHelper.putUserString("optionTypeOfEmail", urlBean.getSecurityTypeEmail());
          AccountPreferencesHelper.putUserString("optionTypeOfProtectQeustions", urlBean.getSecurityTypeQuestion());
        }
      }
    }, false);
  }
}
