package animation;

/**
 * Told by the toolbar's menu presenter each time a menu item's action view expands, so the
 * listener can animate the menu row to its new state.
 */
public interface AnimationCallback {
    /** Called when the menu row changed and may animate. */
    void onAnimate();
}
