/*
 * Keeps text caches as private files in the app's files directory, one file per key. saveCache
 * appends a fixed marker before writing. loadCache returns text only if it still contains the
 * marker, and removes the marker first, so a file cut short before its end counts as absent. A
 * shared lock object is held around each write, read and delete.
 */
package com.evmerel.account.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ic.VLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 页面缓存工具类
 */
public class PageCache {
    private static final String TAG = "PageCache";

    /**
     * End-of-data marker; it must not appear in cached content, since loadCache removes each
     * occurrence.
     */
    private static final String DONE_FLAG = "@ANDROID@_@VIVO@_@SPACE@";
    /**
     * Empty array used only as a monitor; because it is static, cache I/O is serialized across all
     * keys in the process.
     */
    private final static byte[] LOCK = new byte[0];

    /**
     * 缓存数据
     * @param context
     * @param key
     * @param cacheData
     */
    public static void saveCache(Context context, String key, String cacheData){
        // Null or empty data writes nothing and leaves any existing file for the key untouched.
        if (TextUtils.isEmpty(cacheData)){
            VLog.i(TAG, "cacheData is null");
        }else {
            cacheData = cacheData + DONE_FLAG;
            FileOutputStream outputStream = null;
            try{
                // MODE_PRIVATE replaces earlier contents, and the key is the file name as given,
                // so it must not contain path separators.
                outputStream = context.openFileOutput(key, Context.MODE_PRIVATE);
                synchronized (LOCK) {
                    outputStream.write(cacheData.getBytes());
                }
            }catch (Exception e){
                // Failures are only printed; the caller gets no sign that the write failed.
                e.printStackTrace();
            }finally {
                if (outputStream != null){
                    try{
                        outputStream.close();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 加载key对应的缓存数据
     * @param context
     * @param key
     * @return String 缓存的数据
     */
    public static String loadCache(Context context, String key) {
        File cacheFile = new File(context.getFilesDir(), key);
        String text = null;
        FileInputStream in = null;
        // A missing file makes openFileInput throw FileNotFoundException, which is caught below,
        // so loadCache returns null.
        try {
            in = context.openFileInput(key);
            byte[] buffer = new byte[(int) cacheFile.length()];
            synchronized (LOCK) {
                in.read(buffer);
            }
            text = new String(buffer);
            // Example: saving "abc" stores "abc" followed by the marker and reads back as "abc";
            // text without the marker returns null.
            if (text.contains(DONE_FLAG)) {
                text = text.replaceAll(DONE_FLAG, "");
            } else {
                VLog.i(TAG, "loadCache: cache is not complete");
                text = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (in != null){
                try {
                    in.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
        return text;
    }

    /**
     * 删除key对应的缓存数据
     * @param context
     * @param key
     */
    public static void deleteCache(Context context ,String key){
        File cacheFile = new File(context.getFilesDir(), key);
        // An absent file needs no work, so deleting a key that was never saved does nothing.
        if (!cacheFile.exists()) {
            return;
        }
        synchronized (LOCK) {
            cacheFile.delete();
        }
    }
}
