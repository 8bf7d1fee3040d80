/*
 * Runs one wallet shift task as a foreground service and relays its progress and result to
 * listeners registered through the binder. Each start command first resets a finished task record
 * and ignores the call while a task is running. It then starts the shift through ZenroNexManager
 * and arms a 300000 ms timeout. On timeout it asks the manager to cancel and waits another 300000
 * ms; if the task is still running with cancel requested, it marks the task failed and hands
 * listeners an empty result. The service leaves the foreground state and stops itself once a
 * result is delivered.
 */
package com.evmerel.account.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.evmerel.account.base.app.AppForegroundChecker;
import com.evmerel.account.base.utils.ListUtils;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.wallet.ZenroNexManager;
import com.evmerel.account.utils.AccountInfoUtils;
import com.vivo.ic.VLog;
import com.vivo.wallet.nfc.ese.open.cooperation.NfcCardInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 转移账户钱包Service
 *
 */
public class ZenroNexService extends Service {
    private static final String TAG = "ZenroNexService";

    /**
     * 300000 ms is five minutes, counted from when startZenroNex posts the timeout.
     */
    private static final long TIMEOUT_SHIFT_CARD_OPERATION = 300000L;
    // 转移取消响应超时
    private static final long TIMEOUT_SHIFT_CARD_CANCEL_WAITING = 300000L;

    private final ZenroNexBinder mBinder = new ZenroNexBinder();

    /**
     * A set, so registering the same listener twice still gives one callback per event.
     */
    private final Set<ZenroNexListener> mListeners = new HashSet<>();
    /**
     * Task state is read from the manager rather than kept in this service; start, progress and
     * finish all update it.
     */
    private final ZenroNexManager.ZenroNexTaskRecord mTaskRecord =
            ZenroNexManager.getInstance().getTaskRecord();

    /**
     * Built with the service, which Android creates on the main thread, so both interrupters run
     * on the main looper.
     */
    private final Handler mHandler = new Handler();
    private final SafeRunnable mTaskTimeoutInterrupter = new SafeRunnable() {
        @Override
        public void safeRun() {
            VLog.w(TAG, "shift wallet timeout. request cancel.");
            ZenroNexManager.reportShiftEvent(3, 2);
            // Cancel is only requested for a running task; otherwise nothing further is scheduled.
            if (mTaskRecord.isRunning()) {
                ZenroNexManager.getInstance().cancelShift();
                // force exit if the cancel does not finish in time
                mHandler.postDelayed(mCancelTimeoutInterrupter, TIMEOUT_SHIFT_CARD_CANCEL_WAITING);
            } else {
                VLog.w(TAG, "shift wallet task is not running. skip cancel call.");
            }
        }
    };


