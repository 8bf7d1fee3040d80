package content;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

import shape.model.ShapePath;

/** The content of a shape path, built from its model for one layer of a drawable. */
public final class ShapePathContent implements Content {
    public final LottieDrawable lottieDrawable;
    public final BaseLayer layer;
    public final ShapePath model;

    public ShapePathContent(LottieDrawable lottieDrawable, BaseLayer layer, ShapePath model) {
        this.lottieDrawable = lottieDrawable;
        this.layer = layer;
        this.model = model;
    }

    @Override
    public String getName() {
        return model.name;
    }
}
