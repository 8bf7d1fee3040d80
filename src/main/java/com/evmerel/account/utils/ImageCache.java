/*
 * Keeps bitmaps at two levels: an in-memory map of BitmapSoft wrappers and a folder of compressed
 * files at FileIO.getCachePath(), which needs FileIO's static storage wrapper set first. A lazily
 * created singleton builds the folder and, once it exists, starts RemoveImageTask on the
 * thread-pool executor to trim the oldest files when the folder outgrows PERSIST_DATA_SIZE or free
 * space on the data partition falls below it. put stores a bitmap in memory and persists it if no
 * file exists yet, while read decodes a file, refreshes its modification time and puts the result
 * back into memory. Every path is assembled in one static StringBuffer that each method clears
 * before use.
 */
package com.evmerel.account.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.Log;

import com.evmerel.account.base.utils.AccountIconUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImageCache {

    private static final String TAG = "ImageCache";

    /**
     * 52,428,800 bytes: the target ceiling for the cache folder and the free space the data
     * partition should keep.
     */
    public static final long PERSIST_DATA_SIZE = 1024 * 1024 * 50; // 50MB

    /**
     * Created on the first getInstance call without synchronization; clearCache resets it.
     */
    private static ImageCache instance;

    private Context mContext;

    /**
     * get encodes its argument before lookup, so entries reached through get must be stored under
     * the encoded name, as read does with the file name it is given.
     */
    private Map<String, BitmapSoft> mCache;

    private String mFilePath;

    private static StorageManagerWrapper ssmw;

    private static StorageManager ssm;

    private static StringBuffer buffer = new StringBuffer();

    public static ImageCache getInstance(Context context) {
        if (instance == null)
            instance = new ImageCache(context);
        return instance;
    }

    private ImageCache(Context context) {
        // Stores the application context so the singleton does not keep the caller's context.
        mContext = context.getApplicationContext();
        if (ssm == null) {
            ssm = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
            ssmw = StorageManagerWrapper.getInstance(ssm);
        }
        mCache = new HashMap<String, BitmapSoft>();
        mFilePath = FileIO.getCachePath();
        checkPath();
    }

    private void checkPath() {
        if (Environment.MEDIA_MOUNTED.equals(ssmw
                .getVolumeStateByType(StorageManagerWrapper.StorageType.InternalStorage))) {
            File cacheDir = new File(mFilePath);
            // mkdirs returns false when the folder already exists, so the .nomedia marker is
            // created only on that branch, not on the call that first creates the folder.
            boolean res = cacheDir.mkdirs();
            if (!res) {
                cacheDir.mkdirs();
                // create .nomedia file in cache directory
                File file = new File(mFilePath + File.separator + ".nomedia");
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                    }
                }
            }
            // Cleanup runs in the background so measuring and deleting files does not block
            // construction.
            if (cacheDir.exists()) {
                new RemoveImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        (Void[]) null);
            }
        }
    }

    public void clear() {
        // Persists before dropping, so memory-only bitmaps whose files are missing reach disk.
        flush();
        mCache.clear();
    }

    /** Persist all bitmap if cached */
    public void flush() {
        Iterator<Map.Entry<String, BitmapSoft>> it = mCache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, BitmapSoft> kv = it.next();
            String key = kv.getKey();
            Bitmap value = kv.getValue().getWrap();
            if (value != null) {
                // write skips files that already exist, so only missing files are created here.
                write(key, value);
            }
        }
    }

    /**
     * Drops the in-memory entries without persisting them, unlike clear.
     */
    public boolean reclaim() {
        mCache.clear();
        return true;
    }

    /**
     * contains cache or not, currently only check in mem
     * 
     * @param key
     * @return true if contained
     */
    public boolean containsKey(String key) {
        return mCache.containsKey(key);
    }

    public Bitmap get(String key) {
        Bitmap bit = null;
        Log.i(TAG, "get bitmap from mCache");
        key = getImageName(key);
        BitmapSoft bs = mCache.get(key);
        if (bs != null) {
            bit = bs.getWrap();
            // A recycled bitmap is still returned but does not call hit.
            if (bit != null && !bit.isRecycled()) {
                bs.hit();
            }
        }
        return bit;
    }

    public String getImageName(String key) {
        return URLEncoder.encode(key);

    }

    /**
     * The disk copy is never overwritten: write skips an existing file, so replacing a bitmap here
     * changes only the in-memory wrapper.
     */
    public void put(String key, Bitmap bitmap) {
        if (mCache.containsKey(key)) {
            BitmapSoft cache = mCache.get(key);
            cache.setSoft(bitmap);
            mCache.put(key, cache);
            write(key, bitmap);
        } else {
            mCache.put(key, new BitmapSoft(bitmap));
            write(key, bitmap);
        }
    }

    public void remove(String key) {
        mCache.remove(key);
    }

    /**
     * @param bitmapName return bitmap or null
     */
    public Bitmap read(String bitmapName) {
        buffer.delete(0, buffer.length());
        buffer.append(mFilePath).append("/").append(bitmapName);
        Bitmap bitmap = null;
        try {
            // Running out of memory returns null without touching the file time.
            bitmap = BitmapFactory.decodeFile(buffer.toString());
        } catch (OutOfMemoryError e) {
            return bitmap;
        }
        // Refreshing the modification time makes recently read files sort last, so
        // removeSdCardFile deletes them last.
        updateFileTime(bitmapName);
        if (bitmap != null) {
            put(bitmapName, bitmap);
        }
        return bitmap;
    }

    /**
     * Persist bitmap to storage if the file doesn't exist yet; an empty file is only
     * written when at least PERSIST_DATA_SIZE bytes are free.
     */
    public void write(String fileName, Bitmap bitmap) {
        try {
            buffer.delete(0, buffer.length());
            buffer.append(mFilePath).append("/").append(fileName);
            File temp = new File(buffer.toString());
            // File.length is 0 for a missing file as well, so a new entry is persisted only when
            // at least PERSIST_DATA_SIZE bytes are free; with 40MB free it is skipped.
            long length = temp.length();
            int leftSpace = freeStorageSdCard();
            if (length == 0 && (leftSpace < PERSIST_DATA_SIZE)) {
                // not enough free space, skip persisting
            } else {
                if (!temp.exists()) {
                    // The compress format is chosen from the file name by AccountIconUtils.
                    Bitmap.CompressFormat format = AccountIconUtils.getCompressFormat(temp.getName());
                    FileOutputStream fo = new FileOutputStream(temp);
                    try {
                        bitmap.compress(format, 100, fo);
                        fo.flush();
                    } catch (Exception e) {
                        // Deletes the partial file so a later read does not decode a truncated
                        // image, then rethrows so the outer catch logs it.
                        temp.delete();
                        throw e;
                    } finally {
                        fo.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        mCache.clear();
    }

    private void updateFileTime(String fileName) {
        buffer.delete(0, buffer.length());
        buffer.append(mFilePath).append("/").append(fileName);
        File file = new File(buffer.toString());
        file.setLastModified(System.currentTimeMillis());
    }

    private void removeSdCardFile(String path) {
        File file = new File(path);
        File[] filelist = file.listFiles();
        if (filelist != null) {
            try {
                // Sorts oldest first; if sorting throws, deletion continues in listing order.
                Arrays.sort(filelist, new CompratorByLastModified());
            } catch (Exception e) {
                e.printStackTrace();
            }
            long current_size = getFileSize(file);
            // freeStorageSdCard is capped at Integer.MAX_VALUE, so with plenty of free space the
            // second term is negative and the folder size alone decides.
            long excess = Math.max(current_size - PERSIST_DATA_SIZE,
                    PERSIST_DATA_SIZE - freeStorageSdCard());
            int fileSize = 0;
            // Files are sorted oldest first and deleted from the oldest. fileSize sums the files
            // examined so far. A file is deleted while the sum before it is below the excess: the
            // amount by which the directory exceeds PERSIST_DATA_SIZE or free space falls short of
            // it, whichever is larger. For example, with a 60MB directory of 3MB files and ample
            // free space the excess is 10MB, so four files are deleted and 48MB remains.
            // Nothing is deleted when neither limit is exceeded.
            for (int i = 0, len = filelist.length; i < len; i++) {
                int before = fileSize;
                try {
                    FileInputStream fis = new FileInputStream(filelist[i]);
                    try {
                        // For a regular file, available() gives its remaining byte count, used as
                        // the file's size; an unreadable entry adds nothing.
                        fileSize += fis.available();
                    } finally {
                        fis.close();
                    }
                } catch (IOException e) {
                    Log.i(TAG, "file is not exist");
                }
                if (before < excess) {
                    filelist[i].delete();
                } else {
                    break;
                }
            }
        }
    }

    class CompratorByLastModified implements Comparator<Object> {

        /**
         * Returns the sign of the difference instead of casting it to int, which could overflow
         * for long timestamps and reverse the order.
         */
        public int compare(Object o1, Object o2) {
            File f1 = (File) o1;
            File f2 = (File) o2;
            long lm1 = f1.lastModified();
            long lm2 = f2.lastModified();
            long diff = lm1 - lm2;
            if (diff > 0) {
                return 1;
            } else if (diff == 0) {
                return 0;
            } else {
                return -1;
            }
        }

        public boolean equals(Object obj) {
            return true;
        }

    }

    /**
     * Sums regular file lengths recursively; a missing or unlistable folder counts as 0.
     */
    private long getFileSize(File file) {
        long size = 0;
        File flist[] = file.listFiles();
        if (flist == null) {
            return size;
        }
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size += getFileSize(flist[i]);
            } else {
                size += flist[i].length();
            }
        }
        return size;
    }

    /**
     * Measures the data partition from Environment.getDataDirectory rather than the cache folder's
     * volume, and returns 0 if StatFs rejects the block queries.
     */
    private int freeStorageSdCard() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        int freesize = 0;
        try {
            int sdFreeCount = stat.getAvailableBlocks();
            int sdBlockSize = stat.getBlockSize();
            // free space, capped to avoid int overflow on large volumes
            freesize = (int) Math.min((long) sdFreeCount * sdBlockSize, Integer.MAX_VALUE);
        } catch (IllegalArgumentException e) {
        }
        return freesize;
    }

    private class RemoveImageTask extends AsyncTask<Void, Void, Void> {
        /**
         * Receives the cache folder's total size in doInBackground.
         */
        long free = -1;

        int freeInSdCard = -1;

        @Override
        protected Void doInBackground(Void... arg0) {
            File dirFile = new File(mFilePath);
            if (dirFile.exists()) {
                free = ImageCache.this.getFileSize(dirFile);
                freeInSdCard = ImageCache.this.freeStorageSdCard();
                // Trims when the folder is larger than PERSIST_DATA_SIZE or free space is below
                // it, matching the two limits removeSdCardFile works from.
                if (ImageCache.PERSIST_DATA_SIZE - free < 0
                        || freeInSdCard < ImageCache.PERSIST_DATA_SIZE) {
                    ImageCache.this.removeSdCardFile(ImageCache.this.mFilePath);
                } else {
                    // Marks the task cancelled when nothing needs trimming; doInBackground still
                    // returns normally.
                    cancel(true);
                }
            }
            return null;
        }
    }

    public void clearCache() {
        // The next getInstance builds a new instance, running checkPath and the cleanup task
        // again; references to the old instance keep working with its own map.
        instance = null;
        ssm = null;
        ssmw = null;
    }

}
