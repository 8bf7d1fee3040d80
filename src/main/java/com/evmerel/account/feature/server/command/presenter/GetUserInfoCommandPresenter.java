/*
 * Fetches user profile categories for a calling client and returns them as one flat bundle.
 * execute2 does nothing while FbeUtils reports FBE state and answers -4 when no account is logged
 * in. Otherwise it picks which of the requested base and extended categories are old enough to
 * fetch, unless the caller asks for an immediate request. requestUserInfo posts only the chosen
 * categories, checks an outer and an inner result code, flattens each category object under
 * "data.data" into one map, stores it in the account manager and returns it. After success it
 * saves the request time of each category sent, which the next execute2 reads to throttle
 * requests.
 */
package com.evmerel.account.feature.server.command.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import account.command.dispatch.CommandTask;
import account.fbe.FbeUtils;
import androidx.appcompat.widget.RequestParamTextHelpers;
import androidx.appcompat.widget.RequestTextHelpers;
import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;
import androidx.constraintlayout.motion.widget.TextMapLogHelpers;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.vivo.ic.VLog;

import app.factory.AccountVerifyDialogFactory;

import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetUserInfoCommandPresenter extends CommandTask {
    private static final String TAG = "GetUserInfoCommandPresenter";

    @Override
    public final void execute2() {
        VLog.i(TAG, "doWork");
        if (FbeUtils.isInFbeState()) {
            return;
        }
        if (BBKAccountManager.getInstance().isLogin()) {
            String clientId = resultBundle.getString("clientId");
            String baseInfoCategory = resultBundle.getString("baseInfoCategory");
            String extendInfoCategory = resultBundle.getString("extendInfoCategory");
            String operationType = resultBundle.getString("operationType");
            // isImmediately skips the freshness check and sends both categories as given; empty
            // ones are then left out by requestUserInfo.
            boolean isImmediately = resultBundle.getBoolean("isImmediately");

            AccountDialogUtils.logInfoWithFlag("isImmediately = ", TAG, isImmediately);
            if (isImmediately) {
                requestUserInfo(clientId, baseInfoCategory, extendInfoCategory, operationType);
                return;
            }
            // Categories are refreshed at most every 12 hours (43200000 ms).
            boolean baseExpired = false;
            if (!TextUtils.isEmpty(baseInfoCategory)) {
                // Category "1" counts as fresh if either "baseInfo_1" or "baseInfo_2" was stored
                // recently, since the later of the two is used; category "2" looks only at
                // "baseInfo_2". Example: baseInfo_1 at 1000 and baseInfo_2 at 5000 give lastTime
                // 5000 for "1".
                long baseInfo1Time = AccountPreferencesHelper.getUserLong("baseInfo_1");
                long lastTime = AccountPreferencesHelper.getUserLong("baseInfo_2");
                long currentTimeMillis = System.currentTimeMillis();
                if ("1".equals(baseInfoCategory)) {
                    lastTime = lastTime > baseInfo1Time ? lastTime : baseInfo1Time;
                } else if (!"2".equals(baseInfoCategory)) {
                    // Any other base category sets lastTime to now, so it is never seen as expired
                    // and is never fetched on this path.
                    lastTime = currentTimeMillis;
                }
                baseExpired = System.currentTimeMillis() - lastTime > 43200000L;
            }
            boolean extendExpired = false;
            if (!TextUtils.isEmpty(extendInfoCategory)) {
                // Extended categories have one key each; for example, category "3" is read from
                // "extendInfo_3".
                long lastTime = AccountPreferencesHelper.getUserLong("extendInfo_" + extendInfoCategory);
                extendExpired = System.currentTimeMillis() - lastTime > 43200000L;
            }
            // When nothing is old enough, the method returns without any callback.
            if (!baseExpired && !extendExpired) {
                return;
            }
            // A category that is still fresh becomes an empty string, so requestUserInfo leaves it
            // out and the success handler does not refresh its timestamp.
            requestUserInfo(clientId, baseExpired ? baseInfoCategory : "", extendExpired ? extendInfoCategory : "", operationType);
            return;
        }
        sendError(-4, "account need login!!!");
    }

    public final void sendError(int stat, String msg) {
        Bundle bundle = new Bundle();
        bundle.putInt("stat", stat);
        bundle.putString("msg", msg);
        callBackResult(bundle);
    }

    public final void requestUserInfo(String clientId, final String baseInfoCategory, final String extendInfoCategory, String operationType) {
        // Starts from the parameter map returned by logAndNewParams and adds the account openid,
        // the caller's client id, package name and scene.
        HashMap newParamMap = RequestParamTextHelpers.logAndNewParams(TAG, "requestUserInfo");
        newParamMap.put("openid", BBKAccountManager.getInstance().getUserData("openid"));
        newParamMap.put("clientId", clientId);
        newParamMap.put("packageName", realPackageName);
        newParamMap.put("scene", resultBundle.getString("scene"));
        // Empty categories are left out of the request entirely rather than sent as empty values.
        if (!TextUtils.isEmpty(baseInfoCategory)) {
            newParamMap.put("baseInfoCategory", baseInfoCategory);
        }
        if (!TextUtils.isEmpty(extendInfoCategory)) {
            newParamMap.put("extendInfoCategory", extendInfoCategory);
        }
        newParamMap.put("operationType", operationType);
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://accountinfo.example/userplatform/sdk/category/userinfo", newParamMap, new CallBack<DataRsp<DataRsp<JSONObject>>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                AuthInfoTextHelpers.logError("onFailure :", GetUserInfoCommandPresenter.TAG, e);
                GetUserInfoCommandPresenter.this.sendError(-1, "net error");
            }

            @Override
            public void onResponse(Response response, String body, DataRsp<DataRsp<JSONObject>> dataRsp) {
                if (dataRsp == null) {
                    VLog.e(GetUserInfoCommandPresenter.TAG, "onResponse error response :" + response);
                    GetUserInfoCommandPresenter.this.sendError(-3, "server error");
                    return;
                }
                // The answer nests two result codes: the outer code must be 0 and the inner
                // DataRsp must be present with code 0 before any user data is read. A non-zero
                // inner code is returned with the inner message.
                int code = dataRsp.getCode();
                DeviceCodeLogUtils.logInfo(code, "onResponse success :", GetUserInfoCommandPresenter.TAG);
                DataRsp<JSONObject> innerRsp = dataRsp.mData;
                if (code == 0) {
                    if (innerRsp == null) {
                        GetUserInfoCommandPresenter.this.sendError(-3, "server error");
                        return;
                    }
                    if (innerRsp.getCode() == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("stat", code);
                        bundle.putString("msg", dataRsp.getMsg());
                        HashMap<String, String> userInfo = null;
                        // The user fields are read again from the raw body under "data" and then
                        // "data", not from innerRsp; each value there is expected to be an object
                        // whose fields all go into one map.
                        if (!TextUtils.isEmpty(body)) {
                            JSONObject infoJson = null;
                            try {
                                infoJson = new JSONObject(body).getJSONObject("data").getJSONObject("data");
                            } catch (JSONException e) {
                                // Malformed body: treated as no user info.
                            }
                            if (infoJson != null && infoJson.keys() != null) {
                                Iterator<String> keys = infoJson.keys();
                                userInfo = new HashMap<>();
                                while (keys.hasNext()) {
                                    String category = keys.next();
                                    JSONObject categoryJson;
                                    try {
                                        // A category whose value is not an object is logged and
                                        // skipped, leaving the other categories in place.
                                        categoryJson = infoJson.getJSONObject(category);
                                    } catch (JSONException e) {
                                        VLog.e(GetUserInfoCommandPresenter.TAG, "parse json error", e);
                                        categoryJson = null;
                                    }
                                    if (categoryJson != null) {
                                        Iterator<String> fieldKeys = categoryJson.keys();
                                        while (fieldKeys.hasNext()) {
                                            String key = fieldKeys.next();
                                            // Fields from all categories are merged into one map,
                                            // so a key present in two categories keeps the value
                                            // from whichever is iterated last.
                                            userInfo.put(key, AccountVerifyDialogFactory.getJsonString(key, categoryJson));
                                        }
                                    }
                                }
                            }
                        }
                        // Code 0 with no usable fields, including an unreadable body, is still
                        // answered as -3 server error.
                        if (userInfo == null || userInfo.isEmpty()) {
                            GetUserInfoCommandPresenter.this.sendError(-3, "server error");
                            return;
                        }
                        for (String key : userInfo.keySet()) {
                            bundle.putString(key, userInfo.get(key));
                        }
                        // The fetched fields are handed to the account manager before the caller
                        // is answered.
                        BBKAccountManager.getInstance().updateAccountInfoAsync(userInfo);
                        GetUserInfoCommandPresenter.this.callBackResult(bundle);
                        // Timestamps are written only after a successful answer, keyed by the
                        // prefix and the category sent; a failed request leaves the stored time
                        // unchanged, so the category stays expired and the next call retries.
                        if (!TextUtils.isEmpty(baseInfoCategory)) {
                            AccountPreferencesHelper.putUserLong(System.currentTimeMillis(), TextMapLogHelpers.concat2("baseInfo_", baseInfoCategory));
                        }
                        if (!TextUtils.isEmpty(extendInfoCategory)) {
                            AccountPreferencesHelper.putUserLong(System.currentTimeMillis(), TextMapLogHelpers.concat2("extendInfo_", extendInfoCategory));
                            return;
                        }
                        return;
                    }
                    GetUserInfoCommandPresenter.this.sendError(innerRsp.getCode(), innerRsp.getMsg());
                    return;
                }
                // A non-zero outer code is logged and returned with the outer message.
                VLog.e(GetUserInfoCommandPresenter.TAG, RequestTextHelpers.builderOf3(code, "code: ", ", msg :").append(dataRsp.getMsg()).toString());
                GetUserInfoCommandPresenter.this.sendError(code, dataRsp.getMsg());
            }
        }, false);
    }
}
