/*
 * Handles the fingerprint guide page's verify button. The click first starts fingerprint
 * verification through the activity's presenter, then reports the button click together with the
 * view's report params.
 */
package app.ui.listeners;

import android.view.View;

import mvp.BaseView;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.login.presenter.FingerprintGuidePresenter;
import com.evmerel.account.feature.login.ui.FingerprintLoginGuideActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public final class FingerprintOpenClickListener implements View.OnClickListener {

    public final FingerprintLoginGuideActivity activity;

    public FingerprintOpenClickListener(FingerprintLoginGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FingerprintLoginGuideActivity activity = this.activity;
        activity.presenter.startFingerVerify();
        FingerprintGuidePresenter presenter = activity.presenter;
        BaseView view = presenter.view;
        // The click report needs the presenter's view for its params, so it is skipped when there
        // is none, though verification has already started.
        if (view != null) {
            HashMap<String, String> map = view.getReportParams();
            ReportSingleton.getInstance();
            ReportConstants constants = ReportConstants.FINGER_GUIDE_FINGER_VERIFY_BTN_CLICK;
            ReportHelper.reportTraceEvent(true, constants, map);
        }
    }
}
