/*
 * Keeps a directory of cache files named from URLs and evicts the least recently modified file
 * when TaskRunnable finds 30 or more counted. TaskRunnable, holding this object's monitor, calls
 * isAvatarExists2 and then either touchFile or counts a new file, starting a thread whose
 * MainThreadRunnable calls trimCache. trimCache takes the same monitor, so it runs only after that
 * block releases it. fileCount is the shared counter, incremented there and decremented by
 * trimCache.
 */
package com.evmerel.account.base.utils;

import com.vivo.ic.VLog;

import app.switchui.CommonUtils;
import app.switchui.DispatchRunnable;

import com.evmerel.account.base.data.DataLog;
import com.evmerel.account.base.data.config.ConfigLogUtils;
import com.evmerel.account.base.helper.AvatarPresenter;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public final class BaseDiskCache {
    public final String cacheDir;
    /**
     * Counts files added through TaskRunnable. It starts at 0 here.
     */
    public final AtomicInteger fileCount;

    public BaseDiskCache(String str) {
        this.cacheDir = str;
        try {
            createDir(str);
        } catch (IOException e) {
            VLog.e("BaseDiskCache", "create dir error ", e);
        }
        // The counter is created before the background thread starts, so any work on that thread
        // that uses this cache sees it already set.
        this.fileCount = new AtomicInteger();
        new Thread(new DispatchRunnable(1, this)).start();
    }

    private static void createDir(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    // deletes the least recently modified file and releases one slot of the file count
    public static void trimCache(BaseDiskCache baseDiskCache) {
        // Locking the cache keeps eviction from interleaving with TaskRunnable's block that checks
        // and counts files.
        synchronized (baseDiskCache) {
            try {
                try {
                    File[] listFiles = new File(baseDiskCache.cacheDir).listFiles();
                    if (listFiles != null) {
                        int length = listFiles.length;
                        File file = null;
                        Long l = null;
                        for (int i = 0; i < length; i++) {
                            File file2 = listFiles[i];
                            // Keeps the file with the smallest lastModified. On a tie the earlier
                            // file in listFiles order is kept, because the comparison is strict.
                            if (file == null) {
                                l = Long.valueOf(file2.lastModified());
                                file = file2;
                            } else {
                                Long valueOf = Long.valueOf(file2.lastModified());
                                if (valueOf.longValue() < l.longValue()) {
                                    file = file2;
                                    l = valueOf;
                                }
                            }
                        }
                        if (file != null) {
                            file.delete();
                            VLog.e("BaseDiskCache", "try to delete file : " + file.getName() + " is deleted....");
                        }
                    }
                } catch (Exception e) {
                    VLog.e("BaseDiskCache", "delete file error ", e);
                }
            } finally {
                // The decrement sits in finally, so the count drops by one even when the directory
                // is empty or missing, or deletion fails. For example, 30 counted plus one added
                // gives 31, which returns to 30.
                baseDiskCache.fileCount.addAndGet(-1);
            }
        }
    }

    public static void touchFile(BaseDiskCache baseDiskCache, String str) {
        baseDiskCache.getClass();
        long currentTimeMillis = System.currentTimeMillis();
        CommonUtils.logByMode("BaseDiskCache", "url: " + str + " ---update File Last Modified time: " + currentTimeMillis);
        String generateFileName2 = AvatarPresenter.generateFileName2(str);
        if (StringUtils.isNotEmpty(generateFileName2)) {
            File file = new File(baseDiskCache.cacheDir, generateFileName2);
            if (file.isFile() && file.exists()) {
                // Setting the time to now makes this file the newest, so trimCache evicts it after
                // all the others; this gives least-recently-used order.
                file.setLastModified(currentTimeMillis);
            }
        }
    }

    public final boolean isAvatarExists2(String str) {
        boolean z = false;
        try {
            CommonUtils.logByMode("BaseDiskCache", "isAvatarExists() ,avatarUrl=" + str);
            String generateFileName2 = AvatarPresenter.generateFileName2(str);
            CommonUtils.logByMode("BaseDiskCache", "avatarName=" + generateFileName2);
            // An empty generated name or any exception leaves the result false.
            if (StringUtils.isNotEmpty(generateFileName2)) {
                File file = new File(this.cacheDir, generateFileName2);
                CommonUtils.logByMode("BaseDiskCache", "isAvatarExists() ,avatarUrlAbPath=" + file.getAbsolutePath());
                z = file.exists();
            }
        } catch (Exception e) {
            VLog.e("BaseDiskCache", "", e);
        }
        DataLog.logBoolean("isAvatarExists() ,exists=", "BaseDiskCache", z);
        return z;
    }

    public final void printFileList() {
        CommonUtils.logByMode("BaseDiskCache", "printDiskCacheFileList() enter ");
        File[] listFiles = new File(this.cacheDir).listFiles();
        // Nothing more is logged when the directory is empty or cannot be listed.
        if (listFiles != null && listFiles.length > 0) {
            ConfigLogUtils.logInt(listFiles.length, "files[] length =", "BaseDiskCache");
            for (File file : listFiles) {
                CommonUtils.logByMode("BaseDiskCache", "name = " + file.getName() + ",lastModify=" + file.lastModified());
            }
        }
    }
}
