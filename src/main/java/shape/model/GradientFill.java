/*
 * Describes a gradient fill by gradient type, fill rule, animatable gradient colors, opacity,
 * start and end points and a hidden flag. Each call to toContent wraps this object in a new
 * GradientFillContent.
 */
package shape.model;

import android.graphics.Path;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.GradientType;
import com.airbnb.lottie.model.layer.BaseLayer;

import animatable.AnimatableOpacityValue;
import animatable.AnimatablePointValue;
import animatable.AnimatableScaleValue;

import content.Content;
import content.GradientFillContent;

public final class GradientFill implements ContentModel {

    public final GradientType gradientType;

    public final Path.FillType fillType;

    public final AnimatableScaleValue gradientColor;

    public final AnimatableOpacityValue opacity;

    public final AnimatablePointValue startPoint;

    public final AnimatablePointValue endPoint;

    public final String name;

    public final boolean hidden;

    /**
     * Takes the name first and hidden last; the fields are stored as passed, with no null checks
     * or copies.
     */
    public GradientFill(String name, GradientType gradientType, Path.FillType fillType, AnimatableScaleValue gradientColor, AnimatableOpacityValue opacity, AnimatablePointValue startPoint, AnimatablePointValue endPoint, boolean hidden) {
        this.gradientType = gradientType;
        this.fillType = fillType;
        this.gradientColor = gradientColor;
        this.opacity = opacity;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.name = name;
        this.hidden = hidden;
    }

    @Override // shape.model.ContentModel
    public final Content toContent(LottieDrawable lottieDrawable, BaseLayer layer) {
        return new GradientFillContent(lottieDrawable, layer, this);
    }
}
