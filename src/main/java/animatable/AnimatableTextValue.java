/*
 * Behaves exactly like AnimatableScaleValue: whatever its name, createAnimation returns a
 * ScaleKeyframeAnimation, one fresh animation over the same keyframes per call.
 */
package animatable;

import java.util.List;

import animation.KeyframeAnimation;
import animation.ScaleKeyframeAnimation;
import base.BaseAnimatableValue;
import value.Keyframe;
import value.ScaleXY;

/**
 * Property whose keyframes carry ScaleXY values (a layer transform's scale).
 */
public final class AnimatableTextValue extends BaseAnimatableValue {
    public AnimatableTextValue(List<Keyframe<ScaleXY>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation<ScaleXY, ScaleXY> createAnimation() {
        return new ScaleKeyframeAnimation(keyframes);
    }
}
