package config;

import android.os.SystemProperties;

import device.support.SystemEffectDebug;

/** Debug switches of the outer-glow light effects, read like SystemEffectDebug's. */
public final class DebugConfig {

    private DebugConfig() {
    }

    /** Whether the stroke paint gets the vendor vibrancy effect; on unless debug turns it off. */
    public static boolean isVibrancyEnabled() {
        return !SystemEffectDebug.enableDebug
                || SystemProperties.getBoolean("persist.debug.systemeffect.outergrow.vibrancy", true);
    }

    /** Whether the stroke width and blur radius are read from debug properties on each frame. */
    public static boolean isStrokeDebugEnabled() {
        return SystemEffectDebug.enableDebug;
    }
}
