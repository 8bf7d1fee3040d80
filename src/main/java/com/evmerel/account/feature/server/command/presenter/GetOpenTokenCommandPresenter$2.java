/*
 * Turns the raw JSON answer to an open token request into a bundle for OpenTokenPresenter. Stat
 * 200 marks success and returns the token together with the display account name and an openid;
 * any other stat is passed back with the server's message.
 */
package com.evmerel.account.feature.server.command.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.net.CallBack;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for the open token request. A network failure or an unreadable answer replies with stat 13.
 */
class GetOpenTokenCommandPresenter$2 extends CallBack<String> {
        public final OpenTokenPresenter presenter;

        public GetOpenTokenCommandPresenter$2(OpenTokenPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onFailure(Call call, Exception e) {
            OpenTokenPresenter presenter = this.presenter;
            Bundle bundle = new Bundle();
            bundle.putInt("stat", 13);
            bundle.putString("msg", "网络连接错误");
            presenter.callBackResult(bundle);
        }

        @Override
        public void onResponse(Response response, String body, String result) {
            OpenTokenPresenter presenter = this.presenter;
            try {
                JSONObject jsonObject = new JSONObject(body);
                int optInt = jsonObject.optInt("stat");
                Bundle bundle = new Bundle();
                // Every non-200 stat is returned as is, including a missing one, which optInt
                // reads as 0.
                if (optInt != 200) {
                    bundle.putInt("stat", optInt);
                    bundle.putString("msg", jsonObject.optString("msg"));
                } else {
                    bundle.putInt("stat", optInt);
                    bundle.putString("opentoken", jsonObject.optString("opentoken"));
                    // The username comes from the local account manager, not from the answer.
                    bundle.putString("username", BBKAccountManager.getInstance().getDisplayAccount());
                    String optString = jsonObject.optString("openid");
                    // When the answer carries no openid, the one stored for the logged-in account
                    // is used instead.
                    if (TextUtils.isEmpty(optString)) {
                        optString = BBKAccountManager.getInstance().getUserData("openid");
                    }
                    bundle.putString("openid", optString);
                }
                presenter.callBackResult(bundle);
            } catch (JSONException e) {
                VLog.e(presenter.logTag, "request error, e = ", e);
                // Reusing onFailure gives the caller the same bundle shape for a parse error as
                // for a network error.
                onFailure(null, e);
            }
        }
    }
