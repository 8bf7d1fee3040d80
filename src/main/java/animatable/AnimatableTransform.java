/*
 * Bundles the animatable parts of a layer transform: anchor point, position, scale, rotation,
 * opacity, skew, skew angle, and start and end rotation. Every field is final and set once in the
 * constructor.
 */
package animatable;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

import content.Content;
import app.ui.listeners.DispatchCallback;
import shape.model.ContentModel;

public final class AnimatableTransform implements ContentModel {
    /**
     * Typed as DispatchCallback rather than as an animatable value like the other fields.
     */
    public final DispatchCallback anchorPoint;
    public final AnimatableValue<PointF, PointF> position;
    /**
     * Scale uses AnimatableTextValue, which yields a ScaleXY animation.
     */
    public final AnimatableTextValue scale;
    public final AnimatableFloatValue rotation;
    public final AnimatableOpacityValue opacity;

    public final AnimatableFloatValue skew;
    public final AnimatableFloatValue skewAngle;
    public final AnimatableFloatValue startRotationValue;
    public final AnimatableFloatValue endRotationValue;

    public AnimatableTransform() {
        // Leaves all nine parts null, so code reading a transform must handle each part being
        // absent.
        this(null, null, null, null, null, null, null, null, null);
    }

    public AnimatableTransform(final DispatchCallback anchorPoint, final AnimatableValue<PointF, PointF> position,
                               final AnimatableTextValue scale, final AnimatableFloatValue rotation, final AnimatableOpacityValue opacity, final AnimatableFloatValue skew, final AnimatableFloatValue skewAngle, final AnimatableFloatValue startRotationValue, final AnimatableFloatValue endRotationValue) {
        this.anchorPoint = anchorPoint;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.opacity = opacity;
        this.skew = skew;
        this.skewAngle = skewAngle;
        this.startRotationValue = startRotationValue;
        this.endRotationValue = endRotationValue;
    }

    @Override
    public Content toContent(LottieDrawable drawable, BaseLayer layer) {
        // Returns null for any drawable and layer, so a transform yields no drawable Content of
        // its own.
        return null;
    }
}
