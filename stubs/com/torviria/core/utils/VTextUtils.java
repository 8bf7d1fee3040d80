package com.torviria.core.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Locale;

/** Stand-in for the widget library's text helpers. */
public final class VTextUtils {
    private VTextUtils() {
    }

    /** The rule for shrinking text that would wrap: scale, base size, minimum scale, whether it may shrink. */
    public static class AutoTextChangeRule {
        public final float scale;
        public final float baseTextSize;
        public final float minScale;
        public final boolean enabled;
        /** Width the text must fit in, 0 for none. */
        public int maxWidth;

        public AutoTextChangeRule(float scale, float baseTextSize, float minScale, boolean enabled) {
            this.scale = scale;
            this.baseTextSize = baseTextSize;
            this.minScale = minScale;
            this.enabled = enabled;
        }

        /** Sets the width the text must fit in. */
        public void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }
    }

    /** Adds the line spacing (in dp) for languages with tall glyphs. */
    public static void adjustLineSpace(Context context, TextView view, float extraDp) {
        if (view == null || context == null) {
            return;
        }
        if (isHighAscenderLanguage(context.getResources().getConfiguration().getLocales().get(0))) {
            view.setLineSpacing(VPixelUtils.dp2Px(context, extraDp), 1.0f);
        }
    }

    /** Whether the language has tall glyphs (Burmese, Thai, Lao, Khmer, Tibetan). */
    public static boolean isHighAscenderLanguage(Locale locale) {
        if (locale == null) {
            return false;
        }
        String lang = locale.getLanguage();
        return "my".equals(lang) || "th".equals(lang) || "lo".equals(lang) || "km".equals(lang) || "bo".equals(lang);
    }

    /** Sets the rule's text size on the view, shrunk to the minimum scale when it has more than one line. */
    public static void adjustMultiLineTextSize(TextView view, AutoTextChangeRule rule) {
        if (view == null || rule == null || !rule.enabled) {
            return;
        }
        float size = rule.baseTextSize * rule.scale;
        boolean tooWide = rule.maxWidth > 0 && view.getPaint().measureText(String.valueOf(view.getText())) > rule.maxWidth;
        if (view.getLineCount() > 1 || tooWide) {
            size = rule.baseTextSize * rule.minScale;
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
