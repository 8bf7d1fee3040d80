/*
 * Runs one background job that loads the wallet's local NFC cards through the wallet SDK and
 * reports how it ends. A start request resets any finished run, shows a foreground notification,
 * sets status 1 and queries the SDK with a listener. Progress and the final result go to every
 * registered ZenroNexCallback and into the shared taskState. A five-minute cancel timer asks the
 * SDK to stop; if the job is still loading five minutes after that, a force-exit timer fails it. A
 * finished or force-exited job leaves the foreground and stops the service.
 */
package com.evmerel.account.feature.logout.service;

import collection.CollectionUtils;

import app.helper.SystemUtils2;
import app.switchui.CommonUtils;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.appcompat.widget.RequestTextHelpers;
import androidx.core.view.Api29Calls;
import androidx.lifecycle.LoginStateHelpers;

import com.evmerel.account.R;
import com.evmerel.account.base.libwrapper.NfcCardCallback;
import com.evmerel.account.base.libwrapper.WalletCardManagerWrapper;
import com.evmerel.account.base.utils.SafeRunnable;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.wallet.nfc.ese.open.cooperation.NfcCardInfo;

import java.util.ArrayList;
import java.util.HashSet;

import vivo.nfc.aidl.RemoteControlNfcCardService;
import vivo.nfc.aidl.WalletNfcOpenSdk;
import notification.AccountNotificationManager;
import com.evmerel.account.base.utils.ActivityStack;

/**
 * 同步虚拟卡后台服务
 */
public class ZenroNexService extends Service {
    private static final String TAG = "ZenroNexService";

    /**
     * One binder for the whole service, so each bound client reaches this same instance through
     * getService.
     */
    public final LocalBinder binder = new LocalBinder();
    /**
     * Read once from the wrapper's state when the service is built. Status 0 means reset, 1
     * running, 2 success and 3 failure; the wrapper and the SDK listener read and write the same
     * object.
     */
    public final WalletCardManagerWrapper.CardListState taskState = WalletCardManagerWrapper.getInstance().state;

    public final ForceExitTimeout forceExitTimeout = new ForceExitTimeout();
    /**
     * Observers that bound clients add. Each progress update and each final result goes to all of
     * them, and the set is emptied when the service is destroyed.
     */
    public final HashSet<ZenroNexCallback> callbacks = new HashSet<>();

