/*
 * Holds one DNS resolution report, made of event metadata plus the list of DnsResult entries, and
 * renders it as JSON or as a log string. Instances come only from create, which stamps the time,
 * sets the client IP to an empty string and takes the total cost from the first result. The
 * remaining metadata must be set through the setters before toJson, or it is absent from the
 * output.
 */
package com.vivo.httpdns.collector;

import com.vivo.httpdns.log.DnsLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsEvent {

    private static final String TAG = "Event";

    public static final String EVENT_ID_KEY = "event_id";
    public static final String EVENT_TIME_KEY = "event_time";
    public static final String CLIENT_IP_KEY = "client_ip";
    public static final String UID_KEY = "uid";
    public static final String DNS_STRATEGY_KEY = "dns_strategy";
    public static final String APP_NAME_KEY = "app_name";
    public static final String APP_VERSION_KEY = "app_version";
    public static final String SDK_VERSION_KEY = "sdk_version";
    public static final String TOTAL_COST_KEY = "total_cost";
    public static final String DATA_INFO_KEY = "data_info";

    /**
     * Same form as the id DefaultCollector builds from "00001|" and its APP_ID.
     */
    public static final String DEFAULT_EVENT_ID = "00001|YOUR_APP_ID";

    /**
     * 事件ID
     */
    private String eventId;

    /**
     * 事件的时间戳
     */
    private String eventTime;

    /**
     * create sets this to an empty string and no setter exists, so it stays empty.
     */
    private String clientIp;

    /**
     * 帐号id
     */
    private String uid;

    /**
     * 解析策略
     */
    private int dnsStrategy;

    private String appName;

    private String appVersion;

    private String sdkVersion;

    /**
     * 解析总耗时
     */
    private long totalCost;

    /**
     * 解析结果列表
     */
    private List<DnsResult> dnsInfos;

    /**
     * Private, so create is the only way to get an instance, and eventTime and clientIp are
     * therefore always set.
     */
    private DnsEvent() {

    }

    public static DnsEvent create(String eventId, List<DnsResult> dnsResults) {
        DnsEvent event = new DnsEvent();
        event.setEventId(eventId);
        event.eventTime = String.valueOf(System.currentTimeMillis());
        event.clientIp = "";

        // With null or empty results, totalCost stays 0 and dnsInfos stays null, and toJson then
        // writes an empty data_info array.
        if (dnsResults != null && !dnsResults.isEmpty()) {
            // Only the first result's total cost and host are used. For example, results with
            // totals of 120 and 90 give a totalCost of 120.
            long totalCost = dnsResults.get(0).getTotalCost();
            String host = dnsResults.get(0).getHost();
            if (DnsLog.isVerbose) {
                DnsLog.info(TAG, "dns result: host=" + host + ", total cost=" + totalCost + " 毫秒");
            }
            event.totalCost = totalCost;
            // The caller's list is stored as is, so later changes to it show up in toJson and
            // toString.
            event.dnsInfos = dnsResults;

            if (DnsLog.isVerbose) {
                for (DnsResult dnsResult : dnsResults) {
                    if ("http".equals(dnsResult.getDnsType())) {
                        DnsLog.info(TAG, "dns result: host=" + host + ", http dns cost="
                                + dnsResult.getCost() + " 毫秒");
                        // The rest of the total is logged as SDK time: a total of 120 ms with an
                        // http cost of 80 ms logs 40 ms. The break limits the log to the first
                        // http entry.
                        DnsLog.info(TAG, "dns result: host=" + host + ", sdk dns cost="
                                + (totalCost - dnsResult.getCost()) + " 毫秒");
                        break;
                    }
                }
            }
        }

        return event;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDnsStrategy(int dnsStrategy) {
        this.dnsStrategy = dnsStrategy;
    }

    public String getUid() {
        return uid;
    }

    public int getDnsStrategy() {
        return dnsStrategy;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventTime() {
        return eventTime;
    }

    public long getTotalCost() {
        return totalCost;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getAppName() {
        return appName;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * org.json's put removes the key for a null value, so an unset uid, appName, appVersion or
     * sdkVersion is left out rather than written as null. Each data entry comes from
     * DnsResult.toJson.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(EVENT_ID_KEY, eventId);
            json.put(EVENT_TIME_KEY, eventTime);
            json.put(CLIENT_IP_KEY, clientIp);
            json.put(UID_KEY, uid);
            json.put(DNS_STRATEGY_KEY, dnsStrategy);
            json.put(APP_NAME_KEY, appName);
            json.put(APP_VERSION_KEY, appVersion);
            json.put(SDK_VERSION_KEY, sdkVersion);
            json.put(TOTAL_COST_KEY, totalCost);

            JSONArray array = new JSONArray();
            if (dnsInfos != null) {
                for (DnsResult r : dnsInfos) {
                    array.put(r.toJson());
                }
            }

            json.put(DATA_INFO_KEY, array);
        } catch (JSONException e) {
            if (DnsLog.isDebug) {
                DnsLog.info(TAG, "event to Json exception!", e);
            }
        }

        return json.toString();
    }

    @Override
    public String toString() {
        // Uses different key names from toJson, for example strategy instead of dns_strategy, and
        // prints dnsInfos through the list's own toString.
        return "Event{" +
                "event_id='" + eventId + '\'' +
                ", event_time='" + eventTime + '\'' +
                ", clientIp='" + clientIp + '\'' +
                ", uid='" + uid + '\'' +
                ", strategy=" + dnsStrategy +
                ", appName='" + appName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", sdk_version='" + sdkVersion + '\'' +
                ", totalCost=" + totalCost +
                ", dnsInfos=" + dnsInfos +
                '}';
    }

}
