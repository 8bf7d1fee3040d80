/*
 * Makes delete clear a masked CustomEditView in one press: while secret mode is on and text is
 * present, key-down wipes the field and leaves secret mode.
 */
package com.evmerel.account.base.widget;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

public final class CustomEditViewKeyListener implements View.OnKeyListener {
    public final CustomEditView editView;
    public CustomEditViewKeyListener(CustomEditView editView) {
        this.editView = editView;
    }
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!TextUtils.isEmpty(editView.getText()) && editView.secretMode) {
                editView.secretMode = false;
                editView.secretText = "";
                editView.setText("");
                // Consuming the key stops the default one-character delete; returning false
                // elsewhere lets normal handling run.
                return true;
            }
        }
        return false;
    }
}
