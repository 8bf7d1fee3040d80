/*
 * Holder-based singleton for the image cache directory: it uses a "tips-images" folder under the
 * app cache, falls back to a path built from the package name when getCacheDir is null, and uses
 * the cache dir itself if the folder cannot be created.
 */
package com.vivo.tipssdk.fetch;

import com.evmerel.account.base.utils.CommonUtils;
import com.vivo.tipssdk.TipsSdk;

import java.io.File;

public final class ImageCacheDir {
    public final File dir;
    public final CommonUtils helper;

    public static final class InstanceHolder {
        public static final ImageCacheDir INSTANCE = new ImageCacheDir();
    }

    public ImageCacheDir() {
        CommonUtils utils = new CommonUtils();
        this.helper = utils;
        File cacheDir = TipsSdk.getInstance().getAppContext().getCacheDir();
        if (cacheDir == null) {
            cacheDir = new File("/data/data/" + TipsSdk.getInstance().getAppContext().getPackageName() + "/cache/");
        }
        File file = new File(cacheDir, "tips-images");
        // If mkdir fails, images go straight into the cache dir rather than failing.
        if (file.exists() || file.mkdir()) {
            cacheDir = file;
        }
        this.dir = cacheDir;
    }
}
