package app.account.ui;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.evmerel.account.base.activity.BaseActivity;

public final class SslCancelListener
        implements DialogInterface.OnClickListener {

    public final BaseActivity activity;
    public final SslErrorHandler handler;
    public final WebView webView;

    public SslCancelListener(BaseActivity activity, SslErrorHandler handler, WebView webView) {
        this.activity = activity;
        this.handler = handler;
        this.webView = webView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseActivity activity = this.activity;
        SslErrorHandler handler = this.handler;
        if (handler != null) {
            String[] stringTable = BaseActivity.STRING_TABLE;
            handler.cancel();
        }

        WebView webView = this.webView;
        if (webView != null) {
            BaseActivity.WebErrorCallback errorCallback = activity.errorCallback;
            if (errorCallback != null && !activity.sslErrorHandled) {
                errorCallback.url = webView.getUrl();
                activity.errorCallback.sendError("SSLError");
            }
        }
        activity.sslErrorHandled = true;
    }
}
