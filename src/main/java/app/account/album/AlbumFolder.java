/*
 * Value object for one media bucket: its id, display name, item list, and a latestDate taken from
 * the list's first item. Equality and hashing use all four fields, so two folders built from equal
 * lists compare equal.
 */
package app.account.album;

import java.util.List;
import java.util.Objects;

import collection.CollectionUtils;

public final class AlbumFolder {
    public final String bucketId;
    public final String bucketName;
    public final List<MediaItem> items;
    public final long latestDate;

    public AlbumFolder(String bucketId, String bucketName, List<MediaItem> items) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.items = items;
        // The first item's date is used, so the list is expected newest-first, as
        // MediaItem.compareTo orders it. An empty list gives 0, which sorts the folder last under
        // FolderDateComparator.
        this.latestDate = CollectionUtils.isEmpty(items) ? 0L : items.get(0).dateAdded;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && AlbumFolder.class == obj.getClass()) {
            AlbumFolder albumFolder = (AlbumFolder) obj;
            if (this.latestDate == albumFolder.latestDate && Objects.equals(this.bucketId, albumFolder.bucketId) && Objects.equals(this.bucketName, albumFolder.bucketName) && Objects.equals(this.items, albumFolder.items)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.bucketId, this.bucketName, Long.valueOf(this.latestDate), this.items);
    }
}
