/*
 * Handles the continue button on the rebind-phone screen: it reports the click, tagged with the
 * page type, and then asks the presenter to unbind and rebind. The report runs first and only
 * while the presenter holds its activity. setAccountName(null) and doUnbindAndBind run on every
 * click.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.login.presenter.RebindPhonePresenter;
import com.evmerel.account.feature.login.ui.RebindPhoneActivity;

import app.report.ReportHelper;

import java.util.HashMap;

public final class RebindPhoneContinueClickListener implements View.OnClickListener {
    public final RebindPhoneActivity activity;

    public RebindPhoneContinueClickListener(RebindPhoneActivity activity) {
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
            ReportConstants rebindPageContinueBindClick = ReportConstants.REBIND_PAGE_CONTINUE_BIND_CLICK;
            presenter.presenter.getClass();
            ReportHelper.reportTraceEvent(true, rebindPageContinueBindClick, params);
        }
        host.setAccountName(null);
        RebindPhonePresenter presenter2 = host.presenter;
        int pageType2 = host.pageType;
        // The activity's randomNum is the value doUnbindAndBind receives as its ticket.
        String ticket = host.randomNum;
        presenter2.doUnbindAndBind(pageType2, ticket);
    }
}
