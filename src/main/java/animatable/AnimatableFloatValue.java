/*
 * Wraps float keyframes and builds a FloatKeyframeAnimation over them on each createAnimation
 * call.
 */
package animatable;

import java.util.Collections;
import java.util.List;

import animation.FloatKeyframeAnimation;
import animation.KeyframeAnimation;
import base.BaseAnimatableValue;
import value.Keyframe;

public final class AnimatableFloatValue extends BaseAnimatableValue {

    /**
     * The default holds a single keyframe at 0, giving a constant zero value.
     */
    public AnimatableFloatValue() {
        super(Collections.singletonList(new Keyframe<>(0f)));
    }

    public AnimatableFloatValue(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<Float, Float> createAnimation() {
        return new FloatKeyframeAnimation(keyframes);
    }
}
