package content;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

import shape.model.GroupShape;

/** The content of a group of shapes, built from its model for one layer of a drawable. */
public final class GroupContent implements Content {
    public final LottieDrawable lottieDrawable;
    public final BaseLayer layer;
    public final GroupShape model;

    public GroupContent(LottieDrawable lottieDrawable, BaseLayer layer, GroupShape model) {
        this.lottieDrawable = lottieDrawable;
        this.layer = layer;
        this.model = model;
    }

    @Override
    public String getName() {
        return model.name;
    }
}
