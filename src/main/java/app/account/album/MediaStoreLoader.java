/*
 * Process-wide loader for the device image store, created lazily through getInstance with
 * double-checked locking on a volatile field. Construction at once queues a MediaFolderLoader task
 * on the cached thread pool. Its inner ContentObserver queues another such task each time it is
 * notified of a change. getFileName is a static helper that takes the last segment out of a path
 * string.
 */
package app.account.album;

import android.database.ContentObserver;
import android.net.Uri;
import android.provider.MediaStore;

import com.evmerel.account.base.utils.MediaFolderLoader;
import com.evmerel.account.base.utils.ThreadPools;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 相册单例
 */
public final class MediaStoreLoader {
    public static volatile MediaStoreLoader instance;
    /**
     * Column names for image queries against the media store.
     */
    public static final String[] PROJECTION = {"_id", "_data", "date_modified", "mime_type", "orientation"};
    public static final Uri EXTERNAL_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    public CopyOnWriteArrayList listeners;
    public MediaChangeObserver observer;
    public Object callback;

    public MediaStoreLoader() {
        ThreadPools.getCachedExecutor().execute(new MediaFolderLoader(3, this));
    }

    public static MediaStoreLoader getInstance() {
        // Reading the volatile field once into a local avoids a second volatile read on the fast
        // path.
        MediaStoreLoader current = instance;
        if (current != null) {
            return current;
        }
        synchronized (MediaStoreLoader.class) {
            // Checked again under the lock, so two threads racing past the first check create only
            // one instance.
            if (instance == null) {
                instance = new MediaStoreLoader();
            }
        }
        return instance;
    }

    /** 相册监听器 */
    public final class MediaChangeObserver extends ContentObserver {
        public MediaChangeObserver() {
            // With a null Handler, onChange runs on the thread that delivers the notification, so
            // the reload is handed to the executor.
            super(null);
        }

        @Override
        public final void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            MediaStoreLoader mediaStoreLoader = MediaStoreLoader.this;
            ThreadPools.getCachedExecutor().execute(new MediaFolderLoader(3, mediaStoreLoader));
        }
    }

    /**
     * Examples: "/a/b.jpg" gives "b.jpg", "/a/b/" gives "b", and "" gives "". A path whose only
     * slash is at index 0 is returned unchanged, and a null path throws.
     */
    public static String getFileName(String path) {
        int length = path.length();
        if (length == 0) {
            return "";
        }
        int lastIndex = length - 1;
        if (path.charAt(lastIndex) != '/') {
            // 47 is the char code of '/'.
            int lastIndexOf = path.lastIndexOf(47);
            return lastIndexOf > 0 ? path.substring(lastIndexOf + 1) : path;
        }
        // Path ends with '/': take the segment before the trailing slash
        int searchEnd = length - 2;
        int slashIndex = path.lastIndexOf(47, searchEnd);
        return path.substring(slashIndex <= 0 ? 0 : slashIndex + 1, lastIndex);
    }
}
