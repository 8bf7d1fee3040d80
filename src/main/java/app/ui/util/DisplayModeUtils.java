/*
 * Selects the display mode with the highest refresh rate for an activity's window.
 */
package app.ui.util;

import android.app.Activity;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.Comparator;

public final class DisplayModeUtils {
    public static void setHighestRefreshRate(Activity activity) {
        Display.Mode[] modes = activity.getWindow().getWindowManager().getDefaultDisplay().getSupportedModes();
        // Sorts ascending by refresh rate so the last element is the fastest; Arrays.sort is
        // stable, so among equal rates the last one in the original order wins.
        Arrays.sort(modes, new Comparator<Display.Mode>() {
            @Override
            public final int compare(Display.Mode mode, Display.Mode mode2) {
                return Float.compare(mode.getRefreshRate(), mode2.getRefreshRate());
            }
        });
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.preferredDisplayModeId = modes[modes.length - 1].getModeId();
        // Writing the attributes back is what applies the preferred mode.
        window.setAttributes(attributes);
    }
}
