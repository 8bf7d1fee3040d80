/*
 * Opens the system app-details settings page for this package in a new task and may record when
 * that happened. It then dismisses the dialog and ends the permission flow.
 */
package app.permission.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.vivo.unionsdk.ui.UnionActivity;

import java.util.Map;

public final class SettingsClickListener implements DialogInterface.OnClickListener {

    public final PermissionDialog owner;

    public SettingsClickListener(PermissionDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PermissionDialog owner = this.owner;
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UnionActivity activity = owner.activity;
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
        Map params = owner.params;
        // The current time in milliseconds is stored only when the caller passed
        // NEED_UPDATE_SP_NON_VIVO as the exact string "true". A null params map skips the write.
        if (params != null && "true".equals(params.get("NEED_UPDATE_SP_NON_VIVO"))) {
            PreferenceManager.getDefaultSharedPreferences(owner.activity).edit().putLong("permission.settings.PERMISSION_NON_VIVO_DIALOG_TIME", System.currentTimeMillis()).commit();
        }
        owner.dialog.dismiss();
        owner.finishFlow();
    }
}
