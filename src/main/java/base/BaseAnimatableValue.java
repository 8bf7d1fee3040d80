package base;

import java.util.List;

import animatable.AnimatableValue;
import value.Keyframe;

/**
 * An animatable property given by its keyframes; subclasses build the animation over them.
 */
public abstract class BaseAnimatableValue<V, O> implements AnimatableValue<V, O> {
    public final List<Keyframe<V>> keyframes;

    public BaseAnimatableValue(List<Keyframe<V>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public List<Keyframe<V>> getKeyframes() {
        return keyframes;
    }

    /** A property with at most one keyframe keeps one value over time. */
    @Override
    public boolean isStatic() {
        return keyframes.size() <= 1;
    }

    @Override
    public String toString() {
        return "keyframes=" + keyframes;
    }
}
