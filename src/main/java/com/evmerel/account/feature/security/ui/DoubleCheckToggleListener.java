/*
 * Forwards the show-password toggle to the double-check password field, so the entered password is
 * shown or masked to match.
 */
package com.evmerel.account.feature.security.ui;

import com.evmerel.account.base.widget.CustomEditView;

public final class DoubleCheckToggleListener implements CustomEditView.ShowPwdListener {
    public final OpenDoubleCheckActivity activity;
    public DoubleCheckToggleListener(OpenDoubleCheckActivity activity){ this.activity = activity; }
    @Override public void onShowPwdChanged(boolean showPwd) { activity.pwdEditView.setPasswordVisible(showPwd); }
}
