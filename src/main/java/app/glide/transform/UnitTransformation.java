/*
 * A Glide-style transformation that hands back the same resource it is given, for any size. It
 * keeps no state, so one shared INSTANCE serves every type parameter.
 */
package app.glide.transform;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

import core.option.ResourceTransformation;

public final class UnitTransformation<T> implements ResourceTransformation<T> {
    public static final UnitTransformation INSTANCE = new UnitTransformation<>();

    @Override // core.option.ResourceTransformation
    public final void updateDigest(MessageDigest messageDigest) {
        // Stateless: nothing to add to the digest.
    }

    @Override // core.option.ResourceTransformation
    public final Resource<T> transform(Context context, Resource<T> resource, int width, int height) {
        return resource;
    }
}
