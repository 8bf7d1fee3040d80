/*
 * Turns the cloud-card answer into a notification that opens the wallet's cloud-card page. Nothing
 * is shown when there are no cloud cards or when the SDK gives no page URI; a missing URI is also
 * reported through WalletCardManagerWrapper. Each shown notification is followed by a trace report
 * that uses NotificationHelper's shared parameters.
 */
package com.evmerel.account.feature.login.helper;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.widget.RequestTextHelpers;
import androidx.emoji2.text.InflateTextHelpers;

import app.report.ReportHelper;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.libwrapper.WalletCardManagerWrapper;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.switchui.CommonUtils;
import nfc.WalletNfcEseOpenSdk;
import notification.AccountNotificationManager;

/**
 * 钱包卡规则检查回调类。
 */
public final class WalletCardNotifier implements WalletCardManagerWrapper.CardListCallback {

    /**
     * Receives the result of the cloud-card request, or false posted by NotificationHelper; only
     * true continues.
     */
    public final void onCloudCardResult(boolean hasCloudCards) {
        if (!hasCloudCards) {
            CommonUtils.logByMode("NotificationHelper",
                    "has no cloud wallet card, skip notification.");
            return;
        }
        CommonUtils.logByMode("NotificationHelper", "has cloud wallet card, try notify.");

        // 推送通知栏
        String title = BaseLib.getContext().getResources().getString(
                R.string.shift_wallet_notification_title);

        String content = RequestTextHelpers.appString(
                R.string.notify_msg_nfc);

        // 跳转意图
        Intent intent = new Intent();

        // 跳转至钱包应用
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        WalletCardManagerWrapper.getInstance();
        String cloudCardPageUri;
        // A Throwable from the SDK becomes an empty URI. The check below then reports it a second
        // time as an empty result before returning.
        try {
            cloudCardPageUri = WalletNfcEseOpenSdk.getInstance().getCloudPageUri(
                    BaseLib.getContext().getPackageName());
        } catch (Throwable e) {
            VLog.e("WalletCardManager", "WalletNfcEseOpenSDK#getCloudPageUri exception found: " + e, e);
            WalletCardManagerWrapper.reportApiAbnormal(6, 1, e.getClass().toString());
            cloudCardPageUri = "";
        }
        if (InflateTextHelpers.logValueAndIsEmpty("WalletNfcEseOpenSDK#getCloudPageUri: ", cloudCardPageUri, "WalletCardManager",
                cloudCardPageUri)) {
            VLog.e("WalletCardManager", "WalletNfcEseOpenSDK#getCloudPageUri result empty");
            WalletCardManagerWrapper.reportApiAbnormal(6, 1, "empty result.");
            return;
        }
        // The notification below is only built and shown when a cloud page URI is available.
        Uri uri = Uri.parse(cloudCardPageUri);
        intent.setData(uri.buildUpon().build());
        // Restricting the intent to the wallet package means the URI is resolved only within that
        // app.
        intent.setPackage("com.vivo.wallet");

        // 选择直接跳转到这个指定的Activity
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseLib.getContext(),
                10003, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The request code and the notification id are both 10003. With FLAG_CANCEL_CURRENT, a
        // repeated call replaces the earlier pending intent.
        AccountNotificationManager.getInstance().showNotification(title, content,
                10003, pendingIntent, false, 0);

        // 上报 通知中心弹窗 页面停留
        androidx.appcompat.widget.RequestParamTextHelpers.beforeEventReport();
        ReportHelper.reportTraceEvent(true, ReportConstants.NOTIFICATION_SHIFT_WALLET_IN,
                NotificationHelper.buildReportParams());
    }
}
