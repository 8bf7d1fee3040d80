/*
 * Lazily created singleton that starts quick OAuth confirm requests and tracks them by index.
 * startOauthRequest registers an OauthRequestInfo, builds POST parameters from the session's
 * requestKey JSON plus account data, stores client_id as appId, and submits the request with a
 * QuickOauthRequest$1 callback that holds the info. cancelRequest marks a tracked info finished
 * and drops it.
 */
package com.evmerel.account.feature.oauth;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.StringUtils;
import app.switchui.CommonUtils;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class OauthRequestManager {
    /**
     * volatile lets the unlocked first check in getInstance see the instance fully built inside
     * the synchronized block.
     */
    public static volatile OauthRequestManager instance;
    public final HashMap<String, OauthRequestInfo> requests = new HashMap<>();

    public static OauthRequestManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (OauthRequestManager.class) {
            if (instance == null) {
                instance = new OauthRequestManager();
            }
        }
        return instance;
    }

    public final void cancelRequest(String index) {
        OauthRequestInfo info = requests.get(index);
        if (info != null) {
            info.finished = true;
        }
        // remove runs even when nothing was found, so cancelling an unknown index does nothing.
        requests.remove(index);
    }

    public final void startOauthRequest(String index, String packageName) {
        OauthRequestInfo info = new OauthRequestInfo();
        info.finished = false;
        info.index = index;
        info.packageName = packageName;

        this.requests.put(index, info);

        HashMap<String, String> params = androidx.appcompat.widget.RequestParamTextHelpers.logAndNewParams("QuickOauthRequest", "startOauthRequest, index: " + index);
        try {
            OneKeyLoginSession session = OneKeyLoginButtonRemoteService.activeRequests.get(index);
            String request;
            request = session == null ? "" : session.requestKey;

            // A missing session or an empty requestKey returns here, before the HTTP call, leaving
            // info registered in requests with no appId.
            if (StringUtils.isEmpty(request)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(request);
            Iterator<String> iterator = jsonObject.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                // Values are copied as strings via optString. Invalid JSON lands in the catch,
                // which logs the error and still continues on to send the request.
                params.put(key, jsonObject.optString(key));
            }
        } catch (Exception e) {
            VLog.e("QuickOauthRequest", "get params error, e = ", e);
        }

        BBKAccountManager accountManager = BBKAccountManager.getInstance();
        params.put("openid", accountManager.getUserData("openid"));
        params.put("vivotoken", accountManager.getUserData("vivotoken"));
        // These puts come after the JSON keys, so same-named keys from requestKey are overwritten.
        params.put("oauthVersion", "2");

        String appId = params.get("client_id");

        info.appId = appId;

        CommonUtils.logByMode("QuickOauthRequest", "doOauthRequestFirst new oauth request start");

        OkHttpManager.getInstance().submitRequest(Method.POST, true, "https://passport.account.example/oauth/v2/confirm", null, params, true, new QuickOauthRequest$1(info));
    }
}
