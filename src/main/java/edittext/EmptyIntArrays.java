package edittext;

/**
 * 共享的空 int 数组
 */
public final class EmptyIntArrays {
    public static final int[] emptyInts = new int[]{};
}
