/*
 * Handles the cancel button of the request-style permission dialog. It stores the non-vivo
 * permission state as false, closes the dialog and ends the permission flow without requesting
 * anything.
 */
package app.permission.dialog;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

public final class DenyClickListener implements DialogInterface.OnClickListener {

    public final PermissionDialog owner;

    public DenyClickListener(PermissionDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PermissionDialog owner = this.owner;
        // commit() writes synchronously, so the flag is already stored when finishFlow runs.
        PreferenceManager.getDefaultSharedPreferences(owner.activity).edit().putBoolean("permission.settings.PERMISSION_NON_VIVO_PERMISSION_STATE", false).commit();
        owner.dialog.dismiss();
        owner.finishFlow();
    }
}
