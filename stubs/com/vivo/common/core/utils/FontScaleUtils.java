// Stand-in for the vendor widget core's font scale helper (com.vivo.common.core.utils.FontScaleUtils): keeps a
// text from growing past a font level.
package com.vivo.common.core.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

public final class FontScaleUtils {

    /** Font scale of each level, from level 1 (smallest) up. */
    private static final float[] LEVEL_SCALES = {0.9f, 1.0f, 1.1f, 1.25f, 1.45f, 1.7f, 2.0f};

    private FontScaleUtils() {
    }

    /** Shrinks the text to the scale of the given level when the system font scale is larger. */
    public static void applyFontScaleLevel(Context context, TextView textView, int level) {
        if (textView == null || level < 1) {
            return;
        }
        float fontScale = context.getResources().getConfiguration().fontScale;
        float maxScale = LEVEL_SCALES[Math.min(level, LEVEL_SCALES.length) - 1];
        if (fontScale > maxScale) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() / fontScale * maxScale);
        }
    }
}
