package animation;

import java.util.List;

import value.Keyframe;

/** The animation of a float property: the value moves linearly from a keyframe's start to its end. */
public class FloatKeyframeAnimation extends KeyframeAnimation<Float, Float> {

    public FloatKeyframeAnimation(List<? extends Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    @Override
    public Float getValueAt(Keyframe<Float> keyframe, float keyframeProgress) {
        if (valueCallback != null || keyframe.startValue == null || keyframe.endValue == null) {
            return super.getValueAt(keyframe, keyframeProgress);
        }
        return keyframe.startValue + (keyframe.endValue - keyframe.startValue) * keyframeProgress;
    }

    /** The value at the current progress as a float; 0 without keyframes. */
    public float getFloatValue() {
        Float value = getValue();
        return value == null ? 0f : value;
    }
}
