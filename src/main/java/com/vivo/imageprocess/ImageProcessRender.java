/*
 * A GLSurfaceView renderer that drives a caller-supplied native engine from the GL callbacks.
 * onSurfaceChanged passes the new size, and onDrawFrame renders one frame. Both use the handle
 * given to setHandle and run under mSyncObject. setHandle must be called before those callbacks
 * run, or they pass a handle of 0.
 */
package com.vivo.imageprocess;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import com.vivo.ic.VLog;

public class ImageProcessRender implements GLSurfaceView.Renderer {
    private final String TAG = "ImageProcessRender";
    private Context mContext = null;
    /**
     * Held around the native surface-change and render calls; code that locks it through
     * getSyncObject cannot run alongside them.
     */
    private Object mSyncObject = new Object();
    private long mHandle = 0;
    private ImageProcessRenderEngine mImageEngine;
    private OnRenderStateListener mOnRenderStateListener;
    private IImageProcessRenderListener mImageProcessRenderListener = null;

    public interface IImageProcessRenderListener {
        void notifySurfaceChanged();
    }

    public static interface OnRenderStateListener {
        void onRenderFinished();
    }

    /**
     * Only the engine is stored.
     */
    public ImageProcessRender(Context context, ImageProcessRenderEngine engine) {
        mImageEngine = engine;
    }

    public void pause() {
        mImageEngine.nativePause(mHandle);
    }

    public void release() {
        mHandle = 0;
        mImageEngine = null;
        mSyncObject = null;
        mImageProcessRenderListener = null;
    }

    public long getHandle() {
        VLog.d(TAG, "test vivo image process engine ImageProcessRender getHandle mHandle:" + mHandle);
        return mHandle;
    }

    public void setHandle(long handle) {
        mHandle = handle;
        VLog.d(TAG, "test vivo image process engine ImageProcessRender setHandle mHandle:" + mHandle);
    }

    public Object getSyncObject() {
        return mSyncObject;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        VLog.d(TAG, "test vivo image process engine ImageProcessRender onSurfaceChanged mImageProcessRenderListener: " + mImageProcessRenderListener);
        // The lock covers only the native call, so the listener is notified after it is released.
        synchronized (mSyncObject) {
            mImageEngine.nativeSurfaceChanged(mHandle, width, height);
        }
        // A local copy makes the null check and the call use the same reference.
        final IImageProcessRenderListener listener = mImageProcessRenderListener;
        if (listener != null) {
            listener.notifySurfaceChanged();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // onRenderFinished runs while the lock is still held, right after each native render.
        synchronized (mSyncObject) {
            mImageEngine.nativeRender(mHandle);
            if(mOnRenderStateListener != null) {
                mOnRenderStateListener.onRenderFinished();
            }
        }
    }

    public void setImageProcessRenderListener(final IImageProcessRenderListener imageProcessRenderListener) {
        mImageProcessRenderListener = imageProcessRenderListener;
    }

    public void setmOnRenderStateListener(OnRenderStateListener onRenderStateListener) {
        mOnRenderStateListener = onRenderStateListener;
    }
}
