/*
 * Switches the family group item's widget between a progress look and a plain look on the main
 * activity. With showProgress true, it sets widget type 1 and uses the
 * text_arrow_item_vprogressbat layout as the custom widget view. With false, it sets type 2 and
 * leaves the custom view as it is. Nothing happens when the presenter has no activity.
 */
package com.evmerel.account.feature.home.presenter;

import com.evmerel.account.R;
import com.evmerel.account.feature.home.ui.AccountMainActivity;

public final class WidgetTypeRunnable implements Runnable {
    public final AccountMainPresenter presenter;
    public final boolean showProgress;

    public WidgetTypeRunnable(AccountMainPresenter presenter, boolean showProgress) {
        this.presenter = presenter;
        this.showProgress = showProgress;
    }

    @Override
    public final void run() {
        boolean show = this.showProgress;
        AccountMainPresenter accountMainPresenter = this.presenter;
        AccountMainActivity accountMainActivity = accountMainPresenter.activity;
        if (accountMainActivity != null) {
            if (show) {
                accountMainActivity.mFamilyGroupItem.setWidgetType(1);
                accountMainActivity.mFamilyGroupItem.setCustomWidgetView(R.layout.text_arrow_item_vprogressbat);
            } else {
                accountMainActivity.mFamilyGroupItem.setWidgetType(2);
            }
        }
    }
}
