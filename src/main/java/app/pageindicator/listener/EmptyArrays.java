/*
 * Supplies one shared zero-length int array, so no caller needs to allocate its own.
 */
package app.pageindicator.listener;

// 空数组常量类
public final class EmptyArrays {
    public static final int[] EMPTY_INT_ARRAY = new int[0];
}
