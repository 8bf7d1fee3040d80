/*
 * Opens a URL in an app, restricted to one package when a name is given. If the launch throws, it
 * falls back to getting that app installed.
 */
package app.guard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.VLog;

public final class ChildGuardHelper {

    public static void openAppOrStore(Activity activity, String url, String packageName) {
        Intent intent;
        try {
            Uri uri = Uri.parse(url).buildUpon().build();
            intent = new Intent(Intent.ACTION_VIEW);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            // The new-task and clear-task flags start the target in a fresh task, replacing any
            // task it already had.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any exception lands here, including no activity able to handle the intent. The
            // family-care package has its own install path. Every other package name, even an
            // empty one, is sent to the store lookup.
            VLog.e("VivoChildGuardHelper", "", e);
            if ("com.vivo.familycare".equals(packageName)) {
                FunctionUtils.installFamilyCare(activity);
            } else {
                FunctionUtils.jumpToAppStoreByPackage(activity, packageName);
            }
        }
    }
}
