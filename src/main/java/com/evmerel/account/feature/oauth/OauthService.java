/*
 * Exposes a bound AIDL service through which client apps start and end an authorization request
 * keyed by a unique index of the caller's choosing. startOauth stores the caller's callback in
 * authSessions with a death recipient and registers an OauthRequest in OauthRequestTracker. It
 * then builds parameters from the stored extras plus account data and posts them, choosing the new
 * or older endpoint and callback by the fromNewOauth extra. remove undoes the session and cancels
 * the tracker entry, while a dead caller's binder drops its session and finishes its authorize
 * pages on the main thread. onDestroy unlinks every session and flags all pending requests
 * cancelled, and the network callbacks check that flag before delivering anything.
 */
package com.evmerel.account.feature.oauth;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evmerel.account.aidl.IOauthCallBack;
import com.evmerel.account.aidl.OauthServiceAIDL;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.StringUtils;
import com.evmerel.account.oauth.OauthResult;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.switchui.CommonUtils;
import json.JsonUtils;
import app.login.support.AuthorizeActivityUtils;
import app.report.ReportHelper;
import dornelor.support.SdkInfoAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class OauthService extends Service {
    private static final String TAG = "OauthService";
    /**
     * Sessions keyed by unique index, shared by binder threads and death callbacks. Every write
     * below synchronizes on the map itself.
     */
    public static final HashMap<String, PendingOauthSession> authSessions = new HashMap<>();

    /**
     * Tied to one caller's callback binder. If that process dies, its session is dropped and the
     * authorize activities recorded under its index are closed.
     */
    public final class OauthDeathRecipient implements IBinder.DeathRecipient {
        public final String index;
        public final IOauthCallBack callback;

        public OauthDeathRecipient(IOauthCallBack callback, String index) {
            this.callback = callback;
            this.index = index;
        }

        @Override
        public final void binderDied() {
            synchronized (authSessions) {
                authSessions.remove(this.index);
                // Finishing activities must happen on the main thread, so this work is posted
                // rather than run on the binder thread that delivers the death notice.
                MainHandlerHolder.getMainHandler().post(new Runnable() {
                    @Override
                    public final void run() {
                        // Finish every authorize page opened for the dead caller.
                        String uniqueIndex = index;
                        HashMap<String, List<Activity>> allActivities = AuthorizeActivityUtils.activitiesByKey;
                        try {
                            VLog.e("AuthorizeActivityUtils", uniqueIndex + "\t is Killed by system, start !!!");
                        } catch (Exception e) {
                            VLog.e("AuthorizeActivityUtils", "", e);
                            return;
                        }
                        try {
                            List<Activity> list = allActivities.get(uniqueIndex);
                            int size = 0;
                            // Only activities not already finishing are finished, then the whole
                            // list is removed. size stays 0 when nothing was recorded for the
                            // index.
                            if (list != null) {
                                size = list.size();
                                for (Activity activity : list) {
                                    if (!activity.isFinishing()) {
                                        activity.finish();
                                    }
                                }
                                allActivities.remove(uniqueIndex);
                            }
                            VLog.e("AuthorizeActivityUtils", uniqueIndex
                                    + "\t is Killed by system, so kill all authorized activitys, size: " + size);
                        } catch (Exception e) {
                            VLog.e("AuthorizeActivityUtils", "", e);
                        }
                    }
                });
                VLog.e(TAG, "binder died");
            }
        }
    }

    public final OauthServiceAIDL.Stub binder = new OauthServiceAIDL.Stub() {
        @Override
        public final void startOauth(Bundle extras, IOauthCallBack callback) throws RemoteException {
            String index;
            VLog.i(TAG, "startOauth in apk");
            // The index keys both authSessions and the tracker, so an empty one is rejected below
            // before anything is stored.
            index = extras.getString("unique_index", "");
            int callingUid = Binder.getCallingUid();
            // Resolved from the Binder calling UID, which identifies the caller only during this
            // incoming transaction.
            String oauthCallerPackage = FunctionUtils.getCallingPackage(getApplicationContext(), callingUid, "");
            SdkInfoAdapter.reportBackgroundStart("OauthService", "startOauth", oauthCallerPackage, oauthCallerPackage);
            String oauthExtraValue = extras.getString("oauth_extra_value", "");
            OauthReportManager reportManager = OauthReportManager.getInstance();
            // Fills the shared report manager for later reporting. A malformed extra value is only
            // logged, and the request still goes ahead.
            if (!TextUtils.isEmpty(oauthExtraValue)) {
                try {
                    JSONObject extraJson = new JSONObject(oauthExtraValue);
                    reportManager.appId = JsonUtils.getJsonString("client_id", extraJson);
                    reportManager.sdkVersion = JsonUtils.getJsonString("sdkVersion", extraJson);
                    reportManager.packageName = JsonUtils.getJsonString("client_pkgname", extraJson);
                    Context context = BaseLib.getContext();
                    String clientPackageName = reportManager.packageName;
                    String versionName;
                    try {
                        versionName = context.getPackageManager().getPackageInfo(clientPackageName, 0).versionName;
                        VLog.i("FunctionUtils", "version" + versionName);
                    } catch (Exception e) {
                        VLog.e("FunctionUtils", "get version name error, e = ", e);
                        // Fallback version reported when the client package cannot be looked up.
                        versionName = "3.1";
                    }
                    reportManager.appVersionCode = versionName;
                    reportManager.openId = BBKAccountManager.getInstance().getUserData("openid");
                } catch (Exception e) {
                    VLog.e("OauthReportManager", "", e);
                }
            }
            Bundle bundleToBuilder = new Bundle();
            // With a callback, the caller is told through onCancel with code 7 and an OauthResult
            // carrying the same code. Without a callback, the call simply returns.
            if (TextUtils.isEmpty(index)) {
                if (callback != null) {
                    OauthResult result = new OauthResult();
                    result.resultCode = 7;
                    result.resultMsg = "empty unique index";
                    bundleToBuilder.putParcelable("oauth_result", result);
                    callback.onCancel(7, bundleToBuilder);
                    VLog.e(TAG, "empty unique index");
                    return;
                }
                return;
            }
            if (callback != null) {
                PendingOauthSession session = new PendingOauthSession();
                session.callback = new OauthDeathRecipient(callback, index);
                session.extras = extras;
                try {
                    // A failed link is only logged. The session is still stored, but binderDied
                    // can then never remove it.
                    callback.asBinder().linkToDeath(session.callback, 0);
                } catch (Exception e) {
                    VLog.e(TAG, "link to Death failed");
                }
                synchronized (authSessions) {
                    authSessions.put(index, session);
                }
            }
            OauthRequestTracker tracker = OauthRequestTracker.getInstance();
            OauthRequest request = new OauthRequest();
            request.cancelled = false;
            request.uniqueIndex = index;
            request.callerPackage = oauthCallerPackage;
            // Registered before the network call so that onDestroy can flag it cancelled while the
            // call is in flight.
            synchronized (tracker.pendingRequests) {
                tracker.pendingRequests.put(index, request);
            }
            HashMap params = androidx.appcompat.widget.RequestParamTextHelpers.logAndNewParams("OauthStatusRequest",
                    "startOauthRequest, index: " + index);
            boolean fromNewOauth = false;
            try {
                PendingOauthSession session = authSessions.get(index);
                String extraValue;
                if (session != null) {
                    extraValue = session.extras.getString("oauth_extra_value");
                    fromNewOauth = session.extras.getBoolean("fromNewOauth");
                } else {
                    extraValue = null;
                }
                // Without a callback no session exists, so extraValue is null and the method
                // returns here without sending any request. The same happens when the extras carry
                // no oauth_extra_value.
                if (StringUtils.isEmpty(extraValue)) {
                    return;
                }
                JSONObject extraJson = new JSONObject(extraValue);
                Iterator<String> keys = extraJson.keys();
                // Every key of the extra JSON is copied as a string, so values such as client_id
                // reach the request as text. If parsing throws, the error is logged and the
                // request is still sent with whatever was gathered.
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, extraJson.optString(key));
                }
            } catch (Exception e) {
                VLog.e("OauthStatusRequest", "get params error, e = ", e);
            }
            BBKAccountManager accountManager = BBKAccountManager.getInstance();
            params.put("openid", accountManager.getUserData("openid"));
            params.put("vivotoken", accountManager.getUserData("vivotoken"));
            // Put after the extras, so these three values replace any same-named keys the client
            // supplied.
            params.put("oauthVersion", "2");
            if (fromNewOauth) {
                HashMap reportParams = new HashMap<>();
                // client_id comes from the copied extras and is null here if the client did not
                // send one.
                reportParams.put("app_id", (String) params.get("client_id"));
                reportParams.put("package", request.callerPackage);
                ReportHelper.reportImmediateNow(ReportConstants.NORMAL_OAUTH_START, reportParams);
                CommonUtils.logByMode("OauthStatusRequest", "doOauthRequestFirst new oauth request start");
                OkHttpManager.getInstance().request(Method.POST, true,
                        "https://passport.example/oauth/v2/authorizeForSDK", null, params, true,
                        new NewOauthStatusCallback(request));
            } else {
                // Both values are captured for OauthStatusCallback, which hands them to the
                // authorize page on code 4001.
                String pageType = (String) params.get("oauth_page_type");
                String switchAccount = (String) params.get("switch_account");
                OkHttpManager.getInstance().request(Method.POST, false,
                        "https://passport.example/oauth/2.0/authorized", null, params, true,
                        new OauthStatusCallback(request, pageType, switchAccount));
            }
        }

        @Override
        public final void remove(String index) {
            // Removal and unlinking happen under the map lock, and once unlinked, this caller's
            // death no longer triggers binderDied for the index.
            synchronized (authSessions) {
                try {
                    PendingOauthSession session = authSessions.remove(index);
                    if (session != null && session.callback != null && session.callback.callback != null) {
                        session.callback.callback.asBinder().unlinkToDeath(session.callback, 0);
                        CommonUtils.logByMode(TAG, "unlink to death success");
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "remove error", e);
                }
            }
            SdkInfoAdapter.reportBackgroundStart("OauthService", "remove", index, index);
            // Runs even when no session existed, so a caller without a callback can still cancel
            // its tracker entry.
            OauthRequestTracker.getInstance().cancel(index);
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("removeAppID: ", index, "OauthService");
        }
    };

    @Override
    public final IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        VLog.i(TAG, "onCreate OauthService");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        VLog.i(TAG, "onDestory OauthService");
        // Sessions are unlinked before clearing so that no death recipient outlives the service.
        synchronized (authSessions) {
            for (PendingOauthSession session : authSessions.values()) {
                if (session != null && session.callback != null && session.callback.callback != null) {
                    try {
                        session.callback.callback.asBinder().unlinkToDeath(session.callback, 0);
                    } catch (Exception e) {
                        VLog.e(TAG, "unlink to death failed");
                    }
                }
            }
            authSessions.clear();
        }
        OauthRequestTracker tracker = OauthRequestTracker.getInstance();
        HashMap<String, OauthRequest> pendingRequests = tracker.pendingRequests;
        synchronized (pendingRequests) {
            Set<Map.Entry<String, OauthRequest>> entrySet = pendingRequests.entrySet();
            for (Map.Entry<String, OauthRequest> entry : entrySet) {
                if (entry != null && entry.getValue() != null) {
                    // Callbacks hold the OauthRequest itself, not the map entry, so the cancelled
                    // flag is what stops a reply that arrives after destruction. Clearing the map
                    // alone would not.
                    entry.getValue().cancelled = true;
                }
            }
            pendingRequests.clear();
        }
    }
}
