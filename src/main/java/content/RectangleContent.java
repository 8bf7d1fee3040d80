package content;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

import shape.model.RectangleShape;

/** The content of a rectangle, built from its model for one layer of a drawable. */
public final class RectangleContent implements Content {
    public final LottieDrawable lottieDrawable;
    public final BaseLayer layer;
    public final RectangleShape model;

    public RectangleContent(LottieDrawable lottieDrawable, BaseLayer layer, RectangleShape model) {
        this.lottieDrawable = lottieDrawable;
        this.layer = layer;
        this.model = model;
    }

    @Override
    public String getName() {
        return model.name;
    }
}
