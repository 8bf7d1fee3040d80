// Stand-in for the vendor multi-engine web view's page client (com.vivo.ic.webkit.WebViewClient): the system one.
package com.vivo.ic.webkit;

public class WebViewClient extends android.webkit.WebViewClient {
}
