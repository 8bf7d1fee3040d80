/*
 * Describes one path shape by name, index and animatable path, plus a hidden flag. Each call to
 * toContent wraps it in a new ShapePathContent.
 */
package shape.model;

import androidx.appcompat.widget.SearchItemTextHelpers;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

import animatable.AnimatablePathValue;

import content.Content;
import content.ShapePathContent;

public final class ShapePath implements ContentModel {

    public final String name;

    public final int index;

    public final AnimatablePathValue path;

    public final boolean hidden;

    public ShapePath(String name, int index, AnimatablePathValue path, boolean hidden) {
        this.name = name;
        this.index = index;
        this.path = path;
        this.hidden = hidden;
    }

    @Override // shape.model.ContentModel
    public final Content toContent(LottieDrawable lottieDrawable, BaseLayer layer) {
        return new ShapePathContent(lottieDrawable, layer, this);
    }

    @Override
    public final String toString() {
        // The prefix holds the name and the index label; SearchItemTextHelpers.appendValueAndChar
        // is given the index and the closing brace to finish the text.
        return SearchItemTextHelpers.appendValueAndChar(new StringBuilder("ShapePath{name=").append(this.name).append(", index="), this.index, '}');
    }
}
