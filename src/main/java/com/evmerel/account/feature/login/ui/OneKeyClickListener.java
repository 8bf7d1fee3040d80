/*
 * Handles the one-key login button. It records the selected SIM slot as a pending request and
 * shows the privacy dialog when required; otherwise it bumps a stored counter and starts the
 * one-key flow for the current slot.
 */
package com.evmerel.account.feature.login.ui;

import android.content.Context;
import android.view.View;

import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.BaseLib;

/**
 * 一键登录页面的点击监听器。
 */
public final class OneKeyClickListener implements View.OnClickListener {
    public final LoginOneKeyCommonActivity activity;

    public OneKeyClickListener(LoginOneKeyCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.markRequestAllowed();
        int selectedSlot = activity.currentSimId;
        // Kept so that startPendingLogin can run the login once privacy is agreed.
        LoginOneKeyCommonActivity.PendingSim pending = activity.new PendingSim();
        pending.simId = selectedSlot;
        activity.pendingSim = pending;
        // With showPrivacyPop set the click ends here, so the counter is not updated and the flow
        // is not started.
        if (activity.showPrivacyPop) {
            activity.showRegisterPrivacyDialog(activity);
            return;
        }
        Context ctx = BaseLib.getContext();
        // Reads haveUpSmsTimes, stores today's date as lastUpSmsDate, then writes the count plus
        // one; putInt takes the value before the key.
        int haveUpSmsTimes = AccountPreferencesHelper.getInt2(ctx, "haveUpSmsTimes");
        AccountPreferencesHelper.putString(ctx, "lastUpSmsDate", FunctionUtils.getCurrentDate());
        AccountPreferencesHelper.putInt(ctx, haveUpSmsTimes + 1, "haveUpSmsTimes");
        activity.startOneKeyFlow(activity.currentSimId);
    }
}
