/*
 * Shows an avatar as a cover image, with a video played over it through the dynamic effect
 * library. loadVideoAvatar sets the cover, then plays the video from a cache file when the stored
 * URL matches, or downloads it and plays it on success. playVideoByFilePath builds a new
 * PlayController with its render view, attaches it to the gift view's container and posts a play
 * request. EndAction, registered as the controller's listener, shows the cover again and sets
 * playState to END. While attached, the view observes its lifecycle owner, so returning to started
 * after the video has ended plays the last file again.
 */
package com.evmerel.account.base.widget;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import com.evmerel.account.R;
import com.evmerel.account.base.data.VideoAvatarManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.utils.FileUtils;
import app.switchui.CommonUtils;
import com.bumptech.glide.Glide;
import com.vivo.dynamiceffect.bean.DataSource;
import com.vivo.dynamiceffect.bean.DynamicConfig;
import com.vivo.dynamiceffect.playcontroller.PlayController;
import com.vivo.dynamiceffect.widght.DefaultGiftView;
import com.vivo.ic.VLog;
import dynamicenv.DynamicEffectEnv;
import video.gl.VideoGiftRenderer;
import videorender.DynamicEffectView;
import videorender.VideoGLSurfaceView;
import videorender.SurfaceDynamicView;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 视频头像View
 */
public class AccountVideoAvatarView extends RelativeLayout implements LifecycleEventObserver {
    private static final String SOURCE = "AccountVideoAvatarView";
    public final ImageView coverView;
    public final DefaultGiftView giftView;
    /**
     * Moves from INIT to PLAYING when a load starts, to END when EndAction fires, and back to INIT
     * on a download failure.
     */
    public PlayState playState = PlayState.INIT;
    /**
     * Last accepted URL; loading the same URL again is ignored until a failed download clears it.
     */
    public String videoUrl = "";
    /**
     * Local file last passed to playback, reused when the activity starts again.
     */
    public String videoFilePath = "";

    public enum PlayState {
        INIT,
        PLAYING,
        END
    }


