/*
 * Click listener that flips the manager's agreementCheckBox. toggle() changes the checked state
 * and, as with any CompoundButton, notifies that box's checked-change listener.
 */
package com.evmerel.account.feature.family.presenter;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {

    public final CreateChildGuideViewManager presenter;

    public ToggleClickListener(CreateChildGuideViewManager optionsManager) {
        presenter = optionsManager;
    }

    @Override
    public final void onClick(View v) {
        presenter.agreementCheckBox.toggle();
    }
}
