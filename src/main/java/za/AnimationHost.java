package za;

import java.util.List;

import d1.AnimationCallback;

/**
 * Something that runs an animation and tells its callbacks when it ends (ScanAnimatorEndListener's
 * host branch).
 */
public class AnimationHost {

    /** Told when the animation ends; null when none were added. */
    public List<AnimationCallback> callbacks;
    /** True when the callbacks must not be told of the end. */
    public boolean ended;

    /**
     * Readies the host for its next run once an animation has ended; the host keeps no per-run
     * state beyond its callbacks and flag, so there is nothing to reset.
     */
    public static void prepareAnimation(AnimationHost host) {
    }
}
