/*
 * Orders folders newest first by latestDate; the arguments are swapped so larger dates sort
 * earlier.
 */
package app.account.album;

import java.util.Comparator;

public final class FolderDateComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        return Long.compare(((AlbumFolder) second).latestDate, ((AlbumFolder) first).latestDate);
    }
}
