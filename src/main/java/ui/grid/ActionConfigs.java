package ui.grid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.torviria.core.utils.VDeviceUtils;

/** Computes the responsive state of a window from its configuration. */
public final class ActionConfigs {
    private ActionConfigs() {
    }

    /** Returns the device type name: "tablet" or "phone". */
    public static String getDeviceType() {
        return VDeviceUtils.isPad() ? "tablet" : "phone";
    }

    /** Returns the state of the activity's window (split screen when in multi-window mode). */
    public static ResponsiveState stateOf(Activity activity) {
        if (activity == null) {
            return null;
        }
        ResponsiveState state = stateOfContext(activity);
        if (activity.isInMultiWindowMode()) {
            state.windowStatus = 2;
            state.status = 2;
        }
        return state;
    }

    /** Returns the state of the context's configuration. */
    public static ResponsiveState stateOfContext(Context context) {
        if (context == null) {
            return null;
        }
        Configuration config = context.getResources().getConfiguration();
        ResponsiveState state = new ResponsiveState();
        boolean tablet = VDeviceUtils.isPad()
                || (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        state.deviceType = tablet ? 2 : 0;
        state.layoutType = state.deviceType;
        state.b = state.deviceType;
        state.type = state.deviceType;
        state.windowStatus = 1;
        state.status = 1;
        return state;
    }

    /** Returns the default display. */
    public static Display getDisplay(Context context) {
        DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return dm != null ? dm.getDisplay(Display.DEFAULT_DISPLAY) : null;
    }

    /** Re-reads the device facts after a configuration change (they are read on each call here). */
    public static void refresh(Context context) {
    }
}
