/*
 * Describes a Glide blur transformation by radius and sampling so that cached results for
 * different settings are kept apart.
 */
package transform;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import core.option.HashableKey;

public final class BlurTransformation extends BitmapTransformation {
    private static final String ID = "jp.wasabeef.glide.transformations.BlurTransformation.1";
    public final int radius;
    public final int sampling;

    public BlurTransformation(int radius, int sampling) {
        super();
        this.radius = radius;
        this.sampling = sampling;
    }

    /**
     * The disk cache key is ID followed by the radius and sampling digits, so the defaults append
     * "251".
     */
    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + this.radius + this.sampling).getBytes(HashableKey.UTF_8));
    }

    /**
     * Equality uses only radius and sampling, the same values hashCode and the cache key are built
     * from.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof BlurTransformation)) {
            return false;
        }
        BlurTransformation blurTransformation = (BlurTransformation) obj;
        return blurTransformation.radius == this.radius && blurTransformation.sampling == this.sampling;
    }

    @Override
    public final int hashCode() {
        // For the defaults 25 and 1 this is 737513610 + 25000 + 10 = 737538620.
        return 737513610 + (this.radius * 1000) + (this.sampling * 10);
    }

    @Override
    public final String toString() {
        return "BlurTransformation(radius=" + this.radius + ", sampling=" + this.sampling + ")";
    }

    /**
     * Defaults to radius 25 with sampling 1.
     */
    public BlurTransformation() {
        this(25, 1);
    }
}
