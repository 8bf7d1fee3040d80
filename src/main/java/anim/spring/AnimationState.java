package anim.spring;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The springs animating one holder: one per animated property (with its target value and offset)
 * and one for the holder's own value (springAnimation toward targetValue).
 */
public final class AnimationState<T> {
    public ConcurrentHashMap<Object, SpringMotion> animations;
    public HashMap<Object, Float> targetValues;
    public HashMap<Object, Float> offsets;
    public SpringMotion springAnimation;
    public float targetValue;
    public ValueHolder holder;
    public Object tag;
    public StateEndListener endListener;

    /** Makes the maps when not made yet. */
    public void ensureReady() {
        if (animations == null) {
            animations = new ConcurrentHashMap<>();
        }
        if (targetValues == null) {
            targetValues = new HashMap<>();
        }
        if (offsets == null) {
            offsets = new HashMap<>();
        }
    }

    /** Whether any of its springs is running. */
    public boolean isRunning() {
        if (springAnimation != null && springAnimation.running) {
            return true;
        }
        if (animations != null) {
            for (SpringMotion motion : animations.values()) {
                if (motion.running) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Cancels all its springs. */
    public void cancel() {
        if (animations != null) {
            for (SpringMotion motion : animations.values()) {
                motion.cancel();
            }
        }
        if (springAnimation != null) {
            springAnimation.cancel();
        }
    }

    /** End listener of the state's own spring; holds the state weakly. */
    public static final class StateEndListener implements SelectorDrawable.EndListener {
        public WeakReference stateRef;

        /** The state reads its springs' running flags itself, so nothing is left to do here. */
        @Override
        public void onEnd(SelectorDrawable animation, boolean canceled) {
        }
    }
}
