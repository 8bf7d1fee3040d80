/*
 * Uses raw types, so the keyframes handed to PathKeyframeAnimation are not type-checked at compile
 * time.
 */
package animatable;

import java.util.List;

import animation.KeyframeAnimation;
import animation.PathKeyframeAnimation;
import base.BaseAnimatableValue;

public final class AnimatableShapeValue extends BaseAnimatableValue {
    public AnimatableShapeValue(List keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation createAnimation() {
        return new PathKeyframeAnimation(keyframes);
    }
}
