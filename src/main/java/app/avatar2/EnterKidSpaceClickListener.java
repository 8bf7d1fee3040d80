/*
 * Handles a tap on the enter-kid-space item. It first sends a trace event with the common params
 * of the presenter's current page, then asks the child details page to enter the member's space.
 */
package app.avatar2;

import android.view.View;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.family.presenter.FamilyGroupDetailsViewPresenter;

import java.util.HashMap;

import app.report.ReportHelper;

/** Click listener -- enter kid space (with report) */
public final class EnterKidSpaceClickListener implements View.OnClickListener {
    public final FamilyChildDetailsPage page;

    public EnterKidSpaceClickListener(FamilyChildDetailsPage holder) {
        this.page = holder;
    }

    @Override
    public final void onClick(View view) {
        FamilyGroupDetailsViewPresenter presenter = page.presenter;
        FamilyDetailsBasePage pageRef = presenter.page;
        // If the presenter holds no page, the trace event is skipped, but entering the space still
        // happens.
        if (pageRef != null) {
            HashMap<String, String> params = pageRef.getCommonParams();
            ReportHelper.reportTraceEvent(true, ReportConstants.ENTER_CHILD_SPACE_CLICK, params);
        }
        page.enterKidSpace(page.memberDetails.getSpaceId());
    }
}
