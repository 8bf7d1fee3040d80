/*
 * Wraps a source that is already a Drawable in a SizedDrawableResource, ignoring width, height and
 * options, so no real decoding happens.
 */
package app.drawable.compat;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;
import core.option.Options;
import core.option.ResourceDecoder;

public final class DrawableDecoder implements ResourceDecoder {
    @Override
    public final Resource decode(Object source, int width, int height, Options options) {
        Drawable drawable = (Drawable) source;
        // A null source yields null instead of a resource.
        if (drawable != null) {
            return new SizedDrawableResource(drawable);
        }
        return null;
    }

    @Override
    public final boolean handles(Object source, Options options) {
        Drawable drawable = (Drawable) source;
        // The cast above throws ClassCastException for a non-Drawable source, so in practice only
        // Drawables or null get past this check.
        return true;
    }
}
