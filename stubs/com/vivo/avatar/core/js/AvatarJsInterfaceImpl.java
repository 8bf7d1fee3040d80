// Stand-in for the avatar SDK's page bridge (com.vivo.avatar.core.js.AvatarJsInterfaceImpl): does on the framework
// what the avatar page asks; the avatar editing service (upload, save of its pictures) is not set up, so those
// requests are answered with a "not available" toast.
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

import com.vivo.avatar.core.AvatarConfiguration;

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
        notAvailable("uploadParallaxWallPaper");
    }

    @Override
    @JavascriptInterface
    public void uploadPicWallPaper(String url, String extractColor) {
        notAvailable("uploadPicWallPaper");
    }

    @Override
    @JavascriptInterface
    public void toast(String toast) {
        activity.runOnUiThread(() -> Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show());
    }

    @Override
    @JavascriptInterface
    public void uploadGardeLia(String url, String albumUrl, String[] details) {
        notAvailable("uploadGardeLia");
    }
}
