package com.evmerel.cloud.coresdk;

import android.content.Context;

import com.evmerel.cloud.coresdk.constants.SyncSwitchStatus;
import com.evmerel.cloud.coresdk.controller.CloudCoreController;
import com.evmerel.cloud.coresdk.interf.Callback;
import com.evmerel.cloud.coresdk.interf.IIdentifierInter;
import com.evmerel.cloud.coresdk.storage.CloudStorageSpace;
import com.evmerel.cloud.coresdk.util.CLog;
import com.evmerel.cloud.coresdk.util.SystemUtil;

/**
 * Entry of the cloud core SDK: holds the application context and hands the calls to the
 * controller, which talks to the cloud app's core service.
 */
public final class CloudCoreSdk {

    private static final String TAG = "CloudCoreSdk";

    private static volatile CloudCoreSdk instance;

    private Context context;

    private CloudCoreSdk() {
    }

    /** The single SDK object of this process. */
    public static CloudCoreSdk getInstance() {
        if (instance == null) {
            synchronized (CloudCoreSdk.class) {
                if (instance == null) {
                    instance = new CloudCoreSdk();
                }
            }
        }
        return instance;
    }

    /** Keeps the application context and the caller's identifier for all later calls. */
    public void init(Context context, IIdentifierInter identifier) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        CloudCoreController.getInstance().setIdentifier(identifier);
        CLog.d(TAG, "init");
    }

    /** The application context given to init. */
    public Context getContext() {
        return context;
    }

    /** Whether the cloud app offers the core SDK service. */
    public boolean isSupportCloudCoreSdk() {
        return SystemUtil.isSupportCloudCoreSdk();
    }

    /** Whether the cloud app offers the core SDK service for the module. */
    public boolean isSupportCloudCoreSdk(int module) {
        return SystemUtil.isSupportCloudCoreSdk();
    }

    /** Asks whether cloud backup is switched on. */
    public void getCloudBackupSwitchStatus(Callback<Boolean> callback) {
        CloudCoreController.getInstance().getCloudBackupSwitchStatus(callback);
    }

    /** Asks for the time of the last cloud backup. */
    public void getCloudBackupLastTime(Callback<String> callback) {
        CloudCoreController.getInstance().getCloudBackupLastTime(callback);
    }

    /** Asks for the used cloud storage. */
    public void getCloudStorageDetail(Callback<CloudStorageSpace> callback) {
        CloudCoreController.getInstance().getCloudStorageDetail(callback);
    }

    /** Asks for the state of the sync switches. */
    public void getSyncSwitchStatus(Callback<SyncSwitchStatus> callback) {
        CloudCoreController.getInstance().getSyncSwitchStatus(callback);
    }

    /** Fetches the guide page configuration and hands it to the cloud app. */
    public void queryGuidePageConfig() {
        CloudCoreController.getInstance().queryGuidePageConfig();
    }

    /** Runs the guide page configuration query. */
    public static void runSdkCall() {
        getInstance().queryGuidePageConfig();
    }

    /** Tells the callback that the cloud app does not offer the core SDK (12001). */
    public static void handleCallback(Callback callback) {
        notSupported(callback);
    }

    /** Tells the callback that the cloud app does not offer the core SDK (12001). */
    public static void deliverCallback(Callback callback) {
        notSupported(callback);
    }

    /** Tells the callback that the cloud app does not offer the core SDK (12001). */
    public static void notifyCallback(Callback callback) {
        notSupported(callback);
    }

    /** Tells the callback that the cloud app does not offer the core SDK (12001). */
    public static void runCallback(Callback callback) {
        notSupported(callback);
    }

    /** Tells the callback that the cloud app does not offer the core SDK (12001). */
    public static void init(Callback callback) {
        notSupported(callback);
    }

    /** Tells the callback that the cloud app does not offer the core SDK (12001). */
    public static void n(Callback callback) {
        notSupported(callback);
    }

    private static void notSupported(Callback callback) {
        if (callback != null) {
            callback.onError(12001, "BBKCloud is not support CloudCoreSdk!");
        }
    }
}
