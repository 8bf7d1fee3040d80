/*
 * Opens the region chooser from the create-child screen with startForResult, so the chosen region
 * comes back through that activity's result handling.
 */
package com.evmerel.account.feature.family.presenter;

import android.view.View;

import com.evmerel.account.function.web.ChoseRegionActivity;

public final class RegionChooseClickListener implements View.OnClickListener {
    public final CreateChildGuideViewManager presenter;

    public RegionChooseClickListener(CreateChildGuideViewManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        ChoseRegionActivity.startForResult(this.presenter.activity, 1, 10);
    }
}
