package com.evmerel.account.feature.home.ui;

import android.view.View;

/**
 * Scroll of the main page: the toolbar background fades in over the first defaultToolbarHeight
 * pixels, and the head view records the position for the wallpaper.
 */
public final class ScrollChangeListener implements View.OnScrollChangeListener {
    public final AccountMainActivity activity;

    public ScrollChangeListener(AccountMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int alpha = Math.min(255, Math.max(0, scrollY * 255 / AccountMainActivity.defaultToolbarHeight));
        activity.setToolbarAlpha(alpha);
        if (activity.mHeadView != null) {
            activity.mHeadView.scrollWallpaper(scrollY);
        }
    }
}
