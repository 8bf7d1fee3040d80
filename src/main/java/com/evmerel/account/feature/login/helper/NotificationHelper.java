/*
 * Shows account notifications after login and builds the report parameters it shares with
 * WalletCardNotifier. notifyAccountInfo first posts a change-password notification when getUppwd
 * returns the text "false". Then, if a stored switch allows it, it checks the secure element and
 * the wallet version and asks the wallet wrapper whether the user has cloud cards. That answer
 * goes to WalletCardNotifier; when the wallet checks fail, a negative answer is posted to it on
 * the main thread instead. A null account info skips both parts.
 */
package com.evmerel.account.feature.login.helper;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.RequestTextHelpers;

import app.report.ReportHelper;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.AccountInfoEx;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.libwrapper.WalletCardManagerWrapper;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.DeviceProperties;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.feature.login.ui.ChangePassWordActivity;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;

import app.switchui.CommonUtils;
import nfc.WalletNfcEseOpenSdk;
import notification.AccountNotificationManager;

public final class NotificationHelper {
    /**
     * 修改密码通知的 PendingIntent 请求码
     */
    private static final int NOTIFY_MODIFY_PWD = 1;

    /**
     * An empty or missing preference value is reported as the text "null", so both keys are always
     * present. For example, fromDetail "settings" with no package gives {fromdetail=settings,
     * package=null}.
     */
    public static HashMap<String, String> buildReportParams() {
        String loginPackageName = AccountPreferencesHelper.getStringWithDefault(BaseLib.getContext(), "loginpkgName", "");
        String fromDetail = AccountPreferencesHelper.getStringWithDefault(BaseLib.getContext(), "fromDetail", "");

        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(fromDetail)) {
            params.put("fromdetail", fromDetail);
        } else {
            params.put("fromdetail", "null");
        }

        if (!TextUtils.isEmpty(loginPackageName)) {
            params.put("package", loginPackageName);
        } else {
            params.put("package", "null");
        }
        return params;
    }

    public static void notifyAccountInfo(AccountInfoEx accountInfo) {
        VLog.i("NotificationHelper", "notifyMsg() enter ");
        DeviceProperties.getInstance();
        VLog.i("NotificationHelper", "notifyMsg() enter ");

        // This null check guards only the password part; the wallet part checks again below and
        // returns.
        if (accountInfo == null) {
            VLog.e("NotificationHelper", "notifyMsg() , mAccountInfo is null......");
        } else {
            DeviceProperties.getInstance();
            String title = BaseLib.getContext().getResources().getString(R.string.account_safety_info);
            String msg = "";

            String uppwd = accountInfo.getUppwd();

            CommonUtils.logByMode("NotificationHelper", "accountInfoEx=" + accountInfo);
            // Only the exact text "false" triggers the notification; null or any other value skips
            // it.
            if ("false".equals(uppwd)) {
                Intent intent = new Intent(BaseLib.getContext(), ChangePassWordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                // The shown message is formatted with the device brand, while the bundle carries
                // the resource id rather than the formatted text.
                msg = String.format(RequestTextHelpers.appString(R.string.msg_change_password_bind_question),
                        DeviceInfo.brand);
                bundle.putInt("notify_msg", R.string.msg_change_password_bind_question);
                intent.putExtras(bundle);
                intent.putExtra("change_pwd_from", "1");
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request
                // code, so the new extras are the ones delivered. FLAG_IMMUTABLE stops the
                // receiver from altering the intent.
                PendingIntent pending = PendingIntent.getActivity(BaseLib.getContext(), NOTIFY_MODIFY_PWD, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AccountNotificationManager.getInstance().showNotification(title, msg, 10001, pending, true, 0);
                // 上报 通知中心弹窗 页面停留，携带fromDetail、package
                androidx.appcompat.widget.RequestParamTextHelpers.beforeEventReport();
                ReportHelper.reportTraceEvent(true, ReportConstants.NOTICATION_MODIFY_PWD,
                        buildReportParams());
            }
        }

        String configInfo;
        CommonUtils.logByMode("NotificationHelper", "notifyMsgForNFC called.");
        if (accountInfo == null) {
            VLog.w("NotificationHelper", "accountInfoEx check null. skip notifyMsgForNFC.");
            return;
        }
        // The wallet part continues only when the stored "guide.nfc.switch" value passes the
        // helper's comparison with "true"; otherwise it returns before any wallet call.
        configInfo =
                AccountPreferencesHelper.getString2(BaseLib.getContext(), "guide.nfc.switch");
        if (!androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.logValueAndEquals("configInfo=", configInfo,
                "NotificationHelper", "true", configInfo)) {
            return;
        }

        String openId = accountInfo.getOpenid();
        String accountToken = accountInfo.getVivotoken();

        // nfc 推送
        WalletCardManagerWrapper.getInstance();
        WalletCardNotifier notifier = new WalletCardNotifier();
        CommonUtils.logByMode("WalletCardManager", "call hasCloudWalletCards.");
        boolean walletEnvReady = false;
        boolean eseChecked;
        // Any Throwable from the SDK, including errors as well as exceptions, is logged, reported
        // and treated as a failed check.
        try {
            eseChecked = WalletNfcEseOpenSdk.checkESESystemProperties();
            CommonUtils.logByMode("WalletCardManager", "checkWalletEnv ESE check result: " + eseChecked);
        } catch (Throwable e) {
            VLog.e("WalletCardManager", "exception found when call checkESESystemProperties", e);
            WalletCardManagerWrapper.reportApiAbnormal(7, 1, e.getClass().toString());
            eseChecked = false;
        }
        // The wallet version is checked only after the secure-element check passes; an exception
        // during that check leaves walletEnvReady false.
        if (eseChecked) {
            try {
                boolean versionChecked = WalletNfcEseOpenSdk.checkWalletVersion(BaseLib.getContext());
                CommonUtils.logByMode("WalletCardManager",
                        "checkWalletEnv wallet version check result: " + versionChecked);
                walletEnvReady = versionChecked;
            } catch (Throwable e) {
                VLog.e("WalletCardManager", "exception found when call checkWalletVersion", e);
                WalletCardManagerWrapper.reportApiAbnormal(8, 1, e.getClass().toString());
            }
        } else {
            walletEnvReady = eseChecked;
        }
        androidx.fragment.app.BuilderParamLogHelpers.logValue("checkWalletEnv result: ", "WalletCardManager", walletEnvReady);
        if (walletEnvReady) {
            // The cloud-card result arrives in WalletCardNotifier. When the wallet is not ready, a
            // "no cloud card" result is posted to the main thread instead.
            new WalletCardManagerWrapper.HasCloudCardRequest(openId, accountToken, notifier).run();
        } else {
            CommonUtils.logByMode("WalletCardManager", "checkWalletEnv false, return no cloud wallet cards.");
            // The negative answer runs on the main thread, and WalletCardNotifier then shows
            // nothing.
            MainHandlerHolder.getMainHandler().post(() -> notifier.onCloudCardResult(false));
        }
    }
}
