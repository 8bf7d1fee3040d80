/*
 * Supplies device details and UI choices for vivo tablets. Overseas status and region come from
 * RomInfo and the model from DeviceUtils, as in VivoOsFactory. Unlike the phone factory, the OS
 * type, dialog and theme are fixed to the pad variants without any ThemeUtils check.
 */
package com.vivo.ic.crashcollector.factory;

import android.app.Activity;

import com.vivo.ic.crashcollector.utils.DeviceUtils;
import com.vivo.ic.crashcollector.utils.RomInfo;
import com.vivo.ic.crashcollector.vivostyledialog.CrashDialog;
import com.vivo.ic.crashcollector.vivostyledialog.VivoPadDialog;
import com.vivo.ic.crashsdk.R;

public final class VivoPadFactory implements OsFactory {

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
        // The OS type is always reported as FOS here, whereas the phone factory checks ThemeUtils.
        return OsType.FOS;
    }

    @Override
    public String getRegion() {
        return RomInfo.region;
    }

    @Override
    public CrashDialog createDialog() {
        return new VivoPadDialog();
    }

    @Override
    public void applyTheme(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.setTheme(R.style.vivo_crash_vivo_pad_Theme);

    }

    @Override
    public boolean isPad() {
        // The only factory among those here that answers true.
        return true;
    }
}
