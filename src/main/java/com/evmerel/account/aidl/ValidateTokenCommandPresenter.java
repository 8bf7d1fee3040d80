/*
 * Asks the server whether the stored login token is still valid for a given client and scene, and
 * reports the result as a stat/msg Bundle through callBackResultSingle. Two local checks come
 * first and need no network call: no login gives -4 and an empty token gives 20002. Otherwise the
 * clientId and scene from mParameters are posted. A failed call, an empty result or an unparsable
 * result is each reported as -1 "net err!!!". A server stat of 20002 also clears the stored token
 * info before the stat is passed on.
 */
package com.evmerel.account.aidl;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.net.HttpCallback;
import com.evmerel.account.base.net.HttpClient;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.utils.JsonUtils;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONObject;

public class ValidateTokenCommandPresenter extends AbsCommandPresenter {

    @Override
    void doWork() {
        VLog.i(mTag, "dowork");
        // Checked before the token, so a logged-out account reports -4 even when it has no token.
        if (!AccountManager2.getInstance().isLogin()) {
            Bundle data = new Bundle();
            data.putInt("stat", -4);
            data.putString("msg", "account is not login");
            callBackResultSingle(data);
            return;
        }
        // Uses the same 20002 code the server sends for a rejected token, so the caller sees one
        // code whether the token is missing here or refused remotely.
        if (TextUtils.isEmpty(AccountManager2.getInstance().getToken())) {
            Bundle data = new Bundle();
            data.putInt("stat", 20002);
            data.putString("msg", "token invalidate");
            callBackResultSingle(data);
            return;
        }
        // Either value may be null; both are put into the request map as they are.
        String clientId = mParameters.getString("clientId");
        String scene = mParameters.getString("scene");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("clientId", clientId);
        params.put("scene", scene);

        HttpClient
                .getInstance()
                .request(Method.POST,
                        "https://usrsys.example/usrlg/sdk/validateToken",
                        params,
                        new HttpCallback<String>() {
                            @Override
                            public void onFailure(final Call call, final Exception exception) {
                                VLog.i(mTag, "ValidateTokenCommandPresenter falilure");
                                Bundle data = new Bundle();
                                data.putInt("stat", -1);
                                data.putString("msg", "net err!!!");
                                callBackResultSingle(data);
                            }

                            @Override
                            public void onResponse(Response response, final String body,
                                    final String jsonResult) {
                                Bundle data = new Bundle();
                                // The third callback argument is parsed here, not body; an empty
                                // value is reported like a network failure.
                                if (TextUtils.isEmpty(jsonResult)) {
                                    data.putInt("stat", -1);
                                    data.putString("msg", "net err!!!");
                                    callBackResultSingle(data);
                                    return;
                                }
                                try {
                                    JSONObject json = new JSONObject(jsonResult);
                                    int stat = JsonUtils.getInt(json, "stat");
                                    String msg = JsonUtils.getString(json, "msg");
                                    // Clears the stored token info by setting both values to empty
                                    // strings; the server's stat and msg are still sent on
                                    // unchanged.
                                    if (stat == 20002) {
                                        AccountManager2.getInstance().setTokenInfo("", "");
                                    }
                                    data.putInt("stat", stat);
                                    data.putString("msg", msg);
                                    callBackResultSingle(data);
                                } catch (Exception e) {
                                    data.putInt("stat", -1);
                                    data.putString("msg", "net err!!!");
                                    callBackResultSingle(data);
                                }
                            }
                        });
    }
}
