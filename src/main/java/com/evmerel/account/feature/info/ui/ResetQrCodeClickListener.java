/*
 * Handles the reset QR code button on the scan card screen. It reports that the reset confirmation
 * dialog was shown, shows that dialog with the activity as its callback, and then reports the
 * button click. Both reports read the presenter's activity and the screen's pageFrom, and each is
 * skipped when that activity is null.
 */
package com.evmerel.account.feature.info.ui;

import android.view.View;

import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.widget.dialog.DialogHelper;
import com.evmerel.account.feature.info.presenter.CreateQRCodePresenter;

import java.util.HashMap;

import app.report.ReportHelper;

public final class ResetQrCodeClickListener implements View.OnClickListener {
    public final MyScanCardActivity activity;

    public ResetQrCodeClickListener(MyScanCardActivity myScanCardActivity) {
        this.activity = myScanCardActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MyScanCardActivity myScanCardActivity = this.activity;
        logging.LogUtils.d("MyScanCardActivity", "showConfirmDialog");
        String title = myScanCardActivity.getString(R.string.reset_qrcode_title);
        String hint = myScanCardActivity.getString(R.string.reset_qrcode_hint);
        String confirm = myScanCardActivity.getString(R.string.reset_qrcode_button);
        String cancel = myScanCardActivity.getResources().getString(R.string.cancle);
        CreateQRCodePresenter presenter = myScanCardActivity.presenter;
        String pageFrom = myScanCardActivity.pageFrom;
        MyScanCardActivity baseView = presenter.activity;
        if (baseView != null) {
            // The exposure event carries the screen's pageFrom under page_from alongside the
            // activity's own report parameters.
            HashMap<String, String> map = baseView.getReportParams();
            map.put("page_from", pageFrom);
            ReportHelper.reportTraceEvent(true, ReportConstants.EXPOSURE_RESET_QR_CODE_DIALOG, map);
        }
        // Setting the callback to the activity means the user's choice in the dialog is handled
        // there. The tag reset_qrcode names this dialog in the fragment manager. The dialog is
        // shown between the two reports, so each tap sends the exposure event first and the click
        // event second.
        DialogHelper.showAlertDialog(myScanCardActivity, myScanCardActivity.getSupportFragmentManager(), "reset_qrcode", title, hint, confirm, cancel, true).callback = myScanCardActivity;
        CreateQRCodePresenter clickPresenter = myScanCardActivity.presenter;
        String clickPageFrom = myScanCardActivity.pageFrom;
        MyScanCardActivity clickView = clickPresenter.activity;
        if (clickView != null) {
            HashMap<String, String> map = clickView.getReportParams();
            map.put("page_from", clickPageFrom);
            // Button name 2 marks the reset button; the save listener sends the same click event
            // with button name 1.
            map.put("button_name", "2");
            ReportHelper.reportTraceEvent(true, ReportConstants.CLICK_SVAE_QR_CODE, map);
        }
    }
}
