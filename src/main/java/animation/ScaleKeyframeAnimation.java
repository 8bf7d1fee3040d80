package animation;

import java.util.List;

import value.Keyframe;
import value.ScaleXY;

/** The animation of a scale: x and y move linearly from a keyframe's start scale to its end. */
public class ScaleKeyframeAnimation extends KeyframeAnimation<ScaleXY, ScaleXY> {
    private final ScaleXY scale = new ScaleXY();

    public ScaleKeyframeAnimation(List<? extends Keyframe<ScaleXY>> keyframes) {
        super(keyframes);
    }

    @Override
    public ScaleXY getValueAt(Keyframe<ScaleXY> keyframe, float keyframeProgress) {
        ScaleXY start = keyframe.startValue;
        ScaleXY end = keyframe.endValue;
        if (valueCallback != null || start == null || end == null) {
            return super.getValueAt(keyframe, keyframeProgress);
        }
        scale.scaleX = start.scaleX + (end.scaleX - start.scaleX) * keyframeProgress;
        scale.scaleY = start.scaleY + (end.scaleY - start.scaleY) * keyframeProgress;
        return scale;
    }
}
