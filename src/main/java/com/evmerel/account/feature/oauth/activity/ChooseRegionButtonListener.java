/*
 * Click handler that starts the region chooser from the bind-phone activity through
 * ChoseRegionActivity.startForResult with arguments 1 and 10000, so the chosen region comes back
 * to that activity as a result.
 */
package com.evmerel.account.feature.oauth.activity;

import android.view.View;

import com.evmerel.account.function.web.ChoseRegionActivity;

public final class ChooseRegionButtonListener implements View.OnClickListener {
    public final AuthorizeBindPhoneActivity activity;

    public ChooseRegionButtonListener(AuthorizeBindPhoneActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        ChoseRegionActivity.startForResult(activity, 1, 10000);
    }
}
