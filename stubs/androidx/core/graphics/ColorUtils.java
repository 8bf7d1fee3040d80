// Stand-in for androidx.core:core ColorUtils (served only as an AAR).
package androidx.core.graphics;

public final class ColorUtils {

    /** Returns the color with its alpha replaced by the given alpha (0-255). */
    public static int setAlphaComponent(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
