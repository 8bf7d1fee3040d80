package content;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

import shape.model.StrokeShape;

/**
 * The content of a repeater (copies by count, offset and transform), built from its model for one
 * layer of a drawable.
 */
public final class StrokeContent implements Content {
    public final LottieDrawable lottieDrawable;
    public final BaseLayer layer;
    public final StrokeShape model;

    public StrokeContent(LottieDrawable lottieDrawable, BaseLayer layer, StrokeShape model) {
        this.lottieDrawable = lottieDrawable;
        this.layer = layer;
        this.model = model;
    }

    @Override
    public String getName() {
        return model.name;
    }
}
