// Stand-in for the upgrade SDK's night mode setting (com.vivo.upgradelibrary.common.interfaces.NightMode): how its
// dialogs follow the app's day/night look.
package com.vivo.upgradelibrary.common.interfaces;

public enum NightMode {
    NIGHT_MODE,
    CUSTOM_NIGHT_MODE,
    SYSTEM_AUTO_REVERSE_NIGHT_MODE,
    NOT_SUPPORT_NIGHT_MODE,
    DAY_MODE
}
