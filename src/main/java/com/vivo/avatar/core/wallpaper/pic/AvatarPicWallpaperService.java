/*
 * Runs a live wallpaper that shows one stored image through a picture renderer on an OpenGL ES 2
 * surface, with no sensors involved. The engine reads the image path from preferences and attaches
 * the renderer only when the avatar configuration is initialized. Rendering is then paused when
 * the wallpaper is hidden and resumed when it is shown again, guarded by the renderer's paused
 * flag.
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

public class AvatarPicWallpaperService extends ParallaxWallpaperService {
    private static final String TAG = "AvatarPicWallpaperService";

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
     * Engine holding the picture renderer for one wallpaper instance.
     */
    public final class PicEngine extends WallpaperEngine {
        /**
         * Null until setup succeeds, and stays null when the configuration is not initialized.
         */
        public PicRenderer picRenderer;

        @Override
        public final void setupGLSurfaceView() {
            VerifyHelper.logDebug(TAG, "setupGLSurfaceView");
            // An uninitialized configuration leaves the GL view without a renderer and this engine
            // idle.
            if (AvatarConfiguration.Holder.INSTANCE.isInitialized()) {
                AvatarPrefs prefs = AvatarPrefs.Holder.INSTANCE;
                // The image path comes from the key WALLPAPER_PIC_PATH, separate from the second
                // picture service's key.
                String TResImagePath = prefs.getString("WALLPAPER_PIC_PATH");
                picRenderer = new PicRenderer(AvatarPicWallpaperService.this, TResImagePath);
                // The client version and config chooser must be set before setRenderer, as
                // GLSurfaceView demands.
                glSurfaceView.setEGLContextClientVersion(2);
                glSurfaceView.setEGLConfigChooser(new EglConfigChooser());
                glSurfaceView.setRenderer(picRenderer.renderer);
                // Continuous drawing makes the pause on hide the only thing that stops per-frame
                // work.
                glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            }
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            VerifyHelper.logDebug(TAG, "mGLEngine onDestroy");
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

            // Unlike the parallax engines, no ready check gates this; only a created renderer is
            // needed.
            if (picRenderer != null) {
                if (visible) {
                    // The paused flag makes resume and pause act once per change, ignoring
                    // repeated events.
                    if (picRenderer.paused) {
                        Log.d("AvatarPicEngineWapper", "resume");
                        picRenderer.paused = false;
                        resumeRendering();
                    }
                } else {
                    if (!picRenderer.paused) {
                        Log.d("AvatarPicEngineWapper", "pause");
                        // The flag is set before rendering pauses, so a repeated hidden event
                        // finds it set and does nothing.
                        picRenderer.paused = true;
                        pauseRendering();
                    }
                }
            }

        }
    }
}
