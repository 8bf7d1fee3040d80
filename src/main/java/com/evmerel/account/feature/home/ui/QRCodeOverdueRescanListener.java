/*
 * Rescan button of the expired QR code screen: it reports a rescan click with the activity's
 * common params, then finishes with RESULT_OK and no data intent. That result differs from the
 * close button's only by the missing isCloseScan extra.
 */
package com.evmerel.account.feature.home.ui;

import android.app.Activity;
import android.view.View;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import com.evmerel.account.base.constant.ReportConstants;

public final class QRCodeOverdueRescanListener implements View.OnClickListener {
    public final QRCodeOverdueActivity activity;

    public QRCodeOverdueRescanListener(QRCodeOverdueActivity h5) {
        this.activity = h5;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        new ReportHelper();
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true, ReportConstants.CODE_OVERDUE_RESCAN_CLICK, this.activity.getCommonParams());
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
