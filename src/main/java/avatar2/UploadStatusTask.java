package avatar2;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import webview.SecureWebView;

/**
 * Hands one avatar upload status to the avatar web page on the main thread: progress (0..100), status, state
 * and message go as one JSON object to the page's uploadAccountAvatar, the call that started the upload.
 */
public final class UploadStatusTask implements Runnable {
    public final int progress;
    public final int status;
    public final SecureWebView webView;
    public final String state;
    public final String message;
    public final WeakReference activeReference;

    public UploadStatusTask(int progress, int status, SecureWebView webView, String state, String message,
            WeakReference activeReference) {
        this.progress = progress;
        this.status = status;
        this.webView = webView;
        this.state = state;
        this.message = message;
        this.activeReference = activeReference;
    }

    @Override
    public void run() {
        if (webView == null || !AvatarUtils.isActivityAlive(activeReference)) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("progress", progress);
            data.put("status", status);
            data.put("state", state);
            data.put("message", message);
        } catch (JSONException e) {
            return;
        }
        webView.callJs("uploadAccountAvatar", null, data.toString());
    }
}
