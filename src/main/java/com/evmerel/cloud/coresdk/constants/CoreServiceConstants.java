/*
 * Gathers string keys and codes shared with the service over AIDL. These cover the result Bundle
 * fields (code, msg, status, data), the method name key, flags such as needSync and module,
 * prefixed switch keys and query-info keys. Both ends must use identical strings, or lookups find
 * nothing.
 */
package com.evmerel.cloud.coresdk.constants;

public interface CoreServiceConstants {
    String AIDL_PARAM_NAME_CODE = "code";
    String AIDL_PARAM_NAME_MSG = "msg";
    String AIDL_PARAM_NAME_STATUS = "status";
    String AIDL_PARAM_NAME_DATA = "data";
    String AIDL_METHOD_NAME = "methodName";
    /**
     * A result code equal to this value means the call succeeded.
     */
    int AIDL_RESULT_SUCCESS_CODE = 0;

    String WLAN_AND_BLUETOOTH_AUTHORIZED = "wlanAndBluetoothAuthorized";

    String NEED_SYNC = "needSync";

    String MODULE = "module";

    interface SyncSwitchKey {
        /**
         * Every switch key starts with this prefix, e.g. SMS_AUTO_BACKUP_STATE becomes
         * "com.evmerel.cloud.spkey.SMS_AUTO_BACKUP_STATE". Changing it changes every stored key name.
         */
        String PRE_SP_KEY = "com.evmerel.cloud.spkey.";

        String SMS_AUTO_BACKUP_STATE = PRE_SP_KEY + "SMS_AUTO_BACKUP_STATE";
        String NOTE_AUTO_SYNC_STATE = PRE_SP_KEY + "NOTE_AUTO_SYNC_STATE";
        String CONTACT_AUTO_SYNC_STATE = PRE_SP_KEY + "CONTACT_AUTO_SYNC_STATE";
        String CALENDAR_AUTO_SYNC_STATE = PRE_SP_KEY + "CALENDAR_AUTO_SYNC_STATE";
        String BOOK_MARK_AUTO_SYNC_STATE = PRE_SP_KEY + "BOOK_MARK_AUTO_SYNC_STATE";
        String BLACK_LIST_AUTO_SYNC_STATE = PRE_SP_KEY + "BLACK_LIST_AUTO_SYNC_STATE";

        /**
         * The SDK switch keys for record, Bluetooth and WLAN use the same prefix as the auto-sync
         * keys above.
         */
        String SDK_SYNC_RECORD_SWITCH_OPEN = PRE_SP_KEY + "SDK_SYNC_RECORD_SWITCH_OPEN";
        String SDK_SYNC_BLUETOOTH_SWITCH_OPEN = PRE_SP_KEY + "SDK_SYNC_BLUETOOTH_SWITCH_OPEN";
        String SDK_SYNC_WLAN_SWITCH_OPEN = PRE_SP_KEY + "SDK_SYNC_WLAN_SWITCH_OPEN";
    }

    interface QueryInfo {
        /**
         * Stored under this key, the query method name selects what to query, for example
         * METHOD_GET_CLOUD_DATA_NUM; the count then comes back under KEY_CLOUD_DATA_NUM.
         */
        String KEY_QUERY_METHOD_NAME = "queryMethodName";
        String METHOD_GET_CLOUD_DATA_NUM = "METHOD_GET_CLOUD_DATA_NUM";
        String KEY_CLOUD_DATA_NUM = "cloud_data_num";
    }
}
