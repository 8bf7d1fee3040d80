package app.family.message;

import android.widget.PopupWindow;

/**
 * Runs when the popup closes; nothing more is needed then.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    @Override
    public void onDismiss() {
    }
}
