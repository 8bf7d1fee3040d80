/*
 * Fills the invite form's remark field with a tapped suggestion and reports the tap. The adapter's
 * activity supplies the edit field and the presenter, and the presenter's activity gives the
 * report parameters.
 */
package family.invite.ui;

import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.family.presenter.InviteMemberCommitPresenter;
import com.evmerel.account.feature.family.ui.InviteMemberCommitActivity;

import app.report.ReportHelper;
import app.report.ReportSingleton;
import viewholder.BaseViewHolder;

import java.util.HashMap;

/**
 * 备注点击监听
 */
public final class RemarkClickListener implements View.OnClickListener {
    
    public final TipsAdapter adapter;
    public final String remark;
    
    public RemarkClickListener(final TipsAdapter adapter, final BaseViewHolder<?> holder, final String remark) {
        this.adapter = adapter;
        this.remark = remark;
    }

    @Override
    public void onClick(View v) {
        InviteMemberCommitActivity activity = adapter.activity;
        if (activity != null) {
            if ( activity.inviteeRemarkEdit != null) {
                String remarkName = remark;
                activity.inviteeRemarkEdit.setText(remarkName);
                // The cursor moves to the end of the inserted text, so typing continues after the
                // suggestion.
                activity.inviteeRemarkEdit.setSelection(remarkName.length());
                InviteMemberCommitPresenter commitPresenter = activity.presenter;
                // Reporting needs the presenter's activity. Without it the field is still filled,
                // but nothing is reported.
                if (commitPresenter.activity != null) {
                    HashMap<String, String> values = commitPresenter.activity.getReportParams();
                    // label_name is added only for a non-empty remark, and the event is sent with
                    // the activity's other report parameters.
                    if (!TextUtils.isEmpty(remarkName)) {
                        values.put("label_name", remarkName);
                    }
                    ReportSingleton.getInstance();
                    ReportHelper.reportTraceEvent(true, ReportConstants.INVITE_MEM_SEND_REMARK_BTN_CLICK, values);
                }
            }
        }
    }
}
