/*
 * Switches the one-key login screen to the other SIM slot and loads that slot's number. It then
 * asks the presenter for the matching account's avatar and nickname and refreshes the account
 * tips.
 */
package app.ui.listeners;

import android.view.View;

import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.SimInfoHelper;
import com.evmerel.account.feature.login.presenter.LoginOneKeyPresenter;
import com.evmerel.account.feature.login.ui.LoginOneKeyCommonActivity;

import java.util.HashMap;

public final class SimSwitchClickListener implements View.OnClickListener {
    public final LoginOneKeyCommonActivity activity;

    public SimSwitchClickListener(LoginOneKeyCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LoginOneKeyCommonActivity activity = this.activity;
        LoginOneKeyPresenter presenter = activity.presenter;
        LoginOneKeyCommonActivity hostActivity = presenter.activity;
        // The click is reported only when the presenter holds an activity; the switch itself
        // always happens.
        if (hostActivity != null) {
            ReportSingleton.getInstance();
            ReportConstants reportConstants = ReportConstants.SWITCH_SIM_BUTTON_CLICK;
            HashMap<String, String> params = presenter.activity.getCommonParams();
            ReportHelper.reportTraceEvent(true, reportConstants, params);
        }
        // Toggle between the two SIM slots
        int i = 1;
        // Slot 0 becomes 1 and any other value becomes 0, so slot 1 goes back to 0.
        if (activity.currentSimId != 0) {
            i = 0;
        }
        activity.currentSimId = i;
        String phoneNumber = SimInfoHelper.getInstance().getSimNumber(activity.currentSimId, false);
        activity.phoneNum = phoneNumber;
        // phoneNum keeps the raw number, while the presenter lookup gets it with the area code
        // removed.
        activity.presenter.getHisAccAvatarNickName2(FunctionUtils.removeAreaCode(phoneNumber));
        activity.refreshAccountTipsSmall(activity.currentSimId);
    }
}
