package com.evmerel.cloud.coresdk.interf;

import org.json.JSONObject;

/**
 * service interface.
 */
public interface ICloudCoreService {

    /**
     * 设置多模块开关状态。
     *
     * @param moduleId       {@linkplain com.evmerel.cloud.coresdk.constants.CloudModuleType}
     * @param switchStatus   模块同步状态；0--关；1--开。
     * @param needSyncSwitch 是否需要同步到服务器；0--否；1--是。
     * @param callback       true--上行执行后续操作；false--上行不执行后续操作。
     */
    void setCloudSwitchStatus(final int moduleId, final boolean switchStatus, final boolean needSyncSwitch,
                              final Callback<Boolean> callback);

    /**
     * 查询SDK内的各种信息。
     *
     * @param moduleId  {@linkplain com.evmerel.cloud.coresdk.constants.CloudModuleType}
     * @param queryName 查询类型。
     * @param callback  各种状态信息。
     */
    void queryInfo(final int moduleId, final String queryName, final Callback<JSONObject> callback);

    /**
     * 获取模块的开关状态。
     *
     * @param moduleId 参照{@linkplain com.evmerel.cloud.coresdk.constants.CloudModuleType}。
     * @param callback 开关状态回调。
     */
    void getCloudSwitchState(final int moduleId, final Callback<Boolean> callback);

    /**
     * 获取所有模块的开关状态。
     *
     * @param callback 模块列表回调。
     */
    void getCloudModuleList(final Callback<String> callback);

    /**
     * 保存引导页开关状态
     *
     * @param config   引导页开关状态配置。
     * @param callback 回调。
     */
    void setGuidePageConfig(String config, Callback<Boolean> callback);

    /**
     * 设置双模块开关状态。不携带同步SDK。
     *
     * @param moduleId     {@linkplain com.evmerel.cloud.coresdk.constants.CloudModuleType}
     * @param switchStatus true开启，false关闭。
     * @param callback     成功回调。
     */
    void setSwitchStatusWithoutSyncSDK(final int moduleId, final boolean switchStatus, final Callback<Boolean> callback);

    /**
     * 设置wlan和蓝牙开关权限
     *
     * @param isAuthorized true有权限，false无权限
     * @param callback     bool true/false，成功or失败
     */
    void setWlanAndBluetoothAuthorize(boolean isAuthorized, Callback<Boolean> callback);

    /**
     * 请求开始同步。
     *
     * @param moduleId 一级模块id。
     * @param callback 回调。
     */
    void beginSync(int moduleId, Callback<Boolean> callback);
}
