/*
 * Handles a click on one info entry, choosing the action by the entry's index. Index 1 opens the
 * emergency contact tips screen, while 2 and 3 open the security web screen with different page
 * types and codes; each also sends a trace event through the screen's presenter. Other indices do
 * nothing, as does a click while the holder has no activity or the item is null.
 */
package account.security.list;

import android.content.Intent;
import android.view.View;

import account.list.item.IndexedListItem;
import app.account.ui.BaseDialogActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.security.presenter.CompleteInfoPresenter;
import com.evmerel.account.feature.security.ui.CompleteInfoActivity;
import com.evmerel.account.feature.security.ui.EmergencyContactTipsActivity;
import com.evmerel.account.feature.security.web.AccountSecurityItemActivity;
import com.vivo.ic.VLog;

import java.util.HashMap;

public final class CompleteInfoClickListener implements View.OnClickListener {

    public final CompleteInfoAdapter.CompleteInfoViewHolder holder;

    public final IndexedListItem item;

    public CompleteInfoClickListener(CompleteInfoAdapter.CompleteInfoViewHolder holder, IndexedListItem listItem) {
        this.holder = holder;
        this.item = listItem;
    }

    @Override
    public final void onClick(View view) {
        CompleteInfoActivity activity = holder.activity;
        if (activity != null && item != null) {
            // Each case returns at its end, so one click starts at most one screen and reports one
            // event; request codes are 1000, 1001 and 1002.
            switch (item.index) {
                case 1:
                    Intent intent = new Intent(activity, EmergencyContactTipsActivity.class);
                    // fromType is sent as the string "3", not as an int extra.
                    intent.putExtra("fromType", String.valueOf(3));
                    activity.startActivityForResult(intent, 1000);
                    CompleteInfoPresenter presenter = activity.presenter;
                    CommonUtils.logByMode("CompleteInfoPresenter", "reportECClick");
                    BaseDialogActivity baseDialogActivity = presenter.activity;
                    // The event goes out only when the presenter is attached to an activity, whose
                    // common params become the payload; the screen has already been started either
                    // way.
                    if (baseDialogActivity != null) {
                        HashMap<String, String> params = baseDialogActivity.getCommonParams();

                        ReportSingleton.getInstance().getClass();
                        ReportConstants reportId = ReportConstants.DC_COMPLETE_INFO_EC_CLICK;
                        presenter.reportHelper.getClass();
                        ReportHelper.reportTraceEvent(true, reportId, params);
                        return;
                    }
                    return;
                case 2:
                    try {
                        // Page type 3 with code "1001"; a failure to build or start the intent is
                        // logged and swallowed, and the click is still reported.
                        activity.startActivityForResult(AccountSecurityItemActivity.createStartIntent(3, activity, "1001", null, "", ""), 1001);
                    } catch (Exception e) {
                        VLog.i("AccountSecurityItemActivity", "startActivityForResult()", e);
                    }
                    CompleteInfoPresenter presenter2 = activity.presenter;
                    CommonUtils.logByMode("CompleteInfoPresenter", "reportEmailClick");
                    BaseDialogActivity baseDialogActivity2 = presenter2.activity;
                    if (baseDialogActivity2 != null) {
                        HashMap<String, String> params2 = baseDialogActivity2.getCommonParams();
                        ReportSingleton.getInstance().getClass();
                        ReportConstants reportId2 = ReportConstants.DC_COMPLETE_INFO_EMAIL_CLICK;
                        presenter2.reportHelper.getClass();
                        ReportHelper.reportTraceEvent(true, reportId2, params2);
                        return;
                    }
                    return;
                // Unlike cases 1 and 2, the event is reported before the screen starts, so it is
                // sent even when starting fails.
                case 3:
                    CompleteInfoPresenter presenter3 = activity.presenter;
                    CommonUtils.logByMode("CompleteInfoPresenter", "reportQUEClick");
                    BaseDialogActivity baseActivity = presenter3.activity;
                    if (baseActivity != null) {
                        HashMap<String, String> params3 = baseActivity.getCommonParams();
                        ReportSingleton.getInstance().getClass();
                        ReportConstants reportId3 = ReportConstants.DC_COMPLETE_INFO_QUE_CLICK;
                        presenter3.reportHelper.getClass();
                        ReportHelper.reportTraceEvent(true, reportId3, params3);
                    }
                    try {
                        // Page type 4 with code "1002"; errors are logged, not rethrown.
                        activity.startActivityForResult(AccountSecurityItemActivity.createStartIntent(4, activity, "1002", null, "", ""), 1002);
                    } catch (Exception e) {
                        VLog.i("AccountSecurityItemActivity", "startActivityForResult()", e);
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
