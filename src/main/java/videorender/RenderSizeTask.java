/*
 * Runnable that, when run, passes the view's target video size and the width and height captured
 * at construction to the renderer's setCropCoords.
 */
package videorender;

import video.gl.VideoGiftRenderer;

public final class RenderSizeTask implements Runnable {
    public final SurfaceDynamicView view;
    public final int width;
    public final int height;

    public RenderSizeTask(SurfaceDynamicView view, int width, int height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        ((VideoGiftRenderer) view.renderer).setCropCoords(view.targetWidth, view.targetHeight,
                (float) width, (float) height);
    }
}
