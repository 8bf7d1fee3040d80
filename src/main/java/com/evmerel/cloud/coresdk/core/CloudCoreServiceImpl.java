/*
 * Implements ICloudCoreService by building one request bundle per call with BundleFactory and
 * handing it, with the current stub, to CloudCoreServiceStubProxy.registerCallback. The proxy
 * reports back through a Callback<Bundle>, and each method adapts that to the caller's typed
 * callback. Errors pass through unchanged. On success, plain acknowledgements become true, the
 * module list is the "data" string, queryInfo parses "data" as JSON, and the switch state is the
 * "msg" boolean. The stub comes only from setCloudCoreServiceStub.
 */
package com.evmerel.cloud.coresdk.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.cloud.coresdk.CloudCoreServiceStub;
import com.evmerel.cloud.coresdk.interf.Callback;
import com.evmerel.cloud.coresdk.interf.ICloudCoreService;
import com.evmerel.cloud.coresdk.util.BundleFactory;
import com.evmerel.cloud.coresdk.util.CLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudCoreServiceImpl implements ICloudCoreService {
    private static final String TAG = "CloudCoreServiceImpl";

    /**
     * Null until the connection supplies it. A call made while it is null gets error 12006 from
     * the proxy rather than an exception here.
     */
    private CloudCoreServiceStub mCloudCoreServiceStub;

    /**
     * Called by CloudCoreServiceConnection when the service binds. A disconnect does not clear it,
     * so the last stub stays in use.
     */
    public void setCloudCoreServiceStub(CloudCoreServiceStub cloudCoreServiceStub) {
        this.mCloudCoreServiceStub = cloudCoreServiceStub;
    }

    @Override
    public void beginSync(int modules, final Callback<Boolean> callback) {
        CloudCoreServiceStubProxy.registerCallback(BundleFactory.getBeginSyncBundle(modules), mCloudCoreServiceStub, new Callback<Bundle>() {
            @Override
            public void onError(int errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(Bundle data) {
                // The reply bundle's contents are ignored. Any reply the proxy counts as success
                // becomes true, so this path never delivers false.
                callback.onSuccess(true);
            }
        });
    }

    @Override
    public void setGuidePageConfig(String content, final Callback<Boolean> callback) {
        CloudCoreServiceStubProxy.registerCallback(BundleFactory.getGuidePageConfigBundle(content), mCloudCoreServiceStub, new Callback<Bundle>() {
            @Override
            public void onError(int errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(Bundle data) {
                callback.onSuccess(true);
            }
        });
    }

    @Override
    public void getCloudModuleList(final Callback<String> callback) {
        CloudCoreServiceStubProxy.registerCallback(BundleFactory.getCloudModuleList(), mCloudCoreServiceStub, new Callback<Bundle>() {
            @Override
            public void onError(int errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(Bundle data) {
                // Bundle.getString gives null when the key is missing, so the caller can receive a
                // null list on success.
                String moduleList = data.getString("data");
                CLog.d(TAG, "getCloudModuleList -> list: " + moduleList);
                callback.onSuccess(moduleList);
            }
        });
    }

    @Override
    public void queryInfo(int queryCode, String extraInfo, final Callback<JSONObject> callback) {
        CloudCoreServiceStubProxy.registerCallback(BundleFactory.getQueryInfoBundle(queryCode, extraInfo), mCloudCoreServiceStub, new Callback<Bundle>() {
            @Override
            public void onError(int errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(Bundle data) {
                String queryInfo = data.getString("data");
                // TextUtils.isEmpty treats both null and "" as empty. Both go through this
                // wrapper's own onError, which forwards 12015 to the caller.
                if (TextUtils.isEmpty(queryInfo)) {
                    onError(12015, "request data is null.");
                    return;
                }
                try {
                    // For example, data {"a":1} yields a JSONObject with a = 1. Text that is not a
                    // JSON object, such as [1], makes the constructor throw and is reported as
                    // 12015.
                    JSONObject bundle = new JSONObject(queryInfo);
                    callback.onSuccess(bundle);
                } catch (JSONException e) {
                    onError(12015, "queryInfo, parser exception.");
                }
            }
        });
    }

    @Override
    public void setWlanAndBluetoothAuthorize(boolean isAuthorize, final Callback<Boolean> callback) {
        CloudCoreServiceStubProxy.registerCallback(BundleFactory.getWlanAndBluetoothAuthorizeBundle(isAuthorize), mCloudCoreServiceStub, new Callback<Bundle>() {
            @Override
            public void onError(int errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(Bundle data) {
                callback.onSuccess(true);
            }
        });
    }

    @Override
    public void setCloudSwitchStatus(int module, boolean isCheck, boolean isBackground, final Callback<Boolean> callback) {
        // Unlike its neighbours, this factory method is named set…, yet it is used the same way:
        // it only builds the request bundle.
        CloudCoreServiceStubProxy.registerCallback(BundleFactory.setCloudSwitchStatus(module, isCheck, isBackground), mCloudCoreServiceStub, new Callback<Bundle>() {
            @Override
            public void onError(int errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(Bundle data) {
                callback.onSuccess(true);
            }
        });
    }

    @Override
    public void setSwitchStatusWithoutSyncSDK(int module, boolean isOpen, final Callback<Boolean> callback) {
        CloudCoreServiceStubProxy.registerCallback(BundleFactory.getSwitchStatusWithoutSyncSDKBundle(module, isOpen), mCloudCoreServiceStub, new Callback<Bundle>() {
            @Override
            public void onError(int errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(Bundle data) {
                callback.onSuccess(true);
            }
        });
    }

    @Override
    public void getCloudSwitchState(int moduleCode, final Callback<Boolean> callback) {
        CloudCoreServiceStubProxy.registerCallback(BundleFactory.getCloudSwitchStatus(moduleCode), mCloudCoreServiceStub, new Callback<Bundle>() {
            @Override
            public void onError(int errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(Bundle data) {
                CLog.d(TAG, "getCloudSwitchState");
                data.getInt("code");
                // Bundle.getBoolean returns false when "msg" is absent, so a reply without it
                // reports the switch as off.
                boolean isOpen = data.getBoolean("msg");
                callback.onSuccess(isOpen);
            }
        });
    }
}
