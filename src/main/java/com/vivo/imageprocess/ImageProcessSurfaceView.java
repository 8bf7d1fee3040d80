/*
 * Wraps a native image-processing engine in a GLSurfaceView that redraws only on request. The
 * constructor attaches an ImageProcessRender to the view and registers two adapters. One receives
 * engine events (first frame, decode failure, save finished), the other receives surface-change
 * events from the renderer, and both forward them to the single IImageProcessListener set by the
 * caller. Most public methods pass the stored native handle straight to the engine, so until
 * createEngine succeeds they pass 0. release tears everything down and clears the adapters'
 * back-references so that later callbacks do nothing.
 */
package com.vivo.imageprocess;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.vivo.ic.VLog;

public class ImageProcessSurfaceView extends GLSurfaceView {
    private static final String TAG = "ImageProcessSurfaceView";
    /**
     * Built with Handler's no-argument constructor, so it is bound to the Looper of the thread
     * that constructed the view; save-finished notifications are posted to it.
     */
    private VivoImageProcessHandler mVivoImageProcessHandler = null;
    /**
     * The single runnable posted for save-finished events; reusing one instance lets
     * removeCallbacks drop a still-pending post before reposting.
     */
    private VivoEffectRunnable mSaveEffectFinishedRunnable = null;
    private ImageProcessRenderEngine mImageEngine = null;
    private ImageProcessRenderListener mImageProcessRenderListener = null;
    /**
     * Native engine handle: 0 until createEngine succeeds and again after release. onPause reads 0
     * as "no engine" and skips the native pause.
     */
    private long mHandle = 0;
    private ImageProcessEngineListener mImageProcessEngineListener = null;
    private IImageProcessListener mImageProcessListener = null;
    public ImageProcessRender mRender;

