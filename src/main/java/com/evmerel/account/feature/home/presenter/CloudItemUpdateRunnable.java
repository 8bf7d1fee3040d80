package com.evmerel.account.feature.home.presenter;

import com.evmerel.account.R;
import com.evmerel.account.feature.home.ui.AccountMainActivity;

/**
 * Shows the cloud service state on the main screen's cloud item: the summary text (none for a
 * null text) and the state code, kept as the item's tag for the click report's text_status.
 */
public final class CloudItemUpdateRunnable implements Runnable {
    public final AccountMainPresenter presenter;
    public final int status;
    public final String text;

    public CloudItemUpdateRunnable(AccountMainPresenter presenter, int status, String text) {
        this.presenter = presenter;
        this.status = status;
        this.text = text;
    }

    @Override
    public final void run() {
        AccountMainActivity activity = presenter.activity;
        if (activity == null || activity.mCloudServiceItem == null) {
            return;
        }
        activity.mCloudServiceItem.setSummary(text == null ? "" : text);
        activity.mCloudServiceItem.setTag(R.id.cloud_service_item, status);
    }
}
