/*
 * Drives the same native image-processing engine without a view or a thread of its own, so every
 * call runs on the caller's thread. The caller creates the engine, reports the output size through
 * onSurfaceChanged, sets a source and location parameters, then calls render or render(long) for
 * each frame; easyInit does the first four steps in that order. Engine events reach the registered
 * IImageProcessListener through ImageProcessEngineListener. release and render(long) lock the same
 * object, so the engine cannot be destroyed while a video frame is being rendered.
 */
package com.vivo.imageprocess;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.vivo.ic.VLog;

public class VideoOffscreen {
    private static final String TAG = "VideoOffscreen";
    /**
     * Protected, like mHandle and the listener adapter. Set to null by release, so the methods
     * that call it without a null check must not run after release.
     */
    protected ImageProcessRenderEngine mImageEngine = null;
    protected long mHandle = 0;
    /**
     * Lock shared only by release and render(long).
     */
    private Object mSyncObject = new Object();
    protected ImageProcessEngineListener mImageProcessEngineListener = null;
    private IImageProcessListener mImageProcessListener = null;

    /**
     * Unlike the surface view, this constructor creates no native engine; the handle stays 0 until
     * createEngine runs, directly or through easyInit.
     */
    public VideoOffscreen() {
        this.mImageEngine = new ImageProcessRenderEngine();
        this.mImageProcessEngineListener = new ImageProcessEngineListener(this);
        this.mImageEngine.setEffectNotify(this.mImageProcessEngineListener);
    }

    private IImageProcessListener getImageProcessListener() {
        return this.mImageProcessListener;
    }

    public void SetCustomEffectProp(int type, Object param) {
        this.mImageEngine.nativeSetCustomEffectProp(this.mHandle, type, param);
    }

    /**
     * The engine is created only while mHandle is 0, so repeated calls keep the first handle. A
     * failed create leaves 0, and the next call tries again.
     */
    public void createEngine() {
        if (this.mHandle == 0) {
            this.mHandle = this.mImageEngine.nativeCreateEngine(false, Build.HARDWARE);
        }
    }

    /**
     * Needs a non-null bitmap, whose own size becomes the source size. With i=1080 and i2=1920 the
     * source rectangle is (0, 0, 1080, 1920) and the image left and top are 540 and 960. Because i
     * / 2 is integer division, an odd width such as 1081 also gives 540. The other groups are
     * fixed constants.
     */
    public void easyInit(Bitmap bitmap, int i, int i2) {
        createEngine();
        onSurfaceChanged(i, i2);
        setRenderSource(bitmap, bitmap.getWidth(), bitmap.getHeight(), 0);
        setImageLocationParams(0.0f, 0.0f, i, i2, i / 2, i2 / 2, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f);
    }

    public String getEngineVersionNumber() {
        return this.mImageEngine.nativeGetEngineVersionNumber();
    }

    public int getMaxTextureSize() {
        return this.mImageEngine.nativeGetMaxTextureSize(this.mHandle);
    }

    public void notifyFirstRenderFinish() {
        Log.i(TAG, "test vivo image process engine notifyFirstRenderFinish <--");
        if (this.mImageProcessListener != null) {
            this.mImageProcessListener.notifyFirstRenderFrameFinished();
        }
    }

    public void notifyNativeDecodeImageFailed() {
        Log.i(TAG, "test vivo image process engine notifyNativeDecodeImageFailed <--");
        if (this.mImageProcessListener != null) {
            this.mImageProcessListener.notifyNativeDecodeImageFailed();
        }
    }

    public void notifyNativeRenderFailed() {
        Log.i(TAG, "test vivo image process engine notifyNativeRenderFailed <--");
        if (this.mImageProcessListener != null) {
            this.mImageProcessListener.notifyNativeRenderFailed();
        }
    }

    public void notifyObtainBitmapFinished() {
        Log.i(TAG, "test vivo image process engine notifyObtainBitmapFinished <--");
        if (this.mImageProcessListener != null) {
            this.mImageProcessListener.notifyObtainBitmapFinished();
        }
    }

