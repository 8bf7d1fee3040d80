package com.torviria.core.utils;

/** Stand-in for the widget library's defaults of the colour callbacks: the dynamic colours fall back to the widget's default colours. */
public final class SystemColorRom14Defaults {
    private SystemColorRom14Defaults() {
    }

    /** Applies the day dynamic colours: the widget's defaults. */
    public static void setMyDynamicColor(VThemeIconUtils.ISystemColorRom14 target) {
        target.setViewDefaultColor();
    }

    /** Applies the night dynamic colours: the widget's defaults. */
    public static void setMyDynamicColorNightMode(VThemeIconUtils.ISystemColorRom14 target) {
        target.setViewDefaultColor();
    }
}
