/*
 * Reacts to the spinner arrow being checked or unchecked: it notifies the selection listener,
 * rotates the arrow 180 degrees forward or back over 350 ms, then opens the history popup after
 * popWindowDelayTime or closes it at once. Opening is posted to the main handler and rechecks the
 * button, so an uncheck within the delay keeps the popup shut.
 */
package com.evmerel.account.base.widget;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListPopupWindow;

import com.evmerel.account.base.utils.MainHandlerHolder;

public final class SpinnerArrowCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SpinnerEditView spinnerView;
    public SpinnerArrowCheckedListener(SpinnerEditView spinnerView) {
        this.spinnerView = spinnerView;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Trigger a callback.
        if (spinnerView.itemSelectionListener != null) {
            spinnerView.itemSelectionListener.onPopupVisibilityChanged(isChecked);
        }
        // Trigger the arrow rotation effect.
        ObjectAnimator arrowRotate = ObjectAnimator.ofFloat(spinnerView.toggleButton, "rotation", 0f, 180f);
        // Animation duration.
        arrowRotate.setDuration(350L);
        if (isChecked) {
            arrowRotate.start();
        } else {
            // A new animator is built on each call, so reverse plays it from 180 back to 0 rather
            // than undoing a run in progress.
            arrowRotate.reverse();
        }
        // Display the dropdown list.
        if (isChecked) {
            MainHandlerHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (!buttonView.isChecked()) {
                        return;
                    }
                    spinnerView.showPopup();
                    // ListPopupWindow only has a list view once shown, so this follows showPopup
                    // and still checks for null.
                    if (((ListPopupWindow) spinnerView.historyPopupWindow).getListView() != null) {
                        ((ListPopupWindow) spinnerView.historyPopupWindow).getListView().setDivider(null);
                    }
                    //  Do not display the delete layout after the drop-down list expands.
                    spinnerView.deleteLayout.setVisibility(View.GONE);
                }
            }, spinnerView.popWindowDelayTime);
        } else {
            // The delete button comes back on close only if the field has text.
            if (!TextUtils.isEmpty(spinnerView.getText())) {
                spinnerView.deleteLayout.setVisibility(View.VISIBLE);
            }
            // Close the dropdown list.
            spinnerView.historyPopupWindow.dismissInternal();
        }
    }
}
