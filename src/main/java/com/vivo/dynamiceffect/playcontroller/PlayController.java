/*
 * Runs a media player for an effect view from a worker HandlerThread, keeping playerState,
 * shouldResume and pendingDataSource as state shared across its methods. Lifecycle events and
 * stopPlay become numbered messages sent through postToWorker, and handleMessage runs each one on
 * that thread. Message 1 sets up the player, 2 loads a source, 8 attaches a surface and replays
 * any source held back, 3 reads the video size and starts, 4 and 6 pause, 5 resumes, 7 releases
 * everything and 9 returns to idle. Failures and start events reach the UI as runnables posted to
 * mainHandler. workThread must be set and running before any message is sent, or postToWorker
 * drops it.
 */
package com.vivo.dynamiceffect.playcontroller;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.callbacks.ActivityActionHandler;

import com.evmerel.account.base.widget.AccountVideoAvatarView;
import com.evmerel.account.feature.device.presenter.DispatchingCallback;
import com.evmerel.account.feature.family.ui.AvatarSaveRunnable;
import com.evmerel.account.feature.login.popuplogin.ActionRunnable;
import com.evmerel.cloud.coresdk.CallbackAvatarRunnable;
import com.evmerel.cloud.coresdk.CallbackPlayRunnable;
import com.vivo.animplayer.util.ScreenSize;
import com.vivo.dynamiceffect.bean.DataSource;
import com.vivo.dynamiceffect.bean.DynamicConfig;
import com.vivo.dynamiceffect.bean.VideoInfo;
import com.vivo.dynamiceffect.player.PlayerState;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import controller.PlayerController;

import com.evmerel.account.base.utils.ThreadPools;

import mediaplayer.MediaPlayerWrapper;

import videorender.DynamicEffectView;

import com.vivo.ic.VLog;

/**
 * 视频播放控制器
 * 1.<p>控制播放器的创建，准备，暂停和销毁</p>
 * 2.<p>处理音视频播放源，包括视频源和资源文件</p>
 * 3.<p>获取视频宽高等信息</p>
 */
public class PlayController implements PlayerController, LifecycleObserver, Handler.Callback {

    private static final String TAG = "VideoGiftView";

    //主线程Handler
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 绑定到的LifecycleOwner
    public final LifecycleOwner lifecycleOwner;

    //Activity上下文，不能设置为静态
    public final Context context;

    //播放视图
    public View giftView;

    //播放器
    public MediaPlayerWrapper player;

    //需要的视图类型
    public final DynamicConfig.DynamicEffectViewType viewType;

    //播放状态
    public PlayerState playerState = PlayerState.NOT_PREPARED;

    //播放监听
    public AccountVideoAvatarView.EndAction listener;

    // 恢复时是否继续播放
    public boolean shouldResume;

    /**
     * Created lazily by postToWorker on workThread's looper with this class as callback, so
     * handleMessage always runs on the worker thread.
     */
    public Handler workHandler;

    /**
     * While null, postToWorker returns at once, so every lifecycle message is ignored; message 7
     * quits and interrupts it.
     */
    public HandlerThread workThread;

    //延迟暂存的DataSource, 由于surface不可用下，Prepare Media也会失败
    public DataSource pendingDataSource;

    /**
     * 用户接收状态的监听，实际就是接口分发
     * 比如播放暂停，播放完成，循环播放，正在缓冲等
     */
    public final DispatchingCallback infoListener = new DispatchingCallback(11, this);

    //错误监听
    public final DispatchingCallback errorListener = new DispatchingCallback(11, this);

