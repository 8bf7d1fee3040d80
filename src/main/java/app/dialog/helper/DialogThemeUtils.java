package app.dialog.helper;

import android.content.Context;
import android.provider.Settings;

import com.torviria.core.utils.VGlobalThemeUtils;

/**
 * Theme switches of the app's dialogs. App turns the vendor dialog theme on at start
 * (themeEnable); the dialogs read it as enabled and vivoTheme, which start on as well.
 */
public final class DialogThemeUtils {
    /** Whether the vendor dialog theme is used (set at app start). */
    public static boolean themeEnable = true;
    /** Whether the vendor dialog theme is used (read by the dialogs). */
    public static boolean enabled = true;
    /** Whether the vendor dialog theme is used (read by the security event list). */
    public static boolean vivoTheme = true;
    /** Whether the dialog colours follow night mode. */
    public static boolean followNightMode = true;

    private DialogThemeUtils() {
    }

    /** Whether a global theme colours the dialogs. */
    public static boolean isGlobalThemeEnabled(Context context) {
        return VGlobalThemeUtils.isApplyGlobalTheme(context);
    }

    /** Whether a dialog may be dragged in multi-window mode (the vendor setting "vdialog_slide_in_multi_window", off by default). */
    public static boolean canSlideInMultiWindow(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "vdialog_slide_in_multi_window", 0) == 1;
    }

    /** Whether gesture navigation blocks dragging a dialog (the vendor setting "vdialog_block_gesture_slide", off by default). */
    public static boolean blocksGestureSlide(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "vdialog_block_gesture_slide", 0) == 1;
    }
}
