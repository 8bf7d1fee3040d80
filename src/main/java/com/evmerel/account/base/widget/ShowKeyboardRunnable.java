/*
 * Runnable that asks the input method manager to show the soft keyboard for one EditText when run,
 * for example after being posted to a view. Flag 1 is InputMethodManager.SHOW_IMPLICIT.
 */
package com.evmerel.account.base.widget;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class ShowKeyboardRunnable implements Runnable {
    public final EditText editText;
    public final InputMethodManager inputMethodManager;

    public ShowKeyboardRunnable(InputMethodManager inputMethodManager, EditText editText) {
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
    }

    @Override
    public final void run() {
        this.inputMethodManager.showSoftInput(this.editText, 1);
    }
}
