/*
 * Posted by RecommendSmoothScroller.onTargetFound to run once the scroll's time has passed. It
 * tells the layout manager's familyFeature callback that scrolling ended, then drops that
 * callback.
 */
package com.evmerel.account.base.widget;

import callback.ScrollCallback;

public final class ClearFamilyRequestRunnable implements Runnable {
    public final RecommendSmoothScroller host;

    public ClearFamilyRequestRunnable(RecommendSmoothScroller recommendSmoothScroller) {
        this.host = recommendSmoothScroller;
    }

    @Override
    public final void run() {
        RecommendSmoothScroller recommendSmoothScroller = host;
        ScrollCallback familyRequestDispatcher = recommendSmoothScroller.layoutManager.familyFeature;
        // Because the field is cleared after the first call, repeated runs do nothing.
        if (familyRequestDispatcher != null) {
            familyRequestDispatcher.onScrollEnd();
            recommendSmoothScroller.layoutManager.familyFeature = null;
        }
    }
}
