/*
 * Holds a name, an animatable count and offset, an animatable transform and a hidden flag, all
 * final and stored exactly as received. Each call to toContent hands this object to a new
 * StrokeContent.
 */
package shape.model;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

import animatable.AnimatableFloatValue;
import animatable.AnimatableTransform;

import content.Content;
import content.StrokeContent;

public final class StrokeShape implements ContentModel {

    public final String name;

    public final AnimatableFloatValue count;

    public final AnimatableFloatValue offset;

    public final AnimatableTransform transform;

    public final boolean hidden;

    public StrokeShape(String name, AnimatableFloatValue count, AnimatableFloatValue offset, AnimatableTransform transform, boolean hidden) {
        this.name = name;
        this.count = count;
        this.offset = offset;
        this.transform = transform;
        this.hidden = hidden;
    }

    @Override // shape.model.ContentModel
    public final Content toContent(LottieDrawable lottieDrawable, BaseLayer layer) {
        return new StrokeContent(lottieDrawable, layer, this);
    }
}
