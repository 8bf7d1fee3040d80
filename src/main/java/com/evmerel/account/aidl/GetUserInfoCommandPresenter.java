/*
 * Fetches categories of user info for the logged-in account, returns them flattened into one
 * Bundle, and stores in preferences when each category was last fetched. doWork gates on the
 * account switch and login. It then either requests at once (isImmediately) or asks
 * isBaseInfoNeedRefresh and isExtendInfoNeedRefresh which categories are more than twelve hours
 * old, and requests only those. The reply is a nested DataRsp whose outer and inner codes must
 * both be 0. parseJson then merges the per-category objects into one map, which is saved through
 * AccountManager2 and sent to the caller, after which the fetch times are stamped. When the switch
 * is closed or nothing is stale, no result is sent back.
 */
package com.evmerel.account.aidl;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.account.AccountManager2;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.HttpCallback;
import com.evmerel.account.base.net.HttpClient;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.report.AccountSwitchChecker;
import com.evmerel.account.base.utils.JsonUtils;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoCommandPresenter extends AbsCommandPresenter {
    /**
     * Twelve hours in milliseconds: 12 * 60 * 60 * 1000 = 43,200,000.
     */
    private static final long TIME_TWELVE_HOURS = 12 * 60 * 60 * 1000;
    private static final String TAG = "GetUserInfoCommandPresenter";
    private void callBackStat(int stat, String errorMsg) {
        Bundle callBackBundle = new Bundle();
        callBackBundle.putInt("stat", stat);
        callBackBundle.putString("msg", errorMsg);
        callBackResultSingle(callBackBundle);
    }

    /**
     * Empty category arguments are left out of the request, and those categories are then not
     * re-stamped on success.
     */
    private void requestUserInfo(String clientId, final String baseInfoCategory, final String extendInfoCategory, String operationType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("openid", AccountManager2.getInstance().getString("openid"));
        params.put("clientId", clientId);
        params.put("packageName", mRealPackageName);
        params.put("scene", mParameters.getString("scene"));
        if (!TextUtils.isEmpty(baseInfoCategory)) {
            params.put("baseInfoCategory", baseInfoCategory);
        }
        if (!TextUtils.isEmpty(extendInfoCategory)) {
            params.put("extendInfoCategory", extendInfoCategory);
        }
        params.put("operationType", operationType);
        HttpClient.getInstance().requestDataRsp(Method.POST, "https://accountinfo.example/userplatform/sdk/category/userinfo", params, new HttpCallback<DataRsp<DataRsp<JSONObject>>>() {

            @Override
            public void onResponse(Response response, String json, DataRsp<DataRsp<JSONObject>> rsp) {
                // A null parsed reply reports -3 "server error".
                if (rsp == null) {
                    VLog.e(TAG, "onResponse error response :" + response);
                    callBackStat(-3, "server error");
                    return;
                }

                int code = rsp.getCode();
                DataRsp<JSONObject> dataRsp = rsp.getData();
                // A non-zero outer code is forwarded with its message; otherwise the inner DataRsp
                // is checked the same way.
                if (code != 0) {
                    VLog.e(TAG, "code: " +  code + ", msg :" + rsp.getMsg());
                    callBackStat(code, rsp.getMsg());
                } else {
                    if (dataRsp == null) {
                        callBackStat(-3, "server error");
                        return;
                    }
                    if (dataRsp.getCode() != 0) {
                        callBackStat(dataRsp.getCode(), dataRsp.getMsg());
                        return;
                    }
                    Bundle callBackBundle = new Bundle();
                    // stat carries the outer code, which is always 0 on this path.
                    callBackBundle.putInt("stat", code);
                    callBackBundle.putString("msg", rsp.getMsg());
                    // The raw JSON text is re-parsed rather than read from rsp; a null or empty
                    // map is treated as a server error.
                    HashMap<String, String> userInfoMap = parseJson(json);
                    if (userInfoMap == null || userInfoMap.isEmpty()) {
                        callBackStat(-3, "server error");
                        return;
                    }
                    Iterator<String> iterator = userInfoMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        callBackBundle.putString(key, userInfoMap.get(key));
                    }
                    // The fetch times are written only after a successful delivery, so a failed
                    // fetch is retried on the next call.
                    AccountManager2.getInstance().saveUserInfo(userInfoMap);
                    callBackResultSingle(callBackBundle);
                    if (!TextUtils.isEmpty(baseInfoCategory)) {
                        PreferenceUtils.putLong("baseInfo_" + baseInfoCategory, System.currentTimeMillis());
                    }
                    if (!TextUtils.isEmpty(extendInfoCategory)) {
                        PreferenceUtils.putLong("extendInfo_" + extendInfoCategory, System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                VLog.e(TAG, "onFailure :" + e);
                callBackStat(-1, "net error");
            }
        });
    }

    /**
     * Expects {"data":{"data":{category:{key:value}}}} and merges every category's pairs into one
     * map. If a later category repeats a key, its value overwrites the earlier one. Returns null
     * when the path is missing or when any category value is not a JSON object.
     */
    private HashMap<String, String> parseJson(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result).getJSONObject("data").getJSONObject("data");
        } catch (JSONException e) {
            //ignore
        }
        if (jsonObject == null || jsonObject.keys() == null) {
            return null;
        }
        Iterator<String> keys = jsonObject.keys();
        HashMap<String, String> userInfo = new HashMap<>();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject data = null;
            try {
                data = jsonObject.getJSONObject(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (data == null) {
                return null;
            }
            Iterator<String> dataKeys = data.keys();
            while (dataKeys.hasNext()) {
                String vlKey = dataKeys.next();
                String vlValue = JsonUtils.getJsonString(data, vlKey);
                userInfo.put(vlKey, vlValue);
            }
        }

        return userInfo;
    }

    @Override
    void doWork() {
        // With the switch closed the command returns without any callback.
        if(AccountSwitchChecker.isSwitchClosed()) {
            return;
        }
        if (!AccountManager2.getInstance().isLogin()) {
            callBackStat(-4, "account need login!!!");
            return;
        }
        String clientId = mParameters.getString("clientId");
        String baseInfoCategory = mParameters.getString("baseInfoCategory");
        String extendInfoCategory = mParameters.getString("extendInfoCategory");
        String operationType = mParameters.getString("operationType");
        //用户确认直接请求
        if (mParameters.getBoolean("isImmediately")) {
            // This path skips the staleness checks and stamps both given categories after success.
            requestUserInfo(clientId, baseInfoCategory, extendInfoCategory, operationType);
            return;
        }

        boolean isBaseNeedRequest = isBaseInfoNeedRefresh(baseInfoCategory);
        boolean isExtendNeedRequest = isExtendInfoNeedRefresh(extendInfoCategory);
        // When neither category is stale, the method returns without sending any result.
        if (!isBaseNeedRequest && !isExtendNeedRequest) {
            return;
        }

        // A fresh category is replaced by "", so requestUserInfo omits it from the request and
        // leaves its timestamp unchanged.
        requestUserInfo(clientId, isBaseNeedRequest ? baseInfoCategory : "", isExtendNeedRequest ? extendInfoCategory : "", operationType);
    }

    /**
     * Stale when more than twelve hours have passed since the time stored under "extendInfo_" +
     * category. For example, a stamp at 0h with now at 13h gives true. An empty category is never
     * stale.
     */
    private boolean isExtendInfoNeedRefresh(String category) {
        if (!TextUtils.isEmpty(category)) {
            long status = PreferenceUtils.getLong("extendInfo_" + category);
            long interval = System.currentTimeMillis() - status;
            if (interval > TIME_TWELVE_HOURS) {
                return true;
            }
        }
        return false;
    }

    /**
     * Category "1" uses the later of the baseInfo_1 and baseInfo_2 stamps, so a category-2 fetch
     * also counts as fresh for 1. Category "2" uses only baseInfo_2. Any other non-empty category
     * keeps the current time, giving an interval near 0 and false. For example, stamps of 1 at 0h
     * and 2 at 10h, with now at 20h, give a 10h interval and false for both.
     */
    private boolean isBaseInfoNeedRefresh(String category) {
        if (TextUtils.isEmpty(category)) {
            return false;
        }
        long baseInfoStatus1 = PreferenceUtils.getLong("baseInfo_1");
        long baseInfoStatus2 = PreferenceUtils.getLong("baseInfo_2");
        long currentTime = System.currentTimeMillis();

        if ("1".equals(category)) {
            if (baseInfoStatus2 > baseInfoStatus1) {
                currentTime = baseInfoStatus2;
            } else {
                currentTime = baseInfoStatus1;
            }
        } else if("2".equals(category)) {
            currentTime = baseInfoStatus2;
        }

        long interval = System.currentTimeMillis() - currentTime;
        if (interval > TIME_TWELVE_HOURS) {
            return true;
        }
        return false;
    }
}
