// Stand-in for the avatar SDK's page bridge (com.vivo.avatar.core.js.AvatarJsInterfaceImpl): does on the framework
// what the avatar page asks; a wallpaper the page hands over is fetched into the app's files and opened in the
// wallpaper preview; the avatar editing service (upload, save of its pictures) is not set up, so those requests are
// answered with a "not available" toast.
package com.vivo.avatar.core.js;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.evmerel.account.R;
import com.vivo.avatar.core.AvatarConfiguration;
import com.vivo.avatar.core.wallpaper.preview.PreviewWallpaperActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import app.media.AvatarFileUtils;

public class AvatarJsInterfaceImpl implements AvatarJsInterface {

    private static final String TAG = "AvatarJsInterfaceImpl";

    private final Activity activity;
    private final WebView webView;
    private final int fromCode;

    public AvatarJsInterfaceImpl(Activity activity, WebView webView, int fromCode) {
        this.activity = activity;
        this.webView = webView;
        this.fromCode = fromCode;
    }

    private void notAvailable(String what) {
        Log.w(TAG, what + ": the avatar service is not set up (opened from " + fromCode + ")");
        activity.runOnUiThread(() -> Toast.makeText(activity, "Not available", Toast.LENGTH_SHORT).show());
    }

    /**
     * Fetches what each URL names into the app's wallpaper files, off the main thread, then opens the wallpaper
     * preview of the type with each file's path under its extra; a URL that can't be fetched toasts the failure.
     */
    private void preview(int type, String[] extras, String... urls) {
        new Thread(() -> {
            Intent intent = new Intent(activity, PreviewWallpaperActivity.class).putExtra("type", type)
                    .putExtra("title", activity.getString(R.string.wallpaper_preview));
            try {
                for (int i = 0; i < urls.length; i++) {
                    File file = new File(AvatarFileUtils.getWallpaperDir(), System.nanoTime() + "_" + extras[i]);
                    try (InputStream in = new URL(urls[i]).openStream()) {
                        Files.copy(in, file.toPath());
                    }
                    intent.putExtra(extras[i], file.getAbsolutePath());
                }
            } catch (IOException e) {
                Log.w(TAG, "wallpaper fetch failed", e);
                activity.runOnUiThread(() -> Toast.makeText(activity, R.string.save_fail, Toast.LENGTH_SHORT).show());
                return;
            }
            activity.runOnUiThread(() -> activity.startActivity(intent));
        }).start();
    }

    @Override
    @JavascriptInterface
    public void savePicInAlbum(String url) {
        notAvailable("savePicInAlbum");
    }

    @Override
    @JavascriptInterface
    public void share(String type, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    @Override
    @JavascriptInterface
    public void jumpApp(String pkgName, String tarClass, String url, String type) {
        Intent intent = TextUtils.isEmpty(url) ? new Intent() : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(tarClass)) {
            intent.setComponent(new ComponentName(pkgName, tarClass));
        } else if (!TextUtils.isEmpty(pkgName)) {
            intent.setPackage(pkgName);
        }
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w(TAG, "jumpApp failed", e);
        }
    }

    @Override
    @JavascriptInterface
    public void avatarSaved() {
        AvatarConfiguration.AvatarSavedListener listener = AvatarConfiguration.Holder.INSTANCE.savedListener;
        if (listener != null) {
            listener.avatarSaved();
        }
    }

    @Override
    @JavascriptInterface
    public void cancelRequest() {
    }

    @Override
    @JavascriptInterface
    public void cancelUploadAccountAvatar() {
    }

    @Override
    @JavascriptInterface
    public void changeStatusBarColor(boolean isWhiteCharacter) {
        activity.runOnUiThread(() -> {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(isWhiteCharacter ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        });
    }

    @Override
    @JavascriptInterface
    public void finish() {
        activity.runOnUiThread(activity::finish);
    }

    @Override
    @JavascriptInterface
    public void saveGifInAlbum(String[] url) {
        notAvailable("saveGifInAlbum");
    }

    @Override
    @JavascriptInterface
    public void uploadAccountAvatar(String uniqueMark, String url, String[] details) {
        notAvailable("uploadAccountAvatar");
    }

    @Override
    @JavascriptInterface
    public void uploadAccountVideoAvatar(String uniqueMark, String url, String[] details) {
        notAvailable("uploadAccountVideoAvatar");
    }

    @Override
    @JavascriptInterface
    public void uploadParallaxWallPaper(String width, String height, String avaPic, String siliPic, String wallPic,
            String maskPic) {
        // the layers back to front: the wall, the silhouette, the avatar, the mask
        preview(2, new String[] {"parallax1", "parallax2", "parallax3", "parallax4"}, wallPic, siliPic, avaPic, maskPic);
    }

    @Override
    @JavascriptInterface
    public void uploadPicWallPaper(String url, String extractColor) {
        preview(0, new String[] {"pic_path"}, url);
    }

    @Override
    @JavascriptInterface
    public void toast(String toast) {
        activity.runOnUiThread(() -> Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show());
    }

    @Override
    @JavascriptInterface
    public void uploadGardeLia(String url, String albumUrl, String[] details) {
        // the video, with its still picture (albumUrl) for the preview's picture switch
        preview(1, new String[] {"video_path", "pic_path"}, url, albumUrl);
    }
}
