/*
 * Finishes one card-list request once the wallet SDK returns card data. It measures the time since
 * dataCallback.startTime, then logs and reports that time with the result size. Next it checks
 * whether the request's timeout task has already marked a timeout. If not, it cancels that timeout
 * task on the main handler, stores one copy of the result in the WalletCardManagerWrapper
 * singleton and hands a second copy to the request callback.
 */
package com.evmerel.account.base.libwrapper;

import android.os.SystemClock;

import collection.CollectionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.SafeRunnable;
import app.switchui.CommonUtils;

import java.util.ArrayList;

public final class CardListRequestTask extends SafeRunnable {

    public final NfcCardDataCallback dataCallback;
    public final ArrayList result;

    public CardListRequestTask(NfcCardDataCallback dataCallback, ArrayList result) {
        this.dataCallback = dataCallback;
        this.result = result;
    }

    @Override
    public final void safeRun() {
        long endTime = SystemClock.elapsedRealtime();
        // elapsedRealtime is monotonic, so the cost in milliseconds is not skewed by wall-clock
        // changes, provided startTime came from the same clock.
        long cost = endTime - dataCallback.startTime;
        CommonUtils.logByMode("CardListRequest", "WalletNfcEseOpenSDK getNfcCardData result: " + result + "; cost: " + cost);
        // A null or empty result is reported as size 0.
        int size = 0;
        if (CollectionUtils.isNotEmpty(result)) {
            size = result.size();
        }
        WalletCardManagerWrapper.reportCardListCost(1, size, cost);
        WalletCardManagerWrapper.CardListRequest request = dataCallback.outer;
        // When timedOut is already set, the result is only logged and neither cached nor passed to
        // the callback.
        if (!request.timeoutTask.timedOut) {
            CommonUtils.logByMode("CardListRequest", "request wallet card done. callback result. cost: " + cost);

            // 取消超时任务
            MainHandlerHolder.getMainHandler().removeCallbacks(request.timeoutTask);

            // 缓存和回调均使用结果列表的副本
            ArrayList cards = result != null ? result : new ArrayList();
            WalletCardManagerWrapper.getInstance().cardList = new ArrayList<>(cards);
            request.callback.onCardsReceived(new ArrayList<>(cards));
        } else {
            CommonUtils.logByMode("CardListRequest", "request wallet card done. check timeout, skip callback. cost: " + cost);
        }
    }
}
