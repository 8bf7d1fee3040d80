// Stand-in for the tips SDK's app install callback (com.vivo.tipssdk.callback.PackageInstallCallback).
package com.vivo.tipssdk.callback;

public interface PackageInstallCallback {

    /** One of the watched packages was installed. */
    void packageInstall(String packageName);
}