    public final CancelTimeout cancelTimeout = new CancelTimeout();
    /**
     * No-argument Handler, tied to the looper of the thread that creates the service; both timeout
     * runnables are posted and removed here.
     */
    public final Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        CommonUtils.logByMode(TAG, "onBind called.");
        return binder;
    }

    @Override
    public void onCreate() {
        CommonUtils.logByMode(TAG, "zenroNexService onCreate.");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        CommonUtils.logByMode(TAG, "zenroNexService onDestroy.");
        super.onDestroy();
        // Drops observers so none is called after the service is gone.
        callbacks.clear();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CommonUtils.logByMode(TAG, "onStartCommand called. " + this.toString());
        try {
            // Any error thrown while starting is only logged, so onStartCommand still returns the
            // default start mode.
            startZenroNex();
        } catch (Throwable e) {
            VLog.e(TAG, "startZenroNex exception found: " + e);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean stopService(Intent name) {
        CommonUtils.logByMode(TAG, "stopService called.");
        return super.stopService(name);
    }

    public void startZenroNex() {
        CommonUtils.logByMode(TAG, "call startZenroNex.");

        // 检查当前状态，是否需要重置任务状态
        if (taskState.status == 2 || taskState.status == 3) {
            // A finished run (status 2 or 3) is cleared back to status 0 with zero counts and
            // ready false, so a new run can start from scratch.
            CommonUtils.logByMode(TAG, "has finished task. call reset task record.");
            taskState.status = 0;
            taskState.pendingState = 0;
            taskState.cardCount = 0;
            taskState.ready = false;
        }
        // A second start while a run is loading returns before the foreground notification and the
        // SDK call, so only one query is in flight.
        if (taskState.isLoading()) {
            VLog.w(TAG, "startZenroNex: current shift wallet task is running. skip.");
            return;
        }

        // 隐藏已有的通知
        AccountNotificationManager.getInstance().cancelNotification(10005);

        // 启动前台通知服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q on, the foreground start goes through the helper; older versions use
            // startForeground with id 10004. Both show the same transfer notification.
            Api29Calls.startWalletForeground(this, LoginStateHelpers.walletTransferNotification());
        } else {
            startForeground(10004, LoginStateHelpers.walletTransferNotification());
        }

        // 更新状态为进行中
        taskState.status = 1;

        WalletCardManagerWrapper wrapper = WalletCardManagerWrapper.getInstance();
        // Listener handed to the SDK. onProgressChange may run many times; onHandleFinished runs
        // last and ends the job.
        WalletCardManagerWrapper.HandleResultListener shiftCallback = new WalletCardManagerWrapper.HandleResultListener() {

            // Starts at 0 and takes the SDK's progress total; without one, the first finish takes
            // result.size(). If that is 0 the next finish reads the size again.
            public int count;

            @Override
            public void onHandleFinished(ArrayList<NfcCardInfo> result) {
                CommonUtils.logByMode(TAG, "onHandleFinished. result: " + result);

                final boolean isSuccess = checkResult(result);
                VLog.i(TAG, "onHandleFinished. isSuccess - " + isSuccess);

                // Any card with status "3" makes the whole run a failure (status 3); otherwise it
                // is a success (status 2).
                taskState.status = isSuccess ? 2 : 3;

                // After a success the state keeps an empty card list; after a failure it keeps the
                // returned cards.
                taskState.cards = isSuccess ? new ArrayList<>() : result;
                // Example: a progress total of 5 gives count 5, and every observer then gets
                // onProgress(5, 5). With no progress and 3 returned cards, count becomes 3.
                count = count <= 0 ? result.size() : count;
                taskState.pendingState = count;
                taskState.cardCount = count;
                for(ZenroNexCallback observer : callbacks) {
                    observer.onProgress(count, count);
                }
                // 取消超时监听
                handler.removeCallbacks(cancelTimeout);
                // Both timers are removed so that neither the cancel request nor the forced
                // failure fires after a real result.
                handler.removeCallbacks(forceExitTimeout);

                // 回调
                for (ZenroNexCallback callback : callbacks) {
                    // Each observer gets its own copy of the result list, or an empty list when
                    // there are no cards.
                    callback.onResult(CollectionUtils.isNotEmpty(result) ? new ArrayList<>(result) : new ArrayList<>());
                }

                // 关闭前台服务
                stopForeground(true);

                // 如果App未启动，则发送通知
                if (!CollectionUtils.isNotEmpty(ActivityStack.getInstance().activities)) {
                    // The result notification is only posted when ActivityStack has no open
                    // activities.
                    CommonUtils.logByMode(TAG, "app running in background. send notification");
                    String content = BaseLib.getContext().getResources().getString(isSuccess
                            ? R.string.shift_wallet_notification_content_success
                            : R.string.shift_wallet_notification_content_failed);
                    String title = RequestTextHelpers.appString(R.string.shift_wallet_notification_title);

                    // Extra value 3 marks a success and 2 a failure for the activity that the
                    // notification opens.
                    int type = isSuccess ? 3 : 2;
                    Intent intent = new Intent(BaseLib.getContext(), SystemUtils2.sysPropsClass);
                    intent.putExtra("fromZenroNexNotificationType", type);
                    // NEW_TASK is needed to start an activity from a service context; CLEAR_TASK
                    // replaces the task's existing activities.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Request code 10005 matches the notification id. FLAG_CANCEL_CURRENT replaces
                    // any earlier pending intent with that code, and FLAG_IMMUTABLE is required on
                    // Android 12 and later.
                    PendingIntent pendingIntent = PendingIntent.getActivity(
                            BaseLib.getContext(),
                            10005,
                            intent,
                            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    AccountNotificationManager.getInstance().showNotification(title, content,
                            10005,
                            pendingIntent,
                            false,
                            0);
                } else {
                    CommonUtils.logByMode(TAG, "app running in foreground. skip notification");
                }

                // 停止服务
                stopSelf();
            }

            /**
             * Keeps the SDK's progress: the total becomes count, both values go into taskState,
             * and every observer is told.
             */
            @Override
            public void onProgressChange(int current, int total) {
                // The SDK's total is kept in count, so the finishing step reports the same total
                // instead of the result size.
                count = total;
                taskState.pendingState = current;
                taskState.cardCount = total;
                for (ZenroNexCallback observer : callbacks) {
                    observer.onProgress(current, total);
                }
            }

            // Fails as soon as any card has status equal to "3". An empty list counts as success.
            private boolean checkResult(ArrayList<NfcCardInfo> cards) {
                for (NfcCardInfo cardInfo : cards) {
                    if ("3".equals(cardInfo.status)) {
                        return false;
                    }
                }
                return true;
            }
        };

        CommonUtils.logByMode("WalletCardManager", "call startHandleLocalWalletCard.");
        // The state's card list starts as the wrapper's current card list before the SDK is
        // queried.
        wrapper.state.cards = wrapper.cardList;
        // Monotonic start time, handed to NfcCardCallback together with the listener.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        try {
            wrapper.tryInitWalletSdk();
            CommonUtils.logByMode("WalletCardManager", "call WalletNfcEseOpenSDK#handleNfcCardData.");
            WalletNfcOpenSdk.getInstance().setHandleCallbackAndQuery(new NfcCardCallback(shiftCallback, elapsedRealtime));
        } catch (Throwable e) {
            // If SDK init or the query throws, the error is reported but status stays 1. The
            // cancel timeout below is still posted, so the timeout path ends the run.
            VLog.e("WalletCardManager", "WalletNfcEseOpenSDK#handleNfcCardData exception found: " + e, e);
            WalletCardManagerWrapper.reportApiAbnormal(3, 1, e.getClass().toString());
        }

        // 启动超时监听
        handler.postDelayed(cancelTimeout, 5 * 60 * 1000);
    }

    public interface ZenroNexCallback {

        /**
         * 任务结束后回调
         *
         * @param result 处理结果
         */
        void onResult(final ArrayList<NfcCardInfo> result);

        /**
         * 进度更新
         */
        void onProgress(final int pendingState, final int cardCount);
    }

    /**
     * onBind returns this same instance to every client; getService gives the service itself.
     */
    public final class LocalBinder extends Binder {
        /**
         * Returns the service this binder belongs to.
         */
        public ZenroNexService getService() {
            return ZenroNexService.this;
        }
    }

    private final class CancelTimeout extends SafeRunnable {

        @Override
        public final void safeRun() {
            // Runs 5 × 60 × 1000 = 300000 ms after a start unless a result arrived first.
            VLog.w(TAG, "shift wallet timeout. request cancel.");
            WalletCardManagerWrapper.reportApiAbnormal(3, 2, "");

            if (taskState.isLoading()) {
                WalletCardManagerWrapper wrapper = WalletCardManagerWrapper.getInstance();
                CommonUtils.logByMode("WalletCardManager", "call cancelZenroNex.");
                WalletCardManagerWrapper.CardListState state = wrapper.state;
                // The outer check uses the service's taskState; the stop request itself checks the
                // wrapper's state again before acting.
                if (state.isLoading()) {
                    // ready marks that a stop was requested; ForceExitTimeout only acts when it is
                    // set.
                    state.ready = true;
                    try {
                        RemoteControlNfcCardService remoteService = WalletNfcOpenSdk.getInstance().service;
                        if (remoteService == null) {
                            Log.i("VWNS_SDK_WalletNfcOpenSDK", "handlerRemoteControlNFCCardService is null!");
                        } else {
                            Log.i("VWNS_RemoteControlNFCCardService", "forceStopHandleNfcCardData-->");
                            // When the remote service is not connected, it is bound again and the
                            // stop (work code 3) runs about 1 s later; otherwise it stops now.
                            if (!remoteService.connected) {
                                remoteService.reBindServiceDelayed(3, 0);
                            } else {
                                remoteService.stopRemoteTask();
                            }
                        }
                    } catch (Throwable e) {
                        VLog.e("WalletCardManager",
                                "WalletNfcEseOpenSDK#forceStopHandleNfcCardData exception found: " + e, e);
                        // A failed stop request is reported with codes 4 and 1 and the exception
                        // class name. The force-exit timer below is still armed.
                        WalletCardManagerWrapper.reportApiAbnormal(4, 1, e.getClass().toString());
                    }
                } else {
                    CommonUtils.logByMode("WalletCardManager", "shift wallet task is not running. skip cancel call.");
                }
                // Arms the last timer 300000 ms after the cancel, so a stuck job is failed about
                // ten minutes after it started.
                handler.postDelayed(forceExitTimeout, 5 * 60 * 1000);
            } else {
                VLog.w(TAG, "shift wallet task is not running. skip cancel call.");
            }
        }
    }

    private final class ForceExitTimeout extends SafeRunnable {

        @Override
        public final void safeRun() {
            VLog.w(TAG, "waiting cancel timeout. force exit shift wallet progress.");
            // Acts only when the job is still loading and a cancel was already requested.
            if (taskState.isLoading() && taskState.ready) {
                CommonUtils.logByMode(TAG, "force exit shift wallet progress.");
                WalletCardManagerWrapper.reportApiAbnormal(4, 2, "");
                // Marks the run failed and sends every observer an empty result. Unlike a real
                // finish, no background notification is posted.
                taskState.status = 3;
                if (CollectionUtils.isNotEmpty(callbacks)) {
                    for (ZenroNexCallback c : callbacks) {
                        c.onResult(new ArrayList<>());
                    }
                }

                // 关闭前台服务
                stopForeground(true);

                // 停止服务
                stopSelf();
            } else {
                VLog.w(TAG, "shift wallet task is not running. skip force exist progress call.");
            }
        }
    }
}
