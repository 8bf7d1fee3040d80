/*
 * Base for GLSurfaceView renderers, holding a context for loading resources and an optional
 * per-frame listener.
 */
package wallpaper;

import android.content.ContextWrapper;
import android.opengl.GLSurfaceView;

public abstract class BaseWallpaperRenderer
  implements GLSurfaceView.Renderer
{
  public ContextWrapper context;
  public FrameListener listener;

  public static abstract interface FrameListener
  {
    public abstract void onFrame();
  }
}
