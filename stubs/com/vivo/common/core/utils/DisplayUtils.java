// Stand-in for the vendor widget core's display helper (com.vivo.common.core.utils.DisplayUtils).
package com.vivo.common.core.utils;

import android.content.res.Resources;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** Converts dp to px with the system display density. */
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
