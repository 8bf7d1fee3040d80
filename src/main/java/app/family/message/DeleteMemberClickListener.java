/*
 * Click handler for the delete entry of the add-member row. When the presenter has a view, it
 * builds a tracing event from that view's common parameters plus the current user's role and, when
 * known, the number of family groups, and reports it. It then switches the presenter into loading
 * mode with setLoading(true).
 */
package app.family.message;

import android.view.View;

import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter;
import app.report.ReportHelper;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.family.data.FamilyGroupListData;
import com.evmerel.account.feature.family.presenter.FamilyGroupListPresenter;

import java.util.HashMap;

public final class DeleteMemberClickListener implements View.OnClickListener {
    public final FamilyGroupAddMemberItemViewHolder holder;

    public DeleteMemberClickListener(FamilyGroupAddMemberItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        FamilyGroupAddMemberItemViewHolder familyGroupAddMemberItemViewHolder = this.holder;
        FamilyGroupListPresenter familyGroupListPresenter = (FamilyGroupListPresenter) familyGroupAddMemberItemViewHolder.presenter;
        // Reporting needs the activity's common parameters, so it is skipped when the presenter
        // has no view. The loading switch below still runs.
        if (familyGroupListPresenter.view != null) {
            HashMap<String, String> systemParams = familyGroupListPresenter.view.getCommonParams();
            FamilyGroupListData familyGroupListData = familyGroupListPresenter.data;
            systemParams.put("role", String.valueOf(familyGroupListData.getCurrentUserRole()));
            // The group count is added only when both the response bean and its list are non-null.
            // Otherwise the event is sent without family_groups_num.
            if (!(familyGroupListData.getFamilyGroupRspBean() == null || familyGroupListData.getFamilyGroupRspBean().getFamilyGroupList() == null)) {
                systemParams.put("family_groups_num", String.valueOf(familyGroupListData.getFamilyGroupRspBean().getFamilyGroupList().size()));
            }
            ReportConstants constKey = ReportConstants.FAMILY_REMOVE_MEM_BTN_CLICK;
            familyGroupListPresenter.reporter.getClass();
            ReportHelper.reportTraceEvent(true, constKey, systemParams);
        }
        ((FamilyGroupListPresenter) familyGroupAddMemberItemViewHolder.presenter).setLoading(true);
    }
}
