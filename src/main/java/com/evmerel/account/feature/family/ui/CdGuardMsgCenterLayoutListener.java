/*
 * Starts the blank view's show animation on the first global layout after registration, then
 * unregisters itself so it runs once.
 */
package com.evmerel.account.feature.family.ui;

import android.view.ViewTreeObserver;

public final class CdGuardMsgCenterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CdGuardRequestMsgCenterActivity activity;

    public CdGuardMsgCenterLayoutListener(CdGuardRequestMsgCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        CdGuardRequestMsgCenterActivity activity = this.activity;
        activity.blankView.startShowAnimation();
        // Removal must target emptyLayout's observer; otherwise every later layout pass would
        // restart the animation.
        activity.emptyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