    public ImageProcessSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        VLog.d(TAG, "test vivo image process engine ImageProcessSurfaceView <--");
        // Requests an OpenGL ES 2.0 context; GLSurfaceView requires this to be set before
        // setRenderer.
        setEGLContextClientVersion(2);
        mImageEngine = new ImageProcessRenderEngine();
        mRender = new ImageProcessRender(context.getApplicationContext(), mImageEngine);
        setRenderer(mRender);
        // Frames are drawn only when a render is requested or the surface changes, not
        // continuously.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // mHandle is still 0 here, so the override only pauses the GL thread through super.onPause
        // and skips nativePause.
        onPause();
        mImageProcessEngineListener = new ImageProcessEngineListener(this);
        mVivoImageProcessHandler = new VivoImageProcessHandler();
        mSaveEffectFinishedRunnable = new VivoEffectRunnable(this, true);
        mImageProcessRenderListener = new ImageProcessRenderListener(this);
        mRender.setImageProcessRenderListener(mImageProcessRenderListener);
        // Passes 0 because no engine exists yet; createEngine supplies the real handle later.
        mRender.setHandle(mHandle);
        mImageEngine.setEffectNotify(mImageProcessEngineListener);
        VLog.d(TAG, "test vivo image process engine ImageProcessSurfaceView -->");
    }

    private IImageProcessListener getImageProcessListener() {
        return mImageProcessListener;
    }

    /**
     * Returns -1 when the engine hands back a 0 handle, otherwise 0. The renderer takes the new
     * handle only while its own handle is still 0, such as the 0 set in the constructor.
     */
    public long createEngine() {
        mHandle = mImageEngine.nativeCreateEngine(false, Build.HARDWARE);
        if (mHandle == 0) {
            VLog.e(TAG, "test vivo image process engine createEngine failed");
            return -1;
        }
        if (mRender.getHandle() == 0) {
            mRender.setHandle(mHandle);
        }
        return 0;
    }

    public void decodeImage(String imagePath, int textureWidth, int textureHeight) {
        this.mImageEngine.nativeDecodeImage(this.mHandle, imagePath, textureWidth, textureHeight);
    }

    public String getEngineVersionNumber() {
        return this.mImageEngine.nativeGetEngineVersionNumber();
    }

    public ImageProcessRenderEngine getImageEngine() {
        return this.mImageEngine;
    }

    public int getMaxTextureSize() {
        return this.mImageEngine.nativeGetMaxTextureSize(this.mHandle);
    }

    /**
     * nativeGetStarCount is static and needs no handle; the null check only makes this return 0
     * once release has cleared the engine.
     */
    public int getStarCount(Bitmap bitmap) {
        if (this.mImageEngine != null) {
            return ImageProcessRenderEngine.nativeGetStarCount(bitmap);
        }
        return 0;
    }

    /**
     * Returns null after release has cleared mRender, otherwise the lock object the renderer
     * exposes.
     */
    public Object getSyncObject() {
        if (this.mRender == null) {
            return null;
        }
        return this.mRender.getSyncObject();
    }

    /**
     * Reached from the engine through ImageProcessEngineListener. It calls the listener directly
     * on the thread that delivered the event, unlike notifySaveEffectFinish, which goes through
     * the handler.
     */
    public void notifyFirstRenderFinish() {
        VLog.i(TAG, "test vivo image process engine notifyFirstRenderFinish <--");
        if (this.mImageProcessListener != null) {
            this.mImageProcessListener.notifyFirstRenderFrameFinished();
        }
    }

    public void notifyNativeDecodeImageFailed() {
        VLog.i(TAG, "test vivo image process engine notifyNativeDecodeImageFailed <--");
        if (this.mImageProcessListener != null) {
            this.mImageProcessListener.notifyNativeDecodeImageFailed();
        }
    }

    /**
     * Coalesces save-finished events: any post of the shared runnable that has not run yet is
     * removed before reposting, so several quick events give one listener call on the handler's
     * thread. Does nothing once release has nulled the handler.
     */
    public void notifySaveEffectFinish() {
        VLog.i(TAG, "test vivo image process engine notifySaveBitmapFinish <--");
        if (this.mVivoImageProcessHandler != null) {
            this.mVivoImageProcessHandler.removeCallbacks(this.mSaveEffectFinishedRunnable);
            this.mVivoImageProcessHandler.post(this.mSaveEffectFinishedRunnable);
        }
    }

    public void notifySaveImage(String resultImagePath, Bitmap bitmap, float srcRatioRectLeft, float srcRatioRectTop, float srcRatioRectRight, float srcRatioRectBottom) {
        this.mImageEngine.nativeNotifySaveImage(this.mHandle, resultImagePath, null, bitmap, srcRatioRectLeft, srcRatioRectTop, srcRatioRectRight, srcRatioRectBottom);
    }

    public void notifySetEffects() {
        if (this.mImageEngine != null) {
            this.mImageEngine.nativeNotifySetEffects(this.mHandle);
        }
    }

    /**
     * Pauses the GL render thread first, then the native engine, the latter only when a handle
     * exists and the engine has not been released.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.mHandle != 0 && this.mImageEngine != null) {
            this.mImageEngine.nativePause(this.mHandle);
        }
    }

    /**
     * Order matters. The renderer is released first and pending save-finished posts are dropped.
     * Then the native engine is destroyed and its notify target cleared. Last, each adapter's
     * back-reference is cut so callbacks arriving later return early. Every step is null-guarded,
     * so a second call only resets mHandle. Methods without their own null check must not be
     * called afterwards.
     */
    public void release() {
        if (this.mRender != null) {
            this.mRender.release();
            this.mRender = null;
        }
        if (this.mVivoImageProcessHandler != null) {
            this.mVivoImageProcessHandler.removeCallbacks(this.mSaveEffectFinishedRunnable);
            this.mVivoImageProcessHandler = null;
        }
        if (this.mImageEngine != null) {
            // Uses mHandle as it stands, which is 0 if createEngine never succeeded.
            this.mImageEngine.nativeDestroyEngine(this.mHandle);
            this.mImageEngine.setEffectNotify(null);
            this.mImageEngine = null;
        }
        if (this.mImageProcessEngineListener != null) {
            this.mImageProcessEngineListener.release();
            this.mImageProcessEngineListener = null;
        }
        if (this.mSaveEffectFinishedRunnable != null) {
            this.mSaveEffectFinishedRunnable.release();
            this.mSaveEffectFinishedRunnable = null;
        }
        if (this.mImageProcessRenderListener != null) {
            this.mImageProcessRenderListener.release();
            this.mImageProcessRenderListener = null;
        }
        this.mHandle = 0;
    }

    /**
     * Returns the native result, or -1 once the engine has been released.
     */
    public long setAnalyzeData(Bitmap bitmap) {
        if (this.mImageEngine != null) {
            return this.mImageEngine.nativeSetAnalyzeData(this.mHandle, bitmap);
        }
        return -1;
    }

    public void setClearColor(float red, float green, float blue, float alpha) {
        this.mImageEngine.nativeSetClearColor(this.mHandle, red, green, blue, alpha);
    }

    public void setCustomEffectProp(int type, Object param) {
        this.mImageEngine.nativeSetCustomEffectProp(this.mHandle, type, param);
    }

    /**
     * Returns the native result, or -1 once the engine has been released.
     */
    public long setEffectProp(int type, Object param) {
        if (this.mImageEngine != null) {
            return this.mImageEngine.nativeSetEffectProp(this.mHandle, type, param);
        }
        return -1;
    }

    public void setGrayMask(Bitmap bitmap) {
        if (this.mImageEngine != null) {
            this.mImageEngine.nativeSetGrayMask(this.mHandle, bitmap);
        }
    }

    public void setImageFilter(int style, boolean maskIsNew, Bitmap lutCacheMaskBitmap, int lutCacheMaskWidth, int lutCacheMaskHeight, Bitmap maskBitmap, int maskWidth, int maskHeight, float intensity) {
        if (this.mImageEngine != null) {
            this.mImageEngine.nativeSetImageFilter(this.mHandle, style, maskIsNew, lutCacheMaskBitmap, lutCacheMaskWidth, lutCacheMaskHeight, maskBitmap, maskWidth, maskHeight, intensity);
        }
    }

    /**
     * Sixteen values in four left, top, right, bottom groups (source, image, clip, texture),
     * passed to the engine unchanged.
     */
    public void setImageLocationParams(float srcRatioRectLeft, float srcRatioRectTop, float srcRatioRectRight, float srcRatioRectBottom, float imageRatioLeft, float imageRatioTop, float imageRatioRight, float imageRatioBottom, float clipRatioLeft, float clipRatioTop, float clipRatioRight, float clipRatioBottom, float textureRatioLeft, float textureRatioTop, float textureRatioRight, float textureRatioBottom) {
        this.mImageEngine.nativeSetImageLocationParams(this.mHandle, srcRatioRectLeft, srcRatioRectTop, srcRatioRectRight, srcRatioRectBottom, imageRatioLeft, imageRatioTop, imageRatioRight, imageRatioBottom, clipRatioLeft, clipRatioTop, clipRatioRight, clipRatioBottom, textureRatioLeft, textureRatioTop, textureRatioRight, textureRatioBottom);
    }

    /**
     * Stores the single receiver for all events; a new value replaces the old one, and null
     * silences every notification.
     */
    public void setImageProcessListener(IImageProcessListener iImageProcessListener) {
        this.mImageProcessListener = iImageProcessListener;
    }

    public void setOrgDecodeImageSourceFromOutside(Bitmap bitmap, int bitmapWidth, int bitmapHeight) {
        this.mImageEngine.nativeSetOrgDecodeImageSourceFromOutside(this.mHandle, bitmap, bitmapWidth, bitmapHeight);
    }

    public void setRenderSource(Bitmap bitmap, int bitmapWidth, int bitmapHeight, int rotateAngle) {
        this.mImageEngine.nativeSetRenderSource(this.mHandle, bitmap, bitmapWidth, bitmapHeight, rotateAngle, 0);
    }

    public void setRenderSourceByPath(String srcImagePath, int rotation) {
        this.mImageEngine.nativeSetRenderSourceByPath(this.mHandle, srcImagePath, rotation);
    }

    public long setRenderSourceByTexture(int texture, int textureWidth, int textureHeight, boolean textureSourceReversed, float[] texMatrix, int rotateAngle) {
        return this.mImageEngine.nativeSetRenderSourceByTexture(this.mHandle, texture, textureWidth, textureHeight, textureSourceReversed, texMatrix, rotateAngle);
    }

    public void setRenderSourceFromOutside(Bitmap bitmap, int width, int height) {
        this.mImageEngine.nativeSetRenderSourceFromOutside(this.mHandle, bitmap, width, height);
    }

    public void setTonalContrastFilter(int filterType, ImageProcessRenderEngine.TonalContrastParam tonalContrastParam) {
        this.mImageEngine.nativeSetTonalContrastFilter(this.mHandle, filterType, tonalContrastParam);
    }

    public void setZoomMode(boolean zooming) {
        this.mImageEngine.nativeSetZoomMode(this.mHandle, zooming);
    }

    /**
     * Runnable posted by notifySaveEffectFinish. When run, it tells the view's listener that the
     * save finished, but only if the flag given at construction is true; the view builds it with
     * true. After release its reference is null and run returns at once.
     */
    public static class VivoEffectRunnable implements Runnable {
        private ImageProcessSurfaceView mImageProcessSurfaceView;
        private boolean mIsSaveEffectFinished;

        public VivoEffectRunnable(ImageProcessSurfaceView imageProcessSurfaceView, boolean saveEffectFinished) {
            this.mImageProcessSurfaceView = imageProcessSurfaceView;
            this.mIsSaveEffectFinished = saveEffectFinished;
        }

        public void release() {
            this.mImageProcessSurfaceView = null;
        }

        @Override // java.lang.Runnable
        public void run() {
            VLog.d(ImageProcessSurfaceView.TAG, "test vivo image process engine blur radius VivoSaveEffectRunnable run <--");
            if (this.mImageProcessSurfaceView == null) {
                return;
            }
            IImageProcessListener imageProcessListener = this.mImageProcessSurfaceView.getImageProcessListener();
            if (imageProcessListener != null && this.mIsSaveEffectFinished) {
                imageProcessListener.notifySaveEffectFinished();
            }
        }
    }

    /**
     * Plain Handler with an empty handleMessage; in this code it only carries posted runnables.
     */
    public static class VivoImageProcessHandler extends Handler {
        private VivoImageProcessHandler() {
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
        }
    }

    /**
     * Adapter registered with the engine through setEffectNotify. Each callback forwards to the
     * view unless release has cleared the reference.
     */
    public static class ImageProcessEngineListener implements ImageProcessRenderEngine.ImageProcessNotify {
        private ImageProcessSurfaceView mImageProcessSurfaceView;

        public ImageProcessEngineListener(ImageProcessSurfaceView imageProcessSurfaceView) {
            this.mImageProcessSurfaceView = imageProcessSurfaceView;
        }

        @Override // com.vivo.imageprocess.ImageProcessRenderEngine.ImageProcessNotify
        public void notifySaveEffectFinish() {
            if (this.mImageProcessSurfaceView == null) {
                return;
            }
            this.mImageProcessSurfaceView.notifySaveEffectFinish();
        }

        @Override // com.vivo.imageprocess.ImageProcessRenderEngine.ImageProcessNotify
        public void notifyFirstRenderFinish() {
            if (this.mImageProcessSurfaceView == null) {
                return;
            }
            this.mImageProcessSurfaceView.notifyFirstRenderFinish();
        }

        @Override // com.vivo.imageprocess.ImageProcessRenderEngine.ImageProcessNotify
        public void notifyNativeDecodeImageFailed() {
            if (this.mImageProcessSurfaceView == null) {
                return;
            }
            this.mImageProcessSurfaceView.notifyNativeDecodeImageFailed();
        }

        public void release() {
            this.mImageProcessSurfaceView = null;
        }
    }

    /**
     * Receives surface-change events from the renderer and reports each one to the caller as
     * notifyRenderThreadLaunchFinished; after release it drops them.
     */
    public class ImageProcessRenderListener implements ImageProcessRender.IImageProcessRenderListener {
        private ImageProcessSurfaceView mImageProcessSurfaceView;

        public ImageProcessRenderListener(ImageProcessSurfaceView imageProcessSurfaceView) {
            this.mImageProcessSurfaceView = imageProcessSurfaceView;
        }

        public void release() {
            this.mImageProcessSurfaceView = null;
        }

        @Override // com.vivo.imageprocess.ImageProcessRender.IImageProcessRenderListener
        public void notifySurfaceChanged() {
            if (this.mImageProcessSurfaceView == null) {
                return;
            }
            IImageProcessListener imageProcessListener = this.mImageProcessSurfaceView.getImageProcessListener();
            if (imageProcessListener != null) {
                imageProcessListener.notifyRenderThreadLaunchFinished();
            }
        }
    }

    /**
     * Callbacks the host implements to follow the engine. Save-finished arrives on the handler's
     * thread; first-frame, decode-failure and render-thread-launch calls come on the thread that
     * raised them.
     */
    public interface IImageProcessListener {
        void notifyFirstRenderFrameFinished();

        void notifyNativeDecodeImageFailed();

        void notifyObtainBitmapFinished();

        void notifyPrepareForObtainBitmap();

        void notifyRenderThreadLaunchFinished();

        void notifySaveEffectFinished();
    }
}
