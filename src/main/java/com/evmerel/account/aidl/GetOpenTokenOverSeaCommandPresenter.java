/*
 * Requests an overseas open token for the calling app and returns the result to the caller as one
 * Bundle. doWork builds the POST form fields: the stored token or, if that is empty, the auth
 * token, plus version info and an optional appId. It then hands them to NetworkClient. The
 * anonymous callback turns a successful JSON reply, a non-200 stat, a network failure or a parse
 * error into a single bundle. That bundle goes back through callBackResultSingle.
 */
package com.evmerel.account.aidl;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.constant.ApiUrls;
import com.evmerel.account.manager.AccountManager;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.net.ResponseCallback;
import com.evmerel.account.net.NetworkClient;
import com.evmerel.account.utils.ScreenUtils;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取海外openToken请求
 */
@Deprecated
public class GetOpenTokenOverSeaCommandPresenter extends AbsCommandPresenter {

    /**
     * Answers false to the base class's shouldInterceptPackageName query for this command.
     */
    @Override
    protected boolean shouldInterceptPackageName() {
        return false;
    }

    @Override
    void doWork() {
        VLog.d(mTag, "doWork");
        final HashMap<String, String> hashMap = new HashMap<>();
        String token = AccountManager.getInstance().getToken();
        // The isAuthToken flag tells which of the two values the token field holds: "0" for the
        // login token, "1" for the auth-token fallback.
        if (!TextUtils.isEmpty(token)) {
            hashMap.put("token", token);
            hashMap.put("isAuthToken", "0");
        } else {
            hashMap.put("token", AccountManager.getInstance().getAuthToken());
            hashMap.put("isAuthToken", "1");
        }
        hashMap.put("apkVerCode", String.valueOf(ScreenUtils.VersionInfo.getVersionCode()));
        hashMap.put("cs", "0");
        hashMap.put("sdkVerCode", ScreenUtils.VersionInfo.getSdkVersionCode());
        // appId comes from the caller's parameters and is added only when non-empty, so a missing
        // appId leaves the key out instead of sending an empty value.
        String string = this.mParameters.getString("appId");
        if (!TextUtils.isEmpty(string)) {
            hashMap.put("appId", string);
        }
        VLog.d(mTag, "getOpenTokenOversea request");
        NetworkClient.getInstance().request(Method.POST, false, ApiUrls.OPEN_TOKEN_OVERSEA, null, null, hashMap, true, new ResponseCallback<String>() {
            @Override
            public void onFailure(Call call, Exception exc) {
                // Network failures and JSON parse errors both end here, reporting stat 13 with a
                // fixed message.
                Bundle bundle = new Bundle();
                bundle.putInt("stat", 13);
                bundle.putString("msg", "网络连接错误");
                GetOpenTokenOverSeaCommandPresenter.this.callBackResultSingle(bundle);
            }

            @Override
            public void onResponse(Response response, String str, String str2) {
                try {
                    Bundle bundle = new Bundle();
                    JSONObject jSONObject = new JSONObject(str);
                    int optInt = jSONObject.optInt("stat");
                    // A non-200 stat is passed through with the server's msg. For example,
                    // {"stat":401,"msg":"x"} yields stat=401 and msg="x". On 200 the bundle
                    // carries partnerOpenid and openToken read from the data object.
                    if (optInt != 200) {
                        bundle.putInt("stat", optInt);
                        bundle.putString("msg", jSONObject.optString("msg"));
                    } else {
                        JSONObject optJSONObject = jSONObject.optJSONObject("data");
                        bundle.putInt("stat", optInt);
                        bundle.putString("partnerOpenid", optJSONObject.optString("partnerOpenid"));
                        bundle.putString("openToken", optJSONObject.optString("openToken"));
                    }
                    GetOpenTokenOverSeaCommandPresenter.this.callBackResultSingle(bundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(null, e);
                }
            }
        });
    }
}
