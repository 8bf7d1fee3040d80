/*
 * Download callback that passes the URL to a download routine. If that URL is the page the WebView
 * currently shows, it steps the view back to the previous page.
 */
package union.web;

import android.text.TextUtils;
import android.webkit.DownloadListener;

import util.VersionUtils;

public final class WebDownloadListener implements DownloadListener {
    public final WebActivity owner;

    public WebDownloadListener(WebActivity webActivity) {
        this.owner = webActivity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        WebActivity webActivity = this.owner;
        VersionUtils.startDownload(webActivity.context, url);
        // Comparing with the current page detects a download reached by direct navigation rather
        // than by a link on a page.
        if (TextUtils.equals(url, webActivity.webView.getUrl())) {
            webActivity.webView.goBack();
        }
    }
}
