package com.torviria.core.utils;

import android.graphics.Typeface;
import android.widget.TextView;

/** Stand-in for the widget library's font weight helpers: sets the weight on the default typeface. */
public final class VTextWeightUtils {
    private VTextWeightUtils() {
    }

    /**
     * Sets the text weight (100-900; under 100 on the tens scale the toolbar passes, as in
     * setTextWeightRom14: 75 is 750); 0 (none set) keeps the view's typeface.
     */
    public static void setTextWeightCustom(TextView view, int weight) {
        if (view != null && weight > 0) {
            view.setTypeface(Typeface.create(Typeface.DEFAULT, Math.min(1000, weight < 100 ? weight * 10 : weight), false));
        }
    }

    /** Sets the text weight of the ROM 14 scale (tens: 60 is 600). */
    public static void setTextWeightRom14(TextView view, int weight) {
        setTextWeightCustom(view, weight * 10);
    }

    /** Sets weight 550. */
    public static void setTextWeight55(TextView view) {
        setTextWeightCustom(view, 550);
    }

    /** Sets weight 600. */
    public static void setTextWeight60(TextView view) {
        setTextWeightCustom(view, 600);
    }

    /** Sets weight 650. */
    public static void setTextWeight65(TextView view) {
        setTextWeightCustom(view, 650);
    }

    /** Sets weight 700. */
    public static void setTextWeight70(TextView view) {
        setTextWeightCustom(view, 700);
    }

    /** Sets weight 750. */
    public static void setTextWeight75(TextView view) {
        setTextWeightCustom(view, 750);
    }

    /** Returns the sans-serif typeface of the weight (tens: 60 is 600). */
    public static Typeface getRobotoTypeface(int weight) {
        return Typeface.create(Typeface.SANS_SERIF, Math.max(1, Math.min(1000, weight * 10)), false);
    }

    /** Returns the default typeface of the weight (tens: 60 is 600). */
    public static Typeface getHanYiTypeface(int weight) {
        return Typeface.create(Typeface.DEFAULT, Math.max(1, Math.min(1000, weight * 10)), false);
    }
}
