/*
 * On a tap of the guide-request item, sends a guard-permission click trace event when the
 * presenter holds a page, then opens the request-guard dialog.
 */
package app.avatar2;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.family.presenter.FamilyGroupDetailsViewPresenter;

import java.util.HashMap;

import app.report.ReportHelper;

/** Click listener -- request guard */
public final class RequestGuardClickListener implements View.OnClickListener {
    public final FamilyChildDetailsPage page;

    public RequestGuardClickListener(FamilyChildDetailsPage holder) {
        this.page = holder;
    }

    @Override
    public final void onClick(View view) {
        FamilyGroupDetailsViewPresenter presenter = page.presenter;
        FamilyDetailsBasePage pageRef = presenter.page;
        if (pageRef != null) {
            HashMap<String, String> params = pageRef.getCommonParams();
            ReportHelper.reportTraceEvent(true, ReportConstants.APPLY_FOR_CHILD_GUARD_PERMISSION_CLICK, params);
        }
        // The dialog opens even when no trace event was sent. showRequestGuardDialog itself
        // returns early if the activity is gone or finishing.
        page.showRequestGuardDialog();
    }
}
