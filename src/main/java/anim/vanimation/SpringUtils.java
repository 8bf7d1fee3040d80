/*
 * Converts an animation duration and a damping ratio of at most 1 into a spring's natural
 * frequency. A ratio above 1 throws IllegalArgumentException.
 */
package anim.vanimation;

public final class SpringUtils {
    private static final double SPRING_THRESHOLD = 0.001;

    public static final float TWO_PI_OVER_LN2 = (float) (Math.PI * 2 / Math.log(2.0f));

    public static float calculateNaturalFrequency(float duration, float dampingRatio) {
        if (dampingRatio > 1) {
            throw new IllegalArgumentException("duration convert to spring, param dampingRatio must not be greater than 1!");
        } else if (dampingRatio == 1) {
            // Critically damped case: 2π/ln 2 divided by the duration, which is about 9.06 for a
            // duration of 1.
            return TWO_PI_OVER_LN2 / duration;
        } else {
            // Underdamped case: ln(ζ / (0.001·√(1−ζ²))) / (ζ·duration). For ζ = 0.6 and duration
            // 0.5 that is ln(750) / 0.3, about 22.1.
            return (float) (Math.log(dampingRatio
                    / (SPRING_THRESHOLD * (float) Math.sqrt(1 - dampingRatio * dampingRatio))) / (dampingRatio * duration));
        }
    }
}
