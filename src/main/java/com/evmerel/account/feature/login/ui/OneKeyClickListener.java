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
        int maxSmsCount = LoginOneKeyCommonActivity.maxSmsCount;
        activity.prepareSend();
        int selectedSlot = activity.selectedSlot;
        LoginOneKeyCommonActivity.PendingSim pending = new LoginOneKeyCommonActivity.PendingSim();
        pending.slot = selectedSlot;
        activity.pendingSim = pending;
        if (activity.confirmRequired) {
            activity.showConfirmDialog(activity);
            return;
        }
        Context ctx = BaseLib.getContext();
        int haveUpSmsTimes = AccountPreferencesHelper.getInt2(ctx, "haveUpSmsTimes");
        AccountPreferencesHelper.putString(ctx, "lastUpSmsDate", FunctionUtils.getCurrentDate());
        AccountPreferencesHelper.putInt(ctx, haveUpSmsTimes + 1, "haveUpSmsTimes");
        activity.sendSms(activity.selectedSlot);
    }
}
