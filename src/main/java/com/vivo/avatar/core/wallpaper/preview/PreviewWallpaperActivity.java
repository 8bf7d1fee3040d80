/*
 * Shows a full-screen preview of one wallpaper kind, a still picture, a video or a set of parallax
 * layers, chosen by the launching intent's "type" extra. onCreate reads the extras in initData,
 * then initView builds the matching preview view, toolbar, bottom buttons and insets. After that,
 * if PackageUtils allows it, onCreate makes sure all six wallpaper service components are enabled.
 * onPause and onResume stop and restart the parallax engine's sensors around the isPause flag and
 * the engine's own paused flag. A content observer for the taskbar setting may be registered in
 * initView, and onDestroy unregisters it.
 */
package com.vivo.avatar.core.wallpaper.preview;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import datamatrix.VerifyHelper;

import app.sensor.AvatarParallaxEngine;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.vivo.avatar.core.AvatarConfiguration;
import com.vivo.avatar.core.wallpaper.parallax.AvatarParallaxWallpaperService;
import com.vivo.avatar.core.wallpaper.parallax.AvatarParallaxWallpaperService2;
import com.vivo.avatar.core.wallpaper.pic.AvatarPicWallpaperService;
import com.vivo.avatar.core.wallpaper.pic.AvatarPicWallpaperService2;
import com.vivo.avatar.core.wallpaper.video.AvatarGardeLiaService;
import com.vivo.avatar.core.wallpaper.video.AvatarGardeLiaService2;
import com.vivo.avatar.ui.SubTitleViewTabWidget;

import previewview.ParallaxPreviewView;
import previewview.PicPreviewView;
import previewview.VideoPreviewView;
import previewview.SwitchPicClickListener;

import prefs.AvatarPrefs;

import app.ui.util.DisplayModeUtils;
import app.ui.util.PackageUtils;
import app.ui.util.StatusBarUtils;

import com.evmerel.account.feature.login.popuplogin.methods.onekey.PopupOneKeyClickListener;
import com.evmerel.account.feature.device.ui.ClickHandler;
import com.evmerel.account.feature.logout.ui.ActionClickListener;
import com.evmerel.account.feature.home.ui.WallpaperMenuClickListener;

import java.util.HashMap;

import toolbar.IconManager;

/**
 * Fields are public and written only inside this class in the shown code; initData fills the
 * string fields and initView reads them.
 */
public class PreviewWallpaperActivity extends Activity {
    private static final String TAG = "PreviewWallpaperActivity";
    /**
     * At most one of these three views is created per activity instance and the other two stay
     * null, which is why onPause and onResume null-check them.
     */
    public PicPreviewView picView;
    public VideoPreviewView videoView;
    public ParallaxPreviewView parallaxView;
    /**
     * These hold the raw intent extras and are null when the launcher did not supply them; they
     * are passed to the preview views unchanged.
     */
    public String videoPath;
    public String picPath;
    public String parallax1;
    public String parallax2;
    public String parallax3;
    public String parallax4;
    public String title;
    public SubTitleViewTabWidget titleWidget;
    /**
     * initView maps 0 to the picture preview, 1 to video and 2 to parallax; any other value adds
     * no preview view at all.
     */
    public int type = DEFAULT_TYPE;
    public static final int DEFAULT_TYPE = 0;
    /**
     * Set true on the first onPause and never cleared, so only the very first onResume after
     * onCreate skips the resume logic.
     */
    public boolean isPause = false;
    /**
     * Decides the bottom bar layout: true hides the switch button and shows the spacer instead.
     */
    public boolean isPicType = false;