    //构造函数
    public PlayController(Context context, LifecycleOwner lifecycleOwner, DynamicConfig.DynamicEffectViewType viewType) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.viewType = viewType;
        // The wrapper exists from construction; message 1 initializes it and may replace it if
        // that fails.
        player = new MediaPlayerWrapper();
    }

    // 播放失败时在主线程通知相关事件
    public final void onPlayFailed() {
        // 发生错误后，不允许自动播放
        shouldResume = false;
        // 通知主线程错误的监听
        mainHandler.post(new CallbackAvatarRunnable(1, this));
    }

    /**
     * 获取视频宽高
     */
    public final void parseVideoSize(){
        MediaPlayerWrapper player = this.player;
        if (player == null) {
            VLog.e(TAG, "parseVideoSize: mMediaPlayer = null");
            return;
        }

        // Stays null when dataPath is empty or the metadata strings are missing, and the method
        // then returns before touching the view.
        VideoInfo videoInfo = null;
        if (TextUtils.isEmpty(player.dataPath)) {
            VLog.e(TAG, "getVideoInfo ==> dataPath is null, please set setDataSource firstly!");
        } else {
            // 读取失败时使用的默认宽高
            if (ScreenSize.width <= 0) {
                ScreenSize.refresh();
            }
            // Screen size is only a fallback. If setDataSource throws, metadataFound stays true
            // and a screen-sized VideoInfo is used; refresh runs only when the cached value is not
            // positive.
            int width = ScreenSize.width;
            if (ScreenSize.height <= 0) {
                ScreenSize.refresh();
            }
            int height = ScreenSize.height;
            boolean metadataFound = true;
            try {
                player.metadataRetriever = new MediaMetadataRetriever();
                // Paths starting with http (this includes https) use the overload that takes a
                // header map, here empty; anything else is opened as a local path.
                if (!player.dataPath.startsWith("http") && !player.dataPath.startsWith("https")) {
                    player.metadataRetriever.setDataSource(player.dataPath);
                } else {
                    player.metadataRetriever.setDataSource(player.dataPath, new HashMap<String, String>());
                }
                String widthText = player.metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String heightText = player.metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                if (TextUtils.isEmpty(widthText) || TextUtils.isEmpty(heightText)) {
                    VLog.e(TAG, "getVideoInfo ==> DefaultSystemPlayer get metadata failure!");
                    metadataFound = false;
                } else {
                    // A non-numeric value throws into the catch below. Then any value not yet
                    // parsed keeps its screen-size fallback; for example, a bad height leaves the
                    // real width paired with the screen height.
                    width = Integer.parseInt(player.metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    height = Integer.parseInt(player.metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                }
            } catch (Exception e) {
                VLog.e("DefaultSystemPlayer", "getVideoInfo  e: " + e.getMessage());
            } finally {
                // The retriever is released in finally, on success, on empty metadata and on
                // exception alike.
                try {
                    MediaMetadataRetriever retriever = player.metadataRetriever;
                    if (retriever != null) {
                        retriever.release();
                    }
                } catch (Exception e) {
                    VLog.e("DefaultSystemPlayer", e.getMessage());
                }
            }
            if (metadataFound) {
                videoInfo = new VideoInfo(width, height);
            }
        }
        if (videoInfo == null) {
            VLog.e(TAG, "parseVideoSize: videoInfo = null");
            return;
        }
        // The view gets half the width and the full height; a 1440x1280 file is set as 720x1280.
        int videoWidth = videoInfo.getWidth();
        int videoHeight = videoInfo.getHeight();
        /**
         * 设置播放视频宽高，宽度取一半
         */
        ((DynamicEffectView) giftView).updateVideoSize(videoWidth / 2, videoHeight);

        // giftView must be a DynamicEffectView. Otherwise the cast throws, and case 3 catches it
        // and calls onPlayFailed.
        final int scaleType = ((DynamicEffectView) giftView).getScaleType();

        final VideoInfo finalVideoInfo = videoInfo;

        // 发出可播放消息，包括宽高和缩放类型
        mainHandler.post(new ActionRunnable(this, finalVideoInfo, scaleType));
    }

    /**
     * 准备播放
     */
    public final void prepare() {
        // Preparation starts only from NOT_PREPARED or STOPPED, and prepareAsync is skipped while
        // already playing. Listeners are reattached before every prepare.
        if (playerState == PlayerState.NOT_PREPARED
                || playerState == PlayerState.STOPPED) {
            MediaPlayerWrapper p = this.player;
            if (p != null) {
                p.infoListener = this.infoListener;
                p.errorListener = this.errorListener;
                if (!p.mediaPlayer.isPlaying()) {
                    p.mediaPlayer.prepareAsync();
                }
                VLog.i(TAG, "prepareAsync mPlayState ==> " + playerState);
            }
        }
    }

    /**
     * 生成指定消息
     * @param what 消息类型
     * @param o 消息对象
     * @return Message
     */
    public static Message createMessage(int what, Object o) {
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message message = Message.obtain();
        message.what = what;
        message.obj = o;
        return message;
    }

    /**
     * 发送到指定线程执行
     * @param message 消息类型
     */
    public final void postToWorker(Message message) {
        // 发送进入worker执行的播放控制
        if (workThread == null) {
            return;
        }
        // A dead or interrupted thread (for example after message 7) makes the message drop
        // silently.
        if (workThread.isAlive() & !workThread.isInterrupted()) {
            if (workHandler == null) {
                workHandler = new Handler(workThread.getLooper(), this);
            }
            workHandler.sendMessage(message);
            VLog.i(TAG, "sendMessage msg.what ==> " + message.what);
        }
    }

    /**
     * Stops playback on the worker thread (message 9): the player goes back to idle.
     */
    public final void stopPlay() {
        // Message 9 also clears shouldResume, so a later resume message will not restart playback.
        postToWorker(createMessage(9, null));
    }

    /**
     * 设置音视频播放源DataSource
     *
     * @param dataSource 视频数据源
     */
    public final void setVideoSource(DataSource dataSource) {
        //检查可用性
        if (player == null) {
            // Reports failure asynchronously on the main thread; nothing is reset.
            onPlayFailed();
            return;
        }
        MediaPlayerWrapper player = this.player;
        // Reset puts the player back to idle before the new source, and the state is set to match,
        // so prepare accepts it later.
        player.mediaPlayer.reset();
        player.dataPath = "";
        playerState = PlayerState.NOT_PREPARED;
        // The current orientation selects both the file path and the scale type from the
        // DataSource.
        Configuration configuration = context.getResources().getConfiguration();
        int orientation = configuration.orientation;
        String dataPath = dataSource.getPath(orientation);
        String netUrl = dataSource.getNetUrl();
        int scaleType = dataSource.getScaleType(orientation);

        // Fails only when there is neither a network URL nor an existing local file; for example,
        // an empty netUrl with a missing file fails here.
        if (TextUtils.isEmpty(netUrl) && (TextUtils.isEmpty(dataPath) || !new File(dataPath).exists())) {
            VLog.i(TAG, "setVideoFromFile netUrl is null or dataPath is null or dataPath file not exist");
            onPlayFailed();
            return;
        }
        ((DynamicEffectView) giftView).setScaleType(scaleType);
        //设置循环播放
        boolean isLooping = dataSource.isLooping();
        player.mediaPlayer.setLooping(isLooping);

        //优先本地文件
        if (!TextUtils.isEmpty(dataPath) && new File(dataPath).exists()) {
            // A local file wins even when a network URL is also present.
            player.dataPath = dataPath;
            try {
                // An IOException is only printed; execution continues to the surface check and
                // prepare.
                player.mediaPlayer.setDataSource(player.dataPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(netUrl)){
            player.dataPath = netUrl;
            try {
                player.mediaPlayer.setDataSource(player.dataPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Without a ready surface the source is stored; message 8 later calls this method again
        // with it after setting the surface.
        if (((DynamicEffectView) giftView).isSurfaceReady()) {
            try {
                prepare();
            }catch (Exception e){
                //未设置播放源
                VLog.i(TAG, "prepareAsync error");
                e.toString();
                onPlayFailed();
            }
        } else {
            pendingDataSource = dataSource;
        }
    }

    /**
     * Always returns true, so every message is treated as handled, including unknown codes.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        // 拦截所有需要处理在worker线程的任务
        switch (msg.what) {
            case 1: //初始化播放器
                // 初始化MediaPlayer，并设置播放事件Trigger
                try {
                    // On failure a fresh wrapper is built and initialized once more; a second
                    // failure propagates out of handleMessage.
                    player.initPlayer();
                } catch (Exception e) {
                    e.printStackTrace();
                    player = new MediaPlayerWrapper();
                    player.initPlayer();
                }
                // 防止息屏
                player.mediaPlayer.setScreenOnWhilePlaying(true);
                // Looping starts off; setVideoSource later applies the source's own looping flag.
                player.mediaPlayer.setLooping(false);
                player.actionHandler = new ActivityActionHandler(3, this);
                player.callback = new DispatchingCallback(11, this);
                break;
            case 2: //设置源数据
                // 设置系统Framework的内置MediaSource
                DataSource dataSource = (DataSource) msg.obj;

                try {
                    // Any exception, including one from a null DataSource, is turned into
                    // onPlayFailed.
                    setVideoSource(dataSource);
                } catch (Exception e) {
                    e.printStackTrace();
                    //未设置播放源
                    e.toString();
                    onPlayFailed();
                }

                break;
            case 3: //准备完成
                try {
                    // The state becomes PREPARED even when parseVideoSize returns early without a
                    // size, so playback still starts; only an exception skips startPlayback.
                    parseVideoSize();
                    playerState = PlayerState.PREPARED;
                }catch (Exception e){
                    e.printStackTrace();
                    e.toString();
                    onPlayFailed();
                    break;
                }

                startPlayback();
                break;
            case 4: //暂停播放
                MediaPlayerWrapper p = this.player;
                // Pause is only valid from STARTED; other states are logged and ignored.
                if (PlayerState.STARTED == playerState && p != null) {
                    p.mediaPlayer.pause();
                    playerState = PlayerState.PAUSED;
                } else {
                    VLog.i(TAG, "handleMessage: mMediaPlayer state error");
                }
                break;
            case 5: //开始播放
                // shouldResume becomes true on the first start from PREPARED and is cleared by
                // failure or stop, so a resume restarts only playback that had begun.
                if (shouldResume) {
                    startPlayback();
                }
                break;
            case 6: //播放停止
                // 页面不可见时暂停播放
                if (PlayerState.STARTED == playerState
                        || PlayerState.PAUSED == playerState) {
                    // Unlike message 4, this case also accepts PAUSED and just pauses again.
                    MediaPlayerWrapper p1 = this.player;

                    if (p1 != null) {
                        p1.mediaPlayer.pause();
                        playerState = PlayerState.PAUSED;
                    }
                }
                break;
            case 7:
                // 所有释放工作

                // 1、释放view的surface
                ((DynamicEffectView) giftView).onPause();

                // 2、释放MediaPlayer
                MediaPlayerWrapper p2 = this.player;
                // The state steps STARTED to PAUSED to STOPPED, so stop is only called from the
                // paused state.
                if (p2 != null) {
                    if (playerState == PlayerState.STARTED) {
                        p2.mediaPlayer.pause();
                        playerState = PlayerState.PAUSED;
                    }

                    if (playerState == PlayerState.PAUSED) {
                        p2.mediaPlayer.stop();
                        playerState = PlayerState.STOPPED;
                    }
                    // The wrapper is passed to a task on the cached thread pool, and dataPath is
                    // cleared here on the worker thread.
                    ThreadPools.getCachedExecutor().execute(new AvatarSaveRunnable(4, p2));
                    p2.dataPath = "";
                }
                ((DynamicEffectView) giftView).releaseSurface();
                // In RELEASE, prepare refuses and startPlayback falls to its default branch, so
                // nothing restarts.
                playerState = PlayerState.RELEASE;
                // quit lets the looper exit after this message returns, and the interrupt makes
                // postToWorker drop later messages.
                workThread.quit();
                workThread.interrupt();
                break;
            case 8://设置surface

                Surface surface = (Surface) msg.obj;
                MediaPlayerWrapper p3 = this.player;
                //设置surface
                if (p3 != null) {
                    p3.mediaPlayer.setSurface(surface);
                    // A source deferred by setVideoSource is loaded again now that the surface is
                    // set, and is then cleared so it is not replayed.
                    if(this.pendingDataSource!=null){
                        setVideoSource(pendingDataSource);
                        pendingDataSource = null;
                    }
                }
                break;
            case 9: //停止播放

                MediaPlayerWrapper p4 = this.player;
                if (p4 != null) {
                    // Reset returns the player to idle, and the empty dataPath makes
                    // parseVideoSize log and return instead of reading metadata.
                    p4.mediaPlayer.reset();
                    p4.dataPath = "";
                }
                playerState = PlayerState.NOT_PREPARED;
                shouldResume = false;
                break;
            default:
                break;
        }
        return true;
    }

    public final void startPlayback() {
        // PAUSED and PREPARED start at once. STOPPED and NOT_PREPARED only call prepare, and
        // playback then begins when message 3 arrives in the PREPARED state. STARTED and RELEASE
        // do nothing.
        switch (playerState) {
            case PAUSED:
                MediaPlayerWrapper p1 = this.player;
                if (p1 != null) {
                    p1.mediaPlayer.start();
                    playerState = PlayerState.STARTED;
                }
                break;
            case PREPARED:
                MediaPlayerWrapper p2 = this.player;
                if (p2 != null) {
                    p2.mediaPlayer.start();
                    VLog.i(TAG, "mMediaPlayer.start");
                    shouldResume = true;
                    playerState = PlayerState.STARTED;
                    // The start callback is posted only on a first start from PREPARED, not when
                    // resuming from PAUSED.
                    mainHandler.post(new CallbackPlayRunnable(1, this));
                }
                break;
            case STOPPED:
                // 从停止重新开始播放
            case NOT_PREPARED:
                // 从未准备就调用开始播放
                try {
                    prepare();
                } catch (Exception e) {
                    //未设置播放源
                    e.printStackTrace();
                    e.toString();
                    onPlayFailed();
                }
                break;
            default:
                break;
        }
    }

    /**
     * ON_PAUSE pauses only a started player, and ON_STOP (message 6) pauses from STARTED or
     * PAUSED.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        postToWorker(PlayController.createMessage(4, null));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        postToWorker(PlayController.createMessage(7, null));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        postToWorker(PlayController.createMessage(5, null));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        postToWorker(PlayController.createMessage(6, null));
    }
}
