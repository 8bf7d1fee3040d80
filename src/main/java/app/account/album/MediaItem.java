/*
 * One image row from the media store, with its id, name, path, MIME type, date and orientation. It
 * builds the image's content URI from its id, and sorts newest first, with the higher id first
 * when dates tie. Two items compare equal only when every field matches.
 */
package app.account.album;

import android.net.Uri;

import java.util.Objects;

public final class MediaItem implements Comparable {
    public final long dateAdded;
    /**
     * The only mutable field; it takes part in equals but not in hashCode.
     */
    public String filePath;
    public final int mediaId;
    public final String mimeType;
    public final int orientation;
    public final String dataPath;
    public final String displayName;

    public MediaItem(int mediaId, String displayName, String dataPath, String mimeType, long dateAdded, int orientation) {
        this.mediaId = mediaId;
        this.displayName = displayName;
        this.dataPath = dataPath;
        this.mimeType = mimeType;
        this.dateAdded = dateAdded;
        this.orientation = orientation;
    }

    public final Uri getContentUri() {
        return Uri.parse("content://media/external/images/media/" + this.mediaId);
    }

    @Override
    public int compareTo(Object obj) {
        MediaItem other = (MediaItem) obj;
        long otherDate = other.dateAdded;
        long ownDate = this.dateAdded;
        // Descending order: with dates 200 and 100, the item dated 200 comes first. Equal dates
        // put the larger mediaId first.
        return ownDate == otherDate ? Integer.compare(other.mediaId, this.mediaId) : Long.compare(otherDate, ownDate);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && MediaItem.class == obj.getClass()) {
            MediaItem mediaItem = (MediaItem) obj;
            if (this.mediaId == mediaItem.mediaId && this.dateAdded == mediaItem.dateAdded && this.orientation == mediaItem.orientation && Objects.equals(this.displayName, mediaItem.displayName) && Objects.equals(this.dataPath, mediaItem.dataPath) && Objects.equals(this.mimeType, mediaItem.mimeType) && Objects.equals(this.filePath, mediaItem.filePath)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashing on mediaId alone stays consistent with equals, since equal items share an id.
        return this.mediaId;
    }
}
