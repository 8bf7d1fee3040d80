/*
 * Wraps a base context so that it reports a chosen package name and sends activity launches
 * through a given activity. All other calls go to the base context.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class PackageContextWrapper extends ContextWrapper {

    /**
     * Returned by getPackageName in place of the base context's own name.
     */
    public final String packageName;
    public final Activity activity;

    public PackageContextWrapper(Context base, String packageName, Activity activity) {
        super(base);
        this.packageName = packageName;
        this.activity = activity;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public void startActivity(Intent intent) {
        // Both startActivity overloads delegate to the activity, so launches start from an
        // activity context rather than from the base context.
        activity.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        activity.startActivity(intent, options);
    }

    @Override
    public Context createPackageContext(String packageName, int flags) throws PackageManager.NameNotFoundException {
        // The requested package is ignored; the context is always created for the host activity's package
        return super.createPackageContext(activity.getPackageName(), flags);
    }
}
