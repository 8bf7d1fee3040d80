/*
 * Lazily creates one TipsSdkConfig. When TipsUtil.isOverseas is false, its constructor reads the
 * host app's manifest meta-data through the app context held by TipsSdk.
 */
package tips.boot;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import account.login.helper.LoginUtils;

import com.vivo.tipssdk.TipsSdk;

import app.tips.experience.TipsUtil;

public final class TipsSdkConfig {

    public static volatile TipsSdkConfig instance;

    public static int state = -1;

    public TipsSdkConfig() {

        Context context = TipsSdk.getInstance().getAppContext();
        if (!TipsUtil.isOverseas()) {
            // reads the module name from the manifest meta-data
            try {
                ApplicationInfo applicationInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                // metaData is null when the manifest declares no meta-data. The resulting
                // NullPointerException, like any failure in this block, is caught and logged
                // rather than thrown.
                Bundle bundle = applicationInfo.metaData;
                String moduleName = bundle.getString("tips_sdk_module_name", "");

            } catch (Exception e) {
                LoginUtils.logTipsErrorWithThrowable("LibUtil", e);
            }
        }
    }

    public static TipsSdkConfig getInstance() {
        // instance is volatile, so the double-checked lock publishes a fully built object to other
        // threads.
        if (instance == null) {
            synchronized (TipsSdkConfig.class) {
                if (instance == null) {
                    instance = new TipsSdkConfig();
                }
            }
        }
        return instance;
    }
}
