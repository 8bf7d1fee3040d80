package util;

/**
 * Hash codes of value objects.
 */
public final class ActionConfigs {

    private ActionConfigs() {
    }

    /** Combines an int with the hash of an object (null counts as 0). */
    public static int hash(int value, Object key) {
        return 31 * (key == null ? 0 : key.hashCode()) + value;
    }
}
