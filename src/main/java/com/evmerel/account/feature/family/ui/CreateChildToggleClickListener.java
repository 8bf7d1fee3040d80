/*
 * A tap on the policy text toggles the privacy checkbox. Because toggle() changes the checked
 * state, any change listener on the checkbox still runs.
 */
package com.evmerel.account.feature.family.ui;

import android.view.View;

public final class CreateChildToggleClickListener implements View.OnClickListener {

    public final CreateChildByPhoneActivity activity;

    public CreateChildToggleClickListener(CreateChildByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.policyCheckBox.toggle();
    }
}
