/*
 * Dismiss handler for the header tips popup that does nothing when the popup closes.
 */
package app.device;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    @Override
    public final void onDismiss() {
    }
}
