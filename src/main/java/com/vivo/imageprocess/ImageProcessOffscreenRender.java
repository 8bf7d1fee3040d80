/*
 * Wraps a native image-processing engine for rendering without an on-screen surface. The
 * constructor builds the engine and registers a nested listener. createEngine obtains the native
 * handle, and most other methods pass that handle plus their arguments to one native engine call.
 * Engine callbacks reach the nested listener, which forwards them to this object's notify methods;
 * these call the client IImageProcessOffscreenListener if one is set. The intended order is:
 * construct, createEngine, configure and save calls, then release, which destroys the native
 * engine, detaches the listener and resets the handle to 0.
 */
package com.vivo.imageprocess;

import android.graphics.Bitmap;
import android.os.Build;

import com.vivo.ic.VLog;

public class ImageProcessOffscreenRender {
    private static final String TAG = "ImageProcessOffscreenRender";

    /**
     * Set to null by release(); the methods that null-check it skip the call or return a fallback
     * value after that.
     */
    private ImageProcessRenderEngine mImageEngine;
    private ImageProcessEngineListener mImageProcessEngineListener;
    /**
     * Native engine handle and the first argument of every native call here; it is 0 before
     * createEngine succeeds and after release().
     */
    private long mHandle;
    /**
     * Exposed through getSyncObject; the synchronized methods of this class lock on the instance
     * itself, not on this object.
     */
    private Object mSyncObject;
    /**
     * Optional client listener; while it is null, engine notifications are only logged.
     */
    private IImageProcessOffscreenListener mImageProcessOffscreenListener;

    public ImageProcessOffscreenRender() {
        mImageEngine = null;
        mHandle = 0;
        mSyncObject = new Object();
        mImageProcessEngineListener = null;
        mImageProcessOffscreenListener = null;
        VLog.d(TAG, "test vivo image process engine ImageProcessOffscreenRender <--");
        // The listener gets its back-reference before it is registered, so any engine callback
        // from this point on can reach this object.
        mImageEngine = new ImageProcessRenderEngine();
        mImageProcessEngineListener = new ImageProcessEngineListener(this);
        mImageEngine.setEffectNotify(mImageProcessEngineListener);
        VLog.d(TAG, "test vivo image process engine ImageProcessOffscreenRender -->");
    }

    /**
     * Receives engine events relayed by the notify methods below.
     */
    public interface IImageProcessOffscreenListener {
        void notifyFirstRenderFrameFinished();
        void notifyRenderThreadLaunchFinished();
        void notifySaveEffectFinished();
        void notifyNativeDecodeImageFailed();
    }

    /**
     * Being static, it reaches the outer object only through the explicit reference, which
     * release() clears; any callback arriving after that returns at the null check.
     */
    public static class ImageProcessEngineListener implements ImageProcessRenderEngine.ImageProcessNotify {
        private ImageProcessOffscreenRender mImageProcessOffscreenRender;

        public ImageProcessEngineListener(ImageProcessOffscreenRender offscreenRender) {
            mImageProcessOffscreenRender = offscreenRender;
        }

        @Override
        public void notifyFirstRenderFinish() {
            if (mImageProcessOffscreenRender == null) {
                return;
            }
            mImageProcessOffscreenRender.notifyFirstRenderFinish();
        }

        @Override
        public void notifyNativeDecodeImageFailed() {
            if (mImageProcessOffscreenRender == null) {
                return;
            }
            mImageProcessOffscreenRender.notifyNativeDecodeImageFailed();
        }

        @Override
        public void notifySaveEffectFinish() {
            VLog.i(TAG, "test vivo image process engine ImageProcessEngineListener notifyFirstRenderFinish <--");
            if (mImageProcessOffscreenRender == null) {
                return;
            }
            mImageProcessOffscreenRender.notifySaveEffectFinish();
            VLog.i(TAG, "test vivo image process engine ImageProcessEngineListener notifyFirstRenderFinish -->");
        }

        public void release() {
            mImageProcessOffscreenRender = null;
        }
    }

    public Object getSyncObject() {
        return mSyncObject;
    }