    public void notifyPrepareForObtainBitmap() {
        Log.i(TAG, "test vivo image process engine notifyPrepareForObtainBitmap <--");
        if (this.mImageProcessListener != null) {
            this.mImageProcessListener.notifyPrepareForObtainBitmap();
        }
    }

    public void notifySaveEffectFinish() {
        Log.i(TAG, "test vivo image process engine notifySaveBitmapFinish <--");
        if (this.mImageProcessListener != null) {
            this.mImageProcessListener.notifySaveEffectFinished();
            Log.i(TAG, "test vivo image process engine notifyFirstRenderFinish <--");
        }
    }

    public void notifySetEffects() {
        this.mImageEngine.nativeNotifySetEffects(this.mHandle);
    }

    /**
     * Skips the native pause until an engine handle exists.
     */
    public void onPause() {
        if (this.mHandle != 0) {
            this.mImageEngine.nativePause(this.mHandle);
        }
    }

    /**
     * Tells the engine the output size; easyInit calls this before setting the render source.
     */
    public long onSurfaceChanged(int width, int height) {
        return this.mImageEngine.nativeSurfaceChanged(this.mHandle, width, height);
    }

    /**
     * The engine is destroyed and the handle cleared under mSyncObject. This waits for any
     * render(long) in progress, and later render(long) calls see a null engine and return 0. The
     * adapter's back-reference is then cut so events arriving afterwards are dropped. Both blocks
     * are null-guarded, so a second call changes nothing further.
     */
    public void release() {
        Log.i(TAG, "test vivo image process engine release <--");
        synchronized (this.mSyncObject) {
            if (this.mImageEngine != null) {
                this.mImageEngine.nativeDestroyEngine(this.mHandle);
                this.mImageEngine.setEffectNotify(null);
                this.mImageEngine = null;
            }
            this.mHandle = 0L;
        }
        if (this.mImageProcessEngineListener != null) {
            this.mImageProcessEngineListener.release();
            this.mImageProcessEngineListener = null;
        }
        this.mHandle = 0L;
    }

    /**
     * Renders one frame from the source set earlier and returns the engine's result; unlike
     * render(long), it does not take mSyncObject.
     */
    public long render() {
        Log.d(TAG, "render()");
        return this.mImageEngine.nativeRender(this.mHandle);
    }

    /**
     * Passes no engine handle; only the engine object is used.
     */
    public long setAssetManager(AssetManager assetManager) {
        return this.mImageEngine.nativeSetAssetManager(assetManager);
    }

    public void setClearColor(float red, float green, float blue, float alpha) {
        this.mImageEngine.nativeSetClearColor(this.mHandle, red, green, blue, alpha);
    }

    public void setEffectProp(int type, Object param) {
        this.mImageEngine.nativeSetEffectProp(this.mHandle, type, param);
    }

    public void setGrayMask(Bitmap bitmap) {
        this.mImageEngine.nativeSetGrayMask(this.mHandle, bitmap);
    }

    public void setImageFilter(int style, boolean maskIsNew, Bitmap lutCacheMaskBitmap, int lutCacheMaskWidth, int lutCacheMaskHeight, Bitmap maskBitmap, int maskWidth, int maskHeight, float intensity) {
        this.mImageEngine.nativeSetImageFilter(this.mHandle, style, maskIsNew, lutCacheMaskBitmap, lutCacheMaskWidth, lutCacheMaskHeight, maskBitmap, maskWidth, maskHeight, intensity);
    }

