/*
 * On a tap on a SpinnerEditView, shows the delete button when the field has text and makes the
 * cursor visible again, even when the field is empty.
 */
package com.evmerel.account.base.widget;

import android.text.TextUtils;
import android.view.View;

public final class SpinnerEditViewClickListener implements View.OnClickListener {
    public final SpinnerEditView spinnerView;
    public SpinnerEditViewClickListener(SpinnerEditView spinnerView) {
        this.spinnerView = spinnerView;
    }
    @Override
    public final void onClick(View v) {
        if (!TextUtils.isEmpty(spinnerView.getText())) {
            spinnerView.deleteLayout.setVisibility(View.VISIBLE);
        }
        spinnerView.editText.setCursorVisible(true);
    }
}
