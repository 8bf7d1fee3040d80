package com.evmerel.account.utils;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.io.InputStream;

/**
 * Facts about image files.
 */
public final class MimeUtils {

    private MimeUtils() {
    }

    /**
     * Reads only the bounds of the image, from the content resolver or else as a file path. Returns
     * width and height (both -1 when decoding fails), or null for an empty path.
     */
    public static Pair<Integer, Integer> getImageSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try {
                Uri uri = Uri.parse(path);
                try (InputStream in = BaseLib.getContext().getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
            } catch (Exception e) {
                BitmapFactory.decodeFile(path, options);
            }
            return new Pair<>(options.outWidth, options.outHeight);
        } catch (Exception e) {
            VLog.e("MimeUtils", "getImageSize error", e);
            return null;
        }
    }
}
