package com.evmerel.account.feature.home.ui;

import android.content.Intent;
import android.view.View;

import com.evmerel.account.feature.home.web.OpenSourceWebActivity;

/**
 * "Open source software" link at the bottom of the main page: opens the license page.
 */
public final class OpenSourceButtonListener implements View.OnClickListener {
    public final AccountMainActivity activity;

    public OpenSourceButtonListener(AccountMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, OpenSourceWebActivity.class));
    }
}
