/*
 * Mirrors the password field's focus into its selected state each time focus is gained or lost, so
 * the field appears selected exactly while it holds focus.
 */
package com.evmerel.account.feature.security.ui;

import android.view.View;

import com.evmerel.account.base.widget.CustomEditView;

public final class OpenDoubleCheckFocusListener implements CustomEditView.FocusChangeListener {

    public final OpenDoubleCheckActivity activity;

    public OpenDoubleCheckFocusListener(OpenDoubleCheckActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.pwdEditView.setSelected(hasFocus);
    }
}
