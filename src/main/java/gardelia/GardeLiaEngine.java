/*
 * Plays a local video file as a muted, looping wallpaper background, drawing its frames with
 * OpenGL ES 3 onto the surface supplied by a subclass. setVisible drives the life cycle: showing
 * calls initMediaPlayer and hiding stops the player. initMediaPlayer builds the GL view and
 * renderer on demand, reads the video size, and then hands a MediaPlayer to the renderer. The
 * renderer reports each new frame through its listener, which asks the view to redraw, so drawing
 * happens only on demand. releaseMediaPlayer tears down the player, renderer and view together.
 */
package gardelia;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import datamatrix.VerifyHelper;

import wallpaper.BaseWallpaperRenderer;

import wallpaper.GardeLiaRenderer;

import java.io.IOException;

public abstract class GardeLiaEngine {
    private static final String TAG = "AvatarVideoEngineWapper";
    public WallpaperGLView glView;
    public MediaPlayer mediaPlayer;
    public GardeLiaRenderer renderer;
    /**
     * Set only once initMediaPlayer gets past its checks and the metadata read, so
     * setVisible(true) does nothing useful until a holder has first been passed to initMediaPlayer
     * directly.
     */
    public SurfaceHolder surfaceHolder;
    public final String videoPath;
    /**
     * Taken from the file's metadata, or 720 wide by 1280 high when it can't be read; passed to
     * the renderer before playback.
     */
    public int videoWidth;
    public int videoHeight;
    public final WallpaperService wallpaperService;

    /**
     * WallpaperGLView returns this holder as its own, so GL output goes to the wallpaper's
     * surface.
     */
    public abstract SurfaceHolder getSurfaceHolder();


    public GardeLiaEngine(WallpaperService service, String videoPath) {
        wallpaperService = service;
        this.videoPath = videoPath;
    }


    /**
     * Hiding pauses GL rendering and frees the player only when it is playing, and keeps the
     * renderer and view for the next showing.
     */
    public final void setVisible(boolean isVisible) {
        VerifyHelper.logInfo(TAG, "onVisibilityChanged " + isVisible);
        if (isVisible) {
            initMediaPlayer(surfaceHolder);
        } else {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (glView != null) {
                    glView.onPause();
                }
                VerifyHelper.logInfo(TAG, "stopPlayer: stop");
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        }
    }


    /**
     * Returns early without a player when the path is blank, the holder is null or the GL view
     * can't be built.
     */
    public final void initMediaPlayer(SurfaceHolder surfaceHolder) {
        boolean isEmpty = videoPath == null || videoPath.trim().equals("");

        if (isEmpty) {
            VerifyHelper.logError(TAG, "plugin video is not exist");
            return;
        }
        if (surfaceHolder == null) {
            VerifyHelper.logError(TAG, "plugin surfaceHolder is null");
            return;
        }

        int width = surfaceHolder.getSurfaceFrame().width();
        int height = surfaceHolder.getSurfaceFrame().height();
        VerifyHelper.logDebug(TAG, "---width---" + width + " ,height--" + height);
        // The view and renderer are built once and reused; a RuntimeException, such as one for
        // missing GLES 3 support, aborts the setup here.
        if (glView == null || renderer == null) {
            try {
                createGLSurfaceView();
            } catch (RuntimeException e) {
                VerifyHelper.logError(TAG, "initMediaPlayer: createGLSurfaceView has exception");
                return;
            }
        }
        if (renderer != null) {
            renderer.setScreenSize(width, height);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this.videoPath);
            String width_s = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height_s = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            this.videoWidth = Integer.parseInt(width_s);
            this.videoHeight = Integer.parseInt(height_s);
            VerifyHelper.logInfo(TAG, "mVideoHeight is :" + this.videoHeight + " mVideoWidth is " + this.videoWidth);
        } catch (Exception e) {
            VerifyHelper.logError(TAG, "getVideoMetadata error on:" + e.getMessage());
            this.videoHeight = 1280;
            this.videoWidth = 720;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                VerifyHelper.logError(TAG, "retriever release error on:" + e.getMessage());
            }
        }

        this.surfaceHolder = surfaceHolder;
        // An existing player is reset rather than recreated so that it can accept a new data
        // source.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }

        try {

            renderer.setVideoSize(videoWidth, videoHeight);
            renderer.attachPlayer(mediaPlayer);
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setLooping(true);
            // Volume 0 on both channels mutes the video; prepare() blocks until the file is ready.
            mediaPlayer.setVolume(0.0F, 0.0F);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (glView != null) {
                        glView.onResume();
                    }
                    mediaPlayer.start();
                    VerifyHelper.logInfo(TAG, "onPrepared: start");
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    VerifyHelper.logError(TAG, "onError: what is " + what + " extra is " + extra);
                    // Any playback error tears down the player, renderer and view; returning false
                    // marks the error as not handled.
                    releaseMediaPlayer();
                    return false;
                }
            });
            mediaPlayer.setOnInfoListener(new InfoListener());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Safe to call repeatedly, because each part is null-checked and nulled once it is freed.
     */
    public final void releaseMediaPlayer() {
        VerifyHelper.logInfo(TAG, "releaseMediaPlayer: onrelease");
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (renderer != null) {
            // Dropping the listener stops frame callbacks from asking a released view to render.
            renderer.listener = null;
            renderer = null;
        }
        if (glView != null) {
            glView.release();

            glView = null;
        }
    }

    public final class WallpaperGLView extends GLSurfaceView {
        public WallpaperGLView(WallpaperService wallpaperService) {
            super(wallpaperService);
        }

        public final void release() {
            VerifyHelper.logInfo(TAG, "onDestroy: GLWallpaperSurfaceView");
            // Runs GLSurfaceView's detach handling, which shuts down its GL thread.
            onDetachedFromWindow();
        }

        @Override
        public SurfaceHolder getHolder() {
            return GardeLiaEngine.this.getSurfaceHolder();
        }
    }

    public final void createGLSurfaceView() {
        if (glView != null) {
            VerifyHelper.logInfo(TAG, "createGLSurfaceView: ondestory");
            glView.release();
            glView = null;
        }
        // Throws instead of returning, so that initMediaPlayer's catch block handles every
        // unsupported case.
        final ActivityManager activityManager =
                (ActivityManager) wallpaperService.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            VerifyHelper.logDebug(TAG, "activityManager == null");
            throw new RuntimeException("Cannot get ActivityManager");
        }
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // 0x30000 encodes OpenGL ES 3.0, with the major version in the upper 16 bits; devices that
        // report a lower version are rejected.
        if (configurationInfo.reqGlEsVersion < 0x30000) {
            VerifyHelper.logDebug(TAG, "Needs GLESv2 or higher");
            throw new RuntimeException("Needs GLESv2 or higher");
        }

        VerifyHelper.logDebug(TAG, "Support GLESv3");
        glView = new WallpaperGLView(wallpaperService);
        glView.setEGLContextClientVersion(3);
        renderer = new GardeLiaRenderer(wallpaperService);

        // Each decoded frame marks the view dirty, and this is the only trigger for a redraw in
        // RENDERMODE_WHEN_DIRTY.
        renderer.listener = new BaseWallpaperRenderer.FrameListener() {
            @Override
            public void onFrame() {
                glView.requestRender();
            }
        };
        // Keeping the EGL context across onPause and onResume avoids rebuilding GL state each time
        // the wallpaper is hidden.
        glView.setPreserveEGLContextOnPause(true);
        glView.setRenderer(renderer);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }
}