    private final SafeRunnable mCancelTimeoutInterrupter = new SafeRunnable() {
        @Override
        public void safeRun() {
            VLog.w(TAG, "waiting cancel timeout. force exit shift wallet progress.");
            // Skips when the task finished meanwhile or no cancel was requested, so a late run
            // cannot overwrite a real result.
            if (!mTaskRecord.isRunning() || !mTaskRecord.isCancelRequested()) {
                VLog.w(TAG, "shift wallet task is not running. skip force exist progress call.");
                return;
            }
            VLog.d(TAG, "force exit shift wallet progress.");
            ZenroNexManager.reportShiftEvent(4, 2);
            // Records the task as unsuccessful and gives each listener an empty list, the same
            // shape as a normal result.
            mTaskRecord.setFinished(false);
            if (ListUtils.isNotEmpty(mListeners)) {
                for (ZenroNexListener listener : mListeners) {
                    listener.onZenroNexResult(new ArrayList<NfcCardInfo>());
                }
            }
            stopForeground(true);
            stopSelf();
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        VLog.d(TAG, "onBind called.");
        return mBinder;
    }

    @Override
    public void onCreate() {
        VLog.d(TAG, "zenroNexService onCreate.");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        VLog.d(TAG, "zenroNexService onDestroy.");
        super.onDestroy();
        // Listeners are dropped so the destroyed instance keeps no references to clients.
        mListeners.clear();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VLog.d(TAG, "onStartCommand called. " + toString());
        // Failures are only logged, not rethrown, and the default return value of Service is kept.
        try {
            startZenroNex();
        } catch (Throwable t) {
            VLog.e(TAG, "startZenroNex exception found: " + t);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean stopService(Intent name) {
        VLog.d(TAG, "stopService called.");
        return super.stopService(name);
    }

    private void startZenroNex() {
        VLog.d(TAG, "call startZenroNex.");

        // The reset comes first so a finished record does not block a new run. A running task
        // turns repeated starts into no-ops, so at most one shift runs at a time.
        if (mTaskRecord.isFinished()) {
            VLog.d(TAG, "has finished task. call reset task record.");
            mTaskRecord.reset();
        }

        if (mTaskRecord.isRunning()) {
            VLog.w(TAG, "startZenroNex: current shift wallet task is running. skip.");
            return;
        }

        AccountInfoUtils.cancelNotification(10005);
        // Goes foreground before the task starts.
        startForeground(10004, AccountInfoUtils.buildZenroNexNotification());
        mTaskRecord.start();

        ZenroNexManager.getInstance().startShift(new ZenroNexManager.ZenroNexTaskCallback() {
            private int mTotal;

            @Override
            public void onHandleFinished(List<NfcCardInfo> result) {
                VLog.d(TAG, "onHandleFinished. result: " + result);
                boolean isSuccess = true;
                // Any card with status "3" marks the whole shift as failed, and an empty list
                // counts as success. On failure every card in the result is stored as failed, not
                // only the status "3" ones.
                for (NfcCardInfo info : result) {
                    if ("3".equals(info.status)) {
                        isSuccess = false;
                        break;
                    }
                }
                VLog.d(TAG, "onHandleFinished. isSuccess - " + isSuccess);
                mTaskRecord.setFinished(isSuccess);
                if (isSuccess) {
                    mTaskRecord.setFailedCards(new ArrayList<NfcCardInfo>());
                } else {
                    mTaskRecord.setFailedCards(result);
                }

                // fall back to the result size when no progress was reported
                mTotal = mTotal > 0 ? mTotal : result.size();
                // Progress is forced to complete. Example: with no progress reports and 4 cards
                // the listeners see 4/4; with a last reported total of 6 they see 6/6 even if the
                // result holds 4 cards.
                mTaskRecord.updateProgress(mTotal, mTotal);
                for (ZenroNexListener listener : mListeners) {
                    listener.onZenroNexProgressChange(mTotal, mTotal);
                }
                // Both timeouts are removed so neither fires after the real result.
                mHandler.removeCallbacks(mTaskTimeoutInterrupter);
                mHandler.removeCallbacks(mCancelTimeoutInterrupter);
                for (ZenroNexListener listener : mListeners) {
                    // copy result. for safety
                    listener.onZenroNexResult(ListUtils.isNotEmpty(result)? new ArrayList<>(result) : new ArrayList<>());
                }
                stopForeground(true);
                // The result notification is sent only while the app is not in the foreground.
                if (!AppForegroundChecker.isAppForeground()) {
                    VLog.d(TAG, "app running in background. send notification");
                    AccountInfoUtils.sendZenroNexResultNotification(isSuccess);
                } else {
                    VLog.d(TAG, "app running in foreground. skip notification");
                }
                stopSelf();
            }

            @Override
            public void onProgressChange(int current, int total) {
                VLog.d(TAG, String.format("onProgressChange: current - %d; total - %d", current, total));
                // Remembers the total for onHandleFinished to report as complete.
                mTotal = total;
                mTaskRecord.updateProgress(current, total);
                for (ZenroNexListener listener : mListeners) {
                    listener.onZenroNexProgressChange(current, total);
                }
            }
        });
        // The timeout is armed only after startShift returns.
        mHandler.postDelayed(mTaskTimeoutInterrupter, TIMEOUT_SHIFT_CARD_OPERATION);
    }

    public interface ZenroNexListener {
        void onZenroNexProgressChange(int current, int total);
        void onZenroNexResult(List<NfcCardInfo> result);
    }

    /**
     * Gives bound clients direct access to add and remove listeners; null listeners are ignored.
     */
    public class ZenroNexBinder extends Binder {
        public void registerZenroNexListener(ZenroNexListener listener) {
            if (listener != null) {
                mListeners.add(listener);
            }
        }

        public void unregisterZenroNexListener(ZenroNexListener listener) {
            if (listener != null) {
                mListeners.remove(listener);
            }
        }
    }
}
