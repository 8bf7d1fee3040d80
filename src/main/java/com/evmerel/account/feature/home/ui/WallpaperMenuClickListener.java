/*
 * One click listener serves two screens, selected by type: type 0 dismisses the bind-success
 * dialog on the account main screen, and any other type applies the wallpaper previewed in
 * PreviewWallpaperActivity. Applying reports a click event, saves the media path or paths under
 * preference keys, and starts a live wallpaper service. Each wallpaper kind has two equivalent
 * services, and the one chosen depends on which is currently active. The activity passed in must
 * match the type, or the cast throws ClassCastException.
 */
package com.evmerel.account.feature.home.ui;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.view.View;

import app.ui.util.EventReporter;
import com.vivo.avatar.core.wallpaper.parallax.AvatarParallaxWallpaperService;
import com.vivo.avatar.core.wallpaper.parallax.AvatarParallaxWallpaperService2;
import com.vivo.avatar.core.wallpaper.pic.AvatarPicWallpaperService;
import com.vivo.avatar.core.wallpaper.pic.AvatarPicWallpaperService2;
import com.vivo.avatar.core.wallpaper.preview.PreviewWallpaperActivity;
import com.vivo.avatar.core.wallpaper.video.AvatarGardeLiaService;
import com.vivo.avatar.core.wallpaper.video.AvatarGardeLiaService2;

import java.util.HashMap;
import prefs.AvatarPrefs;

public final class WallpaperMenuClickListener implements View.OnClickListener {
    public final int type;

    public final Activity activity;

    public WallpaperMenuClickListener(Activity activity, int type) {
        this.type = type;
        this.activity = activity; // 保存 Activity 实例
    }

    @Override
    public final void onClick(View view) {
        Activity target = this.activity;

        switch (this.type) {
            case 0:
                ((AccountMainActivity) target).mBindSuccessDialog.dismiss();
                break;
            default:
                PreviewWallpaperActivity previewActivity = (PreviewWallpaperActivity) target;
                HashMap<String, String> params = new HashMap<>();
                params.put("click_type", "1");
                // The click event is reported before the wallpaper kind is checked, so it is sent
                // even when no kind matches and nothing is applied.
                EventReporter.report(params);

                // 当前已是同类动态壁纸时切换到另一个服务，以便系统重新应用壁纸
                if (previewActivity.isPicType) {
                    String name = AvatarPicWallpaperService.class.getName();
                    WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(previewActivity).getWallpaperInfo();
                    // A null WallpaperInfo means no live wallpaper is set, so the first service is
                    // used. Only when the first picture service is already active is the second
                    // chosen, with the path under the PIC2 key, so applying repeatedly alternates
                    // between the two services.
                    if (wallpaperInfo != null && wallpaperInfo.getServiceName().equals(name)) {
                        AvatarPrefs.Holder.INSTANCE.savePath("WALLPAPER_PIC2_PATH", previewActivity.picPath);
                        previewActivity.startLiveWallpaper(previewActivity, AvatarPicWallpaperService2.class);
                    } else {
                        AvatarPrefs.Holder.INSTANCE.savePath("WALLPAPER_PIC_PATH", previewActivity.picPath);
                        previewActivity.startLiveWallpaper(previewActivity, AvatarPicWallpaperService.class);
                    }
                } else if (previewActivity.videoView != null) {
                    String name = AvatarGardeLiaService.class.getName();
                    WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(previewActivity).getWallpaperInfo();
                    // Video uses the same alternation; the path is saved under the VIDEO2 or VIDEO
                    // key that matches the chosen service.
                    if (wallpaperInfo != null && wallpaperInfo.getServiceName().equals(name)) {
                        AvatarPrefs.Holder.INSTANCE.savePath("WALLPAPER_VIDEO2_PATH", previewActivity.videoPath);
                        previewActivity.startLiveWallpaper(previewActivity, AvatarGardeLiaService2.class);
                    } else {
                        AvatarPrefs.Holder.INSTANCE.savePath("WALLPAPER_VIDEO_PATH", previewActivity.videoPath);
                        previewActivity.startLiveWallpaper(previewActivity, AvatarGardeLiaService.class);
                    }
                } else if (previewActivity.parallaxView != null) {
                    String name = AvatarParallaxWallpaperService.class.getName();
                    WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(previewActivity).getWallpaperInfo();
                    // Parallax wallpapers save four layer paths, one key per layer, in the
                    // PARALLAX2 key set when the first service is active and in the PARALLAX1 set
                    // otherwise.
                    if (wallpaperInfo != null && wallpaperInfo.getServiceName().equals(name)) {
                        AvatarPrefs prefs = AvatarPrefs.Holder.INSTANCE;
                        prefs.savePath("WALLPAPER_PARALLAX2_1_PATH", previewActivity.parallax1);
                        prefs.savePath("WALLPAPER_PARALLAX2_2_PATH", previewActivity.parallax2);
                        prefs.savePath("WALLPAPER_PARALLAX2_3_PATH", previewActivity.parallax3);
                        prefs.savePath("WALLPAPER_PARALLAX2_4_PATH", previewActivity.parallax4);
                        previewActivity.startLiveWallpaper(previewActivity, AvatarParallaxWallpaperService2.class);
                    } else {
                        AvatarPrefs prefs = AvatarPrefs.Holder.INSTANCE;
                        prefs.savePath("WALLPAPER_PARALLAX1_1_PATH", previewActivity.parallax1);
                        prefs.savePath("WALLPAPER_PARALLAX1_2_PATH", previewActivity.parallax2);
                        prefs.savePath("WALLPAPER_PARALLAX1_3_PATH", previewActivity.parallax3);
                        prefs.savePath("WALLPAPER_PARALLAX1_4_PATH", previewActivity.parallax4);
                        previewActivity.startLiveWallpaper(previewActivity, AvatarParallaxWallpaperService.class);
                    }
                }
                break;
        }
    }
}
