/*
 * Set on PrivacyPolicyDialog's dialog, where it returns true only for KEYCODE_BACK, so back
 * presses do not cancel that dialog.
 */
package account.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class PrivacyDialogKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
