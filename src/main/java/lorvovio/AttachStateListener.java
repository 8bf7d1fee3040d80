/*
 * Closes the tip popup when its anchor view leaves the window: on detach the listener unregisters
 * itself, then calls the popup's immediate, unanimated dismiss while dismissOnDetach holds.
 */
package lorvovio;

import android.view.View;

public final class AttachStateListener implements View.OnAttachStateChangeListener {

    public final LorvoVioWindow popup;

    public AttachStateListener(LorvoVioWindow popup) {
        this.popup = popup;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        if (popup.dismissOnDetach) {
            popup.dismissInternal();
        }
    }
}
