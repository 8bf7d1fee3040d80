/*
 * Supplies device identifiers and the current network type. The IMEI and the value of
 * SystemUtils.getUfsid are cached in static fields, so once a lookup succeeds it is not repeated.
 * getImei never returns an empty string: after a failed or empty lookup it stores the fixed
 * DEFAULT_IMEI, which then stays cached.
 */
package com.evmerel.account.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.ic.imei.ImeiUtil;

public class Device {
    public static final String DEFAULT_IMEI = "012345678987654";
    private static String sImei;
    private static String sUfsid = "";

    /**
     * @MethodName getImei
     * @Description get android imei
     * @return
     */
    public static String getImei(Context context) {
        try {
            if (TextUtils.isEmpty(sImei)) {
                // The lookup is retried only while sImei is empty. After the fallback below is
                // stored, ImeiUtil is not asked again.
                sImei = ImeiUtil.getImei(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(sImei)) {
            sImei = DEFAULT_IMEI;
        }
        return sImei;
    }
    
    public static String getUfsid() {
        if (TextUtils.isEmpty(sUfsid)) {
            // An empty result is retried on the next call, and any exception from the lookup
            // reaches the caller.
            sUfsid = SystemUtils.getUfsid();
        }
        return sUfsid;
    }

    /**
     * @MethodName getConnectionType
     * @Description get connetion type
     * @param context
     * @return
     */
    public static String getConnectionType(Context context) {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo connInfo = connMgr.getActiveNetworkInfo();
        String type = null;
        if (null != connInfo) {
            // Returns null unless an active network is connected and is Wi-Fi or mobile. A mobile
            // network yields its extra info, then "_", then the subtype name.
            if (connInfo.getState() == NetworkInfo.State.CONNECTED) {
                int connType = connInfo.getType();
                if (connType == ConnectivityManager.TYPE_WIFI) {
                    type = connInfo.getTypeName();
                }
                if (connType == ConnectivityManager.TYPE_MOBILE) {
                    type = connInfo.getExtraInfo();
                    type += "_" + connInfo.getSubtypeName();
                }
            }
        }
        return type;
    }
}
