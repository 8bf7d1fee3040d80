package scrollblur;

import com.vivo.ic.BaseLib;

/**
 * Turns scroll distances into blur alphas. An alpha ramps from 0 to 1 over the last threshold
 * pixels (6 dp) before the content reaches a bar.
 */
public final class BlurCalculator {

    /** When set, alphas are only 0 or 1 instead of ramping. */
    public static boolean stepEnabled;

    private BlurCalculator() {
    }

    /** The ramp length: 6 dp in pixels. */
    public static float threshold() {
        return 6 * BaseLib.getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * The alpha for a distance to full blur: 1 below 0, none beyond the threshold, and the
     * share of the threshold already covered in between (two decimals).
     */
    public static float percent(float distance, float threshold) {
        if (distance < 0f) {
            return 1f;
        }
        if (distance > threshold) {
            return 0f;
        }
        return (float) (Math.round((threshold - distance) / threshold * 100d) / 100d);
    }

    /** Snaps the alpha to 0 or 1 when stepping is on. */
    public static float step(float alpha) {
        return stepEnabled ? (alpha < 1f ? 0f : 1f) : alpha;
    }

    /**
     * Applies a nested pull while the list is at rest: pulling down (direction below 0) moves the
     * content towards the top bar by the pull, starting from the distance baseValue; the top alpha
     * follows. Other pulls keep the last top alpha.
     */
    public static void calculate(float direction, float baseValue, float topPercent, ScrollAlphaListener target) {
        if (direction <= 0) {
            target.setTopAlpha(step(percent(baseValue - Math.abs(direction), threshold())));
        } else {
            target.setTopAlpha(step(topPercent));
        }
    }
}
