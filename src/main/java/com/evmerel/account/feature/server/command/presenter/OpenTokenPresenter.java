/*
 * Checks the current account's token with the server for a calling package, once the frequency
 * check allows it. When a stored user token exists, it is sent with the openid to the
 * account-token endpoint. Otherwise the auth token is sent as "access_token" to the SDK-token
 * endpoint. Both forms add "externalapp"="1", and a separate callback object built with this
 * presenter handles the reply. A refused frequency check replies with stat -1000. No login check
 * runs before the request.
 */
package com.evmerel.account.feature.server.command.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.function.freqctl.FrequencyControlManager;

import java.util.HashMap;

import account.command.dispatch.CommandTask;
import app.switchui.CommonUtils;

public final class OpenTokenPresenter extends CommandTask {
    @Override
    public final void execute2() {
        CommonUtils.logByMode(logTag,"doWork");
        FrequencyControlManager.FrequencyCallback setApkCallBack = new FrequencyControlManager.FrequencyCallback() {

            @Override
            public final void onResult(boolean allowRequest) {
                if (allowRequest) {
                    HashMap<String, String> params = new HashMap<>();
                    String requestUrl;
                    String userToken = BBKAccountManager.getInstance().getUserData("vivotoken");

                    // An empty or missing user token selects the fallback path, which changes both
                    // the parameter names and the URL together.
                    if (!TextUtils.isEmpty(userToken)) {
                        params.put("vivotoken", userToken);
                        params.put("openid", BBKAccountManager.getInstance().getUserData("openid"));
                        requestUrl = "https://usrsys.example/login/validateAccountToken";
                    } else {
                        params.put("access_token", BBKAccountManager.getInstance().getAuthToken());
                        requestUrl = "https://usrsys.example/login/user/validateSDKToken";
                    }
                    params.put("externalapp", "1");
                    CommonUtils.logByMode(logTag, "getOpenToken request");
                    OkHttpManager.getInstance().submitRequest(Method.POST, true, requestUrl, null, params, true, new GetOpenTokenCommandPresenter$2(OpenTokenPresenter.this));
                } else {
                    Bundle result = new Bundle();
                    result.putInt("stat", -1000);
                    result.putString("msg", "账号apk拒绝服务");
                    callBackResult(result);
                }
            }
        };
        FrequencyControlManager.checkFrequencyConfig2(realPackageName, resultBundle.getString("version"), setApkCallBack);

    }


}
