/*
 * Handles the answer to the new-message check for the account main screen. When the server reports
 * a new message, it marks the message-centre menu item on the toolbar; otherwise it posts a
 * BadgeCheckRunnable to the toolbar. Nothing is done when the presenter's activity has been
 * cleared, when the toolbar or menu item is missing, or when the demo-device check forbids it.
 * Failures are only logged.
 */
package com.evmerel.account.feature.home.presenter;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.feature.home.bean.AccountNewMessageRspBean;
import com.evmerel.account.feature.home.ui.AccountMainActivity;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.VLog;

import datamatrix.VerifyHelper;
import logging.LogUtils;
import toolbar.BadgeCheckRunnable;

import okhttp3.Call;
import okhttp3.Response;

class AccountMainPresenter$10 extends CallBack<DataRsp<AccountNewMessageRspBean>> {
    /**
     * Presenter whose activity field is read on every response; a null activity means the screen
     * has been detached and the result is dropped.
     */
    public final AccountMainPresenter presenter;

    public AccountMainPresenter$10(AccountMainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        VLog.e("AccountMainPresenter", "", e);
    }

    @Override
    public void onResponse(Response response, String requestId, DataRsp<AccountNewMessageRspBean> dataRsp) {
        LogUtils.logByMode("AccountMainPresenter", "requestNewMessage");
        // All three must be present: a missing body or data carries no flag, and a cleared
        // activity has no toolbar to update.
        if (dataRsp != null && dataRsp.mData != null && this.presenter.activity != null) {
            AccountMainActivity activity = this.presenter.activity;
            boolean hasNewMessage = dataRsp.mData.isHasNewMessage();
            // A msgCenterMenuId of -1 is treated as no registered menu item, so there is nothing
            // to mark.
            if (activity.toolbar != null && activity.msgCenterMenuId != -1 && !VerifyHelper.checkDemoDeviceForbidden(null)) {
                try {
                    if (hasNewMessage) {
                        activity.toolbar.i(activity.msgCenterMenuId);
                    } else {
                        VToolbar toolbar = activity.toolbar;
                        int menuId = activity.msgCenterMenuId;
                        // In the no-new-message case the toolbar work is not done inline; it is
                        // posted to the toolbar's own queue and runs after work already queued
                        // there.
                        toolbar.post(new BadgeCheckRunnable(toolbar, menuId));
                    }
                } catch (Exception e) {
                    // Toolbar errors are caught and logged under the activity tag, so a bad menu
                    // id cannot break the callback.
                    VLog.e("AccountMainActivity", "", e);
                }
            }
        }
    }
}
