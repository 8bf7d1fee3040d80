/*
 * Permission result handler that opens the camera from the album screen once the permission is
 * granted; a denial does nothing and leaves the user on the album.
 */
package app.account.album;

import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.feature.info.album.AlbumActivity;

public final class AlbumLoadCallback implements PermissionsHelper.ResultCallback {
    public final AlbumActivity activity;

    public AlbumLoadCallback(AlbumActivity albumActivity) {
        this.activity = albumActivity;
    }

    @Override
    public void onResult3(boolean granted) {
        if (granted) {
            AlbumActivity albumActivity = this.activity;
            albumActivity.openCamera(albumActivity);
        }
    }
}
