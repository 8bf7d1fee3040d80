package com.vivo.imageprocess;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.vivo.ic.VLog;

/**
 * A GLSurfaceView that drives a native image engine. mHandle is 0 until createEngine succeeds and
 * again after release; most setters below pass it on unchecked, and those that use mImageEngine
 * without a null check must not be called after release.
 */
public class ImageProcessSurfaceView extends GLSurfaceView {
    private static final String TAG = "ImageProcessSurfaceView";
    private VivoImageProcessHandler mVivoImageProcessHandler = null;
    private VivoEffectRunnable mSaveEffectFinishedRunnable = null;
    private ImageProcessRenderEngine mImageEngine = null;
    private ImageProcessRenderListener mImageProcessRenderListener = null;
    private long mHandle = 0;
    private ImageProcessEngineListener mImageProcessEngineListener = null;
    private IImageProcessListener mImageProcessListener = null;
    public ImageProcessRender mRender;

    public ImageProcessSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        VLog.d(TAG, "test vivo image process engine ImageProcessSurfaceView <--");
        // The GLES 2 context version has to be chosen before setRenderer, because the renderer's
        // thread is started there.
        setEGLContextClientVersion(2);
        mImageEngine = new ImageProcessRenderEngine();
        mRender = new ImageProcessRender(context.getApplicationContext(), mImageEngine);
        setRenderer(mRender);
        // Frames are drawn only on request, not continuously.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // This runs the override below, but mHandle is still 0 here, so only the GLSurfaceView
        // pause runs and nativePause is skipped.
        onPause();
        mImageProcessEngineListener = new ImageProcessEngineListener(this);
        mVivoImageProcessHandler = new VivoImageProcessHandler();
        mSaveEffectFinishedRunnable = new VivoEffectRunnable(this, true);
        mImageProcessRenderListener = new ImageProcessRenderListener(this);
        mRender.setImageProcessRenderListener(mImageProcessRenderListener);
        // This hands the renderer a 0 handle; createEngine fills in the real one later.
        mRender.setHandle(mHandle);
        mImageEngine.setEffectNotify(mImageProcessEngineListener);
        VLog.d(TAG, "test vivo image process engine ImageProcessSurfaceView -->");
    }

    private IImageProcessListener getImageProcessListener() {
        return mImageProcessListener;
    }

    /**
     * Returns 0 on success and -1 when the native engine cannot be created, in which case mHandle
     * stays 0.
     */
    public long createEngine() {
        mHandle = mImageEngine.nativeCreateEngine(false, Build.HARDWARE);
        if (mHandle == 0) {
            VLog.e(TAG, "test vivo image process engine createEngine failed");
            return -1;
        }
        // The renderer keeps the first nonzero handle it was given, so a later createEngine does
        // not reach it.
        if (mRender.getHandle() == 0) {
            mRender.setHandle(mHandle);
        }
        return 0;
    }

    public void decodeImage(String str, int i, int i2) {
        this.mImageEngine.nativeDecodeImage(this.mHandle, str, i, i2);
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
     * The native call is static and takes no handle, so it works before createEngine. It returns 0
     * once release has cleared mImageEngine.
     */
    public int getStarCount(Bitmap bitmap) {
        if (this.mImageEngine != null) {
            return ImageProcessRenderEngine.nativeGetStarCount(bitmap);
        }
        return 0;
    }

    public Object getSyncObject() {
        if (this.mRender == null) {
            return null;
        }
        return this.mRender.getSyncObject();
    }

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
     * Removing before posting means several finish notices queued before the handler runs reach
     * the listener once. After release the handler is null and nothing is posted.
     */
    public void notifySaveEffectFinish() {
        VLog.i(TAG, "test vivo image process engine notifySaveBitmapFinish <--");
        if (this.mVivoImageProcessHandler != null) {
            this.mVivoImageProcessHandler.removeCallbacks(this.mSaveEffectFinishedRunnable);
            this.mVivoImageProcessHandler.post(this.mSaveEffectFinishedRunnable);
        }
    }

    public void notifySaveImage(String str, Bitmap bitmap, float f, float f2, float f3, float f4) {
        this.mImageEngine.nativeNotifySaveImage(this.mHandle, str, null, bitmap, f, f2, f3, f4);
    }

    public void notifySetEffects() {
        if (this.mImageEngine != null) {
            this.mImageEngine.nativeNotifySetEffects(this.mHandle);
        }
    }

    /**
     * The native pause is sent only once an engine exists and before release.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.mHandle != 0 && this.mImageEngine != null) {
            this.mImageEngine.nativePause(this.mHandle);
        }
    }

    /**
     * Teardown order: the renderer first, then pending save callbacks are dropped so none fire
     * afterwards, then the native engine is destroyed and unhooked. Last, the helper objects drop
     * their back-references so late callbacks return early. Calling it twice is harmless, since
     * every step is null-guarded.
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
     * Returns -1 when the view has been released.
     */
    public long setAnalyzeData(Bitmap bitmap) {
        if (this.mImageEngine != null) {
            return this.mImageEngine.nativeSetAnalyzeData(this.mHandle, bitmap);
        }
        return -1;
    }

    public void setClearColor(float f, float f2, float f3, float f4) {
        this.mImageEngine.nativeSetClearColor(this.mHandle, f, f2, f3, f4);
    }

    public void setCustomEffectProp(int i, Object obj) {
        this.mImageEngine.nativeSetCustomEffectProp(this.mHandle, i, obj);
    }

    /**
     * Returns -1 when the view has been released.
     */
    public long setEffectProp(int i, Object obj) {
        if (this.mImageEngine != null) {
            return this.mImageEngine.nativeSetEffectProp(this.mHandle, i, obj);
        }
        return -1;
    }

    public void setGrayMask(Bitmap bitmap) {
        if (this.mImageEngine != null) {
            this.mImageEngine.nativeSetGrayMask(this.mHandle, bitmap);
        }
    }

    public void setImageFilter(int i, boolean z, Bitmap bitmap, int i2, int i3, Bitmap bitmap2, int i4, int i5, float f) {
        if (this.mImageEngine != null) {
            this.mImageEngine.nativeSetImageFilter(this.mHandle, i, z, bitmap, i2, i3, bitmap2, i4, i5, f);
        }
    }

    public void setImageLocationParams(float f, float f2, float f3, float f4, float f5, float f6, float f7, float f8, float f9, float f10, float f11, float f12, float f13, float f14, float f15, float f16) {
        this.mImageEngine.nativeSetImageLocationParams(this.mHandle, f, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13, f14, f15, f16);
    }

    public void setImageProcessListener(IImageProcessListener iImageProcessListener) {
        this.mImageProcessListener = iImageProcessListener;
    }

    public void setOrgDecodeImageSourceFromOutside(Bitmap bitmap, int i, int i2) {
        this.mImageEngine.nativeSetOrgDecodeImageSourceFromOutside(this.mHandle, bitmap, i, i2);
    }

    public void setRenderSource(Bitmap bitmap, int i, int i2, int i3) {
        // The last native argument is always 0 from this class.
        this.mImageEngine.nativeSetRenderSource(this.mHandle, bitmap, i, i2, i3, 0);
    }

    public void setRenderSourceByPath(String str, int i) {
        this.mImageEngine.nativeSetRenderSourceByPath(this.mHandle, str, i);
    }

    public long setRenderSourceByTexture(int i, int i2, int i3, boolean z, float[] fArr, int i4) {
        return this.mImageEngine.nativeSetRenderSourceByTexture(this.mHandle, i, i2, i3, z, fArr, i4);
    }

    public void setRenderSourceFromOutside(Bitmap bitmap, int i, int i2) {
        this.mImageEngine.nativeSetRenderSourceFromOutside(this.mHandle, bitmap, i, i2);
    }

    public void setTonalContrastFilter(int i, ImageProcessRenderEngine.TonalContrastParam tonalContrastParam) {
        this.mImageEngine.nativeSetTonalContrastFilter(this.mHandle, i, tonalContrastParam);
    }

    public void setZoomMode(boolean z) {
        this.mImageEngine.nativeSetZoomMode(this.mHandle, z);
    }

    /**
     * Forwards a save-finished notice to the listener on the handler's thread. It holds the view
     * until release clears it, after which run does nothing.
     */
    public static class VivoEffectRunnable implements Runnable {
        private ImageProcessSurfaceView mImageProcessSurfaceView;
        private boolean mIsSaveEffectFinished;

        public VivoEffectRunnable(ImageProcessSurfaceView imageProcessSurfaceView, boolean z) {
            this.mImageProcessSurfaceView = imageProcessSurfaceView;
            this.mIsSaveEffectFinished = z;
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
            // The constructor above always passes true, so this forwards whenever a listener is
            // set.
            if (imageProcessListener != null && this.mIsSaveEffectFinished) {
                imageProcessListener.notifySaveEffectFinished();
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that constructed the view. It handles no messages and is used only to post runnables.
     */
    public static class VivoImageProcessHandler extends Handler {
        private VivoImageProcessHandler() {
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
        }
    }

    /**
     * Receives native engine notices and relays them to the view. Once released, every notice is
     * dropped.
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
     * Maps the renderer's surface-changed notice to notifyRenderThreadLaunchFinished on the
     * listener.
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
     * This class invokes only four of these callbacks; notifyObtainBitmapFinished and
     * notifyPrepareForObtainBitmap are never called from here.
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
