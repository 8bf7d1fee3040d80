package animatable;

import java.util.List;

import animation.KeyframeAnimation;
import animation.TextKeyframeAnimation;
import base.BaseAnimatableValue;
import value.Keyframe;
import value.TextData;

/**
 * Property whose keyframes carry TextData values.
 */
public final class AnimatableTextValue extends BaseAnimatableValue {
    public AnimatableTextValue(List<Keyframe<TextData>> keyframes) {
        super(keyframes);
    }

    /**
     * Each call builds a new TextKeyframeAnimation. The raw List cast skips the generic check.
     */
    @Override
    public KeyframeAnimation<TextData, TextData> createAnimation() {
        return new TextKeyframeAnimation((List) keyframes);
    }
}
