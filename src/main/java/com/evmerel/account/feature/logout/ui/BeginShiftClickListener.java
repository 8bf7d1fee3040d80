/*
 * Handles a tap on the begin-shift button of the double-confirm dialog, and acts only if the
 * rapid-click check passes. When the presenter still holds its activity, it sends a trace event
 * and then works through that same activity in order: it starts ZenroNexService, closes the dialog
 * stored on the activity and shows a progress dialog. A null activity skips both the report and
 * the service start.
 */
package com.evmerel.account.feature.logout.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.logout.presenter.ZenroNexPresenter;
import com.evmerel.account.feature.logout.service.ZenroNexService;

import logging.LogUtils;
import app.report.ReportHelper;

/**
 * Handles the begin-shift button of the double-confirm dialog. It reports the click, starts
 * ZenroNexService, closes the dialog and shows progress.
 */
public final class BeginShiftClickListener implements DialogInterface.OnClickListener {
    public final ZenroNexActivity zenroNexActivity;

    public BeginShiftClickListener(ZenroNexActivity zenroNexActivity) {
        this.zenroNexActivity = zenroNexActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (FunctionUtils.isNotRapidClick()) {
            ZenroNexActivity zenroNexActivity = this.zenroNexActivity;
            ZenroNexPresenter zenroNexPresenter = zenroNexActivity.presenter;
            if (zenroNexPresenter.activity != null) {
                androidx.appcompat.widget.RequestParamTextHelpers.beforeEventReport();
                ReportHelper.reportTraceEvent(true, ReportConstants.SHIFT_WALLET_DOUBLE_CONFIRM_BEGIN_SHIFT_BTN, zenroNexPresenter.activity.getCommonParams());
            }
            ZenroNexPresenter presenter = zenroNexActivity.presenter;
            LogUtils.d("ZenroNexPresenter", "startHandleWalletCard called.");
            // The presenter's activity is used here as a Context and below as a ZenroNexActivity,
            // so one null check covers both uses.
            Context context = presenter.activity;
            if (context != null) {
                context.startService(new Intent(context, ZenroNexService.class));
                ZenroNexActivity activity = presenter.activity;
                LogUtils.d("ZenroNexActivity", "dismissDoubleConfirmDialog called.");
                Dialog dialog = activity.doubleConfirmDialog;
                // The dialog may never have been created or may already be closed, so it is
                // dismissed only when it exists and is showing.
                if (dialog != null && dialog.isShowing()) {
                    activity.doubleConfirmDialog.dismiss();
                }
                // This runs after the dismiss, so the confirm dialog is gone before the progress
                // dialog appears.
                presenter.activity.showProgressDialog();
            }
        }
    }
}
