/*
 * Key names read from response results, such as status, code, data and message fields.
 */
package com.evmerel.cloud.coresdk.network;

/**
 * @description 返回结果集
 */

public interface RespKeys {

    String STATUS = "status";
    String CODE = "code";
    String DATA = "data";
    String MESSAGE = "message";
    String SWITCH_STATE = "switchState";
    String EMMCID = "emmcid";
    String LASTSYNCTIME = "lastSyncTime";
    String USEDSIZE = "usedSize";
    String TOTALSIZE = "totalSize";
    String SYNC_MODULES = "syncModules";
    String DEVICELIST = "deviceList";
    String MSG = "msg";
}
