package tablayout;

/**
 * Callback of a tab item's start-over effect. The items take one through
 * setStartOverEffectCallback and call nothing on it.
 */
public interface StartOverEffectCallback {
}
