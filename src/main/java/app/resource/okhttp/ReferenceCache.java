/*
 * A process-wide singleton holding weak references to OkHttp calls in a fixed 50-slot array. size
 * is the index of the newest entry, and -1 when empty. getInstance creates the instance lazily
 * under the class lock.
 */
package app.resource.okhttp;

import java.lang.ref.WeakReference;

import okhttp3.Call;

public final class ReferenceCache {
    public static ReferenceCache instance;
    public final WeakReference<Call>[] refs = new WeakReference[50];
    public int size = -1;

    public static synchronized ReferenceCache getInstance() {
        ReferenceCache referenceCache;
        synchronized (ReferenceCache.class) {
            if (instance == null) {
                instance = new ReferenceCache();
            }
            referenceCache = instance;
        }
        return referenceCache;
    }

    // Keeps the latest 50 references; when full, the oldest one is dropped
    public final void add(WeakReference<Call> weakReference) {
        synchronized (this) {
            boolean full = false;
            synchronized (this) {
                // When size is 49, the last slot is filled. Entries then shift down one place,
                // overwriting slot 0, and size becomes 48, so the new reference lands in slot 49.
                if (size == 49) {
                    full = true;
                }
            }
            if (full) {
                int i = 0;
                int count;
                while (true) {
                    count = size;
                    if (i >= count) {
                        break;
                    }
                    WeakReference<Call>[] array = refs;
                    array[i] = array[i + 1];
                    i++;
                }
                size = count - 1;
            }
            // The pre-increment means the first add moves size from -1 to 0 and stores into slot
            // 0.
            refs[++size] = weakReference;
        }
    }
}
