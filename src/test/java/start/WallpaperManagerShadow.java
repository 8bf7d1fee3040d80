package start;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The system's WallpaperManager with no live wallpaper set, in place of Robolectric's own shadow, which names a class
 * that SDK 35's framework lacks (android.app.wallpaper.WallpaperDescription). Set for every test in
 * robolectric.properties.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

    /** No live wallpaper is set. */
    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return null;
    }
}
