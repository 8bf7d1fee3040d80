package com.evmerel.account.feature.home.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.evmerel.account.R;
import com.vivo.ic.VLog;

/**
 * Theme row of the balance page: opens the theme store; when it cannot be opened a network error
 * toast is shown.
 */
public final class ThemeClickListener implements View.OnClickListener {
    public final VBalanceActivity activity;

    public ThemeClickListener(VBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.evmerel.theme", "com.evmerel.theme.Theme"));
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.showResultCode(0, activity.getString(R.string.str_network_error));
            VLog.e("VBalanceActivity", "---", e);
        }
    }
}
