package wallpaper;

import android.net.Uri;
import android.widget.Toast;

import com.evmerel.account.R;
import com.vivo.avatar.core.wallpaper.preview.PreviewWallpaperActivity;

import app.media.AvatarFileUtils;

/**
 * Runs on the main thread after the wallpaper preview was saved to the gallery: tells the user
 * whether it worked and lets the media scanner index the saved file.
 */
public final class SaveResultTask implements Runnable {
    public final PreviewWallpaperActivity activity;
    public final boolean success;
    public final Uri uri;

    public SaveResultTask(PreviewWallpaperActivity activity, boolean success, Uri uri) {
        this.activity = activity;
        this.success = success;
        this.uri = uri;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (success && uri != null) {
            AvatarFileUtils.scanMediaFile(uri);
            Toast.makeText(activity, R.string.save_image_success_toast, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.save_image_fail_toast, Toast.LENGTH_SHORT).show();
        }
    }
}
