/*
 * Transforms a Glide resource toward an output size and, as a HashableKey, also feeds digests.
 */
package core.option;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceTransformation<T> extends HashableKey {
    Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);
}
