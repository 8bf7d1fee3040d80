/*
 * Returns the font scale rounded to two decimals, defaulting to 1.0.
 */
package app.ui.util;

import android.content.Context;

public final class FontScaleUtils {
    public static float getFontScale(Context context) {
        if (context == null) {
            return 1.0f;
        }
        if (context.getResources() == null) {
            return 1.0f;
        }
        try {
            // Default-locale formatting may produce "1,15"; the comma is swapped so parseFloat
            // reads 1.15.
            return Float.parseFloat(String.format("%.2f", Float.valueOf(context.getResources().getConfiguration().fontScale)).replace(",", "."));
        } catch (Exception e) {
            return 1.0f;
        }
    }
}
