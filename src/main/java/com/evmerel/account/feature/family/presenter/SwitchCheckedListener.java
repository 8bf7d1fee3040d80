/*
 * Checkbox listener that stores the new checked state in the manager's hasBirthdaySelected field
 * and reports it as a privacy-checkbox event of type 2 through the guide presenter.
 */
package com.evmerel.account.feature.family.presenter;

import android.widget.CompoundButton;

public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final CreateChildGuideViewManager presenter;

    public SwitchCheckedListener(CreateChildGuideViewManager optionsManager) {
        presenter = optionsManager;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        presenter.hasBirthdaySelected = isChecked;
        presenter.presenter.reportPrivacyCheckbox(2, isChecked);
    }
}
