/*
 * Pauses Glide image loading for the album activity while its list scrolls, and resumes it when
 * scrolling stops, cutting work during flings.
 */
package app.account.album;

import com.bumptech.glide.Glide;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.feature.info.album.AlbumActivity;

public final class AlbumScrollListener extends RecyclerView.OnScrollListener {
    public final AlbumActivity activity;

    public AlbumScrollListener(AlbumActivity albumActivity) {
        super();
        activity = albumActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        AlbumActivity activity = this.activity;
        // Skipped once the activity is finishing, so Glide is not asked for a host that is going
        // away.
        if (activity.isFinishing()) {
            return;
        }
        // State 0 is RecyclerView's idle state; dragging and settling both pause requests.
        if (newState == 0) {
            Glide.with(activity).resumeRequests();
        } else {
            Glide.with(activity).pauseRequests();
        }
    }
}
