package searchindex;

import android.content.Context;

import java.util.List;

/**
 * Source of the settings search entries of the app.
 */
public interface IndexableResources {
    /**
     * Returns the entries to index; enabled tells whether the search is on.
     */
    List<SearchItem> getRawDataToIndex(Context context, boolean enabled);
}
