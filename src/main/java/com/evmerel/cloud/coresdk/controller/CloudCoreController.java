/*
 * Exposes one process-wide facade whose methods all forward, unchanged, to a single
 * CloudCoreControllerImpl created along with it. Results come back through the Callback passed in
 * rather than as return values; getIdentifier is the only method that returns one. The delegate is
 * shared, so an identifier set with setIdentifier is seen by every later call. The implementation
 * requires that identifier for the backup-time, storage and guide-page queries, so setIdentifier
 * should be called before them.
 */
package com.evmerel.cloud.coresdk.controller;

import com.evmerel.cloud.coresdk.constants.SyncSwitchStatus;
import com.evmerel.cloud.coresdk.controller.impl.CloudCoreControllerImpl;
import com.evmerel.cloud.coresdk.interf.Callback;
import com.evmerel.cloud.coresdk.interf.ICloudCoreController;
import com.evmerel.cloud.coresdk.interf.IIdentifierInter;
import com.evmerel.cloud.coresdk.storage.CloudStorageSpace;

/**
 * <pre>
 * 同步服务管控类，包括 云同步的开关状态查询与设置、获取云同步/云备份的模块列表、查询云端同步数量、
 * 查询云空间详情、查询引导页配置、请求启动同步等，实际工作交给 CloudCoreControllerImpl。
 * </pre>
 */
public class CloudCoreController {

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which happens
     * on the first getInstance call; the JVM runs that initialization once, so all callers share
     * one controller.
     */
    public static class CloudCoreControllerHolder {
        private static final CloudCoreController INSTANCE = new CloudCoreController();

        private CloudCoreControllerHolder() {
        }
    }

    public static CloudCoreController getInstance() {
        return CloudCoreControllerHolder.INSTANCE;
    }

    /**
     * The single delegate for this singleton's whole lifetime; it holds the identifier state, so
     * replacing it would lose a previously set identifier.
     */
    private final ICloudCoreController mICloudCoreController;

    private CloudCoreController() {
        mICloudCoreController = new CloudCoreControllerImpl();
    }

    /**
     * The callback may run on another thread, because the implementation hands service work to an
     * executor once the support check passes.
     */
    public void beginSync(int type, Callback<Boolean> callback) {
        mICloudCoreController.beginSync(type, callback);
    }

    public void getCloudBackupLastTime(Callback<String> callback) {
        mICloudCoreController.getCloudBackupLastTime(callback);
    }

    @SuppressWarnings("unused")
    public void getCloudBackupModule(Callback<String> callback) {
        mICloudCoreController.getCloudBackupModule(callback);
    }

    public void getCloudBackupSwitchStatus(Callback<Boolean> callback) {
        mICloudCoreController.getCloudBackupSwitchStatus(callback);
    }

    @SuppressWarnings("unused")
    public void getCloudModuleList(Callback<String> callback) {
        mICloudCoreController.getCloudModuleList(callback);
    }

    public void getCloudStorageDetail(Callback<CloudStorageSpace> callback) {
        mICloudCoreController.getCloudStorageDetail(callback);
    }

    public void getCloudSwitchStatus(int moduleId, Callback<Boolean> callback) {
        mICloudCoreController.getCloudSwitchStatus(moduleId, callback);
    }

    public void getCloudSyncCount(int moduleId, Callback<Integer> callback) {
        mICloudCoreController.getCloudSyncCount(moduleId, callback);
    }

    public void getCloudSyncModuleList(Callback<String> callback) {
        mICloudCoreController.getCloudSyncModuleList(callback);
    }

    /**
     * Returns whatever was last passed to setIdentifier, or null if nothing has been set.
     */
    public IIdentifierInter getIdentifier() {
        return this.mICloudCoreController.getIdentifier();
    }

    public void getSyncSwitchStatus(Callback<SyncSwitchStatus> callback) {
        mICloudCoreController.getSyncSwitchStatus(callback);
    }

    public void queryGuidePageConfig() {
        mICloudCoreController.queryGuidePageConfig();
    }

    public void setCloudSwitchStatus(int moduleId, boolean state, boolean showSyncUi, Callback<Boolean> callback) {
        mICloudCoreController.setCloudSwitchStatus(moduleId, state, showSyncUi, callback);
    }

    public void setIdentifier(IIdentifierInter identifier) {
        mICloudCoreController.setIdentifier(identifier);
    }

    public void setSwitchStatusWithoutSyncSDK(int moduleId, boolean switchOn, Callback<Boolean> callBack) {
        mICloudCoreController.setSwitchStatusWithoutSyncSDK(moduleId, switchOn, callBack);
    }

    @SuppressWarnings("unused")
    public void setWlanAndBluetoothAuthorize(boolean isAuthorize, Callback<Boolean> callBack) {
        mICloudCoreController.setWlanAndBluetoothAuthorize(isAuthorize, callBack);
    }
}
