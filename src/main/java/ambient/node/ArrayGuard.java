package ambient.node;

public final class ArrayGuard {
    /** The two colours of a rhythm node, as MusicRhythmCardAmbientEffect blends them. */
    public int[] palette = new int[2];

    /** Sets the node's colours (a copy of the given ones). */
    public void setPalette(int[] colors) {
        palette = colors.clone();
    }

    // 数组非空时抛出 NullPointerException
    public static void throwIfNotEmpty(int[] animations) {
        // An empty array returns without doing anything.
        if (animations.length > 0) {
            int first = animations[0];
            throw null;
        }
    }
}