    /**
     * Synchronized with release(). Returns -1 once release() has cleared the engine.
     */
    public synchronized long decodeImage(String imageSource, int texAlignment, int texHeight) {
        if (mImageEngine != null) {
            return mImageEngine.nativeDecodeImage(mHandle, imageSource, texAlignment, texHeight);
        }
        return -1L;
    }

    /**
     * Passes true and the device's Build.HARDWARE string to the native constructor. A handle of 0
     * is reported as -1, and success as 0. The handle is stored even when it is 0, so later native
     * calls also receive 0. It must run before the other native calls because they all pass
     * mHandle.
     */
    public synchronized long createEngine() {
        mHandle = mImageEngine.nativeCreateEngine(true, Build.HARDWARE);
        if (mHandle == 0) {
            VLog.e(TAG, "test vivo image process engine createEngine failed");
            return -1L;
        }
        return 0L;
    }

    /**
     * Destroys the native engine while mHandle is still valid, then unregisters the notify
     * callback and cuts the listener's back-reference so late callbacks are dropped. A second call
     * finds both fields null and only resets mHandle again.
     */
    public synchronized void release() {
        if (mImageEngine != null) {
            mImageEngine.nativeDestroyEngine(mHandle);
            mImageEngine.setEffectNotify(null);
            mImageEngine = null;
        }

        if (mImageProcessEngineListener != null) {
            mImageProcessEngineListener.release();
            mImageProcessEngineListener = null;
        }
        mHandle = 0;
    }

    public void setRenderSource(Bitmap bmp, int width, int height, int offsetLeft, int offsetRight) {
        mImageEngine.nativeSetRenderSource(mHandle, bmp, width, height, offsetLeft, offsetRight);
    }

    /**
     * Returns the native result unchanged; the matrix and keepTextureId are forwarded without
     * checks.
     */
    public long setRenderSourceByTexture(int textureId, int width, int height, boolean isExternalTexture, float[] matrix, int keepTextureId) {
        return mImageEngine.nativeSetRenderSourceByTexture(mHandle, textureId, width, height, isExternalTexture, matrix, keepTextureId);
    }

    public void setContinuousMode(boolean mode) {
        if (mImageEngine != null) {
            mImageEngine.nativeSetContinuousMode(mHandle, mode);
        }
    }

    /**
     * Guards on the handle rather than the engine; since release() zeroes mHandle, a pause after
     * release or after a failed createEngine makes no native call.
     */
    public synchronized void pause() {
        if(mHandle != 0) {
            mImageEngine.nativePause(mHandle);
        }
    }

    public void setClearColor(float r, float g, float b, float a) {
        mImageEngine.nativeSetClearColor(mHandle, r, g, b, a);
    }

    public void setRenderSourceFromOutside(Bitmap renderSrcBitmap, int texAlignment, int texHeight) {
        mImageEngine.nativeSetRenderSourceFromOutside(mHandle, renderSrcBitmap, texAlignment, texHeight);
    }

    public void setOrgDecodeImageSourceFromOutside(Bitmap orgDecodeImageSourceBitmap, int texAlignment, int texHeight) {
        mImageEngine.nativeSetOrgDecodeImageSourceFromOutside(mHandle, orgDecodeImageSourceBitmap, texAlignment, texHeight);
    }

    public int getMaxTextureSize() {
        return mImageEngine.nativeGetMaxTextureSize(mHandle);
    }

    public synchronized void setImageFilter(int type, boolean critical, Bitmap bitmap, int width, int height, Bitmap filterBmp, int filterWidth, int filterHeight, float p) {
        mImageEngine.nativeSetImageFilter(mHandle, type, critical, bitmap, width, height, filterBmp, filterWidth, filterHeight, p);
    }

    public synchronized void setCustomEffectProp(int propId, Object propValue) {
        if (mImageEngine != null) {
            mImageEngine.nativeSetCustomEffectProp(mHandle, propId, propValue);
        }
    }

    /**
     * Falls back to 0 once the engine is released, unlike setAnalyzeData and decodeImage, which
     * return -1.
     */
    public synchronized long setEffectProp(int propId, Object propValue) {
        if (mImageEngine != null) {
            return mImageEngine.nativeSetEffectProp(mHandle, propId, propValue);
        } else {
            return 0;
        }
    }

