// Stand-in for the upgrade SDK's device helper (com.vivo.upgradelibrary.common.utils.DeviceUtils): the vendor ROM's
// dialog style and blur are not on this device.
package com.vivo.upgradelibrary.common.utils;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** Whether the ROM's 5.0 dialog style is in use; no vendor ROM here. */
    public static boolean isVos50Style() {
        return false;
    }

    /** Whether the ROM blurs dialog backgrounds; no vendor ROM here. */
    public static boolean isBlurSupported() {
        return false;
    }

    /** Whether the ROM lets a forced upgrade dialog be cancelled; no vendor ROM here. */
    public static boolean allowsCancelableUpdate() {
        return false;
    }

    /** Whether a screen reader (touch exploration) is on, as the open upgrade dialog screen sees it. */
    public static boolean isTalkbackOn() {
        android.app.Activity activity = com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            return false;
        }
        android.view.accessibility.AccessibilityManager manager = (android.view.accessibility.AccessibilityManager)
                activity.getSystemService(android.content.Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /** Whether the download notification shows the sizes. */
    public static boolean isShowDownloadSize() {
        return true;
    }
}
