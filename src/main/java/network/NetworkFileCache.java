/*
 * Stores downloaded content as files in a dedicated folder under the app cache directory, naming
 * each file by its key with non-word characters removed.
 */
package network;

import cache.CacheProvider;

import com.airbnb.lottie.network.FileExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class NetworkFileCache {
    public final CacheProvider provider;

    public NetworkFileCache(CacheProvider host) {
        this.provider = host;
    }

    public static String getCacheFileName(String key, FileExtension extension, boolean isTempFile) {
        return "lottie_cache_" + key.replaceAll("\\W+", "") + (isTempFile ? extension.tempExtension() : extension.extension);
    }

    public final File getCacheDirectory() {
        CacheProvider host = this.provider;
        File file = new File(host.context.getCacheDir(), "lottie_network_cache");
        // A plain file at the folder path is deleted so the directory can be created there.
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public final File writeToCache(String url, InputStream content, FileExtension extension) throws IOException {
        // Always writes under the temporary name, and the returned file keeps that name.
        String filename = getCacheFileName(url, extension, true);
        File file = new File(getCacheDirectory(), filename);
        try {
            // Copies in 1024-byte chunks; the output is closed in the inner finally and the input
            // in the outer one, so the content stream is closed even if the file cannot be opened.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                for (int read = content.read(buffer); read != -1; read = content.read(buffer)) {
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
                return file;
            } finally {
                fileOutputStream.close();
            }
        } finally {
            content.close();
        }
    }
}
