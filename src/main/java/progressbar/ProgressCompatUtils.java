package progressbar;

import android.content.Context;

import com.torviria.core.utils.VRomVersionUtils;

/** ROM checks of the progress bar's loading drawable. */
public final class ProgressCompatUtils {
    /** Whether the build is an overseas one. */
    public static final boolean isOverSeas = VRomVersionUtils.isOverSeas();

    private ProgressCompatUtils() {
    }

    /** Whether the ROM draws the origin-style loading drawable (ROM 13.5 and later). */
    public static boolean isOriginAdapted(Context context) {
        return context != null && VRomVersionUtils.getMergedRomVersion(context) >= 13.5f;
    }

    /** Whether the home-market style of OS 6 (ROM 15) applies. */
    public static boolean isDomesticOs6(Context context) {
        return context != null && VRomVersionUtils.isDomesticStyle15(context);
    }
}
