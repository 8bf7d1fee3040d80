/*
 * Turns a content Uri into a File under a named root directory. The first path segment picks a
 * File from roots, and the rest is resolved beneath it, canonicalized, and rejected if it leaves
 * that root.
 */
package com.vivo.upgradelibrary.utils;

import android.net.Uri;

import androidx.appcompat.widget.SearchItemTextHelpers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class ContentPathResolver {
    /**
     * Maps root name to File. It is empty at construction, so callers must fill it before any
     * lookup can succeed.
     */
    public final HashMap roots = new HashMap();
    public final String authority;

    public ContentPathResolver(String authority) {
        this.authority = authority;
    }

    public final File getFileForUri(Uri uri) {
        File file;
        String path = uri.getEncodedPath();
        // For "/cache/a%20b/x.apk" the second slash is at index 6, so the root is "cache" and the
        // relative path decodes to "a b/x.apk".
        int splitIndex = path.indexOf('/', 1);
        String rootName = Uri.decode(path.substring(1, splitIndex));
        String relativePath = Uri.decode(path.substring(splitIndex + 1));
        File root = (File) this.roots.get(rootName);
        if (root != null) {
            file = new File(root, relativePath);
            try {
                file = file.getCanonicalFile();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
            }
        } else {
            throw new IllegalArgumentException(SearchItemTextHelpers.concatTextValue(uri, "Unable to find configured root for "));
        }
        // The resolved file must be the root itself or lie below it
        String rootPath = root.getPath();
        // Adding the separator stops a sibling such as /data/files2/x from passing for root
        // /data/files, while a root that already ends in the separator is used as is.
        String rootPrefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
        if (file.getPath().equals(rootPath) || file.getPath().startsWith(rootPrefix)) {
            return file;
        }
        throw new SecurityException("Resolved path jumped beyond configured root");
    }
}
