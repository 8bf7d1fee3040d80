/*
 * Answers the page's bank-card count request on a worker thread. It reads the wallet app's setting
 * version from its manifest meta-data, and only at version 4 or above reads the count from a
 * global system setting. The reply goes to the owning activity under the task's callback id, as
 * text or as null.
 */
package com.evmerel.account.feature.home.web;

import android.content.pm.ApplicationInfo;
import android.provider.Settings;

import com.evmerel.account.base.data.config.ByteArrayUtilsKt;
import com.evmerel.account.base.utils.SafeRunnable;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import logging.LogUtils;

public final class BankCardCountTask extends SafeRunnable {
    public final BankCardCallBack callBack;
    public final String callbackId;

    public BankCardCountTask(BankCardCallBack callBack, String callbackId) {
        this.callBack = callBack;
        this.callbackId = callbackId;
    }

    @Override
    public final void safeRun() {
        // Versions below 4 get a null reply without the setting being read. This includes the -1
        // returned when the wallet cannot be read.
        if (isSupportGetBankCardFeature(callBack.activity) >= 4) {
            try {
                // A missing setting reads as -1 and is clamped to 0, so a supported wallet with no
                // record sends "0", not null.
                int bankCard = Math.max(Settings.Global.getInt(BaseLib.getContext().getContentResolver(),
                        "com_vivo_wallet_bank_total_card", -1), 0);
                LogUtils.logByMode("PropertyPayActivity", "getWalletBankCard bankCard = " + bankCard);
                callBack.activity.sendResultToWeb(callbackId, String.valueOf(bankCard));
            } catch (Exception e) {
                VLog.e("PropertyPayActivity", "getWalletBankCard error " + e.getMessage());
                callBack.activity.sendResultToWeb(callbackId, null);
            }
        } else {
            callBack.activity.sendResultToWeb(callbackId, null);
        }
    }

    /**
     * Returns -1 when the wallet package or its meta-data cannot be read. A bundle without the key
     * gives 0.
     */
    public int isSupportGetBankCardFeature(PropertyPayActivity activity) {
        ApplicationInfo appInfo;
        int version = -1;
        try {
            appInfo = BaseLib.getContext().getPackageManager().getApplicationInfo("com.vivo.wallet", 128);
            version = appInfo.metaData.getInt("wallet.support.setting.version");
        } catch (Exception e) {
            VLog.e("PropertyPayActivity", "isSupportGetBankCardFeature err", e);
        }
        ByteArrayUtilsKt.logPrefixedInt(version, "isSupportGetBankCardFeature", "PropertyPayActivity");
        return version;
    }
}
