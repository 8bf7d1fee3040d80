/*
 * Forwards page-load progress from the WebView's chrome client to the owner's progress bar, whose
 * visibility WebNavigationClient controls.
 */
package union.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class WebProgressClient extends WebChromeClient {
    public final WebActivity owner;

    public WebProgressClient(WebActivity webActivity) {
        this.owner = webActivity;
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        this.owner.progressBar.setProgress(newProgress);
        super.onProgressChanged(webView, newProgress);
    }
}
