/*
 * Region row on the create-child screen. It launches the region chooser for a result, with the
 * values 1 and 10 passed as given, and this activity is the one that receives the result.
 */
package com.evmerel.account.feature.family.ui;

import android.view.View;

import com.evmerel.account.function.web.ChoseRegionActivity;

public final class CreateChildRegionClickListener implements View.OnClickListener {

    public final CreateChildByPhoneActivity activity;

    public CreateChildRegionClickListener(CreateChildByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChoseRegionActivity.startForResult(activity, 1, 10);
    }
}
