// Stand-in for the vendor theme helper (themes.ThemeUtils, part of the ROM's UI SDK, not available
// here): the dialog theme of the current day/night mode, taken from the framework's themes.
package themes;

import android.content.Context;
import android.content.res.Configuration;

public final class ThemeUtils {
    private final Context context;

    private ThemeUtils(Context context) {
        this.context = context;
    }

    /** Returns the helper for the context. */
    public static ThemeUtils get(Context context) {
        return new ThemeUtils(context);
    }

    /** Returns the alert dialog theme that matches the context's night mode. */
    public int getDialogThemeResId() {
        boolean night = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        return night ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }
}
