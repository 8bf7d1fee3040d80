/*
 * A web view with cookies off, only vertical scroll bars, and no file access or zoom. JavaScript
 * is on, and media may play without a user gesture.
 */
package webview;

import android.content.ContextWrapper;
import android.webkit.WebSettings;

import com.vivo.avatar.core.AvatarConfiguration;
import com.vivo.ic.webview.CommonWebView;

public final class SecureWebView extends CommonWebView {
    public SecureWebView(ContextWrapper contextWrapper) {
        super(contextWrapper, null, android.R.attr.webViewStyle);
        enableCookie(false);
        setScrollBarStyle(33554432);
        setVerticalScrollBarEnabled(true);
        setHorizontalScrollBarEnabled(false);
        AvatarConfiguration configuration = AvatarConfiguration.Holder.INSTANCE;
        WebSettings settings = getSettings();
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }
}