    public void setImageLocationParams(float srcRatioRectLeft, float srcRatioRectTop, float srcRatioRectRight, float srcRatioRectBottom, float imageRatioLeft, float imageRatioTop, float imageRatioRight, float imageRatioBottom, float clipRatioLeft, float clipRatioTop, float clipRatioRight, float clipRatioBottom, float textureRatioLeft, float textureRatioTop, float textureRatioRight, float textureRatioBottom) {
        this.mImageEngine.nativeSetImageLocationParams(this.mHandle, srcRatioRectLeft, srcRatioRectTop, srcRatioRectRight, srcRatioRectBottom, imageRatioLeft, imageRatioTop, imageRatioRight, imageRatioBottom, clipRatioLeft, clipRatioTop, clipRatioRight, clipRatioBottom, textureRatioLeft, textureRatioTop, textureRatioRight, textureRatioBottom);
    }

    public void setImageProcessListener(IImageProcessListener iImageProcessListener) {
        this.mImageProcessListener = iImageProcessListener;
    }

    public void setRenderSource(Bitmap bitmap, int bitmapWidth, int bitmapHeight, int rotateAngle) {
        this.mImageEngine.nativeSetRenderSource(this.mHandle, bitmap, bitmapWidth, bitmapHeight, rotateAngle, 0);
    }

    public long setRenderSourceByTexture(int texture, int textureWidth, int textureHeight, boolean textureSourceReversed, float[] texMatrix, int rotateAngle) {
        return this.mImageEngine.nativeSetRenderSourceByTexture(this.mHandle, texture, textureWidth, textureHeight, textureSourceReversed, texMatrix, rotateAngle);
    }

    public void setTonalContrastFilter(int filterType, ImageProcessRenderEngine.TonalContrastParam tonalContrastParam) {
        this.mImageEngine.nativeSetTonalContrastFilter(this.mHandle, filterType, tonalContrastParam);
    }

    public void setZoomMode(boolean zooming) {
        this.mImageEngine.nativeSetZoomMode(this.mHandle, zooming);
    }

    /**
     * Renders one frame from the given texture under mSyncObject; once release has run it returns
     * 0 without touching the engine.
     */
    public long render(long texture) {
        VLog.d(TAG, "render()");
        synchronized (this.mSyncObject) {
            if (this.mImageEngine == null) {
                return 0L;
            }
            return this.mImageEngine.nativeRenderVideo(this.mHandle, texture);
        }
    }

    /**
     * Adapter registered through setEffectNotify. Each callback forwards to the owning
     * VideoOffscreen, or returns at once once release has cleared the reference.
     */
    public static class ImageProcessEngineListener implements ImageProcessRenderEngine.ImageProcessNotify {
        private VideoOffscreen mImageProcessSurfaceView;

        public ImageProcessEngineListener(VideoOffscreen videoOffscreen) {
            this.mImageProcessSurfaceView = videoOffscreen;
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

        public void notifyNativeRenderFailed() {
            if (this.mImageProcessSurfaceView == null) {
                return;
            }
            this.mImageProcessSurfaceView.notifyNativeRenderFailed();
        }

        public void notifyObtainBitmapFinished() {
            if (this.mImageProcessSurfaceView == null) {
                return;
            }
            this.mImageProcessSurfaceView.notifyObtainBitmapFinished();
        }

        public void notifyPrepareForObtainBitmap() {
            if (this.mImageProcessSurfaceView == null) {
                return;
            }
            this.mImageProcessSurfaceView.notifyPrepareForObtainBitmap();
        }

        @Override // com.vivo.imageprocess.ImageProcessRenderEngine.ImageProcessNotify
        public void notifySaveEffectFinish() {
            if (this.mImageProcessSurfaceView == null) {
                return;
            }
            this.mImageProcessSurfaceView.notifySaveEffectFinish();
        }

        public void release() {
            this.mImageProcessSurfaceView = null;
        }
    }

    /**
     * Callbacks run on whichever thread the engine raises each event, because VideoOffscreen
     * forwards them directly with no handler in between.
     */
    public interface IImageProcessListener {
        void notifyFirstRenderFrameFinished();

        void notifyNativeDecodeImageFailed();

        void notifyNativeRenderFailed();

        void notifyObtainBitmapFinished();

        void notifyPrepareForObtainBitmap();

        void notifyRenderThreadLaunchFinished();

        void notifySaveEffectFinished();
    }
}
