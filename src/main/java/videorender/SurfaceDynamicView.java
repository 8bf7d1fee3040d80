/*
 * Connects a GL ES 2 surface view to a VideoGiftRenderer and a PlayController. When the renderer
 * reports a new video Surface, the listener swaps it in, marks the view ready and posts message 8
 * (carrying the surface) and then message 5 to the controller's worker. The scale type is stored
 * here and copied into the renderer's mode whenever either one is set. Frames are drawn only when
 * dirty, so every size or initialized-flag change ends in requestRender, and crop work goes to the
 * GL thread through queueEvent.
 */
package videorender;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.ViewGroup;

import com.vivo.dynamiceffect.playcontroller.PlayController;

import controller.PlayerController;
import video.gl.VideoGiftRenderer;
import video.gl.VideoRenderer;

/**
 * The surface-view form of the video view (VideoGLSurfaceView is the texture-view form): the
 * renderer's video surface goes to the player controller, and the crop follows the view size.
 */
public final class SurfaceDynamicView extends GLSurfaceView implements DynamicEffectView {
    public PlayerController playerController;
    public VideoRenderer renderer;
    public Surface surface;
    public boolean surfaceReady;
    public float targetWidth;
    public float targetHeight;
    /**
     * Default mode, copied into the renderer when one is set.
     */
    public int scaleType = 2;

    public final VideoRenderer.SurfaceListener surfaceListener = new VideoRenderer.SurfaceListener() {
        @Override
        public void onSurfaceAvailable(Surface newSurface) {
            // The previous Surface is released before being replaced, so at most one is held.
            if (surface != null) {
                surface.release();
            }
            surface = newSurface;
            surfaceReady = true;
            if (playerController != null) {
                // The cast means only a PlayController works here; any other PlayerController type
                // throws ClassCastException.
                PlayController controller = (PlayController) playerController;
                controller.postToWorker(PlayController.createMessage(8, newSurface));
                controller.postToWorker(PlayController.createMessage(5, null));
            }
        }
    };

    public SurfaceDynamicView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        // RGBA at 8 bits each, 16-bit depth, no stencil.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        setPreserveEGLContextOnPause(true);
        // Places the surface above the window, so the video draws over the other views.
        setZOrderOnTop(true);
    }

    @Override
    public void setVideoRenderer(VideoRenderer videoRenderer) {
        renderer = videoRenderer;
        // GLSurfaceView accepts a renderer only once per view, so calling this again throws.
        setRenderer(videoRenderer);
        if (renderer != null) {
            ((VideoGiftRenderer) renderer).listener = surfaceListener;
            ((VideoGiftRenderer) renderer).mode = scaleType;
        }
        // Only valid after setRenderer has created the GL thread.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void setPlayerController(PlayerController controller) {
        playerController = controller;
    }

    @Override
    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
        if (renderer != null) {
            ((VideoGiftRenderer) renderer).mode = scaleType;
        }
    }

    @Override
    public int getScaleType() {
        return scaleType;
    }

    @Override
    public boolean isSurfaceReady() {
        return surfaceReady;
    }

    @Override
    public void updateVideoSize(float width, float height) {
        // Non-positive sizes keep the previous target, but a crop update is still queued.
        if (width > 0.0f && height > 0.0f) {
            targetWidth = width;
            targetHeight = height;
        }
        if (renderer != null) {
            // The measured size is read on the calling thread and handed to the task, which runs
            // on the GL thread.
            queueEvent(new RenderSizeTask(this, getMeasuredWidth(), getMeasuredHeight()));
            requestRender();
        }
    }

    @Override
    public void markInitialized() {
        if (renderer != null) {
            VideoGiftRenderer giftRenderer = (VideoGiftRenderer) renderer;
            if (giftRenderer.videoTexture != null) {
                // compareAndSet flips only from false, so a second call changes nothing but still
                // requests a frame.
                giftRenderer.videoTexture.initialized.compareAndSet(false, true);
                requestRender();
            }
        }
    }

    @Override
    public void clearInitialized() {
        if (renderer != null) {
            VideoGiftRenderer giftRenderer = (VideoGiftRenderer) renderer;
            if (giftRenderer.videoTexture != null) {
                giftRenderer.videoTexture.initialized.compareAndSet(true, false);
                requestRender();
            }
        }
    }

    @Override
    public void releaseSurface() {
        if (surface != null) {
            surface.release();
        }
        surface = null;
        // Stays false until the renderer reports another Surface through the listener.
        surfaceReady = false;
    }

    @Override
    public void attachTo(ViewGroup container) {
        // A repeat attach to the same container does nothing; a view under another parent is
        // removed first, as addView refuses a child that already has one.
        if (container.indexOfChild(this) == -1) {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            container.addView(this);
        }
    }

    @Override
    public void detachFrom(ViewGroup container) {
        container.removeView(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-sends the stored target so the crop follows each new measured size.
        updateVideoSize(targetWidth, targetHeight);
    }
}
