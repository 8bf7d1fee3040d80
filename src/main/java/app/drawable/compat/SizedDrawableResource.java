/*
 * Reports a byte-size estimate for a held drawable from its intrinsic dimensions and releases
 * nothing on recycle.
 */
package app.drawable.compat;

import android.graphics.drawable.Drawable;

public final class SizedDrawableResource extends DrawableResource<Drawable> {
    public SizedDrawableResource(Drawable drawable) {
        super(drawable);
    }

    @Override // com.bumptech.glide.load.engine.Resource
    public final int getSize() {
        Drawable drawable = this.drawable;
        // Counts 4 bytes per pixel: 10x20 gives 800. With no intrinsic size (-1 by -1) the result
        // is 4, and a zero or negative product is clamped to 1.
        return Math.max(1, drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth() * 4);
    }

    @Override // com.bumptech.glide.load.engine.Resource
    public final Class<Drawable> getResourceClass() {
        return (Class<Drawable>) this.drawable.getClass();
    }

    @Override // com.bumptech.glide.load.engine.Resource
    public final void recycle() {
    }
}
