/*
 * Two separate shared zero-length int arrays, usable as empty constants.
 */
package app.tabs;

public final class TabEmptyArrays {
    public static final int[] emptyIntsFirst = new int[0];
    public static final int[] emptyIntsSecond = new int[0];
}
