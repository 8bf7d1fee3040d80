/*
 * Opens ChoseRegionActivity for a result, with the create-child-by-phone page as the caller and
 * the arguments 1 and 10, when the region arrow is tapped.
 */
package com.evmerel.account.feature.family.ui;

import android.view.View;

import com.evmerel.account.function.web.ChoseRegionActivity;

public final class CreateChildRegionArrowClickListener implements View.OnClickListener {

    public final /* synthetic */ CreateChildByPhoneActivity activity;

    public CreateChildRegionArrowClickListener(CreateChildByPhoneActivity createChildByPhoneActivity) {
        this.activity = createChildByPhoneActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ChoseRegionActivity.startForResult(this.activity, 1, 10);
    }
}
