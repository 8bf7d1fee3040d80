/*
 * File and image helpers for external storage. moveDirectory copies each file through file
 * channels into a mirrored tree and deletes the sources. The deletion helpers check that external
 * storage is mounted, then remove files bottom-up. getCacheFile and getVideoAvatarFile build
 * target File objects under app-specific external directories. saveImageFromUrl downloads a bitmap
 * over HTTP. On API 29 exactly it hands the bitmap to saveBitmapToMediaStore; on other versions it
 * writes it to a pictures folder through saveBitmapToSd, which can choose a numbered name so an
 * existing file is kept.
 */
package com.evmerel.account.base.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.switchui.CommonUtils;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.Objects;

public final class FileUtils {

    /**
     * Recursive: each file is copied and then its source is deleted, and after the loop the source
     * directory itself is deleted. An IOException from a copy propagates, so the files already
     * handled stay moved and the rest stay in place.
     */
    public static void moveDirectory(File src, File dest) throws IOException {
        CommonUtils.logByMode("FileUtils", "copyOrMoveDir. isMove: true; src:" + src + "; dest: "  + dest);
        // The mkdirs result is not checked; if the directory cannot be made, opening the output
        // stream below throws.
        if (!dest.exists()) {
            boolean b = dest.mkdirs();
        }

        String destPath = dest.getPath();
        File[] srcFiles = src.listFiles();
        // listFiles returns null when src is not a readable directory; nothing is moved then and
        // src is not deleted.
        if (srcFiles == null) {
            CommonUtils.logByMode("FileUtils", "srcFiles empty, skip.");
            return;
        }

        for (File srcFile : srcFiles) {
            File destFile = new File(destPath, srcFile.getName());
            if (srcFile.isDirectory()) {
                moveDirectory(srcFile, destFile);
            } else {
                CommonUtils.logByMode("FileUtils", "copyOrMoveFile. isMove: true; src:" + srcFile + "; dest: " + destFile);
                if (!srcFile.exists()) {
                    CommonUtils.logByMode("FileUtils", "copyOrMoveFile skip src not exist.");
                    continue;
                }

                // An existing destination file is replaced, not merged.
                if (destFile.exists()) {
                    VLog.w("FileUtils", "dest file already exist. delete original first.");
                    destFile.delete();
                }
                // Try-with-resources closes both channels even on failure. An exception skips the
                // source delete, so a source is removed only after its transfer returns.
                try (FileChannel inChannel = new FileInputStream(srcFile).getChannel();
                     FileChannel outChannel = new FileOutputStream(destFile).getChannel()) {
                    outChannel.transferFrom(inChannel, 0, inChannel.size());
                }
                boolean isOriginalRemoved = srcFile.delete();
                CommonUtils.logByMode("FileUtils", "copyOrMoveFile finish. delete src: " + isOriginalRemoved);
            }
        }

        // delete() on a directory succeeds only when it is empty, so any child that failed to
        // delete keeps src on disk.
        boolean isOriginalRemoved = src.delete();
        CommonUtils.logByMode("FileUtils", "copyOrMoveDir finish. delete src: " + isOriginalRemoved);
    }

