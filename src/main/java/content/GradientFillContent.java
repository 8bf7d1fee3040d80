package content;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

import shape.model.GradientFill;

/** The content of a gradient fill, built from its model for one layer of a drawable. */
public final class GradientFillContent implements Content {
    public final LottieDrawable lottieDrawable;
    public final BaseLayer layer;
    public final GradientFill model;

    public GradientFillContent(LottieDrawable lottieDrawable, BaseLayer layer, GradientFill model) {
        this.lottieDrawable = lottieDrawable;
        this.layer = layer;
        this.model = model;
    }

    @Override
    public String getName() {
        return model.name;
    }
}
