package callback;

/**
 * Told when a smooth scroll has ended.
 */
public interface ScrollCallback {
    void onScrollEnd();
}
