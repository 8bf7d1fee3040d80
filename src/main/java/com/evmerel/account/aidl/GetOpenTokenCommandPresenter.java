/*
 * Validates the current login with the user server and returns an open token to the single calling
 * client, after the caller passes a frequency check. The request goes to one of two endpoints
 * depending on whether an account token is stored. A stat of 200 returns opentoken, username and
 * openid; other stats pass the server's stat and msg through; network or JSON failures report 13.
 */
package com.evmerel.account.aidl;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.net.HttpCallback;
import com.evmerel.account.base.net.HttpClient;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.frequency.FrequencyController;
import com.evmerel.account.frequency.FrequencyController.FrequencyControlCallback;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOpenTokenCommandPresenter extends AbsCommandPresenter {
    private void callBackStat(int stat, String errorMsg) {
        Bundle callBackBundle = new Bundle();
        callBackBundle.putInt("stat", stat);
        callBackBundle.putString("msg", errorMsg);
        callBackResultSingle(callBackBundle);
    }

    /**
     * With no stored account token, the access token is sent to validateSDKToken. Otherwise the
     * account token plus the stored openid go to validateAccountToken. Both requests carry
     * externalapp=1.
     */
    private void getOpenTokenRequest() {
        HashMap<String, String> params = new HashMap<>();
        String url;
        String accountToken = AccountManager2.getInstance().getAccountToken();
        if (TextUtils.isEmpty(accountToken)) {
            String token = AccountManager2.getInstance().getAccessToken();
            params.put("access_token", token);
            url = "https://usrsys.example/login/user/validateSDKToken";
        } else {
            String openId = AccountManager2.getInstance().getString("openid");
            params.put("vivotoken", accountToken);
            params.put("openid", openId);
            url = "https://usrsys.example/login/validateAccountToken";
        }
        params.put("externalapp", "1");
        VLog.d(mTag, "getOpenToken request");
        HttpClient.getInstance().requestWithToken(Method.POST, true, url, null, null, params, true, new HttpCallback<String>() {

            @Override
            public void onResponse(Response response, String result, String headResult) {
                try {
                    Bundle callBackBundle = new Bundle();
                    JSONObject jsonObject = new JSONObject(result);
                    // Only stat 200 counts as success; a reply without "stat" reads as 0 and is
                    // returned as an error with the server's msg, possibly empty.
                    int stat = jsonObject.optInt("stat");
                    if (stat != 200) {
                        callBackBundle.putInt("stat", stat);
                        callBackBundle.putString("msg", jsonObject.optString("msg"));
                    } else {
                        callBackBundle.putInt("stat", stat);
                        callBackBundle.putString("opentoken", jsonObject.optString("opentoken"));
                        callBackBundle.putString("username", AccountManager2.getInstance().getUserName());
                        // The openid from the reply is preferred; an absent or empty one falls
                        // back to the openid stored in AccountManager2.
                        String openId = jsonObject.optString("openid");
                        if (TextUtils.isEmpty(openId)) {
                            openId = AccountManager2.getInstance().getString("openid");
                        }
                        callBackBundle.putString("openid", openId);
                    }
                    callBackResultSingle(callBackBundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBackStat(13, "网络连接错误");
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                callBackStat(13, "网络连接错误");
            }
        });
    }

    @Override
    void doWork() {
        VLog.d(mTag, "doWork");
        String version = mParameters.getString("version");
        FrequencyController.checkFrequency(mRealPackageName, version, new FrequencyControlCallback() {
            @Override
            public void onFrequencyControlResult(boolean isFrequencyValid) {
                if (isFrequencyValid) {
                    getOpenTokenRequest();
                } else {
                    callBackStat(-1000, "账号apk拒绝服务");
                }
            }
        });
    }

    @Override
    protected boolean shouldInterceptPackageName() {
        return false;
    }
}
