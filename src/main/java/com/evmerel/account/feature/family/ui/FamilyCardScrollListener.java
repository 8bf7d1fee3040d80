/*
 * Turns scroll state changes of the guide page's card list into a trace report. Only the change
 * into dragging counts, so one user drag gives one report, and the settling or idle states after a
 * fling send nothing.
 */
package com.evmerel.account.feature.family.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.feature.family.presenter.CreateFamilyGuidePresenter;

import app.report.ReportHelper;

/**
 * Reports each time the user starts dragging the benefit cards of the create-family guide.
 */
public final class FamilyCardScrollListener extends RecyclerView.OnScrollListener {
    public final CreateFamilyGuideActivity activity;

    public FamilyCardScrollListener(CreateFamilyGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        CreateFamilyGuidePresenter presenter = activity.presenter;
        // Both the presenter and its activity are checked, since either may be null when the
        // listener fires; a null skips the report rather than failing.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && presenter != null && presenter.activity != null) {
            ReportHelper.reportTraceEvent(true, ReportConstants.FAMILY_GROUP_GUIDE_CARD_SCROLL,
                    presenter.activity.getCommonParams());
        }
    }
}
