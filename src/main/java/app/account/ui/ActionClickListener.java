/*
 * Click listener for the toolbar back icon set up in setTitleWithColor; each tap calls the
 * activity's onNavigationClick.
 */
package app.account.ui;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final BaseActivity activity;

    public ActionClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onNavigationClick();
    }
}
