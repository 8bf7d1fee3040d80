/*
 * Push SDK receiver that decides whether an arriving notification is shown and passes transmission
 * (command) messages to PushMessageDispatcher. For a notification it parses the skipContent JSON
 * into the instance fields, which persist between calls. It then runs up to four checks in order:
 * account match, deep-link support, the deep-link interceptor, and the schedule push interceptor.
 * Each suppressing path returns PushSwitch(null, true). A message that passes every check gets a
 * PushSwitch holding an explicit intent to PushReceiverActivity, with the parsed fields as extras.
 */
package com.evmerel.account.function.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evmerel.account.activity.PushReceiverActivity;
import com.evmerel.account.base.abs.IDeepLinkInterceptorDelegate;
import com.evmerel.account.base.abs.SchedulePushInterceptorInterface;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.deeplink.IDeepLinkDelegateServiceInterface;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.evmerel.account.function.push.help.PushMessageDispatcher;
import com.vivo.ic.VLog;

import app.switchui.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import push.PushSwitch;

import push.DispatchEvent;
import pushmsg.TransmissionMessage;

import pushsdk.PushMessageReceiverBase;

import com.alibaba.android.arouter.launcher.ARouter;

public class PushMessageReceiverImpl extends PushMessageReceiverBase {
  /**
   * These fields are overwritten by each parsed notification. After a parse error they can hold a
   * mix of new and old values.
   */
  public String skipUri;
  public int bizType;
  public String encryptAccount;
  public String openid;
  public String deepLink;
  public int versionCode;
  public boolean intercepted = false;

  @Override
  public final void onReceiveRegId() {
    CommonUtils.logByMode("PushMessageReceiverImpl", " ----- onReceiveRegId ----- ");
    // DO NOTHING
  }

  @Override
  public final PushSwitch onNotificationMessageArrived(Context context, DispatchEvent notifyMessage) {
    CommonUtils.logByMode("PushMessageReceiverImpl", " ----- onNotificationMessageArrived ----- ");
    StringBuilder builder = new StringBuilder(" ----getSkipContent()= ");
    androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(notifyMessage.skipContent, "PushMessageReceiverImpl", builder);
    if (!TextUtils.isEmpty(notifyMessage.skipContent)) {
      String skipContent = notifyMessage.skipContent;
      try {
        JSONObject obj = new JSONObject(skipContent);
        // optBoolean, optInt and optString fall back to false, 0 and "" when a key is missing, so
        // later checks see empty strings rather than null.
        boolean needShowJudge = obj.optBoolean("needShowJudge");
        skipUri = obj.optString("skipUri");
        bizType = obj.optInt("bizType");
        encryptAccount = obj.optString("encryptAccount");
        openid = obj.optString("openid");
        versionCode = obj.optInt("versionCode", 0);
        deepLink = obj.optString("deepLink");
        CommonUtils.logByMode("PushMessageReceiverImpl",
            "mVersionCode=" + versionCode + ",mDeepLink=" + deepLink);
        // This reset is needed because intercepted is a field: a true left over from an earlier
        // message would otherwise suppress this one.
        intercepted = false;
        // When needShowJudge is set, the notification is shown only if the signed-in account's
        // openid equals the message openid. For example, a current openid of "b" against a message
        // openid of "a", or no stored openid at all, intercepts it.
        if (needShowJudge) {
          String currentOpenid = BBKAccountManager.getInstance().getUserData("openid");
          intercepted = currentOpenid == null || !currentOpenid.equals(openid);
        }
        IDeepLinkDelegateServiceInterface deepLinkService =
            ARouter.getInstance().navigation(IDeepLinkDelegateServiceInterface.class);
        // A deep link that no service resolves is tolerated only when skipUri can serve as a
        // fallback. With both unusable, the message is suppressed.
        if (!TextUtils.isEmpty(deepLink)
            && (deepLinkService == null || !deepLinkService.handlesUri(deepLink))) {
          if (TextUtils.isEmpty(skipUri)) {
            VLog.i("PushMessageReceiverImpl", "deeplink dont support or pushUrl isnull");
            intercepted = true;
          }
        }
        // The interceptor may turn false into true, and it is asked even when deepLink is empty.
        // It runs only when the deep-link service was found.
        if (!intercepted && deepLinkService != null) {
          IDeepLinkInterceptorDelegate interceptorService =
              ARouter.getInstance().navigation(IDeepLinkInterceptorDelegate.class);
          interceptorService.handleDeepLinks(deepLinkService.getDeepLinkRoutes());
          intercepted = interceptorService.shouldIntercept(deepLink);
          VLog.i("PushMessageReceiverImpl",
              "deeplink interceptor is " + intercepted);
        }
      } catch (JSONException e) {
        VLog.e("PushMessageReceiverImpl",
            "onNotificationMessageArrived " + "parsing skipcontent error : " + skipContent, e);
        // Malformed JSON always suppresses the notification.
        intercepted = true;
      }
      RhythmAnimationHelper.appendAndLog(new StringBuilder("mIsIntercept="), intercepted, "PushMessageReceiverImpl");
      if (intercepted) {
        CommonUtils.logByMode("PushMessageReceiverImpl",
            " ----- onNotificationMessageArrived Intercept ----- ");
        return new PushSwitch(null, true);
      }
      // This is the last gate, fed with bizType and deepLink, and it is consulted only after every
      // earlier check passed.
      SchedulePushInterceptorInterface interface_intercept =
          ARouter.getInstance().navigation(SchedulePushInterceptorInterface.class);
      if (interface_intercept != null && interface_intercept.intercept(bizType, deepLink)) {
        return new PushSwitch(null, true);
      }
      Intent intent = new Intent(context, PushReceiverActivity.class);
      // Setting the package keeps the intent inside this app.
      intent.setPackage(context.getPackageName());
      intent.putExtra("skipUri", skipUri);
      intent.putExtra("bizType", bizType);
      intent.putExtra("encryptAccount", encryptAccount);
      intent.putExtra("versionCode", versionCode);
      intent.putExtra("deepLink", deepLink);
      intent.putExtra("openid", openid);
      return new PushSwitch(intent, false);
    }
    // A notification with empty skipContent is always suppressed.
    CommonUtils.logByMode("PushMessageReceiverImpl",
        " ----- onNotificationMessageArrived Intercept ----- ");
    return new PushSwitch(null, true);
  }

  @Override
  public final void onTransmissionMessage(Context context, TransmissionMessage message) {
    CommonUtils.logByMode("PushMessageReceiverImpl", " ----- onTransmissionMessage ----- ");
    // 指令数据
    if (message != null && !TextUtils.isEmpty(message.content)) {
      String command = message.content;
      new PushMessageDispatcher(command, context).handlePushMessage();
      return;
    }
    VLog.e("PushMessageReceiverImpl", "no effective msg !!!");
  }

  @Override
  public final void onNotificationMessageClicked(DispatchEvent notifyMessage) {
    StringBuilder builder = new StringBuilder(" ----- onNotificationMessageClicked ----- ");
    // Clicks are only logged. Opening the target relies on the intent returned when the
    // notification arrived.
    androidx.fragment.app.BuilderParamLogHelpers.appendAndLog(notifyMessage.skipContent, "PushMessageReceiverImpl", builder);
  }
}
