/*
 * Checks the logged-in account's token with the server for a calling client and returns the
 * server's stat and msg. A network failure, an empty answer and an unreadable answer all come back
 * as stat -1 with the same message. A stat of 20002 also makes the account manager save an empty
 * password before the result is returned.
 */
package com.evmerel.account.feature.server.command.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import account.command.dispatch.CommandTask;
import app.factory.AccountVerifyDialogFactory;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public final class ValidateTokenCommandPresenter extends CommandTask {

    @Override
    public final void execute2() {
        VLog.i(this.logTag, "dowork");
        // Without a logged-in account no request is made, and -4 is returned at the end of the
        // method.
        if (BBKAccountManager.getInstance().isLogin()) {
            String clientId = resultBundle.getString("clientId");
            String scene = resultBundle.getString("scene");
            String subtoken = resultBundle.getString("subtoken");
            HashMap newHashMap = CommonUtils.newHashMap("clientId", clientId, "scene", scene);
            // The subtoken from the request bundle is sent only when non-empty; otherwise only
            // clientId and scene are sent.
            if (!TextUtils.isEmpty(subtoken)) {
                newHashMap.put("vivotoken", subtoken);
            }
            OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.example/usrlg/sdk/validateToken", newHashMap, new CallBack<String>() {
                @Override
                public void onFailure(Call call, Exception e) {
                    VLog.i(ValidateTokenCommandPresenter.this.logTag, "ValidateTokenCommandPresenter falilure");
                    Bundle bundle = new Bundle();
                    bundle.putInt("stat", -1);
                    bundle.putString("msg", "net err!!!");
                    ValidateTokenCommandPresenter.this.callBackResult(bundle);
                }

                @Override
                public void onResponse(Response response, String body, String result) {
                    Bundle bundle = new Bundle();
                    // The typed result string is checked here, not the raw body; an empty one is
                    // answered like a network failure.
                    if (TextUtils.isEmpty(result)) {
                        bundle.putInt("stat", -1);
                        bundle.putString("msg", "net err!!!");
                        ValidateTokenCommandPresenter.this.callBackResult(bundle);
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // stat and msg are read through getJsonInt and getJsonString rather than
                        // directly from the JSONObject.
                        int jsonInt = AccountVerifyDialogFactory.getJsonInt("stat", jsonObject);
                        String jsonString = AccountVerifyDialogFactory.getJsonString("msg", jsonObject);
                        if (jsonInt == 20002) {
                            // On this code savePassword is called with two empty strings before
                            // the caller is answered.
                            BBKAccountManager.getInstance().savePassword("", "");
                        }
                        bundle.putInt("stat", jsonInt);
                        bundle.putString("msg", jsonString);
                        ValidateTokenCommandPresenter.this.callBackResult(bundle);
                    } catch (Exception e) {
                        bundle.putInt("stat", -1);
                        bundle.putString("msg", "net err!!!");
                        ValidateTokenCommandPresenter.this.callBackResult(bundle);
                    }
                }
            }, false);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("stat", -4);
        bundle.putString("msg", "account is not login");
        callBackResult(bundle);
    }
}
