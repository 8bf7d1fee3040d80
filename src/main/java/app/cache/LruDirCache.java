/*
 * Keeps a folder of cache subdirectories within 10 MiB, evicting the earliest-inserted entries
 * first. The constructor prefers external cache storage when it is mounted. It loads directories
 * whose names match the pattern into an insertion-ordered map, sorted by modification time, and
 * queues a trim. addEntry records a new directory and queues another trim. Trims run on a
 * one-thread executor and lock the instance, as addEntry does, so the map isn't changed during
 * eviction. getInstance builds one shared instance lazily.
 */
package app.cache;

import android.content.Context;
import android.os.Environment;

import com.evmerel.account.base.utils.FileUtils;
import com.vivo.ic.BaseLib;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import logging.LogUtils;

public final class LruDirCache {
    private static final String CACHE_DIR_NAME = "image_effect";
    /**
     * Digits, a hyphen, then exactly 64 hex characters. Names built by buildPath match when id is
     * non-negative and prefix is 64 hex characters. Other names are neither loaded nor deleted.
     */
    private static final String DIR_NAME_PATTERN = "^[0-9]+-[0-9a-fA-F]{64}$";
    private static final String TAG = "LruDirCache";
    /**
     * 10 * 1024 * 1024 bytes.
     */
    private static final long TARGET_SIZE = 10485760;

    public final String cacheDir;
    public final ThreadPoolExecutor executor;
    /**
     * Insertion order, so the first key is the earliest inserted; re-putting an existing key keeps
     * its old position.
     */
    public final LinkedHashMap<String, Entry> entries;
    public static volatile LruDirCache instance;

    // 内部类 Entry
    public static final class Entry {
        public String path; // 缓存项的路径
        public long size;   // 缓存项的大小
    }

    // 构造函数，初始化缓存目录并加载已有的缓存项
    public LruDirCache(Context context) {
        this.entries = new LinkedHashMap<>(0, 0.75F, false); // 初始化缓存项映射
        // Core 0, max 1 and an unbounded queue: one worker runs trims in turn and exits after 60 s
        // idle.
        this.executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue()); // 初始化线程池
        File baseDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context.getExternalCacheDir() : null; // 选择缓存目录
        if (baseDir == null) {
            baseDir = context.getCacheDir(); // 使用内部缓存目录
        }

        this.cacheDir = androidx.constraintlayout.core.parser.AuthInfoTextHelpers.appendPairToText(File.separator, CACHE_DIR_NAME,
                new StringBuilder().append(baseDir.getPath())); // 构建缓存路径
        File cacheDirFile = new File(this.cacheDir);
        // Continues when the path is a directory, is absent, or is a non-directory that could be
        // deleted; otherwise nothing is loaded, though cacheDir stays set.
        if (cacheDirFile.isDirectory() || !cacheDirFile.exists() || cacheDirFile.delete()) { // 路径不是目录时先尝试删除
            if (cacheDirFile.exists() || cacheDirFile.mkdirs()) { // 创建缓存目录
                Pattern namePattern = Pattern.compile(DIR_NAME_PATTERN); // 定义缓存目录命名模式
                File[] cacheEntries = cacheDirFile.listFiles(new PatternFileFilter(namePattern)); // 获取符合命名模式的缓存文件
                if (cacheEntries != null && cacheEntries.length != 0) { // 检查缓存文件是否存在
                    List<File> fileList = Arrays.asList(cacheEntries);
                    Collections.sort(fileList, new LastModifiedComparator()); // 按修改时间排序

                    for(File file : fileList) {
                        Entry entry = new Entry();
                        entry.path = file.getPath(); // 设置路径
                        entry.size = calculateSize(file); // 计算文件大小
                        // Zero covers empty directories and matching regular files; these are
                        // passed to FileUtils.deletePath rather than tracked.
                        if (entry.size == 0L) {
                            FileUtils.deletePath(entry.path); // 删除大小为 0 的缓存项
                        } else {
                            this.entries.put(file.getName(), entry); // 添加到缓存项映射中
                        }
                    }

                    // trimTask is an instance field initializer, so it is already set here:
                    // initializers run before the constructor body.
                    this.executor.submit(this.trimTask); // 提交缓存清理任务
                }
            }
        }
    }

    // 计算文件或目录的大小
    public static long calculateSize(File path) {
        long size = 0L;
        // Sums regular-file lengths recursively; a missing path or a regular file gives 0. E.g. a
        // 100-byte file plus sub/ holding 50 bytes gives 150.
        if (path.exists() && path.isDirectory()) {
            File[] files = path.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        size += file.length(); // 计算文件大小
                    } else if (file.isDirectory()) {
                        size += calculateSize(file); // 递归计算子目录大小
                    }
                }
            }
        }
        return size;
    }

    // 获取单例实例
    public static LruDirCache getInstance() {
        // Double-checked locking; volatile makes the fully built instance visible to other
        // threads.
        if (instance != null) {
            return instance;  // 如果实例已存在，直接返回
        } else {
            synchronized (LruDirCache.class) {
                // 再次检查实例是否为 null
                if (instance == null) {
                    instance = new LruDirCache(BaseLib.getContext());  // 初始化实例
                }
                return instance;  // 返回实例
            }
        }
    }

    // 缓存清理任务
    public final Callable trimTask = new Callable() {
        @Override
        public Object call() {
            synchronized (LruDirCache.this) {
                long currentSize = 0L;

                for (Entry entry : entries.values()) {
                    currentSize += entry.size; // 计算当前缓存大小
                }

                // E.g. 4, 5 and 3 MiB in insertion order total 12 MiB; removing the 4 MiB entry
                // leaves 8 MiB and the loop stops.
                while (currentSize > TARGET_SIZE && !entries.isEmpty()) { // 检查是否超过目标大小
                    String key = entries.entrySet().iterator().next().getKey(); // 获取第一个缓存项的键

                    Entry entry = entries.remove(key); // 移除缓存项
                    if (entry == null) {
                        continue;
                    }

                    currentSize -= entry.size; // 更新缓存大小
                    FileUtils.deleteDirectory(entry.path); // 删除缓存目录
                    LogUtils.logByMode(TAG, "over 。delete  " + entry.path); // 记录日志
                }
            }
            return null;
        }
    };

    // 构建完整路径
    public final String buildPath(int id, String prefix) {
        return this.cacheDir + File.separator + id + "-" + prefix; // 拼接路径
    }

    // 添加文件到缓存中
    public final synchronized void addEntry(File file) {
        // Unlike the constructor, a zero computed size is still stored; a duplicate name replaces
        // the Entry but keeps its old eviction position.
        if (file.exists() && file.isDirectory() && file.length() != 0L) { // 检查文件是否有效
            Entry entry = new Entry(); // 创建新的缓存项
            entry.path = file.getPath(); // 设置路径
            entry.size = calculateSize(new File(entry.path)); // 计算大小
            this.entries.put(file.getName(), entry); // 添加到缓存项映射中
            this.executor.submit(this.trimTask); // 提交缓存清理任务
        }
    }
}