    public AccountVideoAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Inflating with attachToRoot true places the layout inside this view, so both children
        // are looked up from it.
        LayoutInflater.from(context).inflate(R.layout.account_video_avatar_layout, this, true);
        giftView = findViewById(R.id.avatar_video_view);
        coverView = findViewById(R.id.avatar_video_view_cover);
    }

    private void onActivityStopped() {
        // Only logs; playback is not paused here.
        CommonUtils.logByMode(SOURCE, "onActivityStopped");
    }

    private void onActivityStarted() {
        CommonUtils.logByMode(SOURCE, "onActivityStarted mPlayState = " + playState);
        // Replays only after a video has ended and a path is known, and sets PLAYING first so a
        // concurrent load is rejected.
        if (playState.equals(PlayState.END) && !TextUtils.isEmpty(videoFilePath)) {
            playState = PlayState.PLAYING;
            playVideoByFilePath(videoFilePath);
        }
    }

    /**
     * 加载视频动图
     */
    public final void loadVideoAvatar(String coverUrl, String videoUrl) {
        VLog.i(SOURCE, "loadVideoAvatar");
        // Both URLs are required; if either is empty, nothing changes.
        if (TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(coverUrl)) {
            return;
        }
        // The same URL is never reloaded, even after its video has ended.
        if (this.videoUrl.equals(videoUrl)) {
            return;
        }
        // A different URL arriving during playback is dropped, not queued.
        if (playState == PlayState.PLAYING) {
            VLog.i(SOURCE, "loadVideoAvatar playing then return");
            return;
        }
        // State and URL are set before the asynchronous work, so repeated calls during a download
        // return early.
        playState = PlayState.PLAYING;
        this.videoUrl = videoUrl;
        coverView.setVisibility(VISIBLE);
        // Clearing first cancels any pending cover request, so an older image cannot land after
        // the new one.
        Glide.with(getContext()).clear(coverView);
        Glide.with(getContext()).load(coverUrl).into(coverView);
        // 从缓存中获取信息
        String preVideoUrl = AccountPreferencesHelper.getUserString("account_video_avatar");
        // The cache is used only when the stored preference equals this URL exactly.
        if (this.videoUrl.equals(preVideoUrl)) {
            VLog.i(SOURCE, "loadVideoAvatar mVideoUrl has cache file");
            CommonUtils.logByMode("VideoAvatarManager", "getVideoAvatarCachePath");
            String cachedVideoUrl = AccountPreferencesHelper.getUserString("account_video_avatar");
            String cachePath = null;
            if (cachedVideoUrl != null && cachedVideoUrl.length() != 0) {
                // The cache file is named by the URL's last path segment, e.g. ".../v/clip.mp4"
                // looks up "clip.mp4".
                String lastPathSegment = Uri.parse(cachedVideoUrl).getLastPathSegment();
                if (lastPathSegment != null) {
                    File file = FileUtils.getVideoAvatarFile(lastPathSegment);
                    if (file != null && file.exists()) {
                        cachePath = file.getPath();
                    }
                }
            }
            // The path stays null when there is no stored URL, segment or existing file, and
            // control then falls through to the download.
            videoFilePath = cachePath;
            if (!TextUtils.isEmpty(videoFilePath)) {
                VLog.i(SOURCE, "loadVideoAvatar mVideoFilePath:" + videoFilePath);
                playVideoByFilePath(videoFilePath);
                return;
            }
        }
        VLog.i(SOURCE, "loadVideoAvatar downloadVideoAvatarFile");
        // On success the callback starts playback; playState was already set to PLAYING above. A
        // failed download lets the next load, of this URL or another, through.
        VideoAvatarManager.downloadVideoAvatar(this.videoUrl, new VideoAvatarManager.DownloadCallback() {
            @Override
            public final void onSuccess(String filePath) {
                // Stored so the ON_START replay can reuse the downloaded file.
                videoFilePath = filePath;
                playVideoByFilePath(videoFilePath);
            }

            @Override
            public final void onFailure() {
                playState = PlayState.INIT;
                AccountVideoAvatarView.this.videoUrl = "";
            }
        });
    }

    public final void playVideoByFilePath(String filePath) {
        VLog.i(SOURCE, "playVideoByFilePath : " + filePath);
        // Without a lifecycle owner in the view tree, nothing is played and playState keeps its
        // current value.
        final LifecycleOwner lifecycleOwner = ViewTreeLifecycleOwner.get(this);
        if (lifecycleOwner != null) {
            EndAction endAction = new EndAction();
            Context context = getContext();
            DynamicConfig.DynamicEffectViewType viewType = DynamicConfig.DynamicEffectViewType.GL_TEXTURE_VIEW;
            // the effect library needs the application context once
            if (!DynamicEffectEnv.initialized) {
                Context applicationContext = context.getApplicationContext();
                // Throws when the application context is not an Application; the flag below is
                // then left unset.
                if (!(applicationContext instanceof Application)) {
                    throw new IllegalArgumentException("please set application context");
                }
                DynamicEffectEnv.initialized = true;
                // Kept only weakly, and set once, since later calls skip this block.
                DynamicEffectEnv.appContextRef = new WeakReference<>(applicationContext);
            }
            DynamicConfig config = new DynamicConfig(context, lifecycleOwner);
            config.setDynamicEffectViewType(viewType);
            // Each call builds a new controller and replaces the one held by giftView.
            PlayController controller = new PlayController(config.getContext(), config.getLifecycleOwner(),
                    config.getDynamicEffectViewType());
            giftView.playController = controller;
            controller.lifecycleOwner.getLifecycle().addObserver(controller);
            // Playback work runs on its own HandlerThread, created with priority value 10, and the
            // controller serves as the handler's callback.
            controller.workThread = new HandlerThread("dynamic_play_thread", 10);
            com.vivo.ic.VLog.i("VideoGiftView", "initLifeCycleOwner mPlayThread ==> " + controller.workThread);
            controller.workThread.start();
            controller.workHandler = new Handler(controller.workThread.getLooper(), controller);
            Context controllerContext = controller.context;
            DynamicConfig.DynamicEffectViewType controllerViewType = controller.viewType;
            // viewType is passed straight into the controller, so this comparison holds and a
            // VideoGLSurfaceView is built; SurfaceDynamicView would only be used for another type.
            if (controllerViewType == viewType) {
                controller.giftView = new VideoGLSurfaceView(controllerContext);
            } else {
                controller.giftView = new SurfaceDynamicView(controllerContext);
            }
            com.vivo.ic.VLog.i("VideoGiftView", "initDynamicView mDynamicViewType ==> " + controllerViewType);
            // The render view fills its parent container.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((DynamicEffectView) controller.giftView).setLayoutParams(params);
            ((DynamicEffectView) controller.giftView).setPlayerController(controller);
            View dynamicView = controller.giftView;
            VideoGiftRenderer renderer = new VideoGiftRenderer();
            renderer.mode = 2;
            renderer.context = controllerContext;
            renderer.view = dynamicView;
            ((DynamicEffectView) dynamicView).setVideoRenderer(renderer);
            controller.postToWorker(PlayController.createMessage(1, null));
            // Registering EndAction lets the end of playback bring the cover back.
            giftView.playController.listener = endAction;
            // With an empty path the controller is built but nothing is attached or played.
            if (!TextUtils.isEmpty(filePath)) {
                PlayController attachController = giftView.playController;
                if (attachController != null) {
                    ViewGroup container = giftView.videoContainer;
                    if (container != null) {
                        View attachView = attachController.giftView;
                        // The render view is attached only if it is not already a child, so
                        // repeated plays do not add it twice.
                        if (attachView != null && container.indexOfChild(attachView) == -1) {
                            ((DynamicEffectView) attachController.giftView).attachTo(container);
                        }
                    }
                }
                DataSource source = new DataSource();
                if (!filePath.startsWith("http") && !filePath.startsWith("https")) {
                    // Splits at the last separator, e.g. "/data/v/clip.mp4" gives nameStart 8, dir
                    // "/data/v/" and fileName "clip.mp4".
                    int nameStart = filePath.lastIndexOf(File.separator) + 1;
                    String dir = filePath.substring(0, nameStart);
                    String fileName = filePath.substring(nameStart);
                    // A bare name such as "clip.mp4" gives an empty dir, and a trailing separator
                    // gives an empty name; both return without playing.
                    if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
                        return;
                    }
                    source.setDir(dir);
                    source.setPortPath(fileName);
                    // The same file and the gift view's scale types serve both portrait and
                    // landscape.
                    source.setLandPath(fileName);
                    source.setPortScaleType(giftView.portScaleType);
                    source.setLandScaleType(giftView.landScaleType);
                } else {
                    source.setNetUrl(filePath);
                }
                PlayController playController = giftView.playController;
                if (playController != null) {
                    // A valid source shows the render view above the cover and posts the play
                    // request; an invalid one stops the controller instead.
                    if (source.isValid()) {
                        ((DynamicEffectView) playController.giftView).setVisibility(VISIBLE);
                        ((DynamicEffectView) playController.giftView).bringToFront();
                        playController.postToWorker(PlayController.createMessage(2, source));
                    } else {
                        playController.stopPlay();
                    }
                }
            }
        }
    }

    /**
     * Callback given to the PlayController as its listener; it ties playback end back to this
     * view's state.
     */
    public final class EndAction {
        /** The avatar view this action belongs to. */
        public final AccountVideoAvatarView owner = AccountVideoAvatarView.this;

        public final void onVideoEnd() {
            VLog.i(SOURCE, "endAction");
            // Showing the cover keeps the avatar from going blank once the render view is
            // detached.
            coverView.setVisibility(VISIBLE);
            playState = PlayState.END;
            PlayController playController = giftView.playController;
            if (playController != null) {
                RelativeLayout container = giftView.videoContainer;
                if (container != null) {
                    ((DynamicEffectView) playController.giftView).detachFrom(container);
                }
                // Message 7 is posted only when a controller exists.
                giftView.playController.postToWorker(PlayController.createMessage(7, null));
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        VLog.i(SOURCE, "onAttachedToWindow");
        final LifecycleOwner lifecycleOwner = ViewTreeLifecycleOwner.get(this);
        if (lifecycleOwner != null) {
            // Observation is added here and removed on detach, so lifecycle events only arrive
            // while the view is in a window.
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VLog.i(SOURCE, "onDetachedFromWindow");
        final LifecycleOwner lifecycleOwner = ViewTreeLifecycleOwner.get(this);
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only start and stop are handled; all other events are ignored.
        switch (event) {
            case ON_START:
                onActivityStarted();
                break;
            case ON_STOP:
                onActivityStopped();
                break;
            default:
                break;
        }
    }
}
