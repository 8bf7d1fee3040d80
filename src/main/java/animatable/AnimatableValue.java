package animatable;

import java.util.List;

import animation.KeyframeAnimation;
import value.Keyframe;

/**
 * K is the keyframe value type and A is what the animation produces, as with ShapeData to Path.
 */
public interface AnimatableValue<K, A> {
    KeyframeAnimation<K, A> createAnimation();

    List<Keyframe<K>> getKeyframes();

    /**
     * True when the value does not change over time.
     */
    boolean isStatic();
}
