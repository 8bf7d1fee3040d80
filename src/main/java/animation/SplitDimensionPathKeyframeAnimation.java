package animation;

import android.graphics.PointF;

import java.util.Collections;

import value.ValueCallback;

/**
 * The animation of a point whose x and y are animated apart: the point is read from the two float
 * animations, each of which its own value callback may replace.
 */
public class SplitDimensionPathKeyframeAnimation extends KeyframeAnimation<PointF, PointF> {
    public final FloatKeyframeAnimation xAnimation;
    public final FloatKeyframeAnimation yAnimation;
    public ValueCallback<Float> xValueCallback;
    public ValueCallback<Float> yValueCallback;
    private final PointF point = new PointF();

    public SplitDimensionPathKeyframeAnimation(FloatKeyframeAnimation xAnimation, FloatKeyframeAnimation yAnimation) {
        super(Collections.emptyList());
        this.xAnimation = xAnimation;
        this.yAnimation = yAnimation;
        setProgress(this.progress);
    }

    /** Moves both axes to the progress and tells the listeners. */
    @Override
    public void setProgress(float progress) {
        this.progress = progress;
        xAnimation.setProgress(progress);
        yAnimation.setProgress(progress);
        notifyListeners();
    }

    @Override
    public PointF getValue() {
        float x = xAnimation.getFloatValue();
        float y = yAnimation.getFloatValue();
        if (xValueCallback != null) {
            x = xValueCallback.getValue(x, x);
        }
        if (yValueCallback != null) {
            y = yValueCallback.getValue(y, y);
        }
        point.set(x, y);
        return point;
    }
}
