package animatable;

import java.util.List;

import animation.KeyframeAnimation;
import animation.ScaleKeyframeAnimation;
import base.BaseAnimatableValue;
import model.ScaleData;
import value.Keyframe;

/**
 * Property whose keyframes carry ScaleData values.
 */
public final class AnimatableScaleValue extends BaseAnimatableValue {
    public AnimatableScaleValue(List<Keyframe<ScaleData>> keyframes) {
        super(keyframes);
    }

    /**
     * Each call builds a new ScaleKeyframeAnimation. The raw List cast skips the generic check.
     */
    @Override
    public KeyframeAnimation<ScaleData, ScaleData> createAnimation() {
        return new ScaleKeyframeAnimation((List) keyframes);
    }
}
