package delegate;

/**
 * Decides whether a deep link is taken over instead of being opened as usual.
 */
public interface ListViewDelegate {

    /** Whether the link is intercepted. */
    boolean shouldIntercept(String url);
}
