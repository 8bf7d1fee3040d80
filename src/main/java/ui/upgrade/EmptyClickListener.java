/*
 * A dialog click listener with an empty body, for a button that needs a handler but no action.
 */
package ui.upgrade;

import android.content.DialogInterface;

public final class EmptyClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
