/*
 * Sends the typed password to the presenter for verification when the control is tapped, but only
 * if the activity's network check returns true; a false result sends nothing.
 */
package com.evmerel.account.feature.security.ui;

import android.view.View;

public final class OpenDoubleCheckClickListener implements View.OnClickListener {

    public final OpenDoubleCheckActivity activity;

    public OpenDoubleCheckClickListener(OpenDoubleCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.checkNetworkShowDialog()) {
            String passwordString = activity.pwdEditView.getText();
            activity.mPresenter.verifyPassword(passwordString);
        }
    }
}
