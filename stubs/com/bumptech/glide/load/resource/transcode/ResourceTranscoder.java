/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): turns a
 * loaded resource of one type into a resource of another.
 */
package com.bumptech.glide.load.resource.transcode;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceTranscoder<Z, R> {

    Resource<R> transcode(Resource<Z> toTranscode, Options options);
}
