package androidx.room;

/**
 * Outlined string helper of the app that sits in this package.
 */
public final class NewBuilderHelper {

    private NewBuilderHelper() {
    }

    /** Returns a builder that starts with text. */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
