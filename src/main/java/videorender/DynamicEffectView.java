package videorender;

import android.view.ViewGroup;

import controller.PlayerController;
import video.gl.VideoRenderer;

/**
 * A view that shows the video of a dynamic effect (a GL surface or texture view): it takes a
 * renderer and a player controller, reports when its surface is ready, and scales the video.
 */
public interface DynamicEffectView {

    void setVideoRenderer(VideoRenderer videoRenderer);

    void setPlayerController(PlayerController controller);

    /** Scale type of the video in the view. */
    void setScaleType(int scaleType);

    int getScaleType();

    /** Whether the view's surface can take frames. */
    boolean isSurfaceReady();

    /** Sets the size of the video frames. */
    void updateVideoSize(float width, float height);

    /** Marks the video texture as set up and draws a frame. */
    void markInitialized();

    /** Marks the video texture as not set up and draws a frame. */
    void clearInitialized();

    /** Releases the view's surface. */
    void releaseSurface();

    void attachTo(ViewGroup container);

    void detachFrom(ViewGroup container);

    /** Asks for a frame to be drawn. */
    void requestRender();

    /** Pauses rendering. */
    void onPause();

    void setLayoutParams(ViewGroup.LayoutParams params);

    void bringToFront();

    void setVisibility(int visibility);

    int getMeasuredWidth();

    int getMeasuredHeight();
}
