/*
 * Handles push callbacks. In k, content that decodes to an intent URI with host service.example
 * and path /pushCommand goes to PushCommandHandler. In n, the JSON skip content is parsed into the
 * fields below and checked for interception. n then returns either a b_2 holding an intent for
 * PushReceiverActivity with those values as extras, or a b_2 with a null intent and true. c and h
 * only log.
 */
package com.evmerel.account.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evmerel.account.activity.PushReceiverActivity;
import com.evmerel.account.base.data.AccountManager2;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.helper.PushCommandHandler;
import com.evmerel.account.utils.AreaCodeUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.push.sdk.BasePushMessageReceiver;

import d.a.e.x.b_2;
import d.a.e.x.d_2;
import d.a.e.x.e;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiverImpl extends BasePushMessageReceiver {
    /**
     * These fields persist across messages. intercept is reset for every message in n and then
     * written by its checks.
     */
    private boolean intercept = false;
    private String skipUri;
    private int bizType;
    private String encryptAccount;
    private String openid;
    private int versionCode;
    private String deepLink;

    @Override
    public void c(Context context, String regID) {
        VLog.d("PushMessageReceiverImpl", " ----- onReceiveRegId ----- ");
    }

    @Override
    public void h(Context context, d_2 message) {
        if (message != null) {
            VLog.d("PushMessageReceiverImpl", " ----- onNotificationMessageClicked ----- " + message.m());
        }
    }

    @Override
    public void k(Context context, e message) {
        // The superclass k runs first, before the content is checked.
        super.k(context, message);
        VLog.d("PushMessageReceiverImpl", " ----- onTransmissionMessage ----- ");
        if (message == null || TextUtils.isEmpty(message.a())) {
            return;
        }

        String content = message.a();

        try {
            Uri uri = Uri.parse(Uri.decode(content));
            String schema = uri.getScheme();
            String host = uri.getAuthority();
            String path = uri.getPath();
            VLog.d("PushMessageReceiverImpl", "parse push msg, uri: " + uri + "; schema: " + schema +
                    "; path: " + path);
            // Any other URI is ignored without an error log.
            if ("intent".equals(schema) && "service.example".equals(host)
                    && "/pushCommand".equals(path)) {
                PushCommandHandler handler = new PushCommandHandler(context);
                handler.handle(uri);
            }
        } catch (Throwable t) {
            VLog.e("PushMessageReceiverImpl", "parse push msg error");
        }
    }

    @Override
    public b_2 n(Context context, d_2 message) {
        VLog.d("PushMessageReceiverImpl", " ----- onNotificationMessageArrived ----- ");

        if (message != null) {
            VLog.d("PushMessageReceiverImpl", " ----getSkipContent()= " + message.m());
        }

        // A null message or empty skip content returns the intercepting result without touching
        // the stored fields.
        if (message != null && !TextUtils.isEmpty(message.m())) {
            String skipContent = message.m();
            intercept = false;
            try {
                JSONObject jsonObject = new JSONObject(skipContent);
                // Missing keys take the opt defaults false, "" or 0. Only versionCode uses getInt,
                // so a missing or non-numeric value throws JSONException and intercepts, while
                // fields parsed before it keep their new values.
                boolean needShowJudge = jsonObject.optBoolean("needShowJudge");
                skipUri = jsonObject.optString("skipUri");
                bizType = jsonObject.optInt("bizType");
                encryptAccount = jsonObject.optString("encryptAccount");
                openid = jsonObject.optString("openid");
                versionCode = jsonObject.getInt("versionCode");
                deepLink = jsonObject.optString("deepLink");
                VLog.d("PushMessageReceiverImpl", "mVersionCode=" + versionCode + ",mDeepLink=" + deepLink);
                // With needShowJudge set, the message passes this step only when a signed-in
                // openid exists and equals the message's openid.
                if (needShowJudge) {
                    if (AccountManager2.getInstance().getAccountInfo("openid") == null
                            || !AccountManager2.getInstance().getAccountInfo("openid").equals(openid)) {
                        intercept = true;
                    } else {
                        intercept = false;
                    }
                }
                int accountVersionCode = FunctionUtils.getVersionCode(BaseLib.getContext(), "com.evmerel.account");
                VLog.d("PushMessageReceiverImpl", "accountVersionCode=" + accountVersionCode);
                // Intercepts when the installed com.evmerel.account is older than required, e.g.
                // installed 5000 against versionCode 5100.
                if (accountVersionCode < versionCode) {
                    intercept = true;
                }
                // A non-empty deepLink that AreaCodeUtils.isDeepLinkSupported rejects also
                // intercepts; an empty one skips this check. These later checks only ever set
                // intercept to true, so any one failing is enough.
                if (!TextUtils.isEmpty(deepLink) && !AreaCodeUtils.isDeepLinkSupported(deepLink)) {
                    intercept = true;
                }
                VLog.d("PushMessageReceiverImpl", "mIsIntercept=" + intercept);
            } catch (JSONException e) {
                e.printStackTrace();
                VLog.e("PushMessageReceiverImpl", "onNotificationMessageArrived parsing skipcontent error : " + skipContent, e);
                // Parse failures return the same intercepting result as an empty message.
                return new b_2(null, true);
            }
        } else {
            VLog.d("PushMessageReceiverImpl", " ----- onNotificationMessageArrived Intercept ----- ");
            return new b_2(null, true);
        }

        if (intercept) {
            VLog.d("PushMessageReceiverImpl", " ----- onNotificationMessageArrived Intercept ----- ");
            return new b_2(null, true);
        }
        // The intent targets PushReceiverActivity within this package and carries all six values
        // just parsed for this message as extras.
        Intent intent = new Intent(context, PushReceiverActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("skipUri", skipUri);
        intent.putExtra("bizType", bizType);
        intent.putExtra("encryptAccount", encryptAccount);
        intent.putExtra("versionCode", versionCode);
        intent.putExtra("deepLink", deepLink);
        intent.putExtra("openid", openid);
        return new b_2(intent, false);
    }

}
