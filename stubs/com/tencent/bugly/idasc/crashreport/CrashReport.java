/*
 * Stand-in for Bugly (com.tencent.bugly crash reporting, an Android SDK not served here): crash
 * reporting with no report server behind it. Nothing is collected or uploaded, and crashes go to
 * the platform's default handling.
 */
package com.tencent.bugly.idasc.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReport {
    private static final String TAG = "CrashReport";

    private CrashReport() {
    }

    /** Starts crash reporting for appId; no report server is set up, so nothing is uploaded. */
    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        Log.i(TAG, "crash reporting for " + appId + " has no report server; nothing is uploaded");
    }

    /** Sets the device model sent with reports; no report is sent here. */
    public static void setDeviceModel(Context context, String model) {
    }

    /** Sets the SDK version sent with reports; no report is sent here. */
    public static void setSdkExtraData(Context context, String appId, String sdkVersion) {
    }

    /** Attaches key=value to later reports; no report is sent here. */
    public static void putUserData(Context context, String key, String value) {
    }

    /** Sets the user id sent with reports; no report is sent here. */
    public static void setUserId(String id) {
    }

    /** Stops native crash reporting. */
    public static void closeNativeReport() {
    }

    /** Stops crash reporting. */
    public static void closeBugly() {
    }

    /** Settings of crash reporting. */
    public static class UserStrategy {
        private CrashHandleCallback callback;
        private String appChannel;
        private String appPackageName;
        private String appVersion;

        public UserStrategy(Context context) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.callback = callback;
        }

        public void setAppChannel(String channel) {
            appChannel = channel;
        }

        public void setAppPackageName(String packageName) {
            appPackageName = packageName;
        }

        public void setAppVersion(String version) {
            appVersion = version;
        }
    }

    /** Told of a crash before it is reported; the default adds nothing. */
    public static class CrashHandleCallback {
    }
}
