package config;

/**
 * Performance settings of the avatar pages: the boost values handed to the ROM's performance lock
 * while an avatar page is in front. None are set until the config store provides them.
 */
public final class PerfConfig {
    /** The boost values, null while the config store has set none. */
    public static volatile int[] boostValues;

    /** Returns the boost values, null when none are set. */
    public static int[] getBoostValues() {
        return boostValues;
    }
}
