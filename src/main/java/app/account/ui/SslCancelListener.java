/*
 * Dialog click listener that passes the stored SslErrorHandler and WebView to
 * BaseWebActivity.handleSslCancel, whichever button it is attached to.
 */
package app.account.ui;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.evmerel.account.base.activity.BaseWebActivity;

public final class SslCancelListener
        implements DialogInterface.OnClickListener {

    public final BaseWebActivity activity;
    public final SslErrorHandler handler;
    public final WebView webView;

    /**
     * All three values are captured when the dialog is built and used only in onClick.
     */
    public SslCancelListener(BaseWebActivity activity, SslErrorHandler handler, WebView webView) {
        this.activity = activity;
        this.handler = handler;
        this.webView = webView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancels the load and reports "SSLError" once, as the web page's own cancel button does.
        activity.handleSslCancel(handler, webView);
    }
}
