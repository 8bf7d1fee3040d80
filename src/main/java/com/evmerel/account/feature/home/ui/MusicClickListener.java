package com.evmerel.account.feature.home.ui;

import android.content.Intent;
import android.view.View;

import com.evmerel.account.R;

/**
 * Music row of the balance page: launches the music app when it is installed, otherwise shows a
 * network error toast.
 */
public final class MusicClickListener implements View.OnClickListener {
    public final VBalanceActivity activity;

    public MusicClickListener(VBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage("com.android.bbkmusic");
        if (launch != null) {
            activity.startActivity(launch);
        } else {
            activity.showResultCode(0, activity.getString(R.string.str_network_error));
        }
    }
}
