package compat;

/** Outlined step before the upgrade notification group is built; its body is not in the tree (nothing). */
public final class BitmapProvider {
    private BitmapProvider() {
    }

    public static void prepare() {
    }
}
