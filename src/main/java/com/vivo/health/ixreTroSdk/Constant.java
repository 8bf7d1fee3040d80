/*
 * Constants with no behavior, grouped into nested static classes: a model version, a default
 * timeout of 5000, a key name, kinds of process data, action names, and a permission and receiver
 * action string.
 */
package com.vivo.health.ixreTroSdk;

@annotation.ReceiverMarker
public class Constant {

    public static final int MODEL_VERSION = 1;
    public static final long DEFAULT_TIMEOUT = 5000;

    @annotation.ReceiverMarker
    public static class KEY {
        public static final String APP_ID = "appId";
    }

    @annotation.ReceiverMarker
    public static class ProcessDataType {
        public static final int Request = 0;
        public static final int Response = 1;
        public static final int Notification = 2;
    }

    @annotation.ReceiverMarker
    public static class Action {

        public static final String ACTION_DEVICE_INFO = "ACTION_DEVICE_INFO";
        public static final String ACTION_THIRD_REGIST = "ACTION_THIRD_REGIST";
        public static final String ACTION_DEVICE_BUSINESS_VERSION = "ACTION_DEVICE_BUSINESS_VERSION";
        public static final String ACTION_DEVICE_BUSINESS_DATA = "ACTION_DEVICE_BUSINESS_DATA";
        public static final String ACTION_DEVICE_DYNAMIC = "ACTION_DEVICE_DYNAMIC";
        public static final String ACTION_FEED_BACK_START = "action_feedback_start";
        public static final String ACTION_PULL_UP_WATCH = "action_pull_up_watch";
    }


    public static final String PERMISSION_NOTIFICATION = "com.vivo.ixretro.notify";

    public static final String ACTION_NOTIFICATION_RECEIVER = "action_rpc_to_notify";
}
