/*
 * Listener installed on the toolbar navigation by BaseActivity.onCreate; each tap calls
 * onCancelClicked.
 */
package app.account.ui;

import android.view.View;

public final class ToolbarNavigationListener implements View.OnClickListener {
    public final BaseActivity activity;

    public ToolbarNavigationListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onCancelClicked();
    }
}
