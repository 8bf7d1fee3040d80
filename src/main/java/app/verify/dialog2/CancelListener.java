/*
 * Cancels the dialog whose button was tapped, which fires its cancel listener rather than only
 * dismissing it.
 */
package app.verify.dialog2;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
