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
        /** Font level above which the text no longer grows. */
        public int fontLimit;
        /** Size step (px) of each shrink. */
        public float step = 1f;

        public AutoTextChangeRule(float scale, float baseTextSize, float minScale, boolean enabled) {
            this.scale = scale;
            this.baseTextSize = baseTextSize;
            this.minScale = minScale;
            this.enabled = enabled;
        }

        /** Sets the font level above which the text no longer grows. */
        public void setFontLimit(int fontLimit) {
            this.fontLimit = fontLimit;
        }

        /** Returns the size step of each shrink. */
        public float getStep() {
            return step;
        }

        /** Sets the size step of each shrink. */
        public void setStep(float step) {
            this.step = step;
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

    /** Sets the rule's text size on the view (capped at its font limit), shrunk step by step while it is wider than the rule's width. */
    public static void adjustMultiLineTextSize(TextView view, AutoTextChangeRule rule) {
        if (view == null || rule == null || !rule.enabled) {
            return;
        }
        float size = rule.baseTextSize * rule.scale;
        if (rule.fontLimit > 0) {
            size = VFontSizeLimitUtils.getFontSizeIfNeeded(view.getContext(), size, rule.fontLimit);
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        float minSize = rule.baseTextSize * rule.minScale;
        String text = String.valueOf(view.getText());
        while (rule.maxWidth > 0 && rule.step > 0 && size - rule.step >= minSize
                && view.getPaint().measureText(text) > rule.maxWidth) {
            size -= rule.step;
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
