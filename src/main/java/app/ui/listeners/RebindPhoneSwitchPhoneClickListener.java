/*
 * Handles the switch-phone button on the rebind-phone screen: it reports the click with the page
 * type, then closes the screen with RESULT_OK. The report is skipped when the presenter has lost
 * its activity, but the result and finish always happen.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.login.presenter.RebindPhonePresenter;
import com.evmerel.account.feature.login.ui.RebindPhoneActivity;

import app.report.ReportHelper;

import java.util.HashMap;

public final class RebindPhoneSwitchPhoneClickListener implements View.OnClickListener {
    public final RebindPhoneActivity activity;

    public RebindPhoneSwitchPhoneClickListener(RebindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RebindPhoneActivity host = activity;
        RebindPhonePresenter presenter = host.presenter;
        int pageType = host.pageType;
        if (presenter.activity != null) {
            HashMap<String, String> params = presenter.activity.getCommonParams();
            androidx.fragment.app.BuilderParamLogHelpers.putString(pageType, "page_type", params);
            ReportConstants rebindPageSwitchPhoneClick = ReportConstants.REBIND_PAGE_SWITCH_PHONE_CLICK;
            presenter.presenter.getClass();
            ReportHelper.reportTraceEvent(true, rebindPageSwitchPhoneClick, params);
        }
        Intent resultIntent = new Intent();
        // The result intent carries resultCodeType 1 as its only extra. setResult is called before
        // finish because a result set after finish is not delivered to the launching activity.
        resultIntent.putExtra("resultCodeType", 1);
        host.setResult(Activity.RESULT_OK, resultIntent);
        host.finish();
    }
}
