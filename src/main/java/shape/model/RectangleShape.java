/*
 * Describes a rectangle by animatable position, size and corner radius, plus a name and a hidden
 * flag. Each call to toContent wraps it in a new RectangleContent, and toString prints only
 * position and size.
 */
package shape.model;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

import animatable.AnimatableFloatValue;
import animatable.AnimatablePointValue;
import animatable.AnimatableValue;

import content.Content;
import content.RectangleContent;

public final class RectangleShape implements ContentModel {

    public final String name;

    public final AnimatableValue<PointF, PointF> position;

    public final AnimatablePointValue size;

    public final AnimatableFloatValue cornerRadius;

    public final boolean hidden;

    /**
     * Accepts position as a raw AnimatableValue, so its PointF element type is not checked here.
     */
    public RectangleShape(String name, AnimatableValue position, AnimatablePointValue size, AnimatableFloatValue cornerRadius, boolean hidden) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.cornerRadius = cornerRadius;
        this.hidden = hidden;
    }

    @Override // shape.model.ContentModel
    public final Content toContent(LottieDrawable lottieDrawable, BaseLayer layer) {
        return new RectangleContent(lottieDrawable, layer, this);
    }

    @Override
    public final String toString() {
        return "RectangleShape{position=" + this.position + ", size=" + this.size + '}';
    }
}
