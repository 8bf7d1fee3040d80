/*
 * Implements the cloud-core controller by turning each request into either a listener for the
 * cloud service binding or a local query task. Most methods wrap the caller's callback in a
 * listener and pass it to bindService, which reports 12001 at once when the device lacks support
 * and otherwise dispatches the binding on the executor thread. Module-list queries reuse
 * getCloudModuleList and pick fields out of its JSON reply. Backup-time, storage and guide-page
 * queries first require an identifier set through setIdentifier. Each public method that takes a
 * callback runs it through checkNotNull first.
 */
package com.evmerel.cloud.coresdk.controller.impl;

import android.text.TextUtils;

import com.evmerel.account.feature.home.presenter.DispatchRunnable;
import com.evmerel.cloud.coresdk.CloudCoreSdk;
import com.evmerel.cloud.coresdk.config.QueryGuidePageConfigTask;
import com.evmerel.cloud.coresdk.constants.SyncSwitchStatus;
import com.evmerel.cloud.coresdk.core.CloudCoreServiceManager;
import com.evmerel.cloud.coresdk.interf.Callback;
import com.evmerel.cloud.coresdk.interf.IBindCloudCoreServiceListener;
import com.evmerel.cloud.coresdk.interf.ICloudCoreController;
import com.evmerel.cloud.coresdk.interf.IIdentifierInter;
import com.evmerel.cloud.coresdk.interf.impl.BeginSyncListener;
import com.evmerel.cloud.coresdk.interf.impl.CloudModulesBindServiceListener;
import com.evmerel.cloud.coresdk.interf.impl.GetSwitchStateBindServiceListener;
import com.evmerel.cloud.coresdk.interf.impl.QueryInfoServiceListener;
import com.evmerel.cloud.coresdk.interf.impl.SetGuidePageConfigListener;
import com.evmerel.cloud.coresdk.interf.impl.SetSwitchStatusWithoutSyncSdkListener;
import com.evmerel.cloud.coresdk.interf.impl.SetWlanAndBluetoothAuthorizeListener;
import com.evmerel.cloud.coresdk.interf.impl.SwitchStateBindServiceListener;
import com.evmerel.cloud.coresdk.storage.CloudStorageSpace;
import com.evmerel.cloud.coresdk.storage.CloudStorageSpaceHelper;
import com.evmerel.cloud.coresdk.storage.QueryBackupLastTimeTask;
import com.evmerel.cloud.coresdk.storage.callback.IQueryStorageSpaceCallback;
import com.evmerel.cloud.coresdk.util.CLog;
import com.evmerel.cloud.coresdk.util.ChecksUtil;
import com.evmerel.cloud.coresdk.util.SystemUtil;
import com.evmerel.cloud.coresdk.util.thread.VThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudCoreControllerImpl implements ICloudCoreController {
    private static final String TAG = "CloudCoreControllerImpl";
    /**
     * Set only through setIdentifier and null until then; while it is null the gated queries
     * report -1, and the guide-page query only logs and returns.
     */
    private IIdentifierInter mIdentifier;

    @Override
    public void beginSync(int type, Callback<Boolean> callback) {
        checkNotNull(callback);
        bindService(new BeginSyncListener(type, callback));
    }

    @Override
    public void getCloudBackupLastTime(final Callback<String> callback) {
        checkNotNull(callback);
        // Stops when no identifier is set; the callback has already received error -1 by this
        // point.
        if (checkIdentifierNull(callback)) {
            return;
        }
        QueryBackupLastTimeTask mQueryBackupTimeTask = new QueryBackupLastTimeTask(callback);
        mQueryBackupTimeTask.execute();
    }

    @Override
    public void getCloudBackupModule(final Callback<String> callback) {
        checkNotNull(callback);
        // Reuses the module-list query and keeps only the backupModule field; a reply that fails
        // to parse yields an empty string instead of an error, and a missing field also yields an
        // empty string because optString defaults to it.
        getCloudModuleList(new Callback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onSuccess(jsonObject != null ? jsonObject.optString("backupModule") : "");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void getCloudBackupSwitchStatus(final Callback<Boolean> callback) {
        checkNotNull(callback);
        // The backup switch is read as the switch of the fixed module id 60200; success and error
        // both pass through unchanged.
        getCloudSwitchStatus(60200, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean switchState) {
                callback.onSuccess(switchState);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void getCloudModuleList(Callback<String> callback) {
        checkNotNull(callback);
        // The listener carries the callback, so the reply arrives only after the service binding
        // completes, possibly on another thread.
        bindService(new CloudModulesBindServiceListener(callback));
    }

    @Override
    public void getCloudStorageDetail(final Callback<CloudStorageSpace> callback) {
        checkNotNull(callback);
        if (checkIdentifierNull(callback)) {
            return;
        }
        // Storage details come from the helper's simple loader; this adapter only converts its
        // callback type to the caller's Callback.
        CloudStorageSpaceHelper.loadStorageSpaceSimple(new IQueryStorageSpaceCallback<CloudStorageSpace>() {
            @Override
            public void onSuccess(CloudStorageSpace cloudStorageSpace) {
                callback.onSuccess(cloudStorageSpace);
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                callback.onError(errorCode, errMsg);
            }
        });
    }

    @Override
    public void getCloudSwitchStatus(int moduleId, Callback<Boolean> callback) {
        checkNotNull(callback);
        bindService(new GetSwitchStateBindServiceListener(moduleId, callback));
    }

    @Override
    public void getCloudSyncCount(int moduleId, final Callback<Integer> callback) {
        checkNotNull(callback);
        // Asks the service for METHOD_GET_CLOUD_DATA_NUM on this module and converts the JSON
        // reply to an int.
        bindService(new QueryInfoServiceListener(moduleId, "METHOD_GET_CLOUD_DATA_NUM", new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // Starts at 0, so a null reply, a missing cloud_data_num key or a non-integer
                // value all report success with 0 rather than an error; for example
                // {cloud_data_num: 5} yields 5 and {} yields 0.
                int cloudSyncCount = 0;
                if (object != null && object.has("cloud_data_num")) {
                    try {
                        cloudSyncCount = object.getInt("cloud_data_num");
                    } catch (JSONException e) {
                        CLog.e(TAG, "getCloudSyncCount ", e);
                    }
                }
                callback.onSuccess(cloudSyncCount);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        }));
    }

    @Override
    public void getCloudSyncModuleList(final Callback<String> callback) {
        checkNotNull(callback);
        getCloudModuleList(new Callback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Same pattern as getCloudBackupModule but reads syncModules; if that field holds
                // a JSON array, optString returns the array's JSON text.
                callback.onSuccess(jsonObject != null ? jsonObject.optString("syncModules") : "");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public IIdentifierInter getIdentifier() {
        return mIdentifier;
    }

    @Override
    public void getSyncSwitchStatus(final Callback<SyncSwitchStatus> callback) {
        checkNotNull(callback);
        getCloudModuleList(new Callback<String>() {
            @Override
            public void onSuccess(String cloudModule) {
                // A null module list is reported as error 12015 instead of being parsed.
                if (cloudModule == null) {
                    CLog.w(TAG, "sync switch data is null.");
                    callback.onError(12015, "sync switch data is null.");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(cloudModule);
                    JSONArray jsonArray = jsonObject.getJSONArray("syncModules");
                    int len = jsonArray.length();
                    int cnt = 0;
                    // Counts modules whose switchState is true; a module lacking that key, or
                    // holding a value getBoolean cannot read, throws JSONException and turns the
                    // whole call into error 12015.
                    for (int i = 0; i < len; i++) {
                        String key = "switchState";
                        if (jsonArray.getJSONObject(i).getBoolean(key)) {
                            cnt++;
                        }
                    }
                    // Order matters: an empty syncModules array gives len 0 and cnt 0, and this
                    // first test maps it to CLOSE, not ALL_OPEN. With 3 modules, 0 on gives CLOSE,
                    // 3 on gives ALL_OPEN and 2 on gives HAS_OPEN.
                    if (cnt == 0) {
                        callback.onSuccess(SyncSwitchStatus.CLOSE);
                    } else if (cnt == len) {
                        callback.onSuccess(SyncSwitchStatus.ALL_OPEN);
                    } else {
                        callback.onSuccess(SyncSwitchStatus.HAS_OPEN);
                    }
                } catch (JSONException e) {
                    CLog.e(TAG, "sync switch data parsing exceptions.", e);
                    callback.onError(12015, "sync switch data parsing exceptions.");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void queryGuidePageConfig() {
        // This method has no callback, so a missing identifier can only be logged.
        if (mIdentifier == null) {
            CLog.e(TAG, "identifier must be non null. queryGuidePageConfig fail!");
            return;
        }
        try {
            QueryGuidePageConfigTask mQueryGuidePageConfigTask = new QueryGuidePageConfigTask();
            // The task's execute returns the config text directly on this thread; a null or empty
            // result sends nothing to the service.
            String guidePageConfigResult = mQueryGuidePageConfigTask.execute();
            if (!TextUtils.isEmpty(guidePageConfigResult)) {
                // The outcome of pushing the config is only logged, so callers of
                // queryGuidePageConfig learn nothing about it.
                bindService(new SetGuidePageConfigListener(guidePageConfigResult, new Callback<Boolean>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        CLog.e(TAG, "queryGuidePageConfig onError " + errorCode + " errorMsg " + errorMsg);
                    }

                    @Override
                    public void onSuccess(Boolean success) {
                        CLog.i(TAG, "queryGuidePageConfig onSuccess " + success);
                    }
                }));
            }
        } catch (Exception e) {
            // Any exception from the task or from queuing the listener is logged and not rethrown.
            CLog.e(TAG, "queryGuidePageConfig exception ", e);
        }
    }

    @Override
    public void setCloudSwitchStatus(int moduleId, boolean state, boolean showSyncUi, Callback<Boolean> callback) {
        checkNotNull(callback);
        bindService(new SwitchStateBindServiceListener(moduleId, state, showSyncUi, callback));
    }

    @Override
    public void setIdentifier(IIdentifierInter identifier) {
        this.mIdentifier = identifier;
    }

    @Override
    public void setSwitchStatusWithoutSyncSDK(int moduleId, boolean switchOn, Callback<Boolean> callback) {
        checkNotNull(callback);
        bindService(new SetSwitchStatusWithoutSyncSdkListener(moduleId, switchOn, callback));
    }

    @Override
    public void setWlanAndBluetoothAuthorize(boolean isAuthorize, Callback<Boolean> callback) {
        checkNotNull(callback);
        bindService(new SetWlanAndBluetoothAuthorizeListener(isAuthorize, callback));
    }

    /**
     * Public entry point that binds through doBindService directly, skipping the support check and
     * executor dispatch that bindService adds.
     */
    public static void bindCloudService(IBindCloudCoreServiceListener listener) {
        doBindService(listener);
    }

    private static void doBindService(IBindCloudCoreServiceListener listener) {
        // Binds to a fixed package and service class name using the context held by CloudCoreSdk.
        CloudCoreServiceManager.getInstance().bindService(CloudCoreSdk.getInstance().getContext(),
                "com.evmerel.cloud", "com.evmerel.cloud.coresdk.CloudCoreService", listener);
    }


    /*
    * 判断是否传递了identifier
    */
    private <T> boolean checkIdentifierNull(Callback<T> callback) {
        // Reports -1 through the caller's own callback and returns true so the caller can stop;
        // false means the work may continue.
        if (null == mIdentifier) {
            callback.onError(-1, "identifier must be non null.");
            return true;
        }
        return false;
    }

    private <T> void checkNotNull(Callback<T> callback) {
        ChecksUtil.checkNotNull(callback, "callback should be non null!");
    }

    private void bindService(IBindCloudCoreServiceListener listener) {
        // When unsupported, the listener's onError runs synchronously on the calling thread with
        // 12001, so the callback can fire before this method returns; otherwise it comes later
        // from the dispatched binding.
        if (!SystemUtil.isSupportCloudCoreSdk()) {
            CLog.e(TAG, "BBKCloud is not support CloudCoreSdk!");
            listener.onError(12001, "BBKCloud is not support CloudCoreSdk!");
            return;
        }
        // binds the cloud service on the executor thread
        VThread.getInstance().runOnExecutor(new DispatchRunnable(2, listener));
    }
}
