/*
 * Supplies device details and UI choices for vivo phones, reading overseas status and region from
 * RomInfo and the model from DeviceUtils. ThemeUtils.isFos decides the reported OS type, the
 * dialog class and the theme together. On FOS that gives FosDialog with the FOS theme; otherwise
 * it gives VivoOsDialog with the VOS2 theme.
 */
package com.vivo.ic.crashcollector.factory;

import android.app.Activity;

import com.vivo.ic.crashcollector.utils.DeviceUtils;
import com.vivo.ic.crashcollector.utils.RomInfo;
import com.vivo.ic.crashcollector.vivostyledialog.CrashDialog;
import com.vivo.ic.crashcollector.vivostyledialog.FosDialog;
import com.vivo.ic.crashcollector.vivostyledialog.VivoOsDialog;
import com.vivo.ic.crashcollector.vivostyledialog.common.ThemeUtils;
import com.vivo.ic.crashsdk.R;

public final class VivoOsFactory implements OsFactory {
    @Override
    public boolean isVivoSystem() {
        return true;
    }

    @Override
    public boolean isOverseas() {
        return RomInfo.overseas;
    }

    @Override
    public String getDeviceModel() {
        return DeviceUtils.getModel();
    }

    @Override
    public OsType getOsType() {
       return  ThemeUtils.isFos()  ? OsType.FOS : OsType.VOS;
    }

    @Override
    public String getRegion() {
        return RomInfo.region;
    }

    @Override
    public CrashDialog createDialog() {
        return ThemeUtils.isFos() ? new FosDialog() : new VivoOsDialog();
    }

    @Override
    public void applyTheme(Activity activity) {
        if (activity == null) {
            return;
        }
        // This branches on the same check as createDialog, so the theme always matches the dialog
        // class chosen there.
        if (ThemeUtils.isFos()) {
            activity.setTheme(R.style.vivo_crash_FOS_Theme);
        } else {
            activity.setTheme(R.style.vivo_crash_VOS2_Theme);
        }
    }

    @Override
    public boolean isPad() {
        // Returns false; among these factories, only VivoPadFactory answers true.
        return false;
    }
}
