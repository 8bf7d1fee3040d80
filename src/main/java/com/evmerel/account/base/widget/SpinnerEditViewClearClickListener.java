/*
 * Clears a SpinnerEditView's account input on tap, refocuses it with the keyboard shown, then
 * drops the secret-account state.
 */
package com.evmerel.account.base.widget;

import android.view.View;

import com.evmerel.account.base.utils.FunctionUtils;

public final class SpinnerEditViewClearClickListener implements View.OnClickListener {
    public final SpinnerEditView spinnerView;
    public SpinnerEditViewClearClickListener(SpinnerEditView spinnerView) {
        this.spinnerView = spinnerView;
    }
    @Override
    public final void onClick(View v) {
        // Clear the account input.
        spinnerView.editText.setText("");
        spinnerView.editText.requestFocus();
        FunctionUtils.showSoftKeyboard(spinnerView.editText);

        // These reset after setText; the empty text cannot meet the watcher's secret check, so the
        // order does no harm.
        spinnerView.secretAccount = false;
        spinnerView.secretText = "";
    }
}
