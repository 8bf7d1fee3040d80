/*
 * Samples this process's memory on a background HandlerThread while the app is in the foreground
 * and escalates to a one-time heap dump and leak report once usage stays high. start() validates
 * the monitor settings, starts the thread and posts mTaskRunnable after intervalSeconds. Each run
 * either reports a PSS snapshot and re-posts itself through rePostTask(), or starts MemoryDump and
 * stops re-posting. Foreground and background callbacks resume and pause the loop through the
 * shared handler. Once a dump has begun, mIsHeapDumped freezes pause and resume until the dump
 * callbacks call stop().
 */
package com.vivo.warnsdk.task.memory;

import android.app.Activity;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.warnsdk.report.DataReporter;
import com.vivo.warnsdk.config.WarnConfigManager;
import com.vivo.warnsdk.manager.SdkManager;
import com.vivo.warnsdk.task.BaseTask;
import com.vivo.warnsdk.task.lifecycle.ActivityLifecycleListener;
import com.vivo.warnsdk.task.lifecycle.AppForegroundListener;
import com.vivo.warnsdk.task.memory.memdump.DumpConfig;
import com.vivo.warnsdk.task.memory.memdump.MemoryDump;
import com.vivo.warnsdk.task.memory.memdump.analysis.IPCReceiver;
import com.vivo.warnsdk.utils.AsyncThreadTask;
import com.vivo.warnsdk.utils.CommonUtil;
import com.vivo.warnsdk.utils.LogX;

import java.util.HashMap;

public class MemoryTask extends BaseTask {
    private ActivityLifecycleListener mActivityLifecycleListener = null;
    private AppForegroundListener mAppForegroundListener = null;
    private HandlerThread mMemoryThread = new HandlerThread("memoryThread", Process.THREAD_PRIORITY_BACKGROUND);
    private Handler mWorkHandler;
    private static final String SUB_TAG = "MemoryTask";
    /**
     * Consecutive samples at or above usageThreshold, reset to 0 by any lower sample.
     */
    private int mOverCount;
    /**
     * Set once analysisHeap() starts a dump; this class never clears it.
     */
    private boolean mIsHeapDumped;
    /**
     * One sampling pass; it re-queues itself only through statisticsReport(), so the dump branch
     * ends the periodic loop.
     */
    private CancelRunnable mTaskRunnable = new CancelRunnable() {

        @Override
        public void run() {
            if (isCanceled) {
                isTaskPosted = false;
                return;
            }

            if (!isCanWork()) {
                stop();
                return;
            }
            if (mMonitorInfo == null || isPaused()) {
                isTaskPosted = false;
                return;
            }

            // With overCountEnabled false the counter stays 0, so isMaxTimesOverCount() is false
            // (maxOverCount is at least 1 after checkInfo) and no dump is attempted.
            if (mMonitorInfo.overCountEnabled) {
                int usage = MemoryUtils.getCurrentMemUsage();
                LogX.d(SUB_TAG, "memory usage is " + usage);
                // Example with usageThreshold 90 and maxOverCount 2: samples 92 then 95 give a
                // count of 2 and a dump is tried, while 92, 80, 95 resets to 0 and ends at 1.
                if (usage >= mMonitorInfo.usageThreshold) {
                    ++mOverCount;
                } else {
                    mOverCount = 0;
                }
            }

            if (dumpEnableCheck()) {
                analysisHeap();
            } else {
                statisticsReport();
            }
        }
    };

    /**
     * Carries flags that the sampling pass reads and updates; isTaskPosted drops to false when a
     * pass exits early without re-posting.
     */
    public abstract static class CancelRunnable implements Runnable {
        public boolean isCanceled = false;
        public boolean isTaskPosted = true;

        private CancelRunnable() {
        }
    }

    public MemoryTask() {
    }

    @Override
    public String getTaskName() {
        return "memory";
    }


