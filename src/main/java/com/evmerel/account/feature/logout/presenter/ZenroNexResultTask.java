/*
 * Finishes the card-move flow on the main thread after ZenroNexPresenter posts it with the result
 * list. It dismisses the progress dialog, counts the cards whose status is "2" and "3", and reads
 * the wallet card list state to choose between the failure screen and finishing the page. It then
 * reports issuc, reason and both counts. Each step rereads presenter.activity and skips its UI or
 * report work when the activity is null.
 */
package com.evmerel.account.feature.logout.presenter;

import android.app.Dialog;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.libwrapper.WalletCardManagerWrapper;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.feature.logout.ui.ZenroNexActivity;
import collection.CollectionUtils;
import app.switchui.CommonUtils;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.vivo.wallet.nfc.ese.open.cooperation.NfcCardInfo;

import java.util.ArrayList;
import java.util.HashMap;

public final class ZenroNexResultTask extends SafeRunnable {
    public final ZenroNexPresenter presenter;
    public final ArrayList cardList;

    public ZenroNexResultTask(ZenroNexPresenter presenter, ArrayList cardList) {
        this.presenter = presenter;
        this.cardList = cardList;
    }

    @Override
    public final void safeRun() {
        ZenroNexActivity zenroNexActivity = presenter.activity;
        if (null != zenroNexActivity) {
            CommonUtils.logByMode("ZenroNexActivity", "dismissProgressDialog called.");
            Dialog progressDialog = zenroNexActivity.progressDialog;
            if (progressDialog != null && progressDialog.isShowing()) {
                zenroNexActivity.progressDialog.dismiss();
            }
        }
        // Each item must be an NfcCardInfo, or the cast throws. A status other than "2" or "3" is
        // counted in neither total, so statuses 2, 3, 3, 1 give num1 = 1 and num2 = 2.
        int status2Count = 0;
        int status3Count = 0;
        for (Object item : cardList) {
            NfcCardInfo nfcCardInfo = (NfcCardInfo) item;
            if ("2".equals(nfcCardInfo.status)) {
                status2Count++;
            }
            if ("3".equals(nfcCardInfo.status)) {
                status3Count++;
            }
        }
        WalletCardManagerWrapper.CardListState cardListState = WalletCardManagerWrapper.getInstance().state;
        // The state's isReady() result selects the failure path here, and its ready field picks
        // the failure reason further down.
        boolean isOnError = cardListState.isReady();
        boolean isReadyToDelete = cardListState.ready;
        ZenroNexActivity activity = presenter.activity;
        if (activity != null) {
            if (isOnError) {
                activity.showFailedInfo();
            } else {
                // On success the page finishes with 4 when activities of the app remain and with 7
                // when none does.
                if (CollectionUtils.isNotEmpty(ActivityStack.getInstance().activities)) {
                    presenter.activity.finishPage(4);
                } else {
                    presenter.activity.finishPage(7);
                }
            }
        }
        if (null != presenter.activity) {
            HashMap<String, String> reportMap = presenter.activity.getCommonParams();
            String issuc = "1";
            String reason = "0";
            // Success reports issuc "1" with reason "0". Failure reports issuc "2" with reason "1"
            // when ready is true and "2" when it is false.
            if (isOnError) {
                reason = isReadyToDelete ? "1" : "2";
                issuc = "2";
            }
            reportMap.put("issuc", issuc);
            reportMap.put("reason", reason);
            reportMap.put("num1", String.valueOf(status2Count));
            reportMap.put("num2", String.valueOf(status3Count));
            ReportHelper reportHelper = new ReportHelper();
            ReportSingleton.getInstance();
            reportHelper.reportTraceEvent(true, ReportConstants.SHIFT_WALLET_RESULT_EXPOSED, reportMap);
        }
    }
}
