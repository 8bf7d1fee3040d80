/*
 * A second live wallpaper service, matching AvatarGardeLiaService step for step but reading its
 * video path from "WALLPAPER_VIDEO2_PATH" and using GardeLia2EngineWrapper. The two services
 * therefore can show different videos. onCreateEngine always returns a Video2Engine and attaches
 * the wrapper only once AvatarConfiguration is initialized; otherwise the engine field stays null
 * and callbacks only run superclass code. Surface creation starts the wrapper's media player,
 * surface destruction releases it, size changes update the renderer and request a render, and
 * visibility changes are passed on.
 */
package com.vivo.avatar.core.wallpaper.video;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import datamatrix.VerifyHelper;

import com.vivo.avatar.core.AvatarConfiguration;

import prefs.AvatarPrefs;

import wallpaper.GardeLiaRenderer;

public class AvatarGardeLiaService2 extends WallpaperService {

    private static final String LOG_TAG = "AvatarVideoWallpaperService2";

    @Override
    public final void onCreate() {
        VerifyHelper.logDebug(LOG_TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public final Engine onCreateEngine() {
        VerifyHelper.logDebug(LOG_TAG, "onCreateEngine");
        VerifyHelper.logDebug(LOG_TAG, "VideoEngine init");
        Video2Engine videoEngine = new Video2Engine();
        // Without initialized configuration the engine is returned with no wrapper, so it plays
        // nothing until a new engine is created.
        if (!AvatarConfiguration.Holder.INSTANCE.isInitialized()) {
            return videoEngine;
        }

        VerifyHelper.logDebug(LOG_TAG, "VideoEngine init ++");

        String videoPath = AvatarPrefs.Holder.INSTANCE.getString("WALLPAPER_VIDEO2_PATH");
        // The Video2Engine is given to the wrapper so the wrapper's getSurfaceHolder can later
        // return this engine's holder.
        videoEngine.engine = new GardeLia2EngineWrapper(videoEngine, AvatarGardeLiaService2.this, videoPath);
        return videoEngine;
    }

    @Override
    public final void onDestroy() {
        VerifyHelper.logDebug(LOG_TAG, "onDestroy");
        super.onDestroy();
    }

    public final class Video2Engine extends Engine {

        /**
         * Stays null when configuration was not ready; every callback guards against that.
         */
        public GardeLia2EngineWrapper engine;

        @Override
        public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            VerifyHelper.logDebug(LOG_TAG, "onSurfaceChanged");
            if (engine != null) {
                VerifyHelper.logInfo("AvatarVideoEngineWapper", "onSurfaceChanged");
                // Both renderer and glView are optional on the wrapper and are checked one by one.
                // The size is applied before the render request, so the next frame draws at the
                // new dimensions.
                GardeLiaRenderer renderer = engine.renderer;
                if (renderer != null) {
                    renderer.setScreenSize(width, height);
                }
                GLSurfaceView surfaceView = engine.glView;
                if (surfaceView != null) {
                    surfaceView.requestRender();
                }
            }
        }

        @Override
        public final void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            VerifyHelper.logDebug(LOG_TAG, "onSurfaceCreated");
            if (engine != null) {
                // Called after the superclass has handled the new surface, so the player is built
                // on a ready holder.
                engine.initMediaPlayer(holder);
            }
        }

        @Override
        public final void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            VerifyHelper.logDebug(LOG_TAG, "onSurfaceDestroyed");
            if (engine != null) {
                // Matches initMediaPlayer above, freeing the player when its surface is gone.
                engine.releaseMediaPlayer();
            }
        }

        @Override
        public final void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            VerifyHelper.logDebug(LOG_TAG, "onVisibilityChanged");
            if (engine != null) {
                // The flag goes to the wrapper unchanged.
                engine.setVisible(visible);
            }
        }

    }
}
