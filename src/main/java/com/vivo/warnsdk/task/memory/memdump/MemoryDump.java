/*
 * Takes a heap dump while keeping the app paused only briefly. Native code suspends the VM and
 * forks; the child writes an hprof file and exits, while the parent resumes and waits for the
 * child on a separate thread. A file observer reports when the dump is written. On the work
 * handler, the 30 s dump timeout is then cancelled and, if the app is in the foreground, an
 * analysis service is bound under a 60 s timeout. The instance acts as its own callback,
 * cancelling the analysis timeout before forwarding results to the caller's callback.
 */
package com.vivo.warnsdk.task.memory.memdump;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.warnsdk.report.EventReporter;
import com.vivo.warnsdk.config.WarnConfigManager;
import com.vivo.warnsdk.task.lifecycle.ActivityLifecycleListener;
import com.vivo.warnsdk.task.memory.memdump.analysis.HeapAnalyzeService;
import com.vivo.warnsdk.task.memory.memdump.analysis.IPCReceiver;
import com.vivo.warnsdk.utils.CommonUtil;
import com.vivo.warnsdk.utils.LogX;

import java.util.HashMap;

public class MemoryDump implements DumpFileObserver.DumpFileListener, IPCReceiver.ReceiverCallback {

    private static final String TAG = "MemoryDump";
    private Context mContext;
    /**
     * Holds the load result, so the native library is retried on later starts only while loading
     * has failed.
     */
    private boolean mSoLoaded;
    private DumpFileObserver mDumpFileObserver;
    private static final int DELAY_TIME_ANALYZE = 60 * 1000;
    private static final int DELAY_TIME_DUMP = 30 * 1000;
    /**
     * Set before the work is posted, so a second start is rejected even if the first one failed
     * later; only forceStart clears it.
     */
    private boolean mHasDump;

    public MemoryDump() {

    }

    /**
     * The holder class creates the instance on first access, using JVM class initialisation.
     */
    public static MemoryDump getInstance() {
        return Holder.instance;
    }

    private IPCReceiver.ReceiverCallback mReceiverCallback;

    public static class Holder {
        @SuppressLint("StaticFieldLeak")
        private static MemoryDump instance = new MemoryDump();

        private Holder() {
        }
    }

    private volatile Handler mWorkHandler;

    /**
     * A null config keeps whatever DumpConfig is current, or the lazily created default.
     */
    public void start(Context context, IPCReceiver.ReceiverCallback callback, Handler workHandler) {
        start(context, null, callback, workHandler);
    }

    public void forceStart(final Context context, IPCReceiver.ReceiverCallback callback, Handler workHandler) {
        mHasDump = false;
        start(context, null, callback, workHandler);
    }

