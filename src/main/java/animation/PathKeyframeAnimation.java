package animation;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

import curve.CurveData;
import shape.model.ShapeData;
import value.Keyframe;

/**
 * The animation of a shape's outline: the keyframe's shape (its start shape before the end of the
 * keyframe, its end shape at the end) drawn as a Path of cubic curves.
 */
public class PathKeyframeAnimation extends KeyframeAnimation<ShapeData, Path> {
    private final Path path = new Path();

    public PathKeyframeAnimation(List<? extends Keyframe<ShapeData>> keyframes) {
        super(keyframes);
    }

    @Override
    public Path getValueAt(Keyframe<ShapeData> keyframe, float keyframeProgress) {
        ShapeData shape = keyframeProgress >= 1f && keyframe.endValue != null ? keyframe.endValue : keyframe.startValue;
        path.reset();
        if (shape == null) {
            return path;
        }
        if (shape.initialPoint != null) {
            path.moveTo(shape.initialPoint.x, shape.initialPoint.y);
        }
        for (Object item : shape.curves) {
            CurveData curve = (CurveData) item;
            PointF controlPoint1 = curve.controlPoint1;
            PointF controlPoint2 = curve.controlPoint2;
            PointF v = curve.vertex;
            path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, v.x, v.y);
        }
        if (shape.closed) {
            path.close();
        }
        return path;
    }
}
