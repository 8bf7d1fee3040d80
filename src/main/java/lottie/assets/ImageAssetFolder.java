/*
 * Normalizes an image folder path and chooses a context and bitmap cache from the drawable's
 * callback.
 */
package lottie.assets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.HashMap;

public final class ImageAssetFolder {
    public static final Object lock = new Object();
    public final String folderPath;
    public final HashMap bitmapCache;
    public final Context context;

    public ImageAssetFolder(Drawable.Callback callback, String str, HashMap hashMap) {
        // Adds a trailing slash unless the path is null, empty or already ends with one: "images"
        // becomes "images/", while "images/" and "" stay as they are.
        if (TextUtils.isEmpty(str) || str.charAt(str.length() - 1) == '/') {
            this.folderPath = str;
        } else {
            this.folderPath = str.concat("/");
        }
        // Without a View there is no context, so the caller's map is not used and a new empty
        // cache takes its place.
        if (!(callback instanceof View)) {
            Log.w("LOTTIE", "LottieDrawable must be inside of a view for images to work.");
            this.bitmapCache = new HashMap();
            this.context = null;
            return;
        }
        this.context = ((View) callback).getContext();
        this.bitmapCache = hashMap;
    }
}
