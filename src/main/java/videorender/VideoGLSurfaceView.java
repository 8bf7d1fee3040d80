/*
 * GL view that hosts a VideoRenderer and links it to a player controller. When the renderer
 * reports a new Surface, the listener releases the previous one, marks the surface ready and posts
 * messages 8 (with the surface) and 5 to the PlayController worker. Size updates from onMeasure or
 * updateVideoSize become ViewSizeTask jobs on the render thread's event queue. Each job passes the
 * target video size and the measured view size to the renderer's crop setup.
 */
package videorender;

import android.content.Context;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.dynamiceffect.playcontroller.PlayController;
import controller.PlayerController;
import video.gl.VideoGiftRenderer;
import video.gl.VideoRenderer;

public final class VideoGLSurfaceView extends VideoRenderHost implements DynamicEffectView {
    public PlayerController playerController;
    public VideoRenderer renderer;
    public Surface surface;
    public boolean surfaceReady;
    public float targetWidth;
    public float targetHeight;
    public int scaleType = 2;

    public final VideoRenderer.SurfaceListener surfaceListener = new VideoRenderer.SurfaceListener() {
        @Override
        public void onSurfaceAvailable(Surface surface) {
            // Releasing the old surface before replacing it leaves only the newest surface
            // referenced by this view.
            if (VideoGLSurfaceView.this.surface != null) {
                VideoGLSurfaceView.this.surface.release();
            }

            VideoGLSurfaceView.this.surface = surface;
            surfaceReady = true;
            // Hands the new surface to the player.
            if (playerController != null) {
                ((PlayController) playerController).postToWorker(PlayController.createMessage(8, surface));
                PlayController controller = (PlayController) playerController;
                controller.postToWorker(PlayController.createMessage(5, null));
            }
        }
    };

    public VideoGLSurfaceView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(new VideoRenderHost.ConfigChooser(8, 16));

        if (renderer != null) {
            ((VideoGiftRenderer) renderer).listener = surfaceListener;
        }

        setPreserveEGLContextOnPause(true);
        setOpaque(false);
    }

    @Override
    public void setVideoRenderer(VideoRenderer videoRenderer) {
        // The renderer is stored first; then the surface listener and the current scale type are
        // copied into it, so a scale type set earlier takes effect here.
        renderer = videoRenderer;
        setRenderer(videoRenderer);
        if (renderer != null) {
            ((VideoGiftRenderer) renderer).listener = surfaceListener;
            ((VideoGiftRenderer) renderer).mode = scaleType;
        }
        setRenderMode(0);
    }

    @Override
    public void setScaleType(int scaleType) {
        // Without a renderer the value is only stored; setVideoRenderer applies it later.
        this.scaleType = scaleType;
        if (renderer != null) {
            ((VideoGiftRenderer) renderer).mode = scaleType;
        }
    }

    @Override
    public void setPlayerController(PlayerController controller) {
        playerController = controller;
    }

    @Override
    public final void clearInitialized() {
        if (renderer != null) {
            VideoGiftRenderer giftRenderer = (VideoGiftRenderer) renderer;
            if (giftRenderer.videoTexture != null) {
                // compareAndSet changes the flag only if it is currently true, so repeated calls
                // are harmless; a render is still requested whenever a texture exists.
                giftRenderer.videoTexture.initialized.compareAndSet(true, false);
                ((DynamicEffectView) giftRenderer.videoTexture.view).requestRender();
            }
        }
    }

    @Override
    public final void releaseSurface() {
        if (surface != null) {
            surface.release();
        }
        // isSurfaceReady reports false from here until the listener delivers a new surface.
        this.surface = null;
        surfaceReady = false;
    }

    @Override
    public final void markInitialized() {
        if (renderer != null) {
            VideoGiftRenderer giftRenderer = (VideoGiftRenderer) renderer;
            if (giftRenderer.videoTexture != null) {
                // This is the reverse of clearInitialized: the flag goes from false to true, and a
                // redraw is requested through the texture's view.
                giftRenderer.videoTexture.initialized.compareAndSet(false, true);
                ((DynamicEffectView) giftRenderer.videoTexture.view).requestRender();
            }
        }
    }

    @Override
    public final void detachFrom(ViewGroup container) {
        container.removeView(this);
    }

    @Override
    public final void attachTo(ViewGroup container) {
        // Nothing happens if this view is already in the container; otherwise it is first removed
        // from any other parent, because a view can have only one parent.
        if (-1 == container.indexOfChild(this)) {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            container.addView(this);
        }
    }

    @Override
    public int getScaleType() {
        return scaleType;
    }

    @Override
    public final boolean isSurfaceReady() {
        return surfaceReady;
    }

    @Override
    public final void updateVideoSize(float width, float height) {
        // Non-positive sizes keep the previous target. For example, updateVideoSize(0, 720) leaves
        // the old size in place but still queues a crop update when a renderer exists.
        if (width > 0.0f && height > 0.0f) {
            targetWidth = width;
            targetHeight = height;
        }
        if (renderer != null) {
            // Queues the crop update on the render thread and wakes it.
            ViewSizeTask task = new ViewSizeTask(this, getMeasuredWidth(), getMeasuredHeight());
            VideoRenderHost.RenderThread thread = renderThread;
            VideoRenderHost.ThreadManager manager = VideoRenderHost.threadManager;
            synchronized (manager) {
                thread.eventQueue.add(task);
                manager.notifyAll();
            }
        }
    }

    public View getView() {
        return this;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-sending the current target after each measure lets the crop follow the new measured
        // size.
        updateVideoSize(targetWidth, targetHeight);
    }
}
