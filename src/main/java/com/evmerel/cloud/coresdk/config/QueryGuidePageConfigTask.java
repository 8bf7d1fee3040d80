/*
 * Fetches the guide page configuration with a synchronous POST whose Cookie header comes from
 * UrlHelper. It parses the response body as JSON and returns its "data" string only when the JSON
 * "status" field is 200. In every other case it logs and returns null, including an HTTP failure,
 * a null body, another status or any exception.
 */
package com.evmerel.cloud.coresdk.config;

import com.evmerel.cloud.coresdk.interf.IIdentifierInter;
import com.evmerel.cloud.coresdk.constants.Apis;
import com.evmerel.cloud.coresdk.controller.CloudCoreController;
import com.evmerel.cloud.coresdk.network.HttpMethod;
import com.evmerel.cloud.coresdk.network.HttpRequest;
import com.evmerel.cloud.coresdk.network.HttpResponse;
import com.evmerel.cloud.coresdk.network.util.UrlHelper;
import com.evmerel.cloud.coresdk.util.CLog;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * 查询应用内开关的配置信息的Task
 *
 */

public class QueryGuidePageConfigTask {
    private static final String TAG = "QueryGuidePageConfigTask";

    public QueryGuidePageConfigTask() {

    }

    public String execute() {
        CLog.i(TAG, "QueryGuidePageConfigTask execute.");
        IIdentifierInter identifier = CloudCoreController.getInstance().getIdentifier();
        // Fails with IllegalArgumentException before any request is built when the controller has
        // no identifier.
        if (identifier == null) {
            throw new IllegalArgumentException("identifier must be non null.");
        }
        HttpRequest.Builder request = new HttpRequest.Builder().url(Apis.YunApiServerUrl.QUERY_YUN_CLOUD_GUIDE_LIST_SWITCH_INFO);
        request.method(HttpMethod.POST);
        request.contentType("application/json;charset=UTF-8");
        // The cookie value is built for the same URL that the request targets.
        request.headers(Apis.ParamKey.COOKIE, UrlHelper.appendGeneralInformationCookie(Apis.YunApiServerUrl.QUERY_YUN_CLOUD_GUIDE_LIST_SWITCH_INFO));
        HttpRequest request2 = HttpRequest.newRequest(request);
        try {
            HttpResponse response = request2.execute();
            // Success is judged twice: first at the HTTP level here, then again by the JSON status
            // field below.
            if (response != null && response.isSuccessful()) {
                String configJson = response.getBody();
                if (configJson == null) {
                    CLog.w(TAG, "QueryGuidePageConfigTask is null.");
                    return null;
                } else {
                    CLog.d(TAG, "response result :" + configJson);
                    JSONObject jsonObject = new JSONObject(configJson);
                    int status = jsonObject.getInt("status");
                    // For example, a body with status 200 returns its data string, while status
                    // 500 logs the optional code (default -1) and message and then falls through
                    // to return null.
                    if (status == HttpURLConnection.HTTP_OK) {
                        String data = jsonObject.getString("data");
                        CLog.e(TAG, "response success!");
                        return data;
                    } else {
                        int resultCode = jsonObject.optInt("code", -1);
                        String resultMsg = "status : " + status + ", " + jsonObject.optString("message");
                        CLog.e(TAG, "response error! resultCode :" + resultCode + " , resultMsg :" + resultMsg);
                    }
                }
            } else {
                // A null response reaches this branch too. Calling getCode on it throws
                // NullPointerException, which the catch below logs.
                CLog.e(TAG, "response error! code :" + response.getCode() + " , msg:" + response.getMessage());
            }
        } catch (Exception e) {
            // Also catches JSONException from a malformed body, or from a missing "status" or
            // "data" field, so this method returns null instead of throwing.
            CLog.e(TAG, "QueryGuidePageConfigTask parsing exceptions.", e);
        }
        return null;
    }
}
