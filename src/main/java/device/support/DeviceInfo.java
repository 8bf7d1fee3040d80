/*
 * Reads device capabilities once, in a lazily created singleton, into static fields: the system
 * effect type from a platform feature attribute and the device type from a system property. Each
 * lookup has its own try block, so one failure leaves its field at the default and the rest still
 * run. isSystemEffectEnabled separately checks ROM version and a debug switch on every call.
 */
package device.support;

import android.os.FtBuild;
import android.os.SystemProperties;
import android.util.FtFeature;

import logging.AppLog;

public final class DeviceInfo {
    public static volatile DeviceInfo instance;
    public static int systemEffectType;
    public static String deviceType = "phone";

    public DeviceInfo() {
        try {
            if (FtFeature.isFeatureSupport("vivo.software.systemeffect")) {
                // Attribute parsed as an integer with "0" as the fallback text; an unparsable
                // value leaves systemEffectType unchanged and is logged.
                systemEffectType = Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.systemeffect", "system_effect_type", "0"));
                AppLog.info("DeviceUtils", "system effect type = " + systemEffectType);
            }
        } catch (Exception e) {
            AppLog.error("DeviceUtils", "system effect type error = " + e.getMessage());
        }
        try {
            // The reflective helper returns null instead of throwing on failure, so deviceType
            // becomes null in that case rather than keeping "phone".
            deviceType = (String) ReflectUtils.invokeSystemPropertiesGet("ro.vivo.device.type", "phone");
            AppLog.info("DeviceUtils", "deviceType = " + deviceType);
        } catch (Exception e) {
            AppLog.error("DeviceUtils", "deviceType e : " + e.getMessage());
        }
        try {
            if (FtFeature.isFeatureSupport("vivo.software.spacesystem")) {
                Integer.parseInt(FtFeature.getFeatureAttribute("vivo.software.spacesystem", "level", "-1"));
                return;
            }
            return;
        } catch (Exception e) {
            AppLog.error("DeviceUtils", "system space type error = " + e.getMessage());
            return;
        }
    }

    public static DeviceInfo getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to
        // threads skipping the lock.
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    public static boolean isSystemEffectEnabled() {
        // Needs ROM 7.0 or later on overseas builds and 16.0 otherwise; the switch property
        // defaults to true when unset.
        return FtBuild.getRomVersion() >= (FtBuild.isOverSeas() ? 7.0f : 16.0f) && SystemProperties.getBoolean("persist.debug.systemeffect.switch", true);
    }
}
