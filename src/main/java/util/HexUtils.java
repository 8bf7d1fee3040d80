package util;

/**
 * Hexadecimal digits.
 */
public final class HexUtils {

    private HexUtils() {
    }

    /** Returns the value of a hex digit (0-9, a-f, A-F), or -1 for any other char. */
    public static int parseHexDigit(char c) {
        return Character.digit(c, 16);
    }
}
