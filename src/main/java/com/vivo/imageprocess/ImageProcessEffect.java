/*
 * Wraps one native image-processing render engine behind a long handle and forwards Java calls to
 * it one to one. The constructor builds the engine wrapper and an adapter that relays engine
 * notifications to an optional client listener. createEngine must run before the calls that take a
 * handle, which otherwise pass a zero handle. release tears everything down; afterwards only
 * onPause, setImageProcessListener and getSyncObject can still be called, because the other
 * methods dereference the nulled engine.
 */
package com.vivo.imageprocess;

import android.graphics.Bitmap;
import android.os.Build;

import com.vivo.ic.VLog;

public class ImageProcessEffect {
    private static final String TAG = "ImageProcessEffect";
    private ImageProcessRenderEngine mImageEngine = null;
    private ImageProcessEngineListener mImageProcessEngineListener = null;
    private IImageProcessListener mImageProcessListener = null;
    /**
     * Zero means no native engine, both before createEngine succeeds and after release.
     */
    private long mHandle = 0;
    /**
     * Lock handed out by getSyncObject; no method here synchronizes on it, so any locking is up to
     * the callers that use it.
     */
    private Object mSyncObject = new Object();

    /**
     * Adapter between engine callbacks and the client listener; it forwards three of the client's
     * six callbacks and drops each one when no client listener is set.
     */
    public static class ImageProcessEngineListener implements ImageProcessRenderEngine.ImageProcessNotify {
        IImageProcessListener mIImageProcessListener = null;

        public void setIImageProcessListener(IImageProcessListener listener) {
            this.mIImageProcessListener = listener;
        }

        public void notifySaveEffectFinish() {
            if (this.mIImageProcessListener != null) {
                this.mIImageProcessListener.notifySaveEffectFinished();
            }
        }

        public void notifyFirstRenderFinish() {
            if (this.mIImageProcessListener != null) {
                this.mIImageProcessListener.notifyFirstRenderFrameFinished();
            }
        }

        public void notifyNativeDecodeImageFailed() {
            if (this.mIImageProcessListener != null) {
                this.mIImageProcessListener.notifyNativeDecodeImageFailed();
            }
        }

        /**
         * Drops the client reference, so later engine callbacks go nowhere.
         */
        public void release() {
            this.mIImageProcessListener = null;
        }
    }

    public interface IImageProcessListener {
        void notifyFirstRenderFrameFinished();

        void notifyNativeDecodeImageFailed();

        void notifyObtainBitmapFinished();

        void notifyPrepareForObtainBitmap();

        void notifyRenderThreadLaunchFinished();

        void notifySaveEffectFinished();
    }

    private IImageProcessListener getImageProcessListener() {
        return this.mImageProcessListener;
    }

    public ImageProcessEffect() {
        VLog.d(TAG, "test vivo image process engine ImageProcessEffect <--");
        this.mImageEngine = new ImageProcessRenderEngine();
        this.mImageProcessEngineListener = new ImageProcessEngineListener();
        // The adapter is installed before createEngine can be called, so it is already in place
        // for the engine's first notification.
        this.mImageEngine.setEffectNotify(this.mImageProcessEngineListener);
        VLog.d(TAG, "test vivo image process engine ImageProcessEffect -->");
    }

    public long createEngine() {
        // Build.HARDWARE passes the device's hardware name to the native side; a zero handle means
        // failure and is reported to the caller as -1.
        this.mHandle = this.mImageEngine.nativeCreateEngine(false, Build.HARDWARE);
        if (this.mHandle == 0) {
            VLog.e(TAG, "test vivo image process engine createEngine failed");
            return -1;
        }
        return 0;
    }

    public void surfaceChanged(int w, int h) {
        this.mImageEngine.nativeSurfaceChanged(this.mHandle, w, h);
    }

    /**
     * Destroys the native engine with the still-valid handle, then unhooks the adapter; a second
     * call is harmless because the null checks skip the teardown and the handle is already 0.
     */
    public void release() {
        if (this.mImageEngine != null) {
            this.mImageEngine.nativeDestroyEngine(this.mHandle);
            this.mImageEngine.setEffectNotify(null);
            this.mImageEngine = null;
        }
        if (this.mImageProcessEngineListener != null) {
            this.mImageProcessEngineListener.release();
            this.mImageProcessEngineListener = null;
        }
        this.mHandle = 0;
    }

    public void onPause() {
        // Only pause has a handle guard; the other native calls pass whatever handle is stored,
        // including 0.
        if (this.mHandle != 0) {
            this.mImageEngine.nativePause(this.mHandle);
        }
    }

    public void renderToTexture(int texId, int width, int height, int type) {
        this.mImageEngine.nativeRenderToTexture(this.mHandle, texId, width, height, type);
    }

    public void decodeImage(String filePath, int width, int height) {
        this.mImageEngine.nativeDecodeImage(this.mHandle, filePath, width, height);
    }

