/*
 * Gives a TextureView the GL thread that GLSurfaceView has: one RenderThread per attachment owns
 * all EGL state, while the UI thread only sets flags and the texture. Everything the two threads
 * share is written under the static threadManager lock followed by notifyAll, and the thread
 * copies it under that lock before drawing outside it. Calls must come in order: setRenderer
 * starts the thread, the surface-texture callbacks give it a texture and size, and detaching sets
 * exit so the thread releases EGL and ends. Being static, the lock is shared by every instance, so
 * each notifyAll wakes all their threads.
 */
package videorender;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A texture view that renders with OpenGL ES on its own thread, as GLSurfaceView does for a
 * surface view: the renderer is told when the surface is created and sized and draws each frame,
 * continuously (render mode 1) or when asked (render mode 0, requestRender).
 */
public class VideoRenderHost extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * EGL10 lacks these EGL 1.4 values: the context client version attribute and the ES 2
     * renderable bit.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;
    /**
     * Longest wait in continuous mode before conditions are rechecked without a notify; mode 0
     * waits until notified.
     */
    private static final long FRAME_MILLIS = 16L;

    /** The renderer's callbacks, run on the render thread. */
    public interface RenderCallback {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);
    }

    /** Picks an RGBA config with the given bits per colour channel and depth bits. */
    public static class ConfigChooser {
        public final int colorSize;
        public final int depthSize;

        public ConfigChooser(int colorSize, int depthSize) {
            this.colorSize = colorSize;
            this.depthSize = depthSize;
        }

        /** The first matching config, or null when the display has none. */
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            int[] attributes = {
                    EGL10.EGL_RED_SIZE, colorSize,
                    EGL10.EGL_GREEN_SIZE, colorSize,
                    EGL10.EGL_BLUE_SIZE, colorSize,
                    EGL10.EGL_ALPHA_SIZE, colorSize,
                    EGL10.EGL_DEPTH_SIZE, depthSize,
                    EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                    EGL10.EGL_NONE};
            // Asks for one config at most; count receives how many matched.
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // A failed call or no match yields null, which makes initEgl fail and skip the frame.
            if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] == 0) {
                return null;
            }
            return configs[0];
        }
    }

    /** The monitor the render threads wait on; events and render requests notify it. */
    public static final class ThreadManager {
    }

    public static final ThreadManager threadManager = new ThreadManager();

    /**
     * Defaults: ES 2, 8-bit RGBA with 16-bit depth, continuous drawing.
     */
    private int clientVersion = 2;
    private ConfigChooser configChooser = new ConfigChooser(8, 16);
    private boolean preserveContextOnPause;
    private RenderCallback renderer;
    private int renderMode = 1;
    /** The render thread, started by setRenderer and again when the view is attached anew. */
    public RenderThread renderThread;

    public VideoRenderHost(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextClientVersion(int version) {
        // Read only when the thread creates a new EGL context.
        clientVersion = version;
    }

    public void setEGLConfigChooser(ConfigChooser chooser) {
        // Used only the first time a thread initialises EGL; that config then stays for the
        // thread's life.
        configChooser = chooser;
    }

    public void setPreserveEGLContextOnPause(boolean preserve) {
        preserveContextOnPause = preserve;
    }

    /** Sets the renderer and starts the render thread. */
    public void setRenderer(RenderCallback renderer) {
        this.renderer = renderer;
        // Calling again swaps the renderer, which a running thread reads each frame, without
        // starting another thread.
        startRenderThread();
    }

    /** Starts a render thread unless one is running. */
    private void startRenderThread() {
        if (renderThread == null) {
            renderThread = new RenderThread();
            renderThread.start();
        }
    }

    /** 1 draws continuously, 0 only when requestRender is called. */
    public void setRenderMode(int mode) {
        synchronized (threadManager) {
            renderMode = mode;
            // Wakes the thread so it starts drawing in mode 1, or waits with no timeout in mode 0.
            threadManager.notifyAll();
        }
    }

    /** Asks the render thread for one frame. */
    public void requestRender() {
        RenderThread thread = renderThread;
        if (thread != null) {
            synchronized (threadManager) {
                // One flag, so several calls before the thread wakes yield a single frame.
                thread.renderRequested = true;
                threadManager.notifyAll();
            }
        }
    }

    /** Stops drawing; the GL context is released unless it is preserved on pause. */
    public void onPause() {
        RenderThread thread = renderThread;
        if (thread != null) {
            synchronized (threadManager) {
                // If the context is not preserved, the thread leaves its wait with nothing to run
                // and releases EGL.
                thread.paused = true;
                threadManager.notifyAll();
            }
        }
    }

    /** Starts drawing again. */
    public void onResume() {
        RenderThread thread = renderThread;
        if (thread != null) {
            synchronized (threadManager) {
                thread.paused = false;
                // Requests a frame so something is drawn on resume even in mode 0.
                thread.renderRequested = true;
                threadManager.notifyAll();
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        RenderThread thread = renderThread;
        if (thread != null) {
            synchronized (threadManager) {
                thread.texture = texture;
                // Reuses the size path under the same reentrant lock, so the first frame on a new
                // texture also reports its size.
                onSurfaceTextureSizeChanged(texture, width, height);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        RenderThread thread = renderThread;
        if (thread != null) {
            synchronized (threadManager) {
                thread.width = width;
                thread.height = height;
                // Consumed by the next draw, which then calls onSurfaceChanged.
                thread.sizeChanged = true;
                thread.renderRequested = true;
                threadManager.notifyAll();
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        RenderThread thread = renderThread;
        if (thread != null) {
            synchronized (threadManager) {
                thread.texture = null;
                threadManager.notifyAll();
                // Blocks the UI thread until the render thread has dropped its EGL surface, so the
                // texture is not freed while EGL still uses it; it stops early if the thread exits
                // or dies.
                while (!thread.exit && thread.isAlive() && thread.eglSurface != null) {
                    try {
                        threadManager.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        }
        // True lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (renderer != null) {
            // Detaching nulls renderThread, so reattaching with a renderer set starts a fresh
            // thread.
            startRenderThread();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        RenderThread thread = renderThread;
        if (thread != null) {
            synchronized (threadManager) {
                thread.exit = true;
                threadManager.notifyAll();
            }
            // Later calls see no thread and do nothing until one is started again.
            renderThread = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Runs queued events (eventQueue) and draws frames with EGL on the view's surface texture;
     * it waits on threadManager while there is nothing to do.
     */
    public final class RenderThread extends Thread {
        /**
         * Read and removed under threadManager; a pending event always runs before a frame.
         */
        public final ArrayList<Runnable> eventQueue = new ArrayList<>();
        boolean exit;
        boolean paused;
        boolean renderRequested;
        boolean sizeChanged;
        SurfaceTexture texture;
        int width;
        int height;

        private EGL10 egl;
        private EGLDisplay display;
        private EGLConfig config;
        private EGLContext eglContext;
        /**
         * Also read by onSurfaceTextureDestroyed, which waits for it to become null.
         */
        private EGLSurface eglSurface;
        /**
         * The texture the current EGL surface was made on; a mismatch in drawFrame means a new
         * surface is needed.
         */
        private SurfaceTexture surfaceTexture;
        private GL10 gl;

        RenderThread() {
            super("VideoRenderHost");
        }

        @Override
        public void run() {
            try {
                while (true) {
                    Runnable event = null;
                    boolean draw = false;
                    boolean resize = false;
                    int w;
                    int h;
                    SurfaceTexture target;
                    synchronized (threadManager) {
                        // Checks in priority order: exit, events, a frame, releasing on pause,
                        // releasing a lost surface, then waiting.
                        while (true) {
                            if (exit) {
                                return;
                            }
                            if (!eventQueue.isEmpty()) {
                                event = eventQueue.remove(0);
                                break;
                            }
                            // In mode 1 this holds on every pass while a texture is present and
                            // the view is not paused, so frames follow each other with no wait.
                            if (texture != null && !paused && (renderRequested || renderMode == 1)) {
                                draw = true;
                                renderRequested = false;
                                resize = sizeChanged;
                                sizeChanged = false;
                                break;
                            }
                            // Leaves with no event and no frame, which releases EGL below; with
                            // the context gone, the next pass waits.
                            if (paused && !preserveContextOnPause && eglContext != null) {
                                break;
                            }
                            if (texture == null && eglSurface != null) {
                                // Released inside the lock so the notify reaches the waiter in
                                // onSurfaceTextureDestroyed only once eglSurface is null.
                                releaseEgl();
                                threadManager.notifyAll();
                            }
                            threadManager.wait(renderMode == 1 ? FRAME_MILLIS : 0L);
                        }
                        // Copied under the lock so the frame drawn outside it uses one consistent
                        // size and texture.
                        w = width;
                        h = height;
                        target = texture;
                    }
                    if (event != null) {
                        event.run();
                    } else if (draw) {
                        drawFrame(target, resize, w, h);
                    } else {
                        releaseEgl();
                    }
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the finally block releases EGL however the loop
                // ends, including on exit.
                Thread.currentThread().interrupt();
            } finally {
                releaseEgl();
            }
        }

        private void drawFrame(SurfaceTexture target, boolean resize, int w, int h) {
            // A new EGL surface is made when none exists or the texture changed, and forcing
            // resize means the renderer always learns the new surface's size, even when it equals
            // the old one.
            if (eglSurface == null || surfaceTexture != target) {
                if (!initEgl(target)) {
                    return;
                }
                resize = true;
            }
            RenderCallback callback = renderer;
            // Without a renderer, EGL is set up but nothing is drawn or swapped.
            if (callback == null) {
                return;
            }
            if (resize) {
                callback.onSurfaceChanged(gl, w, h);
            }
            callback.onDrawFrame(gl);
            egl.eglSwapBuffers(display, eglSurface);
        }

        private boolean initEgl(SurfaceTexture target) {
            // Display and config are set up once per thread; releaseEgl keeps them.
            if (egl == null) {
                egl = (EGL10) EGLContext.getEGL();
                display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                egl.eglInitialize(display, new int[2]);
                config = configChooser.chooseConfig(egl, display);
            }
            if (config == null) {
                return false;
            }
            boolean created = false;
            if (eglContext == null) {
                int[] attributes = {EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL10.EGL_NONE};
                // The context outlives surface changes, so onSurfaceCreated runs only when a new
                // context is made, such as after EGL was released on pause or on losing the
                // texture.
                eglContext = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attributes);
                created = true;
            }
            if (eglSurface != null) {
                egl.eglDestroySurface(display, eglSurface);
            }
            eglSurface = egl.eglCreateWindowSurface(display, config, target, null);
            surfaceTexture = target;
            if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
                // On failure the context stays, and the next draw tries again.
                eglSurface = null;
                return false;
            }
            // Binds context and surface to this thread, so the renderer's GL calls draw into this
            // texture.
            egl.eglMakeCurrent(display, eglSurface, eglSurface, eglContext);
            gl = (GL10) eglContext.getGL();
            if (created && renderer != null) {
                renderer.onSurfaceCreated(gl, config);
            }
            return true;
        }

        private void releaseEgl() {
            if (egl == null) {
                return;
            }
            // Unbinds first so the destroy calls below take effect at once rather than waiting
            // until they stop being current.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (eglSurface != null) {
                egl.eglDestroySurface(display, eglSurface);
                eglSurface = null;
            }
            if (eglContext != null) {
                egl.eglDestroyContext(display, eglContext);
                eglContext = null;
            }
            // Clearing this makes the next drawFrame build a new surface.
            surfaceTexture = null;
            gl = null;
        }
    }
}
