/*
 * Sends one card-scroll trace event once the guide's card list has been scrolled far enough
 * sideways, then unregisters itself so later scrolls report nothing. The event is sent only while
 * the presenter still holds its activity. Removing the listener happens either way.
 */
package com.evmerel.account.feature.family.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.family.presenter.CreateFamilyGuidePresenter;

import app.report.ReportHelper;
import app.report.ReportSingleton;

import java.util.HashMap;

public final class CreateFamilyGuideScrollListener extends RecyclerView.OnScrollListener {
    public final CreateFamilyGuideActivity activity;

    public CreateFamilyGuideScrollListener(CreateFamilyGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // This reads the list's total horizontal scroll offset, not this callback's dx. Several
        // small drags that add up past 50 pixels therefore trigger it, and vertical scrolling
        // alone never does.
        if (recyclerView.computeHorizontalScrollOffset() > 50) {
            CreateFamilyGuidePresenter presenter = activity.presenter;
            CreateFamilyGuideActivity view = presenter.activity;
            if (view != null) {
                HashMap<String, String> map = view.getReportParams();
                ReportSingleton.getInstance();
                ReportConstants constants = ReportConstants.FAMILY_GROUP_GUIDE_CARD_SCROLL;
                ReportHelper.reportTraceEvent(true, constants, map);
            }
            // Removing itself from the activity's card list is what limits the event to one report
            // per registration.
            activity.cardRecyclerView.removeOnScrollListener(this);
        }
    }
}
