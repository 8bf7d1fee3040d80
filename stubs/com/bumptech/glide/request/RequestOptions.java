/*
 * Stand-in for Glide (com.github.bumptech.glide:glide, an Android library not served here): a set
 * of load options to apply to request builders.
 */
package com.bumptech.glide.request;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RequestOptions extends BaseRequestOptions<RequestOptions> {

    /** Options that scale the image to fill the target and crop the rest. */
    public static RequestOptions centerCropTransform() {
        return new RequestOptions().centerCrop();
    }

    /** Options that crop the image to a circle. */
    public static RequestOptions circleCropTransform() {
        return new RequestOptions().circleCrop();
    }

    /** Options that apply transformation to the loaded bitmap. */
    public static RequestOptions bitmapTransform(BitmapTransformation transformation) {
        return new RequestOptions().transform(transformation);
    }
}
