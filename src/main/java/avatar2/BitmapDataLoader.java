/*
 * Decodes a Base64 string into a Bitmap for the image loader, returning null when the data is null
 * or empty or decoding throws.
 */
package avatar2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.media.AvatarFileUtils;

import gif.ui.ImageLoader;

public final class BitmapDataLoader implements ImageLoader.ImageDecoder {
    @Override
    public final Bitmap loadBitmap(String str) {
        byte[] decode = AvatarFileUtils.decodeBase64Data(str);
        if (decode == null || decode.length == 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception unused) {
            return null;
        }
    }
}
