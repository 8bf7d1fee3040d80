package d1;

/**
 * Run when an animation host's animation ends (ScanAnimatorEndListener's host branch).
 */
public interface AnimationCallback {
    /** Called once the host's animation has ended. */
    void run();
}
