/*
 * Provides a focus listener for custom edit views that ignores every focus change.
 */
package app.ui.listeners;

import android.view.View;

import com.evmerel.account.base.widget.CustomEditView;

public final class EmptyFocusListener implements CustomEditView.FocusChangeListener {

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
    }
}
