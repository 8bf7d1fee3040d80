package androidx.room;

/**
 * Outlined string helper of the app that sits in this package.
 */
public final class i_2 {

    private i_2() {
    }

    /** Returns a builder that starts with text. */
    public static StringBuilder h(String text) {
        return new StringBuilder(text);
    }
}
