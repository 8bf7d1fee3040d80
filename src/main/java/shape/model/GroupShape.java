/*
 * Groups child shape models under a name. toContent builds a GroupContent from this object, and
 * toString lists the name followed by each child's own toString.
 */
package shape.model;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

import content.Content;
import content.GroupContent;

import java.util.Arrays;
import java.util.List;

public final class GroupShape implements ContentModel {

    public final String name;

    public final List<ContentModel> items;

    public final boolean hidden;

    /**
     * Arguments come as hidden, items, name. Items is a raw List stored without copying, so
     * changes the caller makes to it show through.
     */
    public GroupShape(boolean hidden, List items, String name) {
        this.name = name;
        this.items = items;
        this.hidden = hidden;
    }

    @Override // shape.model.ContentModel
    public final Content toContent(LottieDrawable lottieDrawable, BaseLayer layer) {
        return new GroupContent(lottieDrawable, layer, this);
    }

    @Override
    public final String toString() {
        return "ShapeGroup{name='" + this.name + "' Shapes: " + Arrays.toString(this.items.toArray()) + '}';
    }
}
