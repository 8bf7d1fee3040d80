package ambient.node;

public final class ArrayGuard {
    // 数组非空时抛出 NullPointerException
    public static void throwIfNotEmpty(int[] animations) {
        // An empty array returns without doing anything.
        if (animations.length > 0) {
            int first = animations[0];
            throw null;
        }
    }
}
