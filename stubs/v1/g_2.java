/*
 * Stand-in for the animation library's path helper (Lottie, an Android library not served here),
 * under the obfuscated name its one caller uses: trims a path to part of its length.
 */
package v1;

import android.graphics.Path;
import android.graphics.PathMeasure;

public final class g_2 {
    private g_2() {
    }

    /**
     * Keeps the part of path between start and end (fractions of its length), both moved on by
     * offset (a fraction too) and wrapped around the path's end. Start 0 and end 1 keep it whole.
     */
    public static void a(Path path, float start, float end, float offset) {
        PathMeasure measure = new PathMeasure(path, false);
        float length = measure.getLength();
        if (length <= 0f || Math.abs(end - start) >= 1f) {
            return;
        }
        float from = Math.min(start, end) + offset;
        float to = Math.max(start, end) + offset;
        // Moves both ends into [0, 1) together, keeping their distance.
        float shift = (float) Math.floor(from);
        from -= shift;
        to -= shift;
        Path trimmed = new Path();
        if (to <= 1f) {
            measure.getSegment(from * length, to * length, trimmed, true);
        } else {
            measure.getSegment(from * length, length, trimmed, true);
            measure.getSegment(0f, (to - 1f) * length, trimmed, true);
        }
        path.set(trimmed);
    }
}
