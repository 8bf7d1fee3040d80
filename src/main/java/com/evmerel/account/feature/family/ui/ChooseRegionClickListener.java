/*
 * On click, starts the region chooser for a result from the invite member page, passing the fixed
 * arguments 1 and 10001; the listener keeps no state of its own.
 */
package com.evmerel.account.feature.family.ui;

import android.view.View;

import com.evmerel.account.function.web.ChoseRegionActivity;

public final class ChooseRegionClickListener implements View.OnClickListener {
    public final com.evmerel.account.feature.family.ui.InviteMemberActivity activity;
    public ChooseRegionClickListener(com.evmerel.account.feature.family.ui.InviteMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ChoseRegionActivity.startForResult(activity, 1, 10001);
    }
}
