/*
 * Queries cloud storage usage with a POST carrying a version string and a vipState flag. It turns
 * the JSON reply into a CloudStorageSpace for an IQueryStorageSpaceCallback. execute runs the
 * request and the parsing on the calling thread, and CloudStorageSpaceHelper is what schedules it
 * on an executor. Success needs a top-level "code" of 0 and a "data" field that parses as JSON
 * with usedSize and totalSize.
 */
package com.evmerel.cloud.coresdk.storage;

import com.evmerel.cloud.coresdk.network.HttpMethod;
import com.evmerel.cloud.coresdk.network.HttpRequest;
import com.evmerel.cloud.coresdk.network.HttpResponse;
import com.evmerel.cloud.coresdk.network.util.UrlHelper;
import com.evmerel.cloud.coresdk.storage.callback.IQueryStorageSpaceCallback;
import com.evmerel.cloud.coresdk.storage.callback.IQueryStorageSpaceTask;
import com.evmerel.cloud.coresdk.util.CLog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryCloudStorageSimpleTask implements IQueryStorageSpaceTask {

    private static final String TAG = "QueryCloudStorageSimpleTask";

    private final IQueryStorageSpaceCallback<CloudStorageSpace> mCallback;

    public QueryCloudStorageSimpleTask(final IQueryStorageSpaceCallback<CloudStorageSpace> callback) {
        mCallback = callback;
    }

    @Override
    public void execute() {
        final HttpRequest.Builder builder = new HttpRequest.Builder()
                .url("https://cloudalbum-api.vendor.example/api/app/storage/simple.do");
        builder.method(HttpMethod.POST);
        // The value comes from getQueryVersion, so a subclass overriding that method changes what
        // is sent.
        builder.params("version", getQueryVersion());
        builder.params("vipState", Boolean.TRUE);
        builder.headers("Cookie", UrlHelper.appendGeneralInformationCookie(
                "https://cloudalbum-api.vendor.example/api/app/storage/simple.do"));
        final HttpRequest httpRequest = HttpRequest.newRequest(builder);
        try {
            final HttpResponse httpResponse = httpRequest.execute();
            if (httpResponse == null) {
                return;
            }
            if (!httpResponse.isSuccessful()) {
                if (mCallback != null) {
                    // Unlike the null-body case below, this path passes the HTTP status code
                    // rather than -1.
                    mCallback.onError(httpResponse.getCode(), httpResponse.getMessage());
                }
                return;
            }

            final String body = httpResponse.getBody();
            if (body == null) {
                if (mCallback != null) {
                    mCallback.onError(-1, "query storage simple is null.");
                }
                return;
            }

            // json对象获取返回码、返回数据等
            CLog.d(TAG, "response result :" + body);
            final JSONObject jsonObject = new JSONObject(body);
            // A missing code defaults to -1 and is treated as an error; only 0 counts as success.
            int code = jsonObject.optInt("code", -1);
            if (code != 0) {
                String msg = jsonObject.optString("msg");
                if (mCallback != null) {
                    mCallback.onError(code, msg);
                }
                return;
            }

            // 获取返回条目
            final String data = jsonObject.optString("data");
            final JSONObject dataJson = new JSONObject(data);
            final CloudStorageSpace space = new CloudStorageSpace();
            // Missing sizes read as 0, and 0 >= 0 marks the space full. For example, usedSize 5
            // with totalSize 10 is not full, while 10 with 10 is full.
            long usedSize = dataJson.optLong("usedSize");
            long totalSize = dataJson.optLong("totalSize");
            // The whole raw response body is stored, not only the data object. totalSize itself is
            // not stored on the space.
            space.setData(body);
            space.setSpaceFull(usedSize >= totalSize);
            space.setUseSize(usedSize);
            if (mCallback != null) {
                mCallback.onSuccess(space);
            }
        } catch (IOException | JSONException e) {
            CLog.e(TAG, "storage data parsing exceptions.", e);
            if (mCallback != null) {
                mCallback.onError(12015, "storage data parsing exceptions.");
            }
        }
    }

    @Override
    public String getQueryVersion() {
        return "v1";
    }
}
