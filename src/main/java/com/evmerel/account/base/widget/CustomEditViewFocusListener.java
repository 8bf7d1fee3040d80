/*
 * Forwards each focus change of a CustomEditView's input to the optional focusListener on that
 * view, passing view and flag unchanged; nothing happens when none is set.
 */
package com.evmerel.account.base.widget;

import android.view.View;

public final class CustomEditViewFocusListener implements View.OnFocusChangeListener {
    public final CustomEditView editView;
    public CustomEditViewFocusListener(CustomEditView editView) {
        this.editView = editView;
    }
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (editView.focusListener != null) {
            editView.focusListener.onFocusChange(v, hasFocus);
        }
    }
}