    @Override
    public void start() {
        if (!isCanWork()) {
            return;
        }
        if (isStarted()) {
            return;
        }
        super.start();
        if (mMonitorInfo == null) {
            return;
        }
        // Runs before any interval or threshold is read, so later code sees values inside
        // checkInfo's ranges.
        checkInfo();
        if (SdkManager.getInstance().getContext() == null) {
            return;
        }

        // The Handler can only be created once the thread is alive and has a Looper.
        if (!mMemoryThread.isAlive()) {
            mMemoryThread.start();
            mWorkHandler = new Handler(mMemoryThread.getLooper());
        }

        mAppForegroundListener = new AppForegroundListener() {

            @Override
            public void onAppForeground(Activity activity) {
                LogX.d("memory onAppForeground resume");
                tryResume(1);
            }

            @Override
            public void onAppBackground(Activity activity) {
                LogX.d("memory onAppBackground pause");
                pause(1);
            }

            public void onActivityChanged(Activity activity) {

            }
        };

        mActivityLifecycleListener = WarnConfigManager.getInstance().getActivityLifecycleListener();
        if (mActivityLifecycleListener == null) {
            return;
        }
        // Registered before the foreground check, so later foreground and background changes still
        // reach this task.
        mActivityLifecycleListener.registerListener(mAppForegroundListener);
        if (!mActivityLifecycleListener.isAppForeground()) {
            LogX.d("BaseTask", "memoryTask ：app is background");
            return;
        }

        if (mWorkHandler != null) {
            // Seconds become milliseconds: the default 120 gives a first sample after 120000 ms.
            mWorkHandler.postDelayed(mTaskRunnable, mMonitorInfo.intervalSeconds * 1000);
        }
    }

