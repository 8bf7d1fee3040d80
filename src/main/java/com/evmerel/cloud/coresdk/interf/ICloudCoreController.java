package com.evmerel.cloud.coresdk.interf;

import com.evmerel.cloud.coresdk.constants.SyncSwitchStatus;
import com.evmerel.cloud.coresdk.storage.CloudStorageSpace;

/**
 * 暴露接口。
 */
public interface ICloudCoreController {

    /**
     * 设置身份管理接口。
     *
     * @param inter 接口类型。
     */
    void setIdentifier(final IIdentifierInter inter);

    /**
     * 获取身份管理接口。
     *
     * @return 接口对象。
     */
    IIdentifierInter getIdentifier();

    /**
     * 获取云端空间详情。
     *
     * @param callback {@code Callback}
     */
    void getCloudStorageDetail(Callback<CloudStorageSpace> callback);

    /**
     * 获取云同步状态。
     *
     * @param callback {@code Callback}
     */
    void getSyncSwitchStatus(Callback<SyncSwitchStatus> callback);

    /**
     * 获取模块的云同步数量。
     *
     * @param moduleId {@linkplain com.evmerel.cloud.coresdk.constants.CloudModuleType}
     * @param callback {@code Callback}
     */
    void getCloudSyncCount(int moduleId, Callback<Integer> callback);

    /**
     * 获取需要做云同步的模块。
     *
     * @param callback {@code Callback}
     */
    void getCloudSyncModuleList(Callback<String> callback);

    /**
     * 请求开始同步。
     *
     * @param moduleId {@linkplain com.evmerel.cloud.coresdk.constants.CloudModuleType}
     * @param callback 1--空间不足需要同步；
     *                 0--空间不足不需要同步
     */
    void beginSync(int moduleId, Callback<Boolean> callback);

    /**
     * 获取模块的开关状态。
     *
     * @param moduleId {@link com.evmerel.cloud.coresdk.constants.CloudModuleType}
     * @param callback 0--同步开关关闭；1-同步开关开启。
     */
    void getCloudSwitchStatus(int moduleId, Callback<Boolean> callback);

    /**
     * 设置多模块开关状态。
     *
     * @param moduleId       {@linkplain com.evmerel.cloud.coresdk.constants.CloudModuleType}
     * @param switchStatus   模块同步状态；0--关
     *                       1--开
     * @param needSyncSwitch 是否需要同步到服务器；0--否
     *                       1--是
     * @param callback       true--上行执行后续操作；false--上行不执行后续操作。
     */
    void setCloudSwitchStatus(int moduleId, boolean switchStatus, boolean needSyncSwitch,
                              Callback<Boolean> callback);

    /**
     * 设置双模块开关状态。不携带同步SDK。
     *
     * @param moduleId     {@linkplain com.evmerel.cloud.coresdk.constants.CloudModuleType}
     * @param switchStatus true开启，false关闭。
     * @param callback     成功回调。
     */
    void setSwitchStatusWithoutSyncSDK(int moduleId, boolean switchStatus, Callback<Boolean> callback);

    /**
     * 查询备份信息
     *
     * @param callback {@code Callback}
     */
    void getCloudBackupModule(Callback<String> callback);

    /**
     * 查询备份信息
     *
     * @param callback {@code Callback}
     */
    void getCloudBackupLastTime(Callback<String> callback);

    /**
     * 查询备份状态
     *
     * @param callback {@code Callback}
     */
    void getCloudBackupSwitchStatus(Callback<Boolean> callback);

    /**
     * 查询接入模块列表
     *
     * @param callback {@code Callback}
     */
    void getCloudModuleList(Callback<String> callback);

    /**
     * 查询引导页开关状态
     */
    void queryGuidePageConfig();

    /**
     * 设置wlan和蓝牙开关权限
     *
     * @param isAuthorized true权限，false无权限
     * @param callback     bool true/false，成功or失败
     */
    void setWlanAndBluetoothAuthorize(boolean isAuthorized, Callback<Boolean> callback);
}
