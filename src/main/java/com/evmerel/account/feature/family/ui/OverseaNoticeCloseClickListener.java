/*
 * Close button of the overseas account notice. It finishes the notice without setting a result.
 */
package com.evmerel.account.feature.family.ui;

import android.view.View;

public final class OverseaNoticeCloseClickListener implements View.OnClickListener {

    public final OverseaAccountNoticeActivity activity;

    public OverseaNoticeCloseClickListener(OverseaAccountNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
