/*
 * Handles the my QR code button on the create-family guide page. It shows a MyQrCodeDialog under
 * the tag "myQrCodeDialog" only while the activity is alive and can still commit fragments, then
 * records the click through the guide presenter's reporter with the view's common parameters. The
 * tag lookup keeps a second tap from stacking another dialog.
 */
package com.evmerel.account.feature.family.ui;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.family.presenter.CreateFamilyGuidePresenter;
import com.vivo.ic.VLog;

import mvp.BaseView;
import family.dialog.MyQrCodeDialog;
import app.report.ReportSingleton;

import java.util.HashMap;

public final class MyQrCodeClickListener implements View.OnClickListener {
    public final CreateFamilyGuideActivity activity;
    public MyQrCodeClickListener(CreateFamilyGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CreateFamilyGuideActivity guideActivity = this.activity;
        FragmentManager manager = guideActivity.getSupportFragmentManager();
        MyQrCodeDialog qrCodeDialog = new MyQrCodeDialog();
        try {
            // Show the dialog only once and only while the activity can still commit fragments
            if (!qrCodeDialog.isAdded() && manager.findFragmentByTag("myQrCodeDialog") == null && !guideActivity.isFinishing()
                    && !guideActivity.isDestroyed() && !manager.isStateSaved()) {
                qrCodeDialog.show(manager, "myQrCodeDialog");
            }
        } catch (Exception e) {
            // A failed show is logged and swallowed, so the click is still reported below.
            VLog.e("BaseDialogFragment", "Exception :", e);
        }
        CreateFamilyGuidePresenter presenter = guideActivity.presenter;
        BaseView reportView = presenter.activity;
        // The report needs the presenter's attached view for the common parameters; with none the
        // click goes unreported.
        if (reportView != null) {
            HashMap<String, String> map = reportView.getCommonParams();
            ReportSingleton.getInstance();
            presenter.reporter.reportTraceEvent(true, ReportConstants.FAMILY_GUIDE_MY_QR_CODE_CLICK, map);
        }
    }
}
