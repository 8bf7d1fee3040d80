/*
 * Reads a master debug property once at class load and uses it to gate per-feature debug
 * properties for system effect drawing.
 */
package device.support;

import android.os.SystemProperties;

public class SystemEffectDebug {
    public static final boolean enableDebug;

    static {
        boolean enabled = false;
        try {
            // If the property read throws, debug mode stays off for the life of the process.
            enabled = SystemProperties.getBoolean("persist.debug.systemeffect.enable", false);
        } catch (Exception e) {
        }
        enableDebug = enabled;
    }

    public static boolean isBlurNodeEnabled() {
        // With debug off the blur, path, rect and round-rect checks always return true and debug
        // text false; with debug on, each follows its own property, defaulting to those same
        // values.
        return !enableDebug || SystemProperties.getBoolean("persist.debug.systemeffect.blurnode", true);
    }

    public static boolean isDebugTextEnabled() {
        return enableDebug && SystemProperties.getBoolean("persist.debug.systemeffect.debugtext", false);
    }

    public static boolean isDrawPathEnabled() {
        return !enableDebug || SystemProperties.getBoolean("persist.debug.systemeffect.drawpath", true);
    }

    public static boolean isDrawRectEnabled() {
        return !enableDebug || SystemProperties.getBoolean("persist.debug.systemeffect.drawrect", true);
    }

    public static boolean isDrawRoundRectEnabled() {
        return !enableDebug || SystemProperties.getBoolean("persist.debug.systemeffect.drawroundrect", true);
    }
}
