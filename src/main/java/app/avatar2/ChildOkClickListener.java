/*
 * Handles the confirm button of the child-to-adult notice. It marks the notice as shown for the
 * member's openid. With a presenter present, it then reports an OK click, hides the notice and
 * opens the role dialog for the member's account role. The flow matches the cancel listener apart
 * from the extra report entry and the role dialog.
 */
package app.avatar2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.family.presenter.FamilyGroupDetailsViewPresenter;
import com.vivo.ic.BaseLib;

import java.util.HashMap;

import app.report.ReportHelper;
import app.report.ReportSingleton;

public final class ChildOkClickListener implements View.OnClickListener {

    public final ChildMemberDetailsPage holder;

    public ChildOkClickListener(ChildMemberDetailsPage holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        Context context = BaseLib.getContext();
        ChildMemberDetailsPage holder = this.holder;
        FunctionUtils.setChildAdultNotifyShown(context, holder.memberDetails.getOpenid());
        FamilyGroupDetailsViewPresenter presenter = holder.presenter;
        if (null != presenter) {
            String openid = holder.memberDetails.getOpenid();
            FamilyDetailsBasePage page = presenter.page;
            if (page != null) {
                HashMap<String, String> map = page.getReportParams();
                // The openid goes into the report map only when it is non-empty. With no page
                // nothing is reported, but the notice is still hidden and the dialog shown.
                if (!TextUtils.isEmpty(openid)) {
                    map.put("widget_state", openid);
                }
                ReportSingleton.getInstance();
                ReportConstants constants = ReportConstants.CHILD_TO_AUULT_CLICK_OK;
                ReportHelper.reportTraceEvent(true, constants, map);
            }
            holder.notifyGroup.setVisibility(View.GONE);
            // Called last, after the notice group is hidden.
            holder.showRoleDialog(holder.memberDetails.getAccountRole());
        }
    }
}
