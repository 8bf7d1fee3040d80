/*
 * Cancel button on the create-child screen. It sets RESULT_CANCELED before finishing, so the
 * caller receives a canceled result rather than the default.
 */
package com.evmerel.account.feature.family.ui;

import android.app.Activity;
import android.view.View;

public final class CreateChildCancelClickListener implements View.OnClickListener {

    public final CreateChildByPhoneActivity activity;

    public CreateChildCancelClickListener(CreateChildByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