    public void setOrgDecodeImageSourceFromOutside(Bitmap bmp, int width, int height) {
        this.mImageEngine.nativeSetOrgDecodeImageSourceFromOutside(this.mHandle, bmp, width, height);
    }

    public void setRenderSource(Bitmap bmp, int offset, int width, int type) {
        // A fixed 0 is passed as the native call's last argument, so callers cannot set it.
        this.mImageEngine.nativeSetRenderSource(this.mHandle, bmp, offset, width, type, 0);
    }

    public void setRenderSourceByPath(String path, int renderIndex) {
        this.mImageEngine.nativeSetRenderSourceByPath(this.mHandle, path, renderIndex);
    }

    public long setRenderSourceByTexture(int texId, int width, int height, boolean firstFrame, float[] range, int renderIndex) {
        return this.mImageEngine.nativeSetRenderSourceByTexture(this.mHandle, texId, width, height, firstFrame, range, renderIndex);
    }

    public void setRenderSourceFromOutside(Bitmap bmp, int offset, int width) {
        this.mImageEngine.nativeSetRenderSourceFromOutside(this.mHandle, bmp, offset, width);
    }

    public void render() {
        this.mImageEngine.nativeRender(this.mHandle);
    }

    public void getBitmapFromTexture(int texId, int width, int height, boolean translate, Bitmap outBitmap) {
        // Needs no engine handle, but it still uses mImageEngine, so it fails after release.
        this.mImageEngine.nativeGetBitmapFromTexture(texId, width, height, translate, outBitmap);
    }

    public void setImageFilter(int filterType, boolean isRemoveFilter, Bitmap outSouce, int oriWidth, int oriHeight, Bitmap sourceBmp, int width, int height, float brightOrDarkParam) {
        this.mImageEngine.nativeSetImageFilter(this.mHandle, filterType, isRemoveFilter, outSouce, oriWidth, oriHeight, sourceBmp, width, height, brightOrDarkParam);
    }

    public void setGrayMask(Bitmap bmp) {
        this.mImageEngine.nativeSetGrayMask(this.mHandle, bmp);
    }

    public void setZoomMode(boolean zoom) {
        this.mImageEngine.nativeSetZoomMode(this.mHandle, zoom);
    }

    public void notifySaveImage(String filePath, Bitmap bmp, float calcScale, float calcDegress, float rotDegress, float f) {
        // The native call receives null in its third argument slot, between the path and the
        // bitmap.
        this.mImageEngine.nativeNotifySaveImage(this.mHandle, filePath, null, bmp, calcScale, calcDegress, rotDegress, f);
    }

    public void notifySetEffects() {
        this.mImageEngine.nativeNotifySetEffects(this.mHandle);
    }

    public String getEngineVersionNumber() {
        // Also needs no handle, so it can be read before createEngine.
        return this.mImageEngine.nativeGetEngineVersionNumber();
    }

    public Object getSyncObject() {
        return this.mSyncObject;
    }

    public int getMaxTextureSize() {
        return this.mImageEngine.nativeGetMaxTextureSize(this.mHandle);
    }

    public void setEffectProp(int key, Object values) {
        this.mImageEngine.nativeSetEffectProp(this.mHandle, key, values);
    }

    public void setCustomEffectProp(int key, Object values) {
        this.mImageEngine.nativeSetCustomEffectProp(this.mHandle, key, values);
    }

    public void setClearColor(float r, float g, float b, float a) {
        this.mImageEngine.nativeSetClearColor(this.mHandle, r, g, b, a);
    }

    public void setImageLocationParams(float centerX, float centerY, float symValue, float asyValue, float lineFeatherRadiusParam, float circleFeatherRadiusParam, float freeLineDaviationParam, float freeCircleDaviationParam, float mRatio, float mPeripheryInfo, float mRatioInfo, float mNearRadiusInfo, float mNearShareRadius, float mNearPeripheryInfo, float backAllAlpha, float outputRotate) {
        this.mImageEngine.nativeSetImageLocationParams(this.mHandle, centerX, centerY, symValue, asyValue, lineFeatherRadiusParam, circleFeatherRadiusParam, freeLineDaviationParam, freeCircleDaviationParam, mRatio, mPeripheryInfo, mRatioInfo, mNearRadiusInfo, mNearShareRadius, mNearPeripheryInfo, backAllAlpha, outputRotate);
    }

    public void setTonalContrastFilter(int originWidth, ImageProcessRenderEngine.TonalContrastParam tonalContrastParam) {
        this.mImageEngine.nativeSetTonalContrastFilter(this.mHandle, originWidth, tonalContrastParam);
    }

    public long setAnalyzeData(Bitmap bmp) {
        return this.mImageEngine.nativeSetAnalyzeData(this.mHandle, bmp);
    }

    public void setImageProcessListener(IImageProcessListener listener) {
        // After release the adapter is gone and the listener is silently ignored; a listener set
        // before release is cleared by release.
        if (this.mImageProcessEngineListener != null) {
            this.mImageProcessEngineListener.setIImageProcessListener(listener);
        }
    }
}