    @Override
    public void pause(int pauseType) {
        if (!isStarted()) {
            return;
        }
        // During a heap dump, going to the background must not clear the handler, because the
        // dump's callbacks are given the same handler.
        if (mIsHeapDumped) {
            return;
        }
        // Removing every callback and message also cancels a pending sampling pass.
        super.pause(pauseType);
        if (mWorkHandler != null) {
            mWorkHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void tryResume(int pauseType) {
        if (!isStarted()) {
            return;
        }
        if (!isPaused()) {
            return;
        }

        if (mIsHeapDumped) {
            return;
        }

        super.tryResume(pauseType);
        // super.tryResume may leave the task paused, so the loop is re-posted only when it
        // actually ended the pause.
        if (!isPaused()) {
            rePostTask();
        }
    }

    /**
     * Hands the re-post to AsyncThreadTask.executeToUI; the pause state is checked again when the
     * Runnable runs, and pending work is cleared first so only one sampling pass is queued.
     */
    private void rePostTask() {
        AsyncThreadTask.getInstance().executeToUI(new Runnable() {
            @Override
            public void run() {
                if (isPaused()) {
                    return;
                }
                if (mWorkHandler != null) {
                    mWorkHandler.removeCallbacksAndMessages(null);
                    LogX.d("BaseTask", "memory task will call after delay: " + mMonitorInfo.intervalSeconds * 1000);
                    mWorkHandler.postDelayed(mTaskRunnable, mMonitorInfo.intervalSeconds * 1000);
                }
            }
        });
    }

    public boolean isMaxTimesOverCount() {
        return mOverCount >= mMonitorInfo.maxOverCount;
    }

    /**
     * True only with strictly more than 5 GB free under the dump root directory.
     */
    public boolean isSpaceEnough() {
        float spaceGB = CommonUtil.getSpaceInGB(DumpConfig.getRootDir());
        return spaceGB > 5;
    }

    @Override
    public void stop() {
        super.stop();

    }

    @Override
    public void releaseOnUiThread() {
        if (mActivityLifecycleListener != null) {
            mActivityLifecycleListener.unregisterListener(mAppForegroundListener);
        }
        mActivityLifecycleListener = null;
        mAppForegroundListener = null;

        // After this, mMemoryThread is null and no new thread is created, so this task cannot run
        // again.
        if (mMemoryThread != null) {
            mMemoryThread.quit();
        }
        mMemoryThread = null;
        mWorkHandler = null;
    }

    /**
     * Debug.MemoryInfo reports PSS values in kilobytes; getTotalPss() sums all categories.
     */
    private void statisticsReport() {
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        LogX.d(SUB_TAG, "memory，" + "totalPss:" + memoryInfo.getTotalPss() + " nativePass:" + memoryInfo.nativePss + " dalvikPss:" + memoryInfo.dalvikPss + " otherPss:" + memoryInfo.otherPss);
        com.vivo.warnsdk.task.memory.MemoryInfo info = new com.vivo.warnsdk.task.memory.MemoryInfo();
        info.mRecordTime = System.currentTimeMillis();
        info.mTotalPss = memoryInfo.getTotalPss();
        info.mNativePss = memoryInfo.nativePss;
        info.mDalvikPss = memoryInfo.dalvikPss;
        info.mOtherPss = memoryInfo.otherPss;
        // Without a listener the activity name keeps its default in MemoryInfo.
        if (mActivityLifecycleListener != null) {
            info.mActivityName = CommonUtil.extractClassName(mActivityLifecycleListener.getCurrentActivityName());

        }
        DataReporter.reportObject("memory", info);
        // This is the only place a normal sampling pass schedules the next one.
        rePostTask();
    }

    private void checkInfo() {
        // Each setting outside its inclusive range is replaced by a default: interval 10 to 1000
        // seconds, otherwise 120.
        if (mMonitorInfo.intervalSeconds < 10 || mMonitorInfo.intervalSeconds > 1000) {
            mMonitorInfo.intervalSeconds = 2 * 60;
        }

        if (mMonitorInfo.sampleLimit < 1 || mMonitorInfo.sampleLimit > 100) {
            mMonitorInfo.sampleLimit = 10;
        }

        if (mMonitorInfo.maxOverCount < 1 || mMonitorInfo.maxOverCount > 10) {
            mMonitorInfo.maxOverCount = 2;
        }

        if (mMonitorInfo.usageThreshold < 1 || mMonitorInfo.usageThreshold > 100) {
            mMonitorInfo.usageThreshold = 90;
        }
    }

    private boolean dumpEnableCheck() {
        // 检查次数
        if (!isMaxTimesOverCount()) {
            return false;
        }

        // 检查版本
        if (!isVersionPermit()) {
            return false;
        }

        //空间
        if (!isSpaceEnough()) {
            return false;
        }

        return true;
    }

    /**
     * Always returns true; the outcome arrives through the callbacks, and both success and error
     * end with onDumpEnd().
     */
    private boolean analysisHeap() {
        reportDumpStatus("StartDump", null);
        MemoryDump.getInstance().start(SdkManager.getInstance().getContext(), new IPCReceiver.ReceiverCallback() {
            @Override
            public void onSuccess() {
                reportDumpStatus("AnalyzeSuccess", null);
                MemoryInfoReporter memoryInfoReporter = new MemoryInfoReporter();
                boolean result = memoryInfoReporter.report();
                LogX.d(SUB_TAG, "memory info reported, result : " + result);
                // The status carries the report result as text, "true" or "false".
                reportDumpStatus("ReportEnd", result + "");
                onDumpEnd();
            }

            @Override
            public void onStatusChange(String status) {
                reportDumpStatus(status, null);
            }

            @Override
            public void onError(String msg) {
                LogX.e(SUB_TAG, msg);
                reportDumpStatus("AnalyzeFail", msg);
                onDumpEnd();
            }

        }, mWorkHandler);
        mIsHeapDumped = true;
        return true;
    }

    private void onDumpEnd() {
        MemoryDump.getInstance().release();
        stop();
    }

    /**
     * Allows dumps only up to API level 29.
     */
    private boolean isVersionPermit() {
        int buildSdk = Build.VERSION.SDK_INT;
        if (buildSdk > 29) {
            LogX.e(SUB_TAG, "android version is no support : " + buildSdk);
            return false;
        }
        return true;
    }

    /**
     * The "msg" key is added only for non-empty text, while "status" is always sent.
     */
    private void reportDumpStatus(String status, String msg) {
        HashMap<String, String> info = new HashMap<>();
        if (!TextUtils.isEmpty(msg)) {
            info.put("msg", msg);
        }
        info.put("status", status);
        DataReporter.reportMap("dumpStatus", info);
    }
}
