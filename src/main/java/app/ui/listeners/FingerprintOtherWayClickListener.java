/*
 * Handles the "other way" button on the fingerprint login screen. It first disables that option on
 * the presenter. If the presenter still has a view, it then reports the click with the view's
 * report parameters plus the stored temporary fingerprint openid.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.feature.login.presenter.FingerprintLoginPresenter;
import com.evmerel.account.feature.login.ui.LoginFingerprintActivity;
import com.vivo.ic.BaseLib;
import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public final class FingerprintOtherWayClickListener implements View.OnClickListener {

    public final LoginFingerprintActivity activity;

    public FingerprintOtherWayClickListener(LoginFingerprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LoginFingerprintActivity activity = this.activity;
        // Disabled before reporting, so the option is off even when no report is sent.
        activity.mPresenter.setOtherWayEnabled(false);
        FingerprintLoginPresenter presenter = activity.mPresenter;
        LoginFingerprintActivity view = presenter.view;
        if (view != null) {
            HashMap<String, String> map = view.getReportParams();
            String finger_openid = AccountPreferencesHelper.getString2(BaseLib.getContext(), "temp_finger_openid");
            // The openid entry is left out when the stored value is empty.
            if (!TextUtils.isEmpty(finger_openid)) {
                map.put("openid", finger_openid);
            }
            ReportSingleton.getInstance();
            ReportConstants constants = ReportConstants.FINGER_LOGIN_OTHER_WAY_BTN_CLICK;
            ReportHelper.reportTraceEvent(true, constants, map);
        }
    }
}
