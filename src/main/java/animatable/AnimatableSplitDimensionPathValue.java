/*
 * Animates a point from two separate float properties, one per axis, instead of from point
 * keyframes. createAnimation builds each axis's animation and joins them in a
 * SplitDimensionPathKeyframeAnimation.
 */
package animatable;

import android.graphics.PointF;

import java.util.List;

import animation.FloatKeyframeAnimation;
import animation.KeyframeAnimation;
import animation.SplitDimensionPathKeyframeAnimation;
import value.Keyframe;

public final class AnimatableSplitDimensionPathValue implements AnimatableValue<PointF, PointF> {
    public final AnimatableFloatValue xAnimatable;
    public final AnimatableFloatValue yAnimatable;

    public AnimatableSplitDimensionPathValue(AnimatableFloatValue xAnimatable,
                                             AnimatableFloatValue yAnimatable) {
        this.xAnimatable = xAnimatable;
        this.yAnimatable = yAnimatable;
    }

    /**
     * The point counts as static only when both axes are; one animated axis makes it animated.
     */
    @Override
    public boolean isStatic() {
        return xAnimatable.isStatic() && yAnimatable.isStatic();
    }

    @Override
    public List<Keyframe<PointF>> getKeyframes() {
        // There is no single list of point keyframes here, so callers must use createAnimation.
        throw new UnsupportedOperationException(
                "Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public KeyframeAnimation<PointF, PointF> createAnimation() {
        // The casts hold because AnimatableFloatValue.createAnimation returns a
        // FloatKeyframeAnimation.
        return new SplitDimensionPathKeyframeAnimation((FloatKeyframeAnimation) xAnimatable.createAnimation(),
                (FloatKeyframeAnimation) yAnimatable.createAnimation());
    }
}
