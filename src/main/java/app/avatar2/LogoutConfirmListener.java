/*
 * Confirm callback for the leave-group dialog: whatever button index arrives, it calls leaveGroup
 * on the holder's presenter.
 */
package app.avatar2;

import android.content.DialogInterface;

/** Confirm click listener for logout dialog. */
public final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public final FamilySelfDetailsHolder page;

    public LogoutConfirmListener(FamilySelfDetailsHolder holder) {
        this.page = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        page.presenter.leaveGroup();
    }
}
