/*
 * Builds timestamped file names and the avatar profile-cache, picture and wallpaper folders,
 * decodes base64 payloads into files, saves bitmaps to the shared image store, and prunes
 * wallpaper files that no stored preference still points to. Most of the helpers read the
 * application context from AvatarConfiguration.Holder.INSTANCE, so that holder must be set up
 * before they are called. The folder getters create missing folders on each call, so callers can
 * use the returned path directly.
 */
package app.media;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.avatar.core.AvatarConfiguration;

import datamatrix.VerifyHelper;
import prefs.AvatarPrefs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class AvatarFileUtils {
    /**
     * Passes an empty prefix, so the name is only the timestamp, a dot and the extension.
     */
    public static File newFileInDir(File dir, String extension) {
        return new File(dir, buildTimestampName("", extension));
    }

    /**
     * Resolves the external cache folder, then Avatar/Profile under it; mkdirs creates both levels
     * when missing.
     */
    public static File getProfileCacheDir() {
        File avatarDir = new File(AvatarConfiguration.Holder.INSTANCE.context.getExternalCacheDir(), "Avatar");
        File dir = new File(avatarDir, "Profile");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The pattern yields 17 digits (4 for the year, then 2 each for month, day, hour, minute and
     * second, then 3 for milliseconds), so prefix "avatar_" with extension "png" gives "avatar_"
     * plus 17 digits plus ".png". Two calls within the same millisecond with the same prefix and
     * extension give the same name.
     */
    public static String buildTimestampName(String prefix, String extension) {
        long currentTimeMillis = System.currentTimeMillis();
        String format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(Long.valueOf(currentTimeMillis));
        // TextUtils.isEmpty is true for both null and "", so either one drops the prefix.
        if (TextUtils.isEmpty(prefix)) {
            return format + "." + extension;
        }
        return prefix + format + "." + extension;
    }

    /**
     * Unlike the cache and wallpaper folders, this one is in the shared public Pictures folder,
     * not in app-specific storage.
     */
    public static File getAvatarPictureDir() {
        File albumDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "vivoAccount");
        File dir = new File(albumDir, "avatar");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Lives under the app's internal files folder, which is the folder clearUnusedWallpapers
     * prunes.
     */
    public static File getWallpaperDir() {
        File avatarDir = new File(AvatarConfiguration.Holder.INSTANCE.context.getFilesDir(), "Avatar");
        File dir = new File(avatarDir, "Wallpaper");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Keeps any file whose absolute path equals one of twelve stored wallpaper paths and deletes
     * every other regular file in the wallpaper folder. A stored value that is null never matches,
     * because equals(null) is false.
     */
    public static void clearUnusedWallpapers() {
        VerifyHelper.logError("AvatarFileUtils", "clearWallPaperNoUsedFile ");
        File[] listFiles = getWallpaperDir().listFiles();
        // listFiles returns null on an I/O error or when the path is not a folder; both that case
        // and an empty folder skip all work.
        if (listFiles != null && listFiles.length != 0) {
            AvatarPrefs avatarPrefs = AvatarPrefs.Holder.INSTANCE;
            String string = avatarPrefs.getString("WALLPAPER_PARALLAX1_1_PATH");
            String string2 = avatarPrefs.getString("WALLPAPER_PARALLAX1_2_PATH");
            String string3 = avatarPrefs.getString("WALLPAPER_PARALLAX1_3_PATH");
            String string4 = avatarPrefs.getString("WALLPAPER_PARALLAX1_4_PATH");
            String string5 = avatarPrefs.getString("WALLPAPER_PARALLAX2_1_PATH");
            String string6 = avatarPrefs.getString("WALLPAPER_PARALLAX2_2_PATH");
            String string7 = avatarPrefs.getString("WALLPAPER_PARALLAX2_3_PATH");
            String string8 = avatarPrefs.getString("WALLPAPER_PARALLAX2_4_PATH");
            String string9 = avatarPrefs.getString("WALLPAPER_PIC_PATH");
            String string10 = avatarPrefs.getString("WALLPAPER_PIC2_PATH");
            String string11 = avatarPrefs.getString("WALLPAPER_VIDEO_PATH");
            String string12 = avatarPrefs.getString("WALLPAPER_VIDEO2_PATH");
            for (File file : listFiles) {
                // Subfolders are never deleted or entered; only regular files at the top level are
                // checked.
                if (file.isFile()) {
                    String absolutePath = file.getAbsolutePath();
                    if (!absolutePath.equals(string) && !file.getAbsolutePath().equals(string2) && !file.getAbsolutePath().equals(string3) && !file.getAbsolutePath().equals(string4) && !file.getAbsolutePath().equals(string5) && !file.getAbsolutePath().equals(string6) && !file.getAbsolutePath().equals(string7) && !file.getAbsolutePath().equals(string8) && !file.getAbsolutePath().equals(string9) && !file.getAbsolutePath().equals(string10) && !file.getAbsolutePath().equals(string11) && !file.getAbsolutePath().equals(string12)) {
                        file.delete();
                    } else {
                        VerifyHelper.logError("AvatarFileUtils", "no delete ".concat(absolutePath));
                    }
                }
            }
        }
    }

    /**
     * Drops everything up to and including the first comma, so "data:image/png;base64,<payload>"
     * decodes only <payload>. A string with no comma gives indexOf -1, so substring(0) decodes the
     * whole string. Malformed input throws inside Base64.decode and is logged, giving null.
     */
    public static byte[] decodeBase64Data(String base64DataString) {
        if (TextUtils.isEmpty(base64DataString)) {
            return null;
        }
        try {
            return Base64.decode(base64DataString.substring(base64DataString.indexOf(",") + 1), 0);
        } catch (Exception e) {
            VerifyHelper.logThrowable("AvatarFileUtils", e);
            return null;
        }
    }

    /**
     * Returns false when decoding gives null or zero bytes or when writing fails. FileOutputStream
     * opens without append, so an existing file is overwritten.
     */
    public static boolean writeBase64ToFile(File file, String base64) {
        byte[] decodeBase64Data = decodeBase64Data(base64);
        if (decodeBase64Data != null && decodeBase64Data.length != 0) {
            // Declared outside the try so the finally block can close it on both the success and
            // the failure path.
            BufferedOutputStream bufferedOutputStream = null;
            try {
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                bufferedOutputStream.write(decodeBase64Data);
                bufferedOutputStream.flush();
                return true;
            } catch (IOException e) {
                VerifyHelper.logThrowable("AvatarFileUtils", e);
                return false;
            } finally {
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (IOException e) {
                        VerifyHelper.logThrowable("AvatarFileUtils", e);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Inserts a new image row first, then streams the PNG into the content URI the resolver
     * returns. It returns that URI on success and null when anything in the try block throws.
     */
    public static Uri saveBitmapToGallery(Bitmap bitmap, String displayName, Context context) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_display_name", displayName);
        contentValues.put("description", displayName);
        // Places the image under DCIM in a subfolder and marks it as PNG so that gallery apps list
        // it.
        contentValues.put("relative_path", "DCIM/vivoAccount");
        contentValues.put("mime_type", "image/png");
        Uri insert = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        try (OutputStream openOutputStream = context.getContentResolver().openOutputStream(insert)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, openOutputStream);
            openOutputStream.flush();
            openOutputStream.close();
            return insert;
        } catch (Exception e) {
            VerifyHelper.logThrowable("AvatarFileUtils", e);
            return null;
        }
    }

    public static void scanMediaFile(Uri uri) {
        // Asks the media scanner to index the given URI so that gallery apps can see it.
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(uri);
        AvatarConfiguration.Holder.INSTANCE.context.sendBroadcast(intent);
    }

    /**
     * Same naming as newFileInDir but with a prefix; note that the folder comes last in the
     * parameter list here.
     */
    public static File newPrefixedFileInDir(String prefix, String extension, File dir) {
        return new File(dir, buildTimestampName(prefix, extension));
    }
}
