/*
 * Does exactly what ChooseRegionButtonListener does: on click it starts ChoseRegionActivity for a
 * result from the bind-phone activity, with arguments 1 and 10000.
 */
package com.evmerel.account.feature.oauth.activity;

import android.view.View;

import com.evmerel.account.function.web.ChoseRegionActivity;

public final class ChooseRegionClickListener implements View.OnClickListener {
    public final AuthorizeBindPhoneActivity activity;

    public ChooseRegionClickListener(AuthorizeBindPhoneActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        ChoseRegionActivity.startForResult(activity, 1, 10000);
    }
}
