package picture;

import android.content.Context;

import app.sensor.AvatarParallaxRenderer;

/**
 * The picture wallpaper's drawing: one still image layer covering the screen.
 */
public class PicRenderer {
    public final Context context;
    public final AvatarParallaxRenderer renderer;
    public boolean paused;

    public PicRenderer(Context context, String path) {
        this.context = context;
        this.renderer = new AvatarParallaxRenderer(new String[]{path}, new float[]{0f});
    }
}
