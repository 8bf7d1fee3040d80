/*
 * Each click starts the region chooser for a result from the add-contact activity, passing the
 * fixed values 1 and 6.
 */
package com.evmerel.account.feature.security.ui;

import android.view.View;

import com.evmerel.account.function.web.ChoseRegionActivity;

public final class ChooseRegionClickListener implements View.OnClickListener {
    public final AddEmgContactActivity activity;
    public ChooseRegionClickListener(AddEmgContactActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        ChoseRegionActivity.startForResult(activity, 1, 6);
    }
}
