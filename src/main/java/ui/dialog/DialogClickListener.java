/*
 * Chooses its click behavior from the type given at construction: type 0 ignores every click, and
 * any other type passes the dialog and the button index on to DialogClickHandler.onButtonClick.
 */
package ui.dialog;

import android.content.DialogInterface;

import com.vivo.upgradelibrary.moduleui.dialog.common.DialogClickHandler;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;

    public DialogClickListener(int i) {
        this.type = i;
    }

    private final void handleClick(DialogInterface dialogInterface, int i) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                return;
            default:
                DialogClickHandler.onButtonClick(dialogInterface, i);
                return;
        }
    }
}
