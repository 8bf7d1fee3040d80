/*
 * Stand-in for the animation library's trim-path content (Lottie, an Android library not served
 * here), under the obfuscated name its one caller uses: whether the trim is hidden, and its start
 * and end (percent, 0-100) and offset (degrees, 0-360) values.
 */
package m1;

public final class r_2 {
    /** Whether the trim is hidden, so that it leaves the path whole. */
    public boolean a;
    /** Start of the kept part, in percent of the path length. */
    public final Value d = new Value();
    /** End of the kept part, in percent of the path length. */
    public final Value e = new Value();
    /** Shift of both ends, in degrees (360 is one whole path length). */
    public final Value f = new Value();

    /** A current animated value. */
    public static final class Value {
        public float value;

        /** The current value. */
        public float l() {
            return value;
        }
    }
}
