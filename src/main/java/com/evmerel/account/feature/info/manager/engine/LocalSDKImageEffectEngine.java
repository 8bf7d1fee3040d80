/*
 * Applies a downloadable effect package to the effect's origin bitmap with an offscreen render
 * engine. execute first looks in LruDirCache for an unpacked folder keyed by the effect id and the
 * material SHA-256. If none is found, it downloads the zip material to a temp file, unpacks it
 * into the cache path and registers the folder. If one is found and mergeEffect is set, it moves
 * that cache entry to the most recent position. With a folder available and mergeEffect true, it
 * renders the bitmap with that folder's configuration and reports success or failure through the
 * callback. Every direct read or change of the cache's entries map is done while holding the cache
 * instance's lock.
 */
package com.evmerel.account.feature.info.manager.engine;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.FileUtils;
import com.evmerel.account.feature.info.bean.LocalSDKImageEffect;
import com.vivo.imageprocess.ImageProcessOffscreenRender;
import com.vivo.imageprocess.ImageProcessRenderEngine;

import app.cache.LruDirCache;
import app.imageeffect.ImageEffectCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Request;
import okhttp3.Response;

public final class LocalSDKImageEffectEngine extends BaseImageEffectEngine<LocalSDKImageEffect> {
    /**
     * When false, execute only makes sure the material is unpacked and cached; a successful run
     * then calls no callback.
     */
    public final boolean mergeEffect;

    public LocalSDKImageEffectEngine(LocalSDKImageEffect effect, long timeout, ImageEffectCallback callback,
                                     boolean mergeEffect) {
        super(effect, timeout, callback);
        this.mergeEffect = mergeEffect;
        updateLoadState(0, "idle");
    }

