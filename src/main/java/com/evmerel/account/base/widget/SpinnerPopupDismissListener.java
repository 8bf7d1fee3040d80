/*
 * Unchecks the spinner's arrow toggle whenever the history popup is dismissed, keeping the arrow
 * state in step with the popup however it closed.
 */
package com.evmerel.account.base.widget;

import android.widget.PopupWindow;

public final class SpinnerPopupDismissListener implements PopupWindow.OnDismissListener{
    public final SpinnerEditView spinnerView;
    public SpinnerPopupDismissListener(SpinnerEditView spinnerView) {
        this.spinnerView = spinnerView;
    }

    @Override
    public final void onDismiss() {
        // Reset the arrow toggle when the popup closes.
        spinnerView.toggleButton.setChecked(false);
    }
}
