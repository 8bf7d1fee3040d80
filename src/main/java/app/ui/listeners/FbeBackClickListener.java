/*
 * Click handler that routes a view click to the tips activity's onBackPressed, so the button takes
 * the same path as the system back action.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.feature.login.ui.FbeTipsActivity;

public final class FbeBackClickListener implements View.OnClickListener {
    public final FbeTipsActivity activity;

    public FbeBackClickListener(FbeTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onBackPressed();
    }
}
