package app.pay2;

import com.vivo.unionsdk.utils.UnionLog;

/**
 * Installs the union service app when the service asks for it, and keeps whether a login waits
 * for the install. No union service app package is set up, so nothing is installed.
 */
public class ApkInstallHelper {
    public boolean loginPending;
    public boolean loginStarted;

    /** Installs the union service app from apkPath: no package is set up, so it only logs. */
    public void install(int type, String apkPath, boolean forceInstall) {
        UnionLog.i("ApkInstallHelper", "install type=" + type + ", force=" + forceInstall + ": no union app package");
        loginPending = false;
    }
}
