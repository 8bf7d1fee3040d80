/*
 * Wraps integer keyframes used as opacity, building an OpacityKeyframeAnimation rather than the
 * plain integer animation from them.
 */
package animatable;

import java.util.List;

import animation.KeyframeAnimation;
import animation.OpacityKeyframeAnimation;
import base.BaseAnimatableValue;
import value.Keyframe;

public final class AnimatableOpacityValue extends BaseAnimatableValue {
    public AnimatableOpacityValue(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<Integer, Integer> createAnimation() {
        return new OpacityKeyframeAnimation(keyframes);
    }
}
