/*
 * Describes a fill by color, opacity, Android Path.FillType rule and enabled and hidden flags.
 * Each call to toContent builds a new FillContent around this object.
 */
package shape.model;

import android.graphics.Path;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

import animatable.AnimatableIntegerValue;
import animatable.AnimatableOpacityValue;

import content.Content;
import content.FillContent;

public final class FillShape implements ContentModel {

    public final String name;

    public final AnimatableIntegerValue color;

    public final AnimatableOpacityValue opacity;

    public final Path.FillType fillType;

    public final boolean fillEnabled;

    public final boolean hidden;

    /**
     * The parameter order (name, fillEnabled, fillType, color, opacity, hidden) differs from the
     * field order, so callers must follow the signature.
     */
    public FillShape(String name, boolean fillEnabled, Path.FillType fillType, AnimatableIntegerValue color, AnimatableOpacityValue opacity, boolean hidden) {
        this.name = name;
        this.fillEnabled = fillEnabled;
        this.fillType = fillType;
        this.color = color;
        this.opacity = opacity;
        this.hidden = hidden;
    }

    @Override // shape.model.ContentModel
    public final Content toContent(LottieDrawable lottieDrawable, BaseLayer layer) {
        return new FillContent(lottieDrawable, layer, this);
    }

    @Override
    public final String toString() {
        // Only fillEnabled is printed, for example ShapeFill{color=, fillEnabled=true}.
        return "ShapeFill{color=, fillEnabled=" + this.fillEnabled + '}';
    }
}
