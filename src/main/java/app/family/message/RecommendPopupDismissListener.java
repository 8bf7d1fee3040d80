/*
 * Dismiss callback for the recommend tip popup. It takes no action when the popup closes.
 */
package app.family.message;

import android.widget.PopupWindow;

public final class RecommendPopupDismissListener implements PopupWindow.OnDismissListener {
    @Override
    public final void onDismiss() {
    }
}
