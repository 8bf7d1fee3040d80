/*
 * Sets up asset lookup for a drawable: empty font and image maps, a font loader pair, the .ttf
 * font extension, and an asset manager taken from the drawable's view.
 */
package lottie.assets;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import ambient.node.MutablePair;

import java.util.HashMap;

public final class DrawableAssets {
    public final MutablePair fontLoader;
    public final HashMap fontMap;
    public final String fontExtension;
    public final AssetManager assets;
    public final HashMap imageMap;

    public DrawableAssets(Drawable.Callback callback) {
        this.fontLoader = new MutablePair();
        this.fontMap = new HashMap();
        this.imageMap = new HashMap();
        this.fontExtension = ".ttf";
        // A callback that is not a View has no context, so a warning is logged and assets stays
        // null while the maps are still created.
        if (!(callback instanceof View)) {
            Log.w("LOTTIE", "LottieDrawable must be inside of a view for images to work.");
            this.assets = null;
            return;
        }
        this.assets = ((View) callback).getContext().getAssets();
    }
}
