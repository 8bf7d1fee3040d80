/*
 * Holds the method-name strings a caller sends to pick a service operation, plus the package and
 * class name of the service component. Both nested annotations have SOURCE retention, so only
 * their constant fields are used at runtime.
 */
package com.evmerel.cloud.coresdk.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CoreServiceProperties {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Method {
        String GET_CLOUD_SWITCH_STATE = "getCloudSwitchState";
        String SET_CLOUD_SWITCH_STATE = "setCloudSwitchState";
        String BEGIN_OLD_SYNC = "beginOldSync";
        String SET_WLAN_AND_BLUETOOTH_AUTHORIZE = "setWlanAndBluetoothAuthorize";
        String SET_SWITCH_STATUS_WITHOUT_SYNCSDK = "setSwitchStatusWithoutSyncSDK";
        String QUERY_CLOUD_INFO = "queryCloudInfo";
        String GET_CLOUD_MODULE_LIST = "getCloudModuleList";
        String GET_STORAGE_SPACE_DETAIL = "getStorageSpaceDetail";
        String SET_GUIDE_PAGE_CONFIG = "setGuidePageConfig";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PackageInfo {
        public String PACKAGE_NAME = "com.evmerel.cloud";
        /**
         * Together with PACKAGE_NAME, this names the component a client targets when it binds to
         * the service.
         */
        public String CLASS = "com.evmerel.cloud.coresdk.CloudCoreService";
    }
}
