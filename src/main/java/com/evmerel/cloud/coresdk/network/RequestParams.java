/*
 * Key names used for request parameters in query strings and the signed cookie, plus the JSON
 * content-type value.
 */
package com.evmerel.cloud.coresdk.network;

/**
 * @description 请求参数的key
 */

public interface RequestParams {

    String CS = "cs";

    String TIMESTAMP = "timestamp";

    String SS = "ss";

    String TOKEN = "token";

    String IMEI = "imei";

    String MODEL = "model";

    String EM = "em";

    String EMMCID = "emmcid";

    String ELAPSED_TIME = "elapsedtime";

    String ANDROID_VER = "av";

    String ADRVERNAME = "adrVerName";

    String APP_VERSION = "appVersion";

    String APP_VERSION_NAME = "appVersionName";

    String APP_PKG_NAME = "appPkgName";

    String UID = "uid";

    String OPEN_ID = "openid";

    /**
     * Value for a Content-Type header, not a parameter key.
     */
    String JSON_CONTENT_TYPE = "application/json;charset=UTF-8";
}
