/*
 * Holds the options the SDK reads once it starts. Values are written only through the nested
 * ConfigBuilder, which fills one instance directly and returns that same object from build. The
 * config also answers URL filtering queries: hosts are matched against the host parsed out of the
 * URL, and suffixes against the text after the last dot. Monitors are switched off by id, and
 * switching off both "00000002" and "00000003" clears the hook flag.
 */
package com.vivo.warnsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.warnsdk.config.IBusinessInfoCallback;
import com.vivo.warnsdk.config.IUserConfigCallback;
import com.vivo.warnsdk.config.IWarnIdentifierCallback;
import com.vivo.warnsdk.utils.LogX;

import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.vivo.ic.VLog;

public class WarnSdkConfig {

    private static final String TAG = "WarnSdkConfig";
    private IUserConfigCallback mIUserConfigCallback;
    private int mMethodTraceBufferSize;
    private List<String> mNetHostBlackList;
    private List<String> mNetSuffixBlackList;
    private Context mAppContext;
    // 判断是否要hook
    private boolean mIsDoHook = true;
    private boolean mIsDebug = false;
    private long mManualColdStartCost;
    // 基本信息callback
    private IWarnIdentifierCallback mIdentifierCallback;
    private IBusinessInfoCallback mBusinessInfoCallback;
    // 上报策略
    private int mReportType;
    private int mInitPosition = 0;
    // 手动设置的首个Activity启动信息
    private String mManualFirstActivityInstanceName;
    private long mManualFirstActivityStartCost;
    /**
     * Ids are matched exactly; empty ids are never added.
     */
    private Set<String> disabledMonitors = new HashSet<>();

    public WarnSdkConfig() {
        mReportType = 0;
        // Arrays.asList gives a fixed-size list; setNetSuffixBlackList replaces it rather than
        // editing it.
        mNetSuffixBlackList = Arrays.asList("webp", "png", "gif", "jpeg", "jpg", "svg", "bmp", "iff", "ilbm", "tiff", "tif", "mng", "xpm", "psd", "sai", "psp", "ufo", "xcf", "pcx", "ppm", "ps", "eps", "pdf", "ai", "fh", "swf", "fla", "wmf", "dxf", "cgm");
    }

