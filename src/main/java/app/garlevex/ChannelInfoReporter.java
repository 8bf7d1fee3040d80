/*
 * Reports an order's channel information to a payments endpoint and then logs the outcome as an
 * analytics event. reportChannelInfo posts order and device fields asynchronously; its parser
 * turns the JSON reply into a NetResponse, and its listener passes success or the failure message
 * to reportPayResult. That method adds the app's version name and a 1 or 0 flag through
 * reportEvent, which numbers the values into a map for sendReport. sendReport attaches the current
 * account's token and user id, when an account exists, and submits the map through ScrollHost.
 */
package app.garlevex;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.constraintlayout.motion.widget.TextMapLogHelpers;
import androidx.emoji2.text.InflateTextHelpers;
import androidx.fragment.app.ResponseParserBase;

import app.ui.listeners.DispatchCallback;

import app.channel2.ChannelInfoManager;

import app.order.PayOrder;

import auth.wrapper.OAuthUtils;

import account.login.helper.LoginUtils;

import app.account.UnionAccountManager;
import account.UnionAccountInfo;

import app.net.NetResponse;
import app.net.ResponseListener;

import app.util.DeviceIdReader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelInfoReporter {

    /**
     * Any exception, such as one from a null context, is swallowed by the outer catch, so a failed
     * report never escapes into the network callbacks that call this.
     */
    public static void reportPayResult(final Context context, final String s, final boolean success) {
        try {
            final String packageName = context.getPackageName();
            PackageInfo packageInfo = null;
            final PackageManager packageManager = context.getPackageManager();
            String versionName;
            // versionName stays null when there is no PackageManager, when the lookup returns null
            // or when the package is not found; it is still sent as the first custom value.
            if (packageManager == null) {
                versionName = null;
            }
            else {
                try {
                    packageInfo = packageManager.getPackageInfo(packageName, 0);
                    if (packageInfo != null) {
                        versionName = packageInfo.versionName;
                    }
                    else {
                        versionName = null;
                    }
                }
                catch (PackageManager.NameNotFoundException ex) {
                    ex.printStackTrace();
                    versionName = null;
                }
            }
            // For success true and s "abc" the event key is "9043" with custom values, in order,
            // versionName, "1", "abc".
            reportEvent(context, "9043", versionName, success ? "1" : "0", s);
        }
        catch (Exception ex2) {}
    }

    /**
     * Submits the map with no token and no user id, unlike sendReport, which fills both from the
     * current account.
     */
    public static void addBaseParams(final HashMap hashMap, final Context context, final int n, final String s) {
        ScrollHost.submit(hashMap, context, n, s, null, null);
    }

    public static void reportChannelInfo(final Context context, final PayOrder payOrder) {
        final HashMap hashMap = new HashMap();
        ScrollHost.putCommonParams(context, hashMap);
        hashMap.put("model", DeviceIdReader.getModel());
        hashMap.put("version", "1.0.0");
        hashMap.put("appid", payOrder.appId);
        if (!TextUtils.isEmpty(null)) {
            hashMap.put("orderNumber", null);
        }
        if (!TextUtils.isEmpty(payOrder.cpOrderNumber)) {
            hashMap.put("cpOrderNumber", payOrder.cpOrderNumber);
        }
        hashMap.put("channelInfo", ChannelInfoManager.Holder.INSTANCE.channelInfo);
        hashMap.put("sdkversion", "4.7.5.4");
        LoginUtils.executeAsyncTask("https://payments.example/vcoin/reportchannelinfo", hashMap, new ResponseListener() {
            @Override
            public final void onResponse(final NetResponse netResponse) {
                final Context reportContext = context;
                // Only a parsed respCode of exactly 200 counts as success; a reply without
                // respCode keeps whatever code a new NetResponse starts with.
                if (netResponse != null && netResponse.getCode() == 200) {
                    ChannelInfoReporter.reportPayResult(reportContext, ChannelInfoManager.Holder.INSTANCE.channelInfo, true);
                }
                else {
                    String value;
                    // A null response is reported as a failure with an empty message.
                    if (netResponse == null) {
                        value = "";
                    }
                    else {
                        value = netResponse.message;
                    }
                    ChannelInfoReporter.reportPayResult(reportContext, value, false);
                }
            }

            @Override
            public final void onFailure(final DispatchCallback dispatchCallback) {
                ChannelInfoReporter.reportPayResult(context, (String) dispatchCallback.value, false);
            }
        }, new ResponseParserBase() {
            @Override
            public final NetResponse parseResponse(final JSONObject jsonObject) throws JSONException {
                // Each field is set only when its key is present, so the listener sees a missing
                // respMsg as the NetResponse's initial message.
                final NetResponse netResponse = new NetResponse();
                if (jsonObject.has("respMsg")) {
                    netResponse.message = jsonObject.getString("respMsg");
                }
                if (jsonObject.has("respCode")) {
                    netResponse.code = jsonObject.getInt("respCode");
                }
                return netResponse;
            }
        });
    }

    public static void reportEvent(final Context context, final String s, final String... array) {
        if (!TextUtils.isEmpty(s) && context != null) {
            final HashMap hashMap = TextMapLogHelpers.newMapWith("key", s);
            // Indices start at 1, so array[0] becomes the first custom entry; with no varargs only
            // the key entry is sent.
            for (int i = 1; i <= array.length; ++i) {
                hashMap.put(InflateTextHelpers.concatTextValue(i, "custom"), array[i - 1]);
            }
            sendReport(context, hashMap);
        }
    }

    public static void sendReport(final Context context, final HashMap map) {
        final String packageName = context.getPackageName();
        // The account is looked up by this app's package name; with none, token and userId both
        // reach submit as null.
        final UnionAccountInfo accountInfo = UnionAccountManager.getInstance().getAccount(packageName);
        String token = null;
        String userId;
        if (accountInfo != null) {
            token = accountInfo.getToken();
            userId = accountInfo.getUserId();
        }
        else {
            userId = null;
        }
        ScrollHost.submit(map, context, OAuthUtils.getVersionCode(context, packageName), packageName, token, userId);
    }
}