    /**
     * The callback is stored first so that even the argument checks can report through it.
     * Everything after the guards runs on the work handler, in this order: native setup, then
     * config and files, then the dump.
     */
    public void start(final Context context, final DumpConfig dumpConfig, IPCReceiver.ReceiverCallback callback, Handler workHandler) {
        mReceiverCallback = callback;
        if (context == null) {
            callbackError("context is null");
            return;
        }
        if (workHandler == null) {
            callbackError("workHandler is null");
            return;
        }

        this.mWorkHandler = workHandler;

        if (mHasDump) {
            callbackError("start more than once");
            return;
        }

        mHasDump = true;

        this.mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!initContext(context)) {
                    callbackError("initContext fail");
                    return;
                }
                initConfig(dumpConfig);
                doDump();
            }
        });
    }

    private void callbackError(String msg) {
        if (mReceiverCallback != null) {
            mReceiverCallback.onError(msg);
        }
    }

    /**
     * Order: the config is installed, then the heap folder is cleaned, then fresh files are built.
     */
    private void initConfig(DumpConfig dumpConfig) {
        DumpConfig.getTraceConfig(dumpConfig);
        HeapFile.getHeapFile().cleanFolder();
        HeapFile.getHeapFile().buildFiles();
    }

    /**
     * Returns false if the native library cannot be loaded or initForkDump throws; the context is
     * stored only on success.
     */
    private boolean initContext(Context context) {
        if (!mSoLoaded) {
            mSoLoaded = CommonUtil.loadLib("vivo-warnsdk-memdump");
        }
        if (!mSoLoaded) {
            // go on, but no memdump
            LogX.e(TAG, "soLoaded fail, no dump");
            return false;
        }

        try {
            initForkDump();
        } catch (Exception e) {
            LogX.e(TAG, "initForkDump fail, no dump");
            return false;
        }
        this.mContext = context;
        return true;
    }

    /**
     * Errors go through getReceiverCallback, which is this object, so onError also cancels any
     * pending analysis timeout.
     */
    private void doDump() {
        if (!isHeapFileValid()) {
            getReceiverCallback().onError("heapFile invalid");
            return;
        }

        String hprofPath = HeapFile.getHeapFile().getHprof().getPath();
        if (!dumpHeap(hprofPath)) {
            getReceiverCallback().onError("dumpHeap err");
        }
    }

    private boolean isHeapFileValid() {
        return HeapFile.getHeapFile().getHprof() != null
                && HeapFile.getHeapFile().getReport() != null;
    }

    /**
     * The observer and the dump timeout are armed before forking, so the child's write is caught.
     * A fork result of 0 means this is the child process; any other value is taken as the child's
     * pid in the parent.
     */
    private boolean dumpHeap(String hprofPath) {
        if (TextUtils.isEmpty(hprofPath)) {
            return false;
        }
        boolean isSucc = true;

        long startTime = SystemClock.uptimeMillis();
        final String path = hprofPath;
        startFileObserver(path);

        try {
            int ret = trySuspendVMThenFork();
            if (ret == 0) {
                //child process, do the job
                try {
                    LogX.d(TAG, "dump file path :" + path);
                    Debug.dumpHprofData(path);
                } catch (Exception e) {
                    LogX.e(TAG, "dumpHprofData error : " + e.getMessage());
                }
                LogX.d(TAG, "exit dump process");
                // Ends the child here, so it never returns into the parent's code paths.
                exitProcess();
            } else {
                //parent process, continue
                resumeVM();
                // waitPid blocks until the child ends, so it runs on its own thread rather than
                // holding up the work handler.
                final int childPid = ret;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        waitPid(childPid);
                    }
                }).start();
            }
        } catch (Exception e) {
            // Undoes startFileObserver: the timeout is removed and the observer is stopped.
            isSucc = false;
            mWorkHandler.removeCallbacks(mDumpTimeoutRunnable);
            stopDumpWatch();
            LogX.e(TAG, "dump error : " + e.getMessage());
        } finally {
            long cost = SystemClock.uptimeMillis() - startTime;
            LogX.d(TAG, "dump time cost:" + cost);
        }
        return isSucc;
    }

    /**
     * Reports failure if neither onSuccess nor onError arrives within 60 s of the service being
     * bound.
     */
    private final Runnable mAnaTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            getReceiverCallback().onError("analysis timeout");
        }
    };

    /**
     * Fires 30 s after the observer starts unless dumpFileFinish removes it first.
     */
    private final Runnable mDumpTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            stopDumpWatch();
            getReceiverCallback().onError("dump timeout");
        }
    };

    private void stopDumpWatch() {
        if (mDumpFileObserver != null) {
            mDumpFileObserver.stopWatching();
            mDumpFileObserver = null;
        }
    }

    private void startFileObserver(String observePath) {
        mDumpFileObserver = new DumpFileObserver(observePath, this);
        mDumpFileObserver.startWatching();
        mWorkHandler.postDelayed(mDumpTimeoutRunnable, DELAY_TIME_DUMP);
    }

    /**
     * Reposts to the work handler and checks the handler again inside, because release may clear
     * it before the posted runnable runs.
     */
    @Override
    public void dumpFileFinish() {
        if (mWorkHandler == null) {
            return;
        }

        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWorkHandler == null) {
                    return;
                }
                if (mDumpFileObserver != null) {
                    mDumpFileObserver.stopWatching();
                    mDumpFileObserver = null;
                }

                mWorkHandler.removeCallbacks(mDumpTimeoutRunnable);
                getReceiverCallback().onStatusChange("DumpSuccess");
                ActivityLifecycleListener listener = WarnConfigManager.getInstance().getActivityLifecycleListener();
                // In the background no analysis starts and only an event is reported, so the
                // caller sees "DumpSuccess" but neither onSuccess nor onError.
                if (listener != null && listener.isAppForeground()) {
                    String hprofPath = HeapFile.getHeapFile().getHprof().getPath();
                    String reportPath = HeapFile.getHeapFile().getReport().getPath();
                    if (!heapAnalysis(hprofPath, reportPath)) {
                        getReceiverCallback().onError("start heapAnalysis service err");
                    }
                } else {
                    LogX.e(TAG, "app in background, heapAnalysis no start");
                    HashMap<String, String> keyMap = new HashMap<String, String>();
                    keyMap.put("reason", "app in background");
                    EventReporter.reportEvent("analysisFail", keyMap);
                }
            }
        });

    }

    // ! The native method to exit
    private native void exitProcess();

    private native int trySuspendVMThenFork();

    private native void resumeVM();

    private native void waitPid(int pid);

    private native boolean initForkDump();

    public Context getContext() {
        return mContext;
    }

    public IPCReceiver.ReceiverCallback getReceiverCallback() {
        return this;
    }

    public Handler getWorkHandler() {
        return mWorkHandler;
    }


    /**
     * The analysis timeout is armed only when the bind reports success.
     */
    private boolean heapAnalysis(String hprof, String report) {
        final String targetHrpof = hprof;
        final String targetReport = report;

        final boolean isStarted = HeapAnalyzeService.bindService(mContext, targetHrpof, targetReport);

        if (isStarted) {
            autoExit();
        }
        return isStarted;
    }

    private void autoExit() {
        mWorkHandler.postDelayed(mAnaTimeoutRunnable, DELAY_TIME_ANALYZE);
    }

    @Override
    public void onSuccess() {
        if (mWorkHandler != null) {
            mWorkHandler.removeCallbacks(mAnaTimeoutRunnable);
        }
        if (mReceiverCallback != null) {
            mReceiverCallback.onSuccess();
        }
    }

    @Override
    public void onError(String error) {
        if (mWorkHandler != null) {
            mWorkHandler.removeCallbacks(mAnaTimeoutRunnable);
        }
        if (mReceiverCallback != null) {
            mReceiverCallback.onError(error);
        }
    }

    @Override
    public void onStatusChange(String status) {
        if (mReceiverCallback != null) {
            mReceiverCallback.onStatusChange(status);
        }
    }

    private void deleteHeapFile() {
        HeapFile.getHeapFile().delete();
    }

    /**
     * Clears references so that later posted work returns early, then deletes the heap files.
     * mHasDump stays set, so a later start is rejected unless forceStart is used.
     */
    public void release() {
        mContext = null;
        mWorkHandler = null;
        mReceiverCallback = null;
        if (mDumpFileObserver != null) {
            mDumpFileObserver.stopWatching();
            mDumpFileObserver = null;
        }
        deleteHeapFile();
    }
}
