/*
 * Wraps integer keyframes and returns a new IntegerKeyframeAnimation over the same list each time
 * createAnimation is called.
 */
package animatable;

import java.util.List;

import animation.IntegerKeyframeAnimation;
import animation.KeyframeAnimation;
import base.BaseAnimatableValue;
import value.Keyframe;

public final class AnimatableIntegerValue extends BaseAnimatableValue {
    public AnimatableIntegerValue(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<Integer, Integer> createAnimation() {
        return new IntegerKeyframeAnimation(keyframes);
    }
}
