package animatable;

import android.graphics.Path;

import java.util.List;

import animation.KeyframeAnimation;
import animation.PathKeyframeAnimation;
import base.BaseAnimatableValue;
import model.PathData;
import value.Keyframe;

/**
 * The keyframes hold PathData, but the animation it builds produces android Path objects.
 */
public final class AnimatablePathValue extends BaseAnimatableValue {
    public AnimatablePathValue(List<Keyframe<PathData>> keyframes) {
        super(keyframes);
    }

    /**
     * Each call builds a new PathKeyframeAnimation.
     */
    @Override
    public KeyframeAnimation<PathData, Path> createAnimation() {
        return new PathKeyframeAnimation((List) keyframes);
    }
}
