/*
 * Click listener that cancels its dialog, which runs that dialog's cancel listener; the SMS dialog
 * uses it for its cancel button.
 */
package app.verify.dialog;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener() {
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        dialogInterface.cancel();
    }
}
