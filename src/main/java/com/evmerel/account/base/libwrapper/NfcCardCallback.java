/*
 * Handles the wallet SDK's card-data result for one request started at startTime. handleCardData
 * first posts a CardListCallbackTask to the main handler, which hands the list to the listener on
 * that thread. It then keeps going on the calling thread to build a monitoring report with the
 * card counts, the installed wallet app version code and the elapsed time. That report is sent
 * immediately.
 */
package com.evmerel.account.base.libwrapper;

import android.os.SystemClock;

import collection.CollectionUtils;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.vivo.ic.BaseLib;
import com.vivo.wallet.nfc.ese.open.cooperation.NfcCardInfo;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class NfcCardCallback {

    public final WalletCardManagerWrapper.HandleResultListener listener;
    public final long startTime;

    public NfcCardCallback(WalletCardManagerWrapper.HandleResultListener listener, long startTime) {
        this.listener = listener;
        this.startTime = startTime;
    }

    public final void handleCardData(ArrayList result) {
        // The cost is milliseconds on the elapsedRealtime clock; startTime must come from the same
        // clock.
        long cost = SystemClock.elapsedRealtime() - this.startTime;
        CommonUtils.logByMode("HandleNFCCardCallback", "WalletNfcEseOpenSDK handleNfcCardData onFinished, cost: " + cost + "; result: " + result);
        // Posting only queues the listener call, so the report below is built without waiting for
        // the listener.
        MainHandlerHolder.getMainHandler().post(new CardListCallbackTask(this, result));

        // 上报回调返回数据信息
        int success = 0;
        int fail = 0;
        int count = 0;
        int code = 1; //1： 成功  2： 失败
        // With a null or empty result, all counts stay 0 and code stays 1.
        if (CollectionUtils.isNotEmpty(result)) {
            // Elements are cast to NfcCardInfo, so a list holding any other type throws
            // ClassCastException. Status "3" counts as a failure and any other status as a
            // success. Example: statuses "1", "3", "1" give count 3, success 2, fail 1 and code 2,
            // because a single "3" makes the whole result a failure.
            for (NfcCardInfo info : (ArrayList<NfcCardInfo>) result) {
                if ("3".equals(info.status)) {
                    code = 2;
                    fail++;
                } else {
                    success++;
                }
                count++;
            }
        }

        // The version code of the installed wallet package is reported as a string alongside the
        // counts.
        int versionCode = FunctionUtils.getInstalledAppVersionCode(BaseLib.getContext(), "com.vivo.wallet");
        HashMap<String, String> params = new HashMap<>();
        params.put("walletSdkVersion", String.valueOf(versionCode));
        params.put("result", String.valueOf(code));
        params.put("count", String.valueOf(count));
        params.put("successCount", String.valueOf(success));
        params.put("failedCount", String.valueOf(fail));
        params.put("cost", String.valueOf(cost));
        new ReportHelper();
        ReportSingleton.getInstance();
        ReportHelper.reportImmediateNow(ReportConstants.WALLET_NFC_SDK_MONITOR_API_HANDLE_CARD, params);
    }
}
