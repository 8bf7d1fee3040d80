/*
 * Reports each focus change of a SpinnerEditView's input to its optional switchListener as a
 * boolean only; the view argument is not passed on.
 */
package com.evmerel.account.base.widget;

import android.view.View;

public final class SpinnerEditViewFocusListener implements View.OnFocusChangeListener {
    public final SpinnerEditView spinnerView;
    public SpinnerEditViewFocusListener(SpinnerEditView spinnerView) {
        this.spinnerView = spinnerView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (spinnerView.switchListener != null) {
            spinnerView.switchListener.onSwitchChanged(hasFocus);
        }
    }
}
