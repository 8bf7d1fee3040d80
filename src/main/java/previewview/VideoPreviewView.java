package previewview;

import android.content.Context;
import android.widget.VideoView;

/**
 * Full-screen preview of a video wallpaper: plays the video at the given path over and over,
 * muted.
 */
public class VideoPreviewView extends VideoView {
    public final String videoPath;

    public VideoPreviewView(Context context, String videoPath) {
        super(context);
        this.videoPath = videoPath;
        setOnPreparedListener(player -> {
            player.setLooping(true);
            player.setVolume(0f, 0f);
            start();
        });
        if (videoPath != null) {
            setVideoPath(videoPath);
        }
    }

    /** Draws the current frame again. */
    public void requestRender() {
        postInvalidate();
    }
}
