/*
 * Returns true only for KEYCODE_BACK, so a dialog using it consumes back presses and passes other
 * keys on.
 */
package account.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class PermissionDialogKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
