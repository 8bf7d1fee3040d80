/*
 * Sends a caller-supplied map of user fields to the server and mirrors the fields the server
 * returns into local account data. execute2 checks the client id and the login state, adds the
 * client id to the map and posts it. The callback reads code and msg from the raw JSON and copies
 * the "data" object into a bundle. It then drops fields whose text is "null", stores the rest
 * through the account manager and returns the bundle with stat and msg.
 */
package com.evmerel.account.feature.server.command.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import account.command.dispatch.CommandTask;
import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;
import app.switchui.CommonUtils;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateUserInfoCommandPresenter extends CommandTask {
    private static final String TAG = "UpdateUserInfoCommandPresenter";

    @Override
    public final void execute2() {
        CommonUtils.logByMode(TAG, "updateUserInfo");
        String clientId = resultBundle.getString("clientId");
        // The map arrives as a Serializable in the request bundle; a missing map becomes an empty
        // one, so only the client id is sent.
        HashMap hashMap = (HashMap) resultBundle.getSerializable("userInfoMap");
        // An empty client id ends the command here, before the login check.
        if (TextUtils.isEmpty(clientId)) {
            VLog.e(TAG, "Error clientId is null, please fill in");
            return;
        }
        if (!BBKAccountManager.getInstance().isLogin()) {
            sendError(-4, "account need login!!!");
            return;
        }
        if (hashMap == null) {
            hashMap = new HashMap();
        }
        // The client id is put into the caller's map itself, replacing any "clientId" entry it
        // already held.
        hashMap.put("clientId", clientId);
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://accountinfo.example/userplatform/sdk/update/userinfo", hashMap, new CallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                AuthInfoTextHelpers.logError("onFailure :", UpdateUserInfoCommandPresenter.TAG, e);
                UpdateUserInfoCommandPresenter.this.sendError(-1, "net error");
            }

            @Override
            public void onResponse(Response response, String content, String result) {
                String msg = null;
                int code = -1;
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // msg is read before code, so a body without "msg" throws before code is set
                    // and is handled as -1 even if the server sent 0. A body with msg but no code
                    // is sent as -1 with that msg.
                    msg = jsonObject.getString("msg");
                    code = jsonObject.getInt("code");
                } catch (JSONException e) {
                    VLog.e(UpdateUserInfoCommandPresenter.TAG, "parse data error", e);
                }
                if (code == 0) {
                    Bundle bundle = new Bundle();
                    try {
                        // The body is parsed a second time for "data"; a missing or non-object
                        // "data" leaves the bundle empty and still counts as success.
                        JSONObject optJSONObject = new JSONObject(content).optJSONObject("data");
                        if (optJSONObject != null) {
                            Iterator<String> keys = optJSONObject.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                bundle.putString(key, optJSONObject.optString(key));
                            }
                        }
                    } catch (Exception e) {
                        AuthInfoTextHelpers.logError("parse response data error! exception:", UpdateUserInfoCommandPresenter.TAG, e);
                    }
                    HashMap<String, String> userInfo = new HashMap<>();
                    if (bundle.keySet() != null) {
                        Set<String> keySet = bundle.keySet();
                        Set<String> nullKeys = new HashSet<>();
                        // Keys whose value is "null" are collected first and removed after the
                        // loop, because removing from the bundle while iterating its key set could
                        // break the iteration.
                        for (String key : keySet) {
                            if ("null".equals(bundle.getString(key))) {
                                nullKeys.add(key);
                            } else {
                                userInfo.put(key, bundle.getString(key));
                            }
                        }
                        for (String key : nullKeys) {
                            bundle.remove(key);
                        }
                    }
                    // Only the remaining fields reach updateAccountInfos; an empty map is passed
                    // when data had no usable fields.
                    BBKAccountManager.getInstance().updateAccountInfos(userInfo);
                    // stat and msg are put in after the copy, so data fields with those names are
                    // overwritten in the reply.
                    bundle.putInt("stat", code);
                    bundle.putString("msg", msg);
                    UpdateUserInfoCommandPresenter.this.callBackResult(bundle);
                } else {
                    VLog.e(UpdateUserInfoCommandPresenter.TAG, "code: " + code + ", msg :" + msg);
                    UpdateUserInfoCommandPresenter.this.sendError(code, msg);
                }
            }
        }, false);
    }

    public final void sendError(int stat, String msg) {
        Bundle bundle = new Bundle();
        bundle.putInt("stat", stat);
        bundle.putString("msg", msg);
        callBackResult(bundle);
    }
}