    public synchronized void setGrayMask(Bitmap mask) {
        if (mImageEngine != null) {
            mImageEngine.nativeSetGrayMask(mHandle, mask);
        }
    }

    public synchronized long setAnalyzeData(Bitmap analyzeData){
        if (mImageEngine != null) {
            return mImageEngine.nativeSetAnalyzeData(mHandle, analyzeData);
        }else{
            return -1L;
        }
    }

    /**
     * All sixteen floats are forwarded in declaration order with no validation; argument order
     * must match the native signature.
     */
    public synchronized void setImageLocationParams(float horizontalOriginX,
                                                    float verticalOriginX, float verticalOriginY, float factorA,
                                                    float scaleX, float scaleY, float antiScaleAspectX,
                                                    float antiScaleY, float bufferWidth, float bufferHeight,
                                                    float rotateZ, float translateX, float translateY,
                                                    float aspectRatioBuffer, float aspectRatioRenderer, float angle) {
        if (mImageEngine != null) {
            mImageEngine.nativeSetImageLocationParams(mHandle,  horizontalOriginX,
                    verticalOriginX, verticalOriginY, factorA,
                    scaleX, scaleY, antiScaleAspectX,
                    antiScaleY, bufferWidth, bufferHeight,
                    rotateZ, translateX, translateY,
                    aspectRatioBuffer, aspectRatioRenderer, angle);
        }
    }

    public synchronized void notifySetEffects() {
        mImageEngine.nativeNotifySetEffects(mHandle);
    }

    /**
     * Shares nativeNotifySaveImage with notifySaveImageToBitmap. This variant passes a path, null
     * for the input bitmap and the given bitmap next; the other passes a null path and both
     * bitmaps.
     */
    public synchronized void notifySaveImage(String path, Bitmap bitmap, float scale, float centerX, float centerY, float screenShotRotateAngle) {
        mImageEngine.nativeNotifySaveImage(mHandle, path, null, bitmap, scale, centerX, centerY, screenShotRotateAngle);
    }

    public synchronized long notifySaveImageToBitmap(Bitmap inputBitmap, Bitmap outputBitmap, float scale, float centerX, float centerY, float screenShotRotateAngle) {
        long ret = mImageEngine.nativeNotifySaveImage(mHandle, null, inputBitmap, outputBitmap, scale, centerX, centerY, screenShotRotateAngle);
        return ret;
    }

    /**
     * Not synchronized, and the notify methods read the field without locking.
     */
    public void setImageProcessListener(final IImageProcessOffscreenListener imageProcessListener) {
        mImageProcessOffscreenListener = imageProcessListener;
    }

    private IImageProcessOffscreenListener getImageProcessListener() {
        return mImageProcessOffscreenListener;
    }

    /**
     * Called by ImageProcessEngineListener when the engine reports its first rendered frame; it
     * reaches the client only if a listener is set.
     */
    public void notifyFirstRenderFinish() {
        VLog.i(TAG, "test vivo image process engine notifyFirstRenderFinish <--");
        if (mImageProcessOffscreenListener != null) {
            mImageProcessOffscreenListener.notifyFirstRenderFrameFinished();
        }
    }

    public void notifyNativeDecodeImageFailed() {
        VLog.i(TAG, "test vivo image process engine notifyNativeDecodeImageFailed <--");
        if (mImageProcessOffscreenListener != null) {
            mImageProcessOffscreenListener.notifyNativeDecodeImageFailed();
        }
    }

    public void notifySaveEffectFinish() {
        VLog.i(TAG, "test vivo image process engine notifySaveEffectFinish <--");
        if (mImageProcessOffscreenListener != null) {
            mImageProcessOffscreenListener.notifySaveEffectFinished();
        }
        VLog.i(TAG, "test vivo image process engine notifySaveEffectFinish -->");
    }

    /**
     * The int handle argument is separate from mHandle; both go to the native call, mHandle first.
     */
    public synchronized void setTonalContrastFilter(int handle, ImageProcessRenderEngine.TonalContrastParam param) {
        if (mImageEngine != null) {
            mImageEngine.nativeSetTonalContrastFilter(mHandle, handle, param);
        }
    }
}
