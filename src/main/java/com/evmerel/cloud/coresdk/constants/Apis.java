/*
 * Holds server base domains and the full endpoint URLs built from them, plus HTTP header and
 * parameter key names.
 */
package com.evmerel.cloud.coresdk.constants;

public interface Apis {

    public String BASE_SERVER_DOMAIN_FOR_YUN = "https://storage-api.example";

    public String BASE_SERVER_DOMAIN_VCLOUD = "https://sync-api.example";
    String ROUTE_VCLOUD = "/vcloud";

    interface ParamKey {
        String CONTENT_TYPE = "Content-Type";
        String COOKIE = "Cookie";
        String VERSION = "version";
        String VIP_STATE = "vipState";
    }

    interface YunApiServerUrl {
        /**
         * Built from the VCLOUD domain, then the "/vcloud" route, then the endpoint path.
         */
        String QUERY_YUN_CLOUD_GUIDE_LIST_SWITCH_INFO = Apis.BASE_SERVER_DOMAIN_VCLOUD + Apis.ROUTE_VCLOUD + "/base/guide/page/info.do";
        /**
         * The three storage endpoints use the storage domain with no route segment.
         */
        String CLOUD_STORAGE_SPACE_DETAIL_INFO = Apis.BASE_SERVER_DOMAIN_FOR_YUN + "/api/app/storage/detail.do";
        String CLOUD_STORAGE_SPACE_SIMPLE_INFO = Apis.BASE_SERVER_DOMAIN_FOR_YUN + "/api/app/storage/simple.do";
        String CLOUD_STORAGE_SPACE_CONFIG_INFO = Apis.BASE_SERVER_DOMAIN_FOR_YUN + "/api/app/storage/config.do";
        /**
         * Same domain-plus-route pattern as the guide page endpoint.
         */
        String CLOUD_WHOLE_BACKUP_LIST = BASE_SERVER_DOMAIN_VCLOUD + Apis.ROUTE_VCLOUD + "/wholepackage/queryDeviceList";
    }
}
