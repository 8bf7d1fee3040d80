/*
 * Handles the cancel button of the child-to-adult notice on a child member's details page. A click
 * records the notice as shown for the member's openid, reports a cancel click with the page's
 * report parameters, and hides the notice group. The record is written before the presenter check,
 * so it happens even when the presenter is null. The hide only runs when a presenter exists.
 */
package app.avatar2;

import android.content.Context;
import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.family.presenter.FamilyGroupDetailsViewPresenter;
import com.vivo.ic.BaseLib;

import java.util.HashMap;

import app.report.ReportHelper;
import app.report.ReportSingleton;

public final class ChildCancelClickListener implements View.OnClickListener {

    public final ChildMemberDetailsPage holder;

    public ChildCancelClickListener(ChildMemberDetailsPage holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        Context context = BaseLib.getContext();
        ChildMemberDetailsPage holder = this.holder;
        FunctionUtils.setChildAdultNotifyShown(context, holder.memberDetails.getOpenid());
        FamilyGroupDetailsViewPresenter presenter = holder.presenter;
        if (null != presenter) {
            FamilyDetailsBasePage page = presenter.page;
            if (page != null) {
                HashMap<String, String> map = page.getReportParams();
                ReportSingleton.getInstance();
                ReportConstants constants = ReportConstants.CHILD_TO_AUULT_CLICK_CANCEL;
                ReportHelper.reportTraceEvent(true, constants, map);
            }
            // Hidden even when the presenter has no page, in which case the report is skipped.
            holder.notifyGroup.setVisibility(View.GONE);
        }
    }
}
