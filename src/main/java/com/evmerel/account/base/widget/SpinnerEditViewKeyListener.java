/*
 * Makes delete clear a SpinnerEditView showing a history account in one press: while secretAccount
 * is set and text is present, key-down wipes the field and leaves that mode.
 */
package com.evmerel.account.base.widget;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

public final class SpinnerEditViewKeyListener implements View.OnKeyListener {
    public final SpinnerEditView spinnerView;
    public SpinnerEditViewKeyListener(SpinnerEditView spinnerView) {
        this.spinnerView = spinnerView;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!TextUtils.isEmpty(spinnerView.getText()) && spinnerView.secretAccount) {
                spinnerView.secretAccount = false;
                spinnerView.secretText = "";
                spinnerView.setText("");
                // Consuming the key stops the default one-character delete; returning false
                // elsewhere lets normal handling run.
                return true;
            }
        }
        return false;
    }
}
