/*
 * Gives static access to the engine's star count for a bitmap, without a view or engine handle.
 */
package com.vivo.imageprocess;

import android.graphics.Bitmap;

public class ImageProcessUtils {
    private static final String TAG = "ImageProcessUtils";

    public static int getStarCount(Bitmap bitmap) {
        return ImageProcessRenderEngine.nativeGetStarCount(bitmap);
    }
}
