/*
 * Holds one resource id in a public static int array, read by index from zero.
 */
package app.attrs;

public final class AttrIds {
    public static final int[] resourceIds = {
            2130969713
    };
}
