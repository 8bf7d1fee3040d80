/*
 * Turns a parsed shape model into the Content that draws it for a given drawable and layer.
 */
package shape.model;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

import content.Content;

public interface ContentModel {
    Content toContent(LottieDrawable lottieDrawable, BaseLayer layer);
}
