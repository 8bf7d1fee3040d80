/*
 * Encoder of Glide resources that also picks an EncodeStrategy from the options.
 */
package core.option;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceEncoder2<T> extends ResourceEncoder<Resource<T>> {

    EncodeStrategy getEncodeStrategy(Options options);
}
