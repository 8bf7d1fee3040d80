/*
 * Sends a user-info update on behalf of a client and reports the outcome as a Bundle through
 * callBackResultSingle. doWork checks the clientId and the login state, then adds the clientId to
 * the caller's "userInfoMap" from mParameters and posts it. In the HTTP callback, a failed call
 * becomes stat -1 and a non-zero server code is passed on with its message. On success, the
 * response's "data" fields are saved through AccountManager2 and returned to the caller. A missing
 * clientId ends the work with no callback at all.
 */
package com.evmerel.account.aidl;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.net.HttpCallback;
import com.evmerel.account.base.net.HttpClient;
import com.evmerel.account.base.net.Method;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserInfoCommandPresenter extends AbsCommandPresenter {

    private static final String TAG = "UpdateUserInfoCommandPresenter";
    
    /**
     * Failures use the same "stat" and "msg" keys that the success path adds, so the caller reads
     * every outcome the same way.
     */
    private void callBackStat(int stat, String msg) {
        Bundle data = new Bundle();
        data.putInt("stat", stat);
        data.putString("msg", msg);
        callBackResultSingle(data);
    }

    /**
     * Copies each top-level field of the response's "data" object into the Bundle as a string.
     * When "data" is missing or the body is not valid JSON, the Bundle comes back empty, never
     * null.
     */
    private Bundle parseJson(String jsonInfo) {
        Bundle infoData = new Bundle();
        try {
            JSONObject infoJsonObj = new JSONObject(jsonInfo);
            JSONObject dataObject = infoJsonObj.optJSONObject("data");
            if (dataObject != null) {
                Iterator<String> iter = dataObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    // For a JSON null, optString gives the text "null", which the success path
                    // later filters out; nested objects and arrays become their JSON text.
                    String value = dataObject.optString(key);
                    infoData.putString(key, value);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "parse response data error! exception:" + e);
        }
        return infoData;
    }

    @Override
    void doWork() {
        VLog.d(TAG, "updateUserInfo");
        String clientId = mParameters.getString("clientId");
        @SuppressWarnings("unchecked")
        HashMap<String, String> params =
                (HashMap<String, String>) mParameters.getSerializable("userInfoMap");
        // Returns before any callback, so the caller never receives a result in this case.
        if (TextUtils.isEmpty(clientId)) {
            VLog.e(TAG, "Error clientId is null, please fill in");
            return;
        }
        if (!AccountManager2.getInstance().isLogin()) {
            callBackStat(-4, "account need login!!!");
            return;
        }
        // The caller may send no map; a fresh one still carries the clientId. When a map was sent,
        // the clientId is written into that deserialized map itself.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("clientId", clientId);
        HttpClient.getInstance().request(Method.POST, "https://accountinfo.example/userplatform/sdk/update/userinfo", params,
                new HttpCallback<String>() {
                    @Override
                    public void onFailure(final Call call, final Exception exception) {
                        VLog.e(TAG, "onFailure :" + exception);
                        callBackStat(-1, "net error");
                    }

                    @Override
                    public void onResponse(Response response, final String body, final String traceId) {
                        JSONObject json;
                        // stat starts at -1, so a body that is not JSON, or lacks "code", takes
                        // the error branch. Because "msg" is read first, a body without "msg" also
                        // leaves stat at -1, even when its code is 0.
                        int stat = -1;
                        String msg = null;
                        try {
                            json = new JSONObject(body);
                            msg = json.getString("msg");
                            stat = json.getInt("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The body is parsed a second time here, to pull out the "data" fields.
                        if (stat == 0) {
                            Bundle data = parseJson(body);
                            HashMap<String, String> map = new HashMap<String, String>();
                            if (data != null && data.keySet() != null) {
                                Set<String> keys = data.keySet();
                                // Fields whose value is the text "null" are kept out of the saved
                                // map. They are removed from the Bundle in a second loop, after
                                // the iteration over keySet has finished.
                                HashSet<String> nullkeys = new HashSet<String>();
                                for (String key : keys) {
                                    if ("null".equals(data.getString(key))) {
                                        nullkeys.add(key);
                                    } else {
                                        map.put(key, data.getString(key));
                                    }
                                }
                                for (String key : nullkeys) {
                                    data.remove(key);
                                }
                            }
                            // The saved map holds only the non-"null" fields and may be empty.
                            AccountManager2.getInstance().saveUserInfo(map);
                            // stat and msg go into the same Bundle as the data fields, so a data
                            // field named "stat" or "msg" is overwritten.
                            data.putInt("stat", stat);
                            data.putString("msg", msg);
                            callBackResultSingle(data);
                        } else {
                            VLog.e(TAG, "code: " + stat + ", msg :" + msg);
                            callBackStat(stat, msg);
                        }
                    }
                });
    }

}
