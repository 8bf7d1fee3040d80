/*
 * Row click handler for the folder list: it asks the album activity behind the adapter's
 * selectionHost to switch to the clicked folder's bucket, then redraws the whole list so the check
 * mark moves.
 */
package app.account.album;

import android.view.View;

import com.evmerel.account.feature.family.ui.LightEffectCallback;
import com.evmerel.account.feature.info.album.AlbumActivity;

public final class FolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final AlbumFolder folder;

    public FolderClickListener(FolderAdapter folderAdapter, AlbumFolder albumFolder) {
        this.adapter = folderAdapter;
        this.folder = albumFolder;
    }

    @Override
    public void onClick(View view) {
        FolderAdapter folderAdapter = this.adapter;
        AlbumFolder albumFolder = this.folder;
        LightEffectCallback selectionHost = folderAdapter.selectionHost;
        ((AlbumActivity) selectionHost.target).selectAlbum(albumFolder.bucketId);
        folderAdapter.notifyDataSetChanged();
    }
}
