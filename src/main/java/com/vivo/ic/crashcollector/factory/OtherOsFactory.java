/*
 * Supplies device, region, dialog and theme choices for systems that are not vivo ROMs. Overseas
 * status is decided first by the collector's OverseaState and then by the default locale. The
 * model comes from Build.MODEL, and the region is the default locale's country code.
 */
package com.vivo.ic.crashcollector.factory;

import android.app.Activity;
import android.os.Build;

import com.vivo.ic.crashcollector.CrashCollector;
import com.vivo.ic.crashcollector.model.OverseaState;
import com.vivo.ic.crashcollector.vivostyledialog.CrashDialog;
import com.vivo.ic.crashcollector.vivostyledialog.OtherOsDialog;
import com.vivo.ic.crashsdk.R;

import java.util.Locale;

public final class OtherOsFactory implements OsFactory {
    @Override
    public boolean isVivoSystem() {
        return false;
    }

    @Override
    public boolean isOverseas() {
        OverseaState overseaState = CrashCollector.getInstance().getOverSeaState();
        if (overseaState != null) {
            // State 1 forces overseas and any value other than 0 or 1 forces domestic; 0 or a null
            // state falls through to the locale check.
            switch (overseaState.state) {
                case 1:
                    return true;
                case 0:
                    break;
                default:
                    return false;
            }
        }

        // Only the country codes are compared: a default country of "CN" gives false, while "US"
        // or an empty country gives true.
        if (Locale.CHINA.getCountry().equals(Locale.getDefault().getCountry())) {
            return false;
        }
        return true;
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public OsType getOsType() {
        return OsType.OTHER;
    }

    @Override
    public String getRegion() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public CrashDialog createDialog() {
        return new OtherOsDialog();
    }
    @Override
    public void applyTheme(Activity activity) {
        // A null activity is ignored rather than themed.
        if (activity == null) {
            return;
        }
        activity.setTheme(R.style.vivo_crash_other_os_Theme);
    }
    @Override
    public boolean isPad() {
        // Returns false, so tablets on other systems are not reported as pads.
        return false;
    }
}
