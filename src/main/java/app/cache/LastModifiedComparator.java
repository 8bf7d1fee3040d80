/*
 * Orders File objects by lastModified, oldest first, for the startup sort in LruDirCache; a
 * non-File argument throws ClassCastException.
 */
package app.cache;

import java.io.File;
import java.util.Comparator;

public final class LastModifiedComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        return Long.compare(((File)lhs).lastModified(), ((File)rhs).lastModified());
    }
}