    /**
     * Canonical paths resolve ".." and symlinks, so an entry such as "../x" under /c/e resolves to
     * /c/x and is rejected. Comparing against dirPath plus the separator stops /c/e2 from matching
     * /c/e.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(dirPath) || filePath.startsWith(dirPath + File.separator);
    }

    @Override
    public final void execute() throws CancelTaskException {
        // Returns without any callback, leaving the state at idle, when the bitmap, the material
        // URL or its hash is missing.
        if (effect.mOriginBitmap == null || TextUtils.isEmpty(effect.getImageEffectMaterial()) ||
                TextUtils.isEmpty(effect.getImageEffectMaterialShar256())) {
            return;
        }

        // reuse the unpacked effect folder while the cache still holds a valid one
        File effectDir = null;
        LruDirCache lookupCache = LruDirCache.getInstance();
        int effectId = effect.getImageEffectId();
        String materialSha256 = effect.getImageEffectMaterialShar256();
        // Holding the cache lock makes the lookup and the removal of a stale entry a single step
        // for other users of the cache.
        synchronized (lookupCache) {
            File cachedDir = new File(lookupCache.buildPath(effectId, materialSha256));
            if (lookupCache.entries.get(cachedDir.getName()) != null) {
                if (cachedDir.exists() && cachedDir.isDirectory() && cachedDir.length() != 0L) {
                    effectDir = cachedDir;
                } else {
                    // An entry whose folder is gone is dropped, so the material is downloaded
                    // again below.
                    lookupCache.entries.remove(cachedDir.getName());
                }
            }
        }

        if (effectDir == null) {
            callback.onCancelled(effect);

            checkCancelled();

            updateLoadState(1, "start download");

            new File(LruDirCache.getInstance().cacheDir);

            Request.Builder uriDown = new Request.Builder();
            uriDown.url(effect.getImageEffectMaterial());
            Request request = uriDown.build();

            // try-with-resources closes the response on every path, including exceptions.
            try (Response execute = OkHttpManager.getInstance().getClient().newCall(request).execute()) {
                // A failed HTTP status reports failure at once. effectDir then stays null, and the
                // state-3 check near the end prevents a second callback.
                if (!execute.isSuccessful() || execute.body() == null) {
                    updateLoadState(3, "http down fail || body is null");

                    callback.onFailure(effect, loadState, loadMessage);
                } else {
                    checkCancelled();
                    File zipFile;
                    try {
                        // The material hash is used as the temp file prefix.
                        zipFile = File.createTempFile(effect.getImageEffectMaterialShar256(), ".zip");
                    } catch (IOException e) {
                        zipFile = null;
                        updateLoadState(3, "create zip fail ");
                    }
                    if (zipFile == null) {
                        callback.onFailure(effect, loadState, loadMessage);
                    } else {
                        boolean zipWritten;
                        try (InputStream inputStream = execute.body().source().inputStream();
                             FileOutputStream outputStream = new FileOutputStream(zipFile)) {
                            // Copies the body to the temp file in 4 KB chunks.
                            byte[] buffer = new byte[4096];
                            int len;
                            while ((len = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, len);
                            }
                            outputStream.flush();
                            zipWritten = true;
                        } catch (IOException e) {
                            // A partly written zip is deleted before the failure is reported.
                            zipWritten = false;
                            zipFile.delete();
                            updateLoadState(3, "write zip fail" + e.getMessage());
                            callback.onFailure(effect, loadState, loadMessage);
                        }
                        if (zipWritten) {
                            String targetPath = LruDirCache.getInstance().buildPath(effect.getImageEffectId(),
                                    effect.getImageEffectMaterialShar256());
                            File targetDir = new File(targetPath);
                            // An existing target folder is used as it is; mkdirs is tried only
                            // when the folder is absent.
                            if (!targetDir.exists() && !targetDir.mkdirs()) {
                                zipFile.delete();
                                updateLoadState(3, "create target dir fail");
                                callback.onFailure(effect, loadState, loadMessage);
                            } else {
                                try {
                                    try (ZipInputStream zipInputStream =
                                                 new ZipInputStream(new FileInputStream(zipFile))) {
                                        ZipEntry entry;
                                        while ((entry = zipInputStream.getNextEntry()) != null) {
                                            String name = entry.getName();
                                            File entryFile = new File(targetPath, name);
                                            // an entry pointing outside the target folder ends the unzip
                                            if (!isInsideDir(targetDir, entryFile)) {
                                                throw new IOException("entry outside target folder: " + name);
                                            }
                                            if (!entry.isDirectory()) {
                                                try (FileOutputStream entryOutput = new FileOutputStream(entryFile)) {
                                                    byte[] buffer = new byte[4096];
                                                    int len;
                                                    while ((len = zipInputStream.read(buffer)) != -1) {
                                                        entryOutput.write(buffer, 0, len);
                                                    }
                                                    entryOutput.flush();
                                                }
                                            } else {
                                                entryFile.mkdirs();
                                            }
                                            zipInputStream.closeEntry();
                                        }
                                        // The folder is registered only after every entry has been
                                        // written, so a partly unpacked folder never enters the
                                        // cache.
                                        LruDirCache.getInstance().addEntry(targetDir);
                                        updateLoadState(2, "unzip success");
                                    }
                                    // Setting effectDir here is what sends execution into the
                                    // merge branch below.
                                    effectDir = targetDir;
                                } catch (IOException e) {
                                    FileUtils.deletePath(targetPath);
                                    updateLoadState(3, "unzip fail" + e.getMessage());
                                    callback.onFailure(effect, loadState, loadMessage);
                                } finally {
                                    zipFile.delete();
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // Covers IOExceptions from the HTTP call and from reading the body.
                updateLoadState(3, "http down IOException " + e.getMessage());
                callback.onFailure(effect, loadState, loadMessage);
            }
        } else {
            LruDirCache touchCache = LruDirCache.getInstance();
            int cachedEffectId = effect.getImageEffectId();
            String cachedSha256 = effect.getImageEffectMaterialShar256();
            boolean mergeEffect = this.mergeEffect;
            synchronized (touchCache) {
                if (mergeEffect) {
                    File cachedDir = new File(touchCache.buildPath(cachedEffectId, cachedSha256));
                    if (touchCache.entries.get(cachedDir.getName()) != null) {
                        if (cachedDir.exists() && cachedDir.isDirectory() && cachedDir.length() != 0L) {
                            // re-insert the entry so it counts as the most recently used one
                            cachedDir.setLastModified(System.currentTimeMillis());
                            // Removing and then putting the entry moves it to the end of the map's
                            // order.
                            LruDirCache.Entry cacheEntry = touchCache.entries.remove(cachedDir.getName());
                            if (cacheEntry != null) {
                                touchCache.entries.put(cachedDir.getName(), cacheEntry);
                            }
                        } else {
                            touchCache.entries.remove(cachedDir.getName());
                        }
                    }
                }
            }
        }

        if (effectDir == null) {
            // Paths that already reported a failure left the state at 3, so only an unreported
            // failure gets a callback here.
            if (loadState != 3) {
                updateLoadState(3, "download effect zip fail");
                callback.onFailure(effect, loadState, loadMessage);
            }
        } else {
            if (this.mergeEffect) {
                updateLoadState(4, "start merge image with effect zip");

                Bitmap result = null;
                Bitmap originBitmap = effect.mOriginBitmap;
                checkCancelled();
                // If the bitmap is now null or the folder is not a directory, result stays null
                // and a merge failure is reported.
                if (originBitmap != null && effectDir.isDirectory()) {
                    ImageProcessOffscreenRender imageProcessRenderEngine = new ImageProcessOffscreenRender();
                    imageProcessRenderEngine.createEngine();
                    imageProcessRenderEngine.setContinuousMode(false);
                    imageProcessRenderEngine.setRenderSourceFromOutside(originBitmap, originBitmap.getWidth(),
                            originBitmap.getHeight());
                    imageProcessRenderEngine.notifySetEffects();

                    ImageProcessRenderEngine.CustomParam customParam = new ImageProcessRenderEngine.CustomParam();
                    customParam.configFolderPath = effectDir.getPath();
                    customParam.intensity = 1.0f;

                    File[] effectFiles = effectDir.listFiles();
                    // setEffectProp is called only when the folder has files, and any non-zero
                    // return counts as unusable.
                    if (effectFiles == null || effectFiles.length == 0
                            || imageProcessRenderEngine.setEffectProp(36865, customParam) != 0) {
                        // the cached effect folder is empty or unusable, drop it from the cache and disk
                        LruDirCache instance = LruDirCache.getInstance();
                        // Removing the folder from both the cache and the disk makes the next
                        // execute download the material again; result stays null, so a merge
                        // failure follows.
                        synchronized (instance) {
                            instance.entries.remove(effectDir.getName());
                            if (effectDir.exists()) {
                                FileUtils.deletePath(effectDir.getPath());
                            }
                        }
                    } else {
                        // dimensions rounded down to a multiple of 4
                        int width = (originBitmap.getWidth() >> 2) << 2;
                        int height = (originBitmap.getHeight() >> 2) << 2;

                        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        // A non-zero return from the save call discards the bitmap and counts as a
                        // failure.
                        if (imageProcessRenderEngine.notifySaveImageToBitmap(result, null, 0.0f, 0.0f,
                                result.getWidth(), result.getHeight()) != 0) {
                            result = null;
                        }
                    }
                    // The render engine is released on both the success and the failure path.
                    imageProcessRenderEngine.release();
                }

                if (result == null) {
                    // Here state 6 marks a merge failure; download and unpack failures use state
                    // 3.
                    updateLoadState(6, "merge image fail");
                    callback.onFailure(effect, loadState, loadMessage);
                } else {
                    updateLoadState(5, "merge image success");
                    callback.onSuccess(effect, result);
                }
            }
        }
    }
}
