package animation;

import java.util.List;

import value.Keyframe;

/** The animation of an int property: the value moves linearly from a keyframe's start to its end. */
public class IntegerKeyframeAnimation extends KeyframeAnimation<Integer, Integer> {

    public IntegerKeyframeAnimation(List<? extends Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public Integer getValueAt(Keyframe<Integer> keyframe, float keyframeProgress) {
        if (valueCallback != null || keyframe.startValue == null || keyframe.endValue == null) {
            return super.getValueAt(keyframe, keyframeProgress);
        }
        return Math.round(keyframe.startValue + (keyframe.endValue - keyframe.startValue) * keyframeProgress);
    }
}
