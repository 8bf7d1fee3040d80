/*
 * A second click handler that opens the region chooser with the same arguments as
 * RegionChooseClickListener, so both entry points return to the activity the same way.
 */
package com.evmerel.account.feature.family.presenter;

import android.view.View;

import com.evmerel.account.function.web.ChoseRegionActivity;

public final class RegionChooseSecondClickListener implements View.OnClickListener {

    public final CreateChildGuideViewManager viewManager;

    public RegionChooseSecondClickListener(CreateChildGuideViewManager createChildGuideViewManager) {
        this.viewManager = createChildGuideViewManager;
    }

    @Override
    public final void onClick(View view) {
        ChoseRegionActivity.startForResult(this.viewManager.activity, 1, 10);
    }
}
