/*
 * Reads launcher and navigation settings and adjusts an activity window so content draws behind
 * transparent status and navigation bars. Setting readers fall back to defaults when a value is
 * missing; setNavigationBarTransparent consults isGestureNavigationOff before acting.
 */
package app.ui.util;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import android.view.WindowManager;
import androidx.core.view.Api30Calls;

import app.helper.SystemUtils2;

import com.evmerel.account.base.utils.WindowCompatUtils;

public final class StatusBarUtils {
    private static final String TAG = "StatusBarUtil";

    public static boolean isTaskBarShown(Activity activity) {
        try {
            // The getInt form without a default throws when the setting is absent, so an unset
            // value counts as not shown.
            return Settings.System.getInt(activity.getContentResolver(), "pref_task_bar_show_for_others") == 1;
        } catch (Exception e) {
            Log.e(SystemUtils2.formatString(TAG), "getLauncherTaskBarShow", e);
            return false;
        }
    }

    public static int getTaskBarHeight(Activity activity) {
        int height = 144;
        try {
            // If the height setting is missing or unreadable, 144 is returned.
            return Settings.System.getInt(activity.getContentResolver(), "pref_task_bar_height");
        } catch (Exception e) {
            return height;
        }
    }

    public static boolean isGestureNavigationOff(Activity activity) {
        try {
            // An unset value defaults to 0, so navigation counts as gesture-off unless the setting
            // says otherwise.
            return Settings.Secure.getInt(activity.getContentResolver(), "navigation_gesture_on", 0) == 0;
        } catch (Exception e) {
            Log.e(SystemUtils2.formatString(TAG), "", e);
            return false;
        }
    }

    public static void setNavigationBarTransparent(Activity activity, boolean force) {
        // The non-short-circuit & reads the setting even when force is true; the early return
        // happens only when not forced and gesture navigation is off.
        if (!force & isGestureNavigationOff(activity)) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            int fitInsetsTypes = window.getAttributes().getFitInsetsTypes();
            // Drops navigation bars from the fit-insets types so the window is no longer inset for
            // them and content extends underneath.
            final int mask = ~WindowInsets.Type.navigationBars();
            window.getAttributes().setFitInsetsTypes(fitInsetsTypes & mask);
            Api30Calls.drawBehindSystemBars(window);
        }
        window.setNavigationBarColor(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompatUtils.disableNavBarContrastEnforced(window);
        }
    }

    public static void setStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        // The translucent-status flag is cleared first because while it is set the status bar
        // colour below would not apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(Integer.MIN_VALUE);
        window.addFlags(33554432);
        window.setStatusBarColor(0);
    }

    public static void setLightSystemBars(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        if (!dark) {
            window.getDecorView().setSystemUiVisibility(systemUiVisibility | 8208);
        } else {
            // -8209 equals ~8208, so this branch clears exactly the bits the other branch sets;
            // dark false is the case that sets them.
            window.getDecorView().setSystemUiVisibility((-8209) & systemUiVisibility);
        }
    }
}