    /**
     * 判断当前host是否属于host黑名单
     * @param url 当前访问的URL地址
     * @return 在黑名单中true，否则false
     */
    public boolean isHostInBlackList(String url) {
        // Returns false for an empty URL or an empty or null list, so host filtering stays off
        // until a list is set.
        if (TextUtils.isEmpty(url) || mNetHostBlackList == null || mNetHostBlackList.isEmpty()) {
            return false;
        }

        try {
            URI netUri = new URI(url);
            String host = netUri.getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }

            return mNetHostBlackList.contains(host);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断当前URL请求是否属于后缀黑名单
     * @param url 当前访问的URL地址
     * @return 在黑名单中true，否则false
     */
    public boolean isSuffixInBlackList(String url) {
        if (TextUtils.isEmpty(url) || mNetSuffixBlackList == null || mNetSuffixBlackList.isEmpty()) {
            LogX.d("mNetSuffixBlackList isEmpty");
            return false;
        }

        try {
            String suffix = url.substring(url.lastIndexOf(".") + 1);
            return mNetSuffixBlackList.contains(suffix);
        } catch (Exception e) {
            LogX.e("isSuffixInBlackList error", e);
            return false;
        }
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public IBusinessInfoCallback getBusinessInfoCallback() {
        return mBusinessInfoCallback;
    }

    public IWarnIdentifierCallback getIdentifierCallback() {
        return mIdentifierCallback;
    }

    public int getInitPosition() {
        return mInitPosition;
    }

    public long getManualColdStartCost() {
        return mManualColdStartCost;
    }

    public String getManualFirstActivityInstanceName() {
        return mManualFirstActivityInstanceName;
    }

    public long getManualFirstActivityStartCost() {
        return mManualFirstActivityStartCost;
    }

    public int getMethodTraceBufferSize() {
        return mMethodTraceBufferSize;
    }

    public int getReportType() {
        return mReportType;
    }

    public IUserConfigCallback getUserConfigCallback() {
        return mIUserConfigCallback;
    }

    public boolean isDebug() {
        return mIsDebug;
    }

    public boolean isDoHook() {
        return mIsDoHook;
    }

    public boolean isMonitorDisabled(String monitorId) {
        // A null id returns false, because HashSet.contains accepts null.
        return disabledMonitors.contains(monitorId);
    }

    public static class ConfigBuilder {

        private WarnSdkConfig warnSdkConfig;

        public ConfigBuilder() {
            warnSdkConfig = new WarnSdkConfig();
        }

        /**
         * Returns the same instance each time, so later builder calls still change a config that
         * was already built.
         */
        public WarnSdkConfig build() {
            LogX.d(TAG, "warnSdkConfig build");
            return warnSdkConfig;
        }

        /**
         * 关闭Instrumentation Hook
         */
        public ConfigBuilder disableInstrumentationHook() {
            // Adding both ids clears mIsDoHook through the check in disableMonitor.
            disableMonitor("00000002");
            disableMonitor("00000003");
            return this;
        }

        /**
         * 关闭监控
         *
         * @param monitorId 监控项的ID
         */
        public ConfigBuilder disableMonitor(String monitorId) {
            // An empty id is ignored, but the hook check below still runs.
            if (!TextUtils.isEmpty(monitorId)) {
                warnSdkConfig.disabledMonitors.add(monitorId);
            }

            if (warnSdkConfig.disabledMonitors.contains("00000003")
                    && warnSdkConfig.disabledMonitors.contains("00000002")) {
                warnSdkConfig.mIsDoHook = false;
            }

            return this;
        }

        /**
         * 手动埋点冷启动的时间。
         *
         * @param time
         */
        public ConfigBuilder setAppColdStartCost(long time) {
            // Only the first nonzero value is kept: setting 500 and then 800 leaves 500. Setting 0
            // leaves the field open for a later call.
            if (warnSdkConfig.mManualColdStartCost == 0L) {
                warnSdkConfig.mManualColdStartCost = time;
            }
            return this;
        }

        public ConfigBuilder setFirstActivityStartCost(String firstActivityInstanceName, long startCost) {
            // Both the name and the cost are set together, and only while both are still unset.
            // After one call stores a non-empty name or a nonzero cost, later calls are ignored.
            if (TextUtils.isEmpty(warnSdkConfig.mManualFirstActivityInstanceName)
                    && warnSdkConfig.mManualFirstActivityStartCost == 0L) {
                warnSdkConfig.mManualFirstActivityInstanceName = firstActivityInstanceName;
                warnSdkConfig.mManualFirstActivityStartCost = startCost;
            }
            return this;
        }

        public ConfigBuilder setInitPosition(int initPosition) {
            switch (initPosition) {
                case 0:
                    warnSdkConfig.mInitPosition = 0;
                    break;
                case 1:
                    warnSdkConfig.mInitPosition = 1;
                    break;
                // Any value other than 0 or 1 is logged and the previous position is kept.
                default:
                    VLog.d(TAG, "set init position error, value: " + initPosition);
                    break;
            }
            return this;
        }

        /**
         * 设置需要过滤的URL后缀，列表为不上报的URL后缀<br/>
         * 默认为webp", "png", "gif", "jpeg", "jpg", "svg", "bmp", "iff", "ilbm", "tiff", "tif", "mng", "xpm", "psd", "sai", "psp", "ufo", "xcf", "pcx", "ppm", "ps", "eps", "pdf", "ai", "fh", "swf", "fla", "wmf", "dxf", "cgm"
         */
        public ConfigBuilder setNetSuffixBlackList(List<String> suffixList) {
            // A null or empty list turns suffix filtering off, because isSuffixInBlackList then
            // returns false.
            warnSdkConfig.mNetSuffixBlackList = suffixList;
            return this;
        }

        /**
         * 设置需要过滤的host，列表为不上报的host
         */
        public ConfigBuilder setNetHostBlackList(List<String> hostList) {
            // The list is stored as given, and a null or empty list turns host filtering off.
            warnSdkConfig.mNetHostBlackList = hostList;
            return this;
        }

        public ConfigBuilder enableDebugMode() {
            // Only changes LogX recording and leaves mIsDebug as it is; setDebugMode sets that
            // flag.
            LogX.forceRecordLog();
            return this;
        }

        public ConfigBuilder setAppContext(Context appContext) {
            warnSdkConfig.mAppContext = appContext;
            return this;
        }

        public ConfigBuilder setDebugMode(boolean isDebug) {
            warnSdkConfig.mIsDebug = isDebug;
            return this;
        }

        public ConfigBuilder setIBusinessInfoCallback(IBusinessInfoCallback businessInfoCallback) {
            warnSdkConfig.mBusinessInfoCallback = businessInfoCallback;
            return this;
        }

        public ConfigBuilder setIUserConfigCallback(IUserConfigCallback userConfigCallback) {
            warnSdkConfig.mIUserConfigCallback = userConfigCallback;
            return this;
        }

        public ConfigBuilder setIWarnIdentifierCallback(IWarnIdentifierCallback warnBaseInfo) {
            warnSdkConfig.mIdentifierCallback = warnBaseInfo;
            return this;
        }

        public ConfigBuilder setMethodTraceBufferSize(int methodTraceBufferSize) {
            // Stored without any range check.
            warnSdkConfig.mMethodTraceBufferSize = methodTraceBufferSize;
            return this;
        }

        public ConfigBuilder setReportType(int reportType) {
            // Values other than 0 and 1 are silently ignored, so the previous type stays in place.
            if (reportType == 0 || 1 == reportType) {
                warnSdkConfig.mReportType = reportType;
            }
            return this;
        }

    }
}
