/*
 * Runs a live wallpaper that draws a single stored image through a picture renderer on an OpenGL
 * ES 2 surface, reading its path from the key WALLPAPER_PIC2_PATH. The engine creates and attaches
 * the renderer only if the avatar configuration is initialized. Afterwards it pauses rendering
 * when hidden and resumes it when shown, using the renderer's paused flag so each change acts
 * once.
 */
package com.vivo.avatar.core.wallpaper.pic;

import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

import datamatrix.VerifyHelper;

import app.sensor.EglConfigChooser;

import com.vivo.avatar.core.AvatarConfiguration;
import com.vivo.avatar.core.wallpaper.parallax.ParallaxWallpaperService;

import prefs.AvatarPrefs;
import picture.PicRenderer;

public class AvatarPicWallpaperService2 extends ParallaxWallpaperService {
    private static final String TAG = "AvatarPicWallpaperService2";

    @Override
    public final WallpaperEngine createEngine() {
        VerifyHelper.logDebug(TAG, "createGLEngine");
        return new PicEngine();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        VerifyHelper.logDebug(TAG, "onCreate");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        VerifyHelper.logDebug(TAG, "onDestroy");
    }

    /**
     * Engine owning the picture renderer for one wallpaper instance.
     */
    public final class PicEngine extends WallpaperEngine {
        /**
         * Remains null when setup finds the configuration uninitialized; visibility handling
         * checks for that.
         */
        public PicRenderer picRenderer;

        @Override
        public final void setupGLSurfaceView() {
            VerifyHelper.logDebug(TAG, "setupGLSurfaceView");
            // Without an initialized configuration no renderer is attached and the engine draws
            // nothing.
            if (AvatarConfiguration.Holder.INSTANCE.isInitialized()) {
                AvatarPrefs prefs = AvatarPrefs.Holder.INSTANCE;
                // The key WALLPAPER_PIC2_PATH keeps this wallpaper's image apart from the first
                // picture service.
                String TResImagePath = prefs.getString("WALLPAPER_PIC2_PATH");
                picRenderer = new PicRenderer(AvatarPicWallpaperService2.this, TResImagePath);
                // GLSurfaceView needs the client version and config chooser set before
                // setRenderer.
                glSurfaceView.setEGLContextClientVersion(2);
                glSurfaceView.setEGLConfigChooser(new EglConfigChooser());
                glSurfaceView.setRenderer(picRenderer.renderer);
                // Frames are drawn continuously, so pausing on hide is what ends the drawing.
                glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            }
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            VerifyHelper.logDebug(TAG, "onDestroy");
        }

        @Override
        public final void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            VerifyHelper.logDebug(TAG, "onSurfaceCreated");
        }

        @Override
        public final void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            VerifyHelper.logDebug(TAG, "onSurfaceDestroyed");
        }

        @Override
        public final void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            VerifyHelper.logDebug(TAG, "onVisibilityChanged " + visible);

            // Only a created renderer is required here; there is no readiness check.
            if (picRenderer != null) {
                if (visible) {
                    // The paused flag skips a resume when rendering is already running.
                    if (picRenderer.paused) {
                        Log.d("AvatarPicEngineWapper", "resume");
                        picRenderer.paused = false;
                        resumeRendering();
                    }
                } else {
                    if (!picRenderer.paused) {
                        Log.d("AvatarPicEngineWapper", "pause");
                        // The flag is set first so a second hidden event does not pause again.
                        picRenderer.paused = true;
                        pauseRendering();
                    }
                }
            }
        }
    }
}