    /**
     * Returns externalCacheDir/avatarDir/cacheName, for example <cache>/avatar/a.png, and creates
     * each directory level with a single mkdir; the file itself is not created. Returns null when
     * storage is not mounted, the cache dir is unavailable, or a directory cannot be made.
     */
    public static File getCacheFile(Context context, String cacheName, String avatarDir) {
        if (!isExternalStorageMounted()) {
            return null;
        }

        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir == null) {
            return null;
        }
        if (!externalCacheDir.exists() && !externalCacheDir.mkdir()) {
            return null;
        }
        File file = new File(externalCacheDir, avatarDir);
        if (!file.exists() && !file.mkdir()) {
            return null;
        }
        return new File(file, cacheName);
    }

    /**
     * Does nothing unless external storage is mounted, even for a path outside it.
     */
    public static void deleteDirectory(String path) {
        if (!isExternalStorageMounted()) {
            return;
        }

        deleteRecursively(new File(path));
    }

    /**
     * Depth-first: children go before their folder. A missing path or a plain file is left alone.
     * Delete results are ignored, and any child left behind keeps the folder from being deleted.
     */
    public static void deleteRecursively(File folder) {
        if (!folder.exists()) {
            return;
        }
        if (!folder.isDirectory()) {
            return;
        }
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file != null) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    deleteRecursively(file);
                }
            }
        }
        folder.delete();
    }

    /**
     * A null or empty path, or one that is neither a directory nor a file, is skipped.
     */
    public static void deletePath(String mPath) {
        if (StringUtils.isEmpty(mPath)) {
            return;
        }
        if (!isExternalStorageMounted()) {
            return;
        }
        File file = new File(mPath);
        if (file.isDirectory()) {
            deleteDirectory(mPath);
        } else if (file.isFile()){
            file.delete();
        }
    }

    /**
     * Returns a File named avatarName in the app's external "videoAvatar" files dir, or null if
     * the name is empty, storage is not mounted or that dir is unavailable.
     */
    public static File getVideoAvatarFile(String avatarName) {
        File serverAvatarTempFile = null;
        if (!TextUtils.isEmpty(avatarName) && !TextUtils.isEmpty("videoAvatar")) {
            if (!isExternalStorageMounted()){
                return serverAvatarTempFile;
            }
            if (BaseLib.getContext().getExternalFilesDir("videoAvatar") == null) {
                return serverAvatarTempFile;
            }
            serverAvatarTempFile = new File(BaseLib.getContext().getExternalFilesDir("videoAvatar"), avatarName);
        }
        return serverAvatarTempFile;
    }

    /**
     * Only the exact MEDIA_MOUNTED state counts, so a read-only mount returns false.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Inserts an external images row with mFilePath as display name and description, a fixed DCIM
     * relative path and PNG type, then writes the bitmap as PNG at quality 100. Success always
     * returns "avatar.png", whatever mFilePath is. Failure returns "" after deleting the inserted
     * row. A null bitmap throws in compress and takes that failure path.
     */
    public static String saveBitmapToMediaStore(Bitmap bitmap, String mFilePath, Context context) {
        final ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, mFilePath);
        values.put("description", mFilePath);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/vivoAccount");
        values.put(MediaStore.MediaColumns.MIME_TYPE,"image/png");
        final Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            // requireNonNull turns a null uri or stream into an exception that the catch handles;
            // with a null uri nothing is deleted.
            try (OutputStream outputStream = context.getContentResolver().openOutputStream(Objects.requireNonNull(uri))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                Objects.requireNonNull(outputStream).flush();
            }
            // Asks the media scanner to index the new item.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            context.sendBroadcast(intent);
            VLog.i("FileUtils", "android Q save success");
            return "avatar.png";
        } catch (Exception e) {
            VLog.e("FileUtils", "", e);
            if (uri != null) {
                context.getContentResolver().delete(uri, null, null);
            }
            return "";
        }
    }

    /**
     * Writes to path + fileName joined without a separator, so path must end with one. Returns the
     * written path, or null for a null bitmap or a failed write. isCopy keeps existing files by
     * picking a free name; otherwise an existing file is deleted first.
     */
    public static String saveBitmapToSd(Bitmap formBitmap, String fileName, Bitmap.CompressFormat format, boolean isCopy, String path) {
        if (formBitmap == null) {
            VLog.i("FileUtils", "saveBitmapToSD()----------bitmap is null");
            return null;
        }
        String filpath = null;
        String res = fileName;
        boolean result = true;
        File picParent = new File(path);
        boolean doesParentExist = picParent.exists();
        // A failed mkdirs does not stop the method; the write below then fails and null is
        // returned.
        boolean isParentReady = !doesParentExist ? picParent.mkdirs() : true;
        filpath = path + res;
        File file = new File(filpath);
        if (isCopy) {
            int leng = 0;
            int n = 1;
            // The counter replaces the last character of the stem: with "avatar.png" taken, it
            // tries "avata1.png", then "avata2.png". Without a dot, substring(-1) throws and the
            // catch prefixes instead: "photo" becomes "1_photo", then "2_1_photo".
            while (file.exists()) {
                int region = res.lastIndexOf(".");
                String exe = null;
                try {
                    if (n == 1) {
                        // The stem length is fixed on the first pass only, so each later pass
                        // rebuilds from the same prefix.
                        exe = res.substring(region, res.length());
                        leng = res.length() - exe.length();
                    }
                    res = res.substring(0, leng - 1) + String.valueOf(n) + res.substring(region, res.length());

                } catch (Exception e) {
                    res = n + "_" + res;
                    VLog.e("FileUtils", "parse name error ", e);
                }

                filpath = path + res;
                file = new File(filpath);
                n++;
            }
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(filpath);
            formBitmap.compress(format, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            VLog.e("FileUtils", "", e);
            // After a failed write no path is returned
            result = false;
        } finally {
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (Exception e) {
                VLog.e("FileUtils", "", e);
            }
        }
        if (result) {
            return filpath;
        }
        return null;
    }

    /**
     * Blocking network I/O: on the main thread the platform throws, the catch logs the error and
     * the bitmap stays null. Returns "avatar.png" or "" on API 29 and the written path or null
     * elsewhere.
     */
    public static String saveImageFromUrl(String itemImage, String avatarName) {
        String path;
        // API 29 exactly uses the app-specific pictures dir, and other versions use the public
        // Pictures dir; both get a fixed two-level subfolder and a trailing separator for
        // saveBitmapToSd.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            path = BaseLib.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "vivoAccount" + File.separator + "avatar" + File.separator;
        } else {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "vivoAccount" + File.separator + "avatar" + File.separator;
        }
        final File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // A second mkdirs attempt; null is returned only when the folder is still missing.
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                VLog.i("FileUtils", "saveFileToSd()--------fileDir mkdir failed");
                return null;
            }
        }
        URL image_url = null;
        try {
            // A malformed URL leaves image_url null, so openConnection throws, the catch logs it
            // and bmp stays null.
            image_url = new URL(itemImage);
        } catch (Exception e) {
            VLog.e("FileUtils", "", e);
        }
        Bitmap bmp = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) image_url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            VLog.e("FileUtils", "", e);
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            return saveBitmapToMediaStore(bmp, avatarName, BaseLib.getContext());
        } else {
            // The compress format is derived from avatarName, and isCopy true keeps any existing
            // avatar under a numbered name.
            String picturePath = saveBitmapToSd(bmp, avatarName, AccountIconUtils.getCompressFormat(avatarName), true, path);
            VLog.i("FileUtils", "saveFileToSd()--------picturePath=" + picturePath);
            if (!TextUtils.isEmpty(picturePath)) {
                return picturePath;
            }
        }
        return null;
    }
}
