/*
 * Mirrors the focus of a custom edit field onto the verify-code label's selected state, so the
 * label is selected exactly while the field has focus.
 */
package com.evmerel.account.feature.oauth.activity;

import android.view.View;

import com.evmerel.account.base.widget.CustomEditView;

public final class EditFocusChangeListener implements CustomEditView.FocusChangeListener {
    public final AuthorizeBindPhoneActivity activity;

    public EditFocusChangeListener(AuthorizeBindPhoneActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.verifyCodeLabel.setSelected(hasFocus);
    }
}
