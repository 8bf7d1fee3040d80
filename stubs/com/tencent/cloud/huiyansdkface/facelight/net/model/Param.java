/*
 * Stand-in for the Tencent cloud face-verification SDK (com.tencent.cloud.huiyansdkface, an Android
 * SDK not served here): the request parameters the SDK sends with a check. It notes the local check
 * details that go with the next request.
 */
package com.tencent.cloud.huiyansdkface.facelight.net.model;

import android.os.Build;

public final class Param {
    private static String lightLocalInfo = "";
    private static String bestImgInfo = "";

    private Param() {
    }

    /** Notes the outcome code of the local light (reflection) check. */
    public static void appendLightLocalInfo(String info) {
        lightLocalInfo = info;
    }

    /** Notes whether best frames were found ("0") or backup data is sent ("1"). */
    public static void appendBestImgInfo(String info) {
        bestImgInfo = info;
    }

    /** The device model sent with requests. */
    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
