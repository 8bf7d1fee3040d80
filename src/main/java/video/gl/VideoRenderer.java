package video.gl;

import android.opengl.GLSurfaceView;
import android.view.Surface;

import videorender.VideoRenderHost;

/**
 * Renderer contract for video gift playback.
 */
public interface VideoRenderer extends VideoRenderHost.RenderCallback, GLSurfaceView.Renderer {

    /**
     * Receives the Surface created for the video texture.
     */
    interface SurfaceListener {
        /** @param surface the newly created texture surface */
        void onSurfaceAvailable(Surface surface);
    }
}
