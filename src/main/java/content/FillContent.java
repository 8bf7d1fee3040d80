package content;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

import shape.model.FillShape;

/** The content of a fill, built from its model for one layer of a drawable. */
public final class FillContent implements Content {
    public final LottieDrawable lottieDrawable;
    public final BaseLayer layer;
    public final FillShape model;

    public FillContent(LottieDrawable lottieDrawable, BaseLayer layer, FillShape model) {
        this.lottieDrawable = lottieDrawable;
        this.layer = layer;
        this.model = model;
    }

    @Override
    public String getName() {
        return model.name;
    }
}
