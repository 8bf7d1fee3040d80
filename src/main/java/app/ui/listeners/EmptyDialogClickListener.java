/*
 * Dialog button listener that does nothing on click, whatever the button or dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
