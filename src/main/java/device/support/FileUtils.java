/*
 * Reads bundled asset or raw resource contents into memory, logging failures instead of throwing.
 */
package device.support;

import android.content.Context;

import logging.AppLog;
import util.Pair;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class FileUtils {
    /**
     * Expects pair.first to be a Context and pair.second an asset path; returns null on
     * IOException, and the buffer is sized from available() and filled by a single read.
     */
    public static byte[] readAssetBytes(Pair pair) {
        byte[] b = null;
        try (InputStream inputStream = ((Context) pair.first).getAssets().open((String) pair.second);
             DataInputStream dataInputStream = new DataInputStream(inputStream)) {
            b = new byte[inputStream.available()];
            dataInputStream.read(b);
        } catch (IOException e) {
            AppLog.error("FileUtils", e.getMessage());
        }
        return b;
    }

    /**
     * Decodes the raw resource as UTF-8 and returns an empty string on any exception.
     */
    public static String readRawResource(Context context, int resId) {
        try {
            InputStream inputStream = context.getResources().openRawResource(resId);
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);
            inputStream.close();
            return new String(b, StandardCharsets.UTF_8);
        } catch (Exception e) {
            AppLog.error("FileUtils", e.toString());
            return "";
        }
    }
}
