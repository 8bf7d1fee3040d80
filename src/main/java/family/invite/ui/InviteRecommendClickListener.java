/*
 * Click handler for a recommended family member. It reports a click trace event carrying the
 * member's invite source, then passes the member to the presenter's view callback.
 */
package family.invite.ui;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.data.CommonUtils;
import com.evmerel.account.feature.family.presenter.InviteMemberRecommendPresenter;


import app.account.ui.BaseDialogActivity;
import app.contract.ListCallback;
import app.report.ReportHelper;
import familyitem.DetailItem;

import java.util.HashMap;

public final class InviteRecommendClickListener implements View.OnClickListener {

    public final RecommendAdapter.SimpleViewHolder host;

    public final DetailItem member;

    public InviteRecommendClickListener(RecommendAdapter.SimpleViewHolder host, DetailItem member) {
        this.host = host;
        this.member = member;
    }

    @Override
    public final void onClick(View view) {
        RecommendAdapter.SimpleViewHolder host = this.host;
        InviteMemberRecommendPresenter presenter = host.presenter;
        DetailItem member = this.member;
        String source = member.inviteFromType;
        BaseDialogActivity page = presenter.page;
        // No report is sent when the presenter has no page, but the selection callback below still
        // runs.
        if (page != null) {
            HashMap<String, String> params = page.getCommonParams();
            // inviter_source carries the member's inviteFromType, added to the page's common
            // report parameters.
            CommonUtils.putToMap("inviter_source", source, params);
            ReportConstants constants = ReportConstants.RECOMMEND_MEMBER_CLICK;
            // Throws NullPointerException if the presenter has no reporter, so the event is then
            // not sent and the callback does not run.
            presenter.reporter.getClass();
            ReportHelper.reportTraceEvent(true, constants, params);
        }
        ListCallback listener = host.presenter.view;
        if (listener != null) {
            listener.onMemberSelected(member);
        }
    }
}
