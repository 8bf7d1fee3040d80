/*
 * Wraps PointF keyframes; each createAnimation call returns a new PointKeyframeAnimation over the
 * same keyframe list, with PointF as both keyframe and output type.
 */
package animatable;

import android.graphics.PointF;

import java.util.List;

import animation.KeyframeAnimation;
import animation.PointKeyframeAnimation;
import base.BaseAnimatableValue;
import value.Keyframe;

public final class AnimatablePointValue extends BaseAnimatableValue {

    public AnimatablePointValue(List<Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<PointF, PointF> createAnimation() {
        return new PointKeyframeAnimation(keyframes);
    }
}
