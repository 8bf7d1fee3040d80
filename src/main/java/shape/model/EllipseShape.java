/*
 * Holds an ellipse's name, its animatable position and size, and reversed and hidden flags, all
 * final. Each call to toContent creates a new EllipseContent around this object.
 */
package shape.model;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

import animatable.AnimatablePointValue;
import animatable.AnimatableValue;

import content.Content;
import content.EllipseContent;

public final class EllipseShape implements ContentModel {

    public final String name;

    public final AnimatableValue<PointF, PointF> position;

    public final AnimatablePointValue size;

    public final boolean reversed;

    public final boolean hidden;

    /**
     * Argument order matches field order; nothing is checked or copied, so null values are stored
     * as given.
     */
    public EllipseShape(String name, AnimatableValue<PointF, PointF> position, AnimatablePointValue size, boolean reversed, boolean hidden) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.reversed = reversed;
        this.hidden = hidden;
    }

    @Override // shape.model.ContentModel
    public final Content toContent(LottieDrawable lottieDrawable, BaseLayer layer) {
        return new EllipseContent(lottieDrawable, layer, this);
    }
}
