// Stand-in for the avatar SDK's GL live wallpaper base (com.vivo.avatar.core.wallpaper.parallax.ParallaxWallpaperService):
// a wallpaper service whose engine draws through a GLSurfaceView bound to the wallpaper's surface.
package com.vivo.avatar.core.wallpaper.parallax;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class ParallaxWallpaperService extends WallpaperService {

    /** Returns the engine that draws the wallpaper. */
    public abstract WallpaperEngine createEngine();

    @Override
    public Engine onCreateEngine() {
        return createEngine();
    }

    /** A wallpaper engine drawing with OpenGL through glSurfaceView. */
    public abstract class WallpaperEngine extends Engine {

        /** The GL view drawing on the wallpaper's surface; set up in setupGLSurfaceView. */
        protected WallpaperGLSurfaceView glSurfaceView;

        /** Sets the GL version, config chooser, renderer and render mode of glSurfaceView. */
        public abstract void setupGLSurfaceView();

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            glSurfaceView = new WallpaperGLSurfaceView(ParallaxWallpaperService.this);
            setupGLSurfaceView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (glSurfaceView != null) {
                glSurfaceView.onDetached();
            }
        }

        /** Resumes the GL drawing thread. */
        protected void resumeRendering() {
            if (glSurfaceView != null) {
                glSurfaceView.onResume();
            }
        }

        /** Pauses the GL drawing thread. */
        protected void pauseRendering() {
            if (glSurfaceView != null) {
                glSurfaceView.onPause();
            }
        }

        /** A GLSurfaceView that draws on the engine's surface instead of its own. */
        public class WallpaperGLSurfaceView extends GLSurfaceView {

            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            /** Tears the GL thread down. */
            void onDetached() {
                super.onDetachedFromWindow();
            }
        }
    }
}
