/*
 * Runnable queued by VideoGLSurfaceView.updateVideoSize; it reads the view's target size when it
 * runs and passes it, with the captured measured size, to setCropCoords.
 */
package videorender;

import video.gl.VideoGiftRenderer;

public final class ViewSizeTask implements Runnable {
    public final VideoGLSurfaceView view;
    public final int width;
    public final int height;

    public ViewSizeTask(VideoGLSurfaceView view, int width, int height) {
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
