/*
 * Handles a resend-follow tap on a member row: it asks the row's SecurityEventListPresenter to
 * operate on the member at the row's adapter position, then records a trace event.
 */
package app.family.message;

import android.view.View;

import app.account.ui.BaseDialogActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.family.presenter.SecurityEventListPresenter;
import familyitem.AuthMemberItem;

import java.util.HashMap;

public final class ResendFollowClickListener implements View.OnClickListener {
    public final FollowMemberViewHolder fragment;
    public final AuthMemberItem item;

    public ResendFollowClickListener(FollowMemberViewHolder fragment, AuthMemberItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        SecurityEventListPresenter presenter = fragment.presenter;
        // Without a presenter the tap does nothing at all, neither the operation nor the report.
        if (presenter != null) {
            String targetUserId = item.memberId;
            presenter.operateProposer(fragment.getAdapterPosition(), targetUserId);
            SecurityEventListPresenter listPresenter = fragment.presenter;
            BaseDialogActivity activity = listPresenter.activity;
            // The report is sent only after operateProposer has been called, and only when the
            // presenter still has an activity, whose report parameters are attached to the event.
            if (activity != null) {
                HashMap<String, String> params = activity.getReportParams();
                ReportSingleton.getInstance();
                ReportConstants event = ReportConstants.SECURITY_EVENT_LIST_RESEND_FOLLOW_CLICK;
                ReportHelper.reportTraceEvent(true, event, params);
            }
        }
    }
}
