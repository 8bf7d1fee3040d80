/*
 * Cancel button of the scan-login confirmation screen: it reports the cancel click, posts the
 * scanned code number to the cancel-login endpoint asynchronously, and finishes with RESULT_OK
 * without waiting for the response.
 */
package com.evmerel.account.feature.home.ui;

import android.app.Activity;
import android.view.View;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;

import java.util.HashMap;

public final class ScanLoginCancelListener implements View.OnClickListener {
    public final ConfirmScanLoginActivity activity;

    public ScanLoginCancelListener(ConfirmScanLoginActivity h5) {
        this.activity = h5;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ReportSingleton.getInstance();
        ReportHelper.reportTraceEvent(true, ReportConstants.CONFIRM_LOGIN_CANCEL_CLICK, this.activity.getCommonParams());
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("scanCodeNum", this.activity.scanResult);
        // The request is sent before finish is called, so CancelLoginCallback, which holds this
        // activity, may run after the activity has already begun finishing.
        OkHttpManager.getInstance().submitAsync(Method.POST, "https://usrsys.account.example/usrprd/v5/QRCode/cancelLogin", requestParams, new CancelLoginCallback(this.activity), false);
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
