/*
 * Holds one zero-length int array, built once when the class initializes.
 */
package listitem;

public final class EmptyIntArrays {
    public static final int[] emptyIntArray;

    static {
        emptyIntArray = new int[0];
    }
}
