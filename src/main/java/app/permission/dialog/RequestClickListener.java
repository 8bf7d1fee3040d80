/*
 * Runs when the user agrees to a permission request. It dismisses the alert and sorts each
 * ungranted permission from PermissionList into either a to-request list or a denied list, then
 * acts on the first list that is not empty. Permissions to request go to the system with code
 * 9527, and PermissionDialog.onRequestPermissionsResult turns that result into finishFlow. Denied
 * ones send the user to an external jump page. If everything is granted, the flow ends at once.
 */
package app.permission.dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Process;
import android.preference.PreferenceManager;

import app.activity.ActivityJumper;
import app.dorrelor.PermissionList;

import callback.PermissionCallback;

import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdInputHelper;
import com.vivo.unionsdk.ui.UnionActivity;
import com.vivo.unionsdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

import util.VersionUtils;

public final class RequestClickListener implements DialogInterface.OnClickListener {

    public final PermissionDialog owner;

    public RequestClickListener(PermissionDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PermissionDialog owner = this.owner;
        PreferenceManager.getDefaultSharedPreferences(owner.activity).edit().putBoolean("permission.settings.PERMISSION_NON_VIVO_PERMISSION_STATE", false).commit();
        owner.dialog.dismiss();

        UnionActivity activity = owner.activity;
        String[] permissions = PermissionList.permissions;

        // Must equal the 0x2537 checked in PermissionDialog.onRequestPermissionsResult, or the
        // flow never finishes after the system prompt.
        int requestCode = 9527;
        ArrayList need = new ArrayList < > ();
        ArrayList deny = new ArrayList < > ();
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Defaults to true when the key has never been written, so the first pass treats every
        // missing permission as requestable.
        boolean firstCheckPermission = defaultSharedPreferences.getBoolean("permission.settings.FIRST_CHECK_PERMISSION", true);
        int checkLoop = 0;
        // 1 while every permission is granted
        int allGranted = 0x01;
        // On the first check every missing permission goes to need. Later, only those for which
        // shouldShowRequestPermissionRationale is true go to need, and the rest go to deny. A null
        // entry aborts with IllegalArgumentException.
        for (String permission: permissions) {
            if (permission == null) throw new IllegalArgumentException("permission is null");
            if (activity.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                if (firstCheckPermission) {
                    need.add(permission);
                } else if (activity.shouldShowRequestPermissionRationale(permission)) {
                    need.add(permission);
                } else {
                    deny.add(permission);
                }
                allGranted = 0x00;
            }
        }
        // The flag is cleared only after the loop, so this pass still used the first-run value.
        defaultSharedPreferences.edit().putBoolean("permission.settings.FIRST_CHECK_PERMISSION", false).commit();
        // 需要申请权限
        if (need.size() > 0) {
            String[] requestPermission = (String[]) need.toArray(new String[need.size()]);
            // This is an optional hook, called only when the host activity implements
            // PermissionCallback, just before the system prompt appears.
            if (activity instanceof PermissionCallback) {
                ((PermissionCallback) activity).onBeforeRequest();
            }
            activity.requestPermissions(requestPermission, requestCode);
            // A value of 3 skips finishFlow below, because the flow ends later when the request
            // result arrives.
            checkLoop = 3;
        }
        else if (deny.size() > 0) {
            // When VersionUtils reports no support, the jump carries j_type 1003 and a
            // NEED_UPDATE_SP_NON_VIVO flag instead of the permission list, with true as the last
            // argument.
            if (!VersionUtils . isSupported()) {
                HashMap map = androidx.constraintlayout.motion.widget.TextMapLogHelpers.newMapWith("NEED_UPDATE_SP_NON_VIVO", "true");
                String packageName = activity.getPackageName();
                int jType = 1003;
                map.put("j_type", String.valueOf(jType));
                ActivityJumper.jump(activity, "vivounion://union.vivo.com/openjump", packageName, map, true);
            } else {
                String[] deniedPermissions = (String[]) deny.toArray(new String[deny.size()]);
                LogUtils.log("PermissionChecker", "onPermissionsDenied, requestCode = " + requestCode + ", permissions = " + deniedPermissions);
                HashMap map = new HashMap < > ();
                int length = deniedPermissions.length;
                int index = 0;
                String str = "";
                // Builds the denied names into one string, passing the "*" separator for each
                // element except the last.
                while (index < length) {
                    if (index == length - 1) {
                        str = PwdInputHelper.builderOf(str).append(deniedPermissions[index]).toString();
                    } else {
                        StringBuilder sb = PwdInputHelper.builderOf(str);
                        str = androidx.constraintlayout.core.parser.AuthInfoTextHelpers.appendPairToText(deniedPermissions[index], "*", sb);
                    }
                    index++;
                }
                LogUtils.log("PermissionChecker", "getPermissionStr, perStr = " + str);
                map.put("extra_permissions", str);
                String packageName = activity.getPackageName();
                int jType = 1000;
                map.put("j_type", String.valueOf(jType));
                ActivityJumper.jump(activity, "vivounion://union.vivo.com/openjump", packageName, map, false);
            }
            // A value of 2 also skips finishFlow here, so the user is left on the jumped-to page.
            checkLoop = 2;
        } else {
            // This branch is reached only when need and deny are both empty. That means no
            // permission failed the check, allGranted is still 1, and checkLoop becomes 0.
            checkLoop = allGranted ^ 1;
        }
        if (checkLoop == 1 || checkLoop == 0) {
            owner.finishFlow();
        }
    }
}
