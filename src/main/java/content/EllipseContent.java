package content;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

import shape.model.EllipseShape;

/** The content of an ellipse, built from its model for one layer of a drawable. */
public final class EllipseContent implements Content {
    public final LottieDrawable lottieDrawable;
    public final BaseLayer layer;
    public final EllipseShape model;

    public EllipseContent(LottieDrawable lottieDrawable, BaseLayer layer, EllipseShape model) {
        this.lottieDrawable = lottieDrawable;
        this.layer = layer;
        this.model = model;
    }

    @Override
    public String getName() {
        return model.name;
    }
}
