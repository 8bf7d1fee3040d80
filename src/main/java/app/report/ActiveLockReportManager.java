/*
 * Reports active-lock method calls to analytics, either at once or by caching them as a JSON list
 * of events in encrypted shared storage to be sent later. cacheMethodCall reads the stored list,
 * appends one event and writes the whole list back. flushCachedEvents reads the same entry, sends
 * every cached event in one immediate call if the tracker initialises, then stores an empty
 * string. Both use the store name "sp_sdk_single_data" and the ID of ACTIVE_LOCK_METHOD_REPORT as
 * the key, so flushCachedEvents only finds what cacheMethodCall wrote under that pair.
 */
package app.report;

import android.text.TextUtils;

import account.fbe.FbeSpUtils;
import androidx.constraintlayout.motion.widget.TextMapLogHelpers;
import com.evmerel.account.base.constant.ReportConstants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.analytics.VivoTracker;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.ic.VLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ActiveLockReportManager {
    private static final String TAG = "ActiveLockReportManager";

    /**
     * 调用方法上报
     *
     * @param methodName  方法名
     * @param callPackage 调用方包名
     */
    public static void reportMethodCall(String methodName, String callPackage, HashMap<String, String> params) {
        // The caller's map is changed in place, and any existing "method" or "callPackage" entries
        // are overwritten.
        if (params != null) {
            params.put("method", methodName);
            // An empty or null caller package is recorded as the literal text "null".
            params.put("callPackage", TextUtils.isEmpty(callPackage) ? "null" : callPackage);
        } else {
            // With no map given, a new one is started from the method name.
            params = TextMapLogHelpers.newMapWith("method", methodName);
            params.put("callPackage", TextUtils.isEmpty(callPackage) ? "null" : callPackage);
        }
        // The current time in milliseconds, as a string, is sent as the event time.
        ReportHelper.getInstance().reportImmediateEvent(ReportConstants.ACTIVE_LOCK_METHOD_REPORT, String.valueOf(System.currentTimeMillis()), "0", params, false);
    }


    /**
     * 上报缓存的事件并清空缓存
     */
    public static void flushCachedEvents() {
        // A missing entry yields null, which skips parsing and leaves the list null.
        String jsonStr = FbeSpUtils.getInstance().getDecryptedString("sp_sdk_single_data", ReportConstants.ACTIVE_LOCK_METHOD_REPORT.getID(), null);
        List<SingleEvent> singleEvents = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                Type type = new TypeToken<List<SingleEvent>>() {
                }.getType();
                singleEvents = new Gson().fromJson(jsonStr, type);
            } catch (Exception e) {
                // Unparseable JSON is only logged and treated as no events, yet the entry is still
                // cleared below.
                VLog.e(TAG, "", e);
            }
        }
        if (singleEvents != null && !singleEvents.isEmpty()) {
            ReportHelper.getInstance();
            // Events are sent only when the tracker initialises; otherwise they are dropped,
            // because the clear below runs anyway.
            if (!singleEvents.isEmpty() && ReportHelper.initTracker()) {
                VivoTracker.onImmediateEvent(singleEvents);
            }
        }
        // Runs on every path, so each flush empties the cache even when nothing was sent.
        FbeSpUtils.getInstance().putEncryptedString("sp_sdk_single_data", ReportConstants.ACTIVE_LOCK_METHOD_REPORT.getID(), "");
    }

    /**
     * Unlike reportMethodCall, params must not be null here, because it is written to directly.
     */
    public static void cacheMethodCall(String methodName, String callPackage, HashMap<String, String> params) {
        params.put("method", methodName);
        params.put("callPackage", TextUtils.isEmpty(callPackage) ? "null" : callPackage);
        SingleEvent singleEvent = new SingleEvent(ReportConstants.ACTIVE_LOCK_METHOD_REPORT.getID(), String.valueOf(System.currentTimeMillis()), "0", params);

        String jsonStr = FbeSpUtils.getInstance().getDecryptedString("sp_sdk_single_data", ReportConstants.ACTIVE_LOCK_METHOD_REPORT.getID(), null);
        List<SingleEvent> singleEvents = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                Type type = new SingleEventListToken().getType();
                // Unreadable stored JSON leaves singleEvents null, so the new list below replaces
                // the earlier cached events.
                singleEvents = new Gson().fromJson(jsonStr, type);
            } catch (Exception e) {
                VLog.e(TAG, "", e);
            }
        }
        if (singleEvents == null) {
            singleEvents = new ArrayList<>();
        }

        singleEvents.add(singleEvent);
        // The full list is rewritten on each call and grows by one event per call until
        // flushCachedEvents clears it.
        FbeSpUtils.getInstance().putEncryptedString("sp_sdk_single_data", ReportConstants.ACTIVE_LOCK_METHOD_REPORT.getID(), new Gson().toJson(singleEvents));
    }
}
