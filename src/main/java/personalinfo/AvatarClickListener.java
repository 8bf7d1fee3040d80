/*
 * Handles a tap on the avatar row of the personal data page: it logs, reports a trace event and
 * opens BigAvatarActivity for the item's summary.
 */
package personalinfo;

import android.view.View;

import app.profile.item.DetailItem;
import app.switchui.CommonUtils;
import app.account.ui.BaseDialogActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.info.presenter.PersonalDataPresenter;
import com.evmerel.account.feature.info.ui.BigAvatarActivity;

import java.util.HashMap;

/**
 * 个人信息-基础信息
 */
public final class AvatarClickListener implements View.OnClickListener{
    public final PersonalBaseInfoViewHolder holder;
    public final DetailItem item;

    public AvatarClickListener(PersonalBaseInfoViewHolder fragment, DetailItem item) {
        holder = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // holder.presenter must already be set, since it is dereferenced before the activity null
        // check.
        PersonalDataPresenter presenter = holder.presenter;
        CommonUtils.logByMode("PersonalDataPresenter", "reportAvatarClick");
        BaseDialogActivity activity = presenter.activity;
        // Reporting is skipped without an activity, but the big avatar still opens.
        if (activity != null) {
            HashMap<String, String> params = activity.getReportParams();
            ReportSingleton.getInstance();
            ReportConstants event = ReportConstants.PERSONAL_DATA_AVATAR_CLICK;
            ReportHelper.reportTraceEvent(true, event, params);
        }
        // The big view receives item.summary, while PersonalBaseInfoViewHolder loads item.name
        // into the row's thumbnail.
        BigAvatarActivity.start(v.getContext(), item.summary,
                5,
                true, false);
    }
}
