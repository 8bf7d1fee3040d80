/*
 * Handles the cancel button of the settings-style dialog without opening settings. When
 * NEED_UPDATE_SP_NON_VIVO is "true", it stores the current time as the dialog time, then it
 * dismisses the dialog and ends the flow.
 */
package app.permission.dialog;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import java.util.Map;

public final class SkipClickListener implements DialogInterface.OnClickListener {

    public final PermissionDialog owner;

    public SkipClickListener(PermissionDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PermissionDialog owner = this.owner;
        final Map params = owner.params;
        if (params != null && "true".equals(params.get("NEED_UPDATE_SP_NON_VIVO"))) {
            PreferenceManager.getDefaultSharedPreferences(owner.activity).edit().putLong("permission.settings.PERMISSION_NON_VIVO_DIALOG_TIME", System.currentTimeMillis()).commit();
        }
        // Dismissing comes before finishFlow, the same order every other button listener follows.
        owner.dialog.dismiss();
        owner.finishFlow();
    }
}