    /**
     * Fires when the taskbar setting registered in initView changes, and recomputes the bottom
     * padding of the window's root content view.
     */
    private class TaskBarObserver extends ContentObserver {
        public TaskBarObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Any failure while reading the taskbar state is logged and swallowed, leaving the
            // previous padding in place instead of crashing the callback.
            try {
                if (StatusBarUtils.isTaskBarShown(PreviewWallpaperActivity.this)) {
                    int taskBarHeight = StatusBarUtils.getTaskBarHeight(PreviewWallpaperActivity.this);
                    // Padding the content by the taskbar height keeps the preview and buttons
                    // above the taskbar; the else branch removes it when the taskbar hides.
                    findViewById(android.R.id.content).setPadding(0, 0, 0, taskBarHeight);
                } else {
                    findViewById(android.R.id.content).setPadding(0, 0, 0, 0);
                }
            } catch (Exception e) {
                VerifyHelper.logErrorWithThrowable(TAG, "taskbar show SettingNotFoundException", e);
            }
        }
    }

    /**
     * A Handler built without a Looper binds to the constructing thread; the activity is
     * constructed on the main thread, so onChange runs where views may be touched.
     */
    public final TaskBarObserver taskBarObserver = new TaskBarObserver(new Handler());

    /**
     * Opens the system live wallpaper picker with the given service class of this package
     * preselected via EXTRA_LIVE_WALLPAPER_COMPONENT.
     */
    public final void startLiveWallpaper(Context context, Class<?> aClass) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, aClass));
        startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The preference defaults to false when never written; when true, the highest refresh rate
        // is requested before the window content is created.
        boolean highFrame = AvatarPrefs.Holder.INSTANCE.getBoolean("USE_HIGH_RATE", false);
        if (highFrame) {
            DisplayModeUtils.setHighestRefreshRate(this);
        }
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarTransparent(this);
        StatusBarUtils.setNavigationBarTransparent(this, true);
        StatusBarUtils.setLightSystemBars(this, true);
        setContentView(R.layout.activity_wallpaper_preview);
        // Experience mode lets the device choose orientation; otherwise the preview is locked to
        // portrait.
        if (AvatarConfiguration.Holder.INSTANCE.isExperience) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        AvatarConfiguration.Holder.INSTANCE.statsCallback.onStats(1, new HashMap<>());
        // initData must run first because initView reads type, title and the path fields it sets.
        initData();
        initView();

        // The timer measures only the component-enabling block; the log below prints the elapsed
        // time even when the block is skipped.
        long curTime = System.currentTimeMillis();
        if (PackageUtils.canUseWallpaper(AvatarConfiguration.Holder.INSTANCE.context)) {
            PackageManager pm = getPackageManager();
            // Each component is written only when its state is not ENABLED: an untouched component
            // reports COMPONENT_ENABLED_STATE_DEFAULT, which differs, so it is enabled once, and
            // later launches read ENABLED and skip the write. DONT_KILL_APP keeps this process
            // running through the change.
            ComponentName cn = new ComponentName(this, AvatarPicWallpaperService.class);
            if (pm.getComponentEnabledSetting(cn) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                VerifyHelper.logDebug(TAG, "enable AvatarPicWallpaperService");
                pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            }
            cn = new ComponentName(this, AvatarPicWallpaperService2.class);
            if (pm.getComponentEnabledSetting(cn) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                VerifyHelper.logDebug(TAG, "enable AvatarPicWallpaperService2");
                pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            }
            cn = new ComponentName(this, AvatarGardeLiaService.class);
            if (pm.getComponentEnabledSetting(cn) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                VerifyHelper.logDebug(TAG, "enable AvatarGardeLiaService");
                pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            }
            cn = new ComponentName(this, AvatarGardeLiaService2.class);
            if (pm.getComponentEnabledSetting(cn) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                VerifyHelper.logDebug(TAG, "enable AvatarGardeLiaService2");
                pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            }
            cn = new ComponentName(this, AvatarParallaxWallpaperService.class);
            if (pm.getComponentEnabledSetting(cn) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                VerifyHelper.logDebug(TAG, "enable AvatarParallaxWallpaperService");
                pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            }
            cn = new ComponentName(this, AvatarParallaxWallpaperService2.class);
            if (pm.getComponentEnabledSetting(cn) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                VerifyHelper.logDebug(TAG, "enable AvatarParallaxWallpaperService2");
                pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            }
        }
        VerifyHelper.logDebug(TAG, "setComponentEnabledSetting used:" + (System.currentTimeMillis() - curTime));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, which happens only on foldable devices meeting
        // its ROM and navigation conditions.
        getContentResolver().unregisterContentObserver(taskBarObserver);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The flag is set even when there is no parallax view, so any later onResume runs its
        // checks.
        isPause = true;
        // Only the parallax preview has an engine to pause; the picture preview needs nothing
        // here.
        if (parallaxView != null && parallaxView.engine != null) {
            AvatarParallaxEngine parallaxEngine = parallaxView.engine;
            // The paused check stops a second pause if onPause arrives twice. The engine is paused
            // and its sensors unregistered before the view is paused.
            if (!parallaxEngine.paused) {
                VerifyHelper.logDebug("AvatarParallaxEngineWapper", "pause "
                        + " mDegreeX = " + parallaxEngine.degreeX
                        + " mDegreeY = " + parallaxEngine.degreeY);
                parallaxEngine.paused = true;
                parallaxEngine.pause();
                parallaxEngine.unregisterSensors();
                parallaxView.onPause();
            }
        }
        // For a video preview only a log line is written in this method.
        if (null != videoView) {
            VerifyHelper.logError("PreviewVideoSurfaceView", "PreviewVideoSurfaceView pause");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Skipping when isPause is false avoids registering sensors a second time on the first
        // resume after onCreate.
        if (isPause) {
            if (parallaxView != null && parallaxView.engine != null) {
                AvatarParallaxEngine parallaxEngine = parallaxView.engine;
                // The paused flag pairs with onPause, so the sensors are registered once per pause.
                // The counter is reset and the view resumed before the engine starts again.
                if (parallaxEngine.paused) {
                    VerifyHelper.logDebug("AvatarParallaxEngineWapper", "resume"
                            + " mDegreeX = " + parallaxEngine.degreeX
                            + " mDegreeY = " + parallaxEngine.degreeY);
                    parallaxEngine.paused = false;
                    parallaxEngine.sensorUpdateCount = 0;
                    parallaxView.onResume();
                    parallaxEngine.registerSensors();
                }
            }
            if (null != videoView) {
                VerifyHelper.logError("PreviewVideoSurfaceView", "PreviewVideoSurfaceView resume");
            }
        }
    }

    /**
     * A missing "type" extra falls back to DEFAULT_TYPE, so a bare intent opens the picture
     * preview; missing strings stay null.
     */
    private void initData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", DEFAULT_TYPE);
        title = intent.getStringExtra("title");
        videoPath = intent.getStringExtra("video_path");
        picPath = intent.getStringExtra("pic_path");
        parallax1 = intent.getStringExtra("parallax1");
        parallax2 = intent.getStringExtra("parallax2");
        parallax3 = intent.getStringExtra("parallax3");
        parallax4 = intent.getStringExtra("parallax4");
        VerifyHelper.logDebug(TAG, "initData: mType = " + type);
        VerifyHelper.logDebug(TAG, "initData: mTitle = " + title);
        VerifyHelper.logDebug(TAG, "initData: mVideoPath = " + videoPath);
        VerifyHelper.logDebug(TAG, "initData: mPicPath = " + picPath);
        VerifyHelper.logDebug(TAG, "initData: mParallax1 = " + parallax1);
        VerifyHelper.logDebug(TAG, "initData: mParallax2 = " + parallax2);
        VerifyHelper.logDebug(TAG, "initData: mParallax3 = " + parallax3);
        VerifyHelper.logDebug(TAG, "initData: mParallax4 = " + parallax4);
    }

    /**
     * Adds the single preview view at MATCH_PARENT in both directions inside the content frame,
     * then sets up the toolbar, bottom buttons and insets that depend on the preview kind.
     */
    private void initView() {
        FrameLayout fr = findViewById(R.id.content);
        if (type == PreviewWallpaperActivity.DEFAULT_TYPE) {
            isPicType = true;
            picView = new PicPreviewView(this, picPath);
            fr.addView(picView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (type == 1) {
            isPicType = false;
            videoView = new VideoPreviewView(this, videoPath);
            fr.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (type == 2) {
            isPicType = false;
            parallaxView = new ParallaxPreviewView(this, parallax1, parallax2, parallax3, parallax4);
            fr.addView(parallaxView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        titleWidget = findViewById(R.id.title);
        titleWidget.setVToolbarCustomThemeResId(R.style.Torviria_VToolBar_WhiteStyle_NoNight);
        titleWidget.setVToolbarFitSystemBarHeight(true);
        TextView tv_switch = findViewById(R.id.tv_switch);
        ImageView iv_switch = findViewById(R.id.iv_switch);
        View btn_switch_pic = findViewById(R.id.btn_switch_pic);
        View btn_set_wallpaper = findViewById(R.id.btn_set_wallpaper);
        View btn_space = findViewById(R.id.btn_space);

        // A picture preview offers no switch button; the spacer takes its place to keep the
        // set-wallpaper button's position.
        if (isPicType) {
            btn_switch_pic.setVisibility(View.GONE);
            btn_space.setVisibility(View.VISIBLE);
        } else {
            btn_switch_pic.setVisibility(View.VISIBLE);
            btn_space.setVisibility(View.GONE);
        }

        titleWidget.setTitleText(title);
        titleWidget.setBackButtonOnClickListener(new PopupOneKeyClickListener(3, this));
        // Second toolbar button shows the save icon
        IconManager.getInstance().registerIcon(1061137, ColorType.ICON_G2, SymbolType.VTOOLBAR_ICON,
                R.drawable.s_btn_save);
        titleWidget.f(R.drawable.s_btn_save, 2, 0);
        // Every state maps to the same color, so the second button keeps one tint whether pressed,
        // focused, selected or idle; the empty last state set matches any state and acts as the
        // fallback.
        int[][] states = {{android.R.attr.state_pressed}, {android.R.attr.state_focused}, {android.R.attr.state_selected}, {}};
        int color = getResources().getColor(R.color.white_p85);
        int[] colors = {color, color, color, color};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        titleWidget.setSecondButtonTint(colorStateList);
        titleWidget.setFirstButtonImage(3860);
        titleWidget.setSecondButtonOnClickListener(new ClickHandler(5, this));
        titleWidget.setFirstButtonOnClickListener(new ActionClickListener(this, 2));


        // The listener receives the switch label, its icon and the frame that holds the preview,
        // so it can act on all three.
        btn_switch_pic.setOnClickListener(new SwitchPicClickListener(this, tv_switch, iv_switch, fr));
        btn_set_wallpaper.setOnClickListener(new WallpaperMenuClickListener(this, 1));
        LinearLayout linearLayout = findViewById(R.id.ll_bottom_btn);
        // With gesture navigation off, a button navigation bar occupies the bottom, so its height
        // is added to the container padding. For example, a container dimension of 75 px and a
        // system navigation_bar_height of 126 px give a bottom padding of 201 px.
        if (StatusBarUtils.isGestureNavigationOff(this)) {
            int dp_25 = (int) getResources().getDimension(R.dimen.btn_set_wallpaper_container);

            Resources res = getResources();
            int resId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            int navigationBar = 0;

            // getIdentifier returns 0 when the system has no such dimen; the navigation height
            // then stays 0 and only the container dimension is applied.
            if (resId > 0) {
                navigationBar = res.getDimensionPixelSize(resId);
            }
            VerifyHelper.logDebug("StatusBarUtil", "getNavigationHeight: " + navigationBar);
            linearLayout.setPadding(0, 0, 0, dp_25 + navigationBar);
        } else {
            // Without the button bar, only the container dimension for that layout is used as
            // bottom padding.
            int dp = (int) getResources().getDimension(R.dimen.btn_set_wallpaper_container_no_navi);
            linearLayout.setPadding(0, 0, 0, dp);
        }


        // The taskbar observer is registered only on a foldable device with ROM 15 or above and
        // gesture navigation on; elsewhere the taskbar padding is never applied.
        if (FunctionUtils.isRom15OrAbove()
                && FunctionUtils.isFoldable()
                && !StatusBarUtils.isGestureNavigationOff(this)
        ) {
            try {
                getContentResolver().registerContentObserver(
                        Settings.System.getUriFor("pref_task_bar_show_for_others"),
                        false, taskBarObserver);
                // The observer fires only on later changes, so the current taskbar state is
                // applied once here; if the taskbar is hidden now, the padding stays at its
                // default.
                if (StatusBarUtils.isTaskBarShown(this)) {
                    findViewById(android.R.id.content).setPadding(0, 0, 0, StatusBarUtils.getTaskBarHeight(this));
                }
            } catch (Exception e) {
                // A failure to register or read the setting is logged and the activity carries on
                // without taskbar padding.
                VerifyHelper.logErrorWithThrowable(TAG, "", e);
            }
        }
    }
}
