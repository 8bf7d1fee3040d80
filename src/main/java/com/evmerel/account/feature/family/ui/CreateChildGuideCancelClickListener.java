/*
 * Cancels the create-child guide on click by setting RESULT_CANCELED on the activity and then
 * finishing it.
 */
package com.evmerel.account.feature.family.ui;

import android.app.Activity;
import android.view.View;

public final class CreateChildGuideCancelClickListener implements View.OnClickListener {

    public final /* synthetic */ CreateChildGuideActivity activity;

    public CreateChildGuideCancelClickListener(CreateChildGuideActivity createChildGuideActivity) {
        this.activity = createChildGuideActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The result has to be set before finish so that it is the one handed back to the activity
        // that started this one.
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
