/*
 * Sends a POST carrying the current identifier's openid, token, uid and emmcid plus a device
 * model. It reports the server's "data" string to a Callback. execute waits for the HttpResponse
 * and parses it on the calling thread. Results reach the callback through onSuccess with the data
 * string or onError with a code and message, provided a callback was given.
 */
package com.evmerel.cloud.coresdk.storage;

import com.evmerel.cloud.coresdk.controller.CloudCoreController;
import com.evmerel.cloud.coresdk.interf.Callback;
import com.evmerel.cloud.coresdk.network.HttpMethod;
import com.evmerel.cloud.coresdk.network.HttpRequest;
import com.evmerel.cloud.coresdk.network.HttpResponse;
import com.evmerel.cloud.coresdk.network.util.UrlHelper;
import com.evmerel.cloud.coresdk.util.CLog;
import com.evmerel.cloud.coresdk.util.SystemUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>查询设备备份信息
 */
public class QueryBackupLastTimeTask {
    private static final String TAG = "QueryBackupLastTimeTask";

    /**
     * May be null. Every use below is guarded, so with a null callback the request still runs but
     * nobody hears the result.
     */
    private final Callback<String> mCallback;

    public QueryBackupLastTimeTask(final Callback<String> callback) {
        mCallback = callback;
    }

    public void execute() {
        // Checked up front because the params below dereference getIdentifier() repeatedly. This
        // gives a clear message instead of a NullPointerException partway through building.
        if (CloudCoreController.getInstance().getIdentifier() == null) {
            throw new IllegalArgumentException("identifier must be non null.");
        }

        final HttpRequest.Builder builder = new HttpRequest.Builder()
                .url("https://vcloud-api.vendor.example/vcloud/wholepackage/queryDeviceList");
        builder.method(HttpMethod.POST);
        builder.params("openid", CloudCoreController.getInstance().getIdentifier().getOpenId());
        builder.params("token", CloudCoreController.getInstance().getIdentifier().getToken());
        builder.params("uid", CloudCoreController.getInstance().getIdentifier().getUid());
        builder.params("emmcid", CloudCoreController.getInstance().getIdentifier().getEmmcid());
        builder.params("imei", "012345678987654");
        builder.params("model", SystemUtil.getProductName());
        // The cookie is built from the same URL literal as the request target, so a change to the
        // URL must be made in both places.
        builder.headers("Cookie", UrlHelper.appendGeneralInformationCookie(
                "https://vcloud-api.vendor.example/vcloud/wholepackage/queryDeviceList"));
        final HttpRequest httpRequest = HttpRequest.newRequest(builder);
        try {
            final HttpResponse httpResponse = httpRequest.execute();
            // A response that is not successful is reported with its HTTP code and message.
            if (httpResponse == null || !httpResponse.isSuccessful()) {
                if (mCallback != null && httpResponse != null) {
                    mCallback.onError(httpResponse.getCode(), httpResponse.getMessage());
                }
                return;
            }

            final String body = httpResponse.getBody();
            if (body == null) {
                if (mCallback != null) {
                    CLog.w(TAG, "query devices backup data is null.");
                    // 12015 is also the code used for parse failures below, so a missing body and
                    // malformed JSON share one code and differ only in message.
                    mCallback.onError(12015, "query devices backup data is null.");
                }
                return;
            }

            // json对象获取返回码、返回数据等
            CLog.d(TAG, "response result :" + body);
            final JSONObject jsonObject = new JSONObject(body);
            // getInt throws JSONException when "status" is missing or not numeric, and that is
            // handled by the catch below. "status" decides success, while "code" is read only on
            // failure.
            int status = jsonObject.getInt("status");
            if (status == 200) {
                // 获取返回条目
                final String lastTime = jsonObject.getString("data");
                if (mCallback != null) {
                    mCallback.onSuccess(lastTime);
                }
            } else {
                // status非200代表接口请求异常
                int code = jsonObject.optInt("code", -1);
                // A missing "code" becomes -1 and a missing "message" becomes "". For status 500
                // with message "busy" the text is "status : 500, busy".
                String msg = "status : " + status + ", " + jsonObject.optString("message");
                if (mCallback != null) {
                    mCallback.onError(code, msg);
                }
            }
        } catch (IOException | JSONException e) {
            // IOException from the request and JSONException from parsing share one handler and
            // one error code. The exception itself is only logged, not passed to the callback.
            CLog.e(TAG, "devices backup data parsing exceptions.", e);
            if (mCallback != null) {
                mCallback.onError(12015, "devices backup data parsing exceptions.");
            }
        }
    }

}
