/*
 * Handles the "do not notice again" switch of the fingerprint guide screen. Every change stores
 * the checked state in preferences under sp_not_notice_fingerprint_guide. When the presenter has a
 * view, the change is then reported with the switch state.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import mvp.BaseView;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.feature.login.presenter.FingerprintGuidePresenter;
import com.evmerel.account.feature.login.ui.FingerprintLoginGuideActivity;
import com.vivo.ic.BaseLib;
import app.report.ReportHelper;

import java.util.HashMap;

public final class FingerprintSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final FingerprintLoginGuideActivity activity;

    public FingerprintSwitchListener(FingerprintLoginGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Written before the view check, so the preference follows the switch even when nothing is
        // reported.
        AccountPreferencesHelper.putBoolean(BaseLib.getContext(), "sp_not_notice_fingerprint_guide", isChecked);
        FingerprintGuidePresenter presenter = activity.presenter;
        BaseView view = presenter.view;
        if (view != null) {
            HashMap<String, String> map = view.getReportParams();
            // switch_state is "1" when checked and "2" when unchecked.
            CommonUtils.putToMap("switch_state", isChecked ? "1" : "2", map);
            ReportConstants constants = ReportConstants.FINGER_GUIDE_NOT_NOTICE_CLICK;
            ReportHelper.reportTraceEvent(true, constants, map);
        }
    }
}
