package com.evmerel.account.feature.home.ui;

import android.view.View;

/**
 * Tap on the toolbar title of the main page: scrolls the page back to the top.
 */
public final class TitleClickListenerTwo implements View.OnClickListener {
    public final AccountMainActivity activity;

    public TitleClickListenerTwo(AccountMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.mScrollView != null) {
            activity.mScrollView.smoothScrollTo(0, 0);
        }
    }
}
