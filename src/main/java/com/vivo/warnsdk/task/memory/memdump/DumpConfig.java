/*
 * Builds and caches the directory paths for heap dumps and analysis reports. One shared instance
 * is created lazily, or supplied by the caller, and computes a root under the app cache directory.
 * The static getters derive the hprof and report folders from that root. Each path is computed
 * once and then reused for the life of the process.
 */
package com.vivo.warnsdk.task.memory.memdump;

import android.content.Context;

import com.vivo.warnsdk.manager.SdkManager;
import com.vivo.warnsdk.utils.BaseInfoUtils;
import com.vivo.warnsdk.utils.LogX;

import java.io.File;

public class DumpConfig {
    private static final String WARN_DIR = "warn_sdk";
    private static final String HPROF_DIR = "hprof";
    private static final String REPORT_DIR = "report";
    private Context mContext;
    private static DumpConfig sDumpConfig;
    private static final String TAG = "DumpConfig";

    /**
     * getRoot dereferences this context, so the SDK context must be non-null when the instance is
     * first built.
     */
    private DumpConfig() {
        mContext = SdkManager.getInstance().getContext();
    }

    /**
     * Derived from getRootDir on first call, giving "<root>/hprof"; later calls return the cached
     * string.
     */
    public static String getHprofDir() {
        if (mHprofDir != null) {
            return mHprofDir;
        }
        mHprofDir = getRootDir() + File.separator + HPROF_DIR;
        return mHprofDir;
    }

    public static String getReportDir() {
        if (mReportDir != null) {
            return mReportDir;
        }
        mReportDir = getRootDir() + File.separator + REPORT_DIR;
        return mReportDir;
    }

    private static String mRootDir;
    private static String mHprofDir;
    private static String mReportDir;

    /**
     * Once cached, the root is not recomputed, even if getTraceConfig(defaultConfig) later
     * installs another instance.
     */
    public static String getRootDir() {
        if (mRootDir != null) {
            return mRootDir;
        }
        mRootDir = getTraceConfig().getRoot();
        return mRootDir;
    }

    public static DumpConfig getTraceConfig() {
        if (sDumpConfig == null) {
            sDumpConfig = new DumpConfig();
        }
        return sDumpConfig;
    }

    /**
     * A null argument keeps or lazily creates the current instance, while a non-null one replaces
     * it.
     */
    public static DumpConfig getTraceConfig(DumpConfig defaultConfig) {
        if (defaultConfig == null) {
            return getTraceConfig();
        } else {
            sDumpConfig = defaultConfig;
            return sDumpConfig;
        }
    }

    /**
     * For example, a cache dir "<cache>" gives "<cache>/warn_sdk", and a hybrid app gets
     * "<cache>/warn_sdk/<process name>", so each process gets its own tree.
     */
    public String getRoot() {
        String rootPath = mContext.getCacheDir().getAbsolutePath() + File.separator + WARN_DIR;
        if (BaseInfoUtils.isHybridApp(mContext)) {
            rootPath = rootPath + File.separator + BaseInfoUtils.getCurrentProcessName();
            LogX.d(TAG, "adapter path : " + rootPath);
        }
        return rootPath;
    }
}
