/*
 * Click listener that closes the album screen by finishing the AlbumActivity it was built with,
 * whatever view was clicked.
 */
package app.account.album;

import android.view.View;

import com.evmerel.account.feature.info.album.AlbumActivity;

public final class AlbumCloseListener implements View.OnClickListener {
    public final AlbumActivity activity;

    public AlbumCloseListener(AlbumActivity albumActivity) {
        activity = albumActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
