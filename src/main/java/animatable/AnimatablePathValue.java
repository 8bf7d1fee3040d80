package animatable;

import android.graphics.Path;

import java.util.List;

import animation.KeyframeAnimation;
import animation.PathKeyframeAnimation;
import base.BaseAnimatableValue;
import shape.model.ShapeData;
import value.Keyframe;

/**
 * The keyframes hold ShapeData, but the animation it builds produces android Path objects.
 */
public final class AnimatablePathValue extends BaseAnimatableValue {
    public AnimatablePathValue(List<Keyframe<ShapeData>> keyframes) {
        super(keyframes);
    }

    /**
     * Each call builds a new PathKeyframeAnimation.
     */
    @Override
    public KeyframeAnimation<ShapeData, Path> createAnimation() {
        return new PathKeyframeAnimation(keyframes);
    }
}
