// Stand-in for the crash collector SDK's device family factory (com.vivo.ic.crashcollector.factory.OsFactory): what the crash
// page shows and how it looks on each kind of device.
package com.vivo.ic.crashcollector.factory;

import android.app.Activity;

import com.vivo.ic.crashcollector.vivostyledialog.CrashDialog;

public interface OsFactory {
    boolean isVivoSystem();

    boolean isOverseas();

    String getDeviceModel();

    OsType getOsType();

    String getRegion();

    CrashDialog createDialog();

    void applyTheme(Activity activity);

    boolean isPad();
}
