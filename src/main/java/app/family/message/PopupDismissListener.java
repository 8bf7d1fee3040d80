package app.family.message;

import android.widget.PopupWindow;

/**
 * Runs when the popup closes and reads FamilyPopupHelper.popupState.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    @Override
    public void onDismiss() {
        int state = FamilyPopupHelper.popupState;
    }
}
