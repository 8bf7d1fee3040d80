package animation;

import android.graphics.PointF;

import java.util.List;

import value.Keyframe;

/** The animation of a point: it moves linearly from a keyframe's start point to its end point. */
public class PointKeyframeAnimation extends KeyframeAnimation<PointF, PointF> {
    private final PointF point = new PointF();

    public PointKeyframeAnimation(List<? extends Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public PointF getValueAt(Keyframe<PointF> keyframe, float keyframeProgress) {
        PointF start = keyframe.startValue;
        PointF end = keyframe.endValue;
        if (valueCallback != null || start == null || end == null) {
            return super.getValueAt(keyframe, keyframeProgress);
        }
        point.set(start.x + (end.x - start.x) * keyframeProgress, start.y + (end.y - start.y) * keyframeProgress);
        return point;
    }
}
